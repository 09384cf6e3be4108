/*
 * Writes an image-loading flag to a private SharedPreferences file; the read side, isLoadImg,
 * returns true without reading that file.
 */
package com.mirono.vooleradio.util.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class ImgLoadSwitch {
	private static final String KEY_STRING = "LoadImgKey";
	private static final String SP_NAME = "ImgLoadSwitch";
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private Context mContext;

	public ImgLoadSwitch(Context context) {
		setmContext(context);
	}

	public boolean isLoadImg() {
		return true;
	}

	/**
	 * Opens the preferences on each call and commits synchronously, so the context must be set
	 * first.
	 */
	public void setLoadImgFlag(boolean flag) {
		sharedPreferences = getmContext().getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		editor.putBoolean(KEY_STRING, flag);
		editor.commit();
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

}
