/*
 * Shows a confirmation screen for deleting a download and passes a confirmed choice back to a
 * callback. Callers use startDownLoadDelectToast, which stores the callback statically and
 * launches the screen from ActivityStack's top activity; OK closes it and then runs the callback,
 * cancel only closes it.
 */
package com.mirono.download2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.index.BaseActivity;

public class DownLoadDelectToastActivity extends BaseActivity {
	private RelativeLayout all;
	private TextView pressOK;
	private TextView cancel;
	/**
	 * Static so the newly created activity can reach the callback given to the static starter;
	 * each start replaces the previous callback.
	 */
	private static DownLoadDelectToastBack back;

	public interface DownLoadDelectToastBack{
		public void okPress();
	}

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_delet_toast_layout);
		all = (RelativeLayout) findViewById(R.id.media_change_toast_all);
		setAllBackgroudAlpha(all);
		pressOK = (TextView) findViewById(R.id.okpress);
		cancel = (TextView) findViewById(R.id.cancel);
		pressOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no callback stored, OK does nothing and the screen stays open.
				if(getBack() != null){
					finish();
					getBack().okPress();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	};
	
	public static void startDownLoadDelectToast(DownLoadDelectToastBack callback){
		setBack(callback);
		Intent intent = new Intent(ActivityStack.getInstance().theLastActivity(), DownLoadDelectToastActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ActivityStack.getInstance().theLastActivity().startActivity(intent);
		
	}

	public DownLoadDelectToastBack getBack() {
		return back;
	}

	public static void setBack(DownLoadDelectToastBack callback) {
		back = callback;
	}
	
}
