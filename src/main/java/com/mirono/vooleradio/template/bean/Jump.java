package com.mirono.vooleradio.template.bean;

import java.io.Serializable;

/**
 * 跳转：jump_type 为页面类型，info 为页面地址
 */
public class Jump implements Serializable {

	private static final long serialVersionUID = 1L;

	public String jump_type;
	public String info;

	public String getJump_type() {
		return jump_type;
	}

	public void setJump_type(String jump_type) {
		this.jump_type = jump_type;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
