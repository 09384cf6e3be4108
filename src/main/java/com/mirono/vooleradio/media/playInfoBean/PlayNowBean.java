package com.mirono.vooleradio.media.playInfoBean;

/**
 * 直播当前节目信息
 */
public class PlayNowBean {
	private String playName;
	private String comperName;
	private String startTime;
	private String endTime;

	public String getPlayName() {
		return playName;
	}

	public void setPlayName(String playName) {
		this.playName = playName;
	}

	public String getComperName() {
		return comperName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
