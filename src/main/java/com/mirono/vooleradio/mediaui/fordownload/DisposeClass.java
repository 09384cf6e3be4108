/*
 * Turns the media item currently held by the application into a JSON string for the download list,
 * and turns such a string back into a LocalMediaBean. makeBean2DownLoad copies fields from
 * PlayApp's MediaViewBean and adds the play info that MediaDateUtil reports as current. It wraps
 * the result with a title and subtitle in a LoadTitleBean and serializes that with Gson.
 * getBeanFromDownLoad parses the same shape and swaps in a new play URL.
 */
package com.mirono.vooleradio.mediaui.fordownload;

import android.app.Activity;

import com.google.gson.Gson;
import com.mirono.vooleradio.media.MediaDateUtil;
import com.mirono.vooleradio.media.PlayApp;
import com.mirono.vooleradio.media.playInfoBean.PlayInfoBean;
import com.mirono.vooleradio.mediaui.bean.LocalMediaBean;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;

public class DisposeClass {
	/**
	 * context must be an Activity whose Application is a PlayApp, or the cast throws
	 * ClassCastException.
	 */
	public String makeBean2DownLoad(String title,String subtitle,Activity context){
		PlayApp playApp=(PlayApp) context.getApplication();
		MediaViewBean bean=playApp.getMediaViewBean();
		
		LocalMediaBean localMediaBean=new LocalMediaBean();
		
		localMediaBean.setCompereName(bean.getCompereName());
		localMediaBean.setCompereUrl(bean.getCompereUrl());
		localMediaBean.setId(bean.getId());
		// The same title is stored twice: as the bean's titleName and as the wrapper's title.
		localMediaBean.setTitleName(title);
		localMediaBean.setPicUrl(bean.getPicUrl());
		localMediaBean.setDescription(bean.getShortDescription());
		//获取当前播放的节目
		PlayInfoBean inforBean=MediaDateUtil.getDate().getInfoBean();
		localMediaBean.setInfoBean(inforBean);
		
		LoadTitleBean loadTitleBean=new LoadTitleBean();
		loadTitleBean.setTitle(title);
		loadTitleBean.setSubtitle(subtitle);
		loadTitleBean.setBean(localMediaBean);
		
		Gson gson=new Gson();
		return gson.toJson(loadTitleBean);
	}
	
	public LocalMediaBean getBeanFromDownLoad(String s,String url){
		Gson gson=new Gson();
		LoadTitleBean loadTitleBean=gson.fromJson(s, LoadTitleBean.class);
		
		LocalMediaBean bean=null;
		// Gson returns null for empty input, and a wrapper may lack its bean; both cases return
		// null.
		if(null!=loadTitleBean&&null!=loadTitleBean.getBean()){
			bean=loadTitleBean.getBean();
			PlayInfoBean infoBean=bean.getInfoBean();
			// Replaces whatever play URL was serialized with the caller's url.
			infoBean.setPlayUrl(url);
			bean.setInfoBean(infoBean);
		}else{
			bean=null;
		}
		
		return bean;
		
	}
	
}
