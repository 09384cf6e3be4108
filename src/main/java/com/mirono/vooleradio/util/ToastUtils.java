package com.mirono.vooleradio.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

	private static Toast toast;

	public static void showToast(Context context, String msg) {
		if (context == null || msg == null) {
			return;
		}
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), msg,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}
}
