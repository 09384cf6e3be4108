/*
 * Renders one tab's home page as a vertical stack of template views built from a JSON page fetched
 * with Volley. runFun picks the request URL and the cache slot `p` from the `tabs` string. It
 * shows the cached JSON for that slot at once and then requests fresh data. setCacheData and
 * setModuleData turn each "data" entry into an ITemplate and add its view to mContainer. tList
 * keeps those templates so freshAll and freshPane can rebuild views without parsing again.
 */
package com.mirono.vooleradio.pane;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.pane.bean.childBeanList;
import com.mirono.vooleradio.pane.template.TemplateBeanS11;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.template.ITemplate;
import com.mirono.vooleradio.template.TemplateBean1;
import com.mirono.vooleradio.template.Utils;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.tools.Preset;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 */
public class ChildFragment1 extends Fragment implements IFragmentView {

	/**
	 * Created lazily in runFun, then stopped and set to null in onDestroy.
	 */
	private RequestQueue mQueue;

	private LinearLayout mContainer;

	private static final int BUFFER_SIZE = 4 * 1024;

	/**
	 * These constant names are the keys matched against `tabs` to choose the request index, the
	 * cache slot and the statistics codes.
	 */
	public static enum TAB {
		FIRST, SECONG, THIRD, FOURTH, FIFTH
	}

	public static enum CLICK_STATUS {
		ON, OFF
	}

	/**
	 * Holds the VersionCode read from the cached JSON, or "" when the cache could not be parsed.
	 */
	private String cacheVersionCode = "";

	@Override
	public void setInitialSavedState(SavedState savedState) {
		super.setInitialSavedState(savedState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("ChildFragment1", "onCreate");
	}

	/**
	 * Holds the last TemplateBean1 that setModuleData built, so its auto scroll can be stopped
	 * before its view is discarded.
	 */
	TemplateBean1 templateBean1;

	@Override
	public void onResume() {
		super.onResume();
		Log.e("ChildFragment1", "onResume");
		BaseActivity tmpActivity = (BaseActivity) getActivity();
		tmpActivity.getiHomeView().closePane();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (tabs != null) {
			// Codes ab2 to ab6 for FIRST to FIFTH are the same codes Fragment1 passes to
			// UpdateTmpEnter for the matching tab, so each enter record has an exit record.
			if (TAB.FIRST.toString().equals(tabs)) {
				StatisticsDataUtil.UpdateTmpExit(getActivity(), "ab2");
			}
			if (TAB.SECONG.toString().equals(tabs)) {
				StatisticsDataUtil.UpdateTmpExit(getActivity(), "ab3");
			}
			if (TAB.THIRD.toString().equals(tabs)) {
				StatisticsDataUtil.UpdateTmpExit(getActivity(), "ab4");
			}
			if (TAB.FOURTH.toString().equals(tabs)) {
				StatisticsDataUtil.UpdateTmpExit(getActivity(), "ab5");
			}
			if (TAB.FIFTH.toString().equals(tabs)) {
				StatisticsDataUtil.UpdateTmpExit(getActivity(), "ab6");
			}
		}
		// Clearing mContainer makes a response that arrives later skip the view changes guarded in
		// onResponse and refreshData.
		if (mQueue != null) {
			mQueue.stop();
		}
		mQueue = null;
		mContainer = null;
		if (templateBean1 != null)
			templateBean1.stopAutoScroll();
		System.gc();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("onCreateView", "ChildFragment1");
		View view = inflater.inflate(R.layout.aaa_template_layout, null);
		mContainer = (LinearLayout) view.findViewById(R.id.main_container);
		// The "url" argument is read as a tab name and matched against TAB names. It must be set
		// before runFun, which depends on it through getRequestUrl.
		tabs = getArguments().getString("url");
		runFun(inflater);
		return view;
	}

	/**
	 * Maps tabs to the same cache slots as getRequestUrl does, then renders that slot's cached
	 * JSON without any network request.
	 */
	private void TextFun() {
		if (tabs != null) {
			if (TAB.FIRST.toString().equals(tabs)) {
				p = Preset.P.n1;
			}
			if (TAB.SECONG.toString().equals(tabs)) {
				p = Preset.P.n2;
			}
			if (TAB.THIRD.toString().equals(tabs)) {
				p = Preset.P.n3;
			}
			if (TAB.FOURTH.toString().equals(tabs)) {
				p = Preset.P.n4;
			}
			if (TAB.FIFTH.toString().equals(tabs)) {
				p = Preset.P.n5;
			}
		}
		setCacheData(Preset.getString(getActivity(), p));
	}

	private void runFun(final LayoutInflater inflater) {
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(getActivity());
		}
		mQueue.start();
		// getRequestUrl also sets `p` for this tab, so it must run before the cache read below;
		// otherwise the default slot p1 would be read.
		String url = StatisticsDataUtil.getStatisticsDataUtil().getTongjiURl(
				getRequestUrl(), getActivity());
		Log.d("url", "访问地址是==" + url);
		// If the cached JSON parses, setModuleData's removeAllViews drops this loading view
		// straight away; otherwise it stays until a non-null response arrives.
		final View topLodingView = (View) inflater.inflate(
				R.layout.loading_view_index, null);
		topLodingView.setBackgroundColor(0);
		mContainer.addView(topLodingView);

		// show cached content while the request is in flight
		cacheVersionCode = setCacheData(Preset.getString(getActivity(), p));

		System.out.println("add url:" + url);
		try {

			mQueue.add(new StringRequest(url,
					new Response.Listener<String>() {
						public void onResponse(String response) {
							if (response != null) {
								if (mContainer != null) {
									mContainer.removeView(topLodingView);
								}
								System.out.println("response:" + response);
								// The response is rendered only when its ResultCode is "0", but it
								// is stored in slot `p` whatever its ResultCode.
								refreshData(response);
								Preset.updateString(getActivity(), p, response);
							}
						}
					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							System.out.println("error:" + error.getMessage());
						}
					}));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void refreshData(String response) {
		String s;
		try {
			JSONObject jsonObject = new JSONObject(response);
			s = (String) jsonObject.get("VersionCode");
			String resultCode = (String) jsonObject.get("ResultCode");
			// Any other ResultCode, or a destroyed fragment, leaves the cached views in place.
			if ("0".equals(resultCode) && mContainer != null) {
				if (templateBean1 != null)
					templateBean1.stopAutoScroll();
				mContainer.removeAllViews();
				setCacheData(response);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Returns the VersionCode, or "" if the text does not parse or lacks it. If setModuleData
	 * throws, the version already read is still returned and the container may keep its old views.
	 */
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
		for (int i = 0; i < jasize; i++) {
			String type = ja.getJSONObject(i).getString("type");
			// Entries whose type Utils.parseType maps to null are skipped, so an index below
			// counts only the modules that were kept.
			Class<?> class1 = Utils.parseType(type);
			if (class1 != null) {
				// "s11" templates are created empty instead of being filled from the entry's JSON.
				if (type.equals("s11")) {
					TemplateBeanS11 template = new TemplateBeanS11();

					tList.add(template);
				} else {
					System.out.println("type:" + type);
					System.out.println(ja.getJSONObject(i).toString());
					ITemplate template = (ITemplate) g.fromJson(
							ja.getJSONObject(i).toString(), class1);
					// When several entries deserialize to TemplateBean1, only the last one is
					// remembered.
					if (template instanceof TemplateBean1) {
						templateBean1 = null;
						templateBean1 = (TemplateBean1) template;
					}

					tList.add(template);
				}
			}
		}
		mContainer.removeAllViews();
		for (int i = 0; i < tList.size(); i++) {
			// Index i lets a template later call freshPane(i). That relies on the container's
			// children matching tList one to one, which holds because the container was just
			// emptied.
			tList.get(i).setViewPtr(this, i, "");
			mContainer.addView(tList.get(i).getView(
					getActivity().getLayoutInflater(), getActivity()));
		}
	}

	ArrayList<ITemplate> tList = null;

	/**
	 * The default slot is p1; getRequestUrl or TextFun replaces it when tabs matches a TAB name.
	 */
	Preset.P p = Preset.P.p1;

	/**
	 * Example: tabs "THIRD" gives index=2 with the IMEI as uuid and slot n3. Empty or unknown tabs
	 * keep the default index=0 URL without uuid and leave `p` unchanged.
	 */
	private String getRequestUrl() {
		String url = "http://xml3.radio-service.example/json/index_page_new.do?index=0";
		Log.d("tabs", "访问的tab标签是==" + tabs);
		if (tabs != null) {
			if (TAB.FIRST.toString().equals(tabs)) {
				p = Preset.P.n1;
				url = "http://xml3.radio-service.example/json/index_page_new.do?index=0&uuid="
						+ StatisticsDataUtil.getIMEI(getActivity());
			}
			if (TAB.SECONG.toString().equals(tabs)) {
				p = Preset.P.n2;
				url = "http://xml3.radio-service.example/json/index_page_new.do?index=1&uuid="
						+ StatisticsDataUtil.getIMEI(getActivity());
			}
			if (TAB.THIRD.toString().equals(tabs)) {
				p = Preset.P.n3;
				url = "http://xml3.radio-service.example/json/index_page_new.do?index=2&uuid="
						+ StatisticsDataUtil.getIMEI(getActivity());
			}
			if (TAB.FOURTH.toString().equals(tabs)) {
				p = Preset.P.n4;
				url = "http://xml3.radio-service.example/json/index_page_new.do?index=3&uuid="
						+ StatisticsDataUtil.getIMEI(getActivity());
			}
			if (TAB.FIFTH.toString().equals(tabs)) {
				p = Preset.P.n5;
				url = "http://xml3.radio-service.example/json/index_page_new.do?index=4&uuid="
						+ StatisticsDataUtil.getIMEI(getActivity());
			}
		}
		return url;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private String tabs = "";

	@Override
	public void freshAll() {
		// tList must already exist, meaning setModuleData has run at least once.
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
		// Replaces only the child at iIndex and keeps the positions of the others.
		mContainer.removeViewAt(iIndex);
		mContainer.addView(
				tList.get(iIndex).getView(getActivity().getLayoutInflater(),
						getActivity()), iIndex);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
