/*
 * Serializable record of one schedule entry: programme name, compere name and URL, a playable URL,
 * and start and end times kept as unparsed strings. Accessors store and return values as given, so
 * any time format, and start coming before end, is left to callers.
 */
package com.mirono.vooleradio.mediaui.bean;

import java.io.Serializable;

public class RadioTimeBean implements Serializable {

	// 当前播放的节目名称
	private String playNowName;
	private String compereName;
	private String compereUrl;
	private String canPlayUrl;

	private String startTime;
	private String endTime;

	/**
	 * A fixed serial id keeps stored entries readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = -9046761810718226171L;

	public String getPlayNowName() {
		return playNowName;
	}

	public void setPlayNowName(String mPlayNowName) {
		this.playNowName = mPlayNowName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String mStartTime) {
		this.startTime = mStartTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String mEndTime) {
		this.endTime = mEndTime;
	}

	public String getCompereName() {
		return compereName;
	}

	public void setCompereName(String mcompereName) {
		this.compereName = mcompereName;
	}

	public String getCompereUrl() {
		return compereUrl;
	}

	public void setCompereUrl(String mcompereUrl) {
		this.compereUrl = mcompereUrl;
	}

	public String getCanPlayUrl() {
		return canPlayUrl;
	}

	public void setCanPlayUrl(String mcanPlayUrl) {
		this.canPlayUrl = mcanPlayUrl;
	}
}
