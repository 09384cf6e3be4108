/*
 * Shows a translucent share panel for the text passed in the launching intent's "info" extra, and
 * sends it by QR-code screen, WeChat timeline, WeChat chat, SMS or QQ. Each target has an icon and
 * a label, and both call the same handler. Every handler starts its share and then finishes the
 * activity, so the panel closes after one choice; tapping the background closes it without
 * sharing. The contentInfo field holds the text that becomes the title, summary or SMS body, while
 * links and pictures come from Config.
 */
package com.mirono.vooleradio.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.mirono.hlyd.R;
import com.mirono.hlyd.wxapi.CheckWXisSupport;
import com.mirono.hlyd.wxapi.WXConfig;
import com.mirono.vooleradio.config.Config;
import com.mirono.vooleradio.tencent.api.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ShareLeftActivity extends Activity {
	private RelativeLayout bgLayout;
	private TextView share_ewm;// 二维码

	private TextView pengYouQuan;// 用来获得点击按钮对象

	private TextView weiXinHaoYou;// 微信好友

	private TextView dunXin;

	private TextView qq;

	private static final String SMS_TAG1 = "smsto:";
	private static final String SMS_TAG2 = "sms_body";
	private String contentInfo = "";
	/**
	 * Alpha on the 0–255 scale, so 120 leaves the panel background about 47% opaque.
	 */
	public static final int ALPHA_INT = 120;// 背景透明度
	private String strType = "";
	private QQShare mQQShare = null;
	private QzoneShare mQzoneShare = null;
	public Tencent mTencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaa_activityshare);
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, which replaces the "" default; the
		// null then flows into every share as title or body.
		this.contentInfo = intent.getStringExtra("info");
		this.strType = intent.getStringExtra("type");
		initView();
	}

	/**
	 * 设置当前界面所有颜色
	 */

	public void setAllBackgroudAlpha(View layout) {
		Drawable drawable = layout.getBackground();
		// 当前界面一开始就是颜色穿透显示
		// 0~255
		drawable.setAlpha(ShareLeftActivity.ALPHA_INT);
		layout.setBackgroundDrawable(drawable);
	}

	private void initView() {
		bgLayout = (RelativeLayout) findViewById(R.id.share_bg);
		// Tapping the translucent area around the buttons dismisses the panel without sharing.
		bgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setAllBackgroudAlpha(bgLayout);

		pengYouQuan = (TextView) findViewById(R.id.share_pengyouquan);

		weiXinHaoYou = (TextView) findViewById(R.id.share_weixinhaoyou);

		share_ewm = (TextView) findViewById(R.id.share_ewm);

		dunXin = (TextView) findViewById(R.id.share_duanxin);

		qq = (TextView) findViewById(R.id.share_qq);

		// 显示二维码图片
		ImageView ewm_pic = (ImageView) findViewById(R.id.ewm_pic);
		// The icon and its label share one handler, so either tap starts the same share; the same
		// pairing repeats for every target below.
		ewm_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ErWMFun();
			}
		});
		share_ewm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ErWMFun();
			}
		});

		// 显示朋友圈图片
		pengYouQuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PengyouFun();
			}
		});
		ImageView pengyouquan_pic = (ImageView) findViewById(R.id.pengyouquan_pic);
		pengyouquan_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PengyouFun();
			}
		});

		// 微信好友
		ImageView weixinhaoyou_pic = (ImageView) findViewById(R.id.weixinhaoyou_pic);
		weixinhaoyou_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WeiXinFun();
			}
		});
		weiXinHaoYou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WeiXinFun();
			}
		});

		// 显示短信图片
		ImageView duanxin_pic = (ImageView) findViewById(R.id.duanxin_pic);
		duanxin_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DunxinFun();
			}
		});
		dunXin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DunxinFun();
			}
		});
		// 显示QQ图片
		ImageView qq_pic = (ImageView) findViewById(R.id.qq_pic);
		qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				qqShare();
			}
		});
		qq_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				qqShare();
			}
		});

	}

	/**
	 * Creates a new Tencent instance from the APPID property on every tap, builds the QQ bundle
	 * with contentInfo as both title and summary, and points the link and image at the fixed
	 * Config values.
	 */
	private void qqShare() {
		String mAppid = Util.getConfig().getProperty("APPID");
		mTencent = Tencent.createInstance(mAppid, this);
		mQQShare = new QQShare(this, mTencent.getQQToken());
		String stext = this.contentInfo;
		String urltext = Config.SHARELEFT_URL;
		String pictext = Config.SHARELEFT_PIC;
		int shareType = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;
		final Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, stext);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, stext);
		if (shareType != 6) {
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, urltext);
		}
		// QQ expects a list of image URLs, so the single configured picture is wrapped in a
		// one-element list.
		ArrayList<String> imageUrls = new ArrayList<String>();

		imageUrls.add(pictext);
		params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
		doShareToQQ(params);
		// The activity finishes right after the share thread starts; that thread still holds this
		// activity as the share's host.
		finish();
	}

	private void doShareToQQ(final Bundle params) {
		final Activity activity = this;
		// shareToQQ runs on a new thread; its callbacks only print the response or error message,
		// so the result never reaches the UI.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mQQShare.shareToQQ(activity, params, new IUiListener() {
					@Override
					public void onCancel() {
					}

					@Override
					public void onComplete(Object response) {
						System.out.println(response.toString());
					}

					@Override
					public void onError(UiError e) {
						System.out.println(e.errorMessage);
					}
				});
			}
		}).start();
	}

	private void doShareToQzone(final Bundle params) {
		final Activity activity = this;
		new Thread(new Runnable() {
			@Override
			public void run() {
				mQzoneShare.shareToQzone(activity, params, new IUiListener() {
					@Override
					public void onCancel() {
					}

					@Override
					public void onError(UiError e) {
						System.out.println(e.errorMessage);
					}

					@Override
					public void onComplete(Object response) {
						System.out.println(response.toString());
					}
				});
			}
		}).start();
	}

	/**
	 * 二维码
	 */
	private void ErWMFun() {

		// Sends the fixed share link, not contentInfo, to PicActivity under the same "info" key
		// this activity reads, then closes the panel.
		Intent in = new Intent(this, PicActivity.class);
		in.putExtra("info", Config.SHARELEFT_URL);
		startActivity(in);
		finish();
	}

	/**
	 * 朋友圈
	 */
	private void PengyouFun() {
		// The button is disabled and re-enabled within this one UI-thread call; true selects the
		// WeChat timeline scene.
		pengYouQuan.setClickable(false);

		weixinDo(true);
		pengYouQuan.setClickable(true);
		finish();
	}

	/**
	 * 微信好友圈
	 */
	private void WeiXinFun() {
		weiXinHaoYou.setClickable(false);
		// false selects a one-to-one WeChat chat instead of the timeline.
		weixinDo(false);
		weiXinHaoYou.setClickable(true);
		finish();
	}

	private void DunxinFun() {
		dunXin.setClickable(false);
		sendsms(contentInfo);
		dunXin.setClickable(true);
		finish();
	}

	public void sendsms(String content) {
		// "smsto:" has no number, so the SMS app opens with the body filled in and the user
		// chooses the recipient.
		Uri uri = Uri.parse(SMS_TAG1);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(SMS_TAG2, content);
		startActivity(intent);
	}

	private void weixinDo(boolean toPYQ) {
		wxShare(toPYQ);
	}

	public void wxShare(boolean toPYQ) {
		// Registers the shared WXConfig.api on first use; if CheckWXisSupport reports no support,
		// nothing is sent and no message is shown here.
		if (WXConfig.api == null) {
			WXConfig.regToWx(getApplicationContext());
		}

		if (CheckWXisSupport.getIsSupport(WXConfig.api,
				getApplicationContext())) {
			shareHtml(toPYQ);
		}
	}

	/**
	 * Builds a webpage message that links to SHARELEFT_URL, uses contentInfo as both title and
	 * description, and uses the launcher icon as its thumbnail.
	 */
	private void shareHtml(boolean toPYQ) {
		WXWebpageObject webpage = new WXWebpageObject();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		Context con = getApplicationContext();
		String textTitle = this.contentInfo;
		String text = textTitle;

		webpage.webpageUrl = Config.SHARELEFT_URL;
		Bitmap thumb = BitmapFactory.decodeResource(con.getResources(),
				R.drawable.ic_launcher);
		// true recycles the decoded icon once it is compressed, so thumb must not be used after
		// this line.
		msg.thumbData = bmpToByteArray(thumb, true);
		msg.title = text;
		msg.description = text;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is "text" followed by the current milliseconds, e.g. "text123456", so
		// each request gets its own id.
		req.transaction = buildTransaction("text");
		req.message = msg;
		if (toPYQ) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		WXConfig.api.sendReq(req);
	}

	/**
	 * Decodes a file path with RGB_565 (2 bytes per pixel instead of 4); returns null if opening
	 * or decoding fails, and decodeStream can itself return null.
	 */
	public Bitmap getLoacalBitmap(String url) {
		System.out.println("aaurl:" + url);

		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis, null, options);

			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String buildTransaction(String type) {
		// With a null type the id is only the millisecond count.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 将bitmap转化成bytearray
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		// PNG is lossless, so the quality value 100 does not shrink the output; when needRecycle
		// is true the bitmap is recycled after compression and is unusable afterwards.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
