package com.mirono.vooleradio.user.service;

import java.util.regex.Pattern;

/**
 * 注册信息校验：邮箱、移动手机号、密码格式
 */
public final class VerifyService {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");
	/** 中国移动号段 */
	private static final Pattern MOBILE = Pattern
			.compile("^1(34[0-8]|(3[5-9]|47|48|5[0-27-9]|72|78|8[2-478]|9[578])\\d)\\d{7}$");
	/** 6-16位字母或数字 */
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	public static boolean isMoblie(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static boolean pwdVerify(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}
}
