/*
 * Callback contract with two handlers, each given an Intent.
 */
package com.mirono.vooleradio.mediaui.function;

import android.content.Intent;

public interface BackDoingInterface {
	public void picBackDo(Intent intent);
	public void crameBackDo(Intent intent);
}
