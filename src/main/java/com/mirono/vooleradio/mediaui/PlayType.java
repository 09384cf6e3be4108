package com.mirono.vooleradio.mediaui;

/**
 * 播放类型
 * 
 * 
 */
public class PlayType {
	// 点播类型
	public static final String AUDIO_TYPE = "audio";
	// 本地播放类型
	public static final String LOCAL_TYPE = "local";
	// 直播链接播放类型
	public static final String LIVE_TYPE = "live";
}
