/*
 * Static helpers that send WeChat share requests, using the application context of the activity on
 * top of ActivityStack. Two wxShare overloads share a web link, the first always htmlUrl and the
 * second a given URL that falls back to htmlUrl when null or empty. The third shares a
 * PlayInfoBean as a music message whose page link is the player page with audio, name, image and
 * live-flag query parameters. Each one registers WXConfig.api when it is still null and sends only
 * after CheckWXisSupport approves; toPYQ picks the timeline rather than a chat.
 */
package com.mirono.vooleradio.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.mirono.hlyd.R;
import com.mirono.hlyd.wxapi.CheckWXisSupport;
import com.mirono.hlyd.wxapi.WXConfig;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.media.playInfoBean.PlayInfoBean;
import com.mirono.vooleradio.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 微信分享
 */
public class WeiChatShare {
	// 分享网页版本
	private static String htmlUrl = "http://www.audio-portal.example";
	// 分享歌曲的地址
	private static String fenxiangUrl = "http://www.audio-portal.example/wap/player_html/audioPlay.jsp?";
	/**
	 * Query-string pieces joined in sharePlay as audioUrl=…&audioName=…&imgPath=…&isAlive=….
	 */
	private static String tag1 = "audioUrl=";
	private static String tag2 = "&audioName=";
	private static String tag3 = "&imgPath=";
	private static String tag4 = "&isAlive=";
	/**
	 * Thumbnail used by both the webpage and the music shares.
	 */
	private static int picRes = R.drawable.stlogin;

	public static void wxShare(String textTitle, String text, boolean toPYQ) {
		// Requires at least one activity on ActivityStack, since its application context is used
		// for registration and the support check.
		Context con = ActivityStack.getInstance().theLastActivity()
				.getApplicationContext();
		if (WXConfig.api == null) {
			WXConfig.regToWx(con);
		}

		if (CheckWXisSupport.getIsSupport(WXConfig.api, con)) {
			shareHtml(textTitle, text, htmlUrl, toPYQ);
		}
	}

	public static void wxShare(String textTitle, String text, String shareurl,
			boolean toPYQ) {
		Context con = ActivityStack.getInstance().theLastActivity()
				.getApplicationContext();
		if (WXConfig.api == null) {
			WXConfig.regToWx(con);
		}
		// The null check must come before equals, which would throw on null; both null and "" fall
		// back to htmlUrl.
		if (shareurl == null) {
			shareurl = htmlUrl;
		}

		if (shareurl.equals("")) {
			shareurl = htmlUrl;
		}

		if (CheckWXisSupport.getIsSupport(WXConfig.api, con)) {
			shareHtml(textTitle, text, shareurl, toPYQ);
		}
	}

	public static void wxShare(PlayInfoBean bean, String description,
			String pathIMG, boolean toPYQ) {
		Context con = ActivityStack.getInstance().theLastActivity()
				.getApplicationContext();
		if (WXConfig.api == null) {
			WXConfig.regToWx(con);
		}
		if (CheckWXisSupport.getIsSupport(WXConfig.api, con)) {
			// 0 表示音频；1 表示其他
			int temp = 1;
			// getPlayType must not be null here; "audio" gives 0 and any other type gives 1, and
			// this value becomes isAlive in the shared link.
			if (bean.getPlayType().equals("audio")) {
				temp = 0;
			}
			// Beyond CheckWXisSupport, tells the user with a toast whether WeChat is missing or
			// too old before sending.
			boolean isWXAppInstalled = WXConfig.api.isWXAppInstalled();
			boolean isWXAppSupportAPI = WXConfig.api.isWXAppSupportAPI();

			if (!isWXAppInstalled) {
				ToastUtils.showToast(con, "请安装微信!");
			} else if (!isWXAppSupportAPI) {
				ToastUtils.showToast(con, "您当前的版本不支持微信分享!");
			} else {

				sharePlay(bean.getPlayUrl(), bean.getPlayName(), description,
						pathIMG, temp, toPYQ);
			}

		}
	}

	private static void shareHtml(String textTitle, String text, String url,
			boolean toPYQ) {

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);

		msg.title = textTitle;
		msg.description = text;
		Context con = ActivityStack.getInstance().theLastActivity()
				.getApplicationContext();
		Bitmap btp = BitmapFactory.decodeResource(con.getResources(), picRes);
		// This Util is the WeChat SDK's platformtools helper; true recycles btp after conversion.
		msg.thumbData = Util.bmpToByteArray(btp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;

		if (toPYQ) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		WXConfig.api.sendReq(req);
	}

	// 不同的字符编码处理
	private static String toGbkFunction(String str) {
		// Returns "" if GBK is unsupported; otherwise spaces become "+" and non-ASCII characters
		// become percent-escaped GBK bytes, e.g. "x y" → "x+y".
		String newStr = "";
		try {
			newStr = URLEncoder.encode(str, "gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return newStr;
	}

	/**
	 * @param toPYQ
	 *            true朋友圈 false 好友圈
	 */
	private static void sharePlay(String shareUrl, String textTitle,
			String text, String pathIMG, int islive, boolean toPYQ) {
		WXMusicObject music = new WXMusicObject();

		// Only the title is encoded; shareUrl and pathIMG go in as given. Example: "a.mp3", "x y",
		// "p.jpg", 0 → fenxiangUrl + "audioUrl=a.mp3&audioName=x+y&imgPath=p.jpg&isAlive=0".
		music.musicUrl = fenxiangUrl + tag1 + shareUrl + tag2
				+ toGbkFunction(textTitle)+tag3+pathIMG+tag4+islive;
		// The page link above is what opens when the share is tapped, while musicDataUrl carries
		// the raw stream URL.
		music.musicDataUrl = shareUrl;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = music;
		msg.title = textTitle;
		msg.description = text;


		Context con = ActivityStack.getInstance().theLastActivity()
				.getApplicationContext();
		Bitmap btp = BitmapFactory.decodeResource(con.getResources(), picRes);

		msg.thumbData = Util.bmpToByteArray(btp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The "music" prefix plus milliseconds keeps each request's transaction id distinct.
		req.transaction = buildTransaction("music");
		req.message = msg;

		if (toPYQ) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		System.out.println("st:urlmusicUrl:" + music.musicUrl);
		System.out.println("st:urltitle:" + textTitle);
		System.out.println("st:urldes:" + text);
		
		WXConfig.api.sendReq(req);
	}

	private static String buildTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
