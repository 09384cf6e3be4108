/*
 * Stand-in for the Tencent Open SDK (com.tencent.tauth.Tencent), which no registry serves.
 * QQ sign-in is not rebuilt: there is never a session, and login() ends, as when the user
 * leaves the QQ authorisation page, with onCancel() on the main thread.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return false;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onCancel();
			}
		});
		return 0;
	}

	public void logout(Context context) {
	}

	public QQToken getQQToken() {
		return token;
	}
}
