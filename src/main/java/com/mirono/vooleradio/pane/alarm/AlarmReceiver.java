/*
 * Handles the alarm broadcast: it builds a stamp string for the current minute, loads the stored
 * alarms and runs the first one whose repeat code and time match now. A matched alarm either
 * starts playback at once through the media service, when an app screen is already up, or is
 * passed to the alarm store and the start screen is launched in a new task. Whether the app is up
 * is read from a static field on BaseActivity.
 */
package com.mirono.vooleradio.pane.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.index.StartActivity;
import com.mirono.vooleradio.media.ControlMediaService;
import com.mirono.vooleradio.util.ToastUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 闹钟广播回调
 * 
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only a broadcast with exactly this action string is handled; any other action is
		// ignored.
		if (intent.getAction().equals("com.mirono.vooleradio.pane.alarm.AlarmReceiver")) {
			System.out.println("time receive:com.mirono.vooleradio.pane.alarm.AlarmReceiver");
			updateData(context);
			System.out.println("time receive over");
		}
	}

	/**
	 * 回调数据解析，判断是否执行
	 * @param context
	 */
	private void updateData(Context context) {
		long time = System.currentTimeMillis();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(time);
		int mYear = mCalendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so one is added to give 1 to 12.
		int mMouth = mCalendar.get(Calendar.MONTH) + 1;
		int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
		int mMinuts = mCalendar.get(Calendar.MINUTE);
		int WeekDay = mCalendar.get(Calendar.DAY_OF_WEEK);
		// Each field is zero-padded to two digits, with "|", "-", "+" and ":" as separators.
		// Because some checks below use indexOf, a stored time that is only a tail of this stamp,
		// such as hour and minute, matches on any day.
		String strTimeDate = String.format("%02d|%02d-%02d+%02d:%02d", mYear, mMouth, mDay, mHour, mMinuts);
		MyAlarmData db = new MyAlarmData();
		List<AlarmModel> AlarmModelList = db.getDBData();
		System.out.println("alarm:" + AlarmModelList.size());
		String strDayCode = "";
		boolean bWorkCode = false;
		// Maps DAY_OF_WEEK to codes 1 for Monday through 7 for Sunday; bWorkCode is set only for
		// Monday to Friday.
		switch (WeekDay) {
		case Calendar.SUNDAY:
			 strDayCode = "7";
			break;
		case Calendar.MONDAY:
			 strDayCode = "1";
			bWorkCode = true;
			break;
		case Calendar.TUESDAY:
			 strDayCode = "2";
			bWorkCode = true;
			break;
		case Calendar.WEDNESDAY:
			strDayCode = "3";
			bWorkCode = true;
			break;
		case Calendar.THURSDAY:
			strDayCode = "4";
			bWorkCode = true;
			break;
		case Calendar.FRIDAY:
			strDayCode = "5";
			bWorkCode = true;
			break;
		case Calendar.SATURDAY:
			strDayCode = "6";
			break;
		}
		System.out.println("day code:"+strDayCode);
		
		for (AlarmModel TmpAlarmModel : AlarmModelList) {
			String keyString = TmpAlarmModel.getTime();
			System.out.println("keyString:" + keyString+",every:"+TmpAlarmModel.getEveryDay()+",realtime:"+strTimeDate);
			// Codes "8" and "a8" fire every day, as soon as the stored time appears anywhere in
			// the stamp.
			if (TmpAlarmModel.getEveryDay().equals("8")||TmpAlarmModel.getEveryDay().equals("a8")) {
				if (strTimeDate.indexOf(keyString) != -1) {
					RunFun(TmpAlarmModel, context);
					// Breaking here means each broadcast runs at most one alarm, the first match
					// in list order.
					break;
				}
			} else if (TmpAlarmModel.getEveryDay().equals("9")||TmpAlarmModel.getEveryDay().equals("11")||TmpAlarmModel.getEveryDay().equals("a9")) {
				// Codes "9", "11" and "a9" need the whole stamp to be equal, so they fire only at
				// one exact minute.
				if (strTimeDate.equals(keyString)) {
					RunFun(TmpAlarmModel, context);
					break;
				}
			}else if (TmpAlarmModel.getEveryDay().equals(strDayCode)||TmpAlarmModel.getEveryDay().equals("a"+strDayCode)) {
				// The repeat code must equal today's day code, with or without a leading "a".
				if (strTimeDate.indexOf(keyString) != -1) {
					RunFun(TmpAlarmModel, context);
					break;
				}
			}else if (TmpAlarmModel.getEveryDay().equals("10")||TmpAlarmModel.getEveryDay().equals("a10")) {
				if (strTimeDate.indexOf(keyString) != -1){
					// Codes "10" and "a10" fire only on Monday to Friday.
					if(bWorkCode){
						RunFun(TmpAlarmModel, context);
						break;
					}
				}
				
			}
		}
	}

	/**
	 * 闹钟执行时处理函数
	 * @param tamodel
	 * @param context
	 */
	private void RunFun(AlarmModel tamodel, Context context) {
		if (tamodel != null) {
			System.out.println("run ...");
			//判断程序是否已经开启
			if (getRunningActivity()) {
				System.out.println("home run");
				ControlMediaService cms = new ControlMediaService(context);
				cms.saveDateList(tamodel.getMediaViewBean());
				cms.startPlay();
				// The toast is shown on the last activity in the stack; an exception there is
				// printed and does not undo the playback that has already started.
				try {
					//获取最后一个Activity
					if(tamodel.getEveryDay().indexOf("a") !=-1){
						// An "a" anywhere in the repeat code selects the alarm message; otherwise
						// the reservation message is shown.
						ToastUtils.showToast(ActivityStack.getInstance().theLastActivity(), "闹钟已开启!");	
					}else{
						ToastUtils.showToast(ActivityStack.getInstance().theLastActivity(), "您预约的节目已开启!");	
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				System.out.println("no pane run");
				// 执行预约操作
				MyAlarmData db = new MyAlarmData();
				// No playback is started on this branch; only the alarm's uid is handed to
				// setAlarmCallRun before the start screen opens.
				db.setAlarmCallRun(tamodel.getUid());
				Intent intent = new Intent(context, StartActivity.class);
				// A receiver context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to
				// start one from here.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * 检测程序是否已经运行
	 * @return
	 */
	private boolean getRunningActivity() {
		try {
			// The app counts as running when the static BaseActivity.START is non-null; otherwise,
			// or on an exception, false is returned.
			if (BaseActivity.START != null) {
				System.out.println("run pane true:" + BaseActivity.START);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("run pane error");
		}
		System.out.println("run pane error");
		return false;

	}
}
