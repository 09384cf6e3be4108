/*
 * Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android.component.sso.AuthHelper), which the
 * app had copied into its own package and which no registry serves. Only the members the app calls.
 * SSO sign-in goes through the Tencent Weibo client, which is not installed here: auth() answers the
 * registered listener with onWeiBoNotInstalled(), as the SDK does when it finds no client.
 */
package com.mirono.vooleradio.tencent.component.sso;

import android.content.Context;

public final class AuthHelper {

	private static OnAuthListener listener;

	public static void register(Context context, long appId, String appSecret,
			OnAuthListener onAuthListener) {
		listener = onAuthListener;
	}

	public static void auth(Context context, String name) {
		if (listener != null) {
			listener.onWeiBoNotInstalled();
		}
	}
}
