package com.mirono.vooleradio.pane.bean;

import java.io.Serializable;

/**
 * 列表条目：专辑的节目、主播的相关节目；check 为下载选择状态（""不在编辑，"1"未选中，"2"选中）
 */
public class CollectBeanOpr implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String imgUrl;
	private String intentUrl;
	private String intentType;
	private String jump_type;
	private String check = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getIntentUrl() {
		return intentUrl;
	}

	public void setIntentUrl(String intentUrl) {
		this.intentUrl = intentUrl;
	}

	public String getIntentType() {
		return intentType;
	}

	public void setIntentType(String intentType) {
		this.intentType = intentType;
	}

	public String getJump_type() {
		return jump_type;
	}

	public String getCheck() {
		return check;
	}

	public void setCheck(String check) {
		this.check = check;
	}
}
