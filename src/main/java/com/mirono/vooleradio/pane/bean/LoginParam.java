/*
 * Bundles login inputs as public fields with no accessors, plus an Android Handler carried
 * alongside them; callers write fields directly and unset ones read null.
 */
package com.mirono.vooleradio.pane.bean;

import android.os.Handler;

import com.mirono.vooleradio.base.BaseBean;

public class LoginParam extends BaseBean {
	private static final long serialVersionUID = 6183907892992292562L;
	
	public String sType;
	public String username;
	public String nickname;
	public String password;
	public String email;
	public String phonenum;
	public String imageurl;
	public Handler handler;

}
