/*
 * Shows the recently played media list as one inflated row per record, with a message in place of
 * the rows when there are none. refresh reads the records and builds the rows, plus a parallel
 * list of PaneBean entries holding each row's selection icon and state. updatePane changes those
 * states and redraws the icons. Tapping a row selects it while head_undo is visible and otherwise
 * plays that record.
 */
package com.mirono.vooleradio.pane.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.BaseFragment;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.pane.bean.PaneBean;
import com.mirono.vooleradio.pane.bean.childBeanList;
import com.mirono.vooleradio.pane.click.PlayRecordClick;
import com.mirono.vooleradio.playrecord.PlayRecord;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordMoreFragment extends BaseFragment implements IFragmentView {

	public static final String TAG = RecordMoreFragment.class.getName();

	private LinearLayout mContainer;
	/**
	 * One entry per row, at the same index as medialist and the row view tags; set to null after a
	 * refresh that finds no records.
	 */
	private ArrayList<PaneBean> mCheckList = null;
	private RelativeLayout nullcontainer;
	private TextView nulltitle;
	private RelativeLayout bottomlayout = null;
	/**
	 * The visibility of head_undo decides whether a row tap selects the row or plays it.
	 */
	Button head_edit, head_undo;

	private LayoutInflater myInflater = null;

	/**
	 * Click handlers look records up here by row index, so it must stay in the same order as the
	 * built rows.
	 */
	List<MediaViewBean> medialist;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = startLoadingView(R.layout.aaa_collect_layout, inflater,
				getResources().getString(R.string.lastlistenerpage));
		myInflater = inflater;
		mContainer = (LinearLayout) view.findViewById(R.id.main_container);
		nulltitle = (TextView) view.findViewById(R.id.nulltitle);
		nullcontainer = (RelativeLayout) view
				.findViewById(R.id.nullcontainer);
		bottomlayout = (RelativeLayout) view.findViewById(R.id.bottomlayout);
		if (mContainer != null) {
			mContainer.removeAllViews();
		}

		// Both header buttons start hidden, so the page opens in play mode, not selection mode.
		head_undo = (Button) view.findViewById(R.id.head_search);
		head_edit = (Button) view.findViewById(R.id.head_userinfo);
		head_edit.setVisibility(View.INVISIBLE);
		head_undo.setVisibility(View.INVISIBLE);
		// Runs last because refresh needs myInflater and mContainer to be set already.
		refresh();
		return view;
	}

	@Override
	public void setLeftPane(List<childBeanList> data) {

	}

	@Override
	public void freshAll() {

	}

	@Override
	public void freshPane(int iIndex) {

	}

	/**
	 * Rebuilds every row from scratch, so repeated calls do not add duplicate rows.
	 */
	private void refresh() {
		if (mContainer != null) {
			mContainer.removeAllViews();
		}
		PlayRecord playRecord = new PlayRecord(getActivity());
		medialist = playRecord.readRecord();

		if (mCheckList == null) {
			mCheckList = new ArrayList<PaneBean>();
		} else {
			mCheckList.clear();
		}

		for (int i = 0; i < medialist.size(); i++) {
			// Inflated without a parent, then attached by the addView call at the end of the loop.
			View v = myInflater.inflate(R.layout.module_view_sub1, null);
			MediaViewBean collect = medialist.get(i);
			TextView item_name = (TextView) v.findViewById(R.id.item_name);
			ImageView grid_item_img = (ImageView) v
					.findViewById(R.id.grid_item_img);
			ImageView iv = (ImageView) v.findViewById(R.id.arrowlayout1);
			TextView item_intro = (TextView) v.findViewById(R.id.item_intro);
			RelativeLayout infobar = (RelativeLayout) v
					.findViewById(R.id.infobar);
			ImageUtil.display(collect.getPicUrl(), grid_item_img);
			SetTextUtil.setText(item_intro, collect.getShortDescription());
			SetTextUtil.setText(item_name, collect.getTitleName());
			// The tag stores the row index, which the listener reads back to find its PaneBean
			// entry.
			iv.setTag(i);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					updatePane(pos);
				}
			});
			infobar.setTag(i);
			infobar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int iIndex = (Integer) v.getTag();
					// For example, tapping row 3 changes that row's selection state in selection
					// mode, and otherwise plays medialist.get(3).
					if (head_undo.getVisibility() == View.VISIBLE) {
						updatePane(iIndex);
					} else {
						new PlayRecordClick(medialist.get(iIndex),
								getActivity()).onClick(v);
					}
				}
			});
			PaneBean pbiv = new PaneBean();
			pbiv.setIv(iv);
			// Every row starts in state 0, which updatePane draws as a hidden icon.
			pbiv.setiBase(0);
			mCheckList.add(pbiv);
			mContainer.addView(v);
		}
		if (medialist.size() == 0) {
			nulltitle.setText("最近没有收听");
			nullcontainer.setVisibility(View.VISIBLE);
			// With no rows, the list is nulled, so a later updatePane makes an empty list and
			// changes nothing.
			mCheckList = null;
			mContainer.removeAllViews();

		} else {
			nulltitle.setText("");
			nullcontainer.setVisibility(View.GONE);
		}

	}

	/**
	 * iState -1 toggles every row between states 0 and 1, and -2 sets every row to 2. Any other
	 * value is a row index whose state goes to 2 if it is 1, and to 1 otherwise. For example,
	 * states [0,1,2] become [1,0,0] after -1, and [0,2,2] after 1.
	 */
	private void updatePane(int iState) {
		if (mCheckList == null) {
			mCheckList = new ArrayList<PaneBean>();
		}

		for (int i = 0; i < mCheckList.size(); i++) {
			if (iState == -1) {// 切换选择框显示
				if (mCheckList.get(i).getiBase() == 0) {
					mCheckList.get(i).setiBase(1);
				} else {
					mCheckList.get(i).setiBase(0);
				}
			} else if (iState == -2) {// 选择全部

				mCheckList.get(i).setiBase(2);

			} else {
				if (i == iState) {
					if (mCheckList.get(i).getiBase() == 1) {
						mCheckList.get(i).setiBase(2);
					} else {
						mCheckList.get(i).setiBase(1);
					}
				}
			}

			// Redraws each icon from its state: 0 hides it, and 1 and 2 show it with btnsel or
			// btnsel2.
			if (mCheckList.get(i).getIv() != null) {
				switch (mCheckList.get(i).getiBase()) {
				case 0:
					mCheckList.get(i).getIv().setVisibility(View.GONE);
					break;
				case 1:
					mCheckList.get(i).getIv()
							.setBackgroundResource(R.drawable.btnsel);
					mCheckList.get(i).getIv().setVisibility(View.VISIBLE);
					break;
				case 2:
					mCheckList.get(i).getIv()
							.setBackgroundResource(R.drawable.btnsel2);
					mCheckList.get(i).getIv().setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the container reference when the fragment is destroyed.
		mContainer = null;
	}

}
