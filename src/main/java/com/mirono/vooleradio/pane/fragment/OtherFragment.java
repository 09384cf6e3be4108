/*
 * Renders a titled page of template modules fetched through HttpLoad, using BaseFragment's
 * loading, success and failure views, with a tap-to-retry on failure. onCreateView stores the
 * inflater and getViewInfo builds the view, then showPageData requests url. A non-null result goes
 * to refreshData, which redraws only when ResultCode is "0". setModuleData builds ITemplate
 * objects from the "data" array and passes this fragment to each one as IFragmentView. Templates
 * can then call freshAll or freshPane, which rebuild views from the shared tList and mContainer
 * without a new request.
 */
package com.mirono.vooleradio.pane.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.BaseFragment;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.pane.bean.childBeanList;
import com.mirono.vooleradio.template.ITemplate;
import com.mirono.vooleradio.template.Utils;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherFragment extends BaseFragment implements IFragmentView{
	public static final String TAG = OtherFragment.class.getName();
	private RequestQueue mQueue;
	private LinearLayout mContainer;
	private LayoutInflater myinflater;
	private View myView;

	// cache相关
	private String cacheVersionCode = "";
	ArrayList<ITemplate> tList = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored so the retry path and getViewInfo reuse the same inflater.
		myinflater = inflater;
		return getViewInfo();
	}

	public View getViewInfo() {

		View view = startLoadingView(R.layout.aaa_otherfragment,
				myinflater, "标题");
		// Kept so setModuleData can find the header title after the request returns.
		myView = view;
		mContainer = (LinearLayout) view.findViewById(R.id.main_container);
		if (mQueue != null) {
			mQueue = Volley.newRequestQueue(getActivity());
			mQueue.start();
		}
		showPageData(view, myinflater);
		return view;
	}
	@Override
	public void onPause() {
		System.out.println("ss5:a");
		super.onPause();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		System.out.println("ss5:b");
	}

	private void showPageData(final View view, final LayoutInflater inflater) {
		// Runs before every request, including retries, so the page always passes back through the
		// loading state.
		setLoadingView(view);
		HttpLoad.getInstanace(getActivity()).requestString(null,
				url, new IntenerBackInterface<String>() {
					public void nomalBack(String result) {
						// Any non-null result is marked as loaded, even when ResultCode is not "0"
						// or the JSON fails to parse, because refreshData catches its own errors.
						if (result != null) {
							refreshData(result);
							setLoadingSucceed(view);
						} else {
							LoadingFail(view, inflater);
						}
					}

					public void errorBack(String message) {
						LoadingFail(view, inflater);
					}
				}, TAG, null);

	}

	// 刷新数据
	private void refreshData(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String s = (String) jsonObject.get("VersionCode");
			String resultCode = (String) jsonObject.get("ResultCode");
			if ("0".equals(resultCode) && mContainer != null) {
				System.out.println("ss5:111");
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
		if (tList == null) {
			tList = new ArrayList<ITemplate>();
		} else {
			tList.clear();
		}

		Gson g = new Gson();
		JSONArray ja = jsonObject.getJSONArray("data");
		int jasize = ja.length();
		// The header shows the last entry's title, e.g. titles "A","B" give "B"; it stays "" if
		// "data" is empty, and an entry without "title" throws and stops the whole render.
		String strTitle="";
		
		for (int i = 0; i < jasize; i++) {
			strTitle = ja.getJSONObject(i).getString("title");
			String type = ja.getJSONObject(i).getString("type");
			Class<?> clazz = Utils.parseType(type);
			if (clazz != null) {
				ITemplate template = (ITemplate) g.fromJson(ja
						.getJSONObject(i).toString(), clazz);
				tList.add(template);
			}
		}

		mContainer.removeAllViews();
		for (int i = 0; i < tList.size(); i++) {
			// Gives each template a reference to this fragment so it can later ask for freshAll or
			// freshPane.
			tList.get(i).setViewPtr(this, -2, "");
			mContainer.addView(tList.get(i).getView(getActivity()
					.getLayoutInflater(), getActivity()));
		}
		
		TextView htitle = (TextView)myView.findViewById(R.id.head_title);
		htitle.setText(strTitle);
	}

	/**
	 * The retry listener reuses the original view and inflater, showing loading again and
	 * repeating the same request.
	 */
	private void LoadingFail(final View view, final LayoutInflater inflater) {
		setLoadingFail(view,

				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setLoadingView(view);
						showPageData(view, inflater);
					}
				});
	}

	@Override
	public void freshAll() {
		// Rebuilds every module view from the already parsed tList; it needs a prior successful
		// render, since tList is null until then.
		mContainer.removeAllViews();
		for (int i = 0; i < tList.size(); i++) {
			mContainer.addView(tList.get(i).getView(
					getActivity().getLayoutInflater(), getActivity()));
		}
	}

	@Override
	public void setLeftPane(List<childBeanList> data) {

	}

	@Override
	public void freshPane(int iIndex) {
		// Works because setModuleData adds exactly one child per tList entry in order, so iIndex
		// selects both; e.g. freshPane(2) removes the third child and inserts a fresh view of
		// tList.get(2) at position 2.
		mContainer.removeViewAt(iIndex);
		mContainer.addView(tList.get(iIndex).getView(getActivity().getLayoutInflater(), getActivity()), iIndex);
	}
}
