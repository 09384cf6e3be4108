package com.mirono.vooleradio.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import com.google.gson.Gson;
import com.mirono.vooleradio.index.SettingManager;
import com.mirono.vooleradio.media.PlayNotification;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.util.tools.ErrorToastInterface;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推送服务（进程 :PushService）：定时向服务器取推送消息，在通知栏显示；
 * "接收推送"关闭时不取。
 */
public class PushService extends Service {
	public static final String TAG = PushService.class.getName();
	private static final String PUSH_URL = "http://xml3.radio.example/json/push_page.do";
	/** 取推送的间隔 */
	private static final long PUSH_TIME = 10 * 60 * 1000;
	/** 已显示过的推送 id（",id1,id2,"） */
	private static final String PUSH_SHOW_ID = "pushshowid";

	private Handler handler = new Handler();
	private Runnable pushRunnable = new Runnable() {
		@Override
		public void run() {
			getPush();
			handler.postDelayed(this, PUSH_TIME);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler.post(pushRunnable);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(pushRunnable);
		sendBroadcast(new Intent("com.mirono.vooleradio.protectpush"));
		super.onDestroy();
	}

	private void getPush() {
		if (!SettingManager.isPush(this)) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("openid", StatisticsDataUtil.getPushOpenCode(this));
		HttpLoad.getInstanace(this).requestString(map, PUSH_URL, new IntenerBackInterface<String>() {

			@Override
			public void nomalBack(String result) {
				showPush(result);
			}

			@Override
			public void errorBack(String error) {
			}
		}, TAG, new ErrorToastInterface() {

			@Override
			public void showErrorToast(Context context, String errorString) {
			}
		});
	}

	private void showPush(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (!"0".equals(jsonObject.getString("ResultCode"))) {
				return;
			}
			SharedPreferences preferences = getSharedPreferences(StatisticsDataUtil.PUSH_SPNAME, 0);
			String showIds = preferences.getString(PUSH_SHOW_ID, ",");
			JSONArray data = jsonObject.getJSONArray("data");
			Gson gson = new Gson();
			for (int i = 0; i < data.length(); i++) {
				PushBean pushBean = gson.fromJson(data.getJSONObject(i).toString(), PushBean.class);
				if (showIds.contains("," + pushBean.getId() + ",")) {
					continue;
				}
				new PlayNotification().sendPush(this, pushBean, pushBean.getId().hashCode());
				showIds += pushBean.getId() + ",";
			}
			preferences.edit().putString(PUSH_SHOW_ID, showIds).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
