/*
 * Runs playback as a started Android service that cannot be bound, acting on the action string of
 * each intent it receives. onCreate builds the player controller and a ControlMediaService,
 * registers receivers for connectivity and phone-state broadcasts, creates a Wi-Fi lock and goes
 * foreground with a welcome notification. The "play" and "recordPrepar" actions read the shared
 * MediaDateUtil for the URL, start time and live flag, then seek, set the URL and prepare. "play"
 * also refreshes the notification and writes the play record. destoryDo tears everything down and
 * kills the whole application; both the "destoryApp" action and onDestroy call it.
 */
package com.mirono.vooleradio.media;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.webkit.URLUtil;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.media.interfac.NetStateBackInterface;
import com.mirono.vooleradio.media.interfac.PlayControlInterface;
import com.mirono.vooleradio.media.interfac.ViewControlInterface;
import com.mirono.vooleradio.playrecord.MoreRecordFragment;
import com.mirono.vooleradio.playrecord.PlayRecord;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.util.ToastUtils;

import java.io.File;

public class MediaService extends Service {

	/**
	 * Every action goes through this controller; destoryDo sets it to null.
	 */
	private PlayControlInterface controlImpl;

	/**
	 * The controller supplies this receiver through getRec, so getRec must return a
	 * PlayControlImpl.PhoneStatRec or the cast throws.
	 */
	private PlayControlImpl.PhoneStatRec phoneStatRec;
	private NetStateReceiver netStateReceiver;

	private WifiManager.WifiLock mWifiLock;

	/**
	 * Refreshed from MediaDateUtil.getDate() on every onStartCommand that carries an action.
	 */
	private MediaDateUtil dateUtil;

	private ControlMediaService controlMediaService;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		// The controller must exist before setStateReceiver, which takes its receiver from it, and
		// before the network callback can call stop on it.
		controlImpl = new PlayControlImpl();
		controlMediaService = new ControlMediaService(getApplicationContext());
		setNetReceiver();
		setStateReceiver();
		setWIFI();
		startNotification();
		System.out.println("create service");
	}

	// 设置无线锁
	private void setWIFI() {
		mWifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE))
				.createWifiLock("My_Wifi");
		// Without reference counting, a single release frees the lock however many times it was
		// acquired.
		mWifiLock.setReferenceCounted(false);
	}

	private void setNetReceiver() {
		// Runs when NetStateReceiver sees the network drop after being available: it shows a
		// toast, stops playback and saves the play record.
		netStateReceiver = new NetStateReceiver(new NetStateBackInterface() {

			@Override
			public void noNetDo() {
				ToastUtils.showToast(getApplicationContext(), getResources()
						.getString(R.string.netBreak_toast));
				controlImpl.stop();
				controlMediaService.write2PlayRecord();

			}
		});
		IntentFilter filter = new IntentFilter();
		// This literal equals ConnectivityManager.CONNECTIVITY_ACTION, the action NetStateReceiver
		// checks.
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(netStateReceiver, filter);
	}

	private void setStateReceiver() {
		phoneStatRec = (PlayControlImpl.PhoneStatRec) controlImpl.getRec();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PHONE_STATE");
		registerReceiver(phoneStatRec, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Nothing to do without an action, and START_NOT_STICKY keeps the system from restarting
		// the service with a null intent.
		if (intent == null || intent.getAction() == null) {
			return START_NOT_STICKY;
		}
		String action = intent.getAction();
		System.out.println("action:" + action);
		dateUtil = MediaDateUtil.getDate();
		if (action.equals("begin")) {
			controlImpl.createPlayService();
		} else if (action.equals("play")) {
			// The flags are set before the URL is checked, so each failure path goes through
			// errorPlayDo to undo them.
			controlImpl.setRetry(true);
			ControlMediaService.setPlayActivityShowFlag(true);
			ControlMediaService.setNoPlay(false);
			System.out.println("dateurl:" + dateUtil.getPlayUrl());
			if (dateUtil.getPlayUrl() != null) {
				String tempUrl = dateUtil.getPlayUrl();
				// A URL starting with "http" (so "https" too) must pass URLUtil.isValidUrl;
				// anything else is treated as a local file path that must exist.
				if (tempUrl.startsWith(HTTP_HEAD)) {
					if (URLUtil.isValidUrl(tempUrl)) {
						System.out.println("dateurl:seek:"
								+ dateUtil.getStartTime());
						// The start time is the default seek. For items whose getiAD is not 1, a
						// non-empty numeric value from StatisticsDataUtil.getTmpC overrides it,
						// e.g. start time 0 and "1500" gives seek 1500. A parse failure is caught
						// and leaves the start time in place.
						controlImpl.setSeek(dateUtil.getStartTime());
						try {
							if (dateUtil.getiAD() != 1) {
								String sTmpC = StatisticsDataUtil.getTmpC(getApplicationContext(), dateUtil.getInfoBean().getPlayUrl());
								if(sTmpC!=null&&!sTmpC.equals(""))
								{
									int isTmp = Integer.parseInt(sTmpC);
									controlImpl.setSeek(isTmp);
								}
									
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						controlImpl.setPlayUrl(dateUtil.getPlayUrl(),
								dateUtil.playIsLive());
						controlImpl.prepare(true);
						sendPlayNotification();
						controlMediaService.write2PlayRecord();
					} else {
						errorPlayDo();
					}
				} else {
					File file = new File(tempUrl);
					if (file.exists()) {
						controlImpl.setSeek(dateUtil.getStartTime());
						controlImpl.setPlayUrl(dateUtil.getPlayUrl(),
								dateUtil.playIsLive());
						controlImpl.prepare(true);
						sendPlayNotification();
						controlMediaService.write2PlayRecord();
					} else {
						errorPlayDo();
					}
				}

			} else {

				errorPlayDo();

			}

		} else if (action.equals("pause")) {
			System.out.println("st:pause1:" + 0);
			sendPlayNotification();
			// Retry is set to the opposite of the current playing state before pause toggles it:
			// pausing a playing stream turns retry off, and resuming turns it on.
			if (controlImpl.isplay()) {
				controlImpl.setRetry(false);
			} else {
				controlImpl.setRetry(true);
			}

			controlImpl.pause();

			controlMediaService.write2PlayRecord();
			System.out.println("st:pause2:" + 0);
		} else if (action.equals("next")) {
			// "next" does nothing on the last item; "pre" has no such check here.
			if (!(MediaDateUtil.getDate().isLast())) {
				controlImpl.nextPlay(dateUtil);
				controlMediaService.write2PlayRecord();
				sendPlayNotification();
			}
		} else if (action.equals("pre")) {

			controlImpl.prePlay(dateUtil);
			controlMediaService.write2PlayRecord();
			sendPlayNotification();
		} else if (action.equals("stop")) {
			System.out.println("st:stopstop");
			controlImpl.setRetry(false);
			controlImpl.stop();
			controlMediaService.write2PlayRecord();
		} else if (action.equals("update")) {
			controlImpl.upDateView();
		} else if (action.equals("recordPrepar")) {
			// Same URL checks as "play", but without the stored-seek override or a retry change.
			// It calls prepare(false) and sends no notification and writes no record.
			ControlMediaService.setPlayActivityShowFlag(true);
			ControlMediaService.setNoPlay(false);
			if (dateUtil.getPlayUrl() != null) {
				String tempUrl = dateUtil.getPlayUrl();
				if (tempUrl.startsWith(HTTP_HEAD)) {
					if (URLUtil.isValidUrl(tempUrl)) {
						controlImpl.setSeek(dateUtil.getStartTime());
						controlImpl.setPlayUrl(dateUtil.getPlayUrl(),
								dateUtil.playIsLive());
						controlImpl.prepare(false);
					} else {
						errorPlayDo();
					}
				} else {
					File file = new File(tempUrl);
					if (file.exists()) {
						controlImpl.setSeek(dateUtil.getStartTime());
						controlImpl.setPlayUrl(dateUtil.getPlayUrl(),
								dateUtil.playIsLive());
						controlImpl.prepare(false);
					} else {
						errorPlayDo();
					}

				}
			} else {

				errorPlayDo();

			}
		} else if (action.equals("destoryApp")) {
			System.out.println("st:destory");
			controlImpl.setRetry(false);
			destoryDo();
		} else if (action.equals("cleanPlay")) {
			clean();
		} else if (action.equals("cleanNotify")) {
			// Only removes the foreground notification; the service and playback keep running.
			stopForeground(true);
		}
		return START_NOT_STICKY;
	}

	/**
	 * Stops playback, marks that nothing is playing, deletes play records titled "下载文件", then
	 * clears the shared MediaDateUtil and the view state.
	 */
	private void clean() {
		controlImpl.stop();
		ControlMediaService.setNoPlay(true);
		ControlMediaService.setPlayActivityShowFlag(false);
		new PlayRecord(getApplicationContext()).delectFromTitle("下载文件");
		MoreRecordFragment.flush();
		MediaDateUtil.getDate().clean();
		ViewControlInterface control = new ViewControlImpl();
		control.clean();

	}

	/**
	 * Only resets the flags; no playback is started.
	 */
	private void errorPlayDo() {
		ControlMediaService.setPlayActivityShowFlag(false);
		ControlMediaService.setNoPlay(true);
	}

	private void startNotification() {
		PlayNotification pNotification = new PlayNotification();
		// sendPlayNotification uses the same id, so its notifications replace this one rather than
		// adding another.
		startForeground(1999999, pNotification.sendWelcome(getApplicationContext()));
	}

	private void sendPlayNotification() {
		PlayNotification pNotification = new PlayNotification();
		// With no current info bean the notification is left unchanged.
		if (MediaDateUtil.getDate() != null
				&& MediaDateUtil.getDate().getInfoBean() != null) {
			String tempName = MediaDateUtil.getDate().getInfoBean()
					.getPlayName();
			startForeground(1999999,pNotification.sendPlayName(getApplicationContext(),
					tempName));
		}

	}

	private static final String HTTP_HEAD = "http";

	@Override
	public void onDestroy() {
		// destoryDo sets the receivers and controller to null, so a second run skips unregistering
		// and stopping them.
		destoryDo();
	}

	private void destoryDo() {
		stopForeground(true);
		// The record is written only while something is playing. The cast requires the application
		// class to be PlayApp.
		if (!ControlMediaService.isNoPlay()) {
			controlMediaService
					.write2PlayRecord((PlayApp) getApplication());
		}
		// Each teardown step has its own try so a failure, such as unregistering a receiver that
		// is not registered, does not skip the later steps.
		try {
			if (phoneStatRec != null)
				unregisterReceiver(phoneStatRec);
			phoneStatRec = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (netStateReceiver != null)
				unregisterReceiver(netStateReceiver);
			netStateReceiver = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		mWifiLock.release();
		try {
			if (controlImpl != null) {
				controlImpl.stop();
				controlImpl.destory();
			}
			controlImpl = null;
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		try {
			stopSelf();
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		// Clearing the activity stack and killing the application makes this a full app exit, not
		// just a service stop.
		ActivityStack.getInstance().removeAll();
		try {
			ActivityStack.getInstance().killApplication();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
