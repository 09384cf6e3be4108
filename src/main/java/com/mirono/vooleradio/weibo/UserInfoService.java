package com.mirono.vooleradio.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirono.vooleradio.index.SettingManager;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

/**
 * 用授权得到的 token 取新浪微博用户信息(users/show)，存入 "setting" 的 sinaUserInfo，再通知 Back
 */
public class UserInfoService {
	private static final String USERINFO_URL = "https://api.weibo.com/2/users/show.json";
	private Context context;

	public interface Back {
		public void backTo();
	}

	public UserInfoService(Context context) {
		this.context = context;
	}

	public void userInfo(final Back back) {
		SharedPreferences preferences = context.getSharedPreferences("setting", 0);
		String url = USERINFO_URL + "?uid=" + preferences.getString("sinaUid", "")
				+ "&access_token=" + preferences.getString("sinaToken", "");
		HttpLoad.getInstanace(context).requestString(null, url,
				new IntenerBackInterface<String>() {

					@Override
					public void nomalBack(String result) {
						SettingManager.getManager(context).sinaUserInfo(result);
						back.backTo();
					}

					@Override
					public void errorBack(String error) {
						// HttpLoad 已提示网络错误
					}
				}, null, null);
	}
}
