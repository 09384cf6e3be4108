package com.mirono.vooleradio.media.interfac;

public interface ViewControlInterface {
	/**
	 * 设置当前播放时间的TextView
	 * 
	 */
	public void setTime2TextView(int msec, int bufferPercentage);

	/**
	 * 设置总的播放时间TextView 同时刷新seekbar
	 */
	public void setTotalTime2TextView(int msec, int bufferPercentage,
			boolean isSeekTo);

	/**
	 * 设置播放的Name
	 */
	public void setPlayName(String playName);

	/**
	 * 改变播放暂停按钮的样式 0为停止样式 1为其他样式
	 */
	public void setPlayButtonImage(int value, int seekPos);

	public void changeSeekBarCurrent(int pos);

	public void initSeekBar(int totalTime);

	/**
	 * 设置seekBar的监听
	 * 
	 * @param control
	 */
	public void setSeekBarListener(PlayControlInterface control);

	/**
	 * 视图清空
	 */
	public void clean();

	/**
	 * 改变播放状态icon
	 * 
	 * @param string
	 */
	public void UpdatePlayState(String string);

	/**
	 * 当直播的时候，设置直播Name
	 */
	public void setLivePlayName();

	/**
	 * 改变缓存进度
	 * 
	 * @param pos
	 */
	public void changeSeekBarSecondCurrent(int pos);
}
