/*
 * Keeps the app's user account details, switches and traffic counters in Android
 * SharedPreferences, mostly in the file named by SETTING. A single lazily created instance loads
 * the account fields and flags into memory once, in its constructor. Its setters then update both
 * the in-memory field and the stored value with a synchronous commit. Several getters and all
 * static methods bypass that cache and read storage directly, so they can still run before the
 * instance exists. Traffic use is measured in three calls: SetTrafficBegin records a baseline
 * once, SetTrafficEnd stores the bytes used since then, and getTraffic reads that result back.
 */
package com.mirono.vooleradio.user;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;

import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.util.Log;

public class SettingManager {

	/**
	 * Assigned only by the constructor through setmContext; getDownSite and setDownSite depend on
	 * it, so the singleton must be built before they are called.
	 */
	private static Context mContext;
	/**
	 * Opened by the constructor and reassigned by several getters, each time to the same SETTING
	 * file; setters that take no context write through whatever this currently holds.
	 */
	private SharedPreferences preference;
	/**
	 * Most keys live in this file; JFCHECK and REFREASH name two separate preference files.
	 */
	private static final String SETTING = "setting";
	private static final String JFCHECK = "jfcheck";
	private static final String REFREASH="refreash";
	private static final String SOUND_SETPLAY = "soundsetplay";
    private static final String TRAFFIC_BEGIN = "trafficbegin";
    private static final String TRAFFIC_SEND = "trafficsend";
    private static final String DOWN_SITE = "downSite";
    private static final String USER_TYPE = "userType";
    private static final String USER_PWD = "passWord";
	/**
	 * In-memory copies loaded once by the constructor; only this class's setters refresh them, so
	 * a value written elsewhere to the file is not seen here.
	 */
	private boolean isPush;
	private boolean isStartMusic;

	private boolean isRemember;
	// 登录状态
	private boolean isLogin;
	private String userID;
	private String userName;
	private String passWord;
	private String nickName;
	private String pic;
	private String sinaUserInfo;
	private String tencentInfo;

	private static String TAG = SettingManager.class.getName();
	private static SettingManager manager;
	
	/**
	 * Returns "localCard" when no site has been stored.
	 */
	public String getDownSite(){
		preference = getmContext().getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return preference.getString(DOWN_SITE, "localCard");
	}
	
	private void setDownSite(String downlaodSite){
		preference = getmContext().getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(DOWN_SITE, downlaodSite);
		editor.commit();
	}
	
	/**
	 * Defaults used when a key is absent: push on, remember on, music and login off, userID empty,
	 * and the other text fields a fixed placeholder.
	 */
	private SettingManager(Context context) {
		setmContext(context);
		preference = context.getSharedPreferences(SETTING,
				Activity.MODE_PRIVATE);
		isPush = preference.getBoolean("isPush", true);
		isStartMusic = preference.getBoolean("isStartMusic", false);
		isRemember = preference.getBoolean("isRemember", true);
		isLogin = preference.getBoolean("isLogin", false);
		userID = preference.getString("userID", "");
		userName = preference.getString("userName", "无");
		passWord = preference.getString("passWord", "无");
		nickName = preference.getString("nickName", "无");
		pic = preference.getString("pic", "无");
		sinaUserInfo = preference.getString("sinaUserInfo", "无");
		tencentInfo = preference.getString("tencentInfo", "无");
	}

	/**
	 * Reads storage rather than the cached field, so it returns null when the key is absent
	 * instead of the constructor's empty default.
	 */
	public String getUserID(Context context){
		preference = context.getSharedPreferences(SETTING,
				Activity.MODE_PRIVATE);
		return preference.getString("userID", null);
	}
	
	public String getUserName(Context context){
		preference = context.getSharedPreferences(SETTING,
				Activity.MODE_PRIVATE);
		return preference.getString("userName", null);
	}
	
	public String getNick(Context context){
		preference = context.getSharedPreferences(SETTING,
				Activity.MODE_PRIVATE);

		return preference.getString("nickName", null);
	}

	/**
	 * Uses the preference already held and ignores the context; the constructor always sets it, so
	 * it is not null here.
	 */
	public String getJf(Context context) {
		return preference.getString("jf", null);
	}
	public void setJf(Context context, String jf) {
		preference = context.getSharedPreferences(SETTING,
				Activity.MODE_PRIVATE);
		preference.edit().putString("jf", jf).commit();
	}

	/**
	 * Reads from the separate JFCHECK file and returns an empty string when nothing is stored.
	 */
	public String getJfCheck(Context context) {
		SharedPreferences checkPreference = context.getSharedPreferences(JFCHECK,
				Activity.MODE_PRIVATE);
		return checkPreference.getString("check", "");
	}
	
	/**
	 * 返回刷新标记
	 */
	
	public static String getRefreshLogin() {
		// Gets the application context from the top of ActivityStack on every call, so an activity
		// must be on the stack.
		SharedPreferences Tmppreference=ActivityStack.getInstance().theLastActivity().getApplicationContext().getSharedPreferences(REFREASH,
				Activity.MODE_PRIVATE);
		return Tmppreference.getString("refreash", "");
	}
	public static void setRefreshLogin(String refreshtag) {
		SharedPreferences Tmppreference=ActivityStack.getInstance().theLastActivity().getApplicationContext().getSharedPreferences(REFREASH,
				Activity.MODE_PRIVATE);
		Tmppreference.edit().putString("refreash", refreshtag).commit();
	}

	public void setJfCheck(Context context, String jfCheck) {
		SharedPreferences checkPreference = context.getSharedPreferences(JFCHECK,
				Activity.MODE_PRIVATE);
		checkPreference.edit().putString("check", jfCheck).commit();
	}

	public boolean isStartMusic() {
		return isStartMusic;
	}

	/**
	 * Same pattern as the other setters: update the cached field, then commit the matching key to
	 * storage.
	 */
	public void setStartMusic(boolean isStartMusic) {
		this.isStartMusic = isStartMusic;
		preference.edit().putBoolean("isStartMusic", isStartMusic).commit();
	}

	/**
	 * Static read straight from storage with the same default of true that the constructor uses,
	 * so it works without the singleton.
	 */
	public static boolean isPush(Context c) {
		return c.getApplicationContext().getSharedPreferences(SETTING,
				Activity.MODE_PRIVATE).getBoolean("isPush", true);
	}

	public void setPush(boolean isPush) {
		this.isPush = isPush;
		preference.edit().putBoolean("isPush", isPush).commit();
	}

	public boolean isRemember() {
		return isRemember;
	}

	public void setRemember(boolean isRemember) {
		this.isRemember = isRemember;
		preference.edit().putBoolean("isRemember", isRemember).commit();
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
		preference.edit().putBoolean("isLogin", isLogin).commit();
	}

	/**
	 * Turns the stored login flag into "1" or "0", with "0" when the flag has never been stored.
	 */
	public static String getLogin(Context context) {
		return context.getApplicationContext().getSharedPreferences(SETTING,
				Activity.MODE_PRIVATE).getBoolean("isLogin", false) ? "1" : "0";
	}
	
	/**
	 * Defaults to "local"; the value is written only by the seven-argument userInfo, under the
	 * same "userType" key.
	 */
	public static String getUserType(Context context) {
		return context.getApplicationContext().getSharedPreferences(SETTING,
				Activity.MODE_PRIVATE).getString(USER_TYPE, "local");
	}

	/**
	 * Passes null for userType and jf, which leaves their stored values unchanged.
	 */
	public void userInfo(String userID, String userName,String passWord, String nickName, String pic) {
		userInfo(userID, userName, passWord, nickName, pic, null, null);
	
	}
	
	/**
	 * 获取登录密码
	 */
	public  String getUserPwd(Context context) {
		// USER_PWD holds "passWord", the key userInfo writes, so this returns the password stored
		// there, or null if none was stored.
		return context.getApplicationContext().getSharedPreferences(SETTING,
				Activity.MODE_PRIVATE).getString(USER_PWD, null);
	
	}
	
	/**
	 * Every cached field is overwritten even with null, but storage changes only for non-null
	 * arguments. A null therefore keeps the old stored value while the cache now holds null. Each
	 * key is committed separately.
	 */
	public void userInfo(String userID, String userName,String passWord, String nickName, String pic, 
			String userType, String jf) {
		this.userID = userID;
		this.userName = userName;
		this.passWord = passWord;
		this.nickName = nickName;
		this.pic = pic;
		if (userID != null) {
			preference.edit().putString("userID", userID).commit();
		}
		if (userName != null) {
			preference.edit().putString("userName", userName).commit();
		}
		if (passWord != null){
		    preference.edit().putString("passWord", passWord).commit();
		}
		if (nickName != null) {
			preference.edit().putString("nickName", nickName).commit();
		}
		if (pic != null) {
			preference.edit().putString("pic", pic).commit();
		}
		if (userType != null) {
			preference.edit().putString("userType", userType).commit();
		}
		if (jf != null) {
			preference.edit().putString("jf", jf).commit();
		}
	}

	public void sinaUserInfo(String sinaUserInfo) {
		this.sinaUserInfo = sinaUserInfo;
		preference.edit().putString("sinaUserInfo", sinaUserInfo).commit();
	}

	public void tencentInfo(String tencentInfo) {
		this.tencentInfo = tencentInfo;
		preference.edit().putString("tencentInfo", tencentInfo).commit();
	}
	/**
	 * Removes six keys from storage; userType, jf, tencentInfo, isLogin and the cached fields keep
	 * their current values.
	 */
	public void cleanUserInfo(){
		preference.edit().remove("userID").commit();
		preference.edit().remove("userName").commit();
		preference.edit().remove("passWord").commit();
		preference.edit().remove("nickName").commit();
		preference.edit().remove("pic").commit();
		preference.edit().remove("sinaUserInfo").commit();
		Log.i(TAG, "清除用户数据成功");
	}

	/**
	 * The first call creates the instance from the top activity's application context; later calls
	 * return that same instance.
	 */
	public static SettingManager getManager() {
		if (manager==null) {
			
			Context context=ActivityStack.getInstance().theLastActivity()
			.getApplicationContext();
			
			manager = new SettingManager(context);
		}
		return manager;
	}
	/**
	 * The context is used only when the instance is first created and is ignored on later calls.
	 */
	public static SettingManager getManager(Context context) {
		if (manager==null) {
			manager = new SettingManager(context);
		}
		return manager;
	}

	public static Context getmContext() {
		return mContext;
	}

	public static void setmContext(Context mContext) {
		SettingManager.mContext = mContext;
	}
	
	/**
	 * 仅在尚未记录起始流量时，把当前流量记为起始值
	 */
	public static void SetTrafficBegin(Context c) {
        // TrafficStats counts the bytes received plus sent by this app's uid since the device
        // booted.
        int appid = c.getApplicationInfo().uid;
        long total = TrafficStats.getUidRxBytes(appid) + TrafficStats.getUidTxBytes(appid);
        System.out.println("total:"+total);
        
        SharedPreferences preferenceTmp = c.getSharedPreferences(SETTING, Activity.MODE_PRIVATE);
        // A stored 0 means no baseline yet, so only the first call records one; nothing in this
        // class resets it.
        long getData=preferenceTmp.getLong(TRAFFIC_BEGIN, 0);
        
        if(getData==0)
        {
            SharedPreferences.Editor editor = preferenceTmp.edit();
            editor.putLong(TRAFFIC_BEGIN, total);
            editor.commit();   
        }

    }
    
    // 记录自起始值以来的流量
    public static void SetTrafficEnd(Context c) {
        int appid = c.getApplicationInfo().uid;
        long total = TrafficStats.getUidRxBytes(appid) + TrafficStats.getUidTxBytes(appid);
        
        SharedPreferences preferenceTmp = c.getSharedPreferences(SETTING, Activity.MODE_PRIVATE);
        long getStart=preferenceTmp.getLong(TRAFFIC_BEGIN, 0);
        // For example, a baseline of 1000 and a current total of 4500 store 3500. The total can
        // fall below the baseline when the counters restart after a reboot, and that case is
        // clamped to 0.
        long cur=total-getStart;
        if(cur<0)
        {
            cur=0;
        }

        SharedPreferences.Editor editor = preferenceTmp.edit();
        editor.putLong(TRAFFIC_SEND, cur);
        editor.commit();
    }

    public static long getTraffic(Context c) {
        // Returns 0 until SetTrafficEnd has stored a value.
        return c.getSharedPreferences(SETTING, Activity.MODE_PRIVATE).getLong(TRAFFIC_SEND, 0);
    }
  /*静音设置状态*/
    public static int getSoundSetState(Context c)
    {
        // Returns 0 when no state has been saved; the meaning of each value is left to the
        // callers.
        return c.getSharedPreferences(SETTING, Activity.MODE_PRIVATE).getInt(SOUND_SETPLAY, 0);
    }
    public static void setSoundSetState(Context c,int cur)
    {
        SharedPreferences preferenceTmp = c.getSharedPreferences(SETTING, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferenceTmp.edit();
        editor.putInt(SOUND_SETPLAY, cur);
        editor.commit();
    }
}
