/*
 * Turns touches on a view into up swipe, down swipe, click or long click callbacks on
 * OnTouchInterface. A press starts a Handler chain in which each message sleeps about 1 ms and
 * re-sends itself with what raised by one; reaching 500 before release fires onLongClick. On
 * release the vertical distance decides: over 50 px either way calls onUp or onDown directly,
 * while a still touch shorter than 500 ms posts CLICK_TAG so onClick runs from the handler.
 */
package com.mirono.vooleradio.mediaui;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.mirono.vooleradio.index.BgPicChangeActivity;

public class PlayOnTouch implements OnTouchListener {
	private static final int CLICK = 3;
	private int upOdwon = 0;
	private static final int UP = 1;
	private static final int DOWN = 2;
	/**
	 * Counted in handler steps, not milliseconds; each step sleeps at least 1 ms, so a long click
	 * needs roughly 500 ms of holding or more.
	 */
	private static final int LONG_CLICK_DEFULT = 500;
	private static final long TIME_SIZE = 500;
	private float sY = 0;
	private long sTime = 0;
	private float eY = 0;
	private long eTime = 0;
	private static final int CLICK_Y = 50;
	private OnTouchInterface mInterface;
	private static final int CLICK_TAG = 3000;
	private static final int LONG_CLICK_TAG = 4000;
	private static boolean longFlag = false;
	private TimeHandler handler;

	/**
	 * Clicks go to the interface the handler captures here, so a later setmInterface changes only
	 * where onUp and onDown go.
	 */
	public PlayOnTouch(OnTouchInterface interfaces) {
		super();
		setmInterface(interfaces);
		handler = new TimeHandler(interfaces);
	}

	public interface OnTouchInterface {
		public void onUp();

		public void onDown();

		public void onClick();

		public void onLongClick();
	}

	class TimeHandler extends Handler {
		private int i = 0;
		private OnTouchInterface touchInterface;
		public boolean upDo = true;

		public void reSet() {
			removeCallbacksAndMessages(null);
			upDo = true;
			i = 0;
		}

		public TimeHandler(OnTouchInterface tInterface) {
			super();
			upDo = true;
			this.i = 0;
			touchInterface = tInterface;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// counts up message by message until the long click threshold is reached
			if (msg.what < LONG_CLICK_DEFULT) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				i = msg.what + 1;
				handler.sendEmptyMessage(i);

			} else if (msg.what == CLICK_TAG) {
				// CLICK_TAG is above the threshold, so it skips the counting branch and arrives
				// here.
				touchInterface.onClick();
				handler.removeCallbacksAndMessages(null);
				i = 0;
			} else if (msg.what == LONG_CLICK_TAG) {
				touchInterface.onLongClick();
				handler.removeCallbacksAndMessages(null);
				i = 0;

			} else if (msg.what == LONG_CLICK_DEFULT) {
				touchInterface.onLongClick();
				upDo = false;
				handler.removeCallbacksAndMessages(null);
				i = 0;
			} else {
				handler.removeCallbacksAndMessages(null);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			sY = event.getY();
			sTime = event.getEventTime();
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessage(0);
			break;
		case MotionEvent.ACTION_UP:
			// While isShow is true the release is ignored and the chain started on press keeps
			// running, so a long click can still fire.
			if (BgPicChangeActivity.isShow) {

			} else {
				handler.removeCallbacksAndMessages(null);
				handler.i = 0;
				eY = event.getY();
				eTime = event.getEventTime();
				long tempTime = eTime - sTime;
				float tempY = 0;
				// Screen y grows downward: press at y 120 and release at y 200 gives tempY 80 and
				// DOWN.
				if (eY - sY > CLICK_Y) {
					tempY = eY - sY;
					upOdwon = DOWN;
				} else if (sY - eY > CLICK_Y) {
					tempY = sY - eY;
					upOdwon = UP;
				} else {
					upOdwon = CLICK;
				}

				if (tempY > CLICK_Y || tempTime >= TIME_SIZE
						|| upOdwon != CLICK) {
					// A still touch held 500 ms or more has tempY 0, so nothing is reported; a
					// swipe reports onUp or onDown even if a long click already fired during the
					// hold.
					if ((tempTime > TIME_SIZE && handler.upDo)
							&& upOdwon == CLICK || tempY < CLICK_Y) {

					} else {
						if (upOdwon == UP) {
							getmInterface().onUp();
						} else if (upOdwon == DOWN) {
							getmInterface().onDown();
						}
						handler.reSet();

					}
				} else {
					handler.sendEmptyMessage(CLICK_TAG);

				}
			}

			break;
		default:
			break;
		}
		// Consuming ACTION_DOWN is what keeps the matching up event coming to this listener.
		return true;
	}

	public OnTouchInterface getmInterface() {
		return mInterface;
	}

	public void setmInterface(OnTouchInterface mInterface) {
		this.mInterface = mInterface;
	}

}
