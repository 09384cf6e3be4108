/*
 * Records which ids the user has liked, in the private "media_config" SharedPreferences file, and
 * reports each like to the server. zanWriteIn stores the id under a key equal to itself, then
 * sends the request. hasWriteIn checks whether that key exists.
 */
package com.mirono.vooleradio.mediaui.function;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirono.vooleradio.base.BaseBean;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

public class ZanFunction {
	private SharedPreferences sharedPreferences;
	public static final String SP_NAME = "media_config";
	private SharedPreferences.Editor editor;
	private static final String KEY = "id_list";
	private Context mcontext;

	public ZanFunction(Context context) {
		this.setMcontext(context);
	}

	// Reports the like to the server; the response is ignored
	private void zan2web(String id) {
		HttpLoad load = HttpLoad.getInstanace(this.getMcontext());
		String url = "http://xml3.radio.example/action/support_increase.do?id=";
		load.requestString(null, url + id,
				new IntenerBackInterface<BaseBean>() {

					@Override
					public void nomalBack(BaseBean result) {
					}

					@Override
					public void errorBack(String string) {
					}
				}, null, null);
	}

	public void zanWriteIn(String id) {
		sharedPreferences = this.getMcontext().getSharedPreferences(SP_NAME, 0);
		editor = sharedPreferences.edit();
		editor.putString(id, id);
		// commit writes to disk before returning, so the like is saved even if the request that
		// follows fails.
		editor.commit();
		zan2web(id);
	}

	public boolean hasWriteIn(String id) {
		boolean value = false;
		sharedPreferences = this.getMcontext().getSharedPreferences(SP_NAME, 0);
		String haswriteinValue = sharedPreferences.getString(id, null);
		// For example, after zanWriteIn("42"), getString("42") returns "42" and this returns true;
		// an id never written returns the null default and gives false.
		if (haswriteinValue != null) {
			value = true;
		}
		return value;
	}

	public Context getMcontext() {
		return mcontext;
	}

	public void setMcontext(Context mcontext) {
		this.mcontext = mcontext;
	}
}
