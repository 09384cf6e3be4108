package com.mirono.vooleradio.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.BaseIntent;
import com.mirono.vooleradio.pane.alarm.AlarmService;
import com.mirono.vooleradio.statistics.StatusUtil;
import com.mirono.vooleradio.update.UpdataImage;

/**
 * 启动页：显示启动图片，第一次进入打开引导页，否则进入首页
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startactivity);
		ImageView beginImg = (ImageView) findViewById(R.id.begin_img);
		UpdataImage.channgeIndexImage(this, beginImg);

		// 预约、闹钟的定时检查
		startService(new Intent(getApplicationContext(), AlarmService.class));

		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (StatusUtil.isFirstInto(StartActivity.this)) {
					BaseIntent.newIntent(StartActivity.this,
							AnimationActivity.class);
				} else {
					BaseIntent.newIntent(StartActivity.this,
							HomeActivity.class);
				}
				finish();
			}
		});
	}
}
