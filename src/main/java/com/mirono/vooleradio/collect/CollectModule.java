/*
 * Stores favourites in a private SharedPreferences file, one string per favourite, keyed by its
 * id. Each write method fills a CollectBean, stamps its data field with the current time, and
 * saves it as Gson JSON, then '-' and the type, then '^' and the write time in milliseconds.
 * Readers load every entry, peel the two suffixes off from the right, filter by type where asked,
 * and decode the JSON back into beans. getCollect and getCollectByType sort oldest first by the
 * bean's data field, while getTop2Collect orders newest first by the stored write time.
 */
package com.mirono.vooleradio.collect;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mirono.vooleradio.collect.bean.CollectBean;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏梳理实现模块类
 * 
 */
public class CollectModule {
	/**
	 * Marks where the write-time suffix starts. Readers search for it with lastIndexOf, so a '^'
	 * inside the JSON does not break parsing, because the time itself never contains one.
	 */
	private static final String SPECAL_TAG = "^";
	/**
	 * Marks where the type suffix starts. It is found with lastIndexOf once the time is gone, so
	 * type strings must not contain '-'.
	 */
	private static final String SPECAL_TAG2="-";
	/**
	 * Fallback that hasCollect gets for a missing key; a stored value equal to this string also
	 * counts as not collected.
	 */
	private static final String DEF_VALUE="defValue";
	public static final String SP_NAME="Collect";// 收藏数据文件名
	private Context mcontext;
	/**
	 * Re-fetched from the context at the start of each method, so these fields carry no state
	 * between calls.
	 */
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	public CollectModule(Context context) {
		setMcontext(context);
	}

	/**
	 * 写入节目单收藏
	 * @param name	收藏名称
	 * @param pic	收藏图片
	 * @param description	收藏描述
	 * @param url	节目单详情接口
	 */
	public void writeCompereCollect(String name, String pic,
			 String description,String url) {
		// No id is set here, so collectBeanWrite uses the bean's unset (null) id as the key.
		CollectBean bean = fillBean(name, pic, description,url);
		bean.setCollectType(CollectType.COMPERE);

		collectBeanWrite(bean);
	}
	/**
	 * 获取直播收藏
	 * @return 所有的收藏数据
	 */
	public ArrayList<CollectBean> getCollectByLive(){
		return getCollectByType(CollectType.LIVE);
	}
	/**
	 * 获取节目单收藏
	 * @return 所有的节目单的数据
	 */
	public ArrayList<CollectBean> getCollectByCompere(){
		return getCollectByType(CollectType.COMPERE);
	}
	/**
	 * 获取点播收藏
	 * @return 所有的点播收藏
	 */
	public ArrayList<CollectBean> getCollectByAudio(){
		return getCollectByType(CollectType.AUDIO);
	}
	/**
	 * 是否已经进行收藏
	 * @param titleName	需要比较的名字
	 * @return true为收藏了，false为还未收藏
	 */
	public boolean hasCollect(String titleName){
		sharedPreferences = getMcontext()
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// The argument is compared against keys, which are favourite ids. The result is true when
		// the key exists with any value other than the sentinel.
		return !sharedPreferences.getString(titleName,DEF_VALUE).equals(DEF_VALUE);
		
	}
	/**
	 * 移除收藏
	 * @param titleName	需要移除的收藏名称
	 */
	public void removeCollect(String titleName){
		sharedPreferences = getMcontext()
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		editor.remove(titleName);
		// commit writes synchronously, so a read right after this already misses the entry.
		editor.commit();
	}
	/**
	 * 获取收藏的数量
	 * @return	现在收藏的数量
	 */
	public int getCollectNumber(){
		sharedPreferences = getMcontext()
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// Counts every stored entry, whatever its type.
		Map<String, ?> map = sharedPreferences.getAll();
		return map.size();
	
	}
	/**
	 * 获取最近写入的两个收藏
	 * @return	写入时间最晚的两个收藏数据
	 */
	public ArrayList<CollectBean> getTop2Collect(){
		ArrayList<CollectBean> list = new ArrayList<CollectBean>();
		sharedPreferences = getMcontext()
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		Map<String, ?> map = sharedPreferences.getAll();//获取数据
		// Maps each write-time string to its key so the sort can run on time; when two entries
		// share the same time string, only one key survives.
		Map<String,String> sorttMap =new HashMap<String, String>();//存储比较用
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			String tempString = entry.getValue().toString();
			String keyString =entry.getKey();
			String tempKey=getTime(tempString);
			sorttMap.put(tempKey, keyString);
		}
		List<Map.Entry<String, String>> mappingList = new ArrayList<Map.Entry<String, String>>(sorttMap.entrySet());
		Collections.sort(mappingList ,new Comparator<Map.Entry<String,String>>(){
		    public int compare(Map.Entry<String,String> mapping1 ,Map.Entry<String,String> mapping2){
		          // Descending by lexical comparison of the time strings, which matches numeric
		          // order only while every timestamp has the same number of digits; for example
		          // "999" would come before "1000".
		          return mapping2.getKey().compareTo(mapping1.getKey());
		    }

		});
		int end= mappingList.size();
		// Caps the result at two entries; with zero or one stored, end is that size and subList(0,
		// end) is still valid.
		if(mappingList.size()>2){
			end=2;
		}
		List<Map.Entry<String, String>> list2 = mappingList.subList(0, end);

		for (int i=0;i<list2.size();i++) {
			// Re-reads the value by key, strips the time and then the type, and decodes the JSON.
			String temp=sharedPreferences.getString(list2.get(i).getValue(),null);
			String jsonString =removeType(removeTime(temp));
			list.add(getCollectBean(jsonString));
		
		}

		return list;

	}
	/**
	 * 填装收藏数据类
	 * @param name 标题
	 * @param pic	图片
	 * @param description	描述
	 * @param url	连接
	 * @return	一个收藏数据
	 */
	private CollectBean fillBean(String name, String pic,
			 String description,String url) {
			return fillBean(name, pic, description,url, null);
	}
	/**
	 * 填装类
	 * @param name	标题
	 * @param pic	图片
	 * @param description	描述
	 * @param url	连接
	 * @param bean	点播播放的数据窗
	 * @return	一个收藏数据
	 */
	private CollectBean fillBean(String name, String pic,
			 String description,String url,MediaViewBean bean) {
		CollectBean collectBean = new CollectBean();
		collectBean.setCollectName(name);
		collectBean.setCollectPic(pic);
		collectBean.setCollectDescription(description);

		collectBean.setCollectUrl(url);
		collectBean.setMediaViewBean(bean);
		// Creation time used to order getCollect and getCollectByType; it is separate from the
		// write-time suffix that writeInCollect appends.
		collectBean.setData(System.currentTimeMillis());

		return collectBean;
	}
	/**
	 * 写入收藏方法总结
	 * @param collectBean 需要收藏的bean
	 */
	private void collectBeanWrite(CollectBean collectBean){
		// Appends '-' and the type; writeInCollect then adds the time, giving a value such as
		// {...}-live^123456.
		writeInCollect(collectBean.getId(), getJsonString(collectBean)+SPECAL_TAG2+collectBean.getCollectType());
		
	}
	/**
	 * 写入收藏底层方法
	 * @param key 需要写入收藏的key
	 * @param jsonString 需要写入的收藏内容
	 */
	private void writeInCollect(String key ,String jsonString){
		System.out.println("key:"+key);
		sharedPreferences = getMcontext()
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// putString replaces any entry under the same key, so saving an id again overwrites it and
		// refreshes its write time.
		editor.putString(key, jsonString+SPECAL_TAG+System.currentTimeMillis());
		editor.commit();
	}
	/**
	 * 获取json字符串
	 * @param collectBean 需要装化为json格式的类
	 * @return 返回收藏类对应的json字符串
	 */
	private String getJsonString(CollectBean collectBean) {
		return new Gson().toJson(collectBean);
	}
	/**
	 * 根据json格式字符串获取收藏类
	 * @param json 需要变形的json字符串
	 * @return 收藏类
	 */
	private CollectBean getCollectBean(String json) {
		return new Gson().fromJson(json, CollectBean.class);
	}
	/**
	 * 获取全部收藏信息
	 * @return 所有的收藏
	 */
	public ArrayList<CollectBean> getCollect() {
		ArrayList<CollectBean> list = new ArrayList<CollectBean>();// 记录收藏
		sharedPreferences = getMcontext()
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		Map<String, ?> map = sharedPreferences.getAll();
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			String tempString = entry.getValue().toString();
			// Time first, then type: the '-' search only lands on the type separator once the '^'
			// suffix is gone.
			String tempString1 = removeTime(tempString);
			String json = removeType(tempString1);
			list.add(getCollectBean(json));
		}
		Collections.sort(list, new Comparator<CollectBean>() {

			@Override
			public int compare(CollectBean lhs, CollectBean rhs) {

				// Ascending by data, so the oldest favourite comes first.
				return compareData(lhs.getData(), rhs.getData());
			}
		});
		return list;
	}
	/**
	 * 获取特定类型的收藏
	 * @param type 需要获取的收藏类型
	 * @return 该类型的收藏
	 */
	private ArrayList<CollectBean> getCollectByType(String type) {
		ArrayList<CollectBean> list = new ArrayList<CollectBean>();// 记录收藏
		sharedPreferences = getMcontext()
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		Map<String, ?> map = sharedPreferences.getAll();
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			String tempString = entry.getValue().toString();
			String tempString1 = removeTime(tempString);
			// The time must be cut off first, otherwise getType would return the type together
			// with '^' and the time, for example "live^123456".
			String typeValue = getType(tempString1);
			// Exact match against the requested type; entries of every other type are skipped.
			if(typeValue.equals(type)){
				String json = removeType(tempString1);
				list.add(getCollectBean(json));
			}
		}
		Collections.sort(list, new Comparator<CollectBean>() {

			@Override
			public int compare(CollectBean lhs, CollectBean rhs) {

				return compareData(lhs.getData(), rhs.getData());
			}
		});
		return list;
	}
	/*
	 * 按时间升序比较，避免差值转int溢出
	 */
	private static int compareData(long lhs, long rhs) {
		// With lhs 0 and rhs 3000000000, (int)(lhs - rhs) would wrap to 1294967296, a positive
		// value; this returns -1.
		return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
	}
	/*
	 * 获取最后更新时间
	 */
	private String getTime(String tempString) {
		int tempInt = tempString.lastIndexOf(SPECAL_TAG);
		// Everything after the last '^'; if there is none, lastIndexOf gives -1 and the whole
		// string is returned, trimmed.
		return tempString.substring(tempInt + 1).trim();

	}
	/*
	 * 删除时间
	 */
	private String removeTime(String tempString) {
		int tempInt = tempString.lastIndexOf(SPECAL_TAG);
		// Requires a '^' in the value; with none, substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		return tempString.substring(0, tempInt);
	}
	/*
	 * 获取类型
	 */
	private String getType(String tempString) {
		int tempInt = tempString.lastIndexOf(SPECAL_TAG2);
		return tempString.substring(tempInt + 1).trim();

	}
	/*
	 * 删除类型
	 */
	private String removeType(String tempString) {
		int tempInt = tempString.lastIndexOf(SPECAL_TAG2);
		// Likewise requires a '-'; with none, substring(0, -1) throws.
		return tempString.substring(0, tempInt);
	}
	/*
	 * get set方法
	 */
	public Context getMcontext() {
		return mcontext;
	}

	public void setMcontext(Context mcontext) {
		this.mcontext = mcontext;
	}
	/**
	 * 写入直播收藏
	 * @param name	名称
	 * @param pic	图片
	 * @param id	id
	 * @param description	描述
	 * @param bean	点播对象
	 */
	public void writeLiveCollect(String name, String pic,String id,
			String description, MediaViewBean bean) {
		// No URL is stored for live favourites; CollectClickClass replays them from the
		// MediaViewBean instead.
		CollectBean beans =fillBean(name, pic, description,null,bean);
		beans.setCollectType(CollectType.LIVE);
		beans.setId(id);
		collectBeanWrite(beans);
	
		
	}
	/**
	 * 写入点播收藏
	 * @param name 名称
	 * @param pic	图片
	 * @param id	id
	 * @param description	描述
	 * @param bean	点播对象
	 */
	public void writeAudioCollect(String name, String pic,String id,
			 String description, MediaViewBean bean) {
		// The URL is read from the media bean, so bean must not be null here.
		CollectBean cbean =fillBean(name, pic, description,bean.getAudioDetailUrl(),bean);
		cbean.setCollectType(CollectType.AUDIO);
		cbean.setId(id);
		collectBeanWrite(cbean);
	
	}
	/**
	 * 通用的写入收藏
	 * @param name	名称	
	 * @param pic	图片
	 * @param description	描述
	 * @param id	id
	 * @param url	接口
	 * @param type	收藏的type
	 */
	public void writeTypeCollect(String name, String pic,
			 String description,String id,String url,String type) {
		CollectBean bean = fillBean(name, pic, description,url);
		bean.setCollectType(type);
		// type is stored as given; getCollectByType and the click handler only find it if it
		// equals a CollectType constant.
		bean.setId(id);

		collectBeanWrite(bean);
	}
	/**
	 * 清除所有收藏
	 * @param mcontext
	 */
	public static void clearAllCollect(Context mcontext){
		// Removes every favourite of every type in one synchronous commit; being static, it needs
		// no CollectModule instance.
		SharedPreferences SPreferences = mcontext.getSharedPreferences(CollectModule.SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor seditor = SPreferences.edit();
		seditor.clear().commit();
	}
}
