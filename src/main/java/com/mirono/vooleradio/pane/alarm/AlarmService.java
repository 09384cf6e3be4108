/*
 * A started, unbindable service that schedules a repeating wake-up broadcast for the
 * "com.mirono.vooleradio.pane.alarm.AlarmReceiver" action. onCreate builds the AlarmManager and
 * PendingIntent once, and each onStartCommand schedules them again.
 */
package com.mirono.vooleradio.pane.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

public class AlarmService extends Service {
	
	/**
	 * 1 × 60 × 1000 = 60000 ms, used as both the first delay and the repeat interval.
	 */
	private static final long CHECK_TIME = 1 * 60 * 1000;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private PendingIntent mPendingIntentTimer;
	private AlarmManager mAlarmManagerTimer;

	@Override
	public void onCreate() {
		super.onCreate();

		mAlarmManagerTimer = (AlarmManager) getSystemService(ALARM_SERVICE);
		// With request code 0 and FLAG_UPDATE_CURRENT, each start reuses one PendingIntent, so a
		// new schedule replaces the old alarm instead of adding another.
		mPendingIntentTimer = PendingIntent.getBroadcast(this, 0, new Intent(
				"com.mirono.vooleradio.pane.alarm.AlarmReceiver"),PendingIntent.FLAG_UPDATE_CURRENT);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// elapsedRealtime keeps counting during sleep and ignores wall-clock changes, and delivery
		// is inexact, so the system may batch it.
		long triggerAtTime = SystemClock.elapsedRealtime() + CHECK_TIME;
		
		mAlarmManagerTimer.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, CHECK_TIME, mPendingIntentTimer);

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
