/*
 * Logs a user in with an account and password and, on success, saves the user's details in app
 * settings. userLogin builds a GET URL with the account name encoded, prints it with the password
 * masked and sends it through HttpLoad. The callback branches on the result code. A nonzero code
 * shows the server message, stores the user info and login flags, updates a statistics value, then
 * calls backTo; a code of 0 goes to passWordError. Transport errors and exceptions thrown while
 * issuing the request both reach errorBack.
 */
package com.mirono.vooleradio.user.service;

import android.content.Context;

import com.mirono.vooleradio.index.SettingManager;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.user.bean.LoginUserResultBean;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.ToastUtils;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

public class UserLoginService {
	private Context context;
	private HttpLoad httpLoad;

	public UserLoginService(Context context) {
		this.context = context;
	}

	private static final String TAG = UserLoginService.class.getName();

	/**
	 * 登录
	 * 
	 * @param userName
	 *            账号
	 * @param passWord
	 *            密码
	 * @param backMassage
	 *            回调
	 */
	public void userLogin(final String userName, final String passWord,
			final String userType, final BackMassage backMassage) {
		httpLoad = HttpLoad.getInstanace(context);
		String url = "http://xml3.radio.example/user/user_login.do?uaccount="
				+ HttpLoad.setEncoder(userName) + "&passwd=" + passWord;
		// Replaces the password part of the URL with stars before printing, so the printed line
		// hides the password value.
		System.out.println("st:url" + url.replace("&passwd=" + passWord, "&passwd=***"));
		try {
			httpLoad.requestString(null, url,
					new IntenerBackInterface<LoginUserResultBean>() {
						@Override
						public void nomalBack(LoginUserResultBean result) {
							Log.i(TAG, "------------result------------"
									+ result);
							// resultCode is parsed with Integer.valueOf, so a null or non-numeric
							// code throws inside the callback. Any code other than 0 takes the
							// storing branch; for example, 1 stores the user and calls backTo,
							// while 0 calls passWordError.
							if (Integer.valueOf(result.getResultCode()) != 0) {
								ToastUtils.showToast(context,
										result.getMessage());

								// The avatar address is the URL prefix followed by the image name;
								// if either part is null, the text "null" is joined in.
								String imageUrl = result.getIMAGE_URL()
										+ result.getIMAGE();
								SettingManager.getManager().userInfo(
										result.getID(),
										result.getUACCOUNT(),
										result.getPASSWD(), result.getNNAME(),
										imageUrl, userType,result.getJF());
								// Marks the app as logged in and sets the refresh marker to "1"
								// before the caller is notified, so backTo already sees the saved
								// state.
								SettingManager.getManager().setLogin(true);
								SettingManager.setRefreshLogin("1");
								// A failure in the statistics update is printed and swallowed, so
								// it cannot stop the success callback.
								try {
									StatisticsDataUtil.UpdateTmpValue(context,
											"ab36", "1");
								} catch (Exception e) {
									e.printStackTrace();
								}

								backMassage.backTo(result);
							} else {
								backMassage.passWordError(result);
							}

						}

						@Override
						public void errorBack(String string) {
							Log.i(TAG, "------------string------------"
									+ string);
							backMassage.errorBack(string);
						}
					}, null, null);
		} catch (Exception e) {
			// Covers only exceptions thrown while issuing the request; errors reported later
			// arrive through errorBack in the callback.
			e.printStackTrace();
			backMassage.errorBack("登录失败");
		}

	}

	public interface BackMassage {
		public void backTo(LoginUserResultBean result);

		public void passWordError(LoginUserResultBean result);

		public void errorBack(String string);
	}
}
