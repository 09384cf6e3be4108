/*
 * Shows the user's saved alarm entries as a list of rows that can be played, selected and deleted.
 * onCreateView wires the header and bottom buttons and calls refresh, which reloads the entries
 * from MyAlarmData, inflates one row for each and rebuilds mCheckList in the same order as
 * alarmlist. updatePane moves each row's PaneBean through three states (0 hidden, 1 shown and
 * unselected, 2 shown and selected) and redraws its indicator image. Row clicks read the
 * visibility of head_undo as the edit-mode flag, and the delete button depends on mCheckList and
 * alarmlist sharing indices.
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
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.pane.alarm.AlarmModel;
import com.mirono.vooleradio.pane.alarm.MyAlarmData;
import com.mirono.vooleradio.pane.bean.PaneBean;
import com.mirono.vooleradio.pane.bean.childBeanList;
import com.mirono.vooleradio.pane.click.PlayRecordClick;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlarmFragment extends BaseFragment implements IFragmentView {

	public static final String TAG = AlarmFragment.class.getName();

	private LinearLayout mContainer;
	private RelativeLayout nullcontainer;
	private TextView nulltitle;
	/**
	 * One PaneBean per row, at the same index as alarmlist. It is null after a refresh that found
	 * no entries, and updatePane then recreates it empty.
	 */
	private ArrayList<PaneBean> mCheckList = null;
	private RelativeLayout bottomlayout = null;
	private LayoutInflater myInflater = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = startLoadingView(R.layout.aaa_collect_layout, inflater,
				getResources().getString(R.string.myplan));
		// Kept because refresh inflates rows later, outside this call.
		myInflater = inflater;

		mContainer = (LinearLayout) view.findViewById(R.id.main_container);
		nulltitle = (TextView) view.findViewById(R.id.nulltitle);
		nullcontainer = (RelativeLayout) view.findViewById(R.id.nullcontainer);
		bottomlayout = (RelativeLayout) view.findViewById(R.id.bottomlayout);

		if (mContainer != null) {
			mContainer.removeAllViews();
		}

		// The header's search and user-info buttons serve as undo and edit. Only one of them is
		// visible at a time, and which one is visible tells row clicks whether edit mode is on.
		head_undo = (Button) view.findViewById(R.id.head_search);
		head_edit = (Button) view.findViewById(R.id.head_userinfo);
		head_edit.setVisibility(View.VISIBLE);
		head_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				head_undo.setVisibility(View.VISIBLE);
				head_edit.setVisibility(View.INVISIBLE);
				// The bottom bar is toggled rather than set, so it matches the mode only while it
				// flips in step with the header buttons.
				if (bottomlayout.getVisibility() == View.GONE)
					bottomlayout.setVisibility(View.VISIBLE);
				else
					bottomlayout.setVisibility(View.GONE);
				// -1 flips every row between hidden (0) and shown (1). A selected row (2) also
				// becomes hidden.
				updatePane(-1);
			}
		});

		head_undo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				head_undo.setVisibility(View.INVISIBLE);
				head_edit.setVisibility(View.VISIBLE);
				if (bottomlayout.getVisibility() == View.GONE)
					bottomlayout.setVisibility(View.VISIBLE);
				else
					bottomlayout.setVisibility(View.GONE);
				updatePane(-1);
			}
		});

		View btn1 = view.findViewById(R.id.btn1);
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// -2 selects or clears all rows, decided by the first row's state as traced in
				// updatePane.
				updatePane(-2);

			}
		});

		View btn2 = view.findViewById(R.id.btn2);
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyAlarmData db = new MyAlarmData();
				// Index i addresses both lists because refresh adds to them in the same loop. Each
				// row in state 2 is deleted by its time string.
				for (int i = 0; i < mCheckList.size(); i++) {
					if (mCheckList.get(i).getiBase() == 2) {
						db.delDBdata(alarmlist.get(i).getTime());
					}
				}

				// 点击之后做的动作
				head_undo.setVisibility(View.INVISIBLE);
				head_edit.setVisibility(View.VISIBLE);
				if (bottomlayout.getVisibility() == View.GONE)
					bottomlayout.setVisibility(View.VISIBLE);
				else
					bottomlayout.setVisibility(View.GONE);
				// Reloads from the database so that the rows and mCheckList match what remains.
				// Each new PaneBean starts at 0.
				refresh();
			}
		});

		refresh();

		return view;
	}

	Button head_undo;
	Button head_edit;
	/**
	 * Entries from the last refresh. Row click listeners index into this list by their view tag.
	 */
	List<AlarmModel> alarmlist;

	private void refresh() {

		if (mContainer != null) {
			mContainer.removeAllViews();
		}

		MyAlarmData db = new MyAlarmData();
		// The whole list is rebuilt from a fresh query, not patched.
		alarmlist = db.getDBData();

		if (mCheckList == null) {
			mCheckList = new ArrayList<PaneBean>();
		} else {
			mCheckList.clear();
		}

		for (int i = 0; i < alarmlist.size(); i++) {
			View v = myInflater.inflate(R.layout.module_view_sub1, null);
			AlarmModel alarm = alarmlist.get(i);
			TextView item_name = (TextView) v.findViewById(R.id.item_name);
			ImageView grid_item_img = (ImageView) v
					.findViewById(R.id.grid_item_img);
			ImageView iv = (ImageView) v.findViewById(R.id.arrowlayout1);
			TextView item_intro = (TextView) v.findViewById(R.id.item_intro);
			RelativeLayout infobar = (RelativeLayout) v
					.findViewById(R.id.infobar);

			ImageUtil.display(alarm.getMediaViewBean().getPicUrl(),
					grid_item_img);

			String intoTime = "";
			// Times containing "+" are stored as yyyy|MM-dd+HH:mm and shown as yyyy-MM-dd HH:mm.
			// Other strings are shown unchanged. If parsing fails, intoTime stays empty and the
			// row shows only the repeat text.
			if (alarm.getTime().indexOf("+") != -1) {
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy|MM-dd+HH:mm");
				try {
					Date timeTmp = dateFormat.parse(alarm.getTime());
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					intoTime = simpleDateFormat.format(timeTmp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				intoTime = alarm.getTime();
			}

			String info = "";
			// Codes 1 to 8 map to alarm_s2 to alarm_s9, and 10 maps to alarm_s1. An "a" code puts
			// alarmtextinfo and two spaces before the same string, and a9 gives alarmtextinfo
			// alone. Any other code, including 9, leaves info empty, so the row shows just a space
			// and the time.
			if (alarm.getEveryDay().equals("1")) {
				info = getResources().getString(R.string.alarm_s2);
			} else if (alarm.getEveryDay().equals("2")) {
				info = getResources().getString(R.string.alarm_s3);
			} else if (alarm.getEveryDay().equals("3")) {
				info = getResources().getString(R.string.alarm_s4);
			} else if (alarm.getEveryDay().equals("4")) {
				info = getResources().getString(R.string.alarm_s5);
			} else if (alarm.getEveryDay().equals("5")) {
				info = getResources().getString(R.string.alarm_s6);
			} else if (alarm.getEveryDay().equals("6")) {
				info = getResources().getString(R.string.alarm_s7);
			} else if (alarm.getEveryDay().equals("7")) {
				info = getResources().getString(R.string.alarm_s8);
			} else if (alarm.getEveryDay().equals("8")) {
				info = getResources().getString(R.string.alarm_s9);
			} else if (alarm.getEveryDay().equals("10")) {
				info = getResources().getString(R.string.alarm_s1);
			} else if (alarm.getEveryDay().equals("a1")) {
				info = getResources().getString(R.string.alarmtextinfo)
						+ "  "
						+ getResources().getString(R.string.alarm_s2);
			} else if (alarm.getEveryDay().equals("a2")) {
				info = getResources().getString(R.string.alarmtextinfo)
						+ "  "
						+ getResources().getString(R.string.alarm_s3);
			} else if (alarm.getEveryDay().equals("a3")) {
				info = getResources().getString(R.string.alarmtextinfo)
						+ "  "
						+ getResources().getString(R.string.alarm_s4);
			} else if (alarm.getEveryDay().equals("a4")) {
				info = getResources().getString(R.string.alarmtextinfo)
						+ "  "
						+ getResources().getString(R.string.alarm_s5);
			} else if (alarm.getEveryDay().equals("a5")) {
				info = getResources().getString(R.string.alarmtextinfo)
						+ "  "
						+ getResources().getString(R.string.alarm_s6);
			} else if (alarm.getEveryDay().equals("a6")) {
				info = getResources().getString(R.string.alarmtextinfo)
						+ "  "
						+ getResources().getString(R.string.alarm_s7);
			} else if (alarm.getEveryDay().equals("a7")) {
				info = getResources().getString(R.string.alarmtextinfo)
						+ "  "
						+ getResources().getString(R.string.alarm_s8);
			} else if (alarm.getEveryDay().equals("a8")) {
				info = getResources().getString(R.string.alarmtextinfo)
						+ "  "
						+ getResources().getString(R.string.alarm_s9);
			} else if (alarm.getEveryDay().equals("a9")) {
				info = getResources().getString(R.string.alarmtextinfo);
			} else if (alarm.getEveryDay().equals("a10")) {
				info = getResources().getString(R.string.alarmtextinfo)
						+ "  "
						+ getResources().getString(R.string.alarm_s1);
			}
			info += " " + intoTime;
			SetTextUtil.setText(item_intro, info);
			SetTextUtil.setText(item_name, alarm.getMediaViewBean()
					.getTitleName());

			// The tag carries the row index into the listener, because the changing loop variable
			// cannot be captured by the anonymous class.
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
					// In edit mode a tap toggles the row's selection. Otherwise it plays the
					// entry's media through PlayRecordClick.
					if (head_undo.getVisibility() == View.VISIBLE) {
						updatePane(iIndex);
					} else {
						PlayRecordClick pclick = new PlayRecordClick(
								alarmlist.get(iIndex).getMediaViewBean(),
								getActivity());
						pclick.onClick(v);
					}
				}
			});

			PaneBean pbiv = new PaneBean();
			pbiv.setIv(iv);
			// Each row starts in state 0 until updatePane changes it.
			pbiv.setiBase(0);
			mCheckList.add(pbiv);

			mContainer.addView(v);
		}

		// With no entries the placeholder is shown and mCheckList is dropped, so later updatePane
		// calls work on an empty list.
		if (alarmlist.size() == 0) {
			nulltitle.setText("没有预约内容");
			nullcontainer.setVisibility(View.VISIBLE);

			mCheckList = null;
			mContainer.removeAllViews();

		} else {
			nulltitle.setText("");
			nullcontainer.setVisibility(View.GONE);
		}

	}

	/**
	 * An iState of -1 toggles edit mode and -2 toggles select-all. Any index from 0 up toggles
	 * that one row between 1 and 2, and a row at 0 goes to 1. Each row is redrawn in the same
	 * pass.
	 */
	private void updatePane(int iState) {
		if (mCheckList == null)
			mCheckList = new ArrayList<PaneBean>();

		// Select-all reads only the first row. For states [1,2,1], every row becomes 2. Pressing
		// again with [2,2,2] sets every row to 1. If the first row is 0, every row becomes 1.
		int nIState = 1;
		if (mCheckList.size() > 0) {
			if (mCheckList.get(0).getiBase() == 1) {
				nIState = 1;
			} else {
				nIState = 2;
			}
		}

		for (int i = 0; i < mCheckList.size(); i++) {
			if (iState == -1) {
				if (mCheckList.get(i).getiBase() == 0) {
					mCheckList.get(i).setiBase(1);
				} else {
					mCheckList.get(i).setiBase(0);
				}
			} else {
				if (iState == -2) {
					if (nIState == 1) {
						mCheckList.get(i).setiBase(2);
					} else {
						mCheckList.get(i).setiBase(1);
					}
				} else {
					if (i == iState) {
						if (mCheckList.get(i).getiBase() == 1) {
							mCheckList.get(i).setiBase(2);
						} else {
							mCheckList.get(i).setiBase(1);
						}
					}
				}
			}

			// State 0 hides the indicator, 1 shows btnsel and 2 shows btnsel2. Any other value
			// leaves the view unchanged.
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

	/**
	 * These IFragmentView callbacks have empty bodies. This screen updates only through refresh.
	 */
	@Override
	public void freshAll() {

	}

	@Override
	public void freshPane(int iIndex) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the row container along with the fragment.
		mContainer = null;
	}

	@Override
	public void setLeftPane(List<childBeanList> data) {

	}

}
