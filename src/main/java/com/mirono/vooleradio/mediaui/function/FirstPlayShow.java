/*
 * Reports whether isFirst is being called for the first time in this app's data. It does this with
 * one boolean flag in a private SharedPreferences file. The first call flips the flag and persists
 * it, so only that call returns true until the app data is cleared.
 */
package com.mirono.vooleradio.mediaui.function;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstPlayShow {
	/**缓存文件名*/
	public static final String SP_NAME = "firstPlayShow";
	
	private static final String AUDIO_KEY = "audioKey";
	
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	
	private Context mcontext;
	
	public FirstPlayShow(Context context) {
		super();
		this.setMcontext(context);
	}

	/**
	 * 是否是第一次
	 * @return 第一次为true 否则false
	 */
	public boolean isFirst(){
		sharedPreferences = getMcontext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// A missing key defaults to true, which is how a fresh install counts as first.
		boolean returnFlag = sharedPreferences.getBoolean(AUDIO_KEY, true);
		if(returnFlag){
			editor.putBoolean(AUDIO_KEY, false);
			// commit writes synchronously, so the false flag is stored before true is returned.
			editor.commit();
		}
		return returnFlag;
	}
	
	public Context getMcontext() {
		return mcontext;
	}

	public void setMcontext(Context mcontext) {
		this.mcontext = mcontext;
	}
	
}
