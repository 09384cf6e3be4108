/*
 * Starts an activity of a given class from a context, copying each entry of an optional string map
 * into the intent's extras and setting FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the
 * task comes forward and the activities above it are finished.
 */
package com.mirono.vooleradio.base;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class BaseIntent {

	public static void newIntent(Context from_act, Class<?> to_act){
		newIntent(from_act, to_act,null);
	}
	
	public static void newIntent(Context from_act, Class<?> to_act, HashMap<String, String> hashMaps) {
		Intent intent = new Intent(from_act, to_act);
		if (hashMaps != null && hashMaps.size() > 0) {
			for (Map.Entry<String, String> entry : hashMaps.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		from_act.startActivity(intent);
	}
	

}
