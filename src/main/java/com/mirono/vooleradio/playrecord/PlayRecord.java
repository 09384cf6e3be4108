/*
 * Persists play history in a private SharedPreferences file, one entry per title. Each key is the
 * title followed by STRING_TAG, and each value is the bean's Gson JSON, then SPECAL_TAG, then the
 * save time. Readers split the value at the last SPECAL_TAG and sort on the time part, newest
 * first. writeRecord evicts the oldest record once the file holds MAX_SIZE entries, and each
 * method reassigns the shared sharedPreferences and editor fields, so a method's editor can be
 * replaced by one it calls.
 */
package com.mirono.vooleradio.playrecord;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.format.Time;

import com.google.gson.Gson;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class PlayRecord {
	public static final String SP_NAME = "PlayRecord";

	/**
	 * Separates JSON from time; readers split at its last occurrence, so a "^" inside the JSON
	 * does not break the split.
	 */
	private static final String SPECAL_TAG = "^";
	private static final String STRING_TAG = "_*";
	/**
	 * Sentinel default meaning "no entry"; a stored value always contains SPECAL_TAG, so it can
	 * never equal this.
	 */
	private static final String DEF_VALUE = "defValue";
	/**
	 * Compared against the count of every key in the file, not only those ending with STRING_TAG.
	 */
	private static final int MAX_SIZE = 50;
	private SharedPreferences sharedPreferences;
	private Editor editor;
	private Context mcontext;

	public PlayRecord(Context mContext) {
		super();
		setMcontext(mContext);
	}

	public void writeRecord(MediaViewBean mediaViewBean) {
		String jsonString = new Gson().toJson(mediaViewBean);
		sharedPreferences = getMcontext().getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Eviction runs and commits before the new value is put; deletLastRecord replaces the
		// editor field, so the puts below go through its editor. When the file is full the oldest
		// record is dropped even if this title's entry is about to be overwritten.
		if (isFullRecrod()) {
			deletLastRecord();
		}
		final Time time = new Time();
		time.setToNow();
		// format2445 yields digits with a "T" between date and time; removing it leaves a
		// fixed-width digit string, so plain string comparison orders records by time.
		String tempTime = time.format2445().replace("T", "");
		// With a null bean or title nothing is written, though an eviction above may already have
		// been committed.
		if (mediaViewBean != null && mediaViewBean.getTitleName() != null) {
			if (!sharedPreferences
					.getString(mediaViewBean.getTitleName() + STRING_TAG,
							DEF_VALUE).equals(DEF_VALUE)) {
				editor.remove(mediaViewBean.getTitleName() + STRING_TAG);
			}
			// stored value: JSON, then SPECAL_TAG, then the save time
			editor.putString(mediaViewBean.getTitleName() + STRING_TAG,
					jsonString + SPECAL_TAG + tempTime);
			editor.commit();
		}
	}

	public boolean checkFromTitleName(String titleName) {
		boolean flag;
		sharedPreferences = getMcontext().getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		String temp = sharedPreferences.getString(titleName + STRING_TAG,
				DEF_VALUE);
		if (temp.equals(DEF_VALUE)) {
			flag = false;
		} else {
			flag = true;
		}
		return flag;
	}

	public MediaViewBean getBeanFromTitleName(String titleName) {
		MediaViewBean bean = null;
		sharedPreferences = getMcontext().getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		String temp = sharedPreferences.getString(titleName + STRING_TAG,
				DEF_VALUE);
		if (!temp.equals(DEF_VALUE)) {
			Gson gson = new Gson();
			String jString = getJsonString(temp);
			bean = gson.fromJson(jString, MediaViewBean.class);
		} else {
			bean = null;
		}
		return bean;
	}

	public List<MediaViewBean> readRecord4() {
		List<MediaViewBean> list = new ArrayList<MediaViewBean>();
		sharedPreferences = getMcontext().getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		Map<String, ?> map = sharedPreferences.getAll();
		Map<String, String> sorttMap = new HashMap<String, String>();
		Iterator<?> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getKey().toString().endsWith(STRING_TAG)) {
				String tempString = entry.getValue().toString();
				String keyString = entry.getKey().toString();
				// Keyed by time, so two records saved in the same second collapse into one entry
				// and the one iterated last wins.
				String tempKey = getTagTime(tempString);
				sorttMap.put(tempKey, keyString);
			}
		}

		List<Map.Entry<String, String>> mappingList = null;
		mappingList = new ArrayList<Map.Entry<String, String>>(
				sorttMap.entrySet());
		// 通过比较器实现比较排序
		Collections.sort(mappingList,
				new Comparator<Map.Entry<String, String>>() {
					public int compare(Map.Entry<String, String> mapping1,
							Map.Entry<String, String> mapping2) {
						// Reversed comparison: larger time strings sort first, giving
						// newest-to-oldest order.
						return mapping2.getKey().compareTo(mapping1.getKey());
					}
				});
		// Keeps at most the four newest; with fewer records all of them are returned.
		int end = mappingList.size();
		if (mappingList.size() > 4) {
			end = 4;
		}
		List<Entry<String, String>> list2 = mappingList.subList(0, end);
		for (int i = 0; i < list2.size(); i++) {
			// Re-reads the value by its key and deserializes it, since the sort map held only
			// keys.
			String temp = sharedPreferences.getString(list2.get(i).getValue(),
					null);
			String jsonString = getJsonString(temp);
			MediaViewBean object = new Gson().fromJson(jsonString,
					MediaViewBean.class);
			list.add(object);
		}
		return list;
	}

	private String getTagTime(String tempString) {
		String tempKey;
		int tempInt = tempString.lastIndexOf(SPECAL_TAG);
		// For a value "{json}^T", lastIndexOf finds the final "^" and the trimmed substring after
		// it is T.
		tempKey = tempString.substring(tempInt + 1).trim();
		return tempKey;
	}

	private String getJsonString(String tempString) {
		String jsonString;
		int tempInt = tempString.lastIndexOf(SPECAL_TAG);
		// Everything before the last SPECAL_TAG is the JSON; the caller must pass a value
		// containing the tag, as writeRecord stores it.
		jsonString = tempString.substring(0, tempInt);
		return jsonString;
	}

	public List<MediaViewBean> readRecord() {
		// 1从sp中读取所有record
		// 2对record进行排序
		// 3对record进行反序列化并赋值给list
		// 4 返回list
		List<MediaViewBean> list = new ArrayList<MediaViewBean>();
		Map<String, MediaViewBean> sorttMap = new HashMap<String, MediaViewBean>();
		sharedPreferences = getMcontext().getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		Map<String, ?> map = sharedPreferences.getAll();
		Iterator<?> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getKey().toString().endsWith(STRING_TAG)) {
				String tempString = entry.getValue().toString();
				String jString = getJsonString(tempString);
				String tempKey = getTagTime(tempString);
				Gson gson = new Gson();
				MediaViewBean object = gson.fromJson(jString,
						MediaViewBean.class);
				// Unlike readRecord4, the bean itself is stored under its time, so no second read
				// is needed; same-time records collapse here too.
				sorttMap.put(tempKey, object);
			}
		}
		List<Map.Entry<String, MediaViewBean>> mappingList = null;
		mappingList = new ArrayList<Map.Entry<String, MediaViewBean>>(
				sorttMap.entrySet());
		// 通过比较器实现比较排序
		Collections.sort(mappingList,
				new Comparator<Map.Entry<String, MediaViewBean>>() {
					public int compare(
							Map.Entry<String, MediaViewBean> mapping1,
							Map.Entry<String, MediaViewBean> mapping2) {
						return mapping2.getKey().compareTo(mapping1.getKey());
					}
				});

		for (int i = 0; i < mappingList.size(); i++) {
			list.add(mappingList.get(i).getValue());
		}
		return list;
	}

	public void deletLastRecord() {
		sharedPreferences = getMcontext().getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		Map<String, ?> map = sharedPreferences.getAll();
		Map<String, String> sorttMap = new HashMap<String, String>();
		Iterator<?> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getKey().toString().endsWith(STRING_TAG)) {
				String tempString = entry.getValue().toString();
				String keyString = entry.getKey().toString();
				String tempKey = getTagTime(tempString);
				sorttMap.put(tempKey, keyString);
			}
		}

		List<Map.Entry<String, String>> mappingList = null;
		mappingList = new ArrayList<Map.Entry<String, String>>(
				sorttMap.entrySet());
		// 通过比较器实现比较排序
		Collections.sort(mappingList,
				new Comparator<Map.Entry<String, String>>() {
					public int compare(Map.Entry<String, String> mapping1,
							Map.Entry<String, String> mapping2) {
						return mapping2.getKey().compareTo(mapping1.getKey());
					}
				});
		// The list is sorted newest first, so its last entry holds the key of the oldest record.
		String lastKey = mappingList.get(mappingList.size() - 1).getValue();
		editor.remove(lastKey);
		editor.commit();
	}

	public void delectFromTitle(String titleName) {
		sharedPreferences = getMcontext().getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Removes only an existing entry; the commit runs either way.
		if (checkFromTitleName(titleName)) {
			editor.remove(titleName + STRING_TAG);
		}
		editor.commit();
	}

	private boolean isFullRecrod() {
		boolean flag;
		sharedPreferences = getMcontext().getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		Map<String, ?> map = sharedPreferences.getAll();
		// Counts every key in the file, record keys or not.
		if (map.size() >= MAX_SIZE) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	public boolean hasRecord() {
		boolean flag = false;
		sharedPreferences = getMcontext().getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		Map<String, ?> map = sharedPreferences.getAll();
		Iterator<?> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getKey().toString().endsWith(STRING_TAG)) {
				// Returns on the first record key found; keys without STRING_TAG are ignored.
				return true;
			}
		}
		return flag;
	}

	public void clear() {
		sharedPreferences = getMcontext().getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Removes every key in the file, not just record keys.
		editor.clear();
		editor.commit();
	}

	public SharedPreferences getSharedPreferences() {
		return sharedPreferences;
	}

	public void setSharedPreferences(SharedPreferences mSharedPreferences) {
		this.sharedPreferences = mSharedPreferences;
	}

	public Editor getEditor() {
		return editor;
	}

	public void setEditor(Editor mEditor) {
		this.editor = mEditor;
	}

	public Context getMcontext() {
		return mcontext;
	}

	public void setMcontext(Context mContext) {
		this.mcontext = mContext;
	}
}
