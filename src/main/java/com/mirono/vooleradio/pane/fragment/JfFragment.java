/*
 * Shows a page of template modules built from server JSON, drawing a cached copy first and then
 * the network result. onCreateView inflates the layout and runFun places a loading view, renders
 * whatever Preset holds under key p, and sends a Volley string request. A successful response goes
 * through refreshData, which redraws only when ResultCode is "0", and is then written back to
 * Preset so the next open starts from it. Rendering turns each entry of the "data" array into an
 * ITemplate chosen by its "type" and adds that template's view to mContainer. onDestroy stops the
 * queue and clears mContainer, and the callbacks check mContainer for null.
 */
package com.mirono.vooleradio.pane.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.BaseFragment;
import com.mirono.vooleradio.template.ITemplate;
import com.mirono.vooleradio.template.Utils;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.tools.Preset;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JfFragment extends BaseFragment {

	public static final String TAG = JfFragment.class.getName();
	private RequestQueue mQueue;
	private LinearLayout mContainer;
	private ArrayList<ITemplate> tList = null;

	// cache相关
	private String cacheVersionCode = "";
	/**
	 * Key of the Preset entry that holds the last response; runFun both reads the cache from it
	 * and writes new responses to it.
	 */
	Preset.P p = Preset.P.n7;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = startLoadingView(R.layout.aaa_collect_layout,
				inflater, getResources().getString(
						R.string.jfrule));

		mContainer = (LinearLayout) view.findViewById(R.id.main_container);
		if (mContainer != null) {
			mContainer.removeAllViews();
		}
		runFun(inflater);
		return view;
	}

	private void TextFun() {
		setCacheData(Preset.getString(getActivity(), p));
	}

	private void runFun(LayoutInflater inflater) {
		// A new queue is created on every onCreateView and is stopped only in onDestroy.
		mQueue = Volley.newRequestQueue(getActivity());
		mQueue.start();
		// 1.获取请求地址
		String url = "http://xml3.radio.example/json/jf.do";
		Log.d("url", "访问地址是==" + url);
		// 2.初始化loading对象
		View topLodingView = inflater.inflate(R.layout.loading_view_index,
				null);
		topLodingView.setBackgroundColor(Color.TRANSPARENT);
		// If the cached JSON below parses, setModuleData clears mContainer and this loading view
		// goes with it; if the cache is unreadable the exception is caught and the loading view
		// stays until the request ends.
		mContainer.addView(topLodingView);

		// 3.读取cache缓存
		cacheVersionCode = setCacheData(Preset
				.getString(getActivity(), p));

		// 4.发起请求
		StringRequest mStringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response != null) {
							if (mContainer != null) {
								mContainer.removeView(topLodingView);
							}
							refreshData(response);
							// getActivity() returns null once the fragment is detached, so in that
							// case the response is shown but not cached; the response is cached
							// even when ResultCode is not "0".
							if (getActivity() != null) {
								Preset.updateString(getActivity(),
										p, response);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On error only the loading view is removed, so any cached modules already
						// drawn stay on screen.
						if (mContainer != null) {
							mContainer.removeView(topLodingView);
						}
					}
				});
		mQueue.add(mStringRequest);
	}

	// 刷新数据
	private void refreshData(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String s = (String) jsonObject.get("VersionCode");
			String resultCode = (String) jsonObject.get("ResultCode");
			// Both keys must be present as JSON strings; a missing key throws JSONException, which
			// is caught below, and nothing is redrawn.
			if ("0".equals(resultCode) && mContainer != null) {
				mContainer.removeAllViews();
				setCacheData(response);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 处理缓存数据
	private String setCacheData(String response) {
		Log.d("t", response);

		String versionCode = "";
		try {
			JSONObject jsonObject = new JSONObject(response);
			versionCode = (String) jsonObject.get("VersionCode");
			setModuleData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private void setModuleData(JSONObject jsonObject) throws JSONException {
		// tList is reused, so each render replaces the previous module list instead of appending
		// to it.
		if(tList==null){
			tList = new ArrayList<ITemplate>();
		}else{
			tList.clear();
		}
		
		Gson g = new Gson();
		JSONArray ja = jsonObject.getJSONArray("data");
		int jasize = ja.length();
		for (int i = 0; i < jasize; i++) {
			String type = ja.getJSONObject(i).getString("type");

			// Entries whose type Utils.parseType does not map to a class are skipped, so tList can
			// be shorter than the "data" array.
			Class<?> clazz = Utils.parseType(type);
			if (clazz != null) {
				ITemplate template = (ITemplate) g.fromJson(ja
						.getJSONObject(i).toString(), clazz);
				tList.add(template);
			}
		}

		// Clearing first keeps a second render, cache then network, from duplicating views.
		mContainer.removeAllViews();
		for(int i=0;i<tList.size();i++){
			mContainer.addView(tList.get(i).getView(getActivity().getLayoutInflater(), getActivity()));
		}
		
	}

	public enum TAB {
		FIRST, SECONG, THIRD, FOURTH, FIFTH
	}

	public enum CLICK_STATUS {
		ON, OFF
	}

	/**
	 * Maps the "url" argument to a page index and Preset slot, e.g. "THIRD" gives index=2 and
	 * P.n3; an unmatched value keeps index=0 and leaves p unchanged.
	 */
	private String getRequestUrl() {
		String tabs = getArguments().getString("url");
		String url = "http://xml3.radio.example/json/index_page_new.do?index=0";
		Log.d("tabs", "访问的tab标签是==" + tabs);
		if (TAB.FIRST.toString().equals(tabs)) {
			p = Preset.P.n1;
			url = "http://xml3.radio.example/json/index_page_new.do?index=0";
		}
		if (TAB.SECONG.toString().equals(tabs)) {
			p = Preset.P.n2;
			url = "http://xml3.radio.example/json/index_page_new.do?index=1";
		}
		if (TAB.THIRD.toString().equals(tabs)) {
			p = Preset.P.n3;
			url = "http://xml3.radio.example/json/index_page_new.do?index=2";
		}
		if (TAB.FOURTH.toString().equals(tabs)) {
			p = Preset.P.n4;
			url = "http://xml3.radio.example/json/index_page_new.do?index=3";
		}
		if (TAB.FIFTH.toString().equals(tabs)) {
			p = Preset.P.n5;
			url = "http://xml3.radio.example/json/index_page_new.do?index=4";
		}
		return url;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mQueue != null) {
			// Halts the queue's dispatchers; the null mContainer then makes any late callback skip
			// its view updates.
			mQueue.stop();
		}
		mContainer = null;
		
	}
}
