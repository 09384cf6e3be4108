/*
 * Shows a two-button prompt over the top activity and, on OK, gives the caller the saved playback
 * record for a title. startMediaRecordToast puts the callback and title in static fields before
 * launching, because the system-created instance cannot receive them any other way. A later call
 * overwrites both. OK finishes and passes the record to okPress, while cancel only finishes, so
 * noPress is never called here.
 */
package com.mirono.vooleradio.mediaui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.playrecord.PlayRecord;

/**
 * @Title:MediaRecordToastActivity.java
 * 
 * @Description:一个键二键的时候显示界面 
 *     
 */
public class MediaRecordToastActivity extends BaseActivity {
	private TextView pressOK;
	private TextView cancel;
	private static MediaRecordToastBack back;
	private static String findTitle;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_record_toast_layout);
		pressOK = (TextView) findViewById(R.id.okpress);
		cancel = (TextView) findViewById(R.id.cancel);
		pressOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no callback registered, OK does nothing and the prompt stays open.
				if (getBack() != null) {
					MediaRecordToastActivity.this.finish();
					getBack().okPress(getRecordBean());
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MediaRecordToastActivity.this.finish();
			}
		});
	}

	/**
	 * 
	 * @Description 获取播放进度的实体对象
	 * @return 播放进度的实体对象
	 */
	private MediaViewBean getRecordBean(){
		// Looks the record up by the stored title, using a PlayRecord built on the application
		// context of the activity on top of ActivityStack.
		PlayRecord playRecord = new PlayRecord(ActivityStack.getInstance()
				.theLastActivity().getApplicationContext());
		MediaViewBean mediaViewBean = playRecord.getBeanFromTitleName(findTitle);
		return mediaViewBean;
	}
	/**
	 * 
	 * @param cback 提供一个单击选择的配置接口
	 * @param playTitle 要查找播放记录的媒体的title
	 */
	public static void startMediaRecordToast(MediaRecordToastBack cback, String playTitle) {
		setBack(cback);
		setFindTitle(playTitle);
		Intent intent = new Intent(ActivityStack.getInstance()
				.theLastActivity(), MediaRecordToastActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ActivityStack.getInstance().theLastActivity().startActivity(intent);
	}

	public interface MediaRecordToastBack {
		public void okPress(MediaViewBean mediaViewBean);

		public void noPress();

	}

	public static MediaRecordToastBack getBack() {
		return back;
	}

	public static void setBack(MediaRecordToastBack cback) {
		MediaRecordToastActivity.back = cback;
	}
	
	public static String getFindTitle() {
		return findTitle;
	}

	public static void setFindTitle(String cfindTitle) {
		findTitle = cfindTitle;
	}

}
