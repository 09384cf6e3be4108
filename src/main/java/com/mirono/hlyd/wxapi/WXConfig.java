package com.mirono.hlyd.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信配置：注册到微信
 */
public final class WXConfig {

	private static final String APP_ID = "YOUR_WX_APP_ID";

	public static IWXAPI api;

	public static void regToWx(Context context) {
		api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		api.registerApp(APP_ID);
	}
}
