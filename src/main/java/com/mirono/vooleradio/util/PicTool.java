package com.mirono.vooleradio.util;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 背景图片选择工具
 */
public final class PicTool {
	/** 相册选图的请求码 */
	public static final int resultCode_Photo = 1;
	/** 拍照的请求码 */
	public static final int resultCode_Crame = 2;

	/** 图片文件不可读时的回调 */
	public interface PhotoError {
		void fileErrorDo();
	}

	private PicTool() {
	}

	/**
	 * 打开相册选图
	 */
	public static void toPicSelect(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, resultCode_Photo);
	}

	/**
	 * 读取相册返回的图片
	 * 
	 * @return 图片 不可读时为null
	 * @throws FileNotFoundException
	 *             图片文件不存在
	 */
	public static Bitmap picSelectReturnBitmap(Intent data, Activity activity,
			PhotoError error) throws FileNotFoundException {
		Uri uri = data.getData();
		Bitmap bitmap = null;
		if (uri != null) {
			InputStream in = activity.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (bitmap == null && error != null) {
			error.fileErrorDo();
		}
		return bitmap;
	}

	/**
	 * 将图片缩放到不超过屏幕大小
	 */
	public static Bitmap scollBitmap(Bitmap bitmap) {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width <= dm.widthPixels && height <= dm.heightPixels) {
			return bitmap;
		}
		float scale = Math.min((float) dm.widthPixels / width,
				(float) dm.heightPixels / height);
		int newWidth = Math.max(1, (int) (width * scale));
		int newHeight = Math.max(1, (int) (height * scale));
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}
}
