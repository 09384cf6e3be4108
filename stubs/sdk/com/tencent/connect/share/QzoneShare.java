/*
 * Stand-in for the Tencent Open SDK (com.tencent.connect.share.QzoneShare), which no registry serves.
 * Mobile QQ is not installed here: shareToQzone ends with onError("未安装手机QQ") on the main thread.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QzoneShare {

	public void shareToQzone(Activity activity, Bundle params, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onError(new UiError(-1, "未安装手机QQ", "请安装手机QQ后再分享到QQ空间"));
			}
		});
	}
}
