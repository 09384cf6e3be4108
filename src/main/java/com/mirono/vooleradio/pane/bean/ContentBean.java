package com.mirono.vooleradio.pane.bean;

import com.mirono.vooleradio.template.bean.Jump;

import java.io.Serializable;

public class ContentBean implements Serializable {

	private static final long serialVersionUID = 4603581749163029761L;
	private String id;
	private String name;
	private String tid;
	private Jump jump;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTid() {
		return tid;
	}

	public Jump getJump() {
		return jump;
	}
}
