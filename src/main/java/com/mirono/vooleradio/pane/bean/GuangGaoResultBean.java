package com.mirono.vooleradio.pane.bean;

/**
 * 广告详情接口的返回结构 info为广告页面地址
 */
public class GuangGaoResultBean {
	private String info;

	public String getInfo() {
		return info;
	}
}
