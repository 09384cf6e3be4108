/*
 * String constants naming favourite types; they are stored as each entry's type suffix and matched
 * when filtering and on click.
 */
package com.mirono.vooleradio.collect;

/**
 * 收藏类型
 * 
 */
public class CollectType {
	public static final String LIVE = "live";// 直播
	public static final String COMPERE = "compere";
	public static final String JUMP1 = "jump1";
	public static final String JUMP2 = "jump2";
	public static final String JUMP0 = "jump0";
	public static final String JUMP3 = "jump3";
	public static final String AUDIO = "aduio";

}
