/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.platformtools.Util), which no registry serves.
 * bmpToByteArray does what the SDK's does: the bitmap as PNG bytes, recycled if asked.
 */
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
