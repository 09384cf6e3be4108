/*
 * Keeps a server-provided start image cached on external storage and shows it in place of a
 * bundled drawable. connect fetches a JSON description and compares its version with the one saved
 * in the "old" shared preferences. When they differ, a background thread downloads the image,
 * re-encodes it to PATH+FILENAME, and only then stores the new version and URL. channgeIndexImage
 * reads those preferences and the file to choose what an ImageView displays.
 */
package com.mirono.vooleradio.update;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdataImage {
	public static final String TAG=UpdataImage.class.getName();
	public static final String IMGVER="version";
	public static final String IMGURL="imgurl";
	public static final String OLD="old";
	/**
	 * Default version returned when nothing is stored; channgeIndexImage treats it as meaning no
	 * image has been downloaded yet.
	 */
	public static final String AUTOMATICALLY="1.0";
	/**
	 * Evaluated once when the class loads, so later storage changes are not picked up.
	 */
	public static  String PATH=Environment.getExternalStorageDirectory()+"/radio/";
	
	public static  String FILENAME="index.jpg";
	public static void connect(final Activity activity){
		
		HttpLoad.getInstanace(activity).requestString(null, "http://xml3.radio.example/json/style_page.do?stype=0", new IntenerBackInterface<UpDataImageBean>() {

					@Override
					public void nomalBack(final UpDataImageBean result) {
						// Only a result code of "0" is acted on; other codes and error callbacks
						// leave the cache untouched.
						if (result != null&& "0".equals(result.getResultCode())) {
							Log.d("cccccccccccccccc", getOldUpDataImageBean(activity).getVersionCode());
							// On a first run the stored version is AUTOMATICALLY, so any other
							// server version starts a download.
							if (!getOldUpDataImageBean(activity).getVersionCode().equals(result.getVersionCode())) {// 进行图片请求
								// Network and file work run off the calling thread; the callback
								// returns immediately.
								new Thread(){
										public void run() {
												try {
													
													saveImg(new URL(result.getSurl()));	
													// Reached only if saveImg did not throw, so after a
													// failed download the old version stays stored and
													// the next connect retries.
													setOldUpDataImageBean(activity, result.getVersionCode(), result.getSurl());
												} catch (MalformedURLException e) {
													e.printStackTrace();
													Log.e("ee", "异常了");
												} catch (Exception e) {
													e.printStackTrace();
													Log.e("ee", "异常了2");
												}
										};
									}.start();
							}
						}
					}
					@Override
					public void errorBack(String errorString) {
						
					}
				}, TAG, null);
	}
	
	
	public static void saveImg(URL url) throws Exception {
		// Creates any missing parent directories before the file is written.
		if(!new File(PATH).exists()){
			new File(PATH).mkdirs();
		}
		File mediaFile=new File(PATH+FILENAME);
		if(mediaFile.exists())
			mediaFile.delete();
		mediaFile.createNewFile();
		FileOutputStream fos = new FileOutputStream(mediaFile);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();     
        conn.setDoInput(true);         
        conn.connect();
        InputStream is=conn.getInputStream(); 
        // The image is decoded and then re-encoded as JPEG at quality 100, so the saved file is
        // JPEG whatever format the server sent.
        Bitmap b = BitmapFactory.decodeStream(is); 
        b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.flush();
        fos.close();
        b.recycle();
        Log.d("下载的文件大小",mediaFile.length()+"");
	}
	public static void channgeIndexImage(Activity activity, ImageView imageView) {
		// The version is checked before the file: while the default version is stored, the bundled
		// drawable is shown even if a file exists.
		if(getOldUpDataImageBean(activity).getVersionCode().equals(AUTOMATICALLY)){
			imageView.setImageResource(R.drawable.start_img);
		}else{
			File file=new File(PATH+FILENAME);
			if(file.exists()){
				Bitmap bitmap=BitmapFactory.decodeFile(PATH+FILENAME);
				imageView.setImageBitmap(bitmap);
			}else{
				// The version says an image exists but the file is gone, so the bundled drawable
				// is used.
				imageView.setImageResource(R.drawable.start_img);
			}
		}
	}
	
	
	public static void setOldUpDataImageBean(Activity activity, String versionCode, String url) {
		SharedPreferences preferences = activity.getApplicationContext().getSharedPreferences(OLD,Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(IMGVER,versionCode);
		editor.putString(IMGURL,url);
		editor.commit();
	}
	public static UpDataImageBean getOldUpDataImageBean(Activity activity) {
		UpDataImageBean upDataImageBean=new UpDataImageBean();
		SharedPreferences preferences = activity.getApplicationContext().getSharedPreferences(OLD,Context.MODE_APPEND);
		// Falls back to AUTOMATICALLY and an empty URL when nothing has been saved.
		upDataImageBean.setVersionCode(preferences.getString(IMGVER, AUTOMATICALLY));
		upDataImageBean.setSurl(preferences.getString(IMGURL, ""));
		return upDataImageBean;
	}
}
