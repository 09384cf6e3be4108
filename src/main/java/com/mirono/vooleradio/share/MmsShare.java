package com.mirono.vooleradio.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.mirono.vooleradio.base.ActivityStack;

/**
 * 短信分享：打开系统短信并填好内容
 */
public final class MmsShare {

	public static void sendsms(String text) {
		Activity activity = ActivityStack.getInstance().theLastActivity();
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", text);
		activity.startActivity(intent);
	}
}
