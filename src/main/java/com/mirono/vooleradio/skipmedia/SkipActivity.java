/*
 * A wait page: startSkipActivity opens it from any activity, and isLastAndRemove finishes it only
 * when ActivityStack reports it as the most recent activity.
 */
package com.mirono.vooleradio.skipmedia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.index.BaseActivity;

/**
 * 所有播放跳转前都会启动这个activity等待 Activity
 */
public class SkipActivity extends BaseActivity {

	private RelativeLayout bgLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skip_waite_layout);
		bgLayout = (RelativeLayout) findViewById(R.id.skip_waite);
		setAllBackgroudAlpha(bgLayout);
	}
	
	/**
	 * 如果上一个页面是当前页面则移除页面
	 */
	public static boolean isLastAndRemove() {
		Activity temp = ActivityStack.getInstance().theLastActivity();
		if (temp != null) {
			// This is an exact class match, so subclasses are not finished; the return value tells
			// the caller whether a SkipActivity was closed.
			if (temp.getClass().equals(SkipActivity.class)) {
				temp.finish();
				return true;
			}
		}
		return false;
	}

	/**
	 * 开启该activity
	 * @param activity
	 */
	public static void startSkipActivity(Activity activity) {
		Intent intent = new Intent(activity, SkipActivity.class);
		activity.startActivity(intent);
	}
}
