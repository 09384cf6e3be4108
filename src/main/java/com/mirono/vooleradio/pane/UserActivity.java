/*
 * A login screen in which initView binds the name and password fields, the forgot-password and
 * register buttons and a remember checkbox, with this activity as their listener. A login tap
 * trims both fields and rejects empty ones with a toast. Otherwise it passes them to
 * UserLoginService with a callback, and on success it marks PlayApp as logged in and opens
 * HomeActivity. The checkbox state is read from and written to SettingManager. One Intent is
 * reused for the forgot-password and register screens, and setClass re-targets it before each
 * start.
 */
package com.mirono.vooleradio.pane;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.base.BaseIntent;
import com.mirono.vooleradio.media.PlayApp;
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.index.FeedBackActivity;
import com.mirono.vooleradio.index.HomeActivity;
import com.mirono.vooleradio.index.ForgetPassWordActivity;
import com.mirono.vooleradio.user.LoginUserAcitivity;
import com.mirono.vooleradio.user.SettingManager;
import com.mirono.vooleradio.user.UserRegisterExAcitivity;
import com.mirono.vooleradio.user.bean.LoginUserResultBean;
import com.mirono.vooleradio.user.service.UserLoginService;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.ToastUtils;

import java.util.HashMap;

/**
 * 用户登录界面
 */
public class UserActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * The fully qualified class name, used as the tag for every Log call here.
	 */
	private static final String TAG = UserActivity.class.getName();
	private EditText loginName, loginPassword;
	private TextView forgetPassword;
	private Button register;
	private TextView userLogin;
	private CheckBox loginRemember;
	private SharedPreferences sharedPreferences;
	private UserLoginService userLoginService;
	/**
	 * These hold the credentials from the last login tap, or from the "setting" preferences after
	 * a new intent, and userLogin sends these fields rather than reading the EditTexts.
	 */
	private String userName, passWord;
	private Intent mIntent;

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		// When a new intent reuses this activity, the saved credentials are reloaded, with the
		// current values as defaults so that a missing key leaves them unchanged.
		sharedPreferences = getSharedPreferences("setting", MODE_PRIVATE);
		userName = sharedPreferences.getString("userName", userName);
		passWord = sharedPreferences.getString("passWord", passWord);
	}

	private View title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaa_userlogin);
		title = findViewById(R.id.userLogin_title);
		setTitleStyle(title, getResources().getString(R.string.login_text));

		// Created once and shared by the onClick branches, which each replace its target class
		// before starting it.
		mIntent = new Intent();
		initView();
	}

	private void initView() {

		((Button) findViewById(R.id.head_search)).setVisibility(View.INVISIBLE);
		loginName = (EditText) findViewById(R.id.userlogin_loginname);
		loginPassword = (EditText) findViewById(R.id.userlogin_loginpassword);
		forgetPassword = (TextView) findViewById(R.id.userlogin_forget);
		register = (Button) findViewById(R.id.userlogin_register);
		userLogin = (Button) findViewById(R.id.userlogin_button);
		loginRemember = (CheckBox) findViewById(R.id.userlogin_remember);
		forgetPassword.setOnClickListener(this);
		register.setOnClickListener(this);
		userLogin.setOnClickListener(this);
		loginRemember.setOnCheckedChangeListener(this);
		// The login success callback later reads the stored user ID, name and nick name from these
		// preferences for its log line.
		sharedPreferences = getSharedPreferences("setting", MODE_PRIVATE);
		// The listener is already registered, so if this changes the checked state,
		// onCheckedChanged writes the same value back to SettingManager.
		loginRemember.setChecked(SettingManager.getManager().isRemember());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userlogin_forget: {
			Log.i(TAG, "userlogin_forget");
			mIntent.setClass(getApplicationContext(),
					ForgetPassWordActivity.class);
			startActivity(mIntent);
		}
			break;

		case R.id.userlogin_button: {
			Log.i(TAG, "userlogin_button");
			// Trimming means input made only of spaces counts as empty in the checks below.
			userName = loginName.getText().toString().trim();
			passWord = loginPassword.getText().toString().trim();
			if (TextUtils.isEmpty(userName)) {
				ToastUtils.showToast(getApplicationContext(), "账户不能为空!");

				// Leaving the switch here skips the login call, and because the account check
				// comes first, only one toast appears.
				break;
			} else if (TextUtils.isEmpty(passWord)) {
				ToastUtils.showToast(getApplicationContext(), "请输入密码!");
				break;
			}
			// The user type passed to the service is "local".
			userLogin("local");
		}
			break;
		case R.id.userlogin_register:
			Log.i(TAG, "userlogin_register");
			mIntent.setClass(getApplicationContext(),
					UserRegisterExAcitivity.class);
			startActivity(mIntent);

			break;
		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The choice is stored at once, whether or not a login follows.
		SettingManager.getManager().setRemember(isChecked);
	}

	/**
	 * 用户登录
	 */
	private void userLogin(String userType) {
		System.out.println("user:" + userName);
		// A new service is built for each login attempt.
		userLoginService = new UserLoginService(getApplicationContext());
		userLoginService.userLogin(userName, passWord, userType,
				new UserLoginService.BackMassage() {

					@Override
					public void passWordError(LoginUserResultBean result) {
						ToastUtils.showToast(getApplicationContext(),
								result.getMessage());
					}

					@Override
					public void errorBack(String message) {
						// The message argument is ignored, and a fixed toast asks the user to
						// check the network.
						ToastUtils.showToast(getApplicationContext(), "请检查网络!!!");
					}

					@Override
					public void backTo(LoginUserResultBean result) {
						System.out.println("user:1:" + result.getJF());
						ToastUtils.showToast(getApplicationContext(),
								result.getMessage());
						((PlayApp) getApplication()).bLogin = true;
						Log.i(TAG,
								"UserID"
										+ sharedPreferences.getString("userID",
												null)
										+ "userName"
										+ sharedPreferences.getString(
												"userName", null) + "NickName"
										+ sharedPreferences.getString(
												"nickName", null));

						HashMap<String, String> hashMap = new HashMap<String, String>();
						// HomeActivity is opened with one extra that maps "clear" to "clear".
						hashMap.put("clear", "clear");
						BaseIntent.newIntent(UserActivity.this,
								HomeActivity.class, hashMap);

					}
				});

	}

	public static void ToLoginUserActivity() {

		// Because the method is static, the last activity reported by ActivityStack is both the
		// context and the starter, and FLAG_ACTIVITY_CLEAR_TOP brings an existing
		// LoginUserAcitivity forward and closes the activities above it.
		Intent mIntent = new Intent(ActivityStack.getInstance()
				.theLastActivity(), LoginUserAcitivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ActivityStack.getInstance().theLastActivity().startActivity(mIntent);

	}

	private void toOtherAcitivity() {
		PlayApp playApp = (PlayApp) getApplication();
		// When PlayApp's feedback flag is false this opens FeedBackActivity, otherwise it starts
		// UserActivity again, and both branches finish this instance.
		if (!playApp.isToFeedBack()) {
			Intent mIntent = new Intent(ActivityStack.getInstance()
					.theLastActivity(), FeedBackActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ActivityStack.getInstance().theLastActivity()
					.startActivity(mIntent);
			playApp.setToFeedBack(false);
			finish();

		} else {
			Intent mIntent = new Intent(ActivityStack.getInstance()
					.theLastActivity(), UserActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ActivityStack.getInstance().theLastActivity()
					.startActivity(mIntent);
			finish();

		}
	}

}
