/*
 * Wraps a list of SearchAllBean groups in a public field with accessors; getData returns the
 * stored list itself, or null before setData.
 */
package com.mirono.vooleradio.pane.bean;

import com.mirono.vooleradio.base.BaseBean;

import java.util.ArrayList;

public class SearchBean extends BaseBean{
	
	private static final long serialVersionUID = -5047990607856956012L;
	public ArrayList<SearchAllBean> data;

	public ArrayList<SearchAllBean> getData() {
		return data;
	}

	public void setData(ArrayList<SearchAllBean> data) {
		this.data = data;
	}
	
	
}
