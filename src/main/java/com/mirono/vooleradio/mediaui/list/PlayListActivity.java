/*
 * Shows the shared playlist held by MediaDateUtil in a list and lets a tap switch playback to
 * another item through ControlMediaService. onCreate sets the title and builds the adapter once;
 * onResume closes the screen if the list has gone, or pushes the current list into the adapter and
 * redraws it.
 */
package com.mirono.vooleradio.mediaui.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.media.ControlMediaService;
import com.mirono.vooleradio.media.MediaDateUtil;
import com.mirono.vooleradio.index.BaseActivity;

public class PlayListActivity extends BaseActivity {
	private ListView playListView;
	private PlayListAdapter adapter;
	private View view; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_list_layout);
		initTitle();
		initViewObject();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(MediaDateUtil.getDate().getArrayList() == null){
			finish();
		}else{
			if(adapter != null){
				adapter.setmList(MediaDateUtil.getDate().getArrayList());
				adapter.notifyDataSetChanged();
			}
		}
	}
	

	private void initViewObject() {
		playListView = (ListView) this.findViewById(R.id.audio_listview);
		// With no list the adapter stays null and no click listener is set; onResume then finishes
		// the activity.
		if(MediaDateUtil.getDate().getArrayList() == null){
			return;
		}
		adapter = new PlayListAdapter(getApplicationContext(),  MediaDateUtil.getDate().getArrayList());
		playListView.setAdapter(adapter);
		playListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final int playNumber = MediaDateUtil.getDate().getPlayItemNumber();
				// A tap on the item that is already playing does nothing; any other position
				// starts that item and redraws the rows.
				if(position != playNumber ){
				ControlMediaService CMS = new ControlMediaService(getApplicationContext());
				CMS.playItem(position,PlayListActivity.this);
				adapter.notifyDataSetChanged();
				}
			}
		});

	}

	private void initTitle() {
		view = this.findViewById(R.id.audio_list_title);
		setTitleStyle(view, this.getResources().getString(R.string.audio_list_title));
	}

	/**
	 * Static launcher, so callers need not build the Intent.
	 */
	public static void startAudioListActivty(Activity act) {
		Intent intent = new Intent(act , PlayListActivity.class);
		act.startActivity(intent);
	}

}
