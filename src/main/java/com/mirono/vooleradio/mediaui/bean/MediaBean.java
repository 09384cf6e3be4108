package com.mirono.vooleradio.mediaui.bean;

import com.mirono.vooleradio.base.BaseBean;

/**
 * 播放信息接口的返回结构
 */
public class MediaBean extends BaseBean {

	private static final long serialVersionUID = -2318745510938874516L;
	private String mediaId;
	private String mediaTitle;
	private String mediaUrl;
	private MediaViewBean mediaViewBean;

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getMediaTitle() {
		return mediaTitle;
	}

	public void setMediaTitle(String mediaTitle) {
		this.mediaTitle = mediaTitle;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public MediaViewBean getMediaViewBean() {
		return mediaViewBean;
	}

	public void setMediaViewBean(MediaViewBean mediaViewBean) {
		this.mediaViewBean = mediaViewBean;
	}
}
