/*
 * Shows the user's downloads in two tabs: finished items, which can be played, and in-progress
 * items, which can be paused or resumed, both built from the tasks held by DownloadTaskManager.
 * Each list is rebuilt by inflating one row per task and keeping a parallel list of OprEdit
 * handles, so click handlers and the select/delete logic find a row by its list position. An edit
 * mode, shown by making the bottom bar visible, turns taps into selection toggles and enables
 * select-all and delete. A MsgHandler polls every second to rebuild the finished list when its
 * size changes, and download listeners post a message that rebuilds both lists.
 */
package com.mirono.vooleradio.pane.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirono.download2.DownloadListener;
import com.mirono.download2.DownloadState;
import com.mirono.download2.DownloadTask;
import com.mirono.download2.DownloadTaskManager;
import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.base.BaseFragment;
import com.mirono.vooleradio.media.ControlMediaService;
import com.mirono.vooleradio.mediaui.bean.LocalMediaBean;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;
import com.mirono.vooleradio.mediaui.fordownload.DisposeClass;
import com.mirono.vooleradio.pane.util.DlgFun;
import com.mirono.vooleradio.pane.util.UtilDlg;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Which tab is shown is held twice, in the visibility of the two scroll views and in bTab, and
 * every handler reads one of them, so tab switches must update both.
 */
public class DownloadFragment extends BaseFragment {

	public static final String TAG = DownloadFragment.class.getName();
	private LinearLayout mContainer, mContainer2;
	private ScrollView main_scroll_container1, main_scroll_container2;
	private RelativeLayout nullcontainer, bottomlayout;
	private TextView nulltitle;
	/**
	 * Largest finished and total sizes seen by the listener that DownloadOpr registers when a
	 * paused task is resumed; they are reset to 0 before each resume.
	 */
	public int pbminft = 0;
	public int pbmintotal = 0;
	/**
	 * Largest finished and total sizes seen by the listeners that loadingShow registers; one pair
	 * is shared by every row's listener and is reset to 0 as each row is built.
	 */
	public int minft = 0;
	public int mintotal = 0;

	private Button head_edit;
	private Button head_undo;
	/**
	 * Carries two message codes: 0 is the one-second poll that refreshes the finished list, and 1
	 * asks for both lists to be rebuilt after a download finishes, a task is paused or items are
	 * deleted.
	 */
	private MsgHandler handler = new MsgHandler();
	
	/**
	 * Kept so the handler and the delete dialog can inflate rows and views after onCreateView has
	 * returned.
	 */
	private LayoutInflater infLayout = null;

	// 标签
	private boolean bTab = true;

	// 下载任务长度记录
	private int iFinshSize = 0;

	// 操作下载任务
	class OprEdit {
		public TextView bfb;
		public TextView tv;
		public ProgressBar pb;
		public ImageView iv;
		/**
		 * Selection state of the row: 0 when the selection icon is hidden, -1 when it is shown but
		 * not selected, and 1 when it is selected; delete acts only on rows whose state is 1.
		 */
		public int iState = 0;
		/**
		 * Position of the task in the list returned by getDownloadingTask, which differs from the
		 * row's position because that list is walked in reverse.
		 */
		public int iId = -1;
		public String sUrl;
	}

	/**
	 * Tag attached to clickable row views, so one shared click path can find the row's OprEdit by
	 * index and its task by URL.
	 */
	class StuData {

		public String getStrUrl() {
			return strUrl;
		}

		public void setStrUrl(String strUrl) {
			this.strUrl = strUrl;
		}

		/**
		 * Position of the row's OprEdit in pDownloadingList or pDownfinishList, not its position
		 * in the task manager's list.
		 */
		private int iIndex;
		private String strUrl;

		public int getiIndex() {
			return iIndex;
		}

		public void setiIndex(int iIndex) {
			this.iIndex = iIndex;
		}
	}

	/**
	 * Row handles for the in-progress tab, in the order the rows were added to mContainer2; it is
	 * cleared and refilled by every loadingShow call.
	 */
	private List<OprEdit> pDownloadingList = null;

	/**
	 * Row handles for the finished tab, in the order the rows were added to mContainer; tasks that
	 * were skipped have no entry, so its size can be smaller than iFinshSize.
	 */
	private List<OprEdit> pDownfinishList = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = this.startLoadingView(R.layout.aaa_download_layout,
				inflater, getResources().getString(R.string.mydownload));
		// Kept for later rebuilds, which happen outside onCreateView.
		infLayout = inflater;
		View btn = view.findViewById(R.id.btn1);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateall();
			}
		});
		btn = view.findViewById(R.id.btn2);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delAsk();
			}
		});
		// Edit mode is defined by this bar being visible: updateall, updatePane, DownloadOpr and
		// delete all test its visibility rather than a separate flag.
		bottomlayout = (RelativeLayout) view.findViewById(R.id.bottomlayout);
		head_undo = (Button) view.findViewById(R.id.head_search);
		head_edit = (Button) view.findViewById(R.id.head_userinfo);
		head_edit.setVisibility(View.VISIBLE);
		// Entering edit mode swaps the header buttons and toggles the bar, then updatePane shows
		// the selection icons on the visible tab; the undo button below reverses the same steps.
		head_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				head_undo.setVisibility(View.VISIBLE);
				head_edit.setVisibility(View.INVISIBLE);
				if (bottomlayout.getVisibility() == View.GONE)
					bottomlayout.setVisibility(View.VISIBLE);
				else
					bottomlayout.setVisibility(View.GONE);
				updatePane();
			}
		});
		head_undo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				head_undo.setVisibility(View.INVISIBLE);
				head_edit.setVisibility(View.VISIBLE);
				if (bottomlayout.getVisibility() == View.GONE)
					bottomlayout.setVisibility(View.VISIBLE);
				else
					bottomlayout.setVisibility(View.GONE);
				updatePane();
			}
		});

		mContainer = (LinearLayout) view.findViewById(R.id.main_container);
		mContainer2 = (LinearLayout) view.findViewById(R.id.main_container2);
		main_scroll_container1 = (ScrollView) view
				.findViewById(R.id.main_scroll_container);
		main_scroll_container2 = (ScrollView) view
				.findViewById(R.id.main_scroll_container2);
		nulltitle = (TextView) view.findViewById(R.id.nulltitle);
		nullcontainer = (RelativeLayout) view.findViewById(R.id.nullcontainer);
		// Tab listeners are wired first, then the finished list is built; downloadShow reads
		// bottomlayout, so the views must be looked up before this point.
		mainFun(inflater, view);
		downloadShow(inflater);
		main_scroll_container1.setVisibility(View.VISIBLE);
		main_scroll_container2.setVisibility(View.GONE);
		// An empty-list placeholder is shown when the visible tab's container has no rows; the
		// handler's poll repeats the same test each second.
		if (mContainer.getChildCount() == 0 && bTab) {
			nulltitle.setText("没有下载内容");
			nullcontainer.setVisibility(View.VISIBLE);
		} else if (mContainer2.getChildCount() == 0 && !bTab) {
			nulltitle.setText("没有下载内容");
			nullcontainer.setVisibility(View.VISIBLE);
		} else {
			nulltitle.setText("");
			nullcontainer.setVisibility(View.GONE);
		}
		// Starts the one-second poll, clearing any earlier messages first so a recreated view does
		// not end up with two polling chains.
		handler.removeCallbacksAndMessages(null);
		handler.sendEmptyMessageDelayed(0, 1000);

		return view;
	}

	/*
	 * 全选函数
	 */
	private void updateall() {
		// Select-all only works in edit mode and acts only on the visible tab.
		if (bottomlayout.getVisibility() == View.VISIBLE) {
			boolean bFlag = false;
			if (main_scroll_container1.getVisibility() == View.VISIBLE) {
				if (pDownfinishList != null) {
					bFlag = false;
					if (pDownfinishList.size() > 0
							&& pDownfinishList.get(0).iState == 1) {
						bFlag = true;
					}
					for (int i = 0; i < pDownfinishList.size(); i++) {
						if (bFlag) {
							pDownfinishList.get(i).iv.setVisibility(View.VISIBLE);
							pDownfinishList.get(i).iv.setBackgroundResource(R.drawable.btnsel);
							pDownfinishList.get(i).iState = -1;
						} else {
							pDownfinishList.get(i).iv.setVisibility(View.VISIBLE);
							pDownfinishList.get(i).iv.setBackgroundResource(R.drawable.btnsel2);
							pDownfinishList.get(i).iState = 1;
						}
					}
				}
			}

			if (main_scroll_container2.getVisibility() == View.VISIBLE) {
				if (pDownloadingList != null) {
					bFlag = false;
					if (pDownloadingList.size() > 0
							&& pDownloadingList.get(0).iState == 1)
						bFlag = true;
					for (int i = 0; i < pDownloadingList.size(); i++) {
						if (bFlag) {
							pDownloadingList.get(i).iv.setVisibility(View.VISIBLE);
							pDownloadingList.get(i).iv.setBackgroundResource(R.drawable.btnsel);
							pDownloadingList.get(i).iState = -1;
						} else {
							pDownloadingList.get(i).iv.setVisibility(View.VISIBLE);
							pDownloadingList.get(i).iv.setBackgroundResource(R.drawable.btnsel2);
							pDownloadingList.get(i).iState = 1;
						}
					}
				}
			}
		}
	}

	/*
	 * 更新按钮状态
	 */
	private void updatePane() {
		// In edit mode every row on the visible tab starts unselected (state -1); leaving edit
		// mode hides the icons and sets state 0, so earlier selections are dropped.
		if (bottomlayout.getVisibility() == View.VISIBLE) {
			if (main_scroll_container1.getVisibility() == View.VISIBLE
					&& pDownfinishList != null) {
				for (int i = 0; i < pDownfinishList.size(); i++) {
					pDownfinishList.get(i).iv.setVisibility(View.VISIBLE);
					pDownfinishList.get(i).iv.setBackgroundResource(R.drawable.btnsel);
					pDownfinishList.get(i).iState = -1;
				}
			}
			if (main_scroll_container2.getVisibility() == View.VISIBLE
					&& pDownloadingList != null) {
				for (int i = 0; i < pDownloadingList.size(); i++) {
					pDownloadingList.get(i).iv.setVisibility(View.VISIBLE);
					pDownloadingList.get(i).iv.setBackgroundResource(R.drawable.btnsel);
					pDownloadingList.get(i).iState = -1;
				}
			}
		} else {
			// Only the visible tab is reset here; the hidden tab's handles keep their old states
			// until that tab is rebuilt or shown again.
			if (main_scroll_container1.getVisibility() == View.VISIBLE
					&& pDownfinishList != null) {
				for (int i = 0; i < pDownfinishList.size(); i++) {
					pDownfinishList.get(i).iv.setVisibility(View.GONE);
					pDownfinishList.get(i).iState = 0;
				}
			}
			if (main_scroll_container2.getVisibility() == View.VISIBLE
					&& pDownloadingList != null) {
				for (int i = 0; i < pDownloadingList.size(); i++) {
					pDownloadingList.get(i).iv.setVisibility(View.GONE);
					pDownloadingList.get(i).iState = 0;
				}
			}
		}
	}

	/**
	 * The two tab headers change the highlight, flip bTab and swap the visible scroll view, and
	 * they hide the placeholder until the next poll.
	 */
	private void mainFun(final LayoutInflater inflater, View view) {
		final TextView sp1 = (TextView) view.findViewById(R.id.laybottom_tab1);
		final TextView sp2 = (TextView) view.findViewById(R.id.laybottom_tab2);

		LinearLayout tv = (LinearLayout) view.findViewById(R.id.linear1);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nulltitle.setText("");
				nullcontainer.setVisibility(View.GONE);
				sp1.setBackgroundColor(getResources().getColor(R.color.cornew4));
				sp2.setBackgroundColor(getResources().getColor(R.color.transparent));
				bTab = true;
				main_scroll_container1.setVisibility(View.VISIBLE);
				main_scroll_container2.setVisibility(View.GONE);
				updatePane();
			}
		});
		tv = (LinearLayout) view.findViewById(R.id.linear2);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nulltitle.setText("");
				nullcontainer.setVisibility(View.GONE);
				sp2.setBackgroundColor(getResources().getColor(R.color.cornew4));
				sp1.setBackgroundColor(getResources().getColor(R.color.transparent));
				main_scroll_container1.setVisibility(View.GONE);
				main_scroll_container2.setVisibility(View.VISIBLE);
				bTab = false;
				// The in-progress list is rebuilt from the task manager each time its tab is
				// opened, which also re-registers the progress listeners for the new rows.
				loadingShow(inflater);
			}
		});
	}

	/**
	 * 显示下载完成的列表
	 */
	private void downloadShow(final LayoutInflater inflater) {
		// Cancels any pending poll or rebuild; each caller schedules the next poll itself
		// afterwards.
		handler.removeCallbacksAndMessages(null);
		mContainer.removeAllViews();

		List<DownloadTask> finishList = DownloadTaskManager.getInstance(
				getActivity()).getFinishedDownloadTask();

		// Counts every finished task, including skipped ones, because the handler compares this
		// number with a fresh getFinishedDownloadTask size to decide whether a rebuild is needed.
		iFinshSize = finishList.size();

		boolean bSelFlag = false;
		if (bottomlayout.getVisibility() == View.VISIBLE)
			bSelFlag = true;

		if (pDownfinishList == null)
			pDownfinishList = new ArrayList<OprEdit>();
		else
			pDownfinishList.clear();

		for (int i = 0; i < iFinshSize; i++) {
			// Tasks whose thumbnail starts with "*recommend*" get no row and no OprEdit, here and
			// in the other lists.
			if (finishList.get(i).getThumbnail().startsWith("*recommend*"))
				continue;
			View v = inflater.inflate(R.layout.module_view_downloadsel, null);
			TextView item_name = (TextView) v.findViewById(R.id.grid_item_info);
			ImageView grid_item_img = (ImageView) v.findViewById(R.id.grid_item_img);
			TextView item_intro = (TextView) v.findViewById(R.id.item_hot);
			RelativeLayout modulestyle = (RelativeLayout) v.findViewById(R.id.modulestyle);

			ImageView gridsel = (ImageView) v.findViewById(R.id.gridsel);
			if (bSelFlag) {
				gridsel.setBackgroundResource(R.drawable.btnsel);
				gridsel.setVisibility(View.VISIBLE);
			} else
				gridsel.setVisibility(View.GONE);
			StuData info = new StuData();
			// The index is taken before the add below, so it equals the row's position among the
			// rows shown. For example, if the second of three tasks is skipped, the third task
			// gets index 1.
			info.setiIndex(pDownfinishList.size());
			info.setStrUrl(finishList.get(i).getUrl());
			modulestyle.setTag(info);
			modulestyle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					StuData info = (StuData) v.getTag();
					DownloadOpr(info);
				}
			});
			DisposeClass disposeClass = new DisposeClass();
			LocalMediaBean localMediaBean = disposeClass.getBeanFromDownLoad(
					finishList.get(i).getTitle(), finishList.get(i).getUrl());
			ImageUtil.display(localMediaBean.getPicUrl(), grid_item_img);
			SetTextUtil.setText(item_intro, localMediaBean.getDescription());
			SetTextUtil.setText(item_name, localMediaBean.getTitleName());

			OprEdit oEdit = new OprEdit();
			oEdit.iState = 0;
			oEdit.iv = gridsel;
			// The URL is kept so delete can look the task up again through queryDownloadTask.
			oEdit.sUrl = finishList.get(i).getUrl().toString();
			pDownfinishList.add(oEdit);

			mContainer.addView(v);
		}
	}

	/**
	 * 
	 * 下载中的列表展示
	 */
	private void loadingShow(final LayoutInflater inflater) {
		// Rows and handles are cleared first, so indexes from an earlier build are never mixed
		// with new ones.
		mContainer2.removeAllViews();

		boolean bSelFlag = false;
		if (bottomlayout.getVisibility() == View.VISIBLE)
			bSelFlag = true;

		if (pDownloadingList == null)
			pDownloadingList = new ArrayList<OprEdit>();
		else
			pDownloadingList.clear();

		List<DownloadTask> Tmp = DownloadTaskManager.getInstance(getActivity())
				.getAllDownloadTask();
		// Listeners are removed from every task before new ones are registered, so the rows just
		// discarded stop receiving progress updates.
		for (int j = 0; j < Tmp.size(); j++) {
			DownloadTaskManager.getInstance(getActivity()).removeListener(
					Tmp.get(j));
		}

		List<DownloadTask> downingList = DownloadTaskManager.getInstance(
				getActivity()).getDownloadingTask();

		System.out.println("downloading size:"
				+ DownloadTaskManager.getInstance(getActivity())
						.getDownloadingTask().size());
		int iDownCount = 0;
		// The list is walked from the end, so the last task is shown first. With three tasks, the
		// task at position 2 gets row index 0 and iId 2.
		for (int i = downingList.size() - 1; i >= 0; i--) {
			if (downingList.get(i).getThumbnail().startsWith("*recommend*"))
				continue;
			View v = inflater.inflate(R.layout.aaa_down_downloading, null);
			View infobar = (View) v.findViewById(R.id.layout);
			StuData infoTmp = new StuData();
			// The row index advances only for rows that are shown, so it matches the handle's
			// position in pDownloadingList.
			infoTmp.setiIndex(iDownCount++);
			infoTmp.setStrUrl(downingList.get(i).getUrl().toString());
			infobar.setTag(infoTmp);
			infobar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					StuData infoTmp = (StuData) v.getTag();
					DownloadOpr(infoTmp);
				}
			});

			TextView item_name = (TextView) v.findViewById(R.id.grid_item_info);
			ImageView grid_item_img = (ImageView) v.findViewById(R.id.grid_item_img);
			TextView oprtxt = (TextView) v.findViewById(R.id.oprtxt);

			ImageView gridsel = (ImageView) v.findViewById(R.id.gridsel);
			gridsel.setTag(infoTmp);
			gridsel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					StuData infoTmp = (StuData) v.getTag();
					DownloadOpr(infoTmp);
				}
			});
			if (bSelFlag) {
				gridsel.setBackgroundResource(R.drawable.btnsel);
				gridsel.setVisibility(View.VISIBLE);
			} else
				gridsel.setVisibility(View.GONE);
			DisposeClass disposeClass = new DisposeClass();
			LocalMediaBean localMediaBean = null;

			// 显示等数据
			try {
				// If the bean cannot be built, the row falls back to the task's file name and an
				// empty image, as handled below.
				localMediaBean = disposeClass.getBeanFromDownLoad(
						downingList.get(i).getTitle(), downingList.get(i)
								.getUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}

			OprEdit oEdit = new OprEdit();
			if (localMediaBean != null) {
				ImageUtil.display(localMediaBean.getPicUrl(), grid_item_img);
				// A thumbnail starting with "*pause*" marks a paused task, so the button offers to
				// download; otherwise it offers to pause.
				if (downingList.get(i).getThumbnail().startsWith("*pause*")) {
					SetTextUtil.setText(oprtxt, "下载");
				} else {
					SetTextUtil.setText(oprtxt, "暂停");
				}
				SetTextUtil.setText(item_name, localMediaBean.getTitleName());
			} else {
				if (downingList.get(i).getThumbnail().startsWith("*pause*")) {
					SetTextUtil.setText(oprtxt, "下载");
				} else {
					SetTextUtil.setText(oprtxt, "暂停");
				}
				ImageUtil.display("", grid_item_img);
				SetTextUtil.setText(item_name, downingList.get(i).getFileName());
			}

			final ProgressBar pb = (ProgressBar) v.findViewById(R.id.pb);
			final TextView bfb = (TextView) v.findViewById(R.id.bfb);
			// The shared maximums are reset before this row's listener is registered.
			minft = 0;
			mintotal = 0;
			// The listener writes into the pb and bfb captured for this row; a finished download
			// posts message 1 so both lists are rebuilt.
			DownloadTaskManager.getInstance(getActivity()).registerListener(
					downingList.get(i), new DownloadListener() {
						@Override
						public void onDownloadStart(String url) {
						}

						@Override
						public void onDownloadFinish(String filepath, String url) {
							minft = 0;
							mintotal = 0;
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						}

						@Override
						public void onDownloadFail(String url) {
						}

						@Override
						public void onDownloadPause(String url) {
						}

						@Override
						public void onDownloadStop(String url) {
						}

						@Override
						public void onDownloadProgress(int finishedSize,
								int totalSize, int speed, String url) {
							// Negative sizes are ignored before they can touch the maximums.
							if (finishedSize < 0 || totalSize < 0)
								return;
							if (minft < finishedSize)
								minft = finishedSize;
							if (mintotal < totalSize)
								mintotal = totalSize;

							// Updates are skipped while the largest finished size seen is above
							// the largest total seen.
							if (minft > mintotal)
								return;
							// Multiplying by 100L keeps the product in long range before dividing.
							// For example, 512,000 of 1,024,000 bytes gives 51,200,000 / 1,024,000
							// = 50 percent.
							int ft = (int) ((finishedSize * 100L) / totalSize);
							pb.setMax(100);
							pb.setProgress(ft);
							double dfinishSize = finishedSize / 1024 / 1024;
							double totalSizeSize = totalSize / 1024 / 1024;
							bfb.setText("正在下载     " + dfinishSize + "M/"
									+ totalSizeSize + "M");
						}
					});
			// Tasks not marked as paused are passed to RunStopTask along with their URL.
			if (!downingList.get(i).getThumbnail().startsWith("*pause*")) {
				DownloadTaskManager.getInstance(getActivity()).RunStopTask(
						downingList.get(i).getUrl(), downingList.get(i));
			}
			mContainer2.addView(v);

			oEdit.bfb = bfb;
			oEdit.pb = pb;
			oEdit.iState = 0;
			oEdit.iv = gridsel;
			oEdit.sUrl = downingList.get(i).getUrl().toString();
			oEdit.tv = oprtxt;
			// Stored as the position in getDownloadingTask's order, not the row index.
			oEdit.iId = i;
			pDownloadingList.add(oEdit);
		}
	}

	/**
	 * Outside edit mode, a tap plays a finished item or toggles pause on a running one; in edit
	 * mode it only toggles the row's selection between -1 and 1.
	 */
	private void DownloadOpr(final StuData info) {
		if (bottomlayout.getVisibility() == View.VISIBLE) {
			if (main_scroll_container1.getVisibility() == View.VISIBLE) {
				if (pDownfinishList != null) {
					// The row is looked up by the index stored in the tag when the visible list
					// was built, so that list must not have been rebuilt since the tag was set.
					pDownfinishList.get(info.iIndex).iv.setVisibility(View.VISIBLE);
					if (pDownfinishList.get(info.iIndex).iState == -1) {
						pDownfinishList.get(info.iIndex).iv.setBackgroundResource(R.drawable.btnsel2);
						pDownfinishList.get(info.iIndex).iState = 1;
					} else {
						pDownfinishList.get(info.iIndex).iv.setBackgroundResource(R.drawable.btnsel);
						pDownfinishList.get(info.iIndex).iState = -1;
					}
				}
			}
			if (main_scroll_container2.getVisibility() == View.VISIBLE) {
				if (pDownloadingList != null) {
					pDownloadingList.get(info.iIndex).iv.setVisibility(View.VISIBLE);
					if (pDownloadingList.get(info.iIndex).iState == -1) {
						pDownloadingList.get(info.iIndex).iv.setBackgroundResource(R.drawable.btnsel2);
						pDownloadingList.get(info.iIndex).iState = 1;
					} else {
						pDownloadingList.get(info.iIndex).iv.setBackgroundResource(R.drawable.btnsel);
						pDownloadingList.get(info.iIndex).iState = -1;
					}
				}
			}
			return;
		}
		// Playback rebuilds the media list with the same "*recommend*" skip that downloadShow
		// uses, so info's index points at the same item in both.
		if (main_scroll_container1.getVisibility() == View.VISIBLE) {
			ControlMediaService mediaService = new ControlMediaService(
					getActivity());
			mediaService.write2PlayRecord();
			DisposeClass disposeClass = new DisposeClass();
			List<LocalMediaBean> list = new ArrayList<LocalMediaBean>();
			List<DownloadTask> dlist = DownloadTaskManager.getInstance(getActivity())
							.getFinishedDownloadTask();
			for (int i = 0; i < dlist.size(); i++) {
				if (dlist.get(i).getThumbnail().startsWith("*recommend*"))
					continue;
				// The bean is built from the local file location (directory plus file name), while
				// the original URL is kept as the play URL below.
				String tempUrl = dlist.get(i).getFilePath() + "/"+ dlist.get(i).getFileName();
				String json = dlist.get(i).getTitle();
				LocalMediaBean localMediaBean = disposeClass.getBeanFromDownLoad(json, tempUrl);
				localMediaBean.setPlayUrl(dlist.get(i).getUrl());
				list.add(localMediaBean);
			}
			MediaViewBean bean = new MediaViewBean();
			bean.setPlayType("audio");
			bean.setLocalMediaList(list);
			mediaService.setDateList(bean, ActivityStack.getInstance().theLastActivity());
			// Plays the tapped item from the list just handed to the media service, with the most
			// recent activity from ActivityStack as the host.
			mediaService.playItem(info.getiIndex(), getActivity());
		} else {
			// The task is found again by URL, because the row index alone cannot identify it in
			// the task manager.
			DownloadTask TmpTask = DownloadTaskManager.getInstance(getActivity())
							.queryDownloadTask(info.getStrUrl());
			if (TmpTask != null) {
				// Resuming sets the thumbnail to "*continue*" and saves it before the task is
				// restarted, so a rebuild before the next progress update will not show the row as
				// paused.
				if (TmpTask.getThumbnail().startsWith("*pause*")) {
					TmpTask.setThumbnail("*continue*");
					DownloadTaskManager.getInstance(getActivity()).updateThumb(TmpTask);
					SetTextUtil.setText(pDownloadingList.get(info.getiIndex()).tv, "暂停");
					pbminft = 0;
					pbmintotal = 0;

					// The row's old listener is replaced by one that uses the pbminft and
					// pbmintotal maximums and reaches its views through pDownloadingList by index.
					DownloadTaskManager.getInstance(getActivity()).removeListener(TmpTask);
					DownloadTaskManager.getInstance(getActivity()).registerListener(
									TmpTask, new DownloadListener() {
										@Override
										public void onDownloadStart(String url) {
										}

										@Override
										public void onDownloadFinish(String filepath, String url) {
											pbminft = 0;
											pbmintotal = 0;
											Message msg = new Message();
											msg.what = 1;
											handler.sendMessage(msg);
										}

										@Override
										public void onDownloadFail(String url) {
										}

										@Override
										public void onDownloadPause(String url) {
										}

										@Override
										public void onDownloadStop(String url) {
										}

										@Override
										public void onDownloadProgress(
												int finishedSize, int totalSize,
												int speed, String url) {
											if (finishedSize < 0 || totalSize < 0)
												return;
											if (pbminft < finishedSize)
												pbminft = finishedSize;
											if (pbmintotal < totalSize)
												pbmintotal = totalSize;

											if (pbminft > pbmintotal)
												return;
											int ft = (int) ((finishedSize * 100L) / totalSize);
											// The views are fetched at the time of each update, so
											// after a rebuild the same index may point at a
											// different row.
											pDownloadingList.get(info.getiIndex()).pb.setMax(100);
											pDownloadingList.get(info.getiIndex()).pb.setProgress(ft);

											double dfinishSize = finishedSize / 1024 / 1024;
											double totalSizeSize = totalSize / 1024 / 1024;
											pDownloadingList.get(info.getiIndex()).bfb.setText("正在下载     "+ dfinishSize + "M/" + totalSizeSize+ "M");
										}
									});
					DownloadTaskManager.getInstance(getActivity()).RunPauseTask(info.getStrUrl(), TmpTask);
				} else {
					// Pausing only rewrites the thumbnail marker and saves it; the list is then
					// rebuilt through message 1, and the rebuild sees "*pause*" and does not pass
					// the task on.
					TmpTask.setThumbnail("*pause*");
					DownloadTaskManager.getInstance(getActivity()).updateThumb(TmpTask);
					SetTextUtil.setText(pDownloadingList.get(info.getiIndex()).tv, "下载");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Asks for confirmation before deleting the selected rows on the visible tab; nothing is
	 * deleted unless edit mode is on.
	 */
	private void delAsk() {
		UtilDlg uDlg = new UtilDlg();
		uDlg.ShowDlg(getActivity(), infLayout, "提示", "删除选中节目?", "删除", "取消",
				new DlgFun() {
					@Override
					public void Do() {
						// Only rows in state 1 are deleted, and each is looked up again by its
						// stored URL, so a task already gone is skipped.
						if (bottomlayout.getVisibility() == View.VISIBLE) {
							if (main_scroll_container1.getVisibility() == View.VISIBLE) {
								if (pDownfinishList != null) {
									for (int i = 0; i < pDownfinishList.size(); i++) {
										if (pDownfinishList.get(i).iState == 1) {
											DownloadTask TmpTask = DownloadTaskManager.getInstance(getActivity())
															.queryDownloadTask(pDownfinishList.get(i).sUrl);
											if (TmpTask != null) {
												DownloadTaskManager.getInstance(getActivity()).deleteDownloadTask(TmpTask);
												DownloadTaskManager.getInstance(getActivity()).deleteDownloadTaskFile(TmpTask);
											}
										}
									}
								}
							}
							if (main_scroll_container2.getVisibility() == View.VISIBLE) {
								if (pDownloadingList != null) {
									for (int i = 0; i < pDownloadingList.size(); i++) {
										if (pDownloadingList.get(i).iState == 1) {
											DownloadTask TmpTask = DownloadTaskManager.getInstance(getActivity()).queryDownloadTask(pDownloadingList.get(i).sUrl);
											if (TmpTask != null) {
												String strThumb = TmpTask.getThumbnail();
												// An in-progress task is first marked paused, with
												// "*del*" appended to its thumbnail and saved,
												// before its record and file are removed.
												TmpTask.setDownloadState(DownloadState.PAUSE);
												TmpTask.setThumbnail(strThumb + "*del*");
												DownloadTaskManager.getInstance(getActivity()).updateThumb(TmpTask);
												DownloadTaskManager.getInstance(getActivity()).deleteDownloadTask(TmpTask);
												DownloadTaskManager.getInstance(getActivity()).deleteDownloadTaskFile(TmpTask);
											}
										}
									}
								}
							}
						}
						// After deletion the pending poll is dropped and message 1 rebuilds both
						// lists and restarts the one-second poll.
						handler.removeCallbacksAndMessages(null);
						handler.sendEmptyMessage(1);
					}

					@Override
					public void Cancel() {
					}
				});
	}

	@Override
	public void onDestroy() {
		// Stopping the handler first means no poll or rebuild runs after the fragment is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		// Listeners are detached only when the fragment is still attached, since the task manager
		// is looked up through getActivity.
		if (getActivity() != null) {
			List<DownloadTask> Tmp = DownloadTaskManager.getInstance(getActivity())
					.getAllDownloadTask();
			for (int j = 0; j < Tmp.size(); j++) {
				DownloadTaskManager.getInstance(getActivity()).removeListener(
						Tmp.get(j));
			}
		}
		super.onDestroy();
	}

	/**
	 * Runs on the thread that created the fragment, which lets listener callbacks post UI work
	 * here instead of touching the views directly.
	 */
	class MsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The finished list is fetched for every message so both cases can compare its size
			// with iFinshSize.
			List<DownloadTask> finishList = DownloadTaskManager.getInstance(
					getActivity()).getFinishedDownloadTask();
			switch (msg.what) {
			case 0:
				// The poll rebuilds the finished rows only when the count changed, which avoids
				// re-inflating every second; then it refreshes the placeholder and schedules
				// itself again.
				if (iFinshSize != finishList.size()) {
					downloadShow(infLayout);
				}
				if (mContainer.getChildCount() == 0 && bTab) {
					nulltitle.setText("没有下载内容");
					nullcontainer.setVisibility(View.VISIBLE);
				} else if (mContainer2.getChildCount() == 0 && !bTab) {
					nulltitle.setText("没有下载内容");
					nullcontainer.setVisibility(View.VISIBLE);
				} else {
					nulltitle.setText("");
					nullcontainer.setVisibility(View.GONE);
				}
				handler.removeCallbacksAndMessages(null);
				handler.sendEmptyMessageDelayed(0, 1000);
				break;

			case 1:
				loadingShow(infLayout);
				// After the in-progress list is rebuilt, the finished list is rebuilt too if a
				// task has moved into it.
				if (iFinshSize != finishList.size()) {
					downloadShow(infLayout);
				}
				// Only pending polls are removed, so the poll restarts one second after each
				// rebuild rather than running twice.
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, 1000);
				break;

			default:
				break;
			}
		}
	}

}
