package com.mirono.vooleradio.user.bean;

import java.io.Serializable;

/**
 * 用户消息（InforBean 的列表元素）
 */
public class UserNewsBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
