package com.mirono.hlyd.wxapi;

import android.content.Context;

import com.mirono.vooleradio.util.ToastUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 检查微信是否安装以及是否支持分享
 */
public final class CheckWXisSupport {

	public static boolean getIsSupport(IWXAPI api, Context context) {
		if (api == null || !api.isWXAppInstalled()) {
			ToastUtils.showToast(context, "请安装微信!");
			return false;
		}
		if (!api.isWXAppSupportAPI()) {
			ToastUtils.showToast(context, "您当前的版本不支持微信分享!");
			return false;
		}
		return true;
	}
}
