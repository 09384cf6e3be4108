/*
 * Watches connectivity broadcasts and fires a callback once each time the network goes from
 * available to unavailable. The availability flag and the callback are static, so every instance
 * shares them, including those made with the no-arg constructor.
 */
package com.mirono.vooleradio.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mirono.vooleradio.media.interfac.NetStateBackInterface;

public class NetStateReceiver extends BroadcastReceiver {
	
	private  ConnectivityManager connManager;
	/**
	 * Starts false, so losing the network before any "available" broadcast fires no callback.
	 */
	private static boolean isAvailable = false;
	/**
	 * Static, so the last callback passed to a constructor applies to all instances.
	 */
	private static NetStateBackInterface mNetInterface;

	public NetStateReceiver(NetStateBackInterface Interface) {
		super();
		setmNetInterface(Interface);
	}

	public NetStateReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent==null||intent.getAction()==null) return;
		if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
			if(connManager==null){
				connManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);						
			}
			NetworkInfo info = connManager.getActiveNetworkInfo();
			// A null NetworkInfo means there is no active network.
			if(info==null){
				setNoNet();
			}else if(info!=null&&!info.isAvailable()){
				setNoNet();
			}else{
				isAvailable = true;
			}
			
		}
		
	}
	private void setNoNet() {
		// Only the change from available to unavailable calls the callback; further no-network
		// broadcasts are ignored until the network comes back.
		if(isAvailable){
			isAvailable	= false;
			getmNetInterface().noNetDo();
		}	
	}


	public NetStateBackInterface getmNetInterface() {
		return mNetInterface;
	}

	public static void setmNetInterface(NetStateBackInterface mInterface) {
		mNetInterface = mInterface;
	}

}
