/*
 * Serializable bean for one program in a search response: its name, description, picture address,
 * and the jump address and jump type used when it is clicked. The getters and setters store and
 * return values as given, with no checks, so null is accepted.
 */
package com.mirono.vooleradio.search.bean;

import java.io.Serializable;

/**
 * 搜索结果节目
 */
public class SearchResultItemBean implements Serializable{

	/**
	 * A fixed value keeps serialized instances readable for as long as it stays unchanged.
	 */
	private static final long serialVersionUID = -2324208616298357374L;
	
	private String picUrl;//图片地址
	private String clickUrl;//跳转地址
	private String clickType;//跳转类型
	
	private String name;//节目名称
	private String description;//节目描述
	 
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String mpicUrl) {
		this.picUrl = mpicUrl;
	}
	public String getClickUrl() {
		return clickUrl;
	}
	public void setClickUrl(String mclickUrl) {
		this.clickUrl = mclickUrl;
	}
	public String getClickType() {
		return clickType;
	}
	public void setClickType(String mclickType) {
		this.clickType = mclickType;
	}
	public String getName() {
		return name;
	}
	public void setName(String mname) {
		this.name = mname;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String mdescription) {
		this.description = mdescription;
	}
	
	
}
