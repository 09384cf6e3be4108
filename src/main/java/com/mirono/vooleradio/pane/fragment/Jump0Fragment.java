/*
 * Shows a page built from server-provided templates: onCreateView inflates a loading layout
 * through getViewInfo, and showPageData then requests the page from the inherited url field. A
 * non-null reply goes through refreshData, setCacheData and setModuleData. These parse the "data"
 * array into ITemplate objects, put their views into mContainer and set the header title. A failed
 * or null reply shows a retry action that repeats the request. freshAll and freshPane rebuild
 * views from tList, so they depend on setModuleData having filled it first.
 */
package com.mirono.vooleradio.pane.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class Jump0Fragment extends BaseFragment implements IFragmentView {
	public static final String TAG = Jump0Fragment.class.getName();
	private View myView;
	private LinearLayout mContainer;
	private LayoutInflater myinflater;
    ArrayList<ITemplate> tList = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myinflater=inflater;
		
		return getViewInfo();
	}

	public View getViewInfo(){
		// The placeholder header text is later replaced by the last item's title in setModuleData.
		View view=startLoadingView(R.layout.aaa_otherfragment,myinflater,"标题");
		try {
			// myView must be set before the request starts, because setModuleData reads the header
			// title view from it.
			myView = view;
			mContainer = (LinearLayout) view
					.findViewById(R.id.main_container);
			((Button) view.findViewById(R.id.head_userinfo)).setVisibility(View.INVISIBLE);
			((Button) view.findViewById(R.id.head_search)).setVisibility(View.INVISIBLE);
			showPageData(view, myinflater);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	@Override
	public void onPause() {
		System.out.println("ss5:a");
		super.onPause();
	}

	 public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    System.out.println("ss5:b");
	   
	  }


	private void showPageData(final View view,final LayoutInflater inflater) {
		setLoadingView(view);
		try {
			HttpLoad.getInstanace(getActivity()).requestString(null, url,
					new IntenerBackInterface<String>() {

						@Override
						public void nomalBack(String result) {
							try {
								// A non-null reply is marked succeeded even when its ResultCode is
								// not "0" and nothing is rebuilt.
								if (result != null) {
									refreshData(result);
									setLoadingSucceed(view);
								} else {
									LoadingFail(view, inflater);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void errorBack(String string) {
							try {
								LoadingFail(view, inflater);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, TAG, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void refreshData(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String s = (String) jsonObject.get("VersionCode");
			
			String resultCode = (String) jsonObject.get("ResultCode");
			// Only ResultCode "0" clears and rebuilds the container; any other code leaves the
			// previous views in place.
			if ("0".equals(resultCode) && mContainer != null) {
				System.out.println("ss5:111");
				mContainer.removeAllViews();
				setCacheData(response);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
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
	
		// The same list is reused so that freshAll and freshPane always index the latest parse.
		if(tList==null){
			tList = new ArrayList<ITemplate>();
		}
		else{
		
			tList.clear();
		}
		Gson g = new Gson();
		JSONArray ja = jsonObject.getJSONArray("data");
		String strTitle="";
		for (int i = 0, jasize = ja.length(); i < jasize; i++) {
			// Each pass overwrites strTitle, so with three items the header shows the third item's
			// title, and an empty array leaves it as "".
			strTitle = ja.getJSONObject(i).getString("title");
					
			String type = ja.getJSONObject(i).getString("type");
			Class<?> class1 = Utils.parseType(type);
			// Types that parseType does not map are skipped, so tList indices can shift: if item 1
			// is unknown, item 2 becomes index 1.
			if (class1 != null) {
				ITemplate itemplate = (ITemplate) g.fromJson(ja
						.getJSONObject(i).toString(), class1);
				tList.add(itemplate);
			}
		}
		mContainer.removeAllViews();
				for (int i1 = 0; i1< tList.size() ; i1++) {

					// This fragment is passed in as the IFragmentView, so a template can call back
					// into freshAll or freshPane.
					tList.get(i1).setViewPtr((IFragmentView)this, -2, "");
					mContainer.addView(tList.get(i1).getView(
							getActivity().getLayoutInflater(),
							getActivity()));
				}
		
		TextView htitle = (TextView)myView.findViewById(R.id.head_title);
		htitle.setText(strTitle);	
			
					
		
	}

	private void LoadingFail(final View view, final LayoutInflater inflater) {
		// The retry click shows the loading view again and repeats the whole request with the same
		// view and inflater.
		setLoadingFail(view, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					setLoadingView(view);
					showPageData(view, inflater);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void freshAll() {
		mContainer.removeAllViews();;
		 // Views are recreated from the stored templates without calling setViewPtr again.
		 for (int i = 0; i < tList.size() ; i++) {
		mContainer.addView( tList.get(i).getView(
				getActivity().getLayoutInflater(),
				getActivity()));
		 }
		
	}
	@Override
	public void freshPane(int iIndex) {
		// The index is valid for both the container and tList because setModuleData adds exactly
		// one view per template, in the same order.
		mContainer.removeViewAt(iIndex);
		mContainer.addView( tList.get(iIndex).getView(
				getActivity().getLayoutInflater(),
				getActivity()),iIndex);
		
	}
	public void setLeftPane(List<childBeanList> data){
		
	}

}
