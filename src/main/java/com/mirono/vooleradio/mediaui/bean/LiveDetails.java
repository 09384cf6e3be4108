/*
 * Serializable holder for a live station's name, picture URL, detail text and location, all
 * strings; getters return and setters store values as given, with no checks.
 */
package com.mirono.vooleradio.mediaui.bean;

import java.io.Serializable;

/**
 * 直播时的直播电台信息
 * 
 * 
 */
public class LiveDetails implements Serializable {

	/**
	 * A fixed serial id keeps stored instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = -3463239116971821272L;
	private String liveName;
	private String livePicUrl;
	private String liveDetail;
	private String liveLocal;

	public String getLiveName() {
		return liveName;
	}

	public void setLiveName(String mliveName) {
		this.liveName = mliveName;
	}

	public String getLiveDetail() {
		return liveDetail;
	}

	public void setLiveDetail(String mliveDetail) {
		this.liveDetail = mliveDetail;
	}

	public String getLivePicUrl() {
		return livePicUrl;
	}

	public void setLivePicUrl(String mlivePicUrl) {
		this.livePicUrl = mlivePicUrl;
	}

	public String getLiveLocal() {
		return liveLocal;
	}

	public void setLiveLocal(String liveLocal) {
		this.liveLocal = liveLocal;
	}

}
