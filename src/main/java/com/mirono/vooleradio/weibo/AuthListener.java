package com.mirono.vooleradio.weibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.mirono.vooleradio.util.ToastUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 新浪微博授权回调：授权成功后保存 token(uid、access_token)，再通知 Back
 */
public class AuthListener implements WeiboAuthListener {
	private Context context;
	private Back back;

	public interface Back {
		public void backTo();
	}

	public AuthListener(Context context, Back back) {
		this.context = context;
		this.back = back;
	}

	@Override
	public void onComplete(Bundle values) {
		Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
		if (token.isSessionValid()) {
			SharedPreferences preferences = context.getSharedPreferences("setting", 0);
			preferences.edit().putString("sinaUid", token.getUid())
					.putString("sinaToken", token.getToken()).commit();
			back.backTo();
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
		ToastUtils.showToast(context, "取消授权");
	}
}
