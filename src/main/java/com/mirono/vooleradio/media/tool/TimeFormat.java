/*
 * Turns millisecond counts into mm:ss text. Each method splits the value into whole minutes and
 * the seconds left within the minute, then writes each as two separate digits, tens then ones, so
 * values under ten get a leading zero. The overloads differ only in what surrounds that text: an
 * optional TEMP1 prefix, nothing, or a second total time after a slash.
 */
package com.mirono.vooleradio.media.tool;

/**
 * 
 * 时间格式
 * 
 * 
 */
public class TimeFormat {

	private static final String TEMP1 = "上次播放到  ";
	private static final String TEMP2 = ":";
	private static final String TEMP3 = "/";
	private static final int NUMBER1 = 1000;
	private static final int NUMBER2 = 60;
	private static final int NUMBER3 = 10;

	/**
	 * Example: time 125000 is 125 s, so 2 min 5 s and the result "02:05"; with ifcurrent false the
	 * same digits follow TEMP1. Minutes are not capped, so 6000000 gives "100:00".
	 */
	public String formateTime(int time, boolean ifcurrent) {
		String nowmin, nowmin1, nowsec, nowsec1;
		nowmin = String.valueOf(time / NUMBER1 / NUMBER2 / NUMBER3);
		nowmin1 = String.valueOf(time / NUMBER1 / NUMBER2 % NUMBER3);
		nowsec = String.valueOf((time / NUMBER1 % NUMBER2) / NUMBER3);
		nowsec1 = String.valueOf((time / NUMBER1 % NUMBER2) % NUMBER3);
		if (ifcurrent) {
			return nowmin + nowmin1 + TEMP2 + nowsec + nowsec1;
		} else {
			return TEMP1 + nowmin + nowmin1 + TEMP2 + nowsec + nowsec1;
		}
	}

	/**
	 * Same digit split as the int version, but on a long, so counts beyond the int range are
	 * accepted.
	 */
	public String formateTime(long time) {
		String nowmin, nowmin1, nowsec, nowsec1;
		nowmin = String.valueOf(time / NUMBER1 / NUMBER2 / NUMBER3);
		nowmin1 = String.valueOf(time / NUMBER1 / NUMBER2 % NUMBER3);
		nowsec = String.valueOf((time / NUMBER1 % NUMBER2) / NUMBER3);
		nowsec1 = String.valueOf((time / NUMBER1 % NUMBER2) % NUMBER3);
		return nowmin + nowmin1 + TEMP2 + nowsec + nowsec1;
	}

	/**
	 * Gives "current/total"; for example 65000 and 180000 give "01:05/03:00".
	 */
	public String formateTime2(int time, int totaltime) {
		String nowmin, nowmin1, nowsec, nowsec1;
		String sizemin, sizemin1, sizesec, sizesec1;
		nowmin = String.valueOf(time / NUMBER1 / NUMBER2 / NUMBER3);
		nowmin1 = String.valueOf(time / NUMBER1 / NUMBER2 % NUMBER3);
		nowsec = String.valueOf((time / NUMBER1 % NUMBER2) / NUMBER3);
		nowsec1 = String.valueOf((time / NUMBER1 % NUMBER2) % NUMBER3);

		sizemin = String.valueOf((totaltime / NUMBER1 / NUMBER2) / NUMBER3);
		sizemin1 = String.valueOf((totaltime / NUMBER1 / NUMBER2) % NUMBER3);
		sizesec = String.valueOf((totaltime / NUMBER1 % NUMBER2) / NUMBER3);
		sizesec1 = String.valueOf((totaltime / NUMBER1 % NUMBER2) % NUMBER3);

		return nowmin + nowmin1 + TEMP2 + nowsec + nowsec1 + TEMP3 + sizemin
				+ sizemin1 + TEMP2 + sizesec + sizesec1;
	}
}
