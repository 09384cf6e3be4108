/*
 * Shows paged search results in a pull-to-refresh list and loads the first page when the view is
 * created. getSearchDate picks the request URL from a flag: 0 reuses url, 1 builds a search URL
 * from the typed key and stores it back into url, and 2 moves to the next page. The callback takes
 * the Tab list from the first content of the first data block, saves the paging fields, and passes
 * the list to updateList. updateList replaces the list for flags 0 and 1 and appends to it for
 * flag 2. Pulling the header reloads with flag 0, and pulling the footer asks for the next page
 * until currentPage equals totalPage.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.BaseFragment;
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.pane.bean.childBeanList;
import com.mirono.vooleradio.pane.util.NewPaneTool;
import com.mirono.vooleradio.pane.util.PullToRefreshView;
import com.mirono.vooleradio.search.VoiceSeach;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.SetTextUtil;
import com.mirono.vooleradio.util.ToastUtils;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.util.ArrayList;
import java.util.List;

public class ResearchKeyFragment extends BaseFragment implements IFragmentView,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	public View myView;

	private RelativeLayout body;

	private static final String NO_SEARCH_TEXT = "请输入搜索关键字";

	private String searchText = "";

	private VoiceSeach voiceSeach;

	/** 等待框 */
	private RelativeLayout waiteLoadingLayout;

	/** 编辑框 */
	private EditText editText;
	/** 搜索按钮 */
	private TextView searchBt;
	
	private ImageView searchclean;

	public LayoutInflater lyinflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View onCreateView = startLoadingView(R.layout.aaa_searchkeyfragment, inflater, "");
		lyinflater = inflater;
		myView = onCreateView;
		// This fragment is both the header and the footer listener, so both pull gestures end up
		// in getSearchDate.
		mPullToRefreshView = (PullToRefreshView) onCreateView.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
		itemlistView = (ListView) onCreateView.findViewById(R.id.spane);
		
		nosearchcontent = (TextView)onCreateView.findViewById(R.id.nosearchcontent);
		initResult();
		initSearchView();
		View topLodingView = inflater.inflate(R.layout.loading_view_index,
				null);
		topLodingView.setBackgroundColor(0);
		StatisticsDataUtil.UpdateTmpEnter(getActivity(), "ab8");// 搜索
		
		// strUrl is seeded before the first load, although getSearchDate(0) sets it from url again
		// anyway.
		strUrl = url;
		getSearchDate(0,"");
		
		return onCreateView;

	}
	/**
	 * The list the adapter shows. It is replaced on fresh loads and appended to on page loads.
	 */
	public  ArrayList<Tab> BeansList = null;

	private ListView itemlistView = null;

	private MainListAdapter showAdapter = null;

	PullToRefreshView mPullToRefreshView ;
	
	private TextView nosearchcontent = null ;
	
	/**
	 * Flags 0 and 1 empty the old list and drop the adapter, so a new adapter is built on the new
	 * list. Flag 2 appends into the same list object the adapter holds and then calls
	 * notifyDataSetChanged. For example, two pages of 10 tabs each leave 20 rows.
	 */
	private void updateList(ArrayList<Tab> newBeansList,int iFlag) {
		if(iFlag == 0||iFlag ==1){
				if(BeansList != null)
				{
				BeansList.clear();
			}
				// Setting the adapter to null forces the branch below to create a new adapter
				// bound to newBeansList.
				showAdapter = null;
				BeansList = newBeansList;
		}else{
			// If nothing was loaded before, the incoming page becomes the list as is.
			if (BeansList == null) 
			{
				BeansList = newBeansList;
			}
			else
			{
				// 添加数据
				for (int i = 0; i < newBeansList.size(); i++) 
				{
					BeansList.add(newBeansList.get(i));
				}
			}
		}

		if (showAdapter == null) 
		{
			// 构造默认的适配器
			showAdapter = new MainListAdapter(getActivity(), 0, BeansList);
			itemlistView.setAdapter(showAdapter);
			itemlistView.setDividerHeight(0);
		}
		else
		{
			// 刷新数据
			showAdapter.notifyDataSetChanged();
		}

	}
	/**
	 * Every result opens with the fixed title "ResearchKey".
	 */
	private void callFun(Jump jump, Context c) {
		StartNewPage.onNewIntent(jump, (FragmentActivity) c, "ResearchKey");
	}
	public static final String TAG = "SearchFragment";
	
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
		HttpLoad.getInstanace(getActivity()).stop(TAG);// 停止搜索
		StatisticsDataUtil.UpdateTmpExit(getActivity(), "ab8");// 搜索
		System.gc();
	}

	@Override
	public void freshAll() {
	}

	private void initSearchView() {
		editText = (EditText) myView.findViewById(R.id.left_search_edit);
		editText.setText(searchText.toString());
		editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					researchFun();
					return true;
				}
				return false;
			}
		});
		voiceSeach = new VoiceSeach(getActivity(), editText);
		TextView searchbtn = (TextView) myView.findViewById(R.id.searchbtn);
		searchbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				researchFun();
			}
		});
		// Both searchbtn and left_search_bt run the same researchFun.
		searchBt = (TextView) myView.findViewById(R.id.left_search_bt);
		searchBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				researchFun();
			}
		});
		
		searchclean = (ImageView) myView.findViewById(R.id.search_clean);
		searchclean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the text is cleared. The results already shown stay in the list.
				editText.setText("");
			}
		});
		body = (RelativeLayout) myView.findViewById(R.id.search_body);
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
		if (tempString == null || tempString.equals("")) {
			ToastUtils.showToast(getActivity(), NO_SEARCH_TEXT);
			return;
		}
		hiddenInput(editText);
		ToastUtils.showToast(
				getActivity(),
				getActivity().getResources().getString(R.string.hassearchtext));// 搜索中
		searchText = tempString;
		// Flag 1 builds a new URL from the key and replaces the list with its first page.
		getSearchDate(1,tempString);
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
		BaseActivity baseActivity = (com.mirono.vooleradio.index.BaseActivity) getActivity();
		baseActivity.getiHomeView().openLeft(data);
	}

	/**
	 * The adapter keeps the same List it passes to ArrayAdapter, so updateList's clear and add on
	 * BeansList are seen by both.
	 */
	class MainListAdapter extends ArrayAdapter<Tab> {

		List<Tab> data;

		public MainListAdapter(Context context, int resource,
				List<Tab> objects) {
			super(context, resource, objects);
			data = objects;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored.
			View itemlinear = getActivity().getLayoutInflater().inflate(
					R.layout.module_view_style_s5_2_data, null);

			View modulestyle = itemlinear.findViewById(R.id.modulestyle);

			// The row's Tab is stored as the tag, so the click handler opens that Tab's jump.
			modulestyle.setTag(data.get(position));
			modulestyle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Tab data = (Tab) v.getTag();
					callFun(data.jump, getActivity());
				}
			});

			TextView tv = (TextView) itemlinear.findViewById(R.id.grid_item_info);
			ImageView grid_item_img = (ImageView) itemlinear
					.findViewById(R.id.grid_item_img);
			
			
			ImageView grid_subscript = (ImageView) itemlinear.findViewById(R.id.grid_subscript);

			ImageUtil.display(data.get(position).imgUrl, grid_item_img);
			
			TextView itemHot = (TextView)itemlinear.findViewById(R.id.item_hot);
		      // Concatenating with "" makes a null description display as "null".
		      SetTextUtil.setText(itemHot, data.get(position).description + "");
			
		      SetTextUtil.setText(tv, data.get(position).name);
		      
		      	NewPaneTool nTool = new NewPaneTool() ;
				// An empty result hides the badge with INVISIBLE, which keeps its layout space.
				// Any other value is loaded as the badge image.
				String subscript = nTool.getpicid(data.get(position).subscript);
				if(!subscript.equals("")){
					grid_subscript.setVisibility(View.VISIBLE);
					ImageUtil.display(subscript, grid_subscript);
				}else{
					grid_subscript.setVisibility(View.INVISIBLE);
				}
		      
			return itemlinear;
		}

	}
	
	/**
	 * One result row. The adapter reads name, description, imgUrl, subscript and jump.
	 */
	static class Tab {
		public String id;
		//数字角标
		public int lable;
		public String tid;

		// 名字
		public String name;
		public String description;
		public String imgUrl;

		// 跳转类型
		public Jump jump;

		public String shareUrl;
		public String subscript;
	}

	/**
	 * Nested inside Data. Only its tab list is used, and only from the first content.
	 */
	static class Content {
		public String moreUrl;
		//容器id
		public String id;
		//容器title
		public String title;
		//容器tab_name
		public String tab_name;
		//容器图片地址
		public String tpic;
		public ArrayList<Tab> tab;
	}


	/**
	 * Response block inside SearchClass.data. Only the first one is read.
	 */
	static class Data {
		
		public String type;
		public String title;
		//data下有可能有多个content
		public ArrayList<Content> content;
	}

	/**
	 * Result type of getSearchDate's request. The paging fields are strings and are compared as
	 * text.
	 */
	static class SearchClass {

		public String VersionCode;

		public String resultCode;
		public String message;
		
		public String search ;
		public String currentPage ;
		public String nextPage ;
		public String totalPage ;
		public ArrayList<Data> data;

	}
	
	/**
	 * Paging state copied from the last successful response. strUrl is the URL that the next
	 * request uses.
	 */
	private String strUrl = "" ;
	private String nextPage = "";
	private String currentPage = "";
	private String totalPage = "";
	
	/**
	 * iFlag 通过这个参数获取刷新的类型 0属于第一次进来获取数据，1属于点击搜索获取数据2属于滑动加载更多
	 */
	private void getSearchDate(final int iFlag,String key) {
	
		// After a flag-1 search, url holds that search's URL, so a header refresh repeats the last
		// search from its current strUrl basis.
		if(iFlag == 0) {
			strUrl = url;
		}else if(iFlag ==1){
			// The chained assignment updates both url and strUrl, so later flag-0 loads reuse this
			// search.
			strUrl = url = "http://data.radio.example/json/search_page_new4.do?search="
					+ HttpLoad.setEncoder(key);
		}
		else{
			// The pages are compared as strings, for example "3" equals "3". onFooterRefresh
			// checks the same condition first.
			if(currentPage.equals(totalPage)) {
				mPullToRefreshView.onFooterRefreshComplete();
			}else {
				// Example: a strUrl ending in "&pageno=1", with currentPage "1" and nextPage "2",
				// becomes "&pageno=2". A first-page URL with no pageno gets "&pageno=2" appended.
				if(strUrl.indexOf("pageno=" + currentPage) != -1) {
					strUrl =strUrl.replace("pageno=" + currentPage, "pageno=" + nextPage);
				}else{
					strUrl = strUrl + "&pageno=" + nextPage;
				}
			}
		}
		System.out.println("st:search:url:"+strUrl);
		HttpLoad httpLoad = HttpLoad.getInstanace(getActivity());
		httpLoad.requestString(null, strUrl,
				new IntenerBackInterface<SearchClass>() {

					@Override
					public void nomalBack(SearchClass result) {
						// shown records whether a usable content block was found. Every other path
						// falls through to the empty-result handling below.
						boolean shown = false;
						if (result.resultCode.equals("0")) {
							if(result.data != null && result.data.size() >0) {
								if(result.data.get(0).content != null && result.data.get(0).content.size() >0) {
									ArrayList<Tab> newBeansList =result.data.get(0).content.get(0).tab;
									shown = true;
									//保存下一页信息
									currentPage = result.currentPage;
									nextPage =result.nextPage;
									totalPage = result.totalPage;
									mPullToRefreshView.setVisibility(View.VISIBLE);
									updateList(newBeansList,iFlag);
									
									setLoadingSucceed(waiteLoadingLayout);
									
									nosearchcontent.setVisibility(View.GONE);
									// A success with an empty tab list still saves the paging
									// fields and replaces the list, and then shows the no-content
									// label.
									if(iFlag == 0 || iFlag == 1){
										
										if (result.data.get(0).content.get(0).tab.size() == 0) {

											ToastUtils.showToast(getActivity(),
													"没有搜索到内容");
											nosearchcontent.setVisibility(View.VISIBLE);
										}
									}
								}
							}
						}
						// For flag 2 the list stays as it was. For flags 0 and 1 it is replaced by
						// an empty list.
						if (!shown) {
							setLoadingSucceed(waiteLoadingLayout);
							if (iFlag == 0 || iFlag == 1) {
								updateList(new ArrayList<Tab>(), iFlag);
								ToastUtils.showToast(getActivity(), "没有搜索到内容");
								nosearchcontent.setVisibility(View.VISIBLE);
							}
						}
						// Called after every response so the pull-up indicator always stops,
						// including after fresh loads.
						mPullToRefreshView.onFooterRefreshComplete();
					}

					@Override
					public void errorBack(String string) {
						// The retry handler reloads with flag 0, which means the current url.
						setLoadingFail(waiteLoadingLayout,
								new View.OnClickListener() {
									public void onClick(View v) {
										getSearchDate(0,"");
									}
								});
						ToastUtils.showToast(getActivity(), NO_SEARCH_TEXT);
						mPullToRefreshView.onFooterRefreshComplete();
					}
				}, TAG, null);
	}

	/* (non-Javadoc)
	 * @see com.mirono.vooleradio.pane.util.PullToRefreshView.OnFooterRefreshListener#onFooterRefresh(com.mirono.vooleradio.pane.util.PullToRefreshView)
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		//思路，参数全局变量，当上次变量和下次变量相同时，不进行刷新
		if(currentPage.equals(totalPage)) {
			mPullToRefreshView.onFooterRefreshComplete();
		}else {
			// lyinflater and myView are set in onCreateView. Before that, the footer just
			// completes without loading.
			if (lyinflater != null && myView != null) 
			{	
				getSearchDate(2,"");
			}
			else
			{
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}

	}

	/* (non-Javadoc)
	 * @see com.mirono.vooleradio.pane.util.PullToRefreshView.OnHeaderRefreshListener#onHeaderRefresh(com.mirono.vooleradio.pane.util.PullToRefreshView)
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The header indicator completes immediately, and the list is replaced only when the
		// response arrives.
		mPullToRefreshView.onHeaderRefreshComplete();
		getSearchDate(0,"");
	}


}
