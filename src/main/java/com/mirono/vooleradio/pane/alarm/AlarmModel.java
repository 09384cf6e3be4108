package com.mirono.vooleradio.pane.alarm;

import com.mirono.vooleradio.mediaui.bean.MediaViewBean;

/**
 * 预约/闹钟数据(对应MyAlarmData中alarm表的一行)
 */
public class AlarmModel {
	/** 表中id */
	private String uid;
	/** 重复方式 */
	private String everyDay;
	private String mark;
	private String url;
	/** 时间 HH:mm 或 yyyy|MM-dd+HH:mm */
	private String time;
	/** 预约节目 */
	private MediaViewBean mediaViewBean;
	/** 是否已运行 */
	private String flag;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getEveryDay() {
		return everyDay;
	}

	public void setEveryDay(String everyDay) {
		this.everyDay = everyDay;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public MediaViewBean getMediaViewBean() {
		return mediaViewBean;
	}

	public void setMediaViewBean(MediaViewBean mediaViewBean) {
		this.mediaViewBean = mediaViewBean;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
