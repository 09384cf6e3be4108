/*
 * Constants for the countdown in Clocking: minute presets, zero marking the timer as off, and the
 * milliseconds in one minute and one second.
 */
package com.mirono.vooleradio.clocking;

public class ClockConfig {
	public static final int TIME10 = 10;

	public static final int TIME20 = 20;

	public static final int TIME30 = 30;

	public static final int TIME60 = 60;

	public static final int TIME90 = 90;

	public static final int TIME120 = 120;

	public static final int TIME_CLOSE = 0;

	public static final int TIMGEBASE = 60 * 1000;

	public static final int BASESECOND = 1000;

}
