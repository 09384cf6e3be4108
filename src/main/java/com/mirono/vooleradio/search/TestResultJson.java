/*
 * Builds a fixed sample search response and turns it into JSON with Gson. The constructor calls
 * getResult for the two lists of items, then sets the message, result code and version fields that
 * SearchResult gets from BaseBean, and finally passes the object to Gson. No state is shared
 * between calls, because each construction builds a new object.
 */
package com.mirono.vooleradio.search;

import com.google.gson.Gson;
import com.mirono.vooleradio.search.bean.SearchResult;
import com.mirono.vooleradio.search.bean.SearchResultItemBean;

import java.util.ArrayList;
import java.util.List;

public class TestResultJson {

	public TestResultJson() {
		
		SearchResult s = getResult();
		
		s.setMessage("搜索结果");
		s.setResultCode("ResultCode");
		s.setVersionCode("1.0");
		
		
		
		Gson gson = new Gson();
		// Gson reads the fields by reflection, so the JSON keys are the Java field names, such as
		// resultList and noResultRecommend.
		gson.toJson(s);
		
		
		
	}
	/**
	 * Puts two items in resultList and three in noResultRecommend, and sets all five string fields
	 * on each item; message, code and version are left for the caller.
	 */
	private SearchResult getResult(){
		SearchResult s = new SearchResult();
		
		List<SearchResultItemBean> list = new ArrayList<SearchResultItemBean>();
		
		SearchResultItemBean item = new SearchResultItemBean();
		
		item.setName("叶文有话说");
		item.setDescription("叶文这能说啊 真能说哈 真能说啊。。");
		item.setPicUrl("图片地址");
		item.setClickUrl("跳转地址");
		item.setClickType("跳转类型");
		
		list.add(item);
		
		SearchResultItemBean item2 = new SearchResultItemBean();
		item2.setName("郭德纲有话说");
		item2.setDescription("抽烟喝酒烫头 哦哦哦哦哦哦");
		item2.setPicUrl("图片地址");
		item2.setClickUrl("跳转地址");
		item2.setClickType("跳转类型");
		
		list.add(item2);
		
		s.setResultList(list);
		
		List<SearchResultItemBean> list2 = new ArrayList<SearchResultItemBean>();
		
		SearchResultItemBean item21 = new SearchResultItemBean();
		
		item21.setName("推荐节目1");
		item21.setDescription("推荐推荐推荐推荐推荐推荐推荐");
		item21.setPicUrl("图片地址");
		item21.setClickUrl("跳转地址");
		item21.setClickType("跳转类型");
		
		list2.add(item21);
		
		SearchResultItemBean item22 = new SearchResultItemBean();
		item22.setName("推荐节目2");
		item22.setDescription("推荐推荐推荐推荐推荐推荐");
		item22.setPicUrl("图片地址");
		item22.setClickUrl("跳转地址");
		item22.setClickType("跳转类型");
		
		list2.add(item22);
		
		
		SearchResultItemBean item32 = new SearchResultItemBean();
		item32.setName("推荐节目3");
		item32.setDescription("推荐推荐推荐推荐推荐推荐");
		item32.setPicUrl("图片地址");
		item32.setClickUrl("跳转地址");
		item32.setClickType("跳转类型");
		
		list2.add(item32);
		
		s.setNoResultRecommend(list2);
		
		
		return s;
		
	}
}
