/*
 * Runs the user settings screen: onCreate loads the layout, and initView binds every row, attaches
 * the listeners and shows the current password, sleep-timer and checkbox state. Clicks on rows go
 * to MyClickLinstener, which either opens another activity through the shared mIntent or builds a
 * SettingDialog. Each SettingDialog inflates one dialog layout, and its own onClick handles every
 * button inside those layouts and then cancels the dialog. The Clocking singleton is handed
 * timeingValues so that it can update the sleep-timer label. The cache dialog depends on fileSize
 * and showString being computed just before it opens.
 */
package com.mirono.vooleradio.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.clocking.Clocking;
import com.mirono.vooleradio.media.PlayApp;
import com.mirono.vooleradio.mediaui.function.SaveBgPicInDate;
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.index.FeedBackActivity;
import com.mirono.vooleradio.index.HelpAcitivity;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.ToastUtils;

/**
 * 设置界面
 *
 */
public class SettingActivity extends BaseActivity {

	/**
	 * getName returns the fully qualified class name, and every log line in this class uses it as
	 * its tag.
	 */
	private static final String TAG = SettingActivity.class.getName();
	/**
	 * 设置界面的头部的view
	 */
	private View title;

	/**
	 * 修改密码
	 */
	private TextView alter_password;
	private RelativeLayout alter_password_layout;
	/**
	 * 绑定新浪微博
	 */
	private TextView bindingSina;
	/**
	 * 绑定腾讯微博
	 */
	private TextView bindingTencent;
	/**
	 * 绑定手机号
	 */
	private TextView bindingPhoneNum;
	/**
	 * 定时关闭
	 */
	private TextView timeingValues;
	/**
	 * 下载路径
	 */
	private TextView downloadValues;
	/**
	 * 系统缓存清理
	 */
	private TextView systemClean;
	/**
	 * 消息推送
	 */
	private CheckBox pushCheckBox;
	/**
	 * 开机自启动
	 */
	private CheckBox musicCheckBox;
	/**
	 * 推荐给其他朋友
	 */
	private TextView recommend;
	/**
	 * 意见反馈
	 */
	private TextView feedback;
	/**
	 * 版本号
	 */
	private TextView versions;
	/**
	 * 使用帮助
	 */
	private TextView help;
	/**
	 * 应用推荐
	 */
	private TextView recommendApp;
	/**
	 * 退出登录
	 */
	private Button logoutButton;

	/**
	 * Read in initView from the launching intent's "isBound" extra, falling back to false when the
	 * extra is absent.
	 */
	private Boolean isBound;

	/**
	 * These values must match exactly the literals that showSettingDialog compares against;
	 * changing one without the other means that dialog never opens.
	 */
	private String timing = "定时关闭", place = "设置下载位置";

	/**
	 * Formatted cache size written by getFileSize; if getFileSize throws, this keeps its earlier
	 * value.
	 */
	private String fileSize;

	/**
	 * The message shown in the cache-clean dialog, rebuilt from fileSize on each click.
	 */
	private String showString;

	/**
	 * Shared by every click that starts an activity: each case calls setClass on it, and share()
	 * replaces it with a send intent.
	 */
	private Intent mIntent;

	/**
	 * 设置界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or those lookups return null.
		setContentView(R.layout.activity_setting);
		title = findViewById(R.id.setting_title);
		setTitleStyle(title, getResources().getString(R.string.user_setting));
		initView();
		// Created after initView, which is safe because no click can be delivered before onCreate
		// returns.
		mIntent = new Intent();
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		// False is the default when the caller did not supply the extra.
		isBound = getIntent().getBooleanExtra("isBound",
				false);
		alter_password_layout = (RelativeLayout) findViewById(R.id.setting_password_layout);
		alter_password = (TextView) findViewById(R.id.setting_password_textview);
		bindingSina = (TextView) findViewById(R.id.setting_binding_sina);
		bindingTencent = (TextView) findViewById(R.id.setting_binding_tencent);
		bindingPhoneNum = (TextView) findViewById(R.id.setting_binding_phoneNum);
		timeingValues = (TextView) findViewById(R.id.setting_timing_Values);
		downloadValues = (TextView) findViewById(R.id.setting_download_Values);
		systemClean = (TextView) findViewById(R.id.setting_system_clean);
		pushCheckBox = (CheckBox) findViewById(R.id.setting_push_checkBox);
		musicCheckBox = (CheckBox) findViewById(R.id.setting_music_checkBox);
		recommend = (TextView) findViewById(R.id.setting_aboutApp_recommend);
		feedback = (TextView) findViewById(R.id.setting_aboutApp_feedback);
		versions = (TextView) findViewById(R.id.setting_aboutApp_versions);
		help = (TextView) findViewById(R.id.setting_aboutApp_help);
		recommendApp = (TextView) findViewById(R.id.setting_aboutApp_app);
		logoutButton = (Button) findViewById(R.id.setting_logout);

		// Every view gets its own listener instance, but each instance runs the same id switch, so
		// one class handles all rows.
		alter_password.setOnClickListener(new MyClickLinstener());
		bindingSina.setOnClickListener(new MyClickLinstener());
		bindingTencent.setOnClickListener(new MyClickLinstener());
		bindingPhoneNum.setOnClickListener(new MyClickLinstener());
		timeingValues.setOnClickListener(new MyClickLinstener());
		downloadValues.setOnClickListener(new MyClickLinstener());
		systemClean.setOnClickListener(new MyClickLinstener());
		recommend.setOnClickListener(new MyClickLinstener());
		feedback.setOnClickListener(new MyClickLinstener());
		versions.setOnClickListener(new MyClickLinstener());
		help.setOnClickListener(new MyClickLinstener());
		recommendApp.setOnClickListener(new MyClickLinstener());
		logoutButton.setOnClickListener(new MyClickLinstener());
		// Attached before setCheckBox runs, so the initial setChecked calls also reach
		// MyCheckedListener whenever they actually change a box's state.
		pushCheckBox.setOnCheckedChangeListener(new MyCheckedListener());
		musicCheckBox.setOnCheckedChangeListener(new MyCheckedListener());

		// The change-password row is only made visible for a logged-in user whose type is "local";
		// otherwise it keeps the visibility the layout declares.
		if (SettingManager.getManager().isLogin()) {
			if (SettingManager.getManager().getUserType(getApplicationContext())
					.equals("local")) {
				/**
				 * 显示修改密码
				 */
				alter_password_layout.setVisibility(View.VISIBLE);
			}
		}
		/**如果没有关闭计时器时**/
		if (!Clocking.getInstance().isClose()) {
			// Only while a timer is running does Clocking get this label, letting it show the
			// remaining time when the screen reopens.
			Clocking.getInstance().setShowTimeText(timeingValues);
		}
		setCheckBox();
	}

	/**
	 * Copies the stored start-music and push flags onto the checkboxes. Because the listeners are
	 * already attached, switching an unchecked box to true triggers a save of the same value back
	 * to SettingManager; setting false on an unchecked box changes nothing and fires nothing.
	 */
	private void setCheckBox() {
		/**开机自启动复选框的选择状态**/
		if (SettingManager.getManager().isStartMusic()) {
			musicCheckBox.setChecked(true);
		} else {
			musicCheckBox.setChecked(false);
		}
		/**消息推送复选框的选择状态**/
		if (SettingManager.isPush(this)) {
			pushCheckBox.setChecked(true);
		} else {
			pushCheckBox.setChecked(false);
		}
	}

	/**
	 * A single listener serves both checkboxes, picking by view id, and stores each toggle at
	 * once, so no separate save step exists.
	 */
	class MyCheckedListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.setting_push_checkBox:
				/**设置选择状态，被选中或者还是没有被选中*/
				Log.i(TAG,"-------------------setting_push_checkBox-------------------"+isChecked);
				SettingManager.getManager().setPush(isChecked);
				break;
			case R.id.setting_music_checkBox:
				/**设置选择状态，被选中或者还是没有被选中*/
				Log.i(TAG,"-------------------setting_music_checkBox-------------------"+isChecked);
				SettingManager.getManager().setStartMusic(isChecked);
				break;
			}
		}

	}

	/**
	 * 按钮点击事件监听器
	 *
	 */
	class MyClickLinstener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Routes each click by view id; ids not listed fall through and do nothing.
			switch (v.getId()) {
			/**修改密码**/
			case R.id.setting_password_textview:
				mIntent.setClass(getApplicationContext(),
						ChangPwdActivity.class);
				startActivity(mIntent);
				break;
			/**新浪微博*/
			case R.id.setting_binding_sina:
				Log.i(TAG, "------------------新浪微博--------------------");
				break;
			/**腾讯微博*/
			case R.id.setting_binding_tencent:
				Log.i(TAG, "------------------腾讯微博--------------------");
				break;
			/**手机号绑定**/
			case R.id.setting_binding_phoneNum:
				Log.i(TAG, "------------------手机号绑定--------------------");
				break;
			/**定时关闭**/
			case R.id.setting_timing_Values:
				Log.i(TAG, "------------------定时关闭--------------------");
				showSettingDialog(timing);
				break;
			/**下载路径选择**/
			case R.id.setting_download_Values:
				Log.i(TAG, "------------------下载路径选择--------------------");
				// The location dialog only opens when DownSiteModule reports an SD file; otherwise
				// the click has no visible effect.
				if (DownSiteModule.checkHasSdFile()) {
					showSettingDialog(place);
				}
				
				break;
			/**系统缓存清理**/
			case R.id.setting_system_clean:
				Log.i(TAG, "------------------清除缓存--------------------");
				// This must run before showString is built, because the message embeds fileSize.
				getFileSize();
				showString = "清除缓存将释放" + fileSize + "存储空间,是否确认清除?";
				showSettingDialog("清除缓存");
				break;
			/**推送给朋友*/
			case R.id.setting_aboutApp_recommend:
				Log.i(TAG, "------------------推荐给其他朋友--------------------");
				share();
				break;
			/**意见反馈*/
			case R.id.setting_aboutApp_feedback:
				Log.i(TAG, "------------------反馈--------------------");
				mIntent.setClass(getApplicationContext(),
						FeedBackActivity.class);
				startActivity(mIntent);
				break;
			/**版本号**/
			case R.id.setting_aboutApp_versions:
				Log.i(TAG, "------------------版本号--------------------");
				mIntent.setClass(getApplicationContext(),
						VersionsActivity.class);
				startActivity(mIntent);
				break;
			/**使用帮助**/
			case R.id.setting_aboutApp_help:
				Log.i(TAG, "------------------帮助--------------------");
				mIntent.setClass(getApplicationContext(),
						HelpAcitivity.class);
				startActivity(mIntent);
				break;
			/** 应用推荐 **/
			case R.id.setting_aboutApp_app:
				Log.i(TAG, "------------------应用推荐--------------------");
				mIntent.setClass(getApplicationContext(), RecommendAppActivity.class);
				startActivity(mIntent);
				break;
			/**退出登陆**/
			case R.id.setting_logout:
				Log.i(TAG, "------------------退出登陆--------------------");
				break;
			}
		}

		/**
		 * 计算可清除的缓存大小
		 */
		private void getFileSize() {
			GetFileSizeUtil getFileSizeUtil = new GetFileSizeUtil();
			try {
				// Adds the sizes of the app cache directory and the ImageUtil disc directory, then
				// subtracts the size SaveBgPicInDate reports; for example, 3 MB + 5 MB − 1 MB
				// gives 7 MB before formatting.
				long sizes = getFileSizeUtil.getFileSize(getApplication()
						.getCacheDir())
						+ getFileSizeUtil.getFileSize(ImageUtil
								.getDiscFile(getApplicationContext()))
						- SaveBgPicInDate
								.getFileSize(getApplicationContext());
				// Only reached if all three size calls succeed; an exception skips this assignment
				// and only prints the stack trace.
				fileSize = getFileSizeUtil.FormetFileSize(sizes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 根据显示的文字显示不同的dialog
		 *
		 * @param string
		 *            显示的文字
		 */
		private void showSettingDialog(String string) {
			// Each call makes a new SettingDialog, so its pd always refers to the dialog this call
			// opens.
			SettingDialog db = new SettingDialog();
			// Picks the dialog by exact string match; any text that matches no branch opens
			// nothing.
			if (string.equals("定时关闭")) {
				db.slowTimingDialog();
			} else if (string.equals("设置下载位置")) {
				db.slowDownPlaceDialog();
			} else if (string.equals("清除缓存")) {
				db.slowCleanDialog(showString);
			} else if (string.equals("用户反馈")) {
				db.slowFeedBackDialog("请先登陆后再反馈");
			}
		}

		/**
		 * 分享
		 */
		private void share() {
			// Replaces the shared mIntent with a plain-text send intent carrying a subject and the
			// share_text resource, then wraps it in a system chooser.
			mIntent = new Intent(Intent.ACTION_SEND);
			mIntent.setType("text/plain");
			mIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			mIntent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.share_text));
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(mIntent, "选择分享"));
		}

	}

	/**
	 * 设置界面dilog管理
	 *
	 */
	class SettingDialog implements View.OnClickListener {
		/**
		 * Holds the message view of the clean or login dialog after inflation.
		 */
		private TextView textView;
		/**
		 * The most recent dialog created by newDialog; onClick cancels it after handling any
		 * button.
		 */
		public Dialog pd;

		/**
		 * 定时关闭dialog
		 */
		private void slowTimingDialog() {
			LayoutInflater layoutInflater = getLayoutInflater();
			// Inflated with a null parent because newDialog attaches the view as the dialog
			// content.
			View liDialog = layoutInflater.inflate(R.layout.timing_dialog, null);
			View body10 = liDialog.findViewById(R.id.timing_body_10);
			View body20 = liDialog.findViewById(R.id.timing_body_20);
			View body30 = liDialog.findViewById(R.id.timing_body_30);
			View body60 = liDialog.findViewById(R.id.timing_body_60);
			View body90 = liDialog.findViewById(R.id.timing_body_90);
			View body_close = liDialog.findViewById(R.id.timing_body_close);
			body10.setOnClickListener(this);
			body20.setOnClickListener(this);
			body30.setOnClickListener(this);
			body60.setOnClickListener(this);
			body90.setOnClickListener(this);
			body_close.setOnClickListener(this);
			// The five duration rows and the close row all report to this object's onClick.
			newDialog(liDialog);
		}

		/**
		 * 设置下载位置dialog
		 */
		private void slowDownPlaceDialog() {
			LayoutInflater layoutInflater = getLayoutInflater();
			View liDialog = layoutInflater.inflate(R.layout.download_place, null);
			View body_local = liDialog.findViewById(R.id.place_body_local);
			View body_SD = liDialog.findViewById(R.id.place_body_SD);
			body_local.setOnClickListener(this);
			body_SD.setOnClickListener(this);
			// The two storage rows route to onClick, which only updates the downloadValues label.
			newDialog(liDialog);
		}

		/**
		 * 清楚缓存dialog
		 * @param showCleanValue 要显示的容量大小
		 */
		private void slowCleanDialog(String showCleanValue) {
			LayoutInflater layoutInflater = getLayoutInflater();
			View liDialog = layoutInflater.inflate(R.layout.clean_dialog, null);
			textView = (TextView) liDialog.findViewById(R.id.clean_values);
			// Shows the message built by the click listener, including the formatted cache size.
			textView.setText(showCleanValue);
			View confirm = liDialog.findViewById(R.id.confirm);
			View cancel = liDialog.findViewById(R.id.cancel);
			confirm.setOnClickListener(this);
			cancel.setOnClickListener(this);
			newDialog(liDialog);
		}

		/**
		 * 开启新的dialog界面
		 *
		 * @param diaView
		 *            dialog添加的view
		 */
		private void newDialog(View diaView) {
			// Built on the activity itself rather than the application context, because a Dialog
			// needs an activity window to attach to; it uses the userlogin style.
			pd = new Dialog(SettingActivity.this,
					R.style.userlogin);
			pd.setContentView(diaView);
			pd.show();
		}

		/**
		 * 用户登陆反馈dialog
		 */
		private void slowFeedBackDialog(String string) {
			LayoutInflater layoutInflater = getLayoutInflater();
			View liDialog = layoutInflater.inflate(R.layout.islogin_dialog,
					null);
			// The login prompt reuses textView for its message, just as the clean dialog does.
			textView = (TextView) liDialog.findViewById(R.id.islogin_values);
			textView.setText(string);
			View confirm = liDialog
					.findViewById(R.id.islogin_confirm);
			View cancel = liDialog.findViewById(R.id.islogin_cancel);
			confirm.setOnClickListener(this);
			cancel.setOnClickListener(this);
			newDialog(liDialog);
		}

		@Override
		public void onClick(View v) {
			// One handler covers the buttons of all four dialog layouts, choosing by view id, and
			// each handled case ends by cancelling pd.
			switch (v.getId()) {
			case R.id.confirm:
				Log.i(TAG, "确定");
				// Clears both the internal and the external cache, then shows a toast, and only
				// after that closes the dialog.
				DataCleanManager.cleanInternalCache(getApplicationContext());
				DataCleanManager.cleanExternalCache(getApplicationContext());
				ToastUtils.showToast(getApplicationContext(), "清除缓存成功");
				pd.cancel();
				break;
			case R.id.cancel:
				Log.i(TAG, "取消");
				pd.cancel();
				break;
			case R.id.place_body_local:
				Log.i(TAG, "内置存储卡");
				// The choice only changes the label text here; nothing else is stored in this
				// class.
				downloadValues.setText(getResources().getString(
						R.string.down_site1));
				pd.cancel();
				break;
			case R.id.place_body_SD:
				Log.i(TAG, "SD存储卡");
				downloadValues.setText(getResources().getString(
						R.string.down_site2));
				pd.cancel();
				break;
			case R.id.islogin_confirm:
				// Before moving to the login screen, the app-level flag is set to false through
				// setToFeedBack, and then the dialog closes.
				Log.i(TAG, "确定");
				((PlayApp) getApplication()).setToFeedBack(false);
				LoginUserAcitivity.ToLoginUserActivity();
				pd.cancel();
				break;
			case R.id.islogin_cancel:
				Log.i(TAG, "取消");
				pd.cancel();
				break;
			case R.id.timing_body_10:
				Log.i(TAG, "10分钟");
				// Clocking is given this screen's label again before each timer starts, so it can
				// show the countdown even if the timer was off when the screen opened.
				Clocking.getInstance().setShowTimeText(timeingValues);
				Clocking.getInstance().clocking10();
				ToastUtils.showToast(getApplicationContext(), "10分钟后即将关闭");
				pd.cancel();
				break;
			case R.id.timing_body_20:
				Log.i(TAG, "20分钟");
				Clocking.getInstance().setShowTimeText(timeingValues);
				Clocking.getInstance().clocking20();
				ToastUtils.showToast(getApplicationContext(), "20分钟后即将关闭");
				pd.cancel();
				break;
			case R.id.timing_body_30:
				Log.i(TAG, "30分钟");
				Clocking.getInstance().setShowTimeText(timeingValues);
				Clocking.getInstance().clocking30();
				ToastUtils.showToast(getApplicationContext(), "30分钟后即将关闭");
				pd.cancel();
				break;
			case R.id.timing_body_60:
				Log.i(TAG, "60分钟");
				Clocking.getInstance().setShowTimeText(timeingValues);
				Clocking.getInstance().clocking60();
				ToastUtils.showToast(getApplicationContext(), "60分钟后即将关闭");
				pd.cancel();
				break;
			case R.id.timing_body_90:
				Log.i(TAG, "90分钟");
				Clocking.getInstance().setShowTimeText(timeingValues);
				// The 90-minute choice follows the same pattern as the other durations, binding
				// the label first and then starting the timer.
				Clocking.getInstance().clocking90();
				ToastUtils.showToast(getApplicationContext(), "90分钟后即将关闭");
				pd.cancel();
				break;
			case R.id.timing_body_close:
				Log.i(TAG, "关闭");
				// Stops the timer, then writes the "not enabled" text over whatever countdown the
				// label showed.
				Clocking.getInstance().closeClocking();
				timeingValues.setText("未开启");
				ToastUtils.showToast(getApplicationContext(), "定时关闭功能已取消");
				pd.cancel();
				break;
			}
		}

	}
}
