package com.mirono.vooleradio.util;

/**
 * 日志开关：DEBUG 为 false 时不输出
 */
public final class Log {

	public static boolean DEBUG = true;

	public static void v(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.v(tag, msg + "");
		}
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.d(tag, msg + "");
		}
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.i(tag, msg + "");
		}
	}

	public static void w(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.w(tag, msg + "");
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.e(tag, msg + "");
		}
	}
}
