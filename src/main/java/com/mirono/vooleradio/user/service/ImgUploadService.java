/*
 * Uploads an image as Base64 text, together with the stored user id, to a fixed endpoint and
 * reports the outcome through BackMassage. The context comes from the last activity in
 * ActivityStack, so an instance must be built while one exists. Both outcomes pass an empty
 * JSONObject, so the response content is not forwarded.
 */
package com.mirono.vooleradio.user.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.base.BaseBean;
import com.mirono.vooleradio.user.bean.ImgUpLoadBean;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import org.json.JSONObject;

public class ImgUploadService {
	private Context context;
	private HttpLoad httpLoad;
	private SharedPreferences sharedPreferences;
	
	private String url = "http://xml3.radio.example/user/user_upload_head_portrait2.do";
	
	public ImgUploadService(){
		this.context=ActivityStack.getInstance().theLastActivity().getApplicationContext();
		httpLoad = HttpLoad.getInstanace(context);
	}
	
	private static final String TAG=	ImgUploadService.class.getName();
	public void ImgUploading(byte[] byte_str,final BackMassage backMassage){
		sharedPreferences = context.getSharedPreferences("setting", 0);
		// Unlike the profile update, nothing checks this value, so a missing id is sent as null.
		String userId = sharedPreferences.getString("userID", null);
		ImgUpLoadBean imgUpLoadBean=new ImgUpLoadBean();
		// Base64.DEFAULT wraps output at 76 characters with newlines; for example, 100 bytes
		// become 136 characters across two lines.
		imgUpLoadBean.setFile_byte(Base64.encodeToString(byte_str, Base64.DEFAULT));
		imgUpLoadBean.setId(userId);
		
		Log.i(TAG, "--------ImgUploading----------" + url);
		
		httpLoad.requestWebObject(imgUpLoadBean, url,new IntenerBackInterface<BaseBean>() {
			
			@Override
			public void nomalBack(BaseBean result) {
				Log.i(TAG, "result" + result);
				if (backMassage != null) {
					// The result is only logged; any normal response, whatever its code, reaches
					// backTo.
					backMassage.backTo(new JSONObject());
				}
			}
			
			@Override
			public void errorBack(String string) {
				Log.i(TAG, "string" + string);
				if (backMassage != null) {
					backMassage.ErrorBack(new JSONObject());
				}
			}
		}, null, null);
		
	}
	
	public interface BackMassage {
		public void backTo(JSONObject jobject);

		public void ErrorBack(JSONObject jobject);
	}
}
