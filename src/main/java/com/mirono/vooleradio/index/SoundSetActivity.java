/*
 * Shows a three-row sound quality chooser and marks the row matching the state saved by
 * SettingManager. initView reads the saved state and hands it to showListData, which rebuilds
 * every row on each call and shows a check icon on the selected one. A tap maps the row position
 * to a state, redraws the list and passes the state to PaneFun. PaneFun applies it to the
 * in-memory player data, logs a statistics event, saves it and shows a toast.
 */
package com.mirono.vooleradio.index;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.media.MediaDateUtil;
import com.mirono.vooleradio.media.PlayApp;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.util.SetTextUtil;
import com.mirono.vooleradio.util.ToastUtils;

import java.util.ArrayList;

public class SoundSetActivity  extends BaseActivity{
	private LinearLayout mContainer;
	/**
	 * One row of the list; iFlag is 1 for the selected row and 0 for the others.
	 */
	class CTList {
		public String name;
		public String detail;
		public int iFlag;
	}
	public ArrayList<CTList> content = null;

	
	private View title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaa_acitivity_area);
		 
		title = findViewById(R.id.feedback_title);
		setTitleStyle(title, "音频设置");
		initView();
		
	}
	private void initView() {
		mContainer = (LinearLayout) findViewById(R.id.main_container);
		if(mContainer != null){
			mContainer.removeAllViews();
		}
		
		Button head_search=(Button)this.findViewById(R.id.head_search);
		head_search.setVisibility(View.INVISIBLE);
		
		Button head_userinfo=(Button)this.findViewById(R.id.head_userinfo);
		head_userinfo.setVisibility(View.INVISIBLE);
		 
		
		 
		int iType=SettingManager.getSoundSetState(this);
		
		showListData(iType);
		
	}
	/**
	 * ipos is a state value, not a row index: state 2 checks the first row, 1 the second and 0 the
	 * third. Views are discarded and rebuilt, so calling this again after a tap moves the check
	 * mark.
	 */
	private void showListData(int ipos) {	
		
		if(mContainer != null){
			mContainer.removeAllViews();
		}
	   if(content==null)
	   {
		    content  = new ArrayList<CTList>();
	   }else{
		   content.clear();
	   }
		
		
		
		CTList tData = new CTList();
		tData.name = "智能模式(仅WIFI高清)";
		tData.detail = "WIFI下使用高清模式,2G/3G使用标清模式";
		tData.iFlag = ipos==2?1:0;
		content.add(tData);
		
		CTList tData1 = new CTList();
		tData1.name = "标清模式";
		tData1.detail = "流量消耗小,适合在2G/3G网络下使用";
		tData1.iFlag = ipos==1?1:0;
		content.add(tData1);
		
		CTList tData2 = new CTList();
		tData2.name = "高清模式";
		tData2.detail = "音质更高,推荐在WIFI下使用";
		tData2.iFlag = ipos==0?1:0;
		content.add(tData2);
		
		
		for(int i = 0 ; i < content.size() ; i++){
			
			    View v = getLayoutInflater().inflate(R.layout.aaa_soundset_data, null);  
				final TextView name =(TextView) v.findViewById(R.id.name);
				
				final ImageView bodyright=(ImageView) v.findViewById(R.id.bodyright);
				RelativeLayout sublayout=(RelativeLayout)v.findViewById(R.id.sublayout);
				// The position is stored as the tag because the changing loop variable cannot be
				// used inside the listener; onClick reads it back from the view.
				sublayout.setTag(i);
				sublayout.setOnClickListener(new View.OnClickListener() {	 
					@Override
					public void onClick(View v) {
						int itemPos=(Integer)v.getTag(); 
						System.out.println("pos:"+itemPos);
						
						// list order is smart, standard, HD; states are HD=0, standard=1, smart=2
						int iIndex=itemPos;
						if(itemPos==2)
						{
							iIndex=0;
						}else if(itemPos==0)
						{
							iIndex=2;
						}
						// Redraws first so the check mark moves at once, then applies and saves
						// the choice; tapping the third row gives iIndex 0, the high quality
						// state.
						showListData(iIndex);
						PaneFun(iIndex);
					}
					 
				});
				
				SetTextUtil.setText(name, content.get(i).name);
				if(content.get(i).iFlag==1)
				{
					bodyright.setVisibility(View.VISIBLE);
				}else
				{
					bodyright.setVisibility(View.INVISIBLE);
				}
				
				mContainer.addView(v);
			  
		}
	
	}
	
	/**
	 * Each state sets MediaDateUtil's current value, records its own statistics code, persists the
	 * choice and shows a toast; an index outside 0 to 2 does nothing.
	 */
	private void PaneFun(int iIndex)
	{
		switch(iIndex)
		{
		case 0:
			MediaDateUtil.getDate().setiSoundSetState(0);
			StatisticsDataUtil.UpdateTmpEnter(this, "ab40"); 
			SettingManager.setSoundSetState(this, 0);
			ToastUtils.showToast(getApplicationContext(), "高清模式开启");
			break;
		case 1:
			MediaDateUtil.getDate().setiSoundSetState(1);
			StatisticsDataUtil.UpdateTmpEnter(this, "ab41"); 
			SettingManager.setSoundSetState(this, 1);
			ToastUtils.showToast(getApplicationContext(), "标清模式开启");
			break;
		case 2:
		{
			PlayApp application = (PlayApp) getApplication();
			MediaDateUtil.getDate().setiSoundSetState(2);
			StatisticsDataUtil.UpdateTmpEnter(this, "ab42"); 
			SettingManager.setSoundSetState(this, 2);
			ToastUtils.showToast(getApplicationContext(), "智能模式开启");
			break;
		}
			
		default:
			break;
		
		}
		
	}
}
