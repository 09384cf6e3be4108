/*
 * Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android.api.util.Util), which the app had
 * copied into its own package and which no registry serves. Only the members the app calls.
 * getConfig() gives the SDK's config.properties (its app keys "APPID", "APP_KEY"); that file came with
 * the SDK and is not here, so the properties are empty. saveSharePersistent() stores a value in the
 * SDK's SharedPreferences ("ANDROID_SDK"), as the SDK does.
 */
package com.mirono.vooleradio.tencent.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Properties;

public final class Util {

	public static Properties getConfig() {
		return new Properties();
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences("ANDROID_SDK", 0);
		settings.edit().putString(key, value).commit();
	}
}
