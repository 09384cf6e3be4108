package com.mirono.vooleradio.util.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 页面数据缓存：每个页面最后一次取到的json
 */
public final class Preset {

	private static final String PRESET = "preset";

	/** 缓存的页面 */
	public enum P {
		n1, n2, n3, n4, n5, n7, p1
	}

	public static String getString(Context context, P p) {
		SharedPreferences sp = context.getSharedPreferences(PRESET, 0);
		return sp.getString(p.name(), "");
	}

	public static void updateString(Context context, P p, String value) {
		SharedPreferences sp = context.getSharedPreferences(PRESET, 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(p.name(), value);
		edit.commit();
	}

	public static void cleanString(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PRESET, 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.commit();
	}
}
