package com.mirono.vooleradio.user.bean;

import java.io.Serializable;

/**
 * 关注的主播/电台（FollowListBean、InforBean 的列表元素）
 */
public class FollowCentreBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
