/*
 * Shows a background-picture menu with four choices: pick from the gallery, take a photo, restore
 * by deleting the saved picture, or close. A caller opens it with startBgPicChange and reads the
 * outcome under REQUEST_CODE. Gallery and camera replies arrive in onActivityResult here and are
 * passed on to the caller. The camera and restore paths both use the single file newbg.jpg in
 * PlayActivity.saveBgDir, found by getBgBmpPath.
 */
package com.mirono.vooleradio.index;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.util.PicTool;

import java.io.File;

public class BgPicChangeActivity extends BaseActivity {
	private RelativeLayout layout;
	private TextView selectFromPic,takePhotoPic,recoverPic,closePic;
	/**
	 * Shared static flag, true from onResume until onDestroy, that other code can read to learn
	 * whether this menu is up.
	 */
	public static boolean isShow = false;
	public static final String PIC_KEY = "PIC_KEY";//相册栏目的key值
	public static final String CRAME_KEY = "CRAME_KEY";//照相机栏目的key值
	/**
	 * Result codes handed back to the caller for a gallery pick, a camera shot and a plain close.
	 */
	public static final int RESULT_CODE_PIC = 61;
	public static final int RESULT_CODE_CRAME = 62;
	public static final int RESULT_CODE_OTHER = 63;
	public static final int REQUEST_CODE = 10;
	
	@Override
	protected void onResume() {
		isShow = true;
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bgpic_change_layout);
		layout = (RelativeLayout) findViewById(R.id.bgpic_body);
		setAllBackgroudAlpha(layout);
		initView();
		
	}
	
	public static void startBgPicChange(Activity cActivity){
		Intent intent = new Intent(cActivity,BgPicChangeActivity.class);
		cActivity.startActivityForResult(intent, REQUEST_CODE);
	}
	
	private void initView(){
		selectFromPic = (TextView) findViewById(R.id.change_text1);
		takePhotoPic = (TextView) findViewById(R.id.change_text2);
		recoverPic = (TextView) findViewById(R.id.change_text3);
		closePic = (TextView) findViewById(R.id.select_time_close);
		
		// When no saved picture exists, getBgBmpPath returns null and delete throws. The catch
		// absorbs this, so finish still runs. No result is set, so the caller gets the activity
		// default result.
		recoverPic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					File newFile = getBgBmpPath();
					newFile.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				finish();
				
			}
		});
		
		selectFromPic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				PicTool.toPicSelect(BgPicChangeActivity.this);
				
				
			}
		});
		
		takePhotoPic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Intent intent;
					intent = new Intent("android.media.action.IMAGE_CAPTURE");

					File newFile = getBgBmpPath();

					// The camera writes to EXTRA_OUTPUT, so a missing target is created first at
					// the path getBgBmpPath checks.
					if (newFile == null) {
						newFile = new File(PlayActivity.saveBgDir + "newbg.jpg");
						newFile.createNewFile();
					}

					Uri uri = Uri.fromFile(newFile);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent, PicTool.resultCode_Crame);

				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		closePic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BgPicChangeActivity.this.setResult(RESULT_CODE_OTHER, null);
				finish();
			}
		});
		
	}
	
	   /**
	    * Creates the directory if needed, then returns newbg.jpg only if it exists, otherwise
	    * null. Any exception also gives null. The path is a plain string join, so saveBgDir must
	    * end with a separator.
	    */
	   private File getBgBmpPath() {
			File newFile = null;
			try {
				File downFilePath = new File(PlayActivity.saveBgDir);
				System.out.println("pathurl:"+downFilePath.getAbsolutePath().toString() );
				if (!downFilePath.exists()) {
					downFilePath.mkdirs();
				}
				newFile = new File(PlayActivity.saveBgDir + "newbg.jpg");

				if (!newFile.exists()) {

					newFile = null;
				}

			} catch (Exception e) {
				e.printStackTrace();
				newFile = null;
			}
			return newFile;
		}
	   
	@Override
	protected void onDestroy() {
		isShow = false;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
		// A non-cancelled camera reply is forwarded even when data is null, because the image went
		// to the EXTRA_OUTPUT file. A gallery reply also needs data. A cancelled reply leaves the
		// menu open.
		if (requestCode == PicTool.resultCode_Crame) {
			if (resultCode != RESULT_CANCELED) {
				setResult(RESULT_CODE_CRAME, data);
				finish();
			} 

		} else if (requestCode == PicTool.resultCode_Photo) {

			if (data != null) {

				if (resultCode != RESULT_CANCELED) {

					setResult(RESULT_CODE_PIC, data);
					finish();
				}
			}
		}
		
	}
}
