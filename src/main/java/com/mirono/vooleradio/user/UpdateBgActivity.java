/*
 * Shows and replaces a background picture kept as one JPEG file in a folder on external storage.
 * On start, initView loads that file, downsampled to the screen size, into the image view if it
 * exists. The button opens BgPicChangeActivity, whose result comes back through onActivityResult.
 * That method either reloads the saved file or decodes a picked image, writes it to the same path
 * and shows it.
 */
package com.mirono.vooleradio.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.BgPicChangeActivity;
import com.mirono.vooleradio.mediaui.function.SaveBgPicInDate;
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.util.PicTool;
import com.mirono.vooleradio.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class UpdateBgActivity extends BaseActivity {
	
	private View title;
	private Button feedButton;
	private ImageView allBg;
    public static final String BgBmpName="newbg.jpg";
    /**
     * Built once when the class loads; reading and writing both use saveBgDir+BgBmpName, so the
     * two paths must stay in step.
     */
    public static final String saveBgDir = Environment.getExternalStorageDirectory().getPath()+"/mironoDownload/bg/";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_updatebg);
		title = findViewById(R.id.feedback_title);
		setTitleStyle(title, getResources().getString(R.string.updatebg_text));
		initView();
		
	}
	private static String TAG = UpdateBgActivity.class.getName();
	private void initView() {
		
		feedButton = (Button)findViewById(R.id.feedback_Button);
		allBg = (ImageView)findViewById(R.id.bg_imageview);
		File bgFilePath = new File(saveBgDir+BgBmpName);
		// Only decoded when the file exists; otherwise the layout's default image stays.
		if(bgFilePath.exists()){
			allBg.setImageBitmap(getBgBmp());
		}
		feedButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				changeBackPic();
			}
		});		
		
	}
	public void changeBackPic() {
		BgPicChangeActivity.startBgPicChange(this);
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			Bitmap bgBitmap = null;
			// 62：图片已保存到背景文件；61：从本地选择图片
			if(resultCode == 62){
				bgBitmap = getBgBmp();
			} else if(resultCode == 61 && data != null) {
				bgBitmap = PicTool.picSelectReturnBitmap(data,UpdateBgActivity.this, new PicTool.PhotoError() {			
					@Override
					public void fileErrorDo() {
						ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.setbgfail));
					}
				});
				if(bgBitmap != null){
					bgBitmap = PicTool.scollBitmap(bgBitmap);
				
					// The folder may not exist before the first save, so it is created before the
					// bitmap is written into it.
					File newfile=new File(saveBgDir);
					if(!newfile.exists())
					{    
						newfile.mkdirs();
					}
					SaveBgPicInDate.saveBgPic(bgBitmap, saveBgDir+BgBmpName);
				}
			}
			
			// A null bitmap here (any other result code, a null intent or a failed decode) falls
			// back to bg2, yet the success toast below still shows.
			if(bgBitmap != null){
				allBg.setImageBitmap(bgBitmap);
			}else{
				allBg.setImageResource(R.drawable.bg2);
			}
			ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.setbgsuf));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Decodes the saved file against the current display's pixel size.
	 */
	private Bitmap getBgBmp() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return convertSdPathToBitmap(saveBgDir+BgBmpName,dm.widthPixels,dm.heightPixels);
		
	}

	private Bitmap convertSdPathToBitmap(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight, without allocating pixels.
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(path, opts);
		
		int width = opts.outWidth;
		int height = opts.outHeight;
		float scaleWidth = 0.f, scaleHeight = 0.f;
		// For example, a 2160x3840 file on a 1080x1920 screen gives scales 2.0 and 2.0, so
		// inSampleSize is 2 and the result is 1080x1920; if the image fits, both stay 0 and the
		// full size is decoded.
		if (width > w || height > h) {
			scaleWidth = ((float) width) / w;
			scaleHeight = ((float) height) / h;
		}
		opts.inJustDecodeBounds = false;
		float scale = Math.max(scaleWidth, scaleHeight);
		// The cast truncates, so a 1.5 scale becomes 1 and the image is decoded at full size.
		opts.inSampleSize = (int) scale;
		
		return BitmapFactory.decodeFile(path, opts);
	}
}
