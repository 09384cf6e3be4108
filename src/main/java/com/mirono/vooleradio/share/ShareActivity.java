/*
 * Shows a share screen for a piece of audio content, a live station, a presenter or the app
 * itself, and sends one prepared message through the channel the user taps. One of the static
 * launchers starts it, putting a type tag and content details into the Intent extras. onCreate
 * wires the close button and the four share buttons, then builds shareString from those extras.
 * Each share button sends that text, records a statistics entry under "ab33" with the content id
 * plus a channel suffix, and closes the screen. The click handlers read stringValue, shareString,
 * picUrl and stringId, which only initViewString sets.
 */
package com.mirono.vooleradio.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.media.MediaDateUtil;
import com.mirono.vooleradio.media.playInfoBean.PlayInfoBean;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.ToastUtils;
import com.mirono.vooleradio.weibo.ReleaseWeibo;

/**
 * 分享界面
 */
public class ShareActivity extends BaseActivity {
	/**
	 * Extra keys: START_KEY carries the type tag that initViewString compares with the *_TYPE
	 * constants, and ID_KEY carries the id used in statistics entries.
	 */
	private static final String START_KEY = "startKey";
	private static final String ID_KEY = "startID";

	/**
	 * Type tags; the launchers write the same literals directly, so renaming one here must be
	 * matched in its launcher or initViewString will build no message.
	 */
	private static final String PROGRAM_TYPE = "program";
	private static final String LIVE_TYPE = "live";
	private static final String AUDIO_TYPE = "audio";
	private static final String SUBJ_TYPE = "subj";
	private static final String COMPERE_TYPE = "compere";

	private static final String PIC_URL = "urlKey";
	private static final String PLAY_NAME = "playName";
	private static final String PLAY_URL = "playUrl";
	private static final String COMPERE_NAME = "compereName";

	private static final String TAG1 = "《";
	private static final String TAG2 = "》";

	private static final String SHARE_COMPER1 = "的节目!";
	private static final String SHARE_COMPER2 = "大家一起来关注";
	private static final String SHARE_COMPER3 = "吧：http://主持人wap页地址";

	private static final String LIVE_TEXT = "收听电台：";
	private static final String AUDIO_TEXT = "收听节目：";
	private static final String DOWNLOAD = "下载地址：http://www.fmshare.example";

	private static final String PLAY_PAGE = "playPage";
	private static final String COMPERE_PAGE = "comperePage";

	private static final String SHARE_TX1 = "赞！我正在用尚听FM收听";
	private static final String SHARE_TX2 = "你们也来听听，说的真是太好了！！";

	private View firstLine;

	private String stringId = null;
	private String stringValue = null;
	private String shareString = null;
	private String picUrl = null;

	private String pageName;
	private String shareName;

	private TextView titleText;
	private TextView close_tx;

	private TextView smTitle;
	private TextView weiBo ;
	private TextView weiXinHaoYou;
	private TextView pengYouQuan ;
	private TextView dunXin;

	private ReleaseWeibo releaseWeibo; //发布微博使用的demo
	private RelativeLayout bgLayout;

	/**
	 * Emoticon markers inside shareString. The weixin and SMS paths strip all three markers. The
	 * weibo path prepends biaoqing1_weibo and keeps any markers already in the text.
	 */
	private static final String biaoqing1_weixin = "[强]";
	private static final String biaoqing1_weibo = "[good]";
	private static final String biaoqing2 = "[鼓掌]";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views, and initView must run before
		// initViewString because goneTopView uses smTitle and firstLine.
		setContentView(R.layout.new_share_activity_layout);
		initView();
		initViewString();
	}

	private void closefinish() {
		finish();

	}

	/**
	 * 初始化view
	 */
	private void initView() {
		bgLayout = (RelativeLayout) findViewById(R.id.share_bg);
		titleText = (TextView) findViewById(R.id.title_tx);
		close_tx = (TextView) findViewById(R.id.close_tx);
		smTitle = (TextView) findViewById(R.id.smtitle);

		firstLine = findViewById(R.id.line1);

		setAllBackgroudAlpha(bgLayout);

		pengYouQuan = (TextView) findViewById(R.id.share_pengyouquan);
		weiXinHaoYou = (TextView) findViewById(R.id.share_weixinhaoyou);
		weiBo = (TextView) findViewById(R.id.share_xinlangweibo);
		dunXin = (TextView) findViewById(R.id.share_duanxin);

		close_tx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closefinish();
			}
		});

		pengYouQuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button is disabled during the share and re-enabled afterwards; weixinDo and
				// the statistics call run within this click, so re-enabling happens just before
				// the screen finishes.
				pengYouQuan.setClickable(false);
				weixinDo(true);

				// Statistics entry is the id plus a channel suffix: -1 for weiXinHaoYou, -2 for
				// pengYouQuan, -3 for weiBo, -4 for dunXin. For example, id "42" gives "42-2". The
				// compere and program launchers put no id, so String.valueOf turns the null into
				// "null-2".
				String strInfo = new StringBuilder(String.valueOf(stringId))
						.append("-2").toString();
				StatisticsDataUtil.UpdateTmpAppand(ShareActivity.this, "ab33", strInfo);

				pengYouQuan.setClickable(true);
				closefinish();
			}
		});

		weiXinHaoYou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				weiXinHaoYou.setClickable(false);
				weixinDo(false);

				String strInfo = new StringBuilder(String.valueOf(stringId))
						.append("-1").toString();
				StatisticsDataUtil.UpdateTmpAppand(ShareActivity.this, "ab33", strInfo);

				weiXinHaoYou.setClickable(true);

				closefinish();
			}
		});

		weiBo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				weiBo.setClickable(false);
				// The weibo send reports back through a callback, so the button stays disabled
				// until sendMessOver, error or onActivityResult re-enables it. Only success closes
				// the screen; on error the user can retry. The statistics entry below is recorded
				// at tap time, whatever the outcome.
				releaseWeibo = new ReleaseWeibo();
				releaseWeibo.sendMessage(ShareActivity.this, biaoqing1_weibo
						+ shareString, new ReleaseWeibo.ReleaseBack() {

					@Override
					public void sendMessOver() {
						ToastUtils.showToast(getApplicationContext(),
								"微博分享成功!");
						closefinish();
						weiBo.setClickable(true);
					}

					@Override
					public void error() {
						System.out.println("error");
						weiBo.setClickable(true);
					}
				});
				String strInfo = new StringBuilder(String.valueOf(stringId))
						.append("-3").toString();
				StatisticsDataUtil.UpdateTmpAppand(ShareActivity.this, "ab33", strInfo);
			}
		});

		dunXin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dunXin.setClickable(false);
				// SMS gets the message with all three emoticon markers removed.
				MmsShare.sendsms(shareString.replace(biaoqing2, "")
						.replace(biaoqing1_weibo, "")
						.replace(biaoqing1_weixin, ""));
				String strInfo = new StringBuilder(String.valueOf(stringId))
						.append("-4").toString();
				StatisticsDataUtil.UpdateTmpAppand(ShareActivity.this, "ab33", strInfo);
				dunXin.setClickable(true);
				closefinish();
			}
		});

	}

	/**
	 * 调用微信的demo
	 * 
	 * @param frdorpyq
	 */
	private void weixinDo(boolean frdorpyq) {
		// A presenter share passes the fixed SHARE_TX1 as its title. Other types pass the current
		// PlayInfoBean from MediaDateUtil together with picUrl. If no bean is present nothing is
		// sent, yet the click handler still records statistics and closes. frdorpyq is true from
		// pengYouQuan and false from weiXinHaoYou.
		if (stringValue.equals(COMPERE_TYPE)) {
			WeiChatShare.wxShare(SHARE_TX1,
					shareString.replace(biaoqing2, "").replace(biaoqing1_weibo,
							"").replace(biaoqing1_weixin, ""), frdorpyq);
		} else {
			if (MediaDateUtil.getDate().getInfoBean() != null) {
				PlayInfoBean bean = MediaDateUtil.getDate().getInfoBean();
				WeiChatShare.wxShare(
						bean,
						shareString.replace(biaoqing2, "").replace(
								biaoqing1_weibo, "").replace(biaoqing1_weixin,
								""), picUrl, frdorpyq);
			}
		}
	}

	/**
	 * 绑定传参的数据 数据有：type,id,name，URL，主持人分享的数据]
	 */
	private void initViewString() {
		Intent tempIntent = getIntent();

		if (tempIntent != null) {
			// stringId stays null for the compere and program launchers, which put no id.
			stringId = tempIntent.getStringExtra(ID_KEY);
			stringValue = tempIntent.getStringExtra(START_KEY);

			getResources().getString(R.string.share_text_title1);
			// The subtitle and first divider are hidden for every type.
			goneTopView();

			if (stringValue != null) {
				if (stringValue.equals(COMPERE_TYPE)) {
					// 主持人
					String temp = tempIntent.getStringExtra(COMPERE_NAME);
					// The presenter name appears twice. For name "A" the text is SHARE_TX1 + "A" +
					// SHARE_COMPER1 + SHARE_TX2 + "[鼓掌]" + SHARE_COMPER2 + "A" + SHARE_COMPER3 +
					// DOWNLOAD, with no leading emoticon.
					shareString = SHARE_TX1  + temp + SHARE_COMPER1
							+ SHARE_TX2 + biaoqing2 + SHARE_COMPER2 + temp
							+ SHARE_COMPER3 + DOWNLOAD;
					pageName = COMPERE_PAGE;
					shareName = temp;
				} else if (stringValue.equals(SUBJ_TYPE)) {
					// 专题中的节目
					String temp1 = tempIntent.getStringExtra(PLAY_NAME);
					String temp2 = tempIntent.getStringExtra(PLAY_URL);
					picUrl = tempIntent.getStringExtra(PIC_URL);

					// The subj, audio and live branches build the same text, all using AUDIO_TEXT.
					// For name "X" and url "U" the text is "[强]" + SHARE_TX1 + "《X》" + SHARE_TX2 +
					// "[鼓掌]" + AUDIO_TEXT + "U" + DOWNLOAD.
					shareString = biaoqing1_weixin + SHARE_TX1 + TAG1 
                            + temp1 + TAG2 + SHARE_TX2 + biaoqing2
							+ AUDIO_TEXT + temp2 + DOWNLOAD;
					pageName = PLAY_PAGE;
					shareName = temp1;
				} else if (stringValue.equals(AUDIO_TYPE)) {
					// 点播

					String temp1 = tempIntent.getStringExtra(PLAY_NAME);
					String temp2 = tempIntent.getStringExtra(PLAY_URL);
					picUrl = tempIntent.getStringExtra(PIC_URL);

					shareString = biaoqing1_weixin 
							+ SHARE_TX1 + TAG1 + temp1 + TAG2
							+ SHARE_TX2 + biaoqing2 + AUDIO_TEXT + temp2
							+ DOWNLOAD;
					pageName = PLAY_PAGE;
					shareName = temp1;
				} else if (stringValue.equals(LIVE_TYPE)) {
					// 直播

					String temp1 = tempIntent.getStringExtra(PLAY_NAME);
					String temp2 = tempIntent.getStringExtra(PLAY_URL);
					picUrl = tempIntent.getStringExtra(PIC_URL);

					shareString = biaoqing1_weixin  
							+ SHARE_TX1 + TAG1 + temp1 + TAG2
							+ SHARE_TX2 + biaoqing2 + AUDIO_TEXT + temp2
							+ DOWNLOAD;
					pageName = PLAY_PAGE;
					shareName = temp1;
				} else if (stringValue.equals(PROGRAM_TYPE)) {
					// 节目
					shareString = SHARE_TX1 + SHARE_TX2 + biaoqing2 + DOWNLOAD;
				}

			} else {
				// Without a type tag the screen logs and finishes. finish() does not return early
				// from onCreate, so the rest of onCreate still completes.
				Log.e("ShareActivity", "ShareActivity start error");
				closefinish();
			}

		}

	}

	/**
	 * 回调函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to ReleaseWeibo only after a weibo share has created it. In that
		// case all four buttons are re-enabled, covering a share that is still disabled when the
		// flow returns here.
		if (releaseWeibo != null) {
			releaseWeibo.resultDo(requestCode, resultCode, data);
			pengYouQuan.setClickable(true);
			weiXinHaoYou.setClickable(true);
			weiBo.setClickable(true);
			dunXin.setClickable(true);
		}
	}

	/**
	 * 设置头部信息
	 * 
	 * @param title
	 * @param stitle
	 */
	private void setTopView(String title, String stitle) {
		titleText.setText(title);
		smTitle.setText(stitle);
	}

	/**
	 * 设置头部内容可见
	 */
	private void showTopView() {
		smTitle.setVisibility(View.VISIBLE);
		firstLine.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置头部内容不可见
	 */
	private void goneTopView() {
		smTitle.setVisibility(View.GONE);
		firstLine.setVisibility(View.GONE);

	}

	/**
	 * 打开分享界面
	 * 
	 * @param activity
	 */
	public static void startShareViewFromSubj(Activity activity,
			String picUrl, String name, String url, String id) {
		// Each launcher puts START_KEY plus the extras its branch in initViewString reads. subj,
		// audio and live each send a picture url, play url, name and id.
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtra(START_KEY, "subj");
		intent.putExtra(PIC_URL, picUrl);
		intent.putExtra(PLAY_URL, url);
		intent.putExtra(PLAY_NAME, name);
		intent.putExtra(ID_KEY, id);
		startIntent(activity, intent);
	}

	public static void startShareViewFromAudio(Activity activity,
			String picUrl, String name, String url, String id) {
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtra(START_KEY, "audio");
		intent.putExtra(PIC_URL, picUrl);
		intent.putExtra(PLAY_URL, url);
		intent.putExtra(PLAY_NAME, name);
		intent.putExtra(ID_KEY, id);
		startIntent(activity, intent);
	}

	public static void startShareViewFromLive(Activity activity,
			String picUrl, String name, String url, String id) {
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtra(START_KEY, "live");
		intent.putExtra(PIC_URL, picUrl);
		intent.putExtra(PLAY_URL, url);
		intent.putExtra(PLAY_NAME, name);
		intent.putExtra(ID_KEY, id);
		startIntent(activity, intent);
	}

	public static void startShareViewFromCompere(Activity activity,
			String compereName) {
		// The presenter launcher sends only the name, so the statistics id becomes "null".
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtra(START_KEY, "compere");
		intent.putExtra(COMPERE_NAME, compereName);
		startIntent(activity, intent);
	}

	public static void startShareViewFromProgram(Activity activity) {
		// The program launcher sends only the type tag.
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtra(START_KEY, "program");
		startIntent(activity, intent);
	}

	/**
	 * Every launcher starts the screen through this one call, with no request code, so results do
	 * not come back to the caller.
	 */
	private static void startIntent(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}

}
