package com.mirono.vooleradio.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.hlyd.R;

/**
 * 二维码分享：显示二维码图片和分享地址(extra "info")，点击任意处关闭
 */
public class PicActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaa_activitypic);
		ImageView ivpic = (ImageView) findViewById(R.id.ivpic);
		ivpic.setImageResource(R.drawable.ewm_share);
		TextView tv = (TextView) findViewById(R.id.tv);
		tv.setText(getIntent().getStringExtra("info"));
		findViewById(R.id.ewm_bg).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
