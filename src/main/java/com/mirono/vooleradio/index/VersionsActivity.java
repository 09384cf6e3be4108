/*
 * Shows the installed and latest app versions, with size and time, from the UpdataBean held by the
 * PlayApp application object. Version strings are normalised by formatVersion before display. The
 * upgrade button compares the two shown strings and either reports the app is current or starts
 * the Updata flow. onDestroy tells the Updata instance the activity is no longer running.
 */
package com.mirono.vooleradio.index;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.media.PlayApp;
import com.mirono.vooleradio.update.Updata;
import com.mirono.vooleradio.update.UpdataBean;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.ToastUtils;

public class VersionsActivity extends BaseActivity {
	private PlayApp playApp;
	private UpdataBean updataBean;
	private Updata up;
	private TextView currentVersion,versionNew;
	public static final String TAG = VersionsActivity.class.getName();
	private View title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_versions);
		Log.i(TAG, "版本信息");
		title = findViewById(R.id.version_title);
		setTitleStyle(title, getResources().getString(R.string.checknewpublish));
		playApp = (PlayApp) getApplicationContext();
		updataBean = playApp.getUpdataBean();
		up = new Updata(VersionsActivity.this);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		up.setActivityrun(false);
	}
	
	/**获取当前版本号*/
	private Integer getVersionCode(Context context){
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**09.01.09.567 转 9.1.9.567  版本号格式整理*/
	private String formatVersion(String vSer){
		// Each dot-separated part is parsed as an int, which drops leading zeros. A part that does
		// not parse becomes 0, so "1.a" gives "1.0" and "" gives "0". A null input falls to the
		// outer catch and is returned as is.
		String nNew = vSer;
		try {
			String[] strOther = vSer.split("\\.");
			int iI = 0;
			for (String sO : strOther) {
				int iN =0;
				try {
					iN = Integer.parseInt(sO);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(iI == 0){
					nNew = "" + iN;
					iI++;
				}else{
					nNew +=  "." + iN;
				}
			}
		} catch (Exception e) {
			nNew = vSer;
			e.printStackTrace();
		}
		return nNew;
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		currentVersion = (TextView) findViewById(R.id.version_now_values);
		versionNew = (TextView) findViewById(R.id.version_new_values);
		TextView versionSize = (TextView) findViewById(R.id.version_size_values);
		TextView versionTime = (TextView) findViewById(R.id.version_time_values);
		View versionUpgrade = findViewById(R.id.bottombtn);
		Log.i(TAG, updataBean.getCurrentVersions() + "///////s/"
				+ updataBean.getVersionName() + "///////");
		String curVersion = updataBean.getCurrentVersions();
		// With no current version in the bean, the package version code is shown instead, e.g. 12
		// displays as "12".
		if (curVersion.equals("")) {
			curVersion = "" + getVersionCode(this);
		}
		curVersion = formatVersion(curVersion); //09.01.09.567 转 9.1.9.567  版本号格式整理
		currentVersion.setText(curVersion);
		if (updataBean.getVersionName() != null) {
			String  newVersion = updataBean.getVersionName();
			newVersion = formatVersion(newVersion);
			versionNew.setText(newVersion);
		}
		if (updataBean.getSoftwareSize() != null) {
			versionSize.setText(updataBean.getSoftwareSize() + "");
		}
		if (updataBean.getUpdataTime() != null) {
			versionTime.setText(updataBean.getUpdataTime() + "");
		}
		versionUpgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String temp1 = versionNew.getText().toString().trim();
				String temp2 = currentVersion.getText().toString().trim();
				temp1 = temp1.replace(".", "");
				temp2 = temp2.replace(".", "");
				if (temp1.length() == 0 || temp1.equals(temp2)) {
					ToastUtils.showToast(getApplicationContext(),"当前为最新版本");
				} else {
					update();
				}
			}

			private void update() {
				// The dismiss listener does nothing, so closing the update dialog leaves this
				// screen as it is.
				up.Start(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						
					}
				});
				Log.i(TAG, "立即更新");
			}
		});
	}
}
