/*
 * Sends playback commands to MediaService as explicit Intents whose action is one of the string
 * constants below. It also moves playlist data between the MediaViewBean cached in the PlayApp
 * application object and the shared MediaDateUtil instance. A caller normally hands a bean to
 * setDateList, which copies the list, start index and seek position into MediaDateUtil, and then
 * issues a command such as startPlay. The view-binding methods register widgets with the ViewBox
 * and VolumeControl singletons. write2PlayRecord copies the current index and position back into
 * the bean before saving a play record. noPlay, playActivityShowFlag and stateInterface are
 * static, so every instance shares them.
 */
package com.mirono.vooleradio.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirono.download2.DownloadTaskManager;
import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.index.PlayActivity;
import com.mirono.vooleradio.media.interfac.PlayStateInterface;
import com.mirono.vooleradio.media.playInfoBean.PlayInfoBean;
import com.mirono.vooleradio.media.playInfoBean.PlayNowBean;
import com.mirono.vooleradio.mediaui.bean.LocalMediaBean;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;
import com.mirono.vooleradio.mediaui.bean.RadioTimeBean;
import com.mirono.vooleradio.pane.kankan.wheel.widget.WheelView;
import com.mirono.vooleradio.playrecord.MoreRecordFragment;
import com.mirono.vooleradio.playrecord.PlayRecord;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过Intent向MediaService发送播放控制指令，并维护播放数据与视图绑定
 */
public class ControlMediaService {

	/** 播放 **/
	public static final String PLAY_INTENT = "play";
	/** 暂停 **/
	public static final String PAUSE_INTENT = "pause";
	/** 停止 **/
	public static final String STOP_INTENT = "stop";
	/** 直接跳转 **/
	public static final String MOVE_TO_INTENT = "moveTo";

	/** 上一首 **/
	public static final String PRE_INTENT = "pre";

	/** 下一首 **/
	public static final String NEXT_INTENT = "next";

	/** 开始注册 **/
	public static final String BEGIN_INTENT = "begin";
	/** 初始化Views2 **/
	public static final String INTENT_UPDATE = "update";
	/** 初始化录制 **/
	public static final String RECORD_PREPAR = "recordPrepar";

	/** 中定播放并且通知栏为Clean状态 **/
	public static final String CLEAN_PLAY = "cleanPlay";

	/** 中定播放并且通知栏为Clean状态 **/
	public static final String CLEAN_NOTIFY = "cleanNotify";
	/** 销毁应用 **/
	public static final String DESTORY_APP = "destoryApp";
	public static final String DL_STRING = "下载文件";

	/**
	 * Shared by all instances and only stored and returned here.
	 */
	private static PlayStateInterface stateInterface;

	/**
	 * Every command is built from and started through this context, so it must be set before any
	 * command method runs; the no-argument constructor leaves it unset until setContext is called.
	 */
	private Context context;

	/**
	 * Read by onlyShowPlayActivity; while it is false, the play screen is never opened from there.
	 */
	private static boolean playActivityShowFlag = false;

	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	public void setContext(Context mcontext) {
		context = mcontext;
	}

	/**
	 * Prefers the given context and otherwise falls back to the application context of the top
	 * activity; if both are null, context stays null.
	 */
	public ControlMediaService(Context mcontext) {
		if (mcontext != null) {
			context = mcontext;
		} else if (ActivityStack.getInstance().theLastActivity() != null) {
			context = ActivityStack.getInstance().theLastActivity()
					.getApplicationContext();
		}
	}

	public ControlMediaService() {
	}

	/**
	 * @return the playActivityShowFlag
	 */
	public static boolean isPlayActivityShowFlag() {
		return playActivityShowFlag;
	}

	/**
	 * 当Notify仅仅开启ReadIP界面的时候 设置Flag
	 * 
	 * @param cplayActivityShowFlag
	 *            the playActivityShowFlag to set
	 */
	public static void setPlayActivityShowFlag(boolean cplayActivityShowFlag) {
		playActivityShowFlag = cplayActivityShowFlag;
	}

	/**
	 * @return the stateInterface
	 */
	public static PlayStateInterface getStateInterface() {
		return stateInterface;
	}

	/**
	 * @param cstateInterface
	 *            the stateInterface to set
	 */
	public static void setStateInterface(PlayStateInterface cstateInterface) {
		stateInterface = cstateInterface;
	}

	public static boolean isNoPlay() {
		return noPlay;
	}

	/**
	 * 标志位 设置是否处于无数据状态
	 * 
	 * @param noPlay
	 *            the noPlay to set
	 */
	public static void setNoPlay(boolean noPlay) {
		ControlMediaService.noPlay = noPlay;
	}

	/**
	 * Starts true, so pausePlay sends nothing until setNoPlay(false) has been called.
	 */
	private static boolean noPlay = true;

	/**
	 * 设置当前直播节目名称
	 */
	public void setLivePlayName(String liveNowName) {
		// Reaches PlayApp through the top activity; nothing changes if there is no activity or no
		// cached bean.
		Activity mActivity = ActivityStack.getInstance().theLastActivity();
		PlayApp app = null;
		if (mActivity != null) {
			app = (PlayApp) mActivity.getApplication();
		}
		if (app != null && app.getMediaViewBean() != null) {
			MediaViewBean bean = app.getMediaViewBean();
			bean.setLiveNowName(liveNowName);
			app.setMediaViewBean(bean);
		}
	}

	/**
	 * 开始播放指定对应序列的对象 单个播放
	 */
	public void playItem(int playItemNumber, Context c) {
		MediaDateUtil mDate = MediaDateUtil.getDate();
		if (mDate.getArrayList() != null) {
			int totalNumber = mDate.getArrayList().size();
			// Only an index below the list size is played and an empty list is rejected; for a
			// list of 5, index 4 plays while 5 only logs an error.
			if (playItemNumber < totalNumber && totalNumber > 0) {

				// 将该指针所指向的对象抽取
				mDate.setPlayItemNumber(playItemNumber);
				// Reset to zero so the chosen item starts from its beginning rather than from a
				// seek position left by the previous item.
				mDate.setStartTime(0);
				startPlay();
				// 开始播放
				// 开始通知跳转
				PlayActivity.startPlayActivity((Activity) c);

			} else {
				Log.e("ControlMediaService-playItem", "in playItemNumber error");
			}
		} else {
			Log.e("ControlMediaService-playItem", "in playItemNumber error");
		}
	}

	/*
	 * 播放信息设置 定义缓存MediaViewBean 提供更新形式 从业务层在进行信息的交互行为 成为非直观信息
	 * MediaViewBean为单一信息的标准信息存储对象
	 * MediaDateUtil 为实际的播放信息存储对象,视Bean的数据确定
	 */

	/**
	 * 继承Application的数据交互模式
	 * 
	 * 采用业务数据层的数据缓存 首先将 mediaBean传递到 业务层Application中 然后针对两种形式的业务逻辑数据进行转换。 1.对于
	 * Mediabean中集合的历史动作形式。2.对于实际WriteRecord的动作.
	 */
	public void setDateList(MediaViewBean bean, Activity activity) {
		PlayApp app = (PlayApp) activity.getApplication();
		// Runs first so that MediaDateUtil already holds the new list and index when the same
		// singleton and bean are stored on the application.
		saveDateList(bean);
		// 不可避免的静态动作
		app.setDateUtil(MediaDateUtil.getDate());
		app.setMediaViewBean(bean);
	}

	/**
	 * 更新业务层Bean
	 */
	public void tmpSaveDateList(MediaViewBean bean, Activity activity) {
		PlayApp app = (PlayApp) activity.getApplication();
		// Replaces only the cached bean; the MediaDateUtil list and index are left as they were.
		app.setMediaViewBean(bean);
	}

	/**
	 * 缓存数据静态化
	 * 
	 * @param bean
	 */
	public void saveDateList(MediaViewBean bean) {
		// 本地文件
		if (bean.getLocalMediaList() != null
				&& bean.getLocalMediaList().size() != 0) {
			// Local branch: builds a new list from each LocalMediaBean's info bean and tags every
			// entry with the play type "local".
			ArrayList<PlayInfoBean> list = new ArrayList<PlayInfoBean>();
			for (int i = 0; i < bean.getLocalMediaList().size(); i++) {
				LocalMediaBean localMediaBean = bean.getLocalMediaList().get(i);
				PlayInfoBean infoBean = localMediaBean.getInfoBean();
				infoBean.setPlayType("local");
				list.add(infoBean);
			}
			// 收到播放下标和播放的实际seek参数
			MediaDateUtil.getDate().setPlayItemNumber(
					bean.getStartPlayNumber());
			MediaDateUtil.getDate().setStartTime(bean.getStartPlayPos());

			MediaDateUtil.getDate().setArrayList(list);
			MediaDateUtil.getDate().setPicUrl(bean.getPicUrl());
		} else {
			// 网络处理
			if (bean.getPlayList() != null) {
				// Network branch; when the bean carries no playlist, the list already held by
				// MediaDateUtil stays in place.
				MediaDateUtil.getDate().setArrayList(
						(ArrayList<PlayInfoBean>) bean.getPlayList());
			}
			// 广告标志 1为AD 0为非AD
			if (bean.getId().equals("no_id_guanggao")) {
				MediaDateUtil.getDate().setiAD(1);
			} else {
				MediaDateUtil.getDate().setiAD(0);
			}
			MediaDateUtil.getDate().setPicUrl(bean.getPicUrl());
			// 收到播放下标和播放的实际seek参数
			MediaDateUtil.getDate().setPlayItemNumber(
					bean.getStartPlayNumber());
			MediaDateUtil.getDate().setStartTime(bean.getStartPlayPos());
			// The schedule is only turned into a name list when present, and then getLiveDetails
			// must not be null.
			if (bean.getRadioTimeList() != null) {
				getPlayNowBean(bean.getLiveDetails().getLiveName(),
						bean.getRadioTimeList());
			}
		}
	}

	/**
	 * 写入播放记录
	 */
	public void write2PlayRecord() {
		Activity activity = ActivityStack.getInstance().theLastActivity();
		if (activity != null) {
			PlayRecord playRecord = new PlayRecord(getContext());
			PlayApp app = (PlayApp) activity.getApplication();
			MediaDateUtil dateUtil = MediaDateUtil.getDate();
			// 非空处理
			if (dateUtil != null && app.getMediaViewBean() != null) {
				MediaViewBean bean1 = app.getMediaViewBean();
				bean1.setStartPlayNumber(dateUtil.getPlayItemNumber());
				// Defaults to the stored start time and is replaced by the current item's PlayTime
				// parsed as an integer unless it is empty or a single space; "125" gives 125, and
				// non-numeric text makes parseInt throw.
				int temp = dateUtil.getStartTime();
				if (dateUtil.getInfoBean() != null
						&& dateUtil.getInfoBean().getPlayTime() != null) {
					if (!dateUtil.getInfoBean().getPlayTime().equals("")
							&& !dateUtil.getInfoBean().getPlayTime().equals(" ")) {
						temp = Integer
								.parseInt(dateUtil.getInfoBean().getPlayTime());
					} else {
						Log.e("", "");
					}
					bean1.setStartPlayPos(temp);
					// Local downloads only have their title renamed and no record is written;
					// network playback writes the record, and the record list is flushed in both
					// cases.
					if (bean1.getLocalMediaList() != null) {
						bean1.setTitleName(DL_STRING);
					} else {
						playRecord.writeRecord(bean1);
					}
					MoreRecordFragment.flush();
				}
			}
		}

	}

	/**
	 * 数据回调动作
	 */
	public void write2PlayRecord(PlayApp mApp) {
		// Same steps as the no-argument version, but the caller supplies the application, so no
		// activity needs to be on the stack.
		PlayRecord playRecord = new PlayRecord(getContext());
		PlayApp app = mApp;
		MediaDateUtil dateUtil = MediaDateUtil.getDate();
		// 非空处理
		if (dateUtil != null && app.getMediaViewBean() != null) {
			MediaViewBean bean1 = app.getMediaViewBean();

			bean1.setStartPlayNumber(dateUtil.getPlayItemNumber());
			int temp = dateUtil.getStartTime();
			if (dateUtil.getInfoBean() != null
					&& dateUtil.getInfoBean().getPlayTime() != null) {
				if (!dateUtil.getInfoBean().getPlayTime().equals("")
						&& !dateUtil.getInfoBean().getPlayTime().equals(" ")) {
					temp = Integer
							.parseInt(dateUtil.getInfoBean().getPlayTime());
				} else {
					Log.e("", "");
				}
				bean1.setStartPlayPos(temp);

				if (bean1.getLocalMediaList() != null) {
					bean1.setTitleName(DL_STRING);
				} else {
					playRecord.writeRecord(bean1);
				}
				MoreRecordFragment.flush();
			}
		}
	}

	/**
	 * 更新Bean
	 */
	public void upDateMediaBean() {
		// Copies the singleton's current list back into the cached bean, for example after items
		// were removed from it.
		Activity activity = ActivityStack.getInstance().theLastActivity();
		if (activity != null) {
			PlayApp app = (PlayApp) activity.getApplication();
			if (app != null) {
				MediaViewBean bean = app.getMediaViewBean();
				if (bean != null) {
					bean.setPlayList(MediaDateUtil.getDate().getArrayList());
					app.setMediaViewBean(bean);
				}
			}

		}
	}

	/**
	 * Each schedule entry becomes a PlayNowBean named "lname-program"; lname "News" with program
	 * "Morning" gives "News-Morning". A null or empty schedule stores null and clears the previous
	 * name list.
	 */
	public void getPlayNowBean(String lname, List<RadioTimeBean> timeBeans) {
		ArrayList<PlayNowBean> list = null;
		if (timeBeans != null && timeBeans.size() != 0) {
			list = new ArrayList<PlayNowBean>();
			/** 静态化播放名称Time单链 并且实现转换直播名字 */
			for (int i = 0; i < timeBeans.size(); i++) {
				PlayNowBean bean = new PlayNowBean();
				bean.setStartTime(timeBeans.get(i).getStartTime());
				bean.setEndTime(timeBeans.get(i).getEndTime());
				bean.setPlayName(lname + "-" + timeBeans.get(i).getPlayNowName());
				list.add(bean);
			}

		}
		MediaDateUtil.getDate().setPlayNameList(list);
	}

	/**
	 * 设置进度条和按钮状态，及播放信息。
	 * 
	 * @param playWhere
	 *            当前播放时间
	 * @param playTotal
	 *            总时间
	 * @param seekBar
	 * @param buttonStyle
	 *            按钮状态
	 * @param playName
	 *            当前播放信息，若为空则不处理。
	 */
	public void setTextViewOrSeekBar(TextView playWhere, TextView playTotal,
			TextView text2, SeekBar seekBar, int buttonStyle,
			ImageView imageView, TextView playName) {
		// Each non-null view is registered with ViewBox and null ones are skipped; the update
		// intent is then sent so the service can fill the registered views.
		if (playWhere != null) {
			ViewBox.getInstance().setSimple(playWhere);
		}
		if (playTotal != null) {
			ViewBox.getInstance().setSimple(playTotal);
		}
		if (text2 != null) {
			ViewBox.getInstance().setComplexText(text2);
		}
		if (seekBar != null) {
			ViewBox.getInstance().setSeekBar(seekBar);
		}
		if (imageView != null) {
			ViewBox.getInstance().setPlayImage(buttonStyle, imageView);
		}
		setPlayNameObject(playName);
		intentUpdate();
	}

	/**
	 * 设置轮盘控制器
	 */
	public void setWheel(WheelView wheel) {
		ViewBox.getInstance().setWheel(wheel);
	}

	/**
	 * 文本对象 形式
	 * 
	 * @param playName
	 */
	public void setPlayNameObject(TextView playName) {
		if (playName != null) {
			ViewBox.getInstance().setEachName(playName);
		}
	}

	public void setOtherPlayName(TextView playName) {
		if (playName != null) {
			ViewBox.getInstance().setOtherName(playName);
		}
	}

	/**
	 * 主持人name 处理
	 * 
	 */
	public void setComperNameObject(TextView comperName) {
		if (comperName != null) {
			ViewBox.getInstance().setEachComperName(comperName);
		}
	}

	/**
	 * 设置 音量调节控件 for popWindow
	 * 
	 * @param imageView
	 *            主动静默 view
	 */
	public void setVolumeControl(ImageView imageView, Context mcontext) {
		// The context is set before the view is attached and initVolumeView runs.
		VolumeControl.getVolumControl().setContext(mcontext);
		VolumeControl.getVolumControl().setImagView2VolumeControl(imageView);
		VolumeControl.getVolumControl().initVolumeView();
	}

	/**
	 * 音量控制器，自动静默
	 * 
	 * @param mcontext
	 */
	public void setVolumeControl(Context mcontext) {
		VolumeControl.getVolumControl().setContext(mcontext);
		VolumeControl.getVolumControl().initVolumeView();
	}

	/**
	 * 恢复音量
	 * 
	 */
	public void setVolume(boolean flag, boolean isTouch) {
		VolumeControl.getVolumControl().setVolumeNormal(flag, isTouch);
	}

	/**
	 * 设置恢复静音状态
	 */
	public void setClean() {
		VolumeControl.getVolumControl().setVolumeSilence();
	}

	/**
	 * 开始服务的接口调用方法
	 */
	public void beginService() {
		// The command methods below differ only in the action they put on the Intent.
		intentToService(getIntent().setAction(BEGIN_INTENT));
	}

	public void startPlay() {
		intentToService(getIntent().setAction(PLAY_INTENT));
	}

	/**
	 * 暂停播放 仅在有播放数据时发送
	 */
	public void pausePlay() {
		// Uses the shared noPlay flag, so a pause is sent only after some caller has marked that
		// playback data exists.
		if (!isNoPlay()) {
			intentToService(getIntent().setAction(PAUSE_INTENT));
		}
	}

	public void stopPlay() {
		intentToService(getIntent().setAction(STOP_INTENT));
	}

	public void movePlay() {
		intentToService(getIntent().setAction(MOVE_TO_INTENT));
	}

	public void prePlay() {
		// isFirst is true at index 0; there a toast is shown and no intent is sent.
		if (!MediaDateUtil.getDate().isFirst()) {
			// 当不是第一个的时候才去执行 否则直接提示
			intentToService(getIntent().setAction(PRE_INTENT));
		} else {
			ToastUtils.showToast(getContext(), getContext().getResources()
					.getString(R.string.pre_toast));
		}
	}

	/**
	 * Same as prePlay, but it reports whether the command was sent.
	 */
	public boolean prePlayEx() {
		boolean result = false;
		if (!MediaDateUtil.getDate().isFirst()) {
			// 当不是第一个的时候才去执行 否则直接提示
			intentToService(getIntent().setAction(PRE_INTENT));
			result = true;
		} else {
			ToastUtils.showToast(getContext(), getContext().getResources()
					.getString(R.string.pre_toast));
		}
		return result;
	}

	public void nextPlay() {
		// isLast is also true for a null or empty list, so next is refused when there is nothing
		// to play.
		if (!MediaDateUtil.getDate().isLast()) {
			// 当不是最后一个的时候才去执行 否则直接提示
			intentToService(getIntent().setAction(NEXT_INTENT));

		} else {
			ToastUtils.showToast(getContext(), getContext().getResources()
					.getString(R.string.next_toast));
		}

	}

	public boolean nextPlayEx() {
		// Same as nextPlay, but it returns true only when the intent was sent.
		boolean result = false;
		if (!MediaDateUtil.getDate().isLast()) {
			// 当不是最后一个的时候才去执行 否则直接提示
			intentToService(getIntent().setAction(NEXT_INTENT));
			result = true;
		} else {
			ToastUtils.showToast(getContext(), getContext().getResources()
					.getString(R.string.next_toast));
		}
		return result;
	}

	/**
	 * 录制准备阶段 只能从Mediabean L层能够确定 name
	 */
	public void recordPlay() {
		intentToService(getIntent().setAction(RECORD_PREPAR));
	}

	/**
	 * 对于ViewUpdateInfo 起始UI数据更新含有具体DLSeek 和Total信息
	 */
	public void intentUpdate() {
		intentToService(getIntent().setAction(INTENT_UPDATE));
	}

	public void cleanPlay() {
		intentToService(getIntent().setAction(CLEAN_PLAY));
	}

	public void cleanNotify() {
		intentToService(getIntent().setAction(CLEAN_NOTIFY));
	}

	public void destoryApp() {
		// Downloads are stopped before the destroy command reaches the service.
		stopDownLoad();
		intentToService(getIntent().setAction(DESTORY_APP));
	}

	// 关闭应用时，停止下载
	private void stopDownLoad() {
		DownloadTaskManager.getInstance(getContext()).stopLoadingTask();
	}

	private void intentToService(Intent intent) {
		context.startService(intent);
	}

	private Intent getIntent() {
		// A fresh explicit Intent aimed at MediaService, built from the current context.
		return new Intent(context, MediaService.class);
	}

	/**
	 * 仅在已有播放状态且允许显示时打开播放界面 状态为1时只提示 其余情况提示无播放内容
	 */
	public void onlyShowPlayActivity(Activity mActivity) {
		// A playState of 0 or a false flag shows bottom_bt_toast, a state of 1 shows
		// bottom_bt_toast2, and any other state opens PlayActivity.
		if (PlayControlImpl.playState != 0
				&& isPlayActivityShowFlag()) {
			if (PlayControlImpl.playState == 1) {
				ToastUtils.showToast(mActivity.getApplicationContext(),
						mActivity.getResources()
								.getString(R.string.bottom_bt_toast2));
			} else {
				PlayActivity.startPlayActivity(mActivity);
			}
		} else {
			ToastUtils.showToast(mActivity.getApplicationContext(),
					mActivity.getResources()
							.getString(R.string.bottom_bt_toast));
		}

	}
}
