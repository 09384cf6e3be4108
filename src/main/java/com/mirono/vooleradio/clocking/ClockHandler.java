/*
 * Handler subclass whose handleMessage ignores every message.
 */
package com.mirono.vooleradio.clocking;

import android.os.Handler;
import android.os.Message;

public class ClockHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
	}

}
