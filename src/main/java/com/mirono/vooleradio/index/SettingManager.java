/*
 * Wraps the app's "setting" SharedPreferences file behind a lazily created singleton that holds
 * login flags, user profile strings, the download location, the sound quality state and a traffic
 * counter. The constructor copies the flag and profile keys into fields once. The boolean getters
 * return those cached copies, while the matching setters update the field and commit the same key.
 * Methods that take a Context reread the file on each call, and the static helpers work without an
 * instance at all. Two values live in separate files: the jf check string in "jfcheck" and the
 * refresh value in "refreash".
 */
package com.mirono.vooleradio.index;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;

import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.util.Log;

public class SettingManager {
	/**
	 * 设置
	 */
	private static final String SETTING = "setting";
	/**
	 * This is a file name, not a key: getJfCheck and setJfCheck keep their "check" value in this
	 * separate preferences file.
	 */
	private static final String JFCHECK = "jfcheck";
	/**
	 * Used as both the file name and the key inside it by getRefreshLogin and setRefreshLogin.
	 */
	private static final String REFREASH = "refreash";
	/**
	 * Key for the sound quality state int: 0 high quality, 1 standard, 2 smart, with 0 read when
	 * unset.
	 */
	private static final String SOUND_SETPLAY = "soundsetplay";
	/**
	 * Key for the byte-count baseline written by SetTrafficBegin; a stored 0 counts as not yet
	 * set.
	 */
	private static final String TRAFFIC_BEGIN = "trafficbegin";
	/**
	 * Key for the byte difference computed by SetTrafficEnd and read by getTraffic.
	 */
	private static final String TRAFFIC_SEND = "trafficsend";
	/**
	 * Handle used by the cached setters. Several getters reassign it from their Context argument,
	 * always with the same file name, so those setters keep writing to "setting".
	 */
	private SharedPreferences preference;
	/**
	 * Process-wide instance created by the first getManager call; later calls return it whatever
	 * Context they are given.
	 */
	private static SettingManager manager;
	/**
	 * 下载位置
	 */
	private static final String DOWN_SITE = "downSite";
	private static final String USER_TYPE = "userType";
	
	/**
	 * 获取下载位置，默认下载到SD卡
	 * @return
	 */
	public String getDownSite(){
		// Reads through the static mContext set by the constructor, so an instance must have been
		// created first.
		preference = getmContext().getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		// Returns "localCard" when nothing has been stored.
		return preference.getString(DOWN_SITE, "localCard");
	}
	
	/**
	 * 设置下载位置
	 * @param site
	 */
	private void setDownSite(String site){
		preference = getmContext().getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(DOWN_SITE, site);
		editor.commit();
	}
	
	/**
	 * Private so callers go through getManager. Values are read once here, and the cached boolean
	 * getters do not reread the file afterwards.
	 */
	private SettingManager(Context context) {
		setmContext(context);
		preference = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		// Push and remember default to on, start-music and login to off. Text fields fall back to
		// "无", except userID, which falls back to an empty string.
		isPush = preference.getBoolean("isPush", true);
		isStartMusic=preference.getBoolean("isStartMusic", false);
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
	private boolean isStartMusic;
	private boolean isPush;
	private boolean isRemember;
	private boolean isLogin;
	private String userID;
	private String userName;
	private String passWord;
	private String nickName;
	private String pic;

	private String sinaUserInfo;
	private String tencentInfo;
	
	/**
	 * Unlike the cached userID field, this returns null when the key is absent, and it reassigns
	 * the shared preference field.
	 */
	public String getUserID(Context context) {
		preference = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return preference.getString("userID", null);
	}
	
	public String getUserName(Context context) {
		preference = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return  preference.getString("userName", null);
	}
	public String getNick(Context context) {
		preference = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return preference.getString("nickName", null);
	}
	public String getJf(Context context) {
		preference = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		// jf is stored as a string and defaults to "0"; the seven-argument userInfo writes the
		// same key.
		return preference.getString("jf", "0");
	}
	public void setJf(Context context, String value) {
		preference = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		preference.edit().putString("jf", value).commit();
	}
	
	public String getJfCheck(Context context) {
		// A local variable shadows the field here, so the shared preference keeps pointing at the
		// "setting" file that setters like setPush write to.
		SharedPreferences preference = context.getSharedPreferences(JFCHECK, Context.MODE_PRIVATE);
		return preference.getString("check", "");
	}
	public static String getRefreshLogin() {
		// Resolves its Context from the most recent activity on ActivityStack, so one must exist.
		SharedPreferences Tmppreference=ActivityStack.getInstance().theLastActivity().getApplicationContext().getSharedPreferences(REFREASH, Context.MODE_PRIVATE);
		return Tmppreference.getString(REFREASH, "");
	}
	public static void setRefreshLogin(String value) {
		SharedPreferences Tmppreference=ActivityStack.getInstance().theLastActivity().getApplicationContext().getSharedPreferences(REFREASH, Context.MODE_PRIVATE);
		Tmppreference.edit().putString(REFREASH, value).commit();
	}
	
	public void setJfCheck(Context context, String value) {
		SharedPreferences preference = context.getSharedPreferences(JFCHECK, Context.MODE_PRIVATE);
		preference.edit().putString("check", value).commit();
	}
	
	
	
	
	public boolean isStartMusic() {
		return isStartMusic;
	}

	/**
	 * The cached field is set before the commit and the commit result is ignored, so isStartMusic
	 * returns the new value in either case.
	 */
	public void setStartMusic(boolean isStartMusic) {
		this.isStartMusic = isStartMusic;
		preference.edit().putBoolean("isStartMusic", isStartMusic).commit();
	}
	/**
	 * Static and read from the file on every call, so it works without the singleton; it defaults
	 * to true, as the constructor does.
	 */
	public static boolean isPush(Context c) {
		return c.getApplicationContext().getSharedPreferences(SETTING, Context.MODE_PRIVATE).getBoolean("isPush", true);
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
	public  static String getLogin(Context context) {
		// Maps the stored login flag to "1" or "0", reading the file rather than the cached
		// isLogin field.
		return  context.getApplicationContext().getSharedPreferences(SETTING, Context.MODE_PRIVATE).getBoolean("isLogin", false) ? "1"
				: "0";
	}
	
	public static String getUserType(Context context){
		// Returns "local" when no user type has been saved through the seven-argument userInfo.
		return context.getApplicationContext().getSharedPreferences(SETTING, Context.MODE_PRIVATE).getString(USER_TYPE, "local");
	}
	
	public void userInfo(String userID, String userName, String passWord, String nickName, String pic) {
	// Passes null for user type and jf, so their stored values stay as they are.
	userInfo(userID, userName, passWord, nickName, pic,null,null);
	}
	public String getUserPwd(Context context){
		return context.getApplicationContext().getSharedPreferences(SETTING, Context.MODE_PRIVATE).getString(USER_PWD, null);
	}
	/**
	 * Same key string as the literal "passWord" used in the constructor and in cleanUserInfo.
	 */
	private static final String USER_PWD="passWord";
	/**
	 * Every cached field is overwritten, even with null, but only non-null arguments are written
	 * to the file, each in its own commit. For example, userInfo("7", null, ...) stores userID "7"
	 * and keeps the saved userName, yet sets the userName field to null.
	 */
	public void userInfo(String userID, String userName, String passWord, String nickName, String pic,String userType,String jf) {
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
		if (passWord != null) {
			preference.edit().putString(USER_PWD, passWord).commit();
		}
		if (nickName != null) {
			preference.edit().putString("nickName", nickName).commit();
		}
		if (pic != null) {
			preference.edit().putString("pic", pic).commit();
		}
		if (userType != null) {
			preference.edit().putString(USER_TYPE, userType).commit();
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

	public void cleanUserInfo() {
		// Putting a null string removes the key, so later Context getters return null and a new
		// constructor would fall back to its defaults. tencentInfo, user type and jf stay stored,
		// and the cached fields keep their values.
		preference.edit().putString("userID", null).commit();
		preference.edit().putString("userName", null).commit();
		preference.edit().putString("passWord", null).commit();
		preference.edit().putString("nickName", null).commit();
		preference.edit().putString("pic", null).commit();		
		preference.edit().putString("sinaUserInfo", null).commit();
		Log.i(TAG,"清除用户数据成功");
	}


	public static SettingManager getManager() {
		// Lazy creation takes the application context of the most recent activity rather than the
		// activity itself.
		if (manager == null) {
			Context context = ActivityStack.getInstance().theLastActivity()
					.getApplicationContext();
			manager = new SettingManager(context);
		}
		return manager;
	}
	
	public static SettingManager getManager(Context context) {
		// The context is used only on first creation, and it is stored as given as mContext,
		// without converting it to its application context.
		if (manager == null) {
			manager = new SettingManager(context);
		}
		return manager;
	}

	/**
	 * @return the mContext
	 */
	public static Context getmContext() {
		return mContext;
	}

	/**
	 * @param mContext
	 *            the mContext to set
	 */
	public static void setmContext(Context mContext) {
		SettingManager.mContext = mContext;
	}

	/**
	 * Set by the constructor and read by getDownSite.
	 */
	private static Context mContext;
	private static String TAG = SettingManager.class.getName();
 

	
	/**
	 * Stores the app UID's current received plus sent byte total as the traffic baseline.
	 */
	public static void SetTrafficBegin(Context c)
	{
		int appid=c.getApplicationInfo().uid;
		long total=TrafficStats.getUidRxBytes(appid)+TrafficStats.getUidTxBytes(appid);
		System.out.println("total:"+total);
			
		SharedPreferences preferenceTmp = c.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		long getData=preferenceTmp.getLong(TRAFFIC_BEGIN, 0);
		// A stored 0 means unset, so repeated calls keep the first baseline.
		if(getData==0)
		{
			SharedPreferences.Editor   editor=preferenceTmp.edit(); 
			editor.putLong(TRAFFIC_BEGIN, total); 
			editor.commit(); 
		}
		 
	}
	/**
	 * Stores the bytes used since the baseline: a baseline of 1000 and a current total of 5000
	 * writes 4000. With no baseline stored, the full total is written.
	 */
	public static void SetTrafficEnd(Context c)
	{
		int appid=c.getApplicationInfo().uid;
		long total=TrafficStats.getUidRxBytes(appid)+TrafficStats.getUidTxBytes(appid);
		SharedPreferences preferenceTmp = c.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		long getStart=preferenceTmp.getLong(TRAFFIC_BEGIN, 0);
		long cur=total-getStart;
		// A total below the stored baseline would give a negative count, so it is clamped to 0.
		if(cur<0){
			cur=0;
		}
		SharedPreferences.Editor   editor=preferenceTmp.edit(); 
		editor.putLong(TRAFFIC_SEND, cur); 
		editor.commit(); 
	}
	
	
	public static long getTraffic(Context c)
	{
		SharedPreferences preferenceTmp = c.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return preferenceTmp.getLong(TRAFFIC_SEND, 0);
	}
	
	public static int getSoundSetState(Context c)
	{
		SharedPreferences preferenceTmp = c.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		// Returns 0, the high quality state, when nothing has been saved.
		return preferenceTmp.getInt(SOUND_SETPLAY, 0);
	}
	
	public static void setSoundSetState(Context c,int cur)
	{
		SharedPreferences preferenceTmp = c.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor   editor=preferenceTmp.edit(); 
		editor.putInt(SOUND_SETPLAY, cur); 
		editor.commit(); 
	}
	
	
}
