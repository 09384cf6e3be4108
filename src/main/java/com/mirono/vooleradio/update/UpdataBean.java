/*
 * Bean extending BaseBean that carries one update record through plain getters and setters. Apart
 * from the int code, every value is held as a String. Sizes, times and the update flag are
 * therefore kept as text, and callers must interpret them.
 */
package com.mirono.vooleradio.update;

import com.mirono.vooleradio.base.BaseBean;

public class UpdataBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	/**
	 * A primitive int, so it reads 0 until setCode is called, while the String fields read null.
	 */
	private int code;
	private String versionName;
	private String updataUrl;
	private String content;
	private String softwareSize;
	private String updataTime;
	/**
	 * Kept as text rather than a boolean; this class never checks its values.
	 */
	private String isUpdata;


	/**
	 * The only field with an initial value: getCurrentVersions returns an empty string instead of
	 * null until it is set.
	 */
	private String currentVersions="";

	public String getIsUpdata() {
		return isUpdata;
	}

	public void setIsUpdata(String isUpdata) {
		this.isUpdata = isUpdata;
	}


	public String getCurrentVersions() {
		return currentVersions;
	}

	public void setCurrentVersions(String currentVersions) {
		this.currentVersions = currentVersions;
	}

	public String getSoftwareSize() {
		return softwareSize;
	}

	public void setSoftwareSize(String softwareSize) {
		this.softwareSize = softwareSize;
	}

	public String getUpdataTime() {
		return updataTime;
	}

	public void setUpdataTime(String updataTime) {
		this.updataTime = updataTime;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUpdataUrl() {
		return updataUrl;
	}

	public void setUpdataUrl(String updataUrl) {
		this.updataUrl = updataUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
