/*
 * Result callback: one method receives a JSONObject, the other an error string.
 */
package com.mirono.vooleradio.util.tools;

import org.json.JSONObject;

public interface OnlyJsonBackInterface {
	public void nomalBack(JSONObject jsonObject);

	public void errorBack(String errorString);
}
