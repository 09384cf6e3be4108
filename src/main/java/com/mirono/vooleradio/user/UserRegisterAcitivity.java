/*
 * Takes an email and password for a new account and checks them with VerifyService. If they pass,
 * it hands both to NickNameSettingActivity and closes itself. After wiring the button, initView
 * queues an empty message to the inner Handler, which later moves focus onto the register button.
 * hiddenInput hides the soft keyboard for a given field.
 */
package com.mirono.vooleradio.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.user.service.VerifyService;
import com.mirono.vooleradio.util.ToastUtils;

public class UserRegisterAcitivity extends BaseActivity{

	private View title;
	
	private EditText loginName;
	private EditText loginPassword;
	private Button registerButton;
	
	private String name;
	private String password;
	/**
	 * One Intent is built in onCreate and filled in on each successful click.
	 */
	private Intent mIntent;
	/**
	 * Created with the activity, so it is bound to the looper of the thread that builds the
	 * activity.
	 */
	private myHandler myhandler = new myHandler();
	
	private static final String TAG = UserRegisterAcitivity.class.getName();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		title = findViewById(R.id.register_title);
		setTitleStyle(title, getResources().getString(R.string.user_register));
		mIntent = new Intent();
		initView();
	}
	
	
	
	private void initView() {
		((Button)findViewById(R.id.head_search)).setVisibility(View.INVISIBLE);
		loginName = (EditText)findViewById(R.id.register_loginname);
		loginPassword = (EditText)findViewById(R.id.register_loginpassword);
		registerButton = (Button)findViewById(R.id.register_button);
		
		registerButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				name = loginName.getText().toString().trim();
				password = loginPassword.getText().toString().trim();
				// Checks run in order and only the first failure shows a toast; pwdVerify gets the
				// untrimmed text, while the stored password is trimmed.
				if (!VerifyService.isEmail(name)){
					ToastUtils.showToast(getApplicationContext(), "请使用邮箱注册!");
				}else if (TextUtils.isEmpty(password)) {
					ToastUtils.showToast(getApplicationContext(), "请输入密码!");
				}else if(!VerifyService.pwdVerify(loginPassword.getText().toString())){
					ToastUtils.showToast(getApplicationContext(), "密码格式不合法!");
				}else{
					mIntent.setClass(getApplicationContext(), NickNameSettingActivity.class);
					mIntent.putExtra("NAME", name);
					mIntent.putExtra("PASSWORD", password);
					// CLEAR_TOP removes activities above an existing NickNameSettingActivity
					// instead of stacking a second one.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
					UserRegisterAcitivity.this.finish();
				}
			}
		});
		// 让注册按钮获得焦点
		Message msg = new Message();
		// Queued rather than done directly, so focus is requested only after initView and onCreate
		// have returned.
		myhandler.sendMessage(msg);
	}
	
	public void hiddenInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns without effect if the field or the input service is missing.
        if (editText == null || imm == null){
            return ;
        }
        IBinder binder = editText.getWindowToken();
        imm.hideSoftInputFromWindow(binder, 0);
    }

	class myHandler extends Handler {

		public myHandler() {
			super();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (registerButton != null) {
				registerButton.setFocusable(true);
				// Focus in touch mode is needed, or requestFocus fails while the user is touching
				// the screen.
				registerButton.setFocusableInTouchMode(true);
				registerButton.requestFocus();
			}
		}
	}
}
