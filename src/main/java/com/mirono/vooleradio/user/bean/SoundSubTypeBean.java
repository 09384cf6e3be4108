package com.mirono.vooleradio.user.bean;

import java.io.Serializable;

/**
 * 分类排序列表的一项：ID、NAME，点击跳转 jump_type、info
 */
public class SoundSubTypeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ID;
	private String NAME;
	private String jump_type;
	private String info;

	public String getID() {
		return ID;
	}

	public String getNAME() {
		return NAME;
	}

	public String getJump_type() {
		return jump_type;
	}

	public String getInfo() {
		return info;
	}
}
