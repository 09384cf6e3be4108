/*
 * Returns true only when the device's API level is 17 or higher.
 */
package com.mirono.vooleradio.mediaui.function;

import android.os.Build;

/**检查当前版本，主要用于区分是否大于Android4.1以上的版本 JellyBean */ 
public class VersionCheck {
	public static boolean afterAnd41(){
		boolean returnFlag = false;
		if(Build.VERSION.SDK_INT>16){
			returnFlag = true;
		}
		return returnFlag;
	}
}
