/*
 * Stores small app flags and values in SharedPreferences through static setter and getter pairs.
 * The area id has a file of its own, and browse marks go to a msg file keyed by the item id. The
 * first-launch flag, tab, play tab, share tab and force-update value share the isFirst file under
 * separate keys. Each setter writes synchronously with commit, and each getter returns a default
 * when its key is missing.
 */
package com.mirono.vooleradio.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class StatusUtil
{
	/**
	 * Key of the first-launch flag; ISFIRST names the preferences file, not this key.
	 */
	private static final String FIRSTINTO = "firstinto20150313";
	private static final String ISFIRST = "isFirst";
	private static final String AREA = "area";
	private static final String TAB = "tab";
	private static final String PLAYTAB = "playtab";
	private static final String SHARE = "share";
	// 强制升级
	private static final String forceUpdate = "forceupdate";

	/**
	 * Marks an id as browsed by storing true under the id itself; isBrowse reads it back and
	 * returns false for ids never saved.
	 */
	public static void saveId(String id, Activity act)
	{
		SharedPreferences sp = act.getApplicationContext().getSharedPreferences("msg", Activity.MODE_APPEND);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(id, true);
		edit.commit();
	}

	public static Boolean isBrowse(String id, Activity act)
	{
		SharedPreferences sp = act.getApplicationContext().getSharedPreferences("msg", Activity.MODE_APPEND);
		return sp.getBoolean(id, false);
	}

	public static void setAreaId(String strid, Context context)
	{
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(AREA, 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(AREA, strid);
		edit.commit();

	}

	public static String getAreaId(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(AREA, 0);
		// Falls back to 316-196 until setAreaId has stored a value.
		return sp.getString(AREA, "316-196");
	}

	public static void ModifyFirstInto(Boolean event, Context context)
	{
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(ISFIRST, 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(FIRSTINTO, event);
		edit.commit();
	}

	public static boolean isFirstInto(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(ISFIRST, 0);
		// Reads true until ModifyFirstInto stores false, so a fresh install counts as a first
		// entry.
		return sp.getBoolean(FIRSTINTO, true);
	}

	public static void SaveTab(String value, Context context)
	{
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(ISFIRST, 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(TAB, value);
		edit.commit();
	}

	public static String GetTab(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(ISFIRST, 0);
		// Defaults to 2 when no tab was saved; GetPlayTab uses the same default under its own key.
		return sp.getString(TAB, "2");
	}

	public static void SavePlayTab(String value, Context context)
	{
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(ISFIRST, 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(PLAYTAB, value);
		edit.commit();
	}

	public static String GetPlayTab(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(ISFIRST, 0);
		return sp.getString(PLAYTAB, "2");
	}

	/**
	 * 保存分享Tab
	 * 
	 * @param value
	 * @param context
	 */
	public static void SaveShareTab(String value, Context context)
	{
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(ISFIRST, 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(SHARE, value);
		edit.commit();
	}

	/**
	 * 获取保存分享Tab
	 * 
	 * @param context
	 * @return String
	 */
	public static String GetShareTab(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(ISFIRST, 0);
		return sp.getString(SHARE, "");
	}
	/**
	 *强制升级
	 *param context
	 */
	public static void setForceUpdate(Context context){
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(ISFIRST, 0);
		SharedPreferences.Editor edit = sp.edit();
		
		// Starts as 0 so that a value is still stored if reading Build.VERSION.RELEASE throws.
		String systemnum="0";
		
		try
		{
			systemnum=android.os.Build.VERSION.RELEASE;
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		

		edit.putString(forceUpdate,systemnum);
		edit.commit();
	}
	
	
	/**
	 * Returns the stored release string, or an empty string if setForceUpdate never ran; it does
	 * not compare versions itself.
	 */
	public static String isForceUpdate(Context context){
		SharedPreferences sp = context.getSharedPreferences(ISFIRST, 0);
		return sp.getString(forceUpdate, "");
	}
}
