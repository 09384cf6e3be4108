package com.mirono.vooleradio.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.HashMap;

/**
 * 发布新浪微博：先授权(SSO)，再发一条微博
 */
public class ReleaseWeibo {
	private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String REDIRECT_URL = "http://www.radio-app.example";
	private static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	private static final String UPDATE_URL = "https://api.weibo.com/2/statuses/update.json";

	private SsoHandler mSsoHandler;

	public interface ReleaseBack {
		public void sendMessOver();

		public void error();
	}

	public void sendMessage(final Activity activity, final String text,
			final ReleaseBack back) {
		mSsoHandler = new SsoHandler(activity, new WeiboAuth(activity, APP_KEY,
				REDIRECT_URL, SCOPE));
		mSsoHandler.authorize(new WeiboAuthListener() {

			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
				if (token.isSessionValid()) {
					update(activity, token, text, back);
				} else {
					back.error();
				}
			}

			@Override
			public void onWeiboException(WeiboException e) {
				back.error();
			}

			@Override
			public void onCancel() {
				back.error();
			}
		});
	}

	/**
	 * SSO 授权回调，由发起分享的 Activity 的 onActivityResult 转来
	 */
	public void resultDo(int requestCode, int resultCode, Intent data) {
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void update(Activity activity, Oauth2AccessToken token, String text,
			final ReleaseBack back) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("access_token", token.getToken());
		map.put("status", text);
		HttpLoad.getInstanace(activity).requestStringPost(map, UPDATE_URL,
				new IntenerBackInterface<String>() {

					@Override
					public void nomalBack(String result) {
						back.sendMessOver();
					}

					@Override
					public void errorBack(String error) {
						back.error();
					}
				}, null, null);
	}
}
