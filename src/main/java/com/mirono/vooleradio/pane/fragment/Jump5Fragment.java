/*
 * Shows a titled screen with a horizontal row of tabs above a pull-to-refresh list, both filled
 * from one JSON response fetched from a URL. onCreateView binds the views and calls FirstShow,
 * which requests strUrl and takes the page counters, the tabs and the list items from the first
 * content block of the first data entry. Tapping a tab or pulling down the header points strUrl at
 * a tab's jump URL and runs FirstShow again, replacing the list. Pulling up the footer calls
 * showPageData, which rewrites the pageno parameter in strUrl and appends the next page. The
 * fields strUrl, currentPage, nextPage, totalPage, tabSource and houseIndex carry this state
 * between the callbacks.
 */
package com.mirono.vooleradio.pane.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.BaseFragment;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.pane.util.NewPaneTool;
import com.mirono.vooleradio.pane.util.PullToRefreshView;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.util.ArrayList;
import java.util.List;

public class Jump5Fragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	public static final String TAG = Jump5Fragment.class.getName();
	private ListView itemlistView = null;
	private MainListAdapter showAdapter = null;
	private TextView head_title = null;
	private RelativeLayout backlayout = null;
	private LayoutInflater myInflater = null;
	private View myView = null;
	/**
	 * URL of the next request; tab clicks and header refresh set it to a tab's jump URL, and
	 * paging rewrites its pageno parameter.
	 */
	private String strUrl = "";
	private String nextPage = "";
	/**
	 * Page counters are kept as the strings the server sent and compared with equals, so "3" and
	 * "3" mean the last page is loaded.
	 */
	private String currentPage = "";
	private String totalPage = "";
	/**
	 * Rows shown in the list; the adapter is built on this same list object, so appending to it
	 * and calling notifyDataSetChanged shows new rows.
	 */
	private ArrayList<Tab> BeansList;
	private ArrayList<Tab> tabSource;
	/**
	 * Index of the selected tab, or -1 when no tab is marked current; header refresh reloads from
	 * this tab's URL.
	 */
	private int houseIndex = 0;
	private LinearLayout toolbar_items;
	private HorizontalScrollView HorizontalScrollView01;
	PullToRefreshView mPullToRefreshView;

	/**
	 * Top-level response; a ResultCode of "0" counts as success, and only the first entry of data
	 * is read.
	 */
	static class Jump5FSut {

		public String ResultCode; // 返回状态（"0"为成功）
		public String Message; // 结果状态描述
		public ArrayList<Jump5Data> data;
		public String VersionCode;
		public String shareUrl;

	}

	static class Jump5Data {

		public String title;
		public String type;// ：返回样式
		public ArrayList<Content> content; // 条子

	}

	/**
	 * Only the first content block is used: its tab list fills the tab row and its source holds
	 * the paged list items.
	 */
	static class Content {
		public String id;
		public String title;
		public String tab_name;
		public String tpic;
		public ArrayList<Tab> tab;
		public Source source;
	}

	/**
	 * Serves both as a tab in the tab row and as a list row, with jump giving the target to open
	 * when tapped.
	 */
	static class Tab {

		public String id; // 标签的id
		public String tid; // 标签的tid
		public String name; // 标签的名称
		public String intro; // 标签的简介
		public String current; // 当前选中的标签为"1"
		public String description;// 包含简介
		public String subscript;// 角标

		public int lable;
		public Jump jump;
		public String imgUrl; // 图片的url

		public String shareUrl;

	}

	static class Source {
		public ArrayList<Tab> sourceList;

		String currentPage;
		String nextPage;

		String totalPage;
	}

	/**
	 * Takes the title from name and the starting URL from url; keeps the inflater and root view so
	 * later reloads can reuse them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = startLoadingViewEx(R.layout.aaa_jump5fragment, inflater, "标题");
		try {
			HorizontalScrollView01 = (HorizontalScrollView) view.findViewById(R.id.HorizontalScrollView01);
			toolbar_items = (LinearLayout) view.findViewById(R.id.toolbar_items);
			head_title = (TextView) view.findViewById(R.id.head_title);
			head_title.setText(name);
			backlayout = (RelativeLayout) view.findViewById(R.id.backlayout);
			backlayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					BackPre();
				}
			});

			mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
			mPullToRefreshView.setOnHeaderRefreshListener(this);
			mPullToRefreshView.setOnFooterRefreshListener(this);

			itemlistView = (ListView) view.findViewById(R.id.spane);

			myInflater = inflater;
			myView = view;
			strUrl = url;
			FirstShow(view, inflater);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Rebuilds the tab row from tabSource, giving each tab its index as a tag so the click handler
	 * can find its Tab.
	 */
	private void updateTab() {
		try {
			// 初始化表头标识
			if (toolbar_items != null) {
				toolbar_items.removeAllViews();
			}
			// Ends at the last tab whose current is "1", because the loop does not stop at the
			// first match.
			int iFlag = -1;
			for (int i = 0; i < tabSource.size(); i++) {
				View itemView = myInflater.inflate(R.layout.module_view_style_hbar, null);
				TextView tv1 = (TextView) itemView.findViewById(R.id.tv1);

				ImageView image1 = (ImageView) itemView.findViewById(R.id.image1);
				if (tabSource.get(i).current.equals("1")) {
					iFlag = i;
					image1.setBackgroundColor(getResources().getColor(R.color.cor12));
					tv1.setTextColor(getResources().getColor(R.color.cor12));
					image1.setVisibility(0);
				} else {
					image1.setBackgroundColor(getResources().getColor(R.color.cornewgray6));
					tv1.setTextColor(getResources().getColor(R.color.cornewgray6));
					image1.setVisibility(View.INVISIBLE);
				}
				tv1.setText(tabSource.get(i).name);
				tv1.setTag(i);
				tv1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						int housePriceIndex = (Integer) view.getTag();

						strUrl = tabSource.get(housePriceIndex).jump.info;
						if (myInflater != null && myView != null) {
							FirstShow(myView, myInflater);
						}
					}
				});
				toolbar_items.addView(itemView);
			}
			houseIndex = iFlag;
			// 将选中的标签滚动到可见位置
			if (houseIndex > 0) {
				// Runs after a short delay so the new tab views have been laid out and getLeft
				// returns a real position; scrolling to left minus 200 leaves some room before the
				// tab, e.g. a tab at 500 scrolls to 300.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						View vItemScroll = toolbar_items.getChildAt(houseIndex);
						int iPos = vItemScroll.getLeft() - 200;
						HorizontalScrollView01.scrollTo(iPos, 0);
					}
				}, 5);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads a first page from strUrl and replaces both the tabs and the list; a failed or non-"0"
	 * response shows the failure view with a retry button.
	 */
	private void FirstShow(final View view, final LayoutInflater inflater) {
		try {

			setLoadingView(view);
			HttpLoad.getInstanace(getActivity()).requestString(null, strUrl, new IntenerBackInterface<Jump5FSut>() {

				@Override
				public void nomalBack(Jump5FSut result) {
					if (result != null && "0".equals(result.ResultCode)) {// 成功
						if (result.data != null && result.data.size() > 0) {
							if (result.data.get(0).content != null && result.data.get(0).content.size() > 0) {
								currentPage = result.data.get(0).content.get(0).source.currentPage;
								nextPage = result.data.get(0).content.get(0).source.nextPage;
								totalPage = result.data.get(0).content.get(0).source.totalPage;
								tabSource = result.data.get(0).content.get(0).tab;
								updateTab();
								updateList(result.data.get(0).content.get(0).source.sourceList, 0);
							}
						}

						if (itemlistView != null) {
							itemlistView.setVisibility(View.VISIBLE);
						}

						setLoadingSucceed(view);
						mPullToRefreshView.setVisibility(View.VISIBLE);
						mPullToRefreshView.onFooterRefreshComplete();
					} else {
						LoadingFail(view, inflater);
						mPullToRefreshView.onFooterRefreshComplete();
					}

				}

				@Override
				public void errorBack(String error) {
					LoadingFail(view, inflater);
					mPullToRefreshView.onFooterRefreshComplete();

				}
			}, TAG, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the page after currentPage and appends it to the list.
	 */
	private void showPageData(final View view, final LayoutInflater inflater, int iFlag) {
		try {
			if (currentPage.equals(totalPage)) {
				mPullToRefreshView.onFooterRefreshComplete();
			} else if (strUrl.indexOf("pageno=" + currentPage) != -1) {
				strUrl = strUrl.replace("pageno=" + currentPage, "pageno=" + nextPage);
			} else {
				strUrl = strUrl + "&pageno=" + nextPage;
			}
			System.out.println("st:strUrl:" + strUrl);
			setLoadingView(view);
			HttpLoad.getInstanace(getActivity()).requestString(null, strUrl, new IntenerBackInterface<Jump5FSut>() {

				@Override
				public void nomalBack(Jump5FSut result) {
					try {
						if (result != null && "0".equals(result.ResultCode)) {// 成功
							if (result.data != null && result.data.size() > 0) {
								if (result.data.get(0).content != null && result.data.get(0).content.size() > 0) {
									currentPage = result.data.get(0).content.get(0).source.currentPage;
									nextPage = result.data.get(0).content.get(0).source.nextPage;
									totalPage = result.data.get(0).content.get(0).source.totalPage;
									updateList(result.data.get(0).content.get(0).source.sourceList, 1);

								}
							}
							setLoadingSucceed(view);
							mPullToRefreshView.setVisibility(View.VISIBLE);
							mPullToRefreshView.onFooterRefreshComplete();
						} else {
							LoadingFail(view, inflater);
							mPullToRefreshView.onFooterRefreshComplete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void errorBack(String error) {
					LoadingFail(view, inflater);
					mPullToRefreshView.onFooterRefreshComplete();

				}
			}, TAG, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mode 0 replaces the rows and forces a new adapter; any other mode appends the new rows to
	 * the current list.
	 */
	private void updateList(ArrayList<Tab> newBeansList, int iFlag) {
		try {
			if (iFlag == 0) {
				if (BeansList != null) {
					BeansList.clear();
				}
				showAdapter = null;
				BeansList = newBeansList;
			} else {
				if (BeansList == null) {
					BeansList = newBeansList;
				} else {
					for (int i = 0; i < newBeansList.size(); i++) {
						BeansList.add(newBeansList.get(i));
					}
				}
			}

			// A new adapter is needed after a replace because BeansList now points to a different
			// list object than the old adapter holds.
			if (showAdapter == null) {
				showAdapter = new MainListAdapter(getActivity(), 0, BeansList);
				itemlistView.setAdapter(showAdapter);
				itemlistView.setDividerHeight(0);
			} else {
				showAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MainListAdapter extends ArrayAdapter<Tab> {

		List<Tab> collectBeans;

		public MainListAdapter(Context context, int resource, List<Tab> objects) {
			super(context, resource, objects);
			collectBeans = objects;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View itemlinear = getActivity().getLayoutInflater().inflate(R.layout.module_view_style_s5_2_data, null);

			try {
				View modulestyle = itemlinear.findViewById(R.id.modulestyle);
				// The row's Tab is stored as the tag so the shared click handler can open its
				// jump.
				modulestyle.setTag(BeansList.get(position));
				modulestyle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Tab data = (Tab) view.getTag();
						callFun(data.jump, getActivity());
					}
				});
				TextView tv = (TextView) itemlinear.findViewById(R.id.grid_item_info);
				ImageView grid_item_img = (ImageView) itemlinear.findViewById(R.id.grid_item_img);
				ImageView grid_subscript = (ImageView) itemlinear.findViewById(R.id.grid_subscript);
				ImageUtil.display(BeansList.get(position).imgUrl, grid_item_img);
				TextView itemHot = (TextView) itemlinear.findViewById(R.id.item_hot);
				SetTextUtil.setText(itemHot, BeansList.get(position).description + "");
				SetTextUtil.setText(tv, BeansList.get(position).name);
				NewPaneTool nTool = new NewPaneTool();
				String subscript = nTool.getpicid(BeansList.get(position).subscript);
				// An empty result from getpicid hides the corner badge; INVISIBLE keeps its space
				// in the row layout.
				if (!subscript.equals("")) {
					grid_subscript.setVisibility(View.VISIBLE);
					ImageUtil.display(subscript, grid_subscript);
				} else {
					grid_subscript.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return itemlinear;
		}
	}

	/**
	 * The context must be a FragmentActivity for the cast; any exception from the cast or the
	 * navigation call is only printed.
	 */
	private void callFun(Jump jump, Context c) {
		try {
			StartNewPage.onNewIntent(jump, (FragmentActivity) c, "Jump5");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the list and shows the failure view, whose retry reruns FirstShow with the current
	 * strUrl, including any pageno that paging has written into it.
	 */
	private void LoadingFail(final View view, final LayoutInflater inflater) {
		try {
			if (itemlistView != null) {
				itemlistView.setVisibility(View.INVISIBLE);
			}
			setLoadingFail(view, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						System.out.println("st:reload...");
						setLoadingView(view);
						if (myInflater != null && myView != null) {
							FirstShow(myView, myInflater);
						} else {
							mPullToRefreshView.onFooterRefreshComplete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		try {
			if (currentPage.equals(totalPage)) {
				mPullToRefreshView.onFooterRefreshComplete();
				return;
			}
			if (myInflater != null && myView != null) {
				showPageData(myView, myInflater, 1);
			} else {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		try {
			mPullToRefreshView.onHeaderRefreshComplete();
			strUrl = tabSource.get(houseIndex).jump.info;
			if (myInflater != null && myView != null) {
				FirstShow(myView, myInflater);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
