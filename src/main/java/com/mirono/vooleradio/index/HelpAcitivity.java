package com.mirono.vooleradio.index;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mirono.hlyd.R;

/**
 * 使用帮助
 */
public class HelpAcitivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		setTitleStyle(findViewById(R.id.help_title), "使用帮助");
		findViewById(R.id.head_search).setVisibility(View.INVISIBLE);
		findViewById(R.id.head_userinfo).setVisibility(View.INVISIBLE);
		WebView webView = (WebView) findViewById(R.id.help_WebView);
		webView.loadDataWithBaseURL(null, getResources().getString(R.string.helpbook),
				"text/html", "utf-8", null);
	}
}
