/*
 * Lets the user view and replace a custom background image kept at a fixed path on external
 * storage. initView shows the saved image if the file exists, and the button opens
 * BgPicChangeActivity. onActivityResult acts on the returned result code: for a gallery pick it
 * decodes, scales and saves the image, then shows either the result or a built-in drawable.
 * getBgBmp and convertSdPathToBitmap decode the saved file subsampled to roughly the screen size.
 */
package com.mirono.vooleradio.index;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.mediaui.function.SaveBgPicInDate;
import com.mirono.vooleradio.util.PicTool;
import com.mirono.vooleradio.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 修改背景
 */
public class UpdateBgActivity extends BaseActivity {
	
	private static String   TAG =UpdateBgActivity.class.getName();
	
	private ImageView allBg;
	
	private View title;
	
	/**
	 * 更换背景图片保存的路径
	 */
	public static final String saveBgDir = Environment
			.getExternalStorageDirectory().getPath() + "/mironoDownload/bg/";
	public static final String BgBmpName = "newbg.jpg";
	
	 
	
	 @Override
     protected void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
             setContentView(R.layout.acitivity_updatebg);
             title=findViewById(R.id.feedback_title);
             setTitleStyle(title, getResources().getString(R.string.updatebg_text));
             initView();
     }
	 private void initView(){
		 View feedButton=findViewById(R.id.feedback_Button);
		 allBg=(ImageView)findViewById(R.id.bg_imageview);
		 File  bgFilePath=new File(saveBgDir+BgBmpName);
		 if(bgFilePath.exists())
		 {
			 allBg.setImageBitmap(getBgBmp());
			 
		 }
		 feedButton.setOnClickListener( new View.OnClickListener() {  
				
				@Override
				public void onClick(View arg0) {
					 changeBackPic();
				}  
			});
	 }

	 
	 
	 public void changeBackPic() {
		 
		 BgPicChangeActivity.startBgPicChange(this);
		 
	}
     
     @Override
 	protected void onActivityResult(int requestCode, int resultCode,
 			Intent data) {
     	Bitmap bmp = null;
     	// Result code 63 skips all handling; requestCode is not checked, so any returning activity
     	// takes this path.
     	if (resultCode != 63) {
 		try {
 			// Code 62 reloads the file already on disk.
 			if (resultCode == 62) {
					bmp = getBgBmp();
			} else if (resultCode == 61) {// 从相册获取
				if (data != null) {
					bmp = PicTool.picSelectReturnBitmap(data, 
							this,new PicTool.PhotoError(){
								@Override
								public void fileErrorDo() {
									ToastUtils.showToast(getApplicationContext(),
											getResources().getString(R.string.setbgfail));
								}
					
							});
					if (bmp != null) {
						bmp=PicTool.scollBitmap(bmp);
						// The directory is created before saving because the first save may find
						// it missing.
						File newfile=new File(saveBgDir);
						if(!newfile.exists()){
							newfile.mkdirs();
						}
						SaveBgPicInDate.saveBgPic(bmp, saveBgDir+BgBmpName);
					}
				}
			}
			
 			// When no bitmap was produced, such as code 62 with no file or a failed gallery
 			// decode, the default drawable bg2 is shown. The success toast follows in every case
 			// that gets here without an exception.
 			if (bmp != null) {
				allBg.setImageBitmap(bmp);
			}else
			{
				allBg.setImageResource(R.drawable.bg2);
			}
	
 			ToastUtils.showToast(getApplicationContext(),
					getResources().getString(R.string.setbgsuf));
 		} catch (FileNotFoundException e) {
 			e.printStackTrace();
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
     	}
 	}
    
     /***
	 * 获取壁纸保存bitmap
	 * @return
	 */
	private Bitmap getBgBmp() {
		   DisplayMetrics dm=new DisplayMetrics();
		   getWindowManager().getDefaultDisplay().getMetrics(dm);
		   Bitmap bgbmp = convertSdPathToBitmap(saveBgDir+BgBmpName, dm.widthPixels, dm.heightPixels);
		return  bgbmp;
	}
	
	private Bitmap convertSdPathToBitmap(String path, int screenW,
			int screenH) {
		// Decodes twice; this first pass, with inJustDecodeBounds set, only fills outWidth and
		// outHeight and allocates no pixels.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(path, opts);
		int width = opts.outWidth;
		int height = opts.outHeight;
		float scaleWidth = 0.f, scaleHeight = 0.f;
		// Both ratios stay 0 when the image fits the screen, and an inSampleSize of 0 decodes at
		// full size, like 1.
		if (width > screenW || height > screenH) {
			scaleWidth = ((float) width) / screenW;
			scaleHeight = ((float) height) / screenH;
		}
		opts.inJustDecodeBounds = false;
		float scale = Math.max(scaleWidth, scaleHeight);
		// The larger ratio is truncated to an int. A 2160x3840 image on a 1080x1920 screen gives
		// 2.0 and decodes at half size, while a 1500x1000 image gives about 1.39 and so 1, full
		// size. The decoder may also round the sample size down to a power of two.
		opts.inSampleSize = (int) scale;
		Bitmap scaledBitmap = BitmapFactory.decodeFile(path, opts);
		return scaledBitmap;
	}
}
