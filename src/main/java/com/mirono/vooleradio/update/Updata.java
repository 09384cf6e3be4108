/*
 * Checks a version endpoint for a newer build, asks the user to update, then downloads, verifies
 * and installs the new APK. Start posts device and channel details; its callback stores the reply
 * in the application and shows a dialog only if the server's version code differs from the
 * installed one. Accepting the dialog leads to updata, which shows a progress dialog and starts
 * downFile on a background thread. That thread writes the APK and reports percentages through
 * mHandler. It also checks that the APK's signatures match the installed app's, then installs it
 * through handler; updataFlag, filepath and progressDialog are shared across these steps.
 */
package com.mirono.vooleradio.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.media.PlayApp;
import com.mirono.vooleradio.pane.util.DlgFun;
import com.mirono.vooleradio.pane.util.UtilDlg;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.http.client.ClientProtocolException;

public class Updata {
	public static final String TAG=Updata.class.getName();
	/**
	 * Cleared by the progress dialog's confirm button; the download loop tests it before each
	 * read, so clearing it stops the transfer and also skips the signature check and install.
	 */
	private Boolean updataFlag=true;
	private Activity context;
	private Dialog progressDialog,dg,dg2;
	private ProgressBar	progressBar;
	private  TextView progressText;
	private File  filepath;
	private Handler handler=new Handler();
	/**
	 * Gate read by the Start callback, which shows no dialog while it is false.
	 */
	private Boolean activityrun=true;
	public Boolean getActivityrun() {
		return activityrun;
	}
	public void setActivityrun(Boolean activityrun) {
		this.activityrun = activityrun;
	}

	/**
	 * Set only when the download falls back to the app-private directory, which tells the download
	 * thread to run the chmod step.
	 */
	private boolean isdata=false;
	/**
	 * msg.what carries a whole percentage sent by jisuan; the handler is bound to the looper of
	 * the thread that builds this object, so it can touch the progress views.
	 */
	private Handler mHandler=new Handler(){
	@Override
	public void handleMessage(Message msg) {
		Log.d("updata", msg.what+"");//下载进度
		progressText.setText(msg.what+"%");
		progressBar.setProgress(msg.what);
	}
};
	public Updata(Activity context){
		this.context=context;
	}
	/**
	 * Yields 0 when the package lookup fails.
	 */
	private Integer getVersionCode(Context ctx){
        int version=0;
		try
        {
                PackageInfo pi=ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                version=pi.versionCode;
                
        } catch (PackageManager.NameNotFoundException e)
        {
                e.printStackTrace();
        }
        return version;
	}
	public  void Start(final DialogInterface.OnDismissListener listener){
		HashMap<String, String> hashMapParameter=new HashMap<String, String>();
		hashMapParameter.put("imei", StatisticsDataUtil.getIMEI(context));
		hashMapParameter.put("source", StatisticsDataUtil.getChannel());
		hashMapParameter.put("package_name", context.getPackageName());
		hashMapParameter.put("version", StatisticsDataUtil.getSoftVersion(context));
		// A random per-install code, created on first use and reused on every later check.
		hashMapParameter.put("upgrade_code", getUpgrateCode(context));
		try {
			HttpLoad.getInstanace(context).requestString(hashMapParameter, "http://xml3.radio.example/json/version_page2.do", new IntenerBackInterface<UpdataBean>() {

				@Override
				public void nomalBack(final UpdataBean result) {
					// The reply is stored in the application whenever it is non-null, even when no
					// dialog follows.
					if(result!=null)
					setDataToApp(result);
					if(result!=null&&"0".equals(result.getResultCode())&&result.getUpdataUrl()!=null&&!result.getUpdataUrl().equals("")&&getActivityrun()){
						UtilDlg uDlg = new UtilDlg();
						// Any difference counts, so a server code lower than the installed one
						// also triggers the prompt.
						if(result.getCode()!=getVersionCode(context)){
							// "0" gets a single-button dialog; any other value adds a "取消" button.
							if("0".equals(result.getIsUpdata())){
								uDlg.ShowDlg(context, LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.clean_dialog, null), context.getString(R.string.updata_text),
										result.getContent(), context.getString(R.string.updata_text), new DlgFun() {

											@Override
											public void Do() {
												
												updata(result.getUpdataUrl(),result.getIsUpdata(),listener);
											}

											@Override
											public void Cancel() {
											}
										});
							
							}else{
								uDlg.ShowDlg(context, LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.clean_dialog, null), context.getString(R.string.updata_text),
										result.getContent(), context.getString(R.string.updata_text),"取消", new DlgFun() {

											@Override
											public void Do() {
												updata(result.getUpdataUrl(),result.getIsUpdata(),listener);
											}

											@Override
											public void Cancel() {

											}
										});
							
							}
							
					}
				}
				}

				@Override
				public void errorBack(String errorString) {

				}
			}, TAG, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds a fresh progress dialog each time, replacing the view references that mHandler
	 * updates, and only then starts the download.
	 */
	private void updata(String updatAurl,String isUpdata,DialogInterface.OnDismissListener listener){
		updataFlag = true;
	LayoutInflater inflater = context.getLayoutInflater();
	View view = inflater.inflate(R.layout.progress_dialog, null);
	TextView confirm=(TextView) view.findViewById(R.id.confirm);
	progressBar=(ProgressBar) view.findViewById(R.id.progressBar1);
	progressText=(TextView) view.findViewById(R.id.progress_text);
	confirm.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Hides rather than dismisses, so a dismiss listener attached for a mandatory update
			// is not called here.
			updataFlag=false;
			progressDialog.hide();
		}
	});
	progressDialog=new Dialog(context, R.style.userlogin);
	progressDialog.setContentView(view);
		progressDialog.setCanceledOnTouchOutside(false);
		// For a mandatory update the back key cannot close the dialog, and the caller's listener
		// runs when it is dismissed.
		if("0".equals(isUpdata)){
			progressDialog.setCancelable(false);
			if(listener!=null)
			progressDialog.setOnDismissListener(listener);
		}
		
	progressDialog.show();
	
	downFile(updatAurl);
		
	}
	private void setDataToApp(UpdataBean result){
		try {
			result.setCurrentVersions(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		PlayApp playApp = (PlayApp) context.getApplication();
		playApp.setUpdataBean(result);
	}
	private void downFile(final String url){
	filepath=getFilePath();
	// With too little external space, the target becomes a private directory instead.
	if(filepath==null){
		createFileToData();
	}
		new Thread(){
            public void run() {
                System.out.println("st:url:"+url);
                FileOutputStream fileOtp=null;
                 try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        // Returns -1 when the server sends no length; jisuan then sends no
                        // progress.
                        long length = conn.getContentLength();
                        
                        InputStream is = conn.getInputStream();
                        if (is != null) {
                        File file=new File(filepath, "wlgb.apk");
                        fileOtp=new FileOutputStream(file);
                        // The chmod runs right after the file is opened, before any bytes are
                        // written.
                        if(isdata)
                        getProcess();
                            byte[] buf=new byte[1024];
                            int ch=-1;
                            int count=0;
                            while(updataFlag){
                                ch=is.read(buf);
                                if(ch==-1){
                                    break;
                                }
                                fileOtp.write(buf, 0, ch);
                                count=count+ch;
                                jisuan(count,length);
                            }
                        
                        }
                        // Runs only if the loop ended at end of stream; a cancelled download
                        // leaves its partial file in place.
                        if(updataFlag){
                        	fileOtp.flush();
                            if (fileOtp != null) {
                            	fileOtp.close();
                            }
                            File apk=new File(filepath, "wlgb.apk");
                            // A mismatched or unreadable APK is deleted and the dialog is hidden
                            // on the main thread, with no install.
                            if(isSignedLikeInstalled(apk)){
                            	down();
                            }else{
                            	apk.delete();
                            	handler.post(new Runnable() {
                            		public void run() {
                            			if(progressDialog!=null)
                            			progressDialog.hide();
                            		} });
                            }
                        }
                        
                        
                } catch (ClientProtocolException e) {
                        e.printStackTrace();
                } catch (IOException e) {
                        e.printStackTrace();
                }catch (Exception e) {
                        e.printStackTrace();
                }
            };
    }.start();
		}
	/**
	 * Returns false if either signature list is missing or empty, or if the package lookup fails.
	 */
	private boolean isSignedLikeInstalled(File file){
		PackageManager pm=context.getPackageManager();
		try {
			PackageInfo archive=pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed=pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if(archive==null||archive.signatures==null||archive.signatures.length==0
					||installed.signatures==null||installed.signatures.length==0)
				return false;
			// Compared as sets, so order and duplicates are ignored and both sides must hold
			// exactly the same signatures.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
	// 内部存储下需放开apk文件读权限，供安装程序读取
	private void getProcess(){
	// Mode 644 lets other apps, such as the package installer, read a file in private storage; the
	// process is started but not waited on.
	String[] command = {"chmod", "644", filepath.getPath() + "/wlgb.apk"};
	ProcessBuilder pb = new ProcessBuilder(command);
	try {
	pb.start();
	} catch (IOException e) {
	e.printStackTrace();
	}
	}
	private void createFileToData(){
		isdata=true;
		// getDir creates the directory if needed, so the existence check below normally finds it
		// present.
		File cacheDir = context.getDir("wlgb", Context.MODE_WORLD_READABLE );
		filepath = new File(cacheDir.getPath());
		if(!filepath.exists()){
			try {
				filepath.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	 /**
	  * Example: length 2,000,000 gives a divisor of 20,000, so count 500,000 sends 25.
	  */
	 public void jisuan(int count,long length){
		  // 长度未知或过小时无法计算百分比
		  if(length<100)
			  return;
		  long tmpL=count/(length/100);
		  int tempT=(int) tmpL;
		  try{
		   mHandler.sendEmptyMessage(tempT);
		  } catch (Exception e) {
			 e.printStackTrace();
		 }
	 }
	/**
	 * Posted to handler so the dialog and the activity start run on the main thread.
	 */
	void down() {
		// 安装文件
		handler.post(new Runnable() {
		public void run() {
		if(progressDialog!=null)
		progressDialog.hide();
		// Nulled so the download thread's later null checks skip the finished dialog.
		progressDialog = null;
		installApk();
		} });
		}
	private void installApk() {
			
		  Intent i = new Intent(Intent.ACTION_VIEW);
		  i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  File file = new File(filepath,
		  "wlgb.apk"); i.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		  context.startActivity(i);
		 
	}
	private File getFilePath(){
		// Needs more than 5 MB (5,242,880 bytes) free on external storage to use it.
		long aMIN=5*1024*1024;
		if(aMIN<getAvailableExternalMemorySize()){
			return Environment.getExternalStorageDirectory();
		}
		return null;
	}
	public static long getAvailableExternalMemorySize() {
	    if (externalMemoryAvailable()) {
	        File path = Environment.getExternalStorageDirectory();
	        StatFs stat = new StatFs(path.getPath());
	        long blockSize = stat.getBlockSize();
	        long availableBlocks = stat.getAvailableBlocks();
	        // Free bytes are free blocks times block size, e.g. 1,000 blocks of 4,096 bytes give
	        // 4,096,000.
	        return availableBlocks * blockSize;
	    } else {
	        // With -1, getFilePath's size test fails and the private directory is used.
	        return -1;
	    }
	}
	public static boolean externalMemoryAvailable() {
	    return android.os.Environment.getExternalStorageState().equals(
	            android.os.Environment.MEDIA_MOUNTED);
	}
	private String createUpgrateCode(Context context){
		// Example: a random value of 0.12345 gives 1234.5, stored and returned as "1234"; the
		// range is 0 to 9999.
		double a=Math.random()*10000;
		SharedPreferences preferences = context.getSharedPreferences("upgratecode",Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("upgratecode", new StringBuilder(String.valueOf((int)a)).toString());
		editor.commit();
		return new StringBuilder(String.valueOf((int)a)).toString();
	}

	/**
	 * An empty stored value, including a missing key, is treated as absent and replaced by a newly
	 * created code.
	 */
	private String getUpgrateCode(Context context){
		SharedPreferences preferences = context.getSharedPreferences("upgratecode",Context.MODE_APPEND);
		String s = preferences.getString("upgratecode", "");
		if(s.equals(""))
			s = createUpgrateCode(context);
		Log.d("code======", s);
		return s;
	}
	
}
