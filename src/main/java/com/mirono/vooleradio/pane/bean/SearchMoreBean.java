/*
 * Holds a set of search results: a list of MVBDataBean items, a type string and a list of
 * groupBeanList entries. All are public fields, so direct writes and setter calls change the same
 * state, and each reads null until assigned.
 */
package com.mirono.vooleradio.pane.bean;

import com.mirono.vooleradio.base.BaseBean;

import java.util.ArrayList;

public class SearchMoreBean extends BaseBean{
	
	private static final long serialVersionUID = -5047990607856956012L;
	public ArrayList<MVBDataBean> data;
	public String type;

	public ArrayList<MVBDataBean> getData() {
		return data;
	}

	public void setData(ArrayList<MVBDataBean> data) {
		this.data = data;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	
	public ArrayList<groupBeanList> groupBeanList;


	public ArrayList<groupBeanList> getGroupBeanList() {
		return groupBeanList;
	}

	public void setGroupBeanList(
			ArrayList<groupBeanList> groupBeanList) {
		this.groupBeanList = groupBeanList;
	}
	
	
}
