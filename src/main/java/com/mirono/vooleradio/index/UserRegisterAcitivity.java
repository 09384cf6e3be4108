/*
 * Runs the registration screen: it checks the email, password and nickname fields and then sends a
 * "local" registration through UserRegisterService. The rules run in a fixed order, and the first
 * one that fails shows a toast and stops the attempt. All four service callbacks show the server's
 * message, and only backTo moves on, to HomeActivity with a "clear" extra. The header's user-info
 * button is reused as a link to UserRegisterExAcitivity. At the end of setup, a queued message
 * moves focus to the register button.
 */
package com.mirono.vooleradio.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.BaseBean;
import com.mirono.vooleradio.base.BaseIntent;
import com.mirono.vooleradio.user.service.UserRegisterService;
import com.mirono.vooleradio.user.service.VerifyService;
import com.mirono.vooleradio.util.ToastUtils;

import java.util.HashMap;

public class UserRegisterAcitivity extends BaseActivity {

	private EditText loginName;
	private EditText loginPassword;
	private Button registerButton;
	private Intent mIntent;
	private UserRegisterService userRegisterService;
	/**
	 * Created during field setup, so the handler is tied to the looper of the thread that builds
	 * the activity.
	 */
	private myHandler myhandler = new myHandler();

	private EditText register_entertel;

	private EditText register_enternick;

	private String password;

	private String name;
	private View title;
	private static final String TAG = UserRegisterAcitivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		title = findViewById(R.id.register_title);
		setTitleStyle(title, getResources().getString(R.string.user_register));
		mIntent = new Intent();
		initView();
	}

	private void initView() {

		// 获取Button对象
		Button headSearch = (Button) findViewById(R.id.head_search);
		// 隐藏搜索按钮
		headSearch.setVisibility(View.INVISIBLE);

		// 获取自定义View中控件
		loginName = (EditText) findViewById(R.id.register_loginname);
		loginPassword = (EditText) findViewById(R.id.register_loginpassword);
		register_enternick = (EditText) findViewById(R.id.register_enternick);
		register_entertel = (EditText) findViewById(R.id.register_entertel);

		// 获取其它注册Button对象
		Button register_other = (Button) findViewById(R.id.head_userinfo);
		// 设置显示的button
		register_other.setVisibility(View.VISIBLE);
		// The header button is shown and relabelled here, and opens the alternative registration
		// screen with CLEAR_TOP.
		register_other.setText("其他方式");

		register_other.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(),
						UserRegisterExAcitivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		registerButton = (Button) findViewById(R.id.register_button);
		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Name, password and nickname are trimmed. The phone number is not validated and
				// may be sent empty.
				name = loginName.getText().toString().trim();
				password = loginPassword.getText().toString().trim();
				String userNick = register_enternick.getText().toString().trim();
				String tel = register_entertel.getText().toString().trim();

				// Order matters: email first, then empty password, then password format, then
				// nickname. The format check reads the untrimmed field, so surrounding spaces
				// reach pwdVerify. A nickname must be 2 to 30 characters: "a" fails the length <=
				// 1 check, and a 31-character nickname reaches the > 30 branch.
				if (!VerifyService.isEmail(name)) {
					ToastUtils.showToast(getApplicationContext(), "请使用邮箱注册!");
				} else if (TextUtils.isEmpty(password)) {
					ToastUtils.showToast(getApplicationContext(), "请输入密码!");
				} else if (!VerifyService.pwdVerify(loginPassword.getText()
						.toString())) {
					ToastUtils.showToast(getApplicationContext(), "密码格式不合法!");
				} else if (TextUtils.isEmpty(userNick)) {
					ToastUtils.showToast(getApplicationContext(), "昵称不合法!");
				} else if (userNick.length() <= 1) {
					ToastUtils.showToast(getApplicationContext(), "昵称格式不合法!");
				} else if (TextUtils.isEmpty(userNick)
						|| userNick.length() > 30) {
					ToastUtils.showToast(getApplicationContext(), "昵称不合法!");
				} else {
					userRegisterService = new UserRegisterService(
							getApplicationContext());
					// The account name is passed twice, with null in the seventh argument.
					userRegisterService.userRegister(name, password, "local",
							name, tel, userNick, null,
							new UserRegisterService.BackMassage() {
								@Override
								public void overBack(BaseBean result) {

									ToastUtils
											.showToast(getApplicationContext(),
													result.getMessage());
									System.out.println("aaaa1");
								}

								// The only callback that leaves the screen; it opens HomeActivity
								// with the same "clear" extra that the login screen uses.
								@Override
								public void backTo(BaseBean result) {

									ToastUtils
											.showToast(getApplicationContext(),
													result.getMessage());

									HashMap<String, String> hashMap = new HashMap<String, String>();
									hashMap.put("clear", "clear");

									BaseIntent.newIntent(
											UserRegisterAcitivity.this,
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

		// The empty message is queued rather than handled at once, so the focus change runs after
		// onCreate and the rest of the current main-thread work have finished.
		Message msg = new Message();
		myhandler.sendMessage(msg);

	}

	class myHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Making the button focusable in touch mode lets requestFocus move focus to it even
			// when the screen is used by touch.
			if (registerButton != null) {
				registerButton.setFocusable(true);
				registerButton.setFocusableInTouchMode(true);
				registerButton.requestFocus();
			}
		}
	}

	/**
	 * Hides the soft keyboard for the given field's window and does nothing when the field or the
	 * input service is null.
	 */
	public void hiddenInput(EditText edittext) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (edittext != null && imm != null)
			imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

	}

}
