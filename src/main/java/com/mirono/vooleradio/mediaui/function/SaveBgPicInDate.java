/*
 * Saves bitmaps as JPEG files and loads them back. The default location is the app's cache
 * directory, where PIC_NAME and PIC_NAME2 name two files. savePic2Local resolves the name through
 * getPicFile, which creates an empty file if none exists. saveBgPic instead writes to a full path
 * the caller gives. getLocalBitmap decodes a cached file and treats a missing or empty file as no
 * image.
 */
package com.mirono.vooleradio.mediaui.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mirono.vooleradio.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveBgPicInDate {
	
	public static final String PIC_NAME = "play_bg_pic.jpg";
	public static final String PIC_NAME2 = "play_bg_pictemp.jpg";
	/**
	 * JPEG quality runs from 0 to 100; 100 keeps the most detail and gives the largest file.
	 */
	private static final int PIC_ZIP = 100;//图片压缩质量
	private static final String PATH_SEPARATOR = "/"; //路径分隔符
	
	/**
	 * 将图片保存到APP本地目录下面
	 * @param bitmap 做缓存的图片
	 * @param context
	 */
	public static void savePic2Local(Bitmap bitmap,Context context,String picName){
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(getPicFile(context, picName));
			if(null!=fos){
				bitmap.compress(Bitmap.CompressFormat.JPEG, PIC_ZIP, fos);
				fos.flush();
				fos.close();
				if (null!=bitmap&&bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			
		} catch (FileNotFoundException e) {
			Log.e("mirono","FileNotFoundException");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * picName here is a complete file path, not a name inside the cache directory.
	 */
	public static void saveBgPic(Bitmap bitmap,String picName){
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(picName);
			if(null!=fos){
				bitmap.compress(Bitmap.CompressFormat.JPEG, PIC_ZIP, fos);
				fos.flush();
				fos.close();
				if (null!=bitmap&&bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			
		} catch (FileNotFoundException e) {
			Log.e("mirono","FileNotFoundException");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取本地图片文件的 bitmap
	 * 注意，调用这个方法后，一定要做非空判断
	 * @param context
	 * @return
	 */
	public static Bitmap getLocalBitmap(Context context,String picName){
		Bitmap bitmap = null;
		File file = new File(getPicFilePath(context,picName));
		if(file.exists()){
			// getPicFile can leave a zero-length file behind, so an empty file means nothing was
			// written yet.
			if (file.length()==0) {
				return null;
			} else {
				// decodeFile returns null when the content cannot be decoded, so callers still
				// need a null check.
				bitmap = BitmapFactory.decodeFile(file.getPath());
			}
		}
		return bitmap;
	}
	
	public static File getPicFile(Context context,String picName){
		File file = new File(getPicFilePath(context,picName));
		if(!file.exists()){
			try {
				// On failure the exception is only logged, and the returned File may not exist.
				file.createNewFile();
			} catch (IOException e) {
				Log.e("mirono","IOException");
				e.printStackTrace();
			}
		}
		return file;
	}
	
	/**
	 * Going through getPicFile creates the file when it is missing, so the size is then 0.
	 */
	public static long getFileSize(Context context){
		File file = getPicFile(context,PIC_NAME);
		return file.length();
	}
	
	public static String getPicFilePath(Context context,String picName){
		// For example, picName "play_bg_pic.jpg" resolves to "<cacheDir>/play_bg_pic.jpg".
		return context.getCacheDir().getPath() + PATH_SEPARATOR + picName;
	}
}
