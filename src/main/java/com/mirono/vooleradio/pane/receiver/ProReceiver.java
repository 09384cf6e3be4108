package com.mirono.vooleradio.pane.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirono.download2.DownloadTask;
import com.mirono.download2.DownloadTaskManager;
import com.mirono.vooleradio.pane.bean.AudioDetailBean;
import com.mirono.vooleradio.pane.service.OpenService;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProReceiver extends BroadcastReceiver{

	private Context mContext;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent.getAction().equals("com.mirono.vooleradio.pane.service.OpenService")) {
			mContext = context;
			System.out.println("hp:receive:com.mirono.vooleradio.pane.service.OpenService");
			isRunSoftware();
		}
	}
	
	private boolean isLockServiceRunning() {
		ActivityManager manager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.mirono.vooleradio.pane.service.OpenService".equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	
	public void isRunSoftware() {
		Map<String, String> hMap = new HashMap<String, String>();
		List<DownloadTask> finishList = (List<DownloadTask>) DownloadTaskManager
				.getInstance(mContext).getFinishedDownloadTask();
		for (int i = 0; i < finishList.size(); i++) {
			if (finishList.get(i).getThumbnail()
					.startsWith("*recommend*")) {
				String sTitle = finishList.get(i).getTitle().toString();
				String[] sInfo = sTitle.split(":::::");
				hMap.put(sInfo[0], finishList.get(i).getUrl()+":::::"+sInfo[1]);
				System.out.println("st:sinfo:"+sInfo[0]+","+sInfo[1]);
			}

		}
		if (hMap.size() == 0) {
			if (isLockServiceRunning()) {
				Intent intent = new Intent(mContext, OpenService.class);
				intent.setAction("1");
				mContext.startService(intent);
			}
		} else {
			ActivityManager am = (ActivityManager) mContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
			for (ActivityManager.RunningTaskInfo info : list) {   
				String value = hMap.get(info.topActivity.getPackageName());
				if(value != null){
					String[] sInfo = value.split(":::::");
					DownloadTask downloadTask = DownloadTaskManager.getInstance(
							mContext).queryDownloadTask(sInfo[0]);
					if (downloadTask != null) {
						DownloadTaskManager.getInstance(mContext).deleteDownloadTask(
								downloadTask);
					}
					String strUrl = "http://xml3.radio.example/json//appcount.do?appname="
							+ HttpLoad.setEncoder(sInfo[1])
							+ "&type=3";
					System.out.println("st:jprj:"+sInfo[1]);
					try {
						HttpLoad.getInstanace(mContext).requestString(null, strUrl,
								new IntenerBackInterface<AudioDetailBean>() {
	
									@Override
									public void nomalBack(AudioDetailBean result) {
									}
									@Override
									public void errorBack(String string) {
									}
	
								}, "ProReceiver", null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
