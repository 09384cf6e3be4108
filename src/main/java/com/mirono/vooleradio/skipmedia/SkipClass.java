/*
 * Resolves a skip URL or a ready media bean into playback: it starts the play screen, optionally
 * plays an ad track first, then hands the program to ControlMediaService. webGetResult requests
 * the URL through HttpLoad, and a result code of "0" flows through startPlayUi to playNow, which
 * either starts the ad thread or calls runtrue directly. One shared instance holds the URL,
 * context, activity, the bean in progress and a stack of pending requests. The three-argument
 * getInstance must run first, since every other path reads the context and activity it stores.
 */
package com.mirono.vooleradio.skipmedia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.index.PlayActivity;
import com.mirono.vooleradio.media.ControlMediaService;
import com.mirono.vooleradio.media.PlayControlImpl;
import com.mirono.vooleradio.media.interfac.PlayStateInterface;
import com.mirono.vooleradio.media.playInfoBean.PlayInfoBean;
import com.mirono.vooleradio.mediaui.bean.MediaBean;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;
import com.mirono.vooleradio.playrecord.PlayRecord;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.ToastUtils;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 解析地址，跳转到播放器的过程，没有UI
 */
public final class SkipClass {

	public static final String TAG = "SkipClass_";

	/**
	 * Single shared instance; its URL, context and activity are replaced on every three-argument
	 * getInstance call.
	 */
	private static SkipClass skipClass;
	private String skipUrl;
	private Context context;
	private Activity mActivity;
	/**
	 * Pending URL requests; after each webGetResult only the newest entry is kept, and runtrue
	 * empties it.
	 */
	private Stack<SkipBean> list = null;
	private long timeLock;
	/**
	 * Bean currently being played or offered for resume; the resume dialog falls back to it when
	 * given null.
	 */
	private MediaViewBean tempBean;
	/**
	 * Ad-playback thread from the last startMusic call, interrupted before a new one starts.
	 */
	private ThreadEx myThread;

	/**
	 * Each call overwrites URL, context and activity even when the instance already exists, so the
	 * latest caller's activity is the one later playback uses.
	 */
	public static SkipClass getInstance(String mSkipUrl, Context mContext,
			Activity activity) {
		if (skipClass == null) {
			skipClass = new SkipClass(mSkipUrl, mContext, activity);
		}
		skipClass.setSkipUrl(mSkipUrl);
		skipClass.setContext(mContext);
		skipClass.setmActivity(activity);
		return skipClass;
	}

	/**
	 * Returns null until the three-argument getInstance has run.
	 */
	public static SkipClass getInstance() {
		if (skipClass != null) {
			return skipClass;
		}
		return skipClass;
	}

	private SkipClass(String mSkipUrl, Context mContext, Activity activity) {
		setSkipUrl(mSkipUrl);
		setContext(mContext);
		setmActivity(activity);
		list = new Stack<SkipBean>();
	}

 

	/**
	 * 查看有没有播放记录,如果有播放记录，就询问是否继续播放。 ui线程里面执行
	 * 
	 * @param mediaViewBean
	 */
	public void cheackPlayRecord(MediaViewBean mediaViewBean, String detialPageUrl) {
		if (detialPageUrl != null) {
			mediaViewBean.setAudioDetailUrl(detialPageUrl);
		}
		this.tempBean = mediaViewBean;
		PlayRecord playRecord = new PlayRecord(getContext());
		int size = mediaViewBean.getPlayList().size();
		String titleName = mediaViewBean.getTitleName();
		// 点击qr的，如果有历史记录，则询问是否继续播放
		if (ControlMediaService.isNoPlay() || PlayControlImpl.playState != 2) {
			if (playRecord.checkFromTitleName(titleName)) {
				tempBean = playRecord.getBeanFromTitleName(titleName);
			}
			playNow(tempBean, getmActivity(), false, true);
		} else {// 正在播放其它节目，非暂停中
			if (size == 1) {
				if (playRecord.hasRecord() && playRecord.checkFromTitleName(titleName)) {
					tempBean = playRecord.getBeanFromTitleName(titleName);
				}
				playNow(tempBean, getmActivity(), true, true);
			} else if (size > 1) {
				if (playRecord.hasRecord() && playRecord.checkFromTitleName(titleName)) {// 此处有历史记录，需要弹一个toast
					MediaRecordToast(tempBean);
				}
			}
		}
	}

	/**
	 * 如果有播放记录，点击小能发，提示用户是否播放有播放记录的节目到达
	 */
	private void MediaRecordToast(final MediaViewBean bean) {
		// The dialog is built on the top activity from ActivityStack, not on mActivity.
		View view = ActivityStack.getInstance().theLastActivity()
				.getLayoutInflater().inflate(R.layout.media_record_toast_layout, null);
		final Dialog pd = new Dialog(ActivityStack.getInstance()
				.theLastActivity(), R.style.userlogin);

		TextView confirm = (TextView) view.findViewById(R.id.okpress);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pd.dismiss();
				if (bean != null) {
					playNow(bean, getmActivity(), true, true);
				} else {
					playNow(tempBean, getmActivity(), true, true);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pd.dismiss();
			}
		});

		pd.setContentView(view);
		pd.show();
	}

	// 非ui线程里面执行
	public void webGetResutl(MediaViewBean mediaViewBean, String detialPageUrl,int playWhere,String mSkipUrl) {
		// tempBean is replaced even when the argument is null; in that case the stored skip URL is
		// fetched instead.
		tempBean = mediaViewBean;
		if (mSkipUrl != null) {
			setSkipUrl(mSkipUrl);
		}
		Log.e("what","webGetResutl");
		if (mediaViewBean != null) {
			Log.e("what","webGetResutl mediaViewBean");
			ControlMediaService mediaService = new ControlMediaService(getContext());
			// Current playback is stopped before the new bean's start item is set.
			if (!ControlMediaService.isNoPlay()) {
				mediaService.stopPlay();
			}
			
			// Playback begins at item playWhere, from position 0.
			tempBean.setStartPlayNumber(playWhere);
			tempBean.setStartPlayPos(0);
			if (detialPageUrl != null) {
				tempBean.setAudioDetailUrl(detialPageUrl);
			}
			
			playNow(tempBean, getmActivity(), false, true);
		} else {
			Log.e("what","webGetResutl ???");
			webGetResult();
		}
	}

	// 启动时间记录，把不必要的url屏蔽
	// 解析地址，开始跳转，屏蔽重复点击，抢占式的解析屏蔽方案
	public void webGetResult() {
		// A request is sent only when the stack is empty or its top tag differs from TAG plus the
		// current URL. For example, with "SkipClass_a" pending, a second call for "a" only logs,
		// while a call for "b" pushes a new entry and requests it.
		timeLock = System.currentTimeMillis();
		final SkipBean skip = new SkipBean();

		HttpLoad load = HttpLoad.getInstanace(getContext());
		if (list.size() == 0) {
			skip.setTimeTag(timeLock);
			skip.setTempString(TAG + getSkipUrl());
			list.push(skip);
			load.requestString(null, getSkipUrl(), new IntenerBackInterface<MediaBean>() {
				@Override
				public void nomalBack(MediaBean result) {
					Log.i("SkipClass", "----播放器地址解析成功    解析地址为----" + getSkipUrl());
					// A null result or null code is ignored silently; any code other than "0"
					// shows a toast and calls SkipActivity.isLastAndRemove.
					if (result != null && result.getResultCode() != null) {
						if (result.getResultCode().equals("0")) {
							MediaViewBean bean = result.getMediaViewBean();
							startPlayUi(bean, getmActivity());
						} else {
							ToastUtils.showToast(getContext(), "返回失败！");
							SkipActivity.isLastAndRemove();
						}
					}
				}

				@Override
				public void errorBack(String string) {
					// A failed request leaves the stack, so the same URL can be requested again.
					list.remove(skip);
					ToastUtils.showToast(getContext(), "返回失败！");
					SkipActivity.isLastAndRemove();
				}
			}, TAG + getSkipUrl(), null);
			// The new request's tag and the shared TAG prefix are passed so the other pending
			// requests are dropped.
			load.stopFilterRequest(list.peek().getTempString(), TAG);// 移除其他的
		} else if (!list.peek().getTempString().equals( TAG + getSkipUrl())) {
			skip.setTimeTag(timeLock);
			skip.setTempString(TAG + getSkipUrl());
			list.push(skip);
			load.requestString(null, getSkipUrl(), new IntenerBackInterface<MediaBean>() {
				@Override
				public void nomalBack(MediaBean result) {
					Log.i("SkipClass", "----播放器地址解析成功    解析地址为----" + getSkipUrl());
					if (result != null && result.getResultCode() != null) {
						if (result.getResultCode().equals("0")) {
							MediaViewBean bean = result.getMediaViewBean();
							startPlayUi(bean, getmActivity());
						} else {
							ToastUtils.showToast(getContext(), "返回失败！");
							SkipActivity.isLastAndRemove();
						}
					}
				}

				@Override
				public void errorBack(String string) {
					list.remove(skip);
					ToastUtils.showToast(getContext(), "返回失败！");
					SkipActivity.isLastAndRemove();
				}
			}, TAG + getSkipUrl(), null);
			load.stopFilterRequest(list.peek().getTempString(), TAG);// 移除其他的
		} else {
			Log.i("SkipClass", "----前一个地址已经解析----");
		}

		// 每次只保留最后一次的解析，其他置空
		SkipBean temp = list.peek();
		list.removeAllElements();
		list.push(temp);
	}

	/**
	 * 弹出跳转页面。播放器启动画面
	 * 
	 * @param bean
	 * @param activity
	 */
	private void startPlayUi(MediaViewBean bean, Activity activity) {
		playNow(bean, activity, true, true);
	}

	public void playNow(MediaViewBean bean, Activity activity, boolean record,
			boolean showPlayView) {
		// The bean is staged and PlayActivity is opened from mActivity, not from the activity
		// argument.
		if (showPlayView) {
			ControlMediaService ms = new ControlMediaService(getContext());
			ms.tmpSaveDateList(bean, activity);
			PlayActivity.startPlayActivity(getmActivity());
		}

		// A non-empty ad URL routes through the ad thread; program playback then starts when the
		// ad ends.
		if (bean.getAdAudioUrl() != null && !bean.getAdAudioUrl().equals("")) {
			startMusic(bean.getAdAudioUrl(), bean, activity, record);
		} else {
			runtrue(bean, activity, record);
		}
	}

	/**
	 * 播放节目
	 * 
	 * @param bean
	 * @param activity
	 * @param record
	 */
	public void runtrue(MediaViewBean bean, Activity activity, boolean record) {
		// Clearing the stack lets the next webGetResult request even the same URL again.
		if (list != null) {
			list.removeAllElements();
		}
		ControlMediaService ms = new ControlMediaService(getContext());

		// APP播放时长统计
		PlayTimStatistics timStatistics = new PlayTimStatistics();
		timStatistics.doPlayTimStatistics(bean, getContext());

		ms.setDateList(bean, activity);
		// The record is written after the new data list is set and before playback starts.
		if (record) {
			ms.write2PlayRecord();
		}
		ms.startPlay();
	}

	private void startMusic(String sUrl, final MediaViewBean bean,
			Activity activity, boolean record) {

		ControlMediaService ms = new ControlMediaService(getContext());
		// Stops whatever plays before the ad replaces it.
		ms.stopPlay();

		// 判断线程是否开启，开启则先中断
		if (myThread != null) {
			try {
				myThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			myThread = new ThreadEx(sUrl, bean, activity, record);
			myThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			// If the thread cannot be created, the program plays without the ad.
			runtrue(bean, activity, record);
		}
	}

	// 自定义Thread类
	class ThreadEx extends Thread {

		MediaViewBean bean;
		boolean record;
		Activity activity;
		String sUrl;
		int iPos = 0;

		ThreadEx(String mysUrl, MediaViewBean mybean, Activity myactivity,
				boolean myrecord) {
			bean = mybean;
			record = myrecord;
			activity = myactivity;
			sUrl = mysUrl;
			System.out.println("st:playnum::::11" + bean.getStartPlayNumber());
			// Start item saved at construction so the program resumes at its original item after
			// the ad.
			iPos = bean.getStartPlayNumber();
		}

		public void run() {
			// 定义一个list缓存播放的串列

			try {
				ControlMediaService ms = new ControlMediaService(getContext());
				MediaViewBean mediaViewBean = new MediaViewBean();
				mediaViewBean.setPicUrl(bean.getPicUrl());
				mediaViewBean.setId("no_id_guanggao");
				mediaViewBean.setPlayType("audio");
				mediaViewBean.setStartPlayNumber(0);
				mediaViewBean.setStartPlayPos(0);
				List<PlayInfoBean> playList = new ArrayList<PlayInfoBean>();

				PlayInfoBean pbean1 = new PlayInfoBean();
				pbean1.setId("no_id_guanggao");
				pbean1.setPlayUrl(sUrl);
				pbean1.setPlayType("audio");

				playList.add(pbean1);
				mediaViewBean.setPlayList(playList);

				// The ad list is saved and started before being staged for the play screen; the
				// listener is attached after playback starts.
				ms.saveDateList(mediaViewBean);
				ms.startPlay();

				ms.tmpSaveDateList(mediaViewBean, activity);

				ms.setStateInterface(new PlayStateInterface() {

					@Override
					public void playOn() {

					}

					@Override
					public void playOff() {
						// 广告播放结束后播放节目
						System.out.println("st:playnum::::" + bean.getStartPlayNumber());
						// Restores the saved start item, e.g. 3, before handing the program to
						// runtrue.
						bean.setStartPlayNumber(iPos);
						runtrue(bean, activity, record);
					}
				});

			} catch (Exception e) {
				// 播放异常，直接播放前端界面下发的数据
				e.printStackTrace();
				runtrue(bean, activity, record);
				runtrue(bean, activity, record);
			}
		}
	}

	public String getSkipUrl() {
		return skipUrl;
	}

	public void setSkipUrl(String mSkipUrl) {
		this.skipUrl = mSkipUrl;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context mContext) {
		this.context = mContext;
	}

	public Activity getmActivity() {
		return mActivity;
	}

	public void setmActivity(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * Unlike runtrue, writes the record before setting the list, does not start playback and
	 * leaves the request stack untouched.
	 */
	public void updateDateList(MediaViewBean bean, Activity activity,
			boolean record) {

		ControlMediaService ms = new ControlMediaService(getContext());
		if (record) {
			ms.write2PlayRecord();
		}

		// 播放统计
		PlayTimStatistics timStatistics = new PlayTimStatistics();
		timStatistics.doPlayTimStatistics(bean, getContext());

		ms.setDateList(bean, activity);
	}
}
