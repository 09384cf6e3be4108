/*
 * A plain holder pairing a string with a long time tag; they stay null and 0 until their setters
 * are called.
 */
package com.mirono.vooleradio.skipmedia;

public class SkipBean {
	private String tempString;
	private long timeTag;

	public SkipBean() {
		super();
	}

	public String getTempString() {
		return tempString;
	}

	public void setTempString(String mtempString) {
		this.tempString = mtempString;
	}

	public long getTimeTag() {
		return timeTag;
	}

	public void setTimeTag(long mtimeTag) {
		this.timeTag = mtimeTag;
	}

}
