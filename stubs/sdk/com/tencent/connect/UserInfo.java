/*
 * Stand-in for the Tencent Open SDK (com.tencent.connect.UserInfo), which no registry serves.
 * Without a QQ session the user info request is refused: onError("未授权") on the main thread.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onError(new UiError(-1, "未授权", "QQ 未登录，无法获取用户信息"));
			}
		});
	}
}
