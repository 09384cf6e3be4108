/*
 * Reports whether the current time of day lies inside an "hours:minutes" window, logging an error
 * and returning false when either bound fails the pattern.
 */
package com.mirono.vooleradio.mediaui.function;

import android.text.format.Time;

import com.mirono.vooleradio.util.Log;

public class TimeClass {
		
	private static final String ERROR_FORMATE ="TimeClass formate error";
	/**已字符串的形式传递的标准时间形式  00:00  小时:分钟*/
    private static final String TIME_PATTERN="[0-9]{1,2}\\:[0-9]{1,2}";
  
    /**
     * 当前时间是否在规定时间区域内
     * @param starttime 开始时间  00:00  小时:分钟
     * @param endtime 结束时间  00:00  小时:分钟
     * @return 当前系统时间是否在限定的时间内，如果是，是true  否则  false
     */
    public boolean getThistime(String starttime,String endtime){
    	boolean returnFlag = false;
    	if (starttime.matches(TIME_PATTERN)&&endtime.matches(TIME_PATTERN)) {
    		// Starting from now gives the bound today's date before its hour and minute are
    		// overwritten.
    		Time sTime=new Time();  
            sTime.setToNow();
            sTime.hour=Integer.parseInt(starttime.substring(0, starttime.indexOf(":")));
            sTime.minute=Integer.parseInt(starttime.substring(starttime.indexOf(":")+1));
            
            Time eTime=new Time();
            eTime.setToNow();
            eTime.hour=Integer.parseInt(endtime.substring(0, endtime.indexOf(":")));
            eTime.minute=Integer.parseInt(endtime.substring(endtime.indexOf(":")+1));
            
            Time timeNow=new Time();  
            timeNow.setToNow();  
            // An end earlier than the start means the window wraps past midnight: for 22:00–06:00,
            // 23:30 passes as after the start and 05:00 as before the end.
            if(eTime.before(sTime) ? (timeNow.after(sTime)||timeNow.before(eTime)) : (timeNow.after(sTime)&&timeNow.before(eTime)))  
            {  
            	returnFlag = true;
            }else if (Time.compare(sTime,timeNow)==0) {
            	returnFlag = true;
			}
		} else {
			Log.e("TimeClass", ERROR_FORMATE);
		}
    	return returnFlag;
        
    }
}
