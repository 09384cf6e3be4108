/*
 * Serializable carrier of what one media view shows: names, URLs, counts, a LiveDetails for live
 * stations, and lists of play items, schedule entries, listener comments, ads, local stations and
 * more links. It has no behaviour beyond plain accessors; each setter stores its argument as given
 * and each getter returns the stored reference, so there is no validation, copying or defaulting.
 * Serializing it writes every referenced bean and list too, so each element type must itself be
 * serializable; PlayInfoBean, RadioTimeBean, TingFriendSayBean and LiveDetails are.
 */
package com.mirono.vooleradio.mediaui.bean;

import com.mirono.vooleradio.media.playInfoBean.PlayInfoBean;
import com.mirono.vooleradio.pane.bean.GuangGaoDataBean;
import com.mirono.vooleradio.pane.bean.MVBDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * The Cloneable marker lets Object.clone run without throwing; that copy is shallow, so the lists
 * and liveDetails would be shared between original and copy.
 */
public class MediaViewBean implements Serializable, Cloneable {

	/**
	 * A fixed serial id keeps stored instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 2891881400067031232L;

	private String playNowName;

	private String compereName;

	private String compereUrl;

	/**
	 * The int fields read 0 and attention reads false when never set, while every String, List and
	 * LiveDetails field stays null until its setter runs.
	 */
	private int voteNumber;

	private int startPlayNumber;

	private int startPlayPos;

	private String programUrl;

	private String circleUrl;
	private String playType;
	private String liveNowName;

	private String picUrl;
	private String id;

	private boolean attention;

	/**
	 * Held by reference; serializing this bean writes the LiveDetails along with it.
	 */
	private LiveDetails liveDetails;

	public String getPlayNowName() {
		return playNowName;
	}

	public void setPlayNowName(String mPlayNowName) {
		this.playNowName = mPlayNowName;
	}

	public String getCompereName() {
		return compereName;
	}

	public void setCompereName(String mCompereName) {
		this.compereName = mCompereName;
	}

	public String getCompereUrl() {
		return compereUrl;
	}

	public void setCompereUrl(String mCompereUrl) {
		this.compereUrl = mCompereUrl;
	}

	public int getVoteNumber() {
		return voteNumber;
	}

	public void setVoteNumber(int mVoteNumber) {
		this.voteNumber = mVoteNumber;
	}

	public int getStartPlayNumber() {
		return startPlayNumber;
	}

	public void setStartPlayNumber(int mStartPlayNumber) {
		this.startPlayNumber = mStartPlayNumber;
	}

	public int getStartPlayPos() {
		return startPlayPos;
	}

	public void setStartPlayPos(int mStartPlayPos) {
		this.startPlayPos = mStartPlayPos;
	}

	public String getProgramUrl() {
		return programUrl;
	}

	public void setProgramUrl(String mProgramUrl) {
		this.programUrl = mProgramUrl;
	}

	public String getCircleUrl() {
		return circleUrl;
	}

	public void setCircleUrl(String mCircleUrl) {
		this.circleUrl = mCircleUrl;
	}

	/**
	 * The list accessors hand over the same List object, so a caller that changes a returned list
	 * changes this bean's content as well.
	 */
	public List<TingFriendSayBean> getFriendSayList() {
		return friendSayList;
	}

	public void setFriendSayList(List<TingFriendSayBean> mFriendSayList) {
		this.friendSayList = mFriendSayList;
	}

	public List<PlayInfoBean> getPlayList() {
		return playList;
	}

	public void setPlayList(List<PlayInfoBean> mPlayList) {
		this.playList = mPlayList;
	}

	public List<RadioTimeBean> getRadioTimeList() {
		return radioTimeList;
	}

	public void setRadioTimeList(List<RadioTimeBean> mRadioTimeList) {
		this.radioTimeList = mRadioTimeList;
	}

	/**
	 * A separate list of the same element type as radioTimeList; setting one never touches the
	 * other.
	 */
	public List<RadioTimeBean> getT_radioTimeList() {
		return t_radioTimeList;
	}

	public void setT_radioTimeList(List<RadioTimeBean> t_radioTimeList) {
		this.t_radioTimeList = t_radioTimeList;
	}

	/**
	 * Declared below their accessors but part of the same object; all of these stay null until
	 * set, so readers must allow for null.
	 */
	private List<TingFriendSayBean> friendSayList;

	private List<PlayInfoBean> playList;
	private List<RadioTimeBean> radioTimeList;
	private List<RadioTimeBean> t_radioTimeList;
	private String titleName;
	/**
	 * Serializing this bean fails unless the list and its GuangGaoDataBean elements can be
	 * serialized.
	 */
	private List<GuangGaoDataBean> adList;

	/**
	 * 本地台信息集合
	 */
	private List<LocalMediaBean> localMediaList;

	private String audioDetailUrl;

	private String likeid;

	private String shortDescription;

	private String adAudioUrl;

	public String getAdAudioUrl() {
		return adAudioUrl;
	}

	public void setAdAudioUrl(String adAudioUrl) {
		this.adAudioUrl = adAudioUrl;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getLikeid() {
		return likeid;
	}

	public void setLikeid(String likeid) {
		this.likeid = likeid;
	}

	public boolean isAttention() {
		return attention;
	}

	public void setAttention(boolean mattention) {
		this.attention = mattention;
	}

	public LiveDetails getLiveDetails() {
		return liveDetails;
	}

	public void setLiveDetails(LiveDetails mliveDetails) {
		this.liveDetails = mliveDetails;
	}

	public List<GuangGaoDataBean> getAdList() {
		return adList;
	}

	public void setAdList(List<GuangGaoDataBean> adList) {
		this.adList = adList;
	}

	public String getId() {
		return id;
	}

	public void setId(String cid) {
		this.id = cid;
	}

	public String getAudioDetailUrl() {
		return audioDetailUrl;
	}

	public void setAudioDetailUrl(String maudioDetailUrl) {
		this.audioDetailUrl = maudioDetailUrl;
	}

	public String getLiveNowName() {
		return liveNowName;
	}

	public void setLiveNowName(String cliveNowName) {
		this.liveNowName = cliveNowName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String cpicUrl) {
		this.picUrl = cpicUrl;
	}

	public List<LocalMediaBean> getLocalMediaList() {
		return localMediaList;
	}

	public void setLocalMediaList(List<LocalMediaBean> clocalMediaList) {
		this.localMediaList = clocalMediaList;
	}

	public String getPlayType() {
		return playType;
	}

	public void setPlayType(String mPlayType) {
		this.playType = mPlayType;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String mTitleName) {
		this.titleName = mTitleName;
	}

	/**
	 * 更多链接
	 */

	private List<MVBDataBean> moreUrl;

	public List<MVBDataBean> getMoreUrl() {
		return moreUrl;
	}

	public void setMoreUrl(List<MVBDataBean> moreUrl) {
		this.moreUrl = moreUrl;
	}

	private String weiboName;

	public String getWeiboName() {
		return weiboName;
	}

	public void setWeiboName(String weiboName) {
		this.weiboName = weiboName;
	}

}
