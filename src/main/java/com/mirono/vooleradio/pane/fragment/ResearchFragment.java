/*
 * Shows a search entry screen with a text box, a voice-input button and a ranked list of suggested
 * items, which is fetched once when the view is created. onCreateView binds the views and wires
 * the listeners, then calls updateOrder. The response callback fills the list through NewsAdapter
 * and hides the loading layout, but only when resultCode is "0". Pressing Enter or the search
 * button does not search on this screen: researchFun builds a jump17 Jump carrying the encoded
 * text and opens a new page. Tapping a ranked row opens that row's own Jump through callFun.
 */
package com.mirono.vooleradio.pane.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.base.BaseFragment;
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.pane.bean.childBeanList;
import com.mirono.vooleradio.search.VoiceSeach;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.ToastUtils;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.util.ArrayList;
import java.util.List;

public class ResearchFragment extends BaseFragment implements IFragmentView {
	public View myView;
	private RelativeLayout headView;
	private TextView recommendText;

	private ListView rank_listView;

	private RelativeLayout body;

	private static final String NO_SEARCH_TEXT = "请输入搜索关键字";

	private String searchText = "";

	private VoiceSeach voiceSeach;

	/** 等待框 */
	private RelativeLayout waiteLoadingLayout;
	public RelativeLayout search_result_layout;

	/** 编辑框 */
	private EditText editText;
	/** 搜索按钮 */
	private View searchBt;
	/** 语音按钮 */
	private ImageView searchImg;

	/* 标识页面是否为显示搜索页面 */
	private boolean stopflag = false;
	/**
	 * Badge backgrounds for the rank numbers. getView applies bgs[position] only for positions 0
	 * to 9, so the eleventh row and later keep the layout's default badge.
	 */
	private int[] bgs = new int[] { R.drawable.num1, R.drawable.num2, R.drawable.num3,
			R.drawable.num4, R.drawable.num5, R.drawable.num6, R.drawable.num7,R.drawable.num8
			,R.drawable.num9,R.drawable.num10};

	public LayoutInflater lyinflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View onCreateView = inflater.inflate(R.layout.aaa_searchfragment, null);
		lyinflater = inflater;
		myView = onCreateView;
		stopflag = true;
		search_result_layout = (RelativeLayout) onCreateView
				.findViewById(R.id.search_result_layout);
		rank_listView = (ListView) onCreateView.findViewById(R.id.lv_rank);
		// initResult and initHeadView look views up through myView, so myView must be assigned
		// before they run.
		initResult();
		initHeadView();
		initSearchView();
		// 设置自定义等待页面
		View topLodingView = inflater.inflate(R.layout.loading_view_index,
				null);
		topLodingView.setBackgroundColor(0);
		StatisticsDataUtil.UpdateTmpEnter(getActivity(), "ab8");// 搜索

		// Runs last because its callback touches rank_listView and waiteLoadingLayout, which must
		// already be bound.
		updateOrder();

		return onCreateView;

	}

	private void updateOrder() {
		HttpLoad httpLoad = HttpLoad.getInstanace(getActivity());
		// The request is registered under TAG, which lets onDestroy cancel it with stop(TAG).
		httpLoad.requestString(null,
				"http://data.radio.example/json/index_search_page.do",
				new IntenerBackInterface<ResearchClass>() {

					@Override
					public void nomalBack(ResearchClass result) {
						// Any other code, and errorBack as well, leaves the list empty and the
						// loading layout untouched.
						if (result.resultCode.equals("0")) {
							rank_listView
									.setAdapter(new NewsAdapter(result.resultList));
							rank_listView.setDividerHeight(0);
							setLoadingSucceed(waiteLoadingLayout);
						}
					}

					@Override
					public void errorBack(String string) {

					}
				}, TAG, null);
	}

	/**
	 * The caller passes getActivity(), which is cast to FragmentActivity. The row's name is passed
	 * along as the page title.
	 */
	private void callFun(ResultContont data, Context c) {
		StartNewPage.onNewIntent(data.jump, (FragmentActivity) c, data.name);
	}

	public static final String TAG = "SearchFragment";

	private void initHeadView() {
		headView = (RelativeLayout) myView.findViewById(R.id.no_result);
		recommendText = (TextView) headView.findViewById(R.id.no_result_text);
	}

	private void initResult() {
		waiteLoadingLayout = (RelativeLayout) myView
				.findViewById(R.id.search_waite);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		Log.d("onDestroy", "onDestroy执行了");
		super.onDestroy();
		stopflag = false;
		HttpLoad.getInstanace(getActivity()).stop(TAG);// 停止搜索
		StatisticsDataUtil.UpdateTmpExit(getActivity(), "ab8");// 搜索
		System.gc();
	}

	@Override
	public void freshAll() {
	}

	private void initSearchView() {
		editText = (EditText) myView.findViewById(R.id.left_search_edit);
		// searchText starts empty and is only set by researchFun, so a fresh view opens with an
		// empty box.
		editText.setText(searchText.toString());
		editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter runs a search, and returning true consumes it. The
				// key-up and all other keys return false and keep their default handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					researchFun();
					return true;
				}
				return false;
			}
		});
		voiceSeach = new VoiceSeach(getActivity(), editText);
		searchBt = myView.findViewById(R.id.searchbtn);
		searchBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				researchFun();
			}
		});
		searchImg = (ImageView) myView.findViewById(R.id.search_voice);
		searchImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voiceSeach.speechSounds();
			}
		});
		body = (RelativeLayout) myView.findViewById(R.id.search_body);
		// Returning false hides the keyboard without consuming the touch, so scrolling and clicks
		// inside the body still work.
		body.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hiddenInput(editText);
				return false;
			}
		});
	}

	private void researchFun() {
		String tempString = editText.getText().toString();
		// Only an empty string is rejected. Whitespace such as " " passes and is searched.
		if (tempString == null || tempString.equals("")) {
			ToastUtils.showToast(getActivity(), NO_SEARCH_TEXT);
			return;
		}
		hiddenInput(editText);
		ToastUtils.showToast(
				getActivity(),
				getActivity().getResources().getString(R.string.hassearchtext));// 搜索中
		searchText = tempString;
		
		// The search URL's query value is searchText run through HttpLoad.setEncoder. The title
		// joins the text, "1" and "Jump17" with "::", so "news" becomes "news::1::Jump17".
		com.mirono.vooleradio.template.bean.Jump jump = new com.mirono.vooleradio.template.bean.Jump();
		jump.jump_type = "jump17";
		jump.info = "http://data.radio.example/json/search_page_new4.do?search="
				+ HttpLoad.setEncoder(searchText);
		// The page opens from ActivityStack's last activity rather than from this fragment's own
		// activity.
		StartNewPage.onNewIntent(jump, ActivityStack
				.getInstance().theLastActivity(), searchText + "::" + "1"
				+ "::" + "Jump17");
	}

	/**
	 * 隐藏输入法
	 * 
	 * @param editText
	 */
	public void hiddenInput(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != editText && null != imm) {
			// 隐藏系统输入法
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	@Override
	public void freshPane(int iIndex) {

	}

	@Override
	public void setLeftPane(List<childBeanList> data) {
		// The host is cast to BaseActivity, so hosting this fragment in any other activity throws
		// ClassCastException here.
		BaseActivity baseActivity = (com.mirono.vooleradio.index.BaseActivity) getActivity();
		baseActivity.getiHomeView().openLeft(data);
	}

	/**
	 * Holds a reference to the response's resultList, and getCount and getItem read it directly.
	 */
	class NewsAdapter extends BaseAdapter {

		ArrayList<ResultContont> RankItems = null;
		class ViewHolder {
			public TextView tvTitle;
			public TextView tvReadNumber;
			public ImageView ivRankNumberPic;
			public LinearLayout searchlayout;
		}

		public NewsAdapter(ArrayList<ResultContont> items) {
			RankItems = items;
			System.out.println("st:RankItems:"+RankItems.size());
		}

		@Override
		public int getCount() {
			return RankItems.size();
		}

		@Override
		public ResultContont getItem(int position) {
			return RankItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			 // A fresh row is inflated on every call and convertView is ignored.
			 View newView = View.inflate(getActivity(),
			 R.layout.module_search_view_sub, null);
			 
			 TextView tvTitle =(TextView)newView.findViewById(R.id.tv_rank_item_title);
			 TextView tvReadNumber =(TextView)newView.findViewById(R.id.tv_rank_item_readNumber);
			 ImageView ivRankNumberPic = (ImageView)newView.findViewById(R.id.iv_rank_item_number);
			 Button searchlayout =(Button)newView.findViewById(R.id.btlayout);
			 
 			 ResultContont data = getItem(position);
			 
			 // The row's data is stored as the view tag, so the click handler reads the entry from
			 // the clicked view.
			 searchlayout.setTag(data);
			 searchlayout.setOnClickListener(new View.OnClickListener() {
				 
					@Override
					public void onClick(View v) {
						ResultContont tRc = (ResultContont) v.getTag();
						callFun(tRc, getActivity());
					}
				});
			 
			 	tvTitle.setText(data.name);
				// num is a String, so a missing value displays as "null".
				tvReadNumber.setText(String.valueOf(data.num));
				if (position < bgs.length) {
					ivRankNumberPic.setBackgroundResource(bgs[position]);
				}
				// Positions 0 to 2, the top three, get the accent colour 0xffd06a41. Every later
				// row gets grey.
				if (position > 2) {
					tvReadNumber.setTextColor(0xff8f8f8f);
				} else {
					tvReadNumber.setTextColor(0xffd06a41);
				}
				System.out.println("name:"+data.name+",num:"+data.num);

				return newView;
		 }
	}

	/**
	 * Result type of updateOrder's request. Only resultCode and resultList are read here.
	 */
	public static class ResearchClass {

		public String VersionCode;

		public String resultCode;
		public String message;

		public ArrayList<ResultContont> resultList;

	}

	/**
	 * One ranked entry: name is the row title, num is the displayed count, and jump is where a tap
	 * leads.
	 */
	static class ResultContont {
		public String name;
		public String num;

		public Jump jump;
	}

}
