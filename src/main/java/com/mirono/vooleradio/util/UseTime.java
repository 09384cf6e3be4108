/*
 * Saves the current time in milliseconds under key "time" in a preferences file also named "time",
 * and reads it back. getUseTime returns 1 when nothing has been saved yet. Both methods use the
 * application context.
 */
package com.mirono.vooleradio.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录使用时间
 */
public class UseTime {
	public static final String TIMETAG = "time";
	
	/**
	 * 保存当前时间为使用时间
	 */
	public static void saveUseTime(Context context){
		Context context2 = context.getApplicationContext();
		SharedPreferences sharedPreferences = context2.getSharedPreferences(TIMETAG, Context.MODE_APPEND);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(TIMETAG, System.currentTimeMillis());
		// commit writes synchronously, so the value is stored before the method returns.
		editor.commit();
	}
	
	public static long getUseTime(Context context){
		Context context2 = context.getApplicationContext();
		SharedPreferences sharedPreferences = context2.getSharedPreferences(TIMETAG, Context.MODE_APPEND);
		return sharedPreferences.getLong(TIMETAG, 1);
	}
}
