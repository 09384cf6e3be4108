/*
 * Serializable record for one favourite, accessed through plain getters and setters; CollectModule
 * turns it into Gson JSON for storage and reads it back.
 */
package com.mirono.vooleradio.collect.bean;

import com.mirono.vooleradio.mediaui.bean.MediaViewBean;

import java.io.Serializable;

public class CollectBean implements Serializable{

	/**
	 * Keeps Java-serialized instances readable across class changes for as long as this value
	 * stays the same.
	 */
	private static final long serialVersionUID = -6600994041780903978L;
	/**
	 * Used as the SharedPreferences key, so a second favourite with the same id replaces the
	 * first.
	 */
	private String id; // 收藏的id
	private String collectName;// 名字
	private String collectPic;// 图片
	private String collectDescription;
	private String collectUrl;// 要连接的地址
	/**
	 * Must equal a CollectType constant for type filtering and click dispatch to recognise it.
	 */
	private String collectType;// 类型，比如是节目单还是直播
	/**
	 * Milliseconds from System.currentTimeMillis, taken when the bean is filled; CollectModule
	 * sorts its lists by this value.
	 */
	private long data;//更新时间
	/**
	 * Serialized by Gson along with the other fields; LIVE favourites rely on it when clicked.
	 */
	private MediaViewBean mediaViewBean;

	/*
	 * get set方法
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCollectName() {
		return collectName;
	}

	public void setCollectName(String collectName) {
		this.collectName = collectName;
	}

	public String getCollectPic() {
		return collectPic;
	}

	public void setCollectPic(String collectPic) {
		this.collectPic = collectPic;
	}

	public String getCollectUrl() {
		return collectUrl;
	}

	public void setCollectUrl(String collectUrl) {
		this.collectUrl = collectUrl;
	}

	public String getCollectType() {
		return collectType;
	}

	public void setCollectType(String collectType) {
		this.collectType = collectType;
	}

	public MediaViewBean getMediaViewBean() {
		return mediaViewBean;
	}

	public void setMediaViewBean(MediaViewBean mediaViewBean) {
		this.mediaViewBean = mediaViewBean;
	}
	public String getCollectDescription() {
		return collectDescription;
	}

	public void setCollectDescription(String collectDescription) {
		this.collectDescription = collectDescription;
	}

	public long getData() {
		return data;
	}

	public void setData(long data) {
		this.data = data;
	}
	

}
