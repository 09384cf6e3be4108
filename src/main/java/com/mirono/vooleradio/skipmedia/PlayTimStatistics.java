/*
 * Collects a play-report parameter map and passes it to HttpLoad's requestString with
 * Config.UPLOADLOG_PATH. doPlayTimStatistics stores the given MediaViewBean in the shared bean
 * field first, and getParmater then reads it through the small getters. Each getter returns an
 * empty string when the bean or its value is null. Device and user fields come from Build,
 * SettingManager and the telephony service.
 */
package com.mirono.vooleradio.skipmedia;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.mirono.vooleradio.config.Config;
import com.mirono.vooleradio.index.SettingManager;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.util.tools.HttpLoad;

import java.util.HashMap;
import java.util.Map;

/**
 * 专门用于统计数据的类，提交播放统计用
 */
public class PlayTimStatistics {

	private MediaViewBean bean;

	public void doPlayTimStatistics(MediaViewBean bean, Context mcontext) {
		// With a null context nothing is sent, and the previously stored bean is kept.
		if (mcontext != null) {
			this.bean = bean;
			HttpLoad.getInstanace(mcontext).requestString(
					getParmater(mcontext), Config.UPLOADLOG_PATH, null, null,
					null);
		}
	}

	// 获取imei号
	private String getImei(Context mcontext) {
		TelephonyManager tm = (TelephonyManager) mcontext
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * Maps play type "live" to "live" and any other non-null type, such as "radio", to "play"; the
	 * match is case-sensitive.
	 */
	private String getAction() {
		if (bean != null && bean.getPlayType() != null) {
			if (bean.getPlayType().equals("live")) {
				return "live";
			} else {
				return "play";
			}
		}

		return "";
	}

	private String getSingle() {
		if (bean != null && bean.getPlayNowName() != null) {
			return bean.getPlayNowName();
		}
		return "";
	}

	private String getFid() {
		if (bean != null && bean.getId() != null) {
			return bean.getId();
		}
		return "";
	}

	private String getHost() {
		if (bean != null && bean.getCompereName() != null) {
			return bean.getCompereName();
		}
		return "";
	}

	private Map<String, String> getParmater(Context mcontext) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "android");
		map.put("onlyid", StatisticsDataUtil.uuid);
		map.put("action", getAction());
		map.put("single", getSingle());
		// The single, item and radio keys all carry the same now-playing name.
		map.put("item", getSingle());
		map.put("radio", getSingle());
		map.put("host", getHost());
		map.put("interfid", "m");
		map.put("phoneModel", Build.MODEL);
		map.put("fid", getFid());
		map.put("uid", SettingManager.getManager(mcontext).getUserID(mcontext));
		map.put("login",
				SettingManager.getManager(mcontext).getUserName(mcontext));
		map.put("phoneNumber", "");
		map.put("imei", getImei(mcontext));
		return map;
	}
}
