/*
 * Gathers device, user and usage data for statistics and stores, combines and uploads it through
 * several SharedPreferences files. Two URL builders append a comma-separated "stat=" field list,
 * ending in "end", to a caller's URL, filling it from cached device identifiers and login data.
 * Usage events flow in stages: play sessions are recorded in PLAY_INFO, counters and the play
 * summary build up in PANE_INFO_TMP, and SendUpdateAll copies these into PANE_INFO and uploads
 * them. PANE_INFO is cleared only after a successful upload. The static imsi, imei, uuid and
 * versionName fields are caches shared by the instance and static methods.
 */
package com.mirono.vooleradio.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mirono.vooleradio.config.Config;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 统计信息获取类
 */
public class StatisticsDataUtil {
	/**
	 * Lazily created single instance; the constructor is private, so getStatisticsDataUtil is the
	 * only way to get one.
	 */
	private static StatisticsDataUtil statisticsDataUtil = null;
	/**
	 * Process-wide caches: uuid, versionName and imsi are filled on first lookup and reused
	 * afterwards; imei is read but never assigned here.
	 */
	public static String imsi, imei, uuid, versionName;
	// 推送
	public static final String PUSH_SPNAME = "push";
	/**
	 * Key inside the PUSH_SPNAME file that holds a comma-joined list of push open codes.
	 */
	public static final String PUSH_OPEN_ID = "pushopenid";
	// 更新信息
	public static final String UPDATE_INFO = "updateinfo";
	/**
	 * Name of a separate preference file used as a small key/value store by setTmpC and getTmpC.
	 */
	public static final String TMP_C = "tmpc";

	// Size
	public static final String PIX_W = "pixw";
	/**
	 * Screen width and height are stored in the UPDATE_INFO file under these keys and added to
	 * every upload.
	 */
	public static final String PIX_H = "pixh";

	/**
	 * PANE_INFO holds data waiting for upload; PANE_INFO_TMP holds counters still being built up
	 * until SendUpdateAll moves them across.
	 */
	public static final String PANE_INFO = "paneinfo";
	public static final String PANE_INFO_TMP = "paneinfoTmp";

	/**
	 * Preference file with one entry per play session, keyed by the info string passed to
	 * setPlayStart and setPlayEnd.
	 */
	public static final String PLAY_INFO = "playinfo";
	public static final String PLAY_INFO_START = "playinfostart";
	public static final String PLAY_INFO_END = "playinfoend";

	/**
	 * Creates the instance on first call and returns the same one after that.
	 */
	public static StatisticsDataUtil getStatisticsDataUtil() {
		if (statisticsDataUtil == null) {
			statisticsDataUtil = new StatisticsDataUtil();
		}
		return statisticsDataUtil;
	}

	private StatisticsDataUtil() {
	}

	/**
	 * 每一个字信息间的分隔符
	 */
	public static String COMMA = ",";

	/**
	 * 获得统计Url
	 */
	public String getTongjiURl(String orderUrl, Context context) {
        // Field order is uuid, channel, setup flag, IMEI, SIM line number, user id, user name,
        // login phone, then "end". For example, "p?x=1" becomes
        // "p?x=1&stat=<uuid>,6,setup,<imei>,<line>,<id>,<name>,,end", with getPhoneNumber leaving
        // an empty field. None of these values is URL-encoded.
        StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("stat=");
		// 甲码
		stringBuffer.append(getUUID(context));
		stringBuffer.append(COMMA);
		// 终端类型
		stringBuffer.append(getChannel());
		stringBuffer.append(COMMA);
		// 是否首次安装
		stringBuffer.append(IsSetup(context));
		stringBuffer.append(COMMA);
		// 设备序列号
		stringBuffer.append(getIMEI(context));
		stringBuffer.append(COMMA);
		// 手机号
		stringBuffer.append(getSystemPhoneNumber(context));
		stringBuffer.append(COMMA);
		// 用户id
		stringBuffer.append(getUserId(context));
		stringBuffer.append(COMMA);
		// 用户名
		stringBuffer.append(getUsername(context));
		stringBuffer.append(COMMA);
		// 当前登录用户手机号
		stringBuffer.append(getPhoneNumber());
		stringBuffer.append(COMMA);
		// 结束标志
		stringBuffer.append("end");
		StringBuffer sb = new StringBuffer();
		// A URL that already has a query string gets "&", any other gets "?". If orderUrl is null,
		// no separator is added and string concatenation turns the null into "null".
		if (orderUrl != null) {
			// 拼接
			if (orderUrl.contains("?")) {
				sb.append("&");
			} else {
				sb.append("?");
			}
		}
		String connectUrl = orderUrl + sb + stringBuffer.toString();
		Log.d("connectUrl;", "获得的统计信息====" + connectUrl);
		return connectUrl;
	}

	/**
	 * Builds a play-event URL in the same "stat=...,end" form. Fields are uuid, the live/on-demand
	 * marker, name_number, name, user id, user name, login phone and IMEI. olderUrl must not be
	 * null because contains is called on it.
	 */
	public String getPlayRecord(Context context, String playOrlive,
			String number, String name, String olderUrl) {
		// Only the name is UTF-8 URL-encoded. If encoding fails, the raw name is used, both inside
		// "name_number" and on its own.
		try {
			name = URLEncoder.encode(name, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("stat=");
		// 甲码
		stringBuffer.append(getUUID(context));
		stringBuffer.append(COMMA);
		// 标示直播或者点播
		stringBuffer.append(playOrlive);
		stringBuffer.append(COMMA);
		// 拼接 name _ number
		stringBuffer.append(name + "_" + number);
		stringBuffer.append(COMMA);
		// 编码后的名称
		stringBuffer.append(name);
		stringBuffer.append(COMMA);
		// 用户id
		stringBuffer.append(getUserId(context));
		stringBuffer.append(COMMA);
		// 用户名
		stringBuffer.append(getUsername(context));
		stringBuffer.append(COMMA);
		// 当前登录用户手机号
		stringBuffer.append(getPhoneNumber());
		stringBuffer.append(COMMA);
		// 设备imei
		stringBuffer.append(getIMEI(context));
		stringBuffer.append(COMMA);
		stringBuffer.append("end");

		String sb;
		if (olderUrl.contains("?")) {
			sb = "&";
		} else {
			sb = "?";
		}
		String connectUrl = olderUrl + sb + stringBuffer.toString();
		return connectUrl;
	}

	public static int getWidthPixels(Context app) {
		// Returns 0 until setWidthPixels has stored a value; getHeightPixels behaves the same way.
		SharedPreferences preference = app.getSharedPreferences(UPDATE_INFO, 0);
		return preference.getInt(PIX_W, 0);
	}

	public static void setWidthPixels(int value, Context app) {
		SharedPreferences preferenceTmp = app.getSharedPreferences(UPDATE_INFO,
				0);
		Editor editor = preferenceTmp.edit();
		editor.putInt(PIX_W, value);
		editor.commit();
	}

	public static void setHeightPixels(int value, Context app) {
		SharedPreferences preferenceTmp = app.getSharedPreferences(UPDATE_INFO,
				0);
		Editor editor = preferenceTmp.edit();
		editor.putInt(PIX_H, value);
		editor.commit();
	}

	public static int getHeightPixels(Context app) {
		SharedPreferences preference = app.getSharedPreferences(UPDATE_INFO, 0);
		return preference.getInt(PIX_H, 0);
	}

	/**
	 * 渠道号
	 * 
	 * @return String
	 */
	public static String getChannel() {
		// Fixed terminal-type code sent as the second field of getTongjiURl.
		return "6";
	}

	/**
	 * 版本名
	 * 
	 * @param context
	 * @return String 版本名
	 */
	public static String getSoftVersion(Context context) {
		// A failed lookup leaves versionName null, so null is returned and the next call tries
		// again.
		if (versionName == null) {
			try {
				versionName = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return versionName;
	}

	/**
	 * 返回设备的IMEI
	 * 
	 * @return String
	 */
	public static String getIMEI(Context context) {
		String imei = "";
		// Uses the static imei only when it is non-empty; otherwise TelephonyManager is queried on
		// every call.
		if (StatisticsDataUtil.imei != null
				&& !"".equals(StatisticsDataUtil.imei)) {
			imei = StatisticsDataUtil.imei;
		} else {
			try {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				String devid = tm.getDeviceId();
				// A null id, an empty id and the literal string "null" all map to "". Any
				// exception from the telephony call, such as a SecurityException, also yields "".
				if (devid == null || "".equals(devid) || "null".equals(devid)) {
					imei = "";
				} else {
					imei = tm.getDeviceId();
				}
			} catch (Exception e) {

			}
		}
		return imei;
	}

	public static String getModel(Context context) {
		SharedPreferences preference = context.getSharedPreferences(UPDATE_INFO, 0);
		// Returns "0" until setModel has stored the model under "ab25".
		return preference.getString("ab25", "0");
	}

	public static void setModel(Context context) {
		SharedPreferences preferenceTmp = context.getSharedPreferences(UPDATE_INFO,
				0);
		String model = "";
		try {
			// Spaces are removed from the model name, so a model "AB CD" is stored as "ABCD".
			model = Build.MODEL + "";
			model = model.replaceAll(" ", "");
			model.trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Editor editor = preferenceTmp.edit();
		editor.putString("ab25", model);
		editor.commit();
	}

	public static void setSystemNumber(Context context) {
		SharedPreferences preferenceTmp = context.getSharedPreferences(UPDATE_INFO,
				0);
		String systemnum = "0";
		try {
			// Stores the Android release string under "ab27", which getSystemNumber reads back
			// with a default of "0".
			systemnum = android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Editor editor = preferenceTmp.edit();
		editor.putString("ab27", systemnum);
		editor.commit();
	}

	public static String getSystemNumber(Context context) {
		SharedPreferences preference = context.getSharedPreferences(UPDATE_INFO, 0);
		return preference.getString("ab27", "0");
	}

	/**
	 * 查询手机卡 运营商
	 * 
	 * @param context
	 * @return string mobile:移动 unicom:联通 telecom:电信 其他为空
	 */
	public static String fetch_tel_status(Context context) {
		// get from telephoneMgr
		try {
			TelephonyManager telManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Matches the SIM operator code exactly against the listed values; a null code, an
			// unknown code or any exception gives "".
			String operator = telManager.getSimOperator();
			if (operator != null) {
				if (operator.equals("46000") || operator.equals("46002")
						|| operator.equals("46007")) {
					// 中国移动
					return "mobile";
				} else if (operator.equals("46001")) {
					// 中国联通
					return "unicom";
				} else if (operator.equals("46003")) {
					// 中国电信
					return "telecom";
				} else {
					return "";
				}
			} else {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 得到IMSI
	 */
	public String getIMSI(Context app) {
		// The subscriber id is cached in the static field; null, empty or "null" is returned to
		// the caller as "".
		if (imsi == null) {
			TelephonyManager mTelephonyMgr = (TelephonyManager) app
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = mTelephonyMgr.getSubscriberId();
			if (imsi == null || "".equals(imsi) || "null".equals(imsi)) {
				return "";
			}
		}
		return imsi;
	}

	private String IsSetup(Context context) {
		// StatusUtil.isFirstInto decides the third stat field: "setup" when it returns true,
		// "nosetup" otherwise.
		return StatusUtil.isFirstInto(context.getApplicationContext()) ? "setup"
				: "nosetup";
	}

	/** 获取用户id */
	public static String getUserId(Context context) {
		// Reads from the "setting" preference file; a missing value gives "". getUsername reads
		// the same file.
		return context.getApplicationContext()
				.getSharedPreferences("setting", Context.MODE_PRIVATE)
				.getString("userID", "");
	}

	/** 获取用户Name */
	public static String getUsername(Context context) {
		return context.getApplicationContext()
				.getSharedPreferences("setting", Context.MODE_PRIVATE)
				.getString("userName", "");
	}

	/**
	 * 获取当前登录用户的手机号码
	 */
	private String getPhoneNumber() {
		// Always returns "", so the login-phone field in both URLs is empty.
		return "";
	}

	/**
	 * 获取该设备所使用的手机卡的手机号码
	 */
	private String getSystemPhoneNumber(Context app) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) app
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM's line number, or "" when the telephony manager reports null or empty.
		return TextUtils.isEmpty(mTelephonyMgr.getLine1Number()) ? "" : mTelephonyMgr
				.getLine1Number();
	}

	/**
	 * 方法获取uuid
	 * 
	 * @return uuid
	 */
	private String getUUID(Context context) {
		// Computed once per process and kept in the static uuid. The short id is "35" followed by
		// 13 digits, each being a Build string's length mod 10; for example, a BOARD of length 13
		// contributes 3. The Wi-Fi MAC string and this id are joined and hashed by StringMd5.
		if (uuid == null) {
			String m_szDevIDShort = "35" + (Build.BOARD.length() % 10)
					+ (Build.BRAND.length() % 10)
					+ (Build.CPU_ABI.length() % 10)
					+ (Build.DEVICE.length() % 10)
					+ (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
					+ (Build.ID.length() % 10)
					+ (Build.MANUFACTURER.length() % 10)
					+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
					+ (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
					+ (Build.USER.length() % 10); // 13 digits

			WifiManager wm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
			uuid = StringMd5(m_szWLANMAC + m_szDevIDShort);
		}
		return uuid;
	}

	public static String StringMd5(String vaule) {
		byte[] hash;
		try {
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			// getBytes uses the platform default charset. Each of the 16 digest bytes is formatted
			// as two lowercase hex digits, so a result is 32 characters long.
			digest.update(vaule.getBytes());
			hash = digest.digest();
			StringBuilder hexString = new StringBuilder();
			for (byte aHash : hash) {
				hexString.append(String.format("%02x", aHash));
			}
			return hexString.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when hashing throws; callers then get this fixed text instead of a hex
		// hash.
		return "方法异常";
	}

	/**
	 * 获取网络连接类型 网络连接 状态--检测手机上的网络是否可用
	 */
	public static String getWebState(Context context) {

		// Returns "" when there is no active network. Otherwise the result is the active network's
		// type and subtype codes joined by a comma.
		String strText = "";
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connManager.getActiveNetworkInfo();

		if (info != null) {
			if (info.isAvailable()) {
				// 移动网络是否已连接
				NetworkInfo mobileInfo = connManager.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE);
				boolean is3G = (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED);
				if (is3G) {
				}

				// WIFI是否已连接
				is3G = (connManager.getNetworkInfo(
						ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED);
				if (is3G) {
				}
			}

			// 移动网络连接方式
			if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
				// GPRS、CDMA、EDGE 以外的子类型
				if (info.getSubtype() != TelephonyManager.NETWORK_TYPE_GPRS
						&& info.getSubtype() != TelephonyManager.NETWORK_TYPE_CDMA
						&& info.getSubtype() != TelephonyManager.NETWORK_TYPE_EDGE) {
					System.out.println("type:" + info.getSubtype());
					System.out.println("not mobile");
				} else {
					System.out.println("mobile connected");
					switch (info.getType()) {
					}
				}
			} else {
				System.out.println("not mobile connected");
			}
			// 网络类型,子类型
			strText = info.getType() + "," + info.getSubtype();
		}

		return strText;
	}

	public static String getLocalIpAddress() {
		try {
			// Returns the first non-loopback address found while walking every interface, which
			// may be IPv4 or IPv6 depending on enumeration order. Returns null if none is found or
			// enumeration fails.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}

	public static void SavePushOpenCode(Context context, String strCode) {
		SharedPreferences preferenceTmp = context.getSharedPreferences(PUSH_SPNAME,
				0);
		Editor editor = preferenceTmp.edit();
		// An empty code clears the stored list. Any other code is appended with a comma, so saving
		// "a" and then "b" stores "a,b".
		if (strCode.equals("")) {
			editor.putString(PUSH_OPEN_ID, "");
		} else {
			String tempString = preferenceTmp.getString(PUSH_OPEN_ID, "");
			if (tempString.equals("")) {
				tempString = strCode;
			} else {
				tempString = tempString + "," + strCode;
			}

			editor.putString(PUSH_OPEN_ID, tempString);
		}
		editor.commit();
	}

	public static String getPushOpenCode(Context context) {
		SharedPreferences preferenceTmp = context.getSharedPreferences(PUSH_SPNAME,
				0);
		String strData = preferenceTmp.getString(PUSH_OPEN_ID, "");
		// Reading also clears the list, so each saved code is returned by only one call.
		SavePushOpenCode(context, "");
		return strData;
	}

	public static void setPlayStart(Context context, String info) {
		SharedPreferences preferenceTmp = context.getSharedPreferences(PLAY_INFO, 0);
		// Stores "info-YYYY:MM:DD:hh:mm:ss*" under the key info. The trailing "*" marks a session
		// as open until setPlayEnd replaces it. Starting again with the same info overwrites the
		// earlier record.
		long time = System.currentTimeMillis();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(time);
		String strTimeDate = String.format(
				"%02d:%02d:%02d:%02d:%02d:%02d",
				mCalendar.get(Calendar.YEAR),
				mCalendar.get(Calendar.MONTH) + 1,
				mCalendar.get(Calendar.DAY_OF_MONTH),
				mCalendar.get(Calendar.HOUR_OF_DAY),
				mCalendar.get(Calendar.MINUTE),
				mCalendar.get(Calendar.SECOND));

		String other = info + "-" + strTimeDate + "*";
		Editor et = preferenceTmp.edit();
		et.putString(info, other);
		et.commit();
	}

	public static void setPlayEnd(Context context, String info) {
		SharedPreferences preferenceTmp = context.getSharedPreferences(PLAY_INFO, 0);
		long time = System.currentTimeMillis();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(time);
		String strTimeDate = String.format(
				"%02d:%02d:%02d:%02d:%02d:%02d",
				mCalendar.get(Calendar.YEAR),
				mCalendar.get(Calendar.MONTH) + 1,
				mCalendar.get(Calendar.DAY_OF_MONTH),
				mCalendar.get(Calendar.HOUR_OF_DAY),
				mCalendar.get(Calendar.MINUTE),
				mCalendar.get(Calendar.SECOND));

		// Closes the session by replacing "*" with "-" and the end time, giving "info-start-end".
		// If no start was recorded, nothing is written.
		String other = preferenceTmp.getString(info, "");
		if (!other.equals("")) {
			Editor et = preferenceTmp.edit();
			other = other.replace("*", "-" + strTimeDate);
			et.putString(info, other);
			et.commit();
		}

		String allDate = "";
		String ids = "";
		int iLiveCount = 0;
		int iAudioCount = 0;
		SharedPreferences preferenceTmp2 = context.getSharedPreferences(PLAY_INFO, 0);
		Map<String, ?> map = preferenceTmp2.getAll();
		// Every closed record (no "*") is counted as live if its text contains "live" and as audio
		// otherwise. Closed records are joined into allDate, and the text before each first "-" is
		// joined into ids. The summary is rebuilt from all closed records each time, not appended.
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			String tempString = entry.getValue().toString();
			if (tempString.indexOf("*") == -1) {
				if (tempString.indexOf("live") != -1) {
					iLiveCount++;
				} else {
					iAudioCount++;
				}

				if (allDate.equals("")) {
					allDate = tempString;
					int ipos = tempString.indexOf("-");
					if (ipos != -1) {
						ids = tempString.substring(0, ipos);
					}
				} else {
					allDate = allDate + "," + tempString;
					int ipos = tempString.indexOf("-");
					if (ipos != -1) {
						ids = ids + "," + tempString.substring(0, ipos);
					}
				}
			}
		}
		SharedPreferences preferenceUpdate = context.getSharedPreferences(
				PANE_INFO_TMP, 0);
		Editor editor = preferenceUpdate.edit();
		editor.putString("ab14", allDate);
		editor.putString("ids", ids);
		if (iLiveCount == 0) {
			editor.putString("ratio", "0");
		} else {
			// For example, 3 audio and 2 live records give ratio "1.5". With no live records, "0"
			// is stored to avoid dividing by zero.
			float iF = (float) iAudioCount / (float) iLiveCount;
			editor.putString("ratio", iF + "");
		}
		System.out.println("ab14 aaa:"+allDate);
		editor.commit();
	}
	
	public static void clearReal(Context context){
		SharedPreferences preferenceUpdate1 = context.getSharedPreferences(
				PANE_INFO, 0);
		// Clears PANE_INFO; SendUpdateAll calls it only from the success callback.
		preferenceUpdate1.edit().clear().commit();
	}

	public static void updateTmpToUpdate(Context context) {
		// Copies every PANE_INFO_TMP entry into PANE_INFO as a string, overwriting keys already
		// there, for example ones left by a failed upload. The temporary file itself is left
		// unchanged.
		SharedPreferences preference = context.getSharedPreferences(PANE_INFO_TMP, 0);
		SharedPreferences preferenceUpdate = context.getSharedPreferences(PANE_INFO,
				0);
		Editor editor = preferenceUpdate.edit();
		Map<String, ?> map = preference.getAll();
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			String tempString = entry.getValue().toString();
			String keyString = entry.getKey();
			editor.putString(keyString, tempString);
			System.out.println("ab300000"+keyString+tempString);
		}
		editor.commit();
	}

	/**
	 * Writes straight into PANE_INFO, bypassing PANE_INFO_TMP; the value goes out with the next
	 * SendUpdateAll.
	 */
	public static void DataToUpdate(Context context, String key, String value) {
		SharedPreferences preferenceUpdate = context.getSharedPreferences(PANE_INFO,
				0);
		Editor editor = preferenceUpdate.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Returns every entry in PANE_INFO.
	 */
	public static Map<String, ?> GetUpdateAll(Context context) {
		SharedPreferences preferenceUpdate = context.getSharedPreferences(PANE_INFO,
				0);
		return preferenceUpdate.getAll();
	}

	/**
	 * 上传统计信息：记录的事件转入待上传，上传成功后清除
	 */
	public static void SendUpdateAll(final Context context) {
		// The copy must run before ClearTmp, which empties PANE_INFO_TMP; reversing the two calls
		// would drop the collected counters.
		updateTmpToUpdate(context);
		ClearTmp(context);
		Map<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, ?> entry : GetUpdateAll(context).entrySet()) {
			map.put(entry.getKey(), entry.getValue().toString());
		}
		// Model, OS release and screen size are added on every send under keys "ab25", "ab27",
		// PIX_W and PIX_H. They override PANE_INFO entries with the same keys.
		map.put("ab25", getModel(context));
		map.put("ab27", getSystemNumber(context));
		map.put(PIX_W, getWidthPixels(context) + "");
		map.put(PIX_H, getHeightPixels(context) + "");
		HttpLoad.getInstanace(context).requestString(map, Config.UPLOADSTAT_PATH, new IntenerBackInterface<String>() {

			@Override
			public void nomalBack(String result) {
				// On success PANE_INFO is cleared. On error nothing changes, so the data is sent
				// again with the next call.
				clearReal(context);
			}

			@Override
			public void errorBack(String error) {
			}
		}, null, null);
	}

	public static void ClearTmp(Context context) {
		SharedPreferences preference = context.getSharedPreferences(PANE_INFO_TMP, 0);
		// Empties PANE_INFO_TMP, then prunes PLAY_INFO. Closed records are deleted, and open ones
		// are deleted unless they contain today's "YYYY:MM:DD" text, so a play started today and
		// not yet ended survives.
		preference.edit().clear().commit();

		SharedPreferences preferenceTmp = context.getSharedPreferences(PLAY_INFO, 0);
		Editor editor = preferenceTmp.edit();
		List<String> TmpDel = new ArrayList<String>();

		long time = System.currentTimeMillis();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(time);
		int mYear = mCalendar.get(Calendar.YEAR);
		int mMouth = mCalendar.get(Calendar.MONTH) + 1;
		int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

		Map<String, ?> map = preferenceTmp.getAll();
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			String tempString = entry.getValue().toString();
			String keyString = entry.getKey();
			if (tempString.indexOf("*") != -1) {
				if (tempString.indexOf(String.format("%02d:%02d:%02d", mYear,
						mMouth, mDay)) == -1) {
					TmpDel.add(keyString);
				}
			} else {
				TmpDel.add(keyString);
			}
		}
		// Keys are removed only after the loop, not while iterating over the getAll map.
		for (int i = 0; i < TmpDel.size(); i++) {
			editor.remove(TmpDel.get(i));
		}
		editor.commit();

	}

	/**
	 * Sets one PANE_INFO_TMP value, replacing any earlier value.
	 */
	public static void UpdateTmpValue(Context context, String key, String value) {
		SharedPreferences preference = context.getSharedPreferences(PANE_INFO_TMP, 0);
		Editor et = preference.edit();
		et.putString(key, value);
		et.commit();

	}

	/**
	 * Adds value to a comma list: an empty key becomes "v", and "a" becomes "a,v".
	 */
	public static void UpdateTmpAppand(Context context, String key, String value) {
		SharedPreferences preference = context.getSharedPreferences(PANE_INFO_TMP, 0);
		String tempString = preference.getString(key, "");
		if (tempString.equals("")) {
			tempString = value;
		} else {
			tempString = tempString + "," + value;
		}

		Editor et = preference.edit();
		et.putString(key, tempString);
		et.commit();
	}

	/**
	 * Keeps per-id counts under mainkey as "id-count" items joined by commas. For example,
	 * "3-2,7-1" with id "3" becomes "3-3,7-1", and with id "9" becomes "3-2,7-1,9-1". Prefixing
	 * "," lets the search match only a whole id at the start of an item, so id "3" does not match
	 * "13-4".
	 */
	public static void UpdateSubEnter(Context context, String mainkey, String id) {
		SharedPreferences preference = context.getSharedPreferences(PANE_INFO_TMP, 0);
		String mainData = preference.getString(mainkey, "");
		if (("," + mainData).indexOf("," + id + "-") != -1) {
			String[] strarray = mainData.split(",");
			String oldData = "";
			int iIndex = -1;
			for (int i = 0; i < strarray.length; i++) {
				if (strarray[i].startsWith(id + "-")) {
					oldData = strarray[i];
					iIndex = i;
					break;
				}
			}

			int iData = 0;
			int iSubPos = oldData.indexOf("-");
			// If the matched item has no "-", the whole mainkey entry is removed and nothing else
			// is written.
			if (iSubPos == -1) {
				Editor editor1 = preference.edit();
				editor1.remove(mainkey);
				editor1.commit();
				return;
			}

			String head = oldData.substring(0, iSubPos);
			String other = oldData.substring(iSubPos + 1);
			try {
				// A count that is not a number leaves iData at 0, so the item is rewritten as
				// "id-0".
				iData = Integer.parseInt(other);
				iData++;
			} catch (Exception e) {
				e.printStackTrace();
			}

			String newData = head + "-" + iData;
			strarray[iIndex] = newData;
			mainData = TextUtils.join(",", strarray);
		} else {
			if (mainData.equals("")) {
				mainData = id + "" + "-" + "1";
			} else {
				mainData = mainData + "," + id + "-" + "1";
			}
		}
		Editor editor = preference.edit();
		System.out.println(mainData);
		editor.putString(mainkey, mainData);
		editor.commit();
	}

	// 进入
	public static void UpdateTmpEnter(Context context, String key) {
		// The value is an "enter,exit" pair, and this bumps the enter count. A missing key becomes
		// "1,0", "4,2" becomes "5,2", and "4" with no comma becomes "5,0".
		SharedPreferences preference = context.getSharedPreferences(PANE_INFO_TMP, 0);
		String data = preference.getString(key, "");
		int iData = 0;
		int iPos = data.indexOf(",");
		String other = ",0";
		Editor editor = preference.edit();
		if (data.equals("")) {
			iData = 1;
		} else {
			if (iPos != -1) {
				other = data.substring(iPos);// ,1
				data = data.substring(0, iPos);
			}

			try {
				iData = Integer.parseInt(data);
				iData++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.out.println(iData + other);
		editor.putString(key, iData + other);
		editor.commit();
	}

	// 退出
	public static void UpdateTmpExit(Context context, String key) {
		// Bumps the exit count of the "enter,exit" pair, so "5,2" becomes "5,3". A missing key is
		// left unwritten.
		SharedPreferences preference = context.getSharedPreferences(PANE_INFO_TMP, 0);
		String data = preference.getString(key, "");
		int iData = 0;
		int iPos = data.indexOf(",");
		String other = "";
		Editor editor = preference.edit();
		if (!data.equals("")) {
			if (iPos != -1) {
				other = data.substring(0, iPos);
				try {
					iData = Integer.parseInt(data.substring(iPos + 1));
					iData++;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				iData = 1;
			}

			editor.putString(key, other + "," + iData);
			editor.commit();
		}
	}

	public static void setTmpC(Context context, String key, String value) {
		SharedPreferences preference1 = context.getSharedPreferences(TMP_C, 0);
		Editor et = preference1.edit();
		// 超过100条时删除一条
		if (preference1.getAll().size() > 100) {
			Map<String, ?> map = preference1.getAll();
			Iterator iterator = map.entrySet().iterator();
			if (iterator.hasNext()) {
				Map.Entry<String, ?> entry = (Map.Entry<String, ?>) iterator.next();
				String tempString = entry.getKey().toString();
				et.remove(tempString);
			}
		}
		et.putString(key, value).commit();
	}

	public static String getTmpC(Context context, String key) {
		SharedPreferences preference1 = context.getSharedPreferences(TMP_C, 0);
		// Returns "" for a key that was never set or has been removed to stay under the limit.
		String str = preference1.getString(key, "");
		return str;
	}
}
