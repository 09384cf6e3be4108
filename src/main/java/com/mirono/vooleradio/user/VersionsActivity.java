/*
 * Version screen that shows the app's current version, the latest version, its size and its update
 * time. It reads these from the update bean held by the application object. The upgrade button
 * compares the two version texts shown on screen and, if they differ, starts the update flow. The
 * activity tells that flow it has stopped when it is destroyed.
 */
package com.mirono.vooleradio.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.media.PlayApp;
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.update.Updata;
import com.mirono.vooleradio.update.UpdataBean;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.ToastUtils;

public class VersionsActivity extends BaseActivity {
	
	public static final String TAG = VersionsActivity.class.getName();

	private TextView currentVersion = null;	//当前版本
	private TextView versionNew = null; //最新版本
	private TextView versionSize = null; //版本大小
	private TextView versionTime = null; //版本更新时间
	private View title = null ; // 标题栏
	private Button versionUpgrade = null ; // 新版本升级按钮
	private UpdataBean updataBean;
	private PlayApp playApp;
	private Updata up;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_versions);
		Log.i(TAG, "版本信息");
		/**
		 * 设置页面标题栏资源
		 */
		title = findViewById(R.id.version_title);
		setTitleStyle(title, getResources().getString(R.string.userlogin_text));
		
		// The application object must be a PlayApp and must already hold a non-null update bean,
		// because initView reads it without checks.
		playApp =(PlayApp) getApplicationContext();
		updataBean = playApp.getUpdataBean();
		up = new Updata(this);
		initView();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tells the updater this screen is gone, so it can take that into account before touching
		// the activity.
		up.setActivityrun(false);
	}
	
	/**
	 * 获取版本号
	 * @return 当前应用的版本号
	 */
	private Integer getVersionCode(Context context) {
		// Falls back to 0 if the package is not found, so the screen still gets a number to show.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	private void initView() {
		currentVersion = (TextView) findViewById(R.id.version_now_values);
		versionNew = (TextView) findViewById(R.id.version_new_values);
		versionSize = (TextView) findViewById(R.id.version_size_values);
		versionTime = (TextView) findViewById(R.id.version_time_values);
		versionUpgrade = (Button) findViewById(R.id.version_upgrade);
		
		Log.i(TAG, updataBean.getCurrentVersions()+"////////"+updataBean.getVersionName()+"///////");
		String curVersion = updataBean.getCurrentVersions();
		//当前版本为空时使用应用自身的版本号
		if(curVersion.equals("")){
			curVersion = getVersionCode(this) +"";
		}
		currentVersion.setText(curVersion);		//设置当前版本
		if (updataBean.getVersionName() != null)
			versionNew.setText("" + updataBean.getVersionName());			//设置最新版本
		if (updataBean.getSoftwareSize() != null)
			versionSize.setText(""+ updataBean.getSoftwareSize());			//设置版本大小
		if (updataBean.getUpdataTime() != null)
			versionTime.setText(""+ updataBean.getUpdataTime());			//设置升级时间
		
		//新版本升级
		versionUpgrade.setClickable(true);
		versionUpgrade.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dots are removed and the strings compared for equality only, not ordering.
				// Example: "1.2" against a current value of "12" gives "12" and "12", so no update
				// is started. "2.0" against "1.9" gives "20" and "19", which differ, so the update
				// starts. An empty latest-version text, as when no version name was set, always
				// gives the up-to-date message.
				String temp1 = versionNew.getText().toString().trim();
				String temp2 = currentVersion.getText().toString().trim();
				temp1 = temp1.replace(".", "");
				temp2 = temp2.replace(".", "");
				if (temp1.length() != 0 && !temp1.equals(temp2)) {
					update();
				} else {
					ToastUtils.showToast(getApplicationContext(), "当前为最新版本");
				}
			}

			private void update() {
					// Starts the updater with a dismiss listener that does nothing.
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
