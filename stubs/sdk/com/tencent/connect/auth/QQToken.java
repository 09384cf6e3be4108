/*
 * Stand-in for the Tencent Open SDK (com.tencent.connect.auth.QQToken), which no registry serves.
 * The session of a QQ app id; as no one ever signs in here, it has no open id.
 */
package com.tencent.connect.auth;

public class QQToken {

	private final String appId;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getOpenId() {
		return null;
	}
}
