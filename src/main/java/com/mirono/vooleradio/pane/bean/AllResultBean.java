package com.mirono.vooleradio.pane.bean;

import com.mirono.vooleradio.base.BaseBean;

/**
 * 签到的返回：result 1、2 为签到成功，jf 为当前积分
 */
public class AllResultBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String result;
	private String jf;

	public String getResult() {
		return result;
	}

	public String getJf() {
		return jf;
	}
}
