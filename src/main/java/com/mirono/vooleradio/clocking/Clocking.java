/*
 * Runs one countdown at a time; when it ends while the clock id is non-zero, every activity in
 * ActivityStack is finished. Each clockingN method records N minutes as the clock id, cancels any
 * running timer and starts a new ShowTime for N minutes that ticks each second, while
 * closeClocking cancels it, resets the id to zero and blanks the displayed text. On each tick the
 * remaining time is formatted by TimeFormat and written to the main text view and to each
 * registered list view that is currently shown. The instance, the id and the view list are static,
 * and the list exists only after getInstance has run.
 */
package com.mirono.vooleradio.clocking;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.media.PlayApp;
import com.mirono.vooleradio.media.tool.TimeFormat;

import java.util.ArrayList;
import java.util.List;

public class Clocking {
	/**
	 * 设置闹钟id
	 */
	private static int clockId = ClockConfig.TIME_CLOSE;
	/** * 程序中唯一实例 */
	private static Clocking clocking;

	/** * 空 */
	private static final String EMPTY_STRING = "";
	/**
	 * 计时器实例
	 */
	private ShowTime downTimer = null;
	/**
	 * 用户显示设置文本
	 */
	private TextView showTimeText;

	private static List<TextView> textList;

	/**
	 * return the instance
	 * 
	 * @return
	 */
	public static Clocking getInstance() {
		if (clocking == null) {
			clocking = new Clocking();
			textList = new ArrayList<TextView>();
		}
		return clocking;
	}

	/**
	 * 判断是否关闭
	 * 
	 * @return true 表示已关闭
	 */
	public boolean isClose() {
		return clockId == ClockConfig.TIME_CLOSE ? true : false;
	}

	/**
	 * 10分钟可用
	 */
	public void clocking10() {
		clockId = ClockConfig.TIME10;
		if (downTimer != null) {
			downTimer.cancel();
		}
		// TIMGEBASE is one minute in ms, so 10 minutes gives a 600000 ms countdown with a tick
		// every 1000 ms.
		downTimer = new ShowTime(ClockConfig.TIMGEBASE * clockId,
				ClockConfig.BASESECOND);
		downTimer.start();
	}

	/**
	 * 20分钟可用
	 */
	public void clocking20() {
		clockId = ClockConfig.TIME20;
		if (downTimer != null) {
			downTimer.cancel();
		}
		downTimer = new ShowTime(ClockConfig.TIMGEBASE * clockId,
				ClockConfig.BASESECOND);
		downTimer.start();

	}

	/**
	 * 30分钟可用
	 */
	public void clocking30() {
		clockId = ClockConfig.TIME30;

		if (downTimer != null) {
			downTimer.cancel();
		}
		downTimer = new ShowTime(ClockConfig.TIMGEBASE * clockId,
				ClockConfig.BASESECOND);
		downTimer.start();
	}

	/**
	 * 60分钟可用
	 */
	public void clocking60() {
		clockId = ClockConfig.TIME60;
		if (downTimer != null) {
			downTimer.cancel();
		}
		downTimer = new ShowTime(ClockConfig.TIMGEBASE * clockId,
				ClockConfig.BASESECOND);
		downTimer.start();
	}

	/**
	 * 90分钟可用
	 */
	public void clocking90() {
		clockId = ClockConfig.TIME90;
		if (downTimer != null) {
			downTimer.cancel();
		}
		downTimer = new ShowTime(ClockConfig.TIMGEBASE * clockId,
				ClockConfig.BASESECOND);
		downTimer.start();
	}

	/**
	 * 120分钟可用
	 */
	public void clocking120() {
		clockId = ClockConfig.TIME120;
		if (downTimer != null) {
			downTimer.cancel();
		}
		downTimer = new ShowTime(ClockConfig.TIMGEBASE * clockId,
				ClockConfig.BASESECOND);
		downTimer.start();
	}

	public void closeClocking() {
		if (downTimer != null) {
			downTimer.cancel();
		}
		clockId = ClockConfig.TIME_CLOSE;
		if (getShowTimeText() != null) {
			getShowTimeText().setText(EMPTY_STRING);
		}

		if (textList == null || textList.size() == 0) {

		} else {
			for (int i = 0; i < textList.size(); i++) {
				if (textList.get(i) != null) {
					textList.get(i).setText(EMPTY_STRING);
				}
			}
		}
	}

	/**
	 * Runs when the countdown ends: stores 5 in the application's iSetCloseTimeIndex, reached
	 * through the top activity, then finishes every stacked activity only if the timer was not
	 * closed; at least one activity must be in the stack to reach the application.
	 */
	public void onDestoryTimeDo() {
		PlayApp playApp = (PlayApp) ActivityStack.getInstance()
				.theLastActivity().getApplication();
		playApp.iSetCloseTimeIndex = 5;
		if (clockId != ClockConfig.TIME_CLOSE) {
			ActivityStack.getInstance().removeAll();
		}
	}

	/**
	 * 倒计时
	 */
	public class ShowTime extends CountDownTimer {

		public ShowTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			onDestoryTimeDo();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			TimeFormat timeFormat = new TimeFormat();
			String temp = timeFormat.formateTime(millisUntilFinished);

			// Views not currently shown are skipped, so a hidden label keeps its old text until
			// the first tick after it reappears.
			if (getShowTimeText() != null && getShowTimeText().isShown()) {
				getShowTimeText().setText(temp);

			}

			if (textList == null || textList.size() == 0) {

			} else {
				for (int i = 0; i < textList.size(); i++) {
					if (textList.get(i) != null && textList.get(i).isShown()) {
						textList.get(i).setText(temp);
					}
				}
			}

		}
	}

	public void setTimeInList(TextView mshowTimeText) {
		// Holds at most two views: adding a third clears the list first, so adding A, B and then C
		// leaves only C.
		if (textList.size() == 2) {
			textList.removeAll(textList);
		}
		textList.add(mshowTimeText);
	}

	/**
	 * @return the showTimeText
	 */
	public TextView getShowTimeText() {
		return showTimeText;
	}

	/**
	 * @param mshowTimeText
	 *            the showTimeText to set
	 */
	public void setShowTimeText(TextView mshowTimeText) {
		showTimeText = mshowTimeText;
	}

	/**
	 * @return the clockId
	 */
	public static int getClockId() {
		return clockId;
	}

	/**
	 * @param mClockId
	 *            the clockId to set
	 */
	public static void setClockId(int mClockId) {
		clockId = mClockId;
	}
}
