/*
 * Formats a vote count for display, using the 万 unit (ten thousand) for large values. Counts up to
 * 10000 show as plain digits. Counts up to 100000 show one decimal, so 12345 becomes "1.2万".
 * Larger counts round to whole units, so 250000 becomes "25万".
 */
package com.mirono.vooleradio.mediaui.function;

public class ZanText {
	public static String getZanTextShow(int voteNumber){
		String returnStr = "";
		if (voteNumber<=10000) {
			returnStr = String.valueOf(voteNumber);
		} else {
			if (voteNumber>10000&&voteNumber<=100000) {
				double dnumber = ((double)voteNumber)/10000;
				returnStr = String.format("%.1f", dnumber)+"万";
			} else if(voteNumber>100000){
				double dnumber = ((double)voteNumber)/10000;
				returnStr = String.format("%.0f", dnumber)+"万";
			}else {
				returnStr = String.valueOf(voteNumber);
			}
		}
		return returnStr;
	}
}
