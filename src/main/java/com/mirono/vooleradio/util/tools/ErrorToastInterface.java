/*
 * Declares one callback that receives a Context and an error message.
 */
package com.mirono.vooleradio.util.tools;

import android.content.Context;

public interface ErrorToastInterface {
	public void showErrorToast(Context context,String errorString);
}
