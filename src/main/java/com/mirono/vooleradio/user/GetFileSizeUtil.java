package com.mirono.vooleradio.user;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 计算文件(夹)大小
 */
public class GetFileSizeUtil {

	/**
	 * 文件或目录(含子目录)的大小，单位字节
	 */
	public long getFileSize(File f) throws Exception {
		if (!f.exists()) {
			return 0;
		}
		if (!f.isDirectory()) {
			return f.length();
		}
		long size = 0;
		File[] flist = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			size += getFileSize(flist[i]);
		}
		return size;
	}

	/**
	 * 转换文件大小为B、KB、MB、GB
	 */
	public String FormetFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("#0.00");
		if (fileS < 1024) {
			return fileS + "B";
		} else if (fileS < 1048576) {
			return df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			return df.format((double) fileS / 1048576) + "MB";
		} else {
			return df.format((double) fileS / 1073741824) + "GB";
		}
	}
}
