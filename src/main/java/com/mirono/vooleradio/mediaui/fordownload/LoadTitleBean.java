/*
 * Groups a title, a subtitle and a LocalMediaBean into one object that DisposeClass writes to JSON
 * with Gson and reads back. Gson maps fields by name, so renaming a field changes the JSON keys.
 */
package com.mirono.vooleradio.mediaui.fordownload;

import com.mirono.vooleradio.mediaui.bean.LocalMediaBean;

import java.io.Serializable;

public class LoadTitleBean implements Serializable{

	/**
	 * Changing this value makes Java serialization reject earlier serialized instances.
	 */
	private static final long serialVersionUID = -7604429488839642659L;
	private String title;
	private String subtitle;
	private LocalMediaBean bean;
	public String getTitle() {
		return title;
	}
	public void setTitle(String ctitle) {
		this.title = ctitle;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String csubtitle) {
		this.subtitle = csubtitle;
	}
	public LocalMediaBean getBean() {
		return bean;
	}
	public void setBean(LocalMediaBean cbean) {
		this.bean = cbean;
	}
	
}
