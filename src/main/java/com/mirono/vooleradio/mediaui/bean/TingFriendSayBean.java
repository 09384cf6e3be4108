/*
 * Serializable pair of strings, a friend's name and what they said, with plain accessors that
 * store and return values unchanged.
 */
package com.mirono.vooleradio.mediaui.bean;

import java.io.Serializable;

public class TingFriendSayBean implements Serializable {

	private static final long serialVersionUID = -2763405406378545733L;

	private String friendName;
	private String friendSay;

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String mFriendName) {
		this.friendName = mFriendName;
	}

	public String getFriendSay() {
		return friendSay;
	}

	public void setFriendSay(String mFriendSay) {
		this.friendSay = mFriendSay;
	}
}
