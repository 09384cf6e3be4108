/*
 * Cuts a string of 20 or more characters to its first 20 and appends a spaced ellipsis. A string
 * of exactly 20 characters still gets the tail.
 */
package com.mirono.vooleradio.util;

/**
 * 用于处理文字长度
 */
public class String20Size {
	private static final String TAIL = " . . . ";
	public static String get20SizeString(String string){
		if(string.length() >= 20){
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(string.substring(0,20));
			sBuilder.append(TAIL);
			string = sBuilder.toString();
		}
		return string;
	}
}
