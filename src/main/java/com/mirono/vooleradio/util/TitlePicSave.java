/*
 * Singleton that downloads a title image with Universal Image Loader and writes it as a JPEG to a
 * file under the app's files directory, reporting through LoadingBack. getTitleBitmap sets the
 * shared saveFile before loading starts. getFileBitmap, checkUrlAndName and the one-argument
 * writeBitmapInFile all read saveFile, so they need getTitleBitmap or setSaveFile to run first.
 * destory sets saveFile back to null.
 */
package com.mirono.vooleradio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 下载标题图片并保存到本地文件
 */
public class TitlePicSave {
	private File saveFile = null;
	private static TitlePicSave titlePicSave;
	
	/**
	 * Created lazily on the first call, so every caller shares one instance and its saveFile.
	 */
	public static TitlePicSave getInstance(){
		if(titlePicSave == null){
			titlePicSave = new TitlePicSave();
		}
		return titlePicSave;
	}
	
	public Bitmap getFileBitmap(){
		// Throws a NullPointerException when saveFile is null, for example after destory.
		Bitmap bitmap = BitmapFactory.decodeFile(getSaveFile().getPath());
		return bitmap;
	}
	
	public void getTitleBitmap(Context context,String picUrl,final LoadingBack loadingBack) throws IOException{
		String fileName = getTitleSaveName(picUrl);
		setSaveFile(getTitleSaveFile(context, fileName));
		
		// Removes the memory and disc cache entries for this URL so that loadImage downloads the
		// image again instead of returning a cached copy.
		if(ImageLoader.getInstance().getMemoryCache().get(picUrl) != null){//已在内存缓存中存在该图片
			ImageLoader.getInstance().getMemoryCache().remove(picUrl);
		}
		
		if(ImageLoader.getInstance().getDiscCache().get(picUrl) != null){
			ImageLoader.getInstance().getDiscCache().get(picUrl).delete();
		}
		
		ImageLoader.getInstance().loadImage(picUrl, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {

			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				loadingBack.error();
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				try {
					 writeBitmapInFile(arg2,getSaveFile());
					 loadingBack.complete();
				} catch (IOException e) {
					// If writing fails, the stack trace is printed and neither complete nor error
					// is called.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
			}
		});
	}
	
	
	
	private String getTitleSaveName(String picUrl){
		String fileName = "";
		
		int temp = picUrl.lastIndexOf("/");
		if(temp < 0){
			temp = 0;
		}
		
		if(picUrl.substring(temp).indexOf(".") != -1){
			fileName = picUrl.substring(temp).substring(0, picUrl.substring(temp).indexOf("."));
		}else{
			fileName = picUrl.substring(temp);
		}
		
		return fileName;
	}
	
	private File getTitleSaveFile(Context context,String fileName)throws IOException{
		File filePath = null;
		
		File path = context.getFilesDir();
		StringBuilder sBuilder = new StringBuilder();
		// No separator is added, so the slash kept by getTitleSaveName is what places the file
		// inside the directory. Without it, the name would be appended to the directory name
		// itself.
		sBuilder.append(path.getPath()).append(fileName);
		
		filePath = new File(sBuilder.toString());
		
		if(!path.exists()){
			path.mkdirs();
		}
		// Creates an empty file if none exists, so the path is present before any image is
		// written.
		if(!filePath.exists()){
			filePath.createNewFile();
		}
		
		return filePath;
	}
	
	public void writeBitmapInFile(Bitmap bitmap)throws IOException{
		writeBitmapInFile(bitmap, getSaveFile());
	}
	
	public void writeBitmapInFile(Bitmap bitmap,File saveFile)throws IOException{
		OutputStream outputStream = new FileOutputStream(saveFile);
		// Writes a JPEG at quality 100, replacing whatever the file held.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
		outputStream.flush();
		outputStream.close();
	}
	
	/**
	 * Returns true when this URL maps to the current saveFile path, meaning its image was the last
	 * one stored. getTitleSaveFile may create the file as a side effect.
	 */
	public boolean checkUrlAndName(String picUrl,Context context)throws IOException{
		String fileName = getTitleSaveName(picUrl);
		String filePath1 = getTitleSaveFile(context, fileName).getPath();
		String filePath2 = getSaveFile().getPath();
		return filePath1.equals(filePath2);
	}
	
	public void destory(){
		setSaveFile(null);
	}
	
	public interface LoadingBack{
		void error();		
		void complete();
	}

	public File getSaveFile() {
		return saveFile;
	}

	public void setSaveFile(File saveFile) {
		this.saveFile = saveFile;
	}
}
