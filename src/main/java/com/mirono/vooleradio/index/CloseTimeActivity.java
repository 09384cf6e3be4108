/*
 * Shows a sleep-timer picker with five minute choices (10, 20, 30, 60, 90), a cancel control and a
 * close control. onCreate must create layoutList before initView fills it, and initView must run
 * before setOnClick, which walks that list to attach listeners. The shared state is Clocking's
 * static clock id: zero means no timer, and any other value is the chosen minute count.
 * changeItemBgs highlights the row whose tag equals that id. Picking a row stores the id, calls
 * the matching Clocking method, shows a toast and closes the screen.
 */
package com.mirono.vooleradio.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.clocking.Clocking;
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CloseTimeActivity extends BaseActivity {
	private RelativeLayout layout,layout1,layout2,layout3,layout4,layout5;
	private TextView tx1,tx2,tx3,tx4,tx5,closeTx,clock_close;
	private List<RelativeLayout> layoutList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clock_select_layout);
		layout = (RelativeLayout) findViewById(R.id.clock_select_bg);
		setAllBackgroudAlpha(layout);
		// Must exist before initView adds the five rows to it.
		layoutList = new ArrayList<RelativeLayout>();
		initView();
		setOnClick();
		initText();
		
	}
	
	private void initText(){
		tx1 = (TextView) findViewById(R.id.select_time10_tx1);
		tx2 = (TextView) findViewById(R.id.select_time20_tx1);
		tx3 = (TextView) findViewById(R.id.select_time30_tx1);
		tx4 = (TextView) findViewById(R.id.select_time60_tx1);
		tx5 = (TextView) findViewById(R.id.select_time90_tx1);
		
		tx1.setText(String.valueOf(10));
		tx2.setText(String.valueOf(20));
		tx3.setText(String.valueOf(30));
		tx4.setText(String.valueOf(60));
		tx5.setText(String.valueOf(90));
	}
	
	
	private void initView(){
		layout1 = (RelativeLayout) findViewById(R.id.select_time10);
		layout2 = (RelativeLayout) findViewById(R.id.select_time20);
		layout3 = (RelativeLayout) findViewById(R.id.select_time30);
		layout4 = (RelativeLayout) findViewById(R.id.select_time60);
		layout5 = (RelativeLayout) findViewById(R.id.select_time90);
		
		// 每项的tag为定时的分钟数
		layout1.setTag(10);
		layout2.setTag(20);
		layout3.setTag(30);
		layout4.setTag(60);
		layout5.setTag(90);
		
		layoutList.add(layout1);
		layoutList.add(layout2);
		layoutList.add(layout3);
		layoutList.add(layout4);
		layoutList.add(layout5);
		
		clock_close = (TextView) findViewById(R.id.clock_close);
		closeTx = (TextView) findViewById(R.id.select_time_close);
		
		// On reopening while a timer is set, this restores the cancel label and the highlight; for
		// example, id 30 highlights layout3 only.
		if (Clocking.getClockId() != 0) {

			setCloseChangeClane();
			changeItemBgs(Clocking.getClockId());	
		}
		
		closeTx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing and the toast happen only when a timer is set, but the screen finishes
				// in both cases.
				if (Clocking.getClockId() != 0) {
					Clocking.setClockId(0);
					Clocking.getInstance().closeClocking();
					// The id is now 0, which matches no tag, so every row gets the unselected
					// background.
					changeItemBgs(Clocking.getClockId());
					
					ToastUtils.showToast(getApplicationContext(),
							getResources().getString(R.string.rmguanzhu)+getResources().getString(R.string.dingshitext));
				}
				
				
				finish();
			}
		});
		
		clock_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		
		
	}
	private void setOnClick(){
		for (int i = 0; i < layoutList.size(); i++) {
			final RelativeLayout tlayout = layoutList.get(i);
			tlayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tag is the boxed minute count set in initView, so the cast unboxes it to
					// a plain int.
					changeItemBgs((Integer)v.getTag());
					clockingSetSelect((Integer)v.getTag());
					
				}
			});
		}
		
		
	}
	
	private void setCloseChangeClane(){
		closeTx.setText(getResources().getString(R.string.clocking_clane));
		closeTx.setTextColor(getResources().getColor(R.drawable.text_color_style2_4clocking2));
	}
	
	/**
	 * The id is stored before the branch, so a value outside the five choices still sets the id
	 * and shows the start toast but calls no Clocking method.
	 */
	private void clockingSetSelect(int item){
		Clocking.setClockId(item);
		setCloseChangeClane();
		
		if (item == 10) {
			Clocking.getInstance().clocking10();
		}else if (item == 20) {
			Clocking.getInstance().clocking20();
		}else if (item == 30) {
			Clocking.getInstance().clocking30();
		}else if (item == 60) {
			Clocking.getInstance().clocking60();
		}else if (item == 90) {
			Clocking.getInstance().clocking90();
		}
		
		ToastUtils.showToast(getApplicationContext(),
				getResources().getString(R.string.dingshitext)+getResources().getString(R.string.startrun));
		
		finish();
	}
	
	
	private void changeItemBgs(int selectItem){
		for (int i = 0; i < layoutList.size(); i++) {
			RelativeLayout tlayout = layoutList.get(i);
			// Comparing unboxed ints gives equality by value rather than by Integer identity.
			int tag = (Integer) tlayout.getTag();
			if (selectItem == tag) {
				tlayout.setBackgroundResource(R.drawable.clocking_select_pic1);
			}else {
				tlayout.setBackgroundResource(R.drawable.clocking_select_item_bg);
			}
		}
	}
	
	/**
	 * Lets other screens open this picker from any Activity without building the Intent
	 * themselves.
	 */
	public static void startClockingSelect(Activity cActivity){
		Intent intent = new Intent(cActivity,CloseTimeActivity.class);
		cActivity.startActivity(intent);
	}
}
