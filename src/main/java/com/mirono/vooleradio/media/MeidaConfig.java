/*
 * Integer player-state codes: 0 to 5 cover the normal lifecycle, and 11 marks preparing again
 * during playback.
 */
package com.mirono.vooleradio.media;

public abstract class MeidaConfig {
	public static final int PSTATE_INITIAL = 0;//初始状态
	public static final int PSTATE_PREPARE = 1;//准备播放
	public static final int PSTATE_PLAYING = 2;//正在播放
	public static final int PSTATE_PAUSE = 3;//暂停
	public static final int PSTATE_STOP = 4;//停止
	public static final int PSTATE_EDSTORY = 5;//播放完毕
	
	public static final int PSTATE_PREPARE_EDN = 11;//播放状态下的准备(音、视频切换时)
}
