package com.mirono.vooleradio.weibo.bean;

/**
 * 新浪微博用户信息(users/show 返回的 JSON)
 */
public class UserInfoBean {
	private String idstr;
	private String screen_name;
	private String profile_image_url;

	public String getIdstr() {
		return idstr;
	}

	public String getScreen_name() {
		return screen_name;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}
}
