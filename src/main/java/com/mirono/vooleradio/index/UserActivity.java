/*
 * Runs the login screen, which sends the entered account and password to UserLoginService as a
 * "local" login and acts on its reply. Clicking login trims both fields and checks that neither is
 * empty before calling userLogin. On success, the reply's JF value is saved through SettingManager
 * and PlayApp.bLogin is set to true. HomeActivity then opens with a "clear" extra, and if the
 * static mHandler is set it gets a message carrying the stored nickname. The remember checkbox and
 * SettingManager's remember flag follow each other: the box starts from the flag and each change
 * is written back.
 */
package com.mirono.vooleradio.index;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.mirono.vooleradio.pane.bean.LoginParam;
import com.mirono.vooleradio.user.bean.LoginUserResultBean;
import com.mirono.vooleradio.user.service.UserLoginService;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.ToastUtils;

import java.util.HashMap;

public class UserActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private EditText loginName;
	private EditText loginPassword;
	private TextView forgetPassword;
	private CheckBox loginRemember;
	private Intent mIntent;
	private UserLoginService userLoginService;
	private String userName;
	private String passWord;
	private SharedPreferences sharedPreferences;

	/**
	 * Static, so every instance shares it; when it is non-null, each successful login sends it a
	 * message with what = 0 and a LoginParam in obj.
	 */
	public static Handler mHandler = null;

	private View title;
	private static final String TAG = UserActivity.class.getName();

	/**
	 * Reloads userName and passWord from the "setting" preferences, keeping the current values
	 * when a key is absent; the input fields are not refilled.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sharedPreferences = getSharedPreferences("setting", MODE_PRIVATE);
		userName = sharedPreferences.getString("userName", userName);
		passWord = sharedPreferences.getString("passWord", passWord);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaa_userlogin);
		title = findViewById(R.id.userLogin_title);
		setTitleStyle(title, getResources().getString(R.string.login_text));
		// One Intent serves both the register and forget-password clicks; each setClass replaces
		// the previous target before startActivity.
		mIntent = new Intent();
		initView();
	}

	private void initView() {
		Button headSearch = (Button) findViewById(R.id.head_search);
		// 隐藏搜索按钮
		headSearch.setVisibility(View.INVISIBLE);
		Button headUserinfo = (Button) findViewById(R.id.head_userinfo);
		// 隐藏用户信息按钮
		headUserinfo.setVisibility(View.INVISIBLE);
		loginName = (EditText) findViewById(R.id.userlogin_loginname);
		loginPassword = (EditText) findViewById(R.id.userlogin_loginpassword);
		forgetPassword = (TextView) findViewById(R.id.userlogin_forget);
		View register = findViewById(R.id.userlogin_register);
		View userLogin = findViewById(R.id.userlogin_button);
		loginRemember = (CheckBox) findViewById(R.id.userlogin_remember);

		forgetPassword.setOnClickListener(this);
		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.i(TAG, "userlogin_register");

				mIntent.setClass(getApplicationContext(),
						UserRegisterAcitivity.class);
				startActivity(mIntent);
			}

		});
		userLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.i(TAG, "userlogin_button");

				// Trimming makes blank input count as empty: "  " becomes "" and gets the
				// account-empty toast.
				userName = loginName.getText().toString().trim();
				passWord = loginPassword.getText().toString().trim();

				// The account is checked before the password, and userLogin runs only when both
				// are non-empty.
				if (TextUtils.isEmpty(userName)) {
					ToastUtils.showToast(getApplicationContext(), "账户不能为空!");
				} else if (TextUtils.isEmpty(passWord)) {
					ToastUtils.showToast(getApplicationContext(), "请输入密码!");
				} else {
					userLogin("local");
				}
			}

		});
		loginRemember.setOnCheckedChangeListener(this);
		// Assigned here so the success callback can later read "nickName" from the same
		// preferences.
		sharedPreferences = getSharedPreferences("setting", MODE_PRIVATE);
		// The listener is already attached, so if this changes the box's state, onCheckedChanged
		// writes the same value back to SettingManager.
		loginRemember.setChecked(SettingManager.getManager().isRemember());
	}

	@Override
	public void onClick(View v) {

		// Only the forget-password view uses the activity as its click listener; any other id does
		// nothing.
		switch (v.getId()) {
		case R.id.userlogin_forget:

			Log.i(TAG, "userlogin_forget");

			mIntent.setClass(getApplicationContext(),
					ForgetPassWordActivity.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SettingManager.getManager().setRemember(isChecked);
	}

	/**
	 * Builds a new service for each attempt. A password error shows the server's message, while
	 * errorBack ignores its string and shows a fixed network toast.
	 */
	private void userLogin(String userType) {
		System.out.println("user:" + userName);
		userLoginService = new UserLoginService(
				getApplicationContext());
		userLoginService.userLogin(userName, passWord, userType,
				new UserLoginService.BackMassage() {

					@Override
					public void passWordError(LoginUserResultBean result) {
						ToastUtils
								.showToast(getApplicationContext(),
										result.getMessage());
					}

					@Override
					public void errorBack(String string) {
						ToastUtils.showToast(getApplicationContext(),
								"请检查网络!!!");
					}

					@Override
					public void backTo(LoginUserResultBean result) {
						/**
						 * 保存积分
						 */
						System.out.println("user:1:"+result.getJF());
						// The JF value is saved before the toast and the navigation, so it is
						// already stored when HomeActivity opens.
						SettingManager.getManager().setJf(UserActivity.this, result.getJF());
						ToastUtils.showToast(getApplicationContext(),
								result.getMessage());
						((PlayApp) getApplication()).bLogin = true;

						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("clear", "clear");
						BaseIntent.newIntent(UserActivity.this,
								HomeActivity.class, hashMap);

						if (mHandler != null) {
							LoginParam nParam = new LoginParam();

							nParam.imageurl = "";
							// The nickname comes from stored preferences rather than the login
							// reply and is null if it was never saved; imageurl is empty and sType
							// matches the "local" login type.
							nParam.nickname = sharedPreferences.getString(
									"nickName", null);
							nParam.sType = "local";

							Message msg1 = new Message();
							msg1.what = 0;
							msg1.obj = nParam;
							mHandler.sendMessage(msg1);
						}
					}
				});
	}

	public static void ToLoginUserActivity() {

	}

	/**
	 * 跳转到最后一个Activity之上的反馈或登录界面
	 */
	private void toOtherAcitivity() {
		// If isToFeedBack is false, FeedBackActivity opens from the top activity on ActivityStack
		// and the flag is set to false; otherwise UserActivity reopens from there. Both paths use
		// CLEAR_TOP and finish this instance.
		PlayApp mapp = (PlayApp) getApplication();
		if (!mapp.isToFeedBack()) {
			Intent mIntent = new Intent(
					ActivityStack.getInstance().theLastActivity(),
					FeedBackActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ActivityStack.getInstance().theLastActivity()
					.startActivity(mIntent);
			mapp.setToFeedBack(false);
			finish();
		} else {
			Intent mIntent = new Intent(
					ActivityStack.getInstance().theLastActivity(),
					UserActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ActivityStack.getInstance().theLastActivity()
					.startActivity(mIntent);
			finish();
		}
	}

}
