package com.mirono.vooleradio.media.interfac;

import android.content.BroadcastReceiver;

import com.mirono.vooleradio.media.MediaDateUtil;

/**
 * 播放器播放控制器
 * 
 * 
 */
public interface PlayControlInterface {
	/**
	 * 播放状态
	 */
	public int playState = 0;

	/**
	 * 执行播放
	 */
	public void play();

	public void prepare(boolean isPlayImmediately);

	/**
	 * 设置播放位置
	 */
	public void seekTo(int millisecond, int playFrom);

	/**
	 * 暂停播放
	 */
	public void pause();

	/**
	 * 停止播放
	 */
	public void stop();

	/**
	 * 销毁播放控制器
	 */
	public void destory();

	/**
	 * 当前是否在播放
	 * 
	 * @return
	 */
	public boolean isplay();

	/**
	 * 创建一个播放服务
	 */
	public void createPlayService();

	/**
	 * 接收开始游标 开始拖动按钮
	 */
	public void setSeekTouch();

	/**
	 * 接收开始游标 结束拖动按钮
	 */
	public void setSeekTouchOver();

	/**
	 * 设置显示游标
	 * 
	 * @param pos
	 *            显示
	 */
	public void setSeek(int pos);

	/**
	 * 播放报错
	 * 
	 */
	public void playError();

	/**
	 * 设置播放地址
	 * 
	 * @param mPlayUrl
	 */
	public void setPlayUrl(String mPlayUrl, boolean isPlay);

	/**
	 * 开始重新播放相同地址
	 */
	public void setRetry(boolean isLive);

	/**
	 * 从新设置播放总时间，用于创建服务之前，用手动拖动进度条时，TextView显示时间
	 */
	public void setTotalTime(int totalTime);

	/**
	 * 更新组件
	 */
	public void upDateView();

	/**
	 * 获取广播接收者
	 * 
	 */

	public BroadcastReceiver getRec();

	/**
	 * 获取上一首将要播放的view
	 */
	public void prePlay(MediaDateUtil mediaDateUtil);

	/**
	 * 获取下一首将要播放的view
	 */
	public void nextPlay(MediaDateUtil mediaDateUtil);

	/**
	 * 通知界面改变了
	 */
	public void nofitUiChange(int state, int viewHashCode, boolean isSeekTo);

}
