/*
 * Serializable holder for one playable item: name, URL, time, id, size and type as strings, plus
 * totalTime as an int. Each getter returns its field unchanged and each setter stores its argument
 * as given, with no checks, so nulls pass through.
 */
package com.mirono.vooleradio.media.playInfoBean;

import java.io.Serializable;

public class PlayInfoBean implements Serializable {

	/**
	 * A fixed serial id keeps stored instances readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = -3984561922067504045L;

	private String playName;
	private String playUrl;
	private String playTime;
	private String id;
	private String playSize;
	private String playType;
	/**
	 * Unlike playTime, which is kept as text, this is a number and reads 0 when never set.
	 */
	private int totalTime;

	public String getPlayName() {
		return playName;
	}

	public void setPlayName(String mPlayName) {
		this.playName = mPlayName;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String mPlayUrl) {
		this.playUrl = mPlayUrl;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String cPlayTime) {
		this.playTime = cPlayTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String mId) {
		this.id = mId;
	}

	public String getPlaySize() {
		return playSize;
	}

	public void setPlaySize(String mPlaySize) {
		this.playSize = mPlaySize;
	}

	public String getPlayType() {
		return playType;
	}

	public void setPlayType(String mPlayType) {
		this.playType = mPlayType;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

}
