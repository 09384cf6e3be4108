package com.mirono.vooleradio.index;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.BaseBean;
import com.mirono.vooleradio.user.service.VerifyService;
import com.mirono.vooleradio.util.ToastUtils;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

/**
 * 找回密码：把注册邮箱或手机号提交给服务器，服务器把重置后的密码发到该邮箱或手机
 */
public class ForgetPassWordActivity extends BaseActivity {

	private EditText accountEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		setTitleStyle(findViewById(R.id.forget_title), "找回密码");
		findViewById(R.id.head_search).setVisibility(View.INVISIBLE);
		findViewById(R.id.head_userinfo).setVisibility(View.INVISIBLE);
		accountEdit = (EditText) findViewById(R.id.forget_password_edit);
		findViewById(R.id.forget_password_Button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String account = accountEdit.getText().toString().trim();
						if (TextUtils.isEmpty(account)) {
							ToastUtils.showToast(getApplicationContext(), "账户不能为空!");
						} else if (!VerifyService.isEmail(account)
								&& !VerifyService.isMoblie(account)) {
							ToastUtils.showToast(getApplicationContext(),
									"请输入注册时使用的邮箱或手机号!");
						} else {
							sendRequest(account);
						}
					}
				});
	}

	private void sendRequest(String account) {
		String url = "http://xml3.radio.example/user/user_findpwd.do?uaccount="
				+ HttpLoad.setEncoder(account);
		HttpLoad.getInstanace(getApplicationContext()).requestString(null, url,
				new IntenerBackInterface<BaseBean>() {

					@Override
					public void nomalBack(BaseBean result) {
						if ("0".equals(result.getResultCode())) {
							ToastUtils.showToast(getApplicationContext(),
									"新密码已发送至您的邮箱或手机，请注意查收");
							finish();
						} else {
							ToastUtils.showToast(getApplicationContext(),
									result.getMessage());
						}
					}

					@Override
					public void errorBack(String string) {
						ToastUtils.showToast(getApplicationContext(), string);
					}
				}, null, null);
	}
}
