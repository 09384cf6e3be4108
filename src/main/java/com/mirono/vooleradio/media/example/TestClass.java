/*
 * Sample of driving ControlMediaService from a screen. getServiceContl builds the service from an
 * Activity, play issues each transport command, setVol binds a volume ImageView, and makeInfo
 * builds a PlayInfoBean playlist. play and setVol dereference service, so getServiceContl must run
 * first.
 */
package com.mirono.vooleradio.media.example;

import android.app.Activity;
import android.widget.ImageView;

import com.mirono.vooleradio.media.ControlMediaService;
import com.mirono.vooleradio.media.playInfoBean.PlayInfoBean;

import java.util.ArrayList;

/**
 * @Description:控制一个媒体的类
 *     
 */
public class TestClass {
	private ControlMediaService service;//定义一个连接服务的类
	private ArrayList<PlayInfoBean> arrayListl;
	
	/**
	 * @Description
	 * 调用这个方法实现，媒体的播放，下一首，上一首，暂停，恢复播放，停止播放等方法
	 */
	public void play(){
		// Calls start, previous, pause, next, stop and clean back to back, one example of each
		// command.
		service.startPlay();
		service.prePlay();
		service.pausePlay();
		service.nextPlay();
		service.stopPlay();
		service.setClean();
	}
	/**
	 * 
	 * @param activity
	 *        在播放界面调用这个方法获取后台的service对象
	 */
	
	public void getServiceContl(Activity activity){
		 service = new ControlMediaService(activity);
	}
	
	/**
	 * @param mImageView
	 *            图片button 用来控制音量
	 * @param activity
	 */
	public void setVol(ImageView mImageView, Activity activity) {
		service.setVolumeControl(mImageView, activity);
	}

	/**
	 * 只要在界面把一个播放信息集合传到service里面去，就可以实现在播放的时候不断获取上一首下一首的其他信息
	 */

	public void makeInfo() {
		// Each call replaces any earlier list with a new four-entry list, each entry holding a
		// display name and an MP3 address. The list is not given to the service here; it is only
		// exposed through getArrayListl.
		arrayListl = new ArrayList<PlayInfoBean>();

		PlayInfoBean bean = new PlayInfoBean();
		bean.setPlayName("刘备");
		bean.setPlayUrl("http://vod.media-host.example/d4283b8f0d0ed2068af232af5b644b04.mp3");
		arrayListl.add(bean);
		PlayInfoBean bean1 = new PlayInfoBean();
		bean1.setPlayName("无耻女周旋于俩男人");
		bean1.setPlayUrl("http://vod.media-host.example/bf3c69ca14ea0c99161781c978b7ad2e.mp3");
		arrayListl.add(bean1);

		PlayInfoBean bean2 = new PlayInfoBean();
		bean2.setPlayName("曹操");
		bean2.setPlayUrl("http://vod.media-host.example/3e9e79bb629ed4b5c8edf3ad2428f9da.mp3");
		arrayListl.add(bean2);

		PlayInfoBean bean3 = new PlayInfoBean();
		bean3.setPlayName("已婚前男友提出交往");
		bean3.setPlayUrl("http://vod.media-host.example/36056d84827dfe3aa78fa526a61bb7d3.mp3");
		arrayListl.add(bean3);
	}

	public ArrayList<PlayInfoBean> getArrayListl() {
		return arrayListl;
	}

	public void setArrayListl(ArrayList<PlayInfoBean> arrayListl) {
		this.arrayListl = arrayListl;
	}

}
