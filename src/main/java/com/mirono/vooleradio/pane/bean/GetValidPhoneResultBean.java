package com.mirono.vooleradio.pane.bean;

import com.mirono.vooleradio.base.BaseBean;

/**
 * 获取手机验证码的返回：result 1 已下发，0 发送失败，2 号码不合法，3 非黑龙江移动号码；code 验证码
 */
public class GetValidPhoneResultBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String result;
	private String code;

	public String getResult() {
		return result;
	}

	public String getCode() {
		return code;
	}
}
