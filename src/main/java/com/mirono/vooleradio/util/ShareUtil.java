/*
 * Composes a share message from a title, a URL and a content kind, then sends it through WeChat,
 * Weibo, SMS or a picture activity. setViewString must be called first, because it stores the id
 * and kind that the WeChat and Weibo methods read and builds shareString. Each WeChat and Weibo
 * share appends a channel suffix to the stored id ("-1" for WeChat friend, "-2" for Moments, "-3"
 * for Weibo) and records the result under "ab33" through StatisticsDataUtil. Bracketed emoji tags
 * stay in shareString for Weibo and are removed before anything goes to WeChat.
 */
package com.mirono.vooleradio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.mirono.hlyd.R;
import com.mirono.vooleradio.config.Config;
import com.mirono.vooleradio.media.MediaDateUtil;
import com.mirono.vooleradio.media.playInfoBean.PlayInfoBean;
import com.mirono.vooleradio.share.PicActivity;
import com.mirono.vooleradio.share.WeiChatShare;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.weibo.ReleaseWeibo;

public class ShareUtil {
	
	private String shareText = "";
	private String shareUrl = "";
	private String sharePicUrl = "";
	
	private String shareid = "";
	private String sharetype = "";
	
    private static final String TAG1 = "《";
    private static final String TAG2 = "》";
    
    private static final String SHARE_TX1 = "赞！我正在用尚听FM收听";
    private static final String SHARE_TX2 = "你们也来听听，说的真是太好了！！";
    
    private static final String DOWNLOAD = "下载地址：http://www.radio-app.example";
    
    private static final String SHARE_COMPER1 = "的节目!";
    private static final String SHARE_COMPER2 = "大家一起来关注";
    private static final String SHARE_COMPER3 = "吧：http://主持人wap页地址";
    private static final String COMPERE_TYPE = "compere";
    private static final String SUBJ_TYPE = "subj";
    private static final String AUDIO_TYPE = "audio";
    private static final String PROGRAM_TYPE = "program";
    private static final String LIVE_TYPE = "live";
    
    private static final String SMS_TAG1 = "smsto:";
    private static final String SMS_TAG2 = "sms_body";
    
    private static final String PLAY_NAME = "playName";
    private static final String COMPERE_NAME = "compereName";
    private static final String PLAY_URL = "playUrl";
    private static final String COMPERE_PAGE = "comperePage";
    private static final String PLAY_PAGE = "playPage";
    
    private static final String PIC_URL = "urlKey";
    private static final String START_KEY = "startKey";
    private static final String ID_KEY = "startID";
    
    private static final String LIVE_TEXT = "收听电台：";
    
    private static final String AUDIO_TEXT = "收听节目：";
	
	private static final String biaoqing1_weixin = "[强]";
	private static final String biaoqing1_weibo = "[good]";
	private static final String biaoqing2 = "[鼓掌]";
    
	
	private TextView smTitle;
	private TextView pengYouQuan;
	private TextView weiXinHaoYou;
	private TextView weiBo;
	private TextView dunXin;
	private TextView close_tx;
	
	private TextView titleText;
	
	private View firstLine;
	
	private RelativeLayout bgLayout;
	
	private String shareString = null;
	private String picUrl = null;
	
	private String shareName;
	private String pageName;
	private static final int THUMB_SIZE = 150;

	private QQShare mQQShare = null;
	private QzoneShare mQzoneShare = null;
	

	private LayoutInflater mInflater;
	private Activity mActivity;
	private Context mContext;
	private String stringId = null;
	private String stringValue = null;
	private ReleaseWeibo releaseWeibo;;
	
	public ShareUtil(Context context, LayoutInflater inflater, Activity acivity){
		mInflater = inflater;
		mActivity = acivity;
		mContext = context;
	}

    
	/**
	 * Does nothing when value is null, so the earlier id, kind and text stay in place. subj, audio
	 * and live all build the same text: WeChat tag + SHARE_TX1 + 《title》 + SHARE_TX2 + clap tag +
	 * AUDIO_TEXT + url + DOWNLOAD. For title "A" and url "u", that text contains "《A》" and ends
	 * with "收听节目：u" followed by DOWNLOAD. The compere text fills its name slots from temp, which
	 * is empty, so it ignores title and url. Any other value leaves shareString unchanged.
	 */
	public void setViewString(String picurl, String title, String url, String id, String value){
		if(value != null){
			stringId = id;
			stringValue = value;
			
			mContext.getResources().getString(R.string.share_text_title1);
			String temp = "";
			
			
			if(stringValue != null){
				if(stringValue.equals(COMPERE_TYPE)){
					shareString = SHARE_TX1 + temp + SHARE_COMPER1 + SHARE_TX2
							+ biaoqing2 + SHARE_COMPER2 + temp + SHARE_COMPER3 + DOWNLOAD;
					pageName = COMPERE_PAGE;
					shareName = temp;
				}else if(value.equals(SUBJ_TYPE)){
					temp = title;
					String temp1 = url;
					shareString = biaoqing1_weixin + SHARE_TX1 + TAG1 + temp + TAG2 + SHARE_TX2
							+ biaoqing2 + AUDIO_TEXT + temp1 + DOWNLOAD;
					pageName = PLAY_PAGE;
					shareName = temp;
				}else if(value.equals(AUDIO_TYPE)){
					temp = title;
					String temp1 = url;
					shareString = biaoqing1_weixin + SHARE_TX1 + TAG1 + temp + TAG2 + SHARE_TX2
							+ biaoqing2 + AUDIO_TEXT + temp1 + DOWNLOAD;
					pageName = PLAY_PAGE;
					shareName = temp;
				}else if(value.equals(LIVE_TYPE)){
					temp = title;
					String temp1 = url;
					shareString = biaoqing1_weixin + SHARE_TX1 + TAG1 + temp + TAG2 + SHARE_TX2
							+ biaoqing2 + AUDIO_TEXT + temp1 + DOWNLOAD;
					pageName = PLAY_PAGE;
					shareName = temp;
				}
			}
		}
	}
	/**
	 * 朋友圈
	 */
	public void sharepengyouquan(PlayInfoBean infoBean){
		// Sends to Moments and then logs stringId + "-2". If setViewString has not run, stringId
		// is null and Java string concatenation logs "null-2".
		weixinDo(true,infoBean);
		String strInfo = stringId + "-2";
		StatisticsDataUtil.UpdateTmpAppand(mActivity, "ab33", strInfo);
	}
	/**
	 * 微信好友
	 */
	public void shareweixinhaoyou(PlayInfoBean infoBean){
		weixinDo(false,infoBean);
		String strInfo = stringId + "-1";
		StatisticsDataUtil.UpdateTmpAppand(mActivity, "ab33", strInfo);
	}
	/**
	 * 朋友圈
	 */
	public void sharepengyouquan(String name,String sharetetx,String shareurl){
		// Sends the given text and URL as they are and does not read shareString. It still takes
		// its statistics id from stringId.
		weixinDo(true, name,sharetetx,shareurl);
		String strInfo = stringId + "-2";
		StatisticsDataUtil.UpdateTmpAppand(mActivity, "ab33", strInfo);
	}
	/**
	 * 微信好友
	 */
	public void shareweixinhaoyou(String name,String sharetetx,String shareurl){
		weixinDo(false,name,sharetetx,shareurl);
		String strInfo = stringId + "-1";
		StatisticsDataUtil.UpdateTmpAppand(mActivity, "ab33", strInfo);
	}
	
	/**
	 * 短信
	 */
	public void shareduanxin(String desc){
		sendsms(desc);
	}
	/**
	 * 二维码
	 */
	public void shareerweima(){
		ErWMFun();
	}

	/**
	 * 调用系统短信
	 */
	public void sendsms(String desc){
		// "smsto:" with no number opens the SMS composer without a recipient. desc is placed in
		// the "sms_body" extra, so it appears as the message body.
		Uri smsToUri = Uri.parse(SMS_TAG1);  
	    Intent  intent = new Intent(Intent.ACTION_SENDTO,smsToUri); 
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    intent.putExtra(SMS_TAG2, desc);  
	    mActivity.startActivity(intent);
	    
	}
	/**
	 * 调用二维码
	 */
	private void ErWMFun(){
		// Opens PicActivity and passes Config.SHARELEFT_URL under the "info" extra.
		Intent intent = new Intent(mActivity,PicActivity.class);
		intent.putExtra("info",Config.SHARELEFT_URL);
		mActivity.startActivity(intent);
	}
	
	/**
	 * 微博
	 */
	public void shareweibo(){
		// Weibo receives shareString with the Weibo-style tag in front, so the text keeps all of
		// its bracketed tags. The statistics entry is written once sendMessage returns, not inside
		// either callback.
		releaseWeibo = new ReleaseWeibo();
		releaseWeibo.sendMessage(mActivity,biaoqing1_weibo+shareString,
				new ReleaseWeibo.ReleaseBack() {
					
					@Override
					public void sendMessOver() {
						ToastUtils.showToast(mActivity,"微博分享成功!");
					}

					@Override
					public void error() {
						System.out.println("error");
					}
				});
		String strInfo = stringId + "-3";
		StatisticsDataUtil.UpdateTmpAppand(mActivity, "ab33", strInfo);
	}
	
	   /**
     * 微信，朋友圈分享
     * @param issq true表示分享到朋友圈
     */
    private void weixinDo(boolean issq,PlayInfoBean infoBean){
    	// stringValue must already be set by setViewString; if it is null, equals throws a
    	// NullPointerException. Compere shares use SHARE_TX1 as the title and pass no URL. Other
    	// kinds use infoBean if it is given, and otherwise the bean currently held by
    	// MediaDateUtil. If both are null, nothing is sent.
    	if(stringValue.equals(COMPERE_TYPE)){
    		WeiChatShare.wxShare(SHARE_TX1, shareString.replace(biaoqing2, "").replace(biaoqing1_weibo, "").replace(biaoqing1_weixin, ""), null, issq);
    	}else{
    		if(infoBean !=null){
    			WeiChatShare.wxShare(infoBean, shareString.replace(biaoqing2, "").replace(biaoqing1_weibo, "").replace(biaoqing1_weixin, ""), picUrl, issq);
    		}else if(MediaDateUtil.getDate().getInfoBean() !=null){
    			WeiChatShare.wxShare(MediaDateUtil.getDate().getInfoBean(), shareString.replace(biaoqing2, "").replace(biaoqing1_weibo, "").replace(biaoqing1_weixin, ""), picUrl, issq);
    		}
    	}
    }
    
    /**
     * Passes the caller's title, text and URL straight to WeChat.
     */
    private void weixinDo(boolean issq,String title,String sharetetx,String shareurl){
    	WeiChatShare.wxShare(title, sharetetx, shareurl, issq);
    }

}
