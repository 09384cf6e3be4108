package com.mirono.vooleradio.template.bean;

import java.io.Serializable;

public class Tab implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String imgUrl;
	private String description;
	private Jump jump;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getDescription() {
		return description;
	}

	public Jump getJump() {
		return jump;
	}
}
