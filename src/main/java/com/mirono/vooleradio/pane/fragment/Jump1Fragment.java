/*
 * Shows one program's episode list with paged loading, a selection mode for batch downloads,
 * favorite and share buttons, and a pop-up description panel. onCreateView wires the buttons and
 * calls showPageData with the inherited base url. showPageData fetches the page and rebuilds the
 * list through updateList, then starts getProgramUrl for the description text and loadDetail for
 * the playable data in mediaViewBean; the favorite button, the share button and item clicks read
 * that data. Pulling up advances the pageno in strUrl and appends rows, while pulling down reloads
 * from the base url. Each item's check string is state shared by the toggle buttons, the adapter
 * and downloadFun: "" means no checkbox, "1" unchecked and "2" checked.
 */
package com.mirono.vooleradio.pane.fragment;

import android.content.Context;
import android.graphics.Color;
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

import com.mirono.download2.DownloadState;
import com.mirono.download2.DownloadTask;
import com.mirono.download2.DownloadTaskManager;
import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.BaseFragment;
import com.mirono.vooleradio.collect.CollectModule;
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.media.ControlMediaService;
import com.mirono.vooleradio.media.MediaDateUtil;
import com.mirono.vooleradio.media.interfac.PlayStateInterface;
import com.mirono.vooleradio.media.playInfoBean.PlayInfoBean;
import com.mirono.vooleradio.mediaui.bean.MediaBean;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;
import com.mirono.vooleradio.pane.bean.AudioChildBean;
import com.mirono.vooleradio.pane.bean.AudioDetailBean;
import com.mirono.vooleradio.pane.bean.CollectBeanOpr;
import com.mirono.vooleradio.pane.bean.CollectTabBean;
import com.mirono.vooleradio.pane.util.PullToRefreshView;
import com.mirono.vooleradio.skipmedia.SkipClass;
import com.mirono.vooleradio.user.DownSiteModule;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.SetTextUtil;
import com.mirono.vooleradio.util.ToastUtils;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Jump1Fragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	public static final String TAG = Jump1Fragment.class.getName();
	/**
	 * Rows shown by the list; the adapter is built on this same list object, so in-place changes
	 * appear after notifyDataSetChanged.
	 */
	private List<CollectBeanOpr> BeansList = null;
	private String shareUrl = "";
	private String strPicUrl = "";
	private ListView itemlistView = null;
	private MainListAdapter showAdapter = null;
	private TextView head_title = null;
	TextView pictext = null;
	ImageView picbg = null;
	RelativeLayout backlayout = null;
	LayoutInflater myInflater = null;// 后续要用到
	View myView = null;// 后续要用到
	private String strUrl = "";
	/**
	 * Paging values are kept as the server's strings; onFooterRefresh compares currentPage to
	 * totalPage as text and splices nextPage into strUrl.
	 */
	private String nextPage = "";
	private String currentPage = "";
	private String totalPage = "";
	private RelativeLayout rlayout = null;
	PullToRefreshView mPullToRefreshView;
	private String sImageUrl = "";
	private String sTextContent = "";
	private String sTitle = "";
	/**
	 * Last successful page response; item clicks and loadDetail selection read its first ascending
	 * tab.
	 */
	private AudioDetailBean resultBean;
	/**
	 * Playable data from loadDetail; starts as an empty bean and is replaced once the detail
	 * request succeeds.
	 */
	private MediaViewBean mediaViewBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The loading wrapper view is the root returned by this method; every lookup below
		// searches inside it.
		View view = startLoadingViewEx(R.layout.aaa_jump1fragment, inflater,
				"标题");
		try {
			head_title = (TextView) view.findViewById(R.id.head_title);
			pictext = (TextView) view.findViewById(R.id.pictext);
			picbg = (ImageView) view.findViewById(R.id.picbg);
			pictext.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					expandpage(view);
				}
			});
			// 扩展页面
			picbg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					expandpage(view);
				}
			});
			// 添加后退响应
			backlayout = (RelativeLayout) view.findViewById(R.id.backlayout);
			backlayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BackPre();
				}
			});
			// 刷新
			mPullToRefreshView = (PullToRefreshView) view
					.findViewById(R.id.main_pull_refresh_view);
			mPullToRefreshView.setOnHeaderRefreshListener(this);
			mPullToRefreshView.setOnFooterRefreshListener(this);
			itemlistView = (ListView) view.findViewById(R.id.spane);
			rlayout = (RelativeLayout) view.findViewById(R.id.bottomlayout);

			// 后续要用到的部分
			myInflater = inflater;
			// Kept so reload paths (retry, pull to refresh) can call showPageData again after this
			// method returns; they do nothing while these are null.
			myView = view;
			// 页面响应
			ImageView favbtn = (ImageView) view.findViewById(R.id.fav);
			favbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						
						CollectModule module = new CollectModule(getActivity());
						// Shows the failure toast but does not return, so execution still reaches
						// the lookups below.
						if (mediaViewBean == null) {
							ToastUtils.showToast(
									getActivity(),
									getResources().getString(
											R.string.bt_collect)
											+ getResources().getString(
													R.string.failuretext));
						}
						// Membership is keyed by the media id: a collected item is removed,
						// otherwise it is written as audio when playType is "audio" and as live
						// for any other type.
						if (module.hasCollect(mediaViewBean.getId())) {
							module.removeCollect(mediaViewBean.getId());
							ToastUtils.showToast(
									getActivity(),
									getResources().getString(
											R.string.collect_2));
							favbtn.setImageResource(R.drawable.unfavimage);
						} else {
							favbtn.setImageResource(R.drawable.favimage);
							if (mediaViewBean.getPlayType().equals("audio")) {
								// 音频收藏
								module.writeAudioCollect(
										mediaViewBean.getTitleName(),
										mediaViewBean.getPicUrl(),
										mediaViewBean.getId(),
										mediaViewBean.getShortDescription(),
										mediaViewBean);
							} else {
								// 直播收藏
								module.writeLiveCollect(
										mediaViewBean.getTitleName(),
										mediaViewBean.getPicUrl(),
										mediaViewBean.getId(),
										mediaViewBean.getShortDescription(),
										mediaViewBean);
							}
							ToastUtils.showToast(
									getActivity(),
									getResources().getString(
											R.string.collect_1));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			ImageView sharebtn = (ImageView) view.findViewById(R.id.share);
			sharebtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The id sent with the share is the first play-list entry's, so an empty
						// play list throws and is caught below without sharing.
						String stoid = mediaViewBean.getPlayList().get(0).getId();
						BaseActivity baseActivity = (BaseActivity) getActivity();
						//分享界面
						baseActivity.getiHomeView().ShareJump1Pane(
								mediaViewBean.getPicUrl(),
								mediaViewBean.getTitleName(), 
								shareUrl,
								stoid);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			ImageView downloadbshowtn = (ImageView) view
					.findViewById(R.id.download);
			downloadbshowtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the bottom download bar and selection mode together: each row flips
					// between "" (no checkbox) and "1" (unchecked); a checked "2" row also becomes
					// "".
					if (rlayout.getVisibility() == View.VISIBLE) {
						rlayout.setVisibility(View.GONE);
					} else {
						rlayout.setVisibility(View.VISIBLE);
					}
					if (BeansList == null) {
						return;
					}
					for (int i = 0; i < BeansList.size(); i++) {
						if (BeansList.get(i).getCheck().equals("")) {
							BeansList.get(i).setCheck("1");// 初始默认是未选择
						} else {
							BeansList.get(i).setCheck("");
						}
					}
					// Flag 2 only redraws; the list itself is not replaced.
					updateList(null, 2);
				}
			});
			View btnall = view.findViewById(R.id.btnall);
			btnall.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The first row's state decides the direction: if it is "1", every row becomes
					// "2"; with any other value, including "2" or "", every row becomes "1".
					// Example: rows "2","1","2" all become "1".
					String iFlag = "1";
					if (BeansList == null) {
						return;
					}
					if (BeansList.size() > 0) {
						iFlag = BeansList.get(0).getCheck();
					}
					for (int i = 0; i < BeansList.size(); i++) {
						if (iFlag.equals("1")) {
							BeansList.get(i).setCheck("2");// 2是选中状态
						} else {
							BeansList.get(i).setCheck("1");// 1是未选中状态
						}
					}
					updateList(null, 2);
				}
			});
			View downloadbtn = view.findViewById(R.id.btn2);
			downloadbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					downloadFun();
				}
			});
			mediaViewBean = new MediaViewBean();
			strUrl = url;
			// Flag 0 makes the first load replace any previous list and adapter.
			showPageData(view, inflater, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	private void expandpage(final View view) {
		try {
			final RelativeLayout sharepane = (RelativeLayout) view
					.findViewById(R.id.expane);
			// Cleared first so repeated taps show one panel instead of stacking copies.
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
			// Image, title and description come from fields filled by showPageData and
			// getProgramUrl; before those requests finish they hold empty strings.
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

	// 按了下载按钮
	private void downloadFun() {
		try {
			if (DownSiteModule.checkHasSdFile()) {
				// 存在sd卡
				DownSiteModule.setDownFile();
				boolean bFlag = false;
				for (int i = 0; i < BeansList.size(); i++) { // 查询所有列表的UI,判断选中状态
					if (BeansList.get(i).getCheck().equals("2")) { // 表示已经选择
						bFlag = true;
						System.out.println("download:"
								+ BeansList.get(i).getIntentUrl() + "*"
								+ BeansList.get(i).getId() + ","
								+ BeansList.get(i).getName());
						DownloadTask downloadTask = new DownloadTask(
								BeansList.get(i).getIntentUrl() + "*"
										+ BeansList.get(i).getId(), null,
								BeansList.get(i).getName(), "", "");
						DownloadTaskManager.getInstance(getActivity())
								.deleteDownloadTask(downloadTask);
						downloadTask.setDownloadState(DownloadState.INITIALIZE);
						DownloadTaskManager.getInstance(getActivity())
								.startDownload(
										getActivity(),
										downloadTask,
										new DownloadTaskManager.CheckInterface() {

											@Override
											public void hasInList() {

											}

											@Override
											public void finished() {

											}

											@Override
											public void downLoadStart() {

											}
										});
					}
				}
				// bFlag distinguishes "some rows started" from "nothing was checked" for the
				// toast.
				if (bFlag) {
					ToastUtils.showToast(getActivity(), getResources()
							.getString(R.string.download_start));
				} else {
					ToastUtils
							.showToast(getActivity(), getResources().getString(
									R.string.download_null));
				}
			} else {
				ToastUtils.showToast(getActivity(), getResources().getString(
						R.string.download_toast));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showPageData(final View view, final LayoutInflater inflater,
			final int iFlag) {
		// 第一次加载 或者刷新 另外一页
		// 加载子节点信息
		try {
			setLoadingView(view);
			// Results arrive through the callback, so this method returns before any fields are
			// updated.
			HttpLoad.getInstanace(getActivity()).requestString(null, strUrl,
					new IntenerBackInterface<AudioDetailBean>() {
						@Override
						public void nomalBack(AudioDetailBean result) {
							// Only result code "0" counts as success; a null result or any other
							// code takes the failure view.
							if (null != result
									&& "0".equals(result.getResultCode())) {
								// 存储用到的资源
								resultBean = result;
								shareUrl = result.getShareUrl();
								strPicUrl = result.getImgUrl();
								nextPage = result.getNextPage();
								currentPage = result.getCurrentPage();
								totalPage = result.getTotalPage();
								sTitle = result.getProgramName(); // 图文详情标题
								SetTextUtil.setText(head_title, sTitle);
								// 获取图文详情部分
								getProgramUrl(result.getProgramDetailUrl());
								if (result.getCollectTabBeansAsc() != null
										&& result.getCollectTabBeansAsc()
												.size() > 0) {
									// All ascending tabs are flattened into one list; new rows
									// start as "1" when the download bar is open so they join
									// selection mode, otherwise "".
									ArrayList<CollectBeanOpr> newBeansList = new ArrayList<CollectBeanOpr>();
									for (int m = 0; m < result
											.getCollectTabBeansAsc().size(); m++) {
										CollectTabBean collectTabBean = result
												.getCollectTabBeansAsc()
												.get(m);
										if (collectTabBean != null) {
											for (int i = 0; i < collectTabBean
													.getCollectBeans().size(); i++) {
												CollectBeanOpr objectBean = new CollectBeanOpr();
												objectBean.setId(collectTabBean
														.getCollectBeans()
														.get(i).getId());
												objectBean
														.setImgUrl(collectTabBean
																.getCollectBeans()
																.get(i)
																.getImgUrl());
												objectBean
														.setIntentType(collectTabBean
																.getCollectBeans()
																.get(i)
																.getIntentType());
												objectBean
														.setIntentUrl(collectTabBean
																.getCollectBeans()
																.get(i)
																.getIntentUrl());
												objectBean
														.setName(collectTabBean
																.getCollectBeans()
																.get(i)
																.getName());
												if (rlayout.getVisibility() == View.VISIBLE) {
													objectBean.setCheck("1");
												} else {
													objectBean.setCheck("");
												}
												newBeansList.add(objectBean);
											}
										}
									}
									// iFlag passes through: 0 replaces the list, 1 (from pull-up)
									// appends the new page.
									updateList(newBeansList, iFlag);
								}
								sImageUrl = result.getImgUrl();
								ImageUtil.display(sImageUrl, picbg);
								// Registers a play listener that redraws rows when playback
								// starts, so the current item's colour in getView follows the
								// player.
								ControlMediaService
										.setStateInterface(new PlayStateInterface() {
											@Override
											public void playOn() {
												updateList(null, 2);
											}

											@Override
											public void playOff() {
											}
										});
								// 重新加载真实的播放数据
								if (resultBean
										.getCollectTabBeansAsc() != null
										&& resultBean
												.getCollectTabBeansAsc().size() > 0
										&& resultBean.getCollectTabBeansAsc()
												.get(0).getCollectBeans() != null
										&& resultBean
												.getCollectTabBeansAsc().get(0)
												.getCollectBeans().size() > 0) {

									// sourceOrders "asc" uses the first ascending item; any other
									// value uses the first item of the descending tabs and asks
									// loadDetail to reverse its play list.
									if ("asc".equals(result.getSourceOrders())) {// 正序
										loadDetail(
												view,
												resultBean
														.getCollectTabBeansAsc()
														.get(0)
														.getCollectBeans()
														.get(0).getIntentUrl(),
												"asc");
									} else {
										loadDetail(
												view,
												resultBean
														.getCollectTabBeansDesc()
														.get(0)
														.getCollectBeans()
														.get(0).getIntentUrl(),
												"desc");
									}
								}
								setLoadingSucceed(view);
								mPullToRefreshView.setVisibility(View.VISIBLE);
								// Footer completion is sent on both paths so a pending pull-up
								// indicator always stops.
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
						public void errorBack(String message) {
							LoadingFail(view, inflater);
							mPullToRefreshView.onFooterRefreshComplete();
						}
					}, TAG, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateList(List<CollectBeanOpr> newBeansList, int iFlag) {
		// 更新后续
		try { // 0表示重新加载,1表示后续加载,2表示只刷新显示
			// Flag 0 clears the old list and drops the adapter so a new one is made below; flag 1
			// appends to the existing list, or adopts the new list when none exists; flag 2 skips
			// both branches.
			if (iFlag == 0) {
				// 所有信息归0并且UI显示为空
				if (BeansList != null) {
					BeansList.clear();
				}
				showAdapter = null;
				BeansList = newBeansList;
			} else if (iFlag == 1) {
				if (BeansList == null) {
					BeansList = newBeansList;
				} else {
					for (int i = 0; i < newBeansList.size(); i++) {
						BeansList.add(newBeansList.get(i));
					}
				}
			}
			// A new adapter is only created after a reset or on first use; otherwise the shared
			// list is redrawn in place.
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

	private void loadDetail(View view, String intentUrl, String order) {
		Log.d("loadDetail", "开始加载播放数据");
		try {
			HttpLoad.getInstanace(getActivity()).requestString(null, intentUrl,
					new IntenerBackInterface<MediaBean>() {
						@Override
						public void nomalBack(MediaBean result) {
							if (null != result
									&& null != result.getMediaViewBean()) {
								// The play list is reversed for "desc" so its order matches the
								// descending episode order the caller chose.
								if (order != null && order.equals("desc")) {
									List<PlayInfoBean> list = result
											.getMediaViewBean().getPlayList();
									Collections.reverse(list);
									result.getMediaViewBean().setPlayList(list);
								}
								mediaViewBean = result.getMediaViewBean();
								CollectModule module = new CollectModule(
										getActivity());
								ImageView favbtn = (ImageView) view
										.findViewById(R.id.fav);
								// The favorite icon is synced with the stored collection each time
								// fresh media data arrives.
								if (module.hasCollect(mediaViewBean.getId())) {
									favbtn.setImageResource(R.drawable.favimage);
								} else {
									favbtn.setImageResource(R.drawable.unfavimage);
								}
							}
							Log.d("loadDetail", "播放数据加载完成");
							// The page image from showPageData replaces the media's own picture,
							// which the favorite and share buttons then use.
							mediaViewBean.setPicUrl(strPicUrl);
							setLoadingSucceed(view);
							mPullToRefreshView.onFooterRefreshComplete();
						}

						@Override
						public void errorBack(String message) {
							// A failed detail request still ends the loading state, since the list
							// itself loaded successfully.
							setLoadingSucceed(view);
							mPullToRefreshView.onFooterRefreshComplete();
						}
					}, TAG, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 从uri中得到更多信息
	private void getProgramUrl(String ProgramDetailUrl) {
		// 每次更新页面都要重新使用
		try {
			HttpLoad.getInstanace(getActivity()).requestString(null,
					ProgramDetailUrl,
					new IntenerBackInterface<AudioChildBean>() {
						@Override
						public void nomalBack(AudioChildBean result) {
							// The description is also stored for expandpage, which reads
							// sTextContent when the panel is opened.
							sTextContent = result.getDescription();
							SetTextUtil.setText(pictext, sTextContent);
							mPullToRefreshView.onFooterRefreshComplete();
						}

						@Override
						public void errorBack(String message) {
							mPullToRefreshView.onFooterRefreshComplete();
						}
					}, TAG, null);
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

	/**
	 * 加载失败
	 * 
	 * @param view
	 */
	private void LoadingFail(final View view, LayoutInflater inflater) {
		try {
			if (itemlistView != null) {
				itemlistView.setVisibility(View.INVISIBLE);
			}
			// The retry listener resets strUrl to the base url and reloads from page one with flag
			// 0, discarding any page offset.
			setLoadingFail(view, new OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("st:reload...");
					setLoadingView(view);
					if ((null != myInflater) && (myView != null)) {
						strUrl = url;
						showPageData(myView, myInflater, 0);
					} else {
						mPullToRefreshView.onFooterRefreshComplete();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 下方刷新，在图文这里是刷新再显示
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		try {
			if ((myInflater != null) && (myView != null)) {
				// Stops when the current page string equals the total; otherwise the next page
				// number is written into strUrl.
				if (currentPage.equals(totalPage)) {// 判断当前页是否为总页数
					mPullToRefreshView.onFooterRefreshComplete();
				} else {
					// 要手动加入页码
					if (strUrl.indexOf("pageno=" + currentPage) != -1) {
						// 替换页码
						strUrl = strUrl.replace("pageno=" + currentPage,
								"pageno=" + nextPage);

					} else {
						// With no pageno in the url yet, one is appended. Example: currentPage
						// "1", nextPage "2", url "a?id=5" becomes "a?id=5&pageno=2"; on the next
						// pull with currentPage "2", "pageno=2" is replaced by "pageno=3".
						strUrl += "&pageno=" + nextPage;
					}
					showPageData(myView, myInflater, 1);
				}
			} else {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 上方刷新，重新加载页面
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		try {
			// The header spinner is closed at once; the reload itself shows the loading view
			// instead.
			mPullToRefreshView.onHeaderRefreshComplete();
			if ((myInflater != null) && (myView != null)) {
				// Restores the unpaged url so the reload starts again from the first page.
				strUrl = url;
				showPageData(myView, myInflater, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 列表适配器
	class MainListAdapter extends ArrayAdapter<CollectBeanOpr> {
		/**
		 * Same list object as BeansList; getView reads BeansList directly.
		 */
		List<CollectBeanOpr> collectBeans;

		public MainListAdapter(Context context, int resource,
				List<CollectBeanOpr> objects) {
			super(context, resource, objects);
			this.collectBeans = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not reused, so listeners
			// and tags are always set on a new view.
			View itemlinear = getActivity().getLayoutInflater().inflate(
					R.layout.aaa_jump1_data, null);
			try {
				TextView tv = (TextView) itemlinear
						.findViewById(R.id.grid_item_info);
				SetTextUtil.setText(tv, BeansList.get(position).getName());

				RelativeLayout relay = (RelativeLayout) itemlinear
						.findViewById(R.id.relay);
				ImageView grid_item_info2 = (ImageView) itemlinear
						.findViewById(R.id.grid_item_img);
				// "" hides the checkbox; "1" shows the unchecked image and any other value shows
				// the checked image.
				if (BeansList.get(position).getCheck().equals("")) {

					grid_item_info2.setVisibility(View.GONE);
				} else {
					if (BeansList.get(position).getCheck().equals("1")) {
						grid_item_info2.setVisibility(View.VISIBLE);
						grid_item_info2.setBackgroundResource(R.drawable.btnsel);// 未选中状态
					} else {
						grid_item_info2.setVisibility(View.VISIBLE);
						grid_item_info2.setBackgroundResource(R.drawable.btnsel2);// 选中状态
					}
				}
				// The current item is matched by the key name + "_" + id; a match is drawn blue,
				// every other row black.
				String onlyid = MediaDateUtil.getDate().getPlayNowAndId();// 当前播放ID
				if (onlyid.equals(BeansList.get(position).getName() + "_"
						+ BeansList.get(position).getId())) {
					tv.setTextColor(Color.BLUE);
				} else {
					tv.setTextColor(Color.BLACK);
				}
				// The position is stored on the view so the shared click handler can find its row.
				relay.setTag(Integer.valueOf(position));
				relay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// With the download bar open, a tap toggles the row between "1" and
							// "2"; otherwise it starts playback.
							if (rlayout.getVisibility() == View.VISIBLE) {
								int iIndex = ((Integer) v.getTag()).intValue();
								if (BeansList.get(iIndex).getCheck()
										.equals("2")) { // 选中
									BeansList.get(iIndex).setCheck("1");
									updateList(null, 2);
								} else {
									BeansList.get(iIndex).setCheck("2");
									updateList(null, 2);
								}
							} else {
								if (mediaViewBean != null) {
									int tempId = ((Integer) v.getTag())
											.intValue();
									// Playback is handed the media data, the base url, the tapped
									// position and the first ascending item's intentUrl, whichever
									// row was tapped.
									final String tempUrl = resultBean
											.getCollectTabBeansAsc().get(0)
											.getCollectBeans().get(0)
											.getIntentUrl();

									SkipClass
											.getInstance(
													tempUrl,
													getActivity()
															.getApplicationContext(),
													getActivity())
											.webGetResutl(mediaViewBean, url,
													tempId, tempUrl);
								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			return itemlinear;
		}
	}
}
