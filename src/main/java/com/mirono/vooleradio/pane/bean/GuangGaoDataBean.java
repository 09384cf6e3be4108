/*
 * A plain holder for two strings, adurl and name, each null until its setter is called.
 */
package com.mirono.vooleradio.pane.bean;

public class GuangGaoDataBean {
	private String adurl;
	private String name;
	public String getAdurl() {
		return adurl;
	}
	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
