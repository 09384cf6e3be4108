package com.mirono.vooleradio.index;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.BaseBean;
import com.mirono.vooleradio.user.service.UserFeedBackService;
import com.mirono.vooleradio.user.service.VerifyService;
import com.mirono.vooleradio.util.ToastUtils;
import com.mirono.vooleradio.util.tools.HttpLoad;

/**
 * 找回密码：服务器没有重置密码的接口，把找回申请(注册邮箱或手机号)经意见反馈提交给客服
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
		UserFeedBackService service = new UserFeedBackService(getApplicationContext());
		service.feedBack(null, HttpLoad.setEncoder("找回密码，账号：" + account),
				new UserFeedBackService.BackMassage() {

					@Override
					public void backTo(BaseBean result) {
						if ("0".equals(result.getResultCode())) {
							ToastUtils.showToast(getApplicationContext(),
									"找回密码申请已提交，客服将通过您的邮箱或手机与您联系");
							finish();
						} else {
							ToastUtils.showToast(getApplicationContext(),
									result.getMessage());
						}
					}

					@Override
					public void ErrorBack(String string) {
						ToastUtils.showToast(getApplicationContext(), string);
					}
				});
	}
}
