package com.mirono.vooleradio.mediaui.bean;

import com.mirono.vooleradio.media.playInfoBean.PlayInfoBean;

import java.io.Serializable;

/**
 * 本地(已下载)节目信息
 */
public class LocalMediaBean implements Serializable {

	private static final long serialVersionUID = 5310238613587140263L;
	private String id;
	private String titleName;
	private String compereName;
	private String compereUrl;
	private String picUrl;
	private String description;
	private String playUrl;
	private PlayInfoBean infoBean;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public void setCompereName(String compereName) {
		this.compereName = compereName;
	}

	public void setCompereUrl(String compereUrl) {
		this.compereUrl = compereUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public PlayInfoBean getInfoBean() {
		return infoBean;
	}

	public void setInfoBean(PlayInfoBean infoBean) {
		this.infoBean = infoBean;
	}
}
