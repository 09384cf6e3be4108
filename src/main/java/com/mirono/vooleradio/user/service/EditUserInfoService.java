/*
 * Sends a profile change for the user id stored in the "setting" preferences to a remote endpoint,
 * building the query from whichever of nickname, new password and old password are non-null. If
 * the id is missing or empty, a toast asks the user to log in again and no request is made. The
 * server's message is shown as a toast, and its result code picks one of the three ChangeBack
 * callbacks. Only on code "1" is the local SettingManager updated before changeOver is called.
 */
package com.mirono.vooleradio.user.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirono.vooleradio.base.BaseBean;
import com.mirono.vooleradio.index.SettingManager;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.ToastUtils;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

public class EditUserInfoService {
	private Context context;
	private HttpLoad httpLoad;
	private SharedPreferences sharedPreferences;

	private String url = "http://xml3.radio.example/user/user_update.do?";

	public EditUserInfoService(Context context) {
		this.context = context;
	}

	private static final String TAG = EditUserInfoService.class.getName();

	/**
	 * 负责修改密码、昵称公共方法
	 * 
	 * @param passWord
	 *            用旧密码
	 * @param newPwd
	 *            新密码
	 * @param email
	 *            邮箱
	 * @param tel
	 *            电话号码
	 */
	public void editUserInfo(final String passWord, final String newPwd,
			final String email, final String tel, final String nname,
			final ChangeBack changeBack) {
		httpLoad = HttpLoad.getInstanace(context);
		sharedPreferences = context.getSharedPreferences("setting", 0);
		// The id is read on every call, so a login or logout between calls takes effect on the
		// next call.
		String userId = sharedPreferences.getString("userID", null);
		if (userId == null || userId.equals("")) {
			ToastUtils.showToast(context, "登录过期,请重新登陆!");
		} else {
			String requestUrl = url;
			// Only the nickname is URL-encoded; for example, with nname "Bob" and the other values
			// null, the query becomes url plus "id=<userId>&nname=Bob".
			if (nname != null) {
				requestUrl += "id=" + userId + "&nname=" + HttpLoad.setEncoder(nname);
			}
			if (newPwd != null) {
				requestUrl += "id=" + userId + "&new_passwd=" + newPwd;
			}
			if (passWord != null) {
				// The old password starts with "&", so it relies on a preceding nickname or
				// new-password part.
				requestUrl += "&passwd=" + passWord;
			}
			httpLoad.requestWebMap(null, requestUrl,
					new IntenerBackInterface<BaseBean>() {
						@Override
						public void nomalBack(BaseBean result) {
							Log.i(TAG, "" + result.getMessage());
							ToastUtils.showToast(context, result.getMessage());
							// Codes other than "0", "1" and "2" show the toast but call no
							// callback.
							if (result.getResultCode().equals("0")) {
								if (changeBack != null) {
									changeBack.changeError();
								}

							} else if (result.getResultCode().equals("1")) {

								// Passes the new password and nickname as given, either of which
								// may be null.
								SettingManager.getManager().userInfo(
										null,
										null,
										newPwd, 
										nname,
										null);
								if (changeBack != null) {
									changeBack.changeOver();
								}
							} else if (result.getResultCode().equals("2")) {
								if (changeBack != null) {
									changeBack.changeNameError();
								}
							}

						}

						@Override
						public void errorBack(String string) {
							// Transport errors are only logged, and changeBack is not called, so
							// the caller gets no notice.
							Log.i(TAG, "" + string);
						}
					}, null, null);
		}
	}

	public interface ChangeBack {
		public void changeOver();

		public void changeError();

		public void changeNameError();
	}
}
