package com.mirono.vooleradio.user.bean;

import java.util.ArrayList;

/**
 * 推荐应用分类（recommend.xml 的 category 节点）
 */
public class CategoryBean {
	private String id;
	private String name;
	private String type;
	private ArrayList<AppBean> appBeans;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<AppBean> getAppBeans() {
		return appBeans;
	}

	public void setAppBeans(ArrayList<AppBean> appBeans) {
		this.appBeans = appBeans;
	}
}
