package com.mirono.vooleradio.config;

/**
 * 服务器地址
 */
public final class Config {

	private static final String SERVER = "http://xml3.radio.example";

	/** 省份列表 */
	public static final String GETPROVINCE_URL = SERVER + "/json/province_page.do";
	/** 保存所选省份 */
	public static final String SAVEPROVINCE_URL = SERVER + "/json/save_province.do";
	/** 发送手机验证码 */
	public static final String GETVALIDPHONE_URL = SERVER + "/user/get_valid_phone.do";
	/** 分类列表 */
	public static final String GetSoundTypeList = SERVER + "/json/sound_type_list.do";
	/** 保存分类顺序 */
	public static final String SaveSoundTypeList = SERVER + "/json/save_sound_type_list.do";
	/** 上传首次使用的兴趣选择 */
	public static final String UpdateloadUserInfo = SERVER + "/user/user_info_upload.do";
	/** 收听日志 */
	public static final String UPLOADLOG_PATH = SERVER + "/log/play_log.do";
	/** 统计信息 */
	public static final String UPLOADSTAT_PATH = SERVER + "/log/stat_log.do";
	/** 播放页浮层图片配置 */
	public static final String CONFIGIMAGEURL = SERVER + "/json/config_image.do";
	/** 分享落地页 */
	public static final String SHARELEFT_URL = "http://www.radio-app.example/";
	/** 分享图片 */
	public static final String SHARELEFT_PIC = "http://www.radio-app.example/share.png";
}
