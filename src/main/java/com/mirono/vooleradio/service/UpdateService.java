/*
 * Downloads an APK from the URL passed in the starting intent into a folder on external storage,
 * shows its progress in a status notification, and opens the package installer when the download
 * succeeds. onStartCommand reads the "app_name" and "downLoadUrl" extras, then calls createFile,
 * createNotification and createThread in that order, because the download thread writes into
 * updateFile and the handler updates the notification that those calls set up. The worker thread
 * runs downloadUpdateFile and posts progress, success and error messages to the handler, which
 * applies them to the shared notification on the thread that created the service.
 */
package com.mirono.vooleradio.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
	
	private static String down_url="";
	
    /* 下载保存路径 */
    public final static String dbapk="install";
    public final static String dbDir = "hsc/hsci";
	/* 下载包安装路径 */
	public static String getDBApk() {
		// Built fresh on each call from the external storage root, so the path ends with a
		// separator and callers append the file name directly.
		return Environment.getExternalStorageDirectory() + File.separator
				+ dbDir  + File.separator + dbapk + File.separator;
	}
	
    private final static int DOWN_UPDATE = 2;
    private final static int DOWN_OK = 1;
    private final static int DOWN_ERROR = 0;
    
    // 通知栏
    private NotificationManager notificationManager = null;
    private Notification notification;
    private PendingIntent pendingIntent;
    private Intent updateIntent;
    private int notification_id = 0;
    
    
    private File updateFile=null;
    private final static int TIMEOUT = 10000;
    
    private String app_name;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	 /* 创建文件夹和文件 */
    public void createFile(String name) {
    	// The directory tree is created first, since createNewFile fails when the parent folder is
    	// missing.
    	File dirfile=new File(getDBApk());
    	updateFile=new File(getDBApk()+name+ ".apk");
    	if(!dirfile.exists()){
    		dirfile.mkdirs();
    	}
    	if(!updateFile.exists()){
    		try {
    			updateFile.createNewFile();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	try {
    		// The setup chain runs when either field is null; app_name is null until the first
    		// start fills it from the intent.
    		if(app_name==null||down_url==null){
    		app_name = intent.getStringExtra("app_name");
    		down_url = intent.getStringExtra("downLoadUrl");
    		createFile(app_name);
    		createNotification();
    		createThread();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return super.onStartCommand(intent, flags, startId);
    }
    /* 打开文件 */
    private void openFile(File file) {    
        Intent intent = new Intent();    
        // 执行动作    
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
        intent.setAction(Intent.ACTION_VIEW);    
        // 执行的数据类型    
        Uri uri = Uri.fromFile(file);    
        // This MIME type makes the system hand the file to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");    
        startActivity(intent);    
    }  
    public void createThread(){
    	// 下载文件
    	final Message message = new Message();
    	// The download runs off the main thread; a shared Message carries the final result back to
    	// the handler.
    	Thread downLoadThread = new Thread(new Runnable() {
    		@Override
    		public void run() {
    			Log.i("123", "Runnable====");
    			try {
    				// A result of 0 bytes posts neither success nor error, so the notification
    				// stays at its last progress text.
    				if (downloadUpdateFile(down_url, updateFile.toString()) > 0) {
    					// 下载成功
    					message.what = DOWN_OK;
    					handler.sendMessage(message);
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    				message.what = DOWN_ERROR;
    				handler.sendMessage(message);
    			}
    		}
    	});
    	downLoadThread.start();
    }
	public  void createNotification(){
    	// 定义通知栏展现的内容信息
    	notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    	notification = new Notification();
    	notification.flags = Notification.FLAG_AUTO_CANCEL;
    	notification.icon = R.drawable.ic_launcher;
    	notification.tickerText = "开始下载";
    	updateIntent = new Intent(this, HomeActivity.class);
    	pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
    	notification
    	.setLatestEventInfo(this, app_name, "下载：0%", pendingIntent);
    	notificationManager.notify(notification_id, notification);
    }
    
	/**
	 * Streams the response into the file in 1 KB chunks, posting a DOWN_UPDATE message at each 5
	 * percent step, and returns the total bytes read.
	 */
	public long downloadUpdateFile(String down_url, String file)
    throws Exception {
		int down_step = 5;// 提示step
		int totalSize;// 文件总大小
		int downloadCount = 0;// 已经下载好的大小
		int updateCount = 0;// 已经提示的下载进度
		
		InputStream inputStream;
		OutputStream outputStream;
		
		URL url = new URL(down_url);
		HttpURLConnection httpURLConnection = (HttpURLConnection) url
		.openConnection();
		httpURLConnection.setConnectTimeout(TIMEOUT);
		httpURLConnection.setReadTimeout(TIMEOUT);
		// 获取下载文件的size
		totalSize = httpURLConnection.getContentLength();
		// A 404 is turned into an exception so the caller posts DOWN_ERROR.
		if (httpURLConnection.getResponseCode() == 404) {
			throw new Exception("fail!");
		}
		inputStream = httpURLConnection.getInputStream();
		// Opening with append false truncates whatever file createFile prepared.
		outputStream = new FileOutputStream(file, false);// 文件存在则覆盖掉
		
		byte buffer[] = new byte[1024];
		int readsize = 0;
		while ((readsize = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, readsize);
			downloadCount += readsize;// 时时获取下载到的大小
			/**
			 * 每次增张5%
			 */
			if (updateCount == 0
			|| (int) (downloadCount * 100L / totalSize) - down_step >= updateCount) {
				// The first chunk always reports 5; after that a step is posted once the percent
				// exceeds the last report by 5. Example: total 1000 bytes, 100 read gives 10
				// percent, 10 - 5 >= 5, so updateCount becomes 10.
				updateCount += down_step;
				// 改变通知栏
				Message msg = new Message();
				msg.what = DOWN_UPDATE;
				msg.arg1 = updateCount;
				handler.sendMessage(msg);
			}
		}
		if (httpURLConnection != null) {
			httpURLConnection.disconnect();
		}
		inputStream.close();
		outputStream.close();
		
		return downloadCount;
    }
    
    /**
     * Created with the no-argument constructor during service construction, so messages from the
     * download thread are handled on that thread's looper.
     */
    Handler handler = new Handler() {
    	
    	@Override
    	public void handleMessage(Message msg) {
    		
    		switch (msg.what) {
    			case DOWN_OK:
    				// 下载完成，点击安装
    				Uri uri = Uri.fromFile(updateFile);
    				// The completed notification gets a new PendingIntent for the installer,
    				// replacing the one that opened HomeActivity.
    				Intent intent = new Intent(Intent.ACTION_VIEW);
    				intent.setDataAndType(uri, "application/vnd.android.package-archive");

    				pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, intent,
    				PendingIntent.FLAG_CANCEL_CURRENT);

    				notification.setLatestEventInfo(UpdateService.this, app_name,"下载成功，点击安装", pendingIntent);

    				notificationManager.notify(notification_id, notification);
    				stopService(updateIntent);
                    openFile(updateFile);
                    
    			break;
    			case DOWN_ERROR:
    				// The existing pendingIntent is reused, so tapping the failure notice opens
    				// HomeActivity.
    				notification.setLatestEventInfo(UpdateService.this, app_name, "下载失败", pendingIntent);
    				notificationManager.notify(notification_id, notification);
    			break;
    			case DOWN_UPDATE:
    				Log.i("123", "更新："+msg.arg1);
    				notification.setLatestEventInfo(UpdateService.this, app_name,
    				"下载：" + msg.arg1 + "%", pendingIntent);
    				notificationManager.notify(notification_id, notification);
    			break;
    			default:
    				stopService(updateIntent);
    		}
    		
    	}
    
    };
}
