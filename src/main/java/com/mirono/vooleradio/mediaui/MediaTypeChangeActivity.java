/*
 * Shows a yes/no prompt when the player changes mode and reports the choice through a
 * MediaTypeChangeBack. startMediaTypeChange stores the callback in a static field before launching
 * over the top activity, so only the latest caller's callback is kept. Both buttons finish the
 * prompt before calling back.
 */
package com.mirono.vooleradio.mediaui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.index.BaseActivity;

/**
 * @Title:MediaTypeChangeActivity.java
 * 
 * @Description:媒体播放器切换模式时的弹出界面
 *     
 */
public class MediaTypeChangeActivity extends BaseActivity {
	private RelativeLayout all;
	private TextView pressOK;
	private TextView cancel;
	private static MediaTypeChangeBack back;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediatypechange_layout);
		all = (RelativeLayout) findViewById(R.id.media_change_toast_all);
		setAllBackgroudAlpha(all);
		pressOK = (TextView) findViewById(R.id.okpress);
		cancel = (TextView) findViewById(R.id.cancel);
		pressOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no callback registered, OK does nothing and the prompt stays open.
				if (getBack() != null) {
					MediaTypeChangeActivity.this.finish();
						getBack().okPress();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike OK, cancel calls back with no null check, so startMediaTypeChange must
				// have received a non-null callback.
				MediaTypeChangeActivity.this.finish();
				getBack().cancelPress();
			}
		});
	}

	/**
	 * 
	 * @param cback 提供一个单击选择的配置接口
	 */
	public static void startMediaTypeChange( MediaTypeChangeBack cback) {
		setBack(cback);
		Intent intent = new Intent(ActivityStack.getInstance()
				.theLastActivity(), MediaTypeChangeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ActivityStack.getInstance().theLastActivity().startActivity(intent);
	}

	public interface MediaTypeChangeBack {
		public void okPress();

		public void cancelPress();

	}

	public MediaTypeChangeBack getBack() {
		return back;
	}

	public static void setBack( MediaTypeChangeBack cback) {
		back = cback;
	}

}
