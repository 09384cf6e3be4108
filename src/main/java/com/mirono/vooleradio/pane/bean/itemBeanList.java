/*
 * Describes one titled item with a click URL, a click type string and a child list, all public
 * fields mirrored by getters and setters.
 */
package com.mirono.vooleradio.pane.bean;

import java.util.ArrayList;

public class itemBeanList {
	public String titleName; // 标题名称
	public String clickUrl; // 标题地址
	public String clickType;// 点击跳转
	/**
	 * The list is held by reference and is null until set, so code iterating getChildBeanList must
	 * check for null first.
	 */
	public ArrayList<childBeanList> childBeanList;
	public ArrayList<childBeanList> getChildBeanList() {
		return childBeanList;
	}
	public void setChildBeanList(ArrayList<childBeanList> childBeanList) {
		this.childBeanList = childBeanList;
	}
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	public String getClickUrl() {
		return clickUrl;
	}
	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}
	public String getClickType() {
		return clickType;
	}
	public void setClickType(String clickType) {
		this.clickType = clickType;
	}
	
}
