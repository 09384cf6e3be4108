/*
 * Sets where downloads are saved and keeps a chosen storage site name. setDownFile points the
 * download manager's default path at the external storage root plus DEFULT_DIR; for example, a
 * root of "/sdcard" gives "/sdcard/mironoDownload/". The site name is a separate static string
 * that the path setup does not read.
 */
package com.mirono.vooleradio.user;

import android.os.Environment;

import com.mirono.download2.DownloadTaskManager;

import java.io.File;

public class DownSiteModule {

	/**
	 * 本机存储卡
	 */
	public static final String LOCAL_CARD = "localCard";
	/**
	 * SD存储卡
	 */
	public static final String SD_CARD = "sdCard";

	/**
	 * 默认文件夹
	 */
	public static final String DEFULT_DIR = "/mironoDownload/";

	/**
	 * Static, so one value is shared by every caller of the getter and setter.
	 */
	private static String loadStie;

	public static void setDownFile() {
		 setDownLoadFile(getSdFile());
	}
	
	/**
	 * 检查是否有外部SD卡
	 */
	public static boolean checkHasSdFile() {
		File file = Environment.getExternalStorageDirectory();
		return file.exists();
	}
	
	private static File getSdFile() {
		File file = Environment.getExternalStorageDirectory();
		return file;
	}

	public static String getLoadStie() {
		return loadStie;
	}

	public static void setLoadStie(String loadStie) {
		DownSiteModule.loadStie = loadStie;
	}

	private static void setDownLoadFile(File file) {
		DownloadTaskManager.setDefultFilePath(file.getPath() + DEFULT_DIR);
	}

}
