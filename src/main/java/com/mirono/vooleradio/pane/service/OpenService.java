package com.mirono.vooleradio.pane.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

public class OpenService extends Service {

	private static final long CHECK_PROTIME = 0x2710L;

	private AlarmManager mProgramTimer;
	private PendingIntent mProgramPendingIntentTimer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			String action = intent.getAction();
			onCloseAll();
			if (action == null) {
				onOpen();
				System.out.println("hp:action:open");
			} else {
				System.out.println("hp:action:close");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		onCloseAll();
		super.onDestroy();
	}

	public void onOpen() {
		long checkTime = SystemClock.elapsedRealtime();
		mProgramTimer = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		mProgramPendingIntentTimer = PendingIntent.getBroadcast(this, 0, new Intent(
				"com.mirono.vooleradio.pane.service.OpenService"),
				PendingIntent.FLAG_UPDATE_CURRENT);
		mProgramTimer.setInexactRepeating(
				AlarmManager.ELAPSED_REALTIME_WAKEUP, checkTime, CHECK_PROTIME,
				mProgramPendingIntentTimer);
	}

	public void onCloseAll() {
		if (mProgramTimer == null) {
			mProgramTimer = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		}
		if (mProgramPendingIntentTimer == null) {
			mProgramPendingIntentTimer = PendingIntent.getBroadcast(this, 0, new Intent(
					"com.mirono.vooleradio.pane.service.OpenService"),
					PendingIntent.FLAG_NO_CREATE);
		}
		if (mProgramTimer != null && mProgramPendingIntentTimer != null) {
			mProgramTimer.cancel(mProgramPendingIntentTimer);
		}
		mProgramPendingIntentTimer = null;
		mProgramTimer = null;
	}
}
