/*
 * Shows a detail page fetched as an AnchorDetail from the fragment's url: a header with title,
 * picture and description, and a pull-to-refresh list of related items. A pull on the header
 * reloads the first page and replaces the list. A pull on the footer rewrites the pageno parameter
 * in strUrl and appends the next page. Each load goes through showPageData, then setProgramData,
 * then updateList. They share strUrl, the page strings and BeansList. Tapping the picture or its
 * text opens an overlay with the same header data.
 */
package com.mirono.vooleradio.pane.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.BaseFragment;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.pane.bean.AnchorDetail;
import com.mirono.vooleradio.pane.bean.CollectBeanOpr;
import com.mirono.vooleradio.pane.util.PullToRefreshView;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.util.List;

public class Jump2Fragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Passed to HttpLoad as the request tag.
	 */
	public static final String TAG = Jump2Fragment.class.getName();

	private ListView itemlistView = null;
	PullToRefreshView mPullToRefreshView = null;
	private MainListAdapter showAdapter = null;

	TextView head_title = null;
	TextView pictext = null;
	ImageView picbg = null;
	RelativeLayout backlayout = null;

	LayoutInflater myInflater = null;
	View myView = null;
	/**
	 * URL of the next request: starts as url, and footer pulls change its pageno value.
	 */
	String strUrl = "";

	/**
	 * Paging values from the last successful response, kept as strings and compared with equals.
	 */
	private String nextPage = "";
	private String currentPage = "";
	private String totalPage = "";
	/**
	 * Backing list for the adapter: replaced on a fresh load, appended to on a page load.
	 */
	private List<CollectBeanOpr> BeansList = null;

	/**
	 * Header values kept so expandpage can show them after the load has finished.
	 */
	private String sImageUrl = "";
	private String sTextContent = "";
	private String sTitle = "";

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		final View view = startLoadingViewEx(R.layout.aaa_jump2fragment,
				inflater, "主播空间");
		try {
			head_title = (TextView) view.findViewById(R.id.head_title);
			pictext = (TextView) view.findViewById(R.id.pictext);
			picbg = (ImageView) view.findViewById(R.id.picbg);
			// The description text and the picture both open the same overlay.
			pictext.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					expandpage(view);
				}
			});
			picbg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					expandpage(view);
				}
			});

			backlayout = (RelativeLayout) view.findViewById(R.id.backlayout);
			backlayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BackPre();
				}
			});

			mPullToRefreshView = (PullToRefreshView) view
					.findViewById(R.id.main_pull_refresh_view);
			mPullToRefreshView.setOnHeaderRefreshListener(this);
			mPullToRefreshView.setOnFooterRefreshListener(this);

			itemlistView = (ListView) view.findViewById(R.id.spane);

			// Refresh and retry callbacks get no root view or inflater, so both are kept here;
			// they also serve as a sign that onCreateView got this far.
			myInflater = inflater;
			myView = view;
			strUrl = url;

			// Flag 0 means a fresh load that replaces any list contents.
			showPageData(view, inflater, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	private void showPageData(final View view, final LayoutInflater inflater,
			final int iFlag) {
		System.out.println("st:url:" + url);

		try {
			setLoadingView(view);
			HttpLoad.getInstanace(getActivity()).requestString(null, strUrl,
					new IntenerBackInterface<AnchorDetail>() {

						@Override
						public void nomalBack(AnchorDetail result) {
							// Only a non-null result whose result code is the string "0" counts as
							// success; any other result takes the same path as a network error.
							if ((result != null)
									&& ("0".equals(result.getResultCode()))) {

								setProgramData(inflater, view, result, iFlag);

								setLoadingSucceed(view);
								mPullToRefreshView.setVisibility(View.VISIBLE);
								// The footer spinner is ended on success, on a bad result and on
								// error, so a footer pull never stays stuck.
								mPullToRefreshView.onFooterRefreshComplete();
								if (itemlistView != null) {
									itemlistView.setVisibility(View.VISIBLE);
								}
							} else {
								LoadingFail(view, inflater);
								mPullToRefreshView.onFooterRefreshComplete();
							}
						}

						@Override
						public void errorBack(String string) {
							LoadingFail(view, inflater);
							mPullToRefreshView.onFooterRefreshComplete();
						}
					}, TAG, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the header fields into the views and into the fields read by expandpage, stores the
	 * paging strings, then passes the item list and the caller's flag on to updateList.
	 */
	private void setProgramData(final LayoutInflater inflater,
			final View view, AnchorDetail result, int iFlag) {
		try {

			sTitle = result.getAnchorName();
			SetTextUtil.setText(head_title, sTitle);
			sImageUrl = result.getComperePic();
			ImageUtil.display(sImageUrl, picbg);

			if (pictext != null) {
				sTextContent = result.getCompereDescription();
				pictext.setText(sTextContent);
			}

			nextPage = result.getNextPage();
			currentPage = result.getCurrentPage();
			totalPage = result.getTotalPage();

			updateList(result.getCorrelationlist(), iFlag);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the list and installs a retry handler that always starts again from the first page
	 * with flag 0.
	 */
	private void LoadingFail(final View view, final LayoutInflater inflater) {
		try {
			if (itemlistView != null) {
				itemlistView.setVisibility(View.INVISIBLE);
			}
			System.out.println("st:fail");
			setLoadingFail(view, new OnClickListener() {
				public void onClick(View paramView) {
					try {
						System.out.println("st:reload...");
						setLoadingView(view);
						if ((myInflater != null) && (myView != null)) {
							// Resetting to url drops any pageno added by earlier footer pulls.
							strUrl = url;
							showPageData(myView, myInflater, 0);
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
	public void onFooterRefresh(PullToRefreshView view) {
		try {
			if ((myInflater != null) && (myView != null)) {
				// When currentPage equals totalPage, for example "3" and "3", there is no next
				// page, so the spinner just ends. Before any successful load, both are still ""
				// and this branch is taken too.
				if (currentPage.equals(totalPage)) {
					mPullToRefreshView.onFooterRefreshComplete();
				} else {
					// Example: with strUrl "...&pageno=1", currentPage "1" and nextPage "2", the
					// URL becomes "...&pageno=2". With no pageno in the URL, "&pageno=2" is
					// appended instead.
					if (strUrl.indexOf("pageno=" + currentPage) != -1) {
						strUrl = strUrl.replace("pageno=" + currentPage,
								("pageno=" + nextPage));
					} else {
						strUrl = strUrl + "&pageno=" + nextPage;
					}
					System.out.println("st:strUrl:" + strUrl);

					// Flag 1 makes updateList append this page to the current list.
					showPageData(myView, myInflater, 1);
				}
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
			// The header spinner ends at once, not when the reload finishes.
			mPullToRefreshView.onHeaderRefreshComplete();

			if ((myInflater != null) && (myView != null)) {
				strUrl = url;
				showPageData(myView, myInflater, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// iFlag 0 replaces the list, any other value appends the loaded page
	private void updateList(List<CollectBeanOpr> collectBeans, int iFlag) {
		try {
			// Clearing the old list and dropping the adapter means a new adapter is built below
			// over the fresh list.
			if (iFlag == 0) {
				if (BeansList != null) {
					BeansList.clear();
				}
				showAdapter = null;
				BeansList = collectBeans;
			} else {
				if (BeansList == null) {
					BeansList = collectBeans;
				} else {
					// The adapter was created over this same list object, so items added here show
					// up after notifyDataSetChanged.
					for (int i = 0; i < collectBeans.size(); i++) {
						BeansList.add(collectBeans.get(i));
					}
				}
			}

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

	/**
	 * Rebuilds the overlay on each tap. Removing the old children first stops repeated taps from
	 * stacking copies, and the close button only hides the pane.
	 */
	private void expandpage(View view) {
		try {
			final RelativeLayout sharepane = (RelativeLayout) view
					.findViewById(R.id.expane);
			sharepane.removeAllViews();

			View loadview = myInflater.inflate(R.layout.module_view_jm, null);
			View btclose = loadview.findViewById(R.id.btclose);
			btclose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sharepane.setVisibility(View.GONE);
				}
			});

			ImageView ivhead = (ImageView) loadview.findViewById(R.id.ivhead);
			ImageUtil.display(sImageUrl, ivhead);
			TextView text1 = (TextView) loadview.findViewById(R.id.text1);
			SetTextUtil.setText(text1, sTitle);
			TextView text2 = (TextView) loadview.findViewById(R.id.text2);
			SetTextUtil.setText(text2, sTextContent);

			sharepane.addView(loadview);

			sharepane.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps its own reference to the list it was built with, and getView reads the items from that
	 * list.
	 */
	class MainListAdapter extends ArrayAdapter<CollectBeanOpr> {
		List<CollectBeanOpr> collectBeans;

		public MainListAdapter(Context context, int resource,
				List<CollectBeanOpr> objects) {
			super(context, resource, objects);
			collectBeans = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated for every position.
			View childData = getActivity().getLayoutInflater().inflate(
					R.layout.aaa_jump2_data, null);
			try {
				ImageView itemimg1 = (ImageView) childData
						.findViewById(R.id.grid_item_img);
				ImageUtil.display(collectBeans.get(position).getImgUrl(),
						itemimg1);
				TextView item1 = (TextView) childData
						.findViewById(R.id.grid_item_info);
				SetTextUtil.setText(item1, collectBeans.get(position).getName());
				RelativeLayout modulestyle = (RelativeLayout) childData
						.findViewById(R.id.modulestyle);
				// The bean is stored as the row's tag, so the shared click handler can find which
				// item was tapped.
				modulestyle.setTag(collectBeans.get(position));
				modulestyle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						CollectBeanOpr Opr = (CollectBeanOpr) v.getTag();

						// Builds a Jump from the item's jump type and intent URL, for StartNewPage
						// to open.
						Jump nJump = new Jump();
						nJump.setJump_type(Opr.getJump_type());
						nJump.setInfo(Opr.getIntentUrl());

						try {
							System.out.println("st:jump:" + nJump.jump_type
									+ ",jump:" + nJump.info);
							StartNewPage.onNewIntent(
									nJump,
									getActivity(),
									Opr.getName() + "::" + Opr.getId() + "::"
											+ "Sjump1,1");
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			return childData;
		}
	}

}
