/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.auth.WeiboAuth), which no registry serves.
 * The app's Weibo authorisation settings (app key, redirect URL, scope); with no Weibo service
 * here they are not sent anywhere.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}
}
