/*
 * Holds app-wide state shared across screens: the current MediaDateUtil, view beans, update info,
 * and a few public flags that other code reads and writes directly. onCreate does no setup, so
 * initPlayService must be called to initialise ImageUtil and start the media service through
 * ControlMediaService.beginService.
 */
package com.mirono.vooleradio.media;

import android.app.Application;

import com.mirono.vooleradio.mediaui.bean.MediaViewBean;
import com.mirono.vooleradio.update.UpdataBean;
import com.mirono.vooleradio.util.ImageUtil;

public class PlayApp extends Application {

	private MediaDateUtil dateUtil;

	private MediaViewBean mediaViewBean;

	private MediaViewBean mySaveBean;

	private UpdataBean updataBean;

	/**
	 * Public mutable fields that other code accesses directly, without accessors.
	 */
	public String sSoundUrl = "";

	public boolean bLogin = false;

	public int iSetCloseTimeIndex = 5;

	private boolean toFeedBack = true;

	@Override
	public void onCreate() {
	}

	public MediaViewBean getMySaveBean() {
		return mySaveBean;
	}

	public void setMySaveBean(MediaViewBean mySaveBean) {
		this.mySaveBean = mySaveBean;
	}

	public void initPlayService() {
		ImageUtil.initImageUtil(getApplicationContext());
		ControlMediaService service = new ControlMediaService(
				getApplicationContext());
		service.beginService();
	}

	public MediaDateUtil getDateUtil() {
		return dateUtil;
	}

	public void setDateUtil(MediaDateUtil dateUtil) {
		this.dateUtil = dateUtil;
	}

	public MediaViewBean getMediaViewBean() {
		return mediaViewBean;
	}

	public void setMediaViewBean(MediaViewBean mediaViewBean) {
		this.mediaViewBean = mediaViewBean;
	}

	public boolean isToFeedBack() {
		return toFeedBack;
	}

	public void setToFeedBack(boolean toFeedBack) {
		this.toFeedBack = toFeedBack;
	}
	
	public UpdataBean getUpdataBean() {
		// Created on first access, so this getter never returns null, even after
		// setUpdataBean(null).
		if (updataBean == null) {
			updataBean = new UpdataBean();
		}
		return updataBean;
	}

	public void setUpdataBean(UpdataBean updataBean) {
		this.updataBean = updataBean;
	}
}
