package com.mirono.vooleradio.pane.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mirono.vooleradio.base.BaseBean;
import com.mirono.vooleradio.media.PlayApp;
import com.mirono.vooleradio.pane.bean.LoginParam;
import com.mirono.vooleradio.user.bean.LoginUserResultBean;
import com.mirono.vooleradio.user.service.UserLoginService;
import com.mirono.vooleradio.user.service.UserRegisterService;
import com.mirono.vooleradio.user.service.VerifyService;
import com.mirono.vooleradio.util.ToastUtils;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录：微博、QQ授权后取得用户信息(what=2)，再由 StLogin 在服务器注册并登录(what=0)
 */
public class OtherLogin {
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String WEIBO_REDIRECT_URL = "http://www.radio-app.example";
	private static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	private static final String WEIBO_USERINFO_URL = "https://api.weibo.com/2/users/show.json";

	/**
	 * 新浪微博登录
	 */
	public void WeiBoLogin(Activity activity, final Context context,
			final Handler handler) {
		SsoHandler ssoHandler = new SsoHandler(activity, new WeiboAuth(context,
				WEIBO_APP_KEY, WEIBO_REDIRECT_URL, WEIBO_SCOPE));
		ssoHandler.authorize(new WeiboAuthListener() {

			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
				if (token.isSessionValid()) {
					weiboUserInfo(token, context, handler);
				} else {
					ToastUtils.showToast(context, "微博授权失败!");
				}
			}

			@Override
			public void onWeiboException(WeiboException e) {
				ToastUtils.showToast(context, e.getMessage());
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * 获取微博用户信息
	 */
	private void weiboUserInfo(final Oauth2AccessToken token,
			final Context context, final Handler handler) {
		String url = WEIBO_USERINFO_URL + "?uid=" + token.getUid()
				+ "&access_token=" + token.getToken();
		HttpLoad.getInstanace(context).requestString(null, url,
				new IntenerBackInterface<String>() {

					@Override
					public void nomalBack(String result) {
						try {
							JSONObject json = new JSONObject(result);
							LoginParam param = new LoginParam();
							param.sType = "sinaweibo";
							param.username = json.optString("idstr", token.getUid())
									+ "@si.na";
							param.password = "1";
							param.nickname = json.optString("screen_name");
							param.imageurl = json.optString("profile_image_url");
							sendBack(handler, 2, param);
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showToast(context, "获取微博用户信息失败!");
						}
					}

					@Override
					public void errorBack(String error) {
						ToastUtils.showToast(context, error);
					}
				}, null, null);
	}

	/**
	 * QQ登录
	 */
	public void QQLogin(Activity activity, final Context context,
			final Handler handler) {
		final Tencent tencent = Tencent.createInstance(QQ_APP_ID, context);
		tencent.login(activity, "all", new IUiListener() {

			@Override
			public void onComplete(Object response) {
				UserInfo info = new UserInfo(context, tencent.getQQToken());
				info.getUserInfo(new IUiListener() {

					@Override
					public void onComplete(Object response) {
						JSONObject json = (JSONObject) response;
						LoginParam param = new LoginParam();
						param.sType = "qq";
						param.username = tencent.getQQToken().getOpenId() + "@qq.qq";
						param.password = "111111";
						param.nickname = json.optString("nickname");
						param.imageurl = json.optString("figureurl_qq_2",
								json.optString("figureurl_qq_1"));
						tencent.logout(context);
						sendBack(handler, 2, param);
					}

					@Override
					public void onError(UiError e) {
						tencent.logout(context);
						ToastUtils.showToast(context, e.errorMessage);
					}

					@Override
					public void onCancel() {
						tencent.logout(context);
					}
				});
			}

			@Override
			public void onError(UiError e) {
				ToastUtils.showToast(context, e.errorMessage);
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * 用第三方账号在服务器注册(已注册则跳过)并登录，成功后 what=0 通知 param.handler，失败 what=1
	 */
	public void StLogin(final LoginParam param, final Activity activity,
			final Context context) {
		if (!TextUtils.isEmpty(param.phonenum)
				&& !VerifyService.isMoblie(param.phonenum)) {
			ToastUtils.showToast(context, "请输入正确的手机号!");
			return;
		}
		if (TextUtils.isEmpty(param.nickname)) {
			param.nickname = "aaaa";
		}
		UserRegisterService registerService = new UserRegisterService(context);
		registerService.userRegister(param.username, param.password,
				param.sType, param.username, param.phonenum, param.nickname,
				param.imageurl, new UserRegisterService.BackMassage() {

					@Override
					public void backTo(BaseBean result) {
						login(param, activity, context);
					}

					@Override
					public void renameBack(BaseBean result) {
						// 账号已注册过，直接登录
						login(param, activity, context);
					}

					@Override
					public void errorNick(BaseBean result) {
						ToastUtils.showToast(context, result.getMessage());
						sendBack(param.handler, 1, param);
					}

					@Override
					public void overBack(BaseBean result) {
						ToastUtils.showToast(context, result.getMessage());
						sendBack(param.handler, 1, param);
					}
				});
	}

	private void login(final LoginParam param, final Activity activity,
			final Context context) {
		UserLoginService loginService = new UserLoginService(context);
		loginService.userLogin(param.username, param.password, param.sType,
				new UserLoginService.BackMassage() {

					@Override
					public void backTo(LoginUserResultBean result) {
						((PlayApp) activity.getApplication()).bLogin = true;
						sendBack(param.handler, 0, param);
					}

					@Override
					public void passWordError(LoginUserResultBean result) {
						ToastUtils.showToast(context, result.getMessage());
						sendBack(param.handler, 1, param);
					}

					@Override
					public void errorBack(String string) {
						ToastUtils.showToast(context, "请检查网络!!!");
					}
				});
	}

	private void sendBack(Handler handler, int what, LoginParam param) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = param;
			handler.sendMessage(msg);
		}
	}
}
