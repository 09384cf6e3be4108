/*
 * Registration screen that signs a user up after checking a mobile number through an SMS
 * verification code. Tapping the get-code text sends the number to a server; a success reply
 * stores the returned code in this activity and starts a one-second countdown on the main-thread
 * handler that blocks new requests until it runs out. Tapping register compares the typed code
 * with the stored one and validates the other fields locally. It then hands the data to the
 * registration service, whose callbacks show the server message and, on success, open the home
 * screen.
 */
package com.mirono.vooleradio.user;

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
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.index.HomeActivity;
import com.mirono.vooleradio.pane.bean.GetValidPhoneResultBean;
import com.mirono.vooleradio.user.service.UserRegisterService;
import com.mirono.vooleradio.user.service.VerifyService;
import com.mirono.vooleradio.util.ToastUtils;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.util.HashMap;

public class UserRegisterExAcitivity extends BaseActivity {
	private static final String TAG=UserRegisterExAcitivity.class.getName();
	private EditText loginName =null;
	private EditText loginPassword=null;
	private EditText loginnickName=null;
	private EditText register_valid=null;//验证码
	private Button registerButton=null;
	private View title=null;
	private Intent mIntent;
	private TextView register_getvalid;//获取验证码
	/**
	 * Code returned by the server in the last successful SMS request; it stays null until one
	 * succeeds, so registering before then shows a plain failure message.
	 */
	private String validcode;
	private String name,password,nickName;

	/**
	 * One more than the number of countdown steps, so the count runs from 60 down to 0 and is then
	 * reset to this value.
	 */
	private static final int iMaxSec=61;
	private int iNum=iMaxSec;  // 倒计时秒数，等于iMaxSec时可重新获取验证码
	
	private myHandler myhandler=new myHandler();
	
	/**
	 * Moves focus to the register button when a message arrives; it is posted once at the end of
	 * initView.
	 */
	class myHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (registerButton!=null) {
				registerButton.setFocusable(true);
				registerButton.setFocusableInTouchMode(true);
				registerButton.requestFocus();
			}
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registerex);
		title = findViewById(R.id.register_title);
		setTitleStyle(title, getResources().getString(R.string.user_register));
		mIntent=new Intent();
		initView();
	}

	
	private TimeHandler timehandler=new TimeHandler();
	
	/**
	 * Countdown step run once a second. Each message shows the current count, decrements it and
	 * queues the next message a second later, clearing any pending one so only one chain runs.
	 * Example: after a successful request iNum is 60, so the label shows 60, 59 and so on. When
	 * the shown value is 0, iNum drops to -1, is reset to 61 and the label at once changes to the
	 * resend text, which reopens the get-code button.
	 */
	class TimeHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			register_getvalid.setText("已发送("+iNum+")");
			
			iNum--;
			if (iNum>-1) {
				
				if (timehandler!=null) {
					timehandler.removeCallbacksAndMessages(null);
					timehandler.sendEmptyMessageDelayed(0, 1000);
				}
				
			}else {
				iNum=iMaxSec;
				register_getvalid.setText("重新发送");
				
			}
		}
		
	}
	
	private void initView() {
		((Button) findViewById(R.id.head_search)).setVisibility(View.INVISIBLE); // 隐藏标题栏搜索按钮
		this.loginName = (EditText)findViewById(R.id.register_loginname);
		this.loginPassword = (EditText)findViewById(R.id.register_loginpassword);
		this.loginnickName = (EditText)findViewById(R.id.register_loginnick);
		this.registerButton = (Button) findViewById(R.id.register_button);
		this.register_valid = (EditText) findViewById(R.id.register_valid);
		
		TextView register_other=(TextView) findViewById(R.id.register_other);
		register_other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the other registration screen; CLEAR_TOP reuses an instance already in the
				// back stack and closes the activities above it.
				Intent intent=new Intent(getApplicationContext(),UserRegisterAcitivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	
		/**
		 * 获取验证码
		 */
		this.register_getvalid=(TextView) findViewById(R.id.register_getvalid);
		register_getvalid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Requests are only allowed while no countdown is running, because the countdown
				// keeps iNum below iMaxSec.
				if (iNum>=iMaxSec) {
					name = loginName.getText().toString().trim();
					if (!VerifyService.isMoblie(name)) {
						ToastUtils.showToast(getApplicationContext() ,
								"请使用黑龙江移动手机号注册!");
					}else {
						String strurl=Config.GETVALIDPHONE_URL+"?phone=" + name;
						System.out.println("url:"+strurl);
						HttpLoad.getInstanace(UserRegisterExAcitivity.this).requestString(null, strurl, new IntenerBackInterface<GetValidPhoneResultBean>() {

							@Override
							public void nomalBack(GetValidPhoneResultBean result) {
								// The reply's result decides the outcome. "1" means the SMS was
								// sent: store the code and start the countdown at 60. "0", "2" and
								// "3" each show a fixed message for a send failure, an invalid
								// number or a number that cannot register. Any other value shows
								// the server's own message.
								if (result.getResult().equals("1")) {//短信发送成功
									validcode=result.getCode();
									ToastUtils.showToast(getApplicationContext() ,
											"短信验证码已下发，请注意查收!");
									iNum=iMaxSec-1;
									if (timehandler!=null) {
										timehandler.removeCallbacksAndMessages(null);
										timehandler.sendEmptyMessageDelayed(0, 1000);
									}
								}else if (result.getResult().equals("0")){
									ToastUtils.showToast(getApplicationContext() ,
											"短信发送失败，请稍后再试!");
								}else if (result.getResult().equals("2")) {
									ToastUtils.showToast(getApplicationContext() ,
											"号码不合法，请输入有效黑龙江移动手机号!");
								}else if (result.getResult().equals("3")) {
									ToastUtils.showToast(getApplicationContext() ,
											"非黑龙江移动号码，无法注册!");
								}else {
									ToastUtils.showToast(getApplicationContext() ,
											result.getMessage());
								}
							}

							@Override
							public void errorBack(String string) {
								ToastUtils.showToast(getApplicationContext() ,
										"当前网络不可用，请检查网络或稍后重试！");
							}
						}, TAG, null);
					}
				}
				
			}
		});
		
		
		/**
		 * 	注册按钮监听...
		 */
		this.registerButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				/**
				 * 获取输入框中用户输入的用户名和密码
				 */
				name = loginName.getText().toString().trim();
				password = loginPassword.getText().toString().trim();
				nickName = loginnickName.getText().toString().trim();
				String valid = register_valid.getText().toString().trim();
				// Checks run in order and stop at the first failure: a code has been received, the
				// typed code matches it, the number is valid, a password is present and well
				// formed, and the nickname passes.
				if (validcode==null) {
					ToastUtils.showToast(getApplicationContext() ,"注册失败!");
				}else if (!validcode.equals(valid)) {//验证码错误不进行注册
					ToastUtils.showToast(getApplicationContext() ,
							"请填写正确的验证码!");
				}else if (!VerifyService.isMoblie(name)) {
					ToastUtils.showToast(getApplicationContext() ,
							"请使用黑龙江移动手机号注册!");
				}else if (TextUtils.isEmpty(password)) {
					ToastUtils.showToast(getApplicationContext() ,
							"请输入密码!");
				}else if (!VerifyService.pwdVerify(loginPassword.getText().toString())) {
					ToastUtils.showToast(getApplicationContext() ,
							"密码格式不合法!");
				}else if (TextUtils.isEmpty(nickName)&&nickName.length()<=12) {
					ToastUtils.showToast(getApplicationContext() ,
							"昵称格式不合法!");
				}else {
					UserRegisterService userRegisterService = new UserRegisterService(getApplicationContext());
					// The phone number is passed both as the login name and in a second argument,
					// with "local" as the registration type; the four callbacks below cover the
					// outcomes the service reports.
					userRegisterService.userRegister(name, password, "local", name, null,nickName, null ,
							new UserRegisterService.BackMassage(){
						@Override
						public void overBack(BaseBean result) {
							ToastUtils.showToast(getApplicationContext() ,
									result.getMessage());
							System.out.println("aaaa1");
						}

						@Override
						public void backTo(BaseBean result) {

							ToastUtils.showToast(getApplicationContext() ,
									result.getMessage());
							HashMap<String, String> hashMap= new HashMap<String, String>();
							hashMap.put("clear", "clear");
							BaseIntent.newIntent(UserRegisterExAcitivity.this,HomeActivity.class, hashMap);
							System.out.println("aaaa2");
						}

						@Override
						public void renameBack(BaseBean result) {
							
							ToastUtils.showToast(getApplicationContext() ,
									result.getMessage());
							System.out.println("aaaa3");
						}

						@Override
						public void errorNick(BaseBean result) {
							ToastUtils.showToast(getApplicationContext() ,
									result.getMessage());
							System.out.println("aaaa4");
						}
						});

				}
				
				

			}});
		
		/**
		 * 调用handler实现焦点自动返回到button
		 */
		Message msg = new Message();
		// Queued rather than run directly, so the focus request runs after onCreate returns and
		// the first input field does not keep the initial focus.
		myhandler.sendMessage(msg);
	}
	
	/**
	 * 隐藏输入法
	 */
	public void hiddenInput(EditText editText) {
		// Hides the soft keyboard attached to the given field's window; does nothing when the
		// field or the service is null.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (editText != null && imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}
