/*
 * Holds the current playlist, the index of the item being played, its seek start time, the
 * schedule names and display data in one shared instance returned by getDate. playNext and playPre
 * move the index within the list's bounds, reset startTime and fire the optional AutoNextDo
 * callback. getInfoBean, getPlayUrl, playIsLive and getTotalTime all read the item at that index.
 * The no-argument constructor and the two-argument constructor register the new object as the
 * shared instance, so constructing one replaces what getDate returns.
 */
package com.mirono.vooleradio.media;

import com.mirono.vooleradio.media.interfac.AutoNextDo;
import com.mirono.vooleradio.media.playInfoBean.PlayInfoBean;
import com.mirono.vooleradio.media.playInfoBean.PlayNowBean;

import java.util.ArrayList;

/* 播放列表与当前播放位置的单例存储 */
public class MediaDateUtil {

	private ArrayList<PlayInfoBean> arrayList;

	private ArrayList<PlayNowBean> playNameList;

	/**
	 * 当前播放的开始位置，切换上下首时清零。
	 */
	private int startTime = 0;

	/**
	 * Index into arrayList that is not checked when set, so the readers below check bounds
	 * themselves.
	 */
	private int playItemNumber = 0;
	/** 图片地址 */
	private String picUrl;
	/** 直播标示 */
	private final static String ISLIVE = ".mms";
	/** 单例对象 */
	private static MediaDateUtil dateUtil;
	/** 标志位 更新AD播放状态 0 为非AD 1为AD */
	private int iAD = 0;

	// sound bar
	private int iSoundSetState = 0;
	/** 在播放完毕之后的自动动作 */
	private AutoNextDo autoNextDo = null;

	public int getiAD() {
		return iAD;
	}

	public void setiAD(int iAD) {
		this.iAD = iAD;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getiSoundSetState() {
		return iSoundSetState;
	}

	public void setiSoundSetState(int iSoundSetState) {
		this.iSoundSetState = iSoundSetState;
	}

	/**
	 * Registers this object as the shared instance.
	 */
	public MediaDateUtil() {
		dateUtil = this;
	}

	/**
	 * 自动构造
	 * 
	 * @param arrayList
	 * @param playItemNumber
	 */
	public MediaDateUtil(ArrayList<PlayInfoBean> arrayList, int playItemNumber) {
		// 集合对象
		dateUtil = this;
		setArrayList(arrayList);
		setPlayItemNumber(playItemNumber);
	}

	/**
	 * Unlike the other constructors, this one does not replace the shared instance.
	 */
	public MediaDateUtil(ArrayList<PlayInfoBean> arrayList) {
		// 集合对象
		setArrayList(arrayList);

	}

	/**
	 * 设置自动动作
	 * 
	 * @param cAutoNextDo
	 */
	public void autoNextDo(AutoNextDo cAutoNextDo) {
		setAutoNextDo(cAutoNextDo);
	}

	/**
	 * 单例对象返回
	 * 
	 * @return the mediaDateUtil
	 */
	public static MediaDateUtil getDate() {
		// Created lazily with an empty list and index 0 on first use.
		if (dateUtil == null) {
			dateUtil = new MediaDateUtil();
		}
		return dateUtil;
	}

	/**
	 * Returns 0 when there is no current item or when it is a live stream, which has no fixed
	 * length; setTotalTime likewise ignores live items.
	 */
	public int getTotalTime() {
		int temp = 0;
		if (getInfoBean() != null) {
			if (!playIsLive()) {
				temp = getInfoBean().getTotalTime();
			}
		}
		return temp;
	}

	public void setTotalTime(int time) {
		if (getInfoBean() != null) {
			if (!playIsLive()) {
				getInfoBean().setTotalTime(time);
			}
		}

	}

	/**
	 * @return the isFirst
	 */
	public boolean isFirst() {
		return playItemNumber == 0;
	}

	/**
	 * @return the isLast
	 */
	public boolean isLast() {
		// True for no list, an empty list, or the final index; with 3 items, index 2 is last.
		return arrayList == null || playItemNumber == arrayList.size() - 1
				|| arrayList.size() == 0;
	}

	/**
	 * 播放下一首
	 */
	public void playNext() {
		if (arrayList != null) {
			// 当指针不为最后值的情况
			if (playItemNumber < arrayList.size() - 1) {
				startTime = 0;// 清空其实play时间
				playItemNumber++;// 指针加1
				if (getAutoNextDo() != null) {
					getAutoNextDo().doing();
				}
				// 当指针为最后值的情况 不做反应
			}
		}
		// 为NULL值不做反应处理
	}

	/**
	 * 播放上一首
	 */
	public void playPre() {
		// 当非第零位时候
		if (playItemNumber != 0) {
			// Moves back only from a non-zero index, resetting the seek start time as playNext
			// does.
			startTime = 0;// 清空其实play时间
			playItemNumber--;// 指针-1
			if (getAutoNextDo() != null) {
				getAutoNextDo().doing();
			}
		}
	}

	public String getPlayUrl() {
		try {
			// Out-of-range indexes and null items give null; any exception is printed and null is
			// returned.
			if (getArrayList() != null && playItemNumber < getArrayList().size()) {
				if (getArrayList() != null && getArrayList().get(playItemNumber) != null) {
					if (getArrayList().get(playItemNumber).getPlayUrl() != null) {
						return getArrayList().get(playItemNumber).getPlayUrl();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getPlayNowAndId() {
		String temp = "";
		if (getInfoBean() != null) {
			// A non-live item with a non-blank id gives "name_id", so "Song" with id "42" gives
			// "Song_42"; a live item or a blank id gives the name alone.
			if (!playIsLive() && getInfoBean().getId() != null && !getInfoBean().getId().equals("") && !getInfoBean().getId().equals(" ")) {
				temp = getInfoBean().getPlayName() + "_" + getInfoBean().getId();
			} else {
				temp = getInfoBean().getPlayName();
			}
		}
		return temp;
	}

	/**
	 * 获取该指针播放对象 网络化
	 * 
	 * @return
	 */
	public PlayInfoBean getInfoBean() {
		PlayInfoBean bean = null;
		// Null for a missing or empty list, an index at or past the end, or a null element.
		if (getArrayList() != null && getArrayList().size() != 0 && playItemNumber < getArrayList().size()) {
			if (getArrayList().get(playItemNumber) != null) {
				bean = getArrayList().get(playItemNumber);
			}
		}
		return bean;
	}

	/**
	 * 只能针对Online集合进行动作
	 * 
	 * @return
	 */
	public boolean playIsLive() {
		try {
			if (getPlayUrl() != null) {
				// An item counts as live only when its URL ends with ".mms".
				return getPlayUrl().endsWith(ISLIVE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * @return the arrayList
	 */
	public ArrayList<PlayInfoBean> getArrayList() {
		return arrayList;
	}

	/**
	 * @param arrayList
	 *            the arrayList to set
	 */
	public void setArrayList(ArrayList<PlayInfoBean> arrayList) {
		this.arrayList = arrayList;
	}

	/**
	 * @return the playItemNumber
	 */
	public int getPlayItemNumber() {
		return playItemNumber;
	}

	/**
	 * @param playItemNumber
	 *            the playItemNumber to set
	 */
	public void setPlayItemNumber(int playItemNumber) {
		this.playItemNumber = playItemNumber;
	}

	/**
	 * @return the autoNextDo
	 */
	public AutoNextDo getAutoNextDo() {
		return autoNextDo;
	}

	/**
	 * @param cAutoNextDo
	 *            the autoNextDo to set
	 */
	public void setAutoNextDo(AutoNextDo cAutoNextDo) {
		this.autoNextDo = cAutoNextDo;
	}

	/**
	 * @return the playNameList
	 */
	public ArrayList<PlayNowBean> getPlayNameList() {
		return playNameList;
	}

	/**
	 * @param playNameList
	 *            the playNameList to set
	 */
	public void setPlayNameList(ArrayList<PlayNowBean> playNameList) {
		this.playNameList = playNameList;
	}

	/**
	 * @return the startTime
	 */
	public int getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime
	 *            the startTime to set
	 */
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	/** 移除所选内容 */
	public void removePlay(String playName) {
		// 备份当前播放Name
		String tempName1 = getArrayList().get(playItemNumber).getPlayName();
		// The current item's name is saved beforehand so its new index can be found once matching
		// items have been removed.
		if (getArrayList() != null) {
			for (int i = 0; i < getArrayList().size(); i++) {
				String tempName2 = getArrayList().get(i).getPlayName();
				if (tempName2.equals(playName)) {
					getArrayList().remove(i);
				}
			}
		}
		// 比较tempName 和当前的名字 来确定playItemNumber值.
		ArrayList<PlayInfoBean> arrayList = getArrayList();
		// The index becomes the last position whose name equals the saved one; if no name matches,
		// the index is left unchanged.
		for (int i = 0; i < arrayList.size(); i++) {
			if (arrayList.get(i).getPlayName().equals(tempName1)) {
				setPlayItemNumber(i);
			}
		}

	}

	public void clean() {
		// Clears the list and index; startTime and the other fields keep their values.
		setArrayList(null);
		setPlayItemNumber(0);
	}
}
