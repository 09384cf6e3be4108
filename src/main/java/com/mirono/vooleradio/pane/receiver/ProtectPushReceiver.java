package com.mirono.vooleradio.pane.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.mirono.vooleradio.Service_2;
import com.mirono.vooleradio.media.MediaService;
import com.mirono.vooleradio.push.PushService;

import java.util.List;

public class ProtectPushReceiver extends BroadcastReceiver {
	private String TAG=getClass().getName();
	private String ServiceName = "com.mirono.vooleradio.push.PushService";
	private String Process_Name ="com.mirono.hlyd:PushService";
	private String actionName = "com.mirono.vooleradio.protectpush";
	private Context mContext;
	private Service_2 service_2 = new Service_2.Stub() {
		@Override
		public void stopService() throws RemoteException {
			if (mContext != null) {
				try {
					Intent i = new Intent(mContext, PushService.class);
					mContext.stopService(i);
					Intent b = new Intent(mContext, MediaService.class);
					mContext.stopService(b);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void startService() throws RemoteException {
			if (mContext != null) {
				try {
					Intent i = new Intent(mContext, PushService.class);
					mContext.startService(i);
					Intent b = new Intent(mContext, MediaService.class);
					mContext.startService(b);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * 判断服务是否运行 通过服务名
	 */
	public static boolean isServiceRunning(Context mContext,String serviceName) {
		boolean isRunning = false;
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> lists = am.getRunningServices(Integer.MAX_VALUE);
		for(ActivityManager.RunningServiceInfo info:lists){
			if(info.service.getClassName().equals(serviceName)){
				Log.i("Service1进程", ""+info.service.getClassName());
				isRunning=true;
			}
		}
		return isRunning;
	}
	/**
	 * 判断进程是否运行
	 */
	public static boolean isProessRunning(Context mContext,String proessName) {
		boolean isRunning = false;
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
		for(ActivityManager.RunningAppProcessInfo info:lists){
			if(info.processName.equals(proessName)){
				isRunning=true;
			}
		}
		return isRunning;
	}
	@Override
	public void onReceive(final Context context, Intent intent) {
		System.out.println("st:broad:"+intent.getAction());
		mContext = context;
		if(intent.getAction().equals(actionName)){
			new Thread(){
				public void run() {
					System.out.println("st:run protected start");
					boolean isRun = isServiceRunning(mContext, ServiceName);
					if(!isRun){
						try {
							Log.i(TAG, "重新启动服务1: "+service_2);
							System.out.println("lock service");
							service_2.startService();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					System.out.println("st:run protected over");
				};
			}.start();
		}
	}

}
