/*
 * Sends a user's feedback to the server and hands the outcome to the caller's callback. feedBack
 * builds a GET URL from the id and the text and issues it through the shared HttpLoad loader. It
 * forwards a success to backTo and a failure to ErrorBack.
 */
package com.mirono.vooleradio.user.service;

import android.content.Context;

import com.mirono.vooleradio.base.BaseBean;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

public class UserFeedBackService {
	private Context context;
	private HttpLoad httpLoad;
	
	/**
	 * Overwritten on each feedBack call, so it holds the last URL sent.
	 */
	private String url = "http://xml3.radio.example/user/user_feedback.do?";
	
	public UserFeedBackService(Context context){
		this.context=context;
	}
	
	public void feedBack(String id,String contect,final BackMassage backMassage){
		httpLoad = HttpLoad.getInstanace(context);
		url="http://xml3.radio.example/user/user_feedback.do?"+"id="+id+"&content="+contect;
		httpLoad.requestString(null, url, new IntenerBackInterface<BaseBean>() {

			@Override
			public void nomalBack(BaseBean result) {
				backMassage.backTo(result);
			}

			@Override
			public void errorBack(String string) {
				backMassage.ErrorBack(string);
			}
		}, null, null);
		
	}
	
	public interface BackMassage {
		public void backTo(BaseBean result);

		public void ErrorBack(String string);
	}

}
