package com.mirono.vooleradio.user.bean;

import com.mirono.vooleradio.base.BaseBean;

import java.io.Serializable;

/**
 * 用户中心返回的公共结构（UserRegisterBean 的父类）
 */
public class UserCentreBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
