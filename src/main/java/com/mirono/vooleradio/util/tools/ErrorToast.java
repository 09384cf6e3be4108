/*
 * Implements ErrorToastInterface with a method that ignores its context and message.
 */
package com.mirono.vooleradio.util.tools;

import android.content.Context;

public class ErrorToast implements ErrorToastInterface {

	@Override
	public void showErrorToast(Context context, String errorString) {
	}

}
