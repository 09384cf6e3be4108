/*
 * A home fragment with four tab TextViews that swaps the activity's content fragment when a tab is
 * clicked. onCreateView wires every tab to onClick and selects tab 2 by default. onClick acts only
 * on a tab whose tag is OFF: it records a statistics code, saves the tab number, repaints the tab
 * backgrounds, retags the tabs and hands a new fragment with a fixed tag to IndexFragmentManager.
 * On each resume, onResume consumes the "push" and CLEAR extras from the host activity's intent,
 * and newInstance serves one static instance until onDestroy.
 */
package com.mirono.vooleradio.pane.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.manager.IndexFragmentManager;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.push.PushBean;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.statistics.StatusUtil;
import com.mirono.vooleradio.util.Log;

public class HomeFragment extends Fragment implements View.OnClickListener {

	/**
	 * These are the accepted values of the CLEAR intent extra, each naming the tab that updateTab
	 * re-selects.
	 */
	public static final String TAB_1 = "tab_1";
	public static final String TAB_2 = "tab_2";
	public static final String TAB_3 = "tab_3";
	public static final String TAB_4 = "tab_4";
	public static final String CLEAR = "clear";

	private TextView tab1;
	private TextView tab2;
	private TextView tab3;
	private TextView tab4;

	/**
	 * newInstance hands out this one instance, and onDestroy resets it to null so the next call
	 * builds a fresh fragment.
	 */
	private static HomeFragment newFragment = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("生命周期", "onCreate");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.d("生命周期", "onResume");
		// Both helpers remove the extra they read from the activity's intent, so each push or
		// clear request is acted on once even though onResume runs on every return to the screen.
		startPushPage();
		updateTab();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d("生命周期", "onDestroyView");
	}

	public static HomeFragment newInstance() {
		if (newFragment == null) {
			newFragment = new HomeFragment();
		}
		return newFragment;
	}

	public void updateTab() {
		// Setting the tag to OFF before performClick makes onClick run its branch even when that
		// tab is already selected; for example, CLEAR="tab_3" rebuilds the PageFragment. An
		// unmatched value is removed and ignored.
		String strClear = getActivity().getIntent().getStringExtra(CLEAR);
		if (strClear != null) {
			getActivity().getIntent().removeExtra(CLEAR);
			if (strClear.equals(TAB_1)) {
				tab1.setTag(CLICK_STATUS.OFF);
				tab1.performClick();
			} else if (strClear.equals(TAB_2)) {
				tab2.setTag(CLICK_STATUS.OFF);
				tab2.performClick();
			} else if (strClear.equals(TAB_3)) {
				tab3.setTag(CLICK_STATUS.OFF);
				tab3.performClick();
			} else if (strClear.equals(TAB_4)) {
				tab4.setTag(CLICK_STATUS.OFF);
				tab4.performClick();
			}
		}
	}

	public void startPushPage(){
		try{
			// Any failure here, such as a "push" extra of another type throwing
			// ClassCastException, is caught and printed. The extra is removed after the open code
			// is saved, so a later resume does not count it again.
			PushBean pushBean=(PushBean) getActivity().getIntent().getSerializableExtra("push");
			if(pushBean!=null){
				StatisticsDataUtil.SavePushOpenCode(getActivity(), pushBean.getId()+"");
				
				getActivity().getIntent().removeExtra("push");
				Log.d("name===",pushBean.getName()+"=====" + pushBean.getContent());
				StartNewPage.onNewIntent(pushBean.getJump(),getActivity(),pushBean.getName());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.aaa_center_fragment, null);
		try {
			Log.d("生命周期", "CenterFragment=====onCreateView");
			tab1 = (TextView) view.findViewById(R.id.tab1);
			tab2 = (TextView) view.findViewById(R.id.tab2);
			tab3 = (TextView) view.findViewById(R.id.tab3);
			tab4 = (TextView) view.findViewById(R.id.tab4);

			tab1.setOnClickListener(HomeFragment.this);
			tab2.setOnClickListener(HomeFragment.this);
			tab3.setOnClickListener(HomeFragment.this);
			tab4.setOnClickListener(HomeFragment.this);

			// Tab 2 has no tag yet, so it is forced to OFF; its click then sets tabs 1, 3 and 4 to
			// OFF, which is what lets their first clicks work.
			tab2.setTag(CLICK_STATUS.OFF);
			tab2.performClick();
			setTabBg(2);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * The selected tab gets its "…1" drawable and the others their "…2" drawable; a value outside
	 * 1–4 changes nothing.
	 */
	private void setTabBg(int iTab) {
		switch (iTab) {
		case 1:
			tab1.setBackgroundResource(R.drawable.tab11);
			tab2.setBackgroundResource(R.drawable.tab22);
			tab3.setBackgroundResource(R.drawable.tab32);
			tab4.setBackgroundResource(R.drawable.tab42);
			break;
		case 2:
			tab1.setBackgroundResource(R.drawable.tab12);
			tab2.setBackgroundResource(R.drawable.tab21);
			tab3.setBackgroundResource(R.drawable.tab32);
			tab4.setBackgroundResource(R.drawable.tab42);
			break;
		case 3:
			tab1.setBackgroundResource(R.drawable.tab12);
			tab2.setBackgroundResource(R.drawable.tab22);
			tab3.setBackgroundResource(R.drawable.tab31);
			tab4.setBackgroundResource(R.drawable.tab42);
			break;
		case 4:
			tab1.setBackgroundResource(R.drawable.tab12);
			tab2.setBackgroundResource(R.drawable.tab22);
			tab3.setBackgroundResource(R.drawable.tab32);
			tab4.setBackgroundResource(R.drawable.tab41);
			break;
		default:
			break;
		}

	}

	/**
	 * Only the clicked tab is marked ON, so onClick ignores repeat clicks on the tab already
	 * shown.
	 */
	private void setTabStatus(TextView clicktab, TextView otherview1,
			TextView otherview2, TextView otherview3) {
		clicktab.setTag(CLICK_STATUS.ON);
		otherview1.setTag(CLICK_STATUS.OFF);
		otherview2.setTag(CLICK_STATUS.OFF);
		otherview3.setTag(CLICK_STATUS.OFF);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		newFragment = null;
	}

	public static enum CLICK_STATUS {
		ON, OFF
	}

	@Override
	public void onClick(View v) {
		try {
			// Each branch uses its own statistics code, saved tab number and fragment tag: tab1
			// "ab2"/"1"/"300" up to tab4 "ab5"/"4"/"303".
			switch (v.getId()) {
			case R.id.tab1:
				if (v.getTag() == CLICK_STATUS.OFF) {
					StatisticsDataUtil.UpdateTmpEnter(getActivity(), "ab2");
					StatusUtil.SaveTab("1", getActivity());
					setTabBg(1);
					setTabStatus(tab1, tab2, tab3, tab4);

					IndexFragmentManager.replaceFragment(getActivity(),
							new MyFragment(), "300");
				}
				break;
			case R.id.tab2:
				if (v.getTag() == CLICK_STATUS.OFF) {
					StatisticsDataUtil.UpdateTmpEnter(getActivity(), "ab3");
					StatusUtil.SaveTab("2", getActivity());
					setTabBg(2);
					setTabStatus(tab2, tab1, tab3, tab4);
					IndexFragmentManager.replaceFragment(getActivity(),
							new ChildFragment(), "301");

					// The fragment is looked up again by tag "301" before fun() is called, and the
					// null check skips the call when nothing is registered under that tag.
					ChildFragment b = (ChildFragment) getActivity()
							.getSupportFragmentManager().findFragmentByTag(
									"301");
					if (b != null) {
						b.fun();
					}
				}
				break;
			case R.id.tab3:
				if (v.getTag() == CLICK_STATUS.OFF) {
					StatisticsDataUtil.UpdateTmpEnter(getActivity(), "ab4");
					StatusUtil.SaveTab("3", getActivity());
					setTabBg(3);
					setTabStatus(tab3, tab2, tab1, tab4);
					IndexFragmentManager.replaceFragment(getActivity(),
							new PageFragment(), "302");
				}
				break;
			case R.id.tab4:
				if (v.getTag() == CLICK_STATUS.OFF) {
					StatisticsDataUtil.UpdateTmpEnter(getActivity(), "ab5");
					StatusUtil.SaveTab("4", getActivity());
					setTabBg(4);
					setTabStatus(tab4, tab2, tab3, tab1);
					IndexFragmentManager.replaceFragment(getActivity(),
							new ResearchFragment(), "303");
				}
				break;
			}
		} catch (Exception e) {
			// An exception part-way through a branch is only printed, so the tab backgrounds and
			// tags may already have changed without the fragment being replaced.
			e.printStackTrace();
		}
	}

}
