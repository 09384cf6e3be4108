/*
 * Shows a strip of five tab labels, each with a bar beneath it, and swaps the content area to a
 * new ChildFragment1 for the selected tab. A CLICK_STATUS value stored as each label's view tag is
 * the shared state. onClick acts only on a tab tagged OFF, and setTabStatus then tags it ON and
 * the other four OFF, so repeated clicks on the open tab do nothing. To select a tab from code,
 * the tag is forced to OFF and performClick is called. onCreateView opens tab 2. Each onResume
 * first opens any pushed page from the intent, then may switch tab based on the CLEAR extra or the
 * saved play tab.
 */
package com.mirono.vooleradio.pane;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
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

public class Fragment1 extends Fragment implements View.OnClickListener {
	/**
	 * CLEAR is the intent extra key read in updateTab; TAB_1 to TAB_5 are the values it accepts,
	 * and each names the tab to select.
	 */
	public static final String CLEAR="clear";
	public static final String TAB_1="tab_1";
	public static final String TAB_2="tab_2";
	public static final String TAB_3="tab_3";
	public static final String TAB_4="tab_4";
	public static final String TAB_5="tab_5";
	/**
	 * These names are passed to replaceFragment for tabs 1 to 5, in order.
	 */
	public static enum TAB {
		FIRST,SECONG,THIRD,FOURTH,FIFTH
	}
	/**
	 * Stored as view tags and compared with == in onClick, which works because each enum constant
	 * is a single instance.
	 */
	public static enum CLICK_STATUS{
		ON,OFF
	}
	/**
	 * One shared instance, returned by newInstance until onDestroy clears it.
	 */
	private static Fragment1 newFragment = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("生命周期", "onCreate");
		
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("生命周期", "onResume");
		// The push is handled before tab selection; startPushPage removes the extra so a later
		// resume does not open it again.
		startPushPage();

		updateTab();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d("生命周期", "onDestroyView");
	}
	public static Fragment1 newInstance() {
		if (newFragment == null) {
			newFragment = new Fragment1();
		}
		return newFragment;
	}
	// selects the tab requested by the intent or the last saved play tab
	public void updateTab(){
		// A CLEAR extra takes precedence, and the saved play tab is used only when there is no
		// such extra. A value matching no tab selects nothing and leaves the current tab as it is.
		String strClear=getActivity().getIntent().getStringExtra(CLEAR);
		String playTab=StatusUtil.GetPlayTab(getActivity());
		if (strClear!=null){
			if (strClear.equals(TAB_1)){
				// Forcing OFF gets the click past the onClick guard even when this tab is already
				// ON, so the tab's content is replaced again on every resume that reaches here.
				tab1.setTag(CLICK_STATUS.OFF);
				tab1.performClick();
			}else if (strClear.equals(TAB_2)){
				tab2.setTag(CLICK_STATUS.OFF);
				tab2.performClick();
			}else if (strClear.equals(TAB_3)){
				tab3.setTag(CLICK_STATUS.OFF);
				tab3.performClick();
			}else if (strClear.equals(TAB_4)){
				tab4.setTag(CLICK_STATUS.OFF);
				tab4.performClick();
			}else if (strClear.equals(TAB_5)){
				tab5.setTag(CLICK_STATUS.OFF);
				tab5.performClick();
			}
		}
		// Matches "1" to "5", the same strings onClick passes to StatusUtil.SaveTab.
		if(strClear==null && playTab!=null){
			if (playTab.equals("1")){
				tab1.setTag(CLICK_STATUS.OFF);
				tab1.performClick();
			}else if (playTab.equals("2")){
				tab2.setTag(CLICK_STATUS.OFF);
				tab2.performClick();
			}else if (playTab.equals("3")){
				tab3.setTag(CLICK_STATUS.OFF);
				tab3.performClick();
			}else if (playTab.equals("4")){
				tab4.setTag(CLICK_STATUS.OFF);
				tab4.performClick();
			}else if (playTab.equals("5")){
				tab5.setTag(CLICK_STATUS.OFF);
				tab5.performClick();
			}
		}
	}
	public  void startPushPage(){
		PushBean bean=(PushBean)getActivity().getIntent().getSerializableExtra("push");
		if (bean!=null){
			// The id is concatenated with "" because SavePushOpenCode takes it as a string here.
			StatisticsDataUtil.SavePushOpenCode(getActivity(), bean.getId()+"");
			// Removing the extra means the push page opens only once per intent, even though
			// onResume runs many times.
			getActivity().getIntent().removeExtra("push");
			Log.d("name===",bean.getName()+"====="+bean.getContent());
			StartNewPage.onNewIntent(bean.getJump(), getActivity(),bean.getName());	
		}
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.aaa_center_fragment, null);
		Log.d("生命周期", "CenterFragment=====onCreateView");
		
		tab1 = (TextView) view.findViewById(R.id.tab1);
		tab2 = (TextView) view.findViewById(R.id.tab2);
		tab3 = (TextView) view.findViewById(R.id.tab3);
		tab4 = (TextView) view.findViewById(R.id.tab4);
		tab5 = (TextView) view.findViewById(R.id.tab5);
		laybottom_tab1 = (TextView) view.findViewById(R.id.laybottom_tab1);
		laybottom_tab2 = (TextView) view.findViewById(R.id.laybottom_tab2);
		laybottom_tab3 = (TextView) view.findViewById(R.id.laybottom_tab3);
		laybottom_tab4 = (TextView) view.findViewById(R.id.laybottom_tab4);
		laybottom_tab5 = (TextView) view.findViewById(R.id.laybottom_tab5);
		// A serif span is applied to characters 0 to 2 of each label, so each tab_name string
		// needs at least two characters or setSpan throws.
		SpannableString msp = new  SpannableString(getResources().getString(R.string.tab_name1));  
		msp.setSpan(new  TypefaceSpan("serif"),0,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		tab1.setText(msp);
		
		SpannableString msp1 = new  SpannableString(getResources().getString(R.string.tab_name2));  
		msp1.setSpan(new  TypefaceSpan("serif"),0,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		tab2.setText(msp1);
		
		SpannableString msp2 = new  SpannableString(getResources().getString(R.string.tab_name3));  
		msp2.setSpan(new  TypefaceSpan("serif"),0,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		tab3.setText(msp2);
		
		SpannableString msp3 = new  SpannableString(getResources().getString(R.string.tab_name4));  
		msp3.setSpan(new  TypefaceSpan("serif"),0,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		tab4.setText(msp3);
		
		SpannableString msp4 = new  SpannableString(getResources().getString(R.string.tab_name5));  
		msp4.setSpan(new  TypefaceSpan("serif"),0,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		tab5.setText(msp4);
		
		// One listener handles all five tabs and tells them apart by view id in onClick.
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
		tab5.setOnClickListener(this);
		
		// Each label's tag starts as null, which onClick treats like ON. This click runs
		// setTabStatus, which gives the other four tabs their OFF tag so they become clickable.
		tab2.setTag(CLICK_STATUS.OFF);
		tab2.performClick();
		return view;
	}
	/**
	 * The tab labels are tab1 to tab5, and laybottom_tab1 to laybottom_tab5 are the bars under
	 * them.
	 */
	private TextView tab1;
	private TextView tab2;
	private TextView tab3;
	private TextView tab4;
	private TextView tab5;
	private TextView laybottom_tab1;
	private TextView laybottom_tab2;
	private TextView laybottom_tab3;
	private TextView laybottom_tab4;
	private TextView laybottom_tab5;
	

	/**
	 * The chosen tab gets colour cor12 for its text and bar; the others get cor2 text and a white
	 * bar. Example: setTabBg(3) highlights tab3 and resets tabs 1, 2, 4 and 5. Values outside 1 to
	 * 5 change nothing.
	 */
	private void setTabBg(int iTab) {
		switch (iTab) {
		case 1:
			tab1.setTextColor(getResources().getColor(R.color.cor12));
			laybottom_tab1.setBackgroundColor(getResources()
					.getColor(R.color.cor12));

			tab2.setTextColor(getResources().getColor(R.color.cor2));
			laybottom_tab2.setBackgroundColor(Color.WHITE);

			tab3.setTextColor(getResources().getColor(R.color.cor2));
			laybottom_tab3.setBackgroundColor(Color.WHITE);

			tab4.setTextColor(getResources().getColor(R.color.cor2));
			laybottom_tab4.setBackgroundColor(Color.WHITE);
			tab5.setTextColor(getResources().getColor(R.color.cor2));
			laybottom_tab5.setBackgroundColor(Color.WHITE);

			break;
		case 2:
			tab2.setTextColor(getResources().getColor(R.color.cor12));
			laybottom_tab2.setBackgroundColor(getResources()
					.getColor(R.color.cor12));
			tab1.setTextColor(getResources().getColor(R.color.cor2));
			laybottom_tab1.setBackgroundColor(Color.WHITE);
			tab3.setTextColor(getResources().getColor(R.color.cor2));
			laybottom_tab3.setBackgroundColor(Color.WHITE);
			tab4.setTextColor(getResources().getColor(R.color.cor2));
			laybottom_tab4.setBackgroundColor(Color.WHITE);
			tab5.setTextColor(getResources().getColor(R.color.cor2));
			laybottom_tab5.setBackgroundColor(Color.WHITE);

			break;
		case 3:
			tab3.setTextColor(getResources().getColor(R.color.cor12));
			laybottom_tab3.setBackgroundColor(getResources()
					.getColor(R.color.cor12));
			tab2.setTextColor(getResources().getColor(R.color.cor2));
			laybottom_tab2.setBackgroundColor(Color.WHITE);
			tab1.setTextColor(getResources().getColor(R.color.cor2));
			laybottom_tab1.setBackgroundColor(Color.WHITE);
			tab4.setTextColor(getResources().getColor(R.color.cor2));
			laybottom_tab4.setBackgroundColor(Color.WHITE);
			tab5.setTextColor(getResources().getColor(R.color.cor2));
			laybottom_tab5.setBackgroundColor(Color.WHITE);

			break;
		case 4:
			tab4.setTextColor(getResources().getColor(R.color.cor12));
			laybottom_tab4.setBackgroundColor(getResources()
					.getColor(R.color.cor12));
			tab2.setTextColor(getResources().getColor(R.color.cor2));
			laybottom_tab2.setBackgroundColor(Color.WHITE);
			tab3.setTextColor(getResources().getColor(R.color.cor2));
			laybottom_tab3.setBackgroundColor(Color.WHITE);
			tab1.setTextColor(getResources().getColor(R.color.cor2));
			laybottom_tab1.setBackgroundColor(Color.WHITE);
			tab5.setTextColor(getResources().getColor(R.color.cor2));
			laybottom_tab5.setBackgroundColor(Color.WHITE);

			break;
		case 5:
			tab5.setTextColor(getResources().getColor(R.color.cor12));
			laybottom_tab5.setBackgroundColor(getResources()
					.getColor(R.color.cor12));
			tab2.setTextColor(getResources().getColor(R.color.cor2));
			laybottom_tab2.setBackgroundColor(Color.WHITE);
			tab3.setTextColor(getResources().getColor(R.color.cor2));
			laybottom_tab3.setBackgroundColor(Color.WHITE);
			tab4.setTextColor(getResources().getColor(R.color.cor2));
			laybottom_tab4.setBackgroundColor(Color.WHITE);
			tab1.setTextColor(getResources().getColor(R.color.cor2));
			laybottom_tab1.setBackgroundColor(Color.WHITE);

			break;
		default:
			break;
		}
	}

	// marks the clicked tab as selected so repeated clicks are ignored
	private void setTabStatus(TextView clicktab,TextView otherview1,TextView otherview2,TextView otherview3,TextView otherview4) {
			// The first argument becomes ON; the order of the other four does not matter, since
			// all are set to OFF.
			clicktab.setTag(CLICK_STATUS.ON);
			otherview1.setTag(CLICK_STATUS.OFF);
			otherview2.setTag(CLICK_STATUS.OFF);
			otherview3.setTag(CLICK_STATUS.OFF);
			otherview4.setTag(CLICK_STATUS.OFF);
	}

	

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the shared instance makes the next newInstance create a fresh fragment instead
		// of returning this destroyed one.
		newFragment=null;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab1:
			// Only an OFF tab acts. The steps are: record the enter statistic, save the tab
			// number, recolour, retag, then replace the content.
			if (v.getTag() == CLICK_STATUS.OFF){

				// Codes ab2 to ab6 match the exit codes ChildFragment1 records in onDestroy for
				// the same tab.
				StatisticsDataUtil.UpdateTmpEnter(getActivity(), "ab2");
				StatusUtil.SaveTab("1", getActivity());
				setTabBg(1);
				setTabStatus(tab1,tab2,tab3,tab4,tab5);
				// A new ChildFragment1 is built on every selection, so its page is loaded again
				// from cache and network each time.
				IndexFragmentManager.replaceFragment(getActivity(),
						new ChildFragment1(),TAB.FIRST.toString());
			}
			break;
		case R.id.tab2:
			if (v.getTag() == CLICK_STATUS.OFF){

				StatisticsDataUtil.UpdateTmpEnter(getActivity(), "ab3");
				StatusUtil.SaveTab("2", getActivity());
				setTabBg(2);
				setTabStatus(tab2,tab1,tab3,tab4,tab5);
				IndexFragmentManager.replaceFragment(getActivity(),
						new ChildFragment1(),TAB.SECONG.toString());
			}
			break;
		case R.id.tab3:
			if (v.getTag() == CLICK_STATUS.OFF){

				StatisticsDataUtil.UpdateTmpEnter(getActivity(), "ab4");
				StatusUtil.SaveTab("3", getActivity());
				setTabBg(3);
				setTabStatus(tab3,tab2,tab1,tab4,tab5);
				IndexFragmentManager.replaceFragment(getActivity(),
						new ChildFragment1(),TAB.THIRD.toString());
			}
			break;
		case R.id.tab4:
			if (v.getTag() == CLICK_STATUS.OFF){

				StatisticsDataUtil.UpdateTmpEnter(getActivity(), "ab5");
				StatusUtil.SaveTab("4", getActivity());
				setTabBg(4);
				setTabStatus(tab4,tab2,tab3,tab1,tab5);
				IndexFragmentManager.replaceFragment(getActivity(),
						new ChildFragment1(),TAB.FOURTH.toString());
			}
			break;
		case R.id.tab5:
			if (v.getTag() == CLICK_STATUS.OFF){

				StatisticsDataUtil.UpdateTmpEnter(getActivity(), "ab6");
				StatusUtil.SaveTab("5", getActivity());
				setTabBg(5);
				setTabStatus(tab5,tab2,tab3,tab4,tab1);
				IndexFragmentManager.replaceFragment(getActivity(),
						new ChildFragment1(),TAB.FIFTH.toString());
			}
			break;
		default:
			break;
		}
	}
}
