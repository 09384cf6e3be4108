/*
 * One search result group: a type string and a list of groupBeanList entries, exposed both as
 * public fields and through accessors, so either route changes the same state.
 */
package com.mirono.vooleradio.pane.bean;

import com.mirono.vooleradio.base.BaseBean;

import java.util.ArrayList;

public class SearchAllBean extends BaseBean{
	
	private static final long serialVersionUID = -5473711326803189239L;

	public String type;
	
	/**
	 * Explicitly null, so getGroupBeanList returns null, not an empty list, until a list is set.
	 */
	public ArrayList<groupBeanList> groupBeanList = null;

	public ArrayList<groupBeanList> getGroupBeanList() {
		return groupBeanList;
	}

	public void setGroupBeanList(
			ArrayList<groupBeanList> groupBeanList) {
		this.groupBeanList = groupBeanList;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
}
