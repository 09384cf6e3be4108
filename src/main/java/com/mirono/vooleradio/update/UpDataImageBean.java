package com.mirono.vooleradio.update;

import com.mirono.vooleradio.base.BaseBean;

/**
 * 启动图版本（style_page.do）：VersionCode 为图片版本，surl 为图片地址
 */
public class UpDataImageBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String surl;

	public String getSurl() {
		return surl;
	}

	public void setSurl(String surl) {
		this.surl = surl;
	}
}
