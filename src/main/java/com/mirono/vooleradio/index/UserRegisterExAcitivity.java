/*
 * Lets a user register with a phone number, an SMS code, a password and a nickname. The get-code
 * view sends the phone number to the server; a success result stores the returned code in
 * validcode and starts a once-a-second countdown on TimeHandler that blocks new requests until it
 * ends. The register button checks its input in a fixed order, the first check being that the
 * typed code equals validcode, and only when every check passes calls UserRegisterService, whose
 * four callbacks each show the server message. A message posted to myHandler at the end of setup
 * moves focus to the register button.
 */
package com.mirono.vooleradio.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.BaseBean;
import com.mirono.vooleradio.base.BaseIntent;
import com.mirono.vooleradio.config.Config;
import com.mirono.vooleradio.pane.bean.GetValidPhoneResultBean;
import com.mirono.vooleradio.user.service.UserRegisterService;
import com.mirono.vooleradio.user.service.VerifyService;
import com.mirono.vooleradio.util.ToastUtils;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.util.HashMap;

public class UserRegisterExAcitivity extends BaseActivity {

	private View title;
	private String name, password, nickName;
	private EditText loginName, loginPassword, loginnickName,register_valid;
	private Button registerButton;
	private TextView register_getvalid;
	private Intent mIntent;
	/**
	 * Seconds left in the resend countdown; the value iMaxSec means no countdown is running, and
	 * any lower value makes clicks on the get-code view do nothing.
	 */
	private int iNum = 61;
	/**
	 * Code returned by the server; null until a request succeeds, and registration refuses to go
	 * on while it is null.
	 */
	private String validcode;
	/**
	 * Both handlers are created with the activity on the main thread, so their messages run on the
	 * UI thread and may touch views.
	 */
	private myHandler myhandler = new myHandler();
	private TimeHandler timehandler = new TimeHandler();
	private static final String TAG = UserRegisterExAcitivity.class.getName();
	private static final int iMaxSec = 61;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registerex);
		title = findViewById(R.id.register_title);
		setTitleStyle(title,
				getResources().getString(R.string.user_register));
		mIntent = new Intent();
		// Wires the header buttons, the get-code view and the register button, then posts the
		// focus message.
		initView();
	}

	private void initView() {
		Button home = (Button) findViewById(R.id.head_search);
		home.setVisibility(View.INVISIBLE);
		loginName = (EditText) findViewById(R.id.register_loginname);
		loginPassword = (EditText) findViewById(R.id.register_loginpassword);
		loginnickName = (EditText) findViewById(R.id.register_loginnick);
		registerButton = (Button) findViewById(R.id.register_button);

		register_valid = (EditText) findViewById(R.id.register_valid);
		Button register_other = (Button) findViewById(R.id.head_userinfo);
		register_other.setVisibility(View.VISIBLE);
		register_other.setText("其他方式");
		// The header button closes this screen and returns to the one that opened it.
		register_other.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		register_getvalid = (TextView) findViewById(R.id.register_getvalid);
		register_getvalid.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// only allowed when no countdown is running
				if(iNum >= iMaxSec){
					name = loginName.getText().toString().trim();
					if(!VerifyService.isMoblie(name)){
						ToastUtils.showToast(getApplicationContext(), "请使用黑龙江移动手机号注册!");
					}else{
						String strurl = Config.GETVALIDPHONE_URL + "?"
								+ "phone=" + name;
						System.out.println("url:"+strurl);
						// Result "1" stores the code and starts the countdown; "0", "2" and "3"
						// show fixed toasts; any other value shows the server message. A network
						// failure goes to errorBack.
						HttpLoad.getInstanace(UserRegisterExAcitivity.this)
								.requestString(null, strurl,
										new IntenerBackInterface<GetValidPhoneResultBean>() {
											@Override
											public void nomalBack(GetValidPhoneResultBean result) {
												if(result.getResult().equals("1")){
													validcode = result.getCode();
													ToastUtils.showToast(
															getApplicationContext(), "短信验证码已下发，请注意查收!");
													// Setting 60 (below iMaxSec) locks the get-code view
													// at once, before the first tick after one second.
													iNum = iMaxSec - 1;
													if (timehandler != null) {
														// Clearing pending ticks first keeps a single
														// countdown running.
														timehandler.removeCallbacksAndMessages(null);
														timehandler
																.sendEmptyMessageDelayed(0, 1000);
													}
												}else if(result.getResult().equals("0")){
													ToastUtils.showToast(
															getApplicationContext(), "短信发送失败，请稍后再试!");
												}else if(result.getResult().equals("2")){
													ToastUtils.showToast(
															getApplicationContext(), "号码不合法，请输入有效黑龙江移动手机号!");
												}else if(result.getResult().equals("3")){
													ToastUtils.showToast(
															getApplicationContext(), "非黑龙江移动号码，无法注册!");
												}else{
													ToastUtils.showToast(
															getApplicationContext(), result.getMessage());
												}
											}

											@Override
											public void errorBack(String string) {
												ToastUtils
														.showToast(
																getApplicationContext(),
																"当前网络不可用，请检查网络或稍后重试！");
											}
										}, TAG, null);
					}
				}
			}
		});
		
		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				name = loginName.getText().toString().trim();
				password = loginPassword.getText().toString().trim();
				nickName = loginnickName.getText().toString().trim();
				// Checks run in order: code received, code matches, phone number valid, password
				// non-empty and accepted by pwdVerify, nickname 2 to 30 characters; each failure
				// shows a toast and stops.
				String valid = register_valid.getText().toString().trim();
				if(validcode == null){
					ToastUtils.showToast(getApplicationContext(), "注册失败!");
	                return;
				} if(!validcode.equals(valid)){
					ToastUtils.showToast(getApplicationContext(), "请填写正确的验证码!");
	                return;
				}else if(!VerifyService.isMoblie(name)){
					ToastUtils.showToast(getApplicationContext(), "请使用黑龙江移动手机号注册!");
				}else if (TextUtils.isEmpty(password)) {
					ToastUtils.showToast(getApplicationContext(), "请输入密码!");
					return;
				} else if(!VerifyService.pwdVerify(loginPassword.getText().toString())){
					ToastUtils.showToast(getApplicationContext(), "密码格式不合法!");
	                return;
				}else if (TextUtils.isEmpty(nickName)) {
					ToastUtils.showToast(getApplicationContext(), "昵称格式不合法!");
					return;
				} else if(nickName.length()<=1){
					ToastUtils.showToast(getApplicationContext(), "昵称格式不合法!");
                    return;
				} else if(nickName.length()>30){
					ToastUtils.showToast(getApplicationContext(), "昵称格式不合法!");
                    return;
				} else {
					UserRegisterService userRegisterService = new UserRegisterService(
							getApplicationContext());
					// The phone number is passed both as the first argument and again as the
					// fourth.
					userRegisterService.userRegister(name, password, "local", name, null,
							nickName, null, new UserRegisterService.BackMassage(){

								@Override
								public void overBack(BaseBean result) {
									ToastUtils
									.showToast(getApplicationContext(),
											result.getMessage());
									System.out.println("aaaa1");
								}

								@Override
								public void backTo(BaseBean result) {
									ToastUtils
									.showToast(getApplicationContext(),
											result.getMessage());
									// On success the app goes to HomeActivity with the extra
									// "clear" set to "clear".
									HashMap<String, String> hashMap = new HashMap<String, String>();
									hashMap.put("clear", "clear");
									BaseIntent.newIntent(
											UserRegisterExAcitivity.this,
											HomeActivity.class, hashMap);
									System.out.println("aaaa2");
								}

								@Override
								public void renameBack(BaseBean result) {
									ToastUtils
									.showToast(getApplicationContext(),
											result.getMessage());
									System.out.println("aaaa3");
								}

								@Override
								public void errorNick(BaseBean result) {
									ToastUtils
									.showToast(getApplicationContext(),
											result.getMessage());
									System.out.println("aaaa4");
								}
								
							});
				}
			}
		});
		// Handled on a later pass of the main loop, after this setup has returned.
		Message msg = new Message();
		myhandler.sendMessage(msg);
	}

	/**
	 * Makes the register button focusable in touch mode and gives it focus.
	 */
	class myHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (registerButton != null) {
				registerButton.setFocusable(true);
				registerButton.setFocusableInTouchMode(true);
				registerButton.requestFocus();
			}
		}
	}
	/**
	 * Each tick shows iNum and counts down. From 60 the label shows 60 down to 0, one per second;
	 * when iNum drops to -1 it resets to iMaxSec and the label becomes the resend text straight
	 * away.
	 */
	class TimeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			register_getvalid.setText("已发送(" + iNum + ")");
			iNum--;
			if (iNum > -1) {
				if (timehandler != null) {
					timehandler.removeCallbacksAndMessages(null);
					timehandler.sendEmptyMessageDelayed(0, 1000);
				}
			} else {
				iNum = iMaxSec;
				register_getvalid.setText("重新发送");
			}
		}
	}

	/**
	 * 
	 * @param editText
	 *            获取焦点的视图
	 */
	public void hiddenInput(EditText editText) {
		// Hides the soft keyboard of the window that holds the given field; does nothing if the
		// field or the service is null.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (editText != null && imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}
