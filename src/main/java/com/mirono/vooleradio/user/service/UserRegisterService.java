/*
 * Builds a registration GET URL from the user's details and sends it through the HttpLoad instance
 * obtained for the held context. It then routes the server's numeric result code to one of the
 * caller's BackMassage callbacks. On code 0 it first stores the account details through
 * SettingManager and then calls backTo. An unknown code, a null result or a request error shows a
 * toast on the held context instead.
 */
package com.mirono.vooleradio.user.service;

import android.content.Context;

import com.mirono.vooleradio.base.BaseBean;
import com.mirono.vooleradio.index.SettingManager;
import com.mirono.vooleradio.util.ToastUtils;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

public class UserRegisterService {

	private Context context;
	private HttpLoad httpLoad;

	public UserRegisterService(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 负责最终的注册
	 * 
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 * @param ufrom
	 *            用户登录来源
	 * @param email
	 *            用户邮箱
	 * @param tel
	 *            用户电话号码
	 * @param nname
	 *            用户昵称
	 * @param backMassage
	 *            回调
	 */
	public void userRegister(final String userName, final String password,
			final String ufrom, final String email, final String tel,
			final String nname, final String picUrl,
			final BackMassage backMassage) {

		String url = "http://xml3.radio.example/user/user_regist.do?uaccount="
				+ HttpLoad.setEncoder(userName) + "&passwd="
				+ password + "&ufrom=" + ufrom + "&nname="
				+ HttpLoad.setEncoder(nname);

		// A null and an empty phone number both give an empty tel parameter, so tel is always
		// present in the URL.
		if (tel != null) {
			if (!tel.equals("")) {
				url += "&tel=" + tel;
			} else {
				url += "&tel=";
			}
		} else {
			url += "&tel=";
		}

		if (email != null) {
			url += "&email=" + email;
		} else {
			url += "&email=";
		}

		// Unlike tel and email, head_portrait_url is left out entirely when picUrl is null.
		if (picUrl != null) {
			url += "&head_portrait_url=" + picUrl;
		}
		// The logged URL has the password value replaced by asterisks.
		System.out.println("st:regurl:" + url.replace("&passwd=" + password, "&passwd=***"));

		try {
			httpLoad = HttpLoad.getInstanace(context);
			httpLoad.requestString(null, url,
					new IntenerBackInterface<BaseBean>() {
						@Override
						public void nomalBack(BaseBean result) {

							if (result != null) {
								// Integer.valueOf throws NumberFormatException if the result code
								// is not numeric.
								if (-1 == Integer.valueOf(result.getResultCode())) {
									backMassage.renameBack(result);
								} else if (-2 == Integer.valueOf(result
										.getResultCode())
										|| -3 == Integer.valueOf(result
												.getResultCode())) {
									backMassage.errorNick(result);
								} else if (Integer.valueOf(result
										.getResultCode()) == 0) {
									SettingManager.getManager().userInfo(
											null, userName,
											password, nname, picUrl, ufrom, "");
									backMassage.backTo(result);
								} else {
									ToastUtils.showToast(getContext(), "请检查错误!");
								}

							} else {
								ToastUtils.showToast(getContext(), "请检查网络!");
							}
						}

						@Override
						public void errorBack(String string) {
							ToastUtils.showToast(getContext(), string);
						}
					}, null, null);

		} catch (Exception e) {
			// Exceptions raised while getting HttpLoad or starting the request are printed here
			// and not passed to the caller.
			e.printStackTrace();
		}

	}

	/**
	 * The caller implements these to receive the parsed server result.
	 */
	public interface BackMassage {
		public void backTo(BaseBean result);

		public void errorNick(BaseBean result);

		public void renameBack(BaseBean result);

		public void overBack(BaseBean result);
	}

}
