package com.mirono.vooleradio.tencent.component.sso;

/**
 * 该接口处理回调结果
 * 
 */
public interface OnAuthListener {
	/**
	 * 微博客户端未安装
	 */
	void onWeiBoNotInstalled();

	/**
	 * 微博客户端版本太低
	 */
	void onWeiboVersionMisMatch();

	/**
	 * 授权成功
	 */
	void onAuthPassed(String name, WeiboToken token);

	/**
	 * 授权失败
	 */
	void onAuthFail(int result, String err);
}
