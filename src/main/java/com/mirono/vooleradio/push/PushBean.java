package com.mirono.vooleradio.push;

import com.mirono.vooleradio.template.bean.Jump;

import java.io.Serializable;

/**
 * 推送消息：点击通知后按 jump 打开页面
 */
public class PushBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String content;
	private Jump jump;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public Jump getJump() {
		return jump;
	}
}
