/*
 * Carries album description fields for a program as plain strings with getters and setters, with
 * no validation or conversion in any accessor; unset fields read as null.
 */
package com.mirono.vooleradio.pane.bean;

import com.mirono.vooleradio.base.BaseBean;

public class AudioChildBean extends BaseBean {
	
	private static final long serialVersionUID = 1L;
	// 专辑介绍
	private String isfinish;
	private String programName;
	private String imgUrl;
	private String description;
	private String makeTime;
	private String makeCompany;
	/**
	 * playTime and makeTime stay unparsed strings, so any duration or date handling happens
	 * outside this class.
	 */
	private String playTime;
	private String anchorName;
	private String honor;

	public String getIsfinish() {
		return isfinish;
	}

	public void setIsfinish(String isfinish) {
		this.isfinish = isfinish;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMakeTime() {
		return makeTime;
	}

	public void setMakeTime(String makeTime) {
		this.makeTime = makeTime;
	}

	public String getMakeCompany() {
		return makeCompany;
	}

	public void setMakeCompany(String makeCompany) {
		this.makeCompany = makeCompany;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getAnchorName() {
		return anchorName;
	}

	public void setAnchorName(String anchorName) {
		this.anchorName = anchorName;
	}

	public String getHonor() {
		return honor;
	}

	public void setHonor(String honor) {
		this.honor = honor;
	}

}
