package com.mirono.vooleradio.subject;

import java.io.Serializable;

/**
 * 专题中的直播条目（SubjectBean.liveBeans 的元素）
 */
public class LiveBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String imgUrl;
	private String description;

	public String getName() {
		return name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getDescription() {
		return description;
	}
}
