/*
 * Runs the player screen. It turns the application's current media item into the list bean: one
 * entry, and for a live item one more entry for each tab not already listed. Its buttons drive a
 * ControlMediaService and the shared MediaDateUtil state, and overlay panels in the infolist
 * layout show playlists, schedules, sharing, alarms and web ads. Each lifecycle callback posts to
 * a Handler that runs getData, view setup, service binding and PaneUpdate in a fixed order,
 * because later steps read the views and the list that earlier steps fill. Two self-repeating
 * Handler loops run beside this: one refreshes titles, cover and the rotating ad caption every
 * three seconds, the other moves the live schedule progress every ten seconds.
 */
package com.mirono.vooleradio.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirono.download2.DownloadListener;
import com.mirono.download2.DownloadTask;
import com.mirono.download2.DownloadTaskManager;
import com.mirono.download2.DownloadTaskManager.CheckInterface;
import com.mirono.hlyd.R;
import com.mirono.vooleradio.collect.CollectModule;
import com.mirono.vooleradio.config.Config;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.media.ControlMediaService;
import com.mirono.vooleradio.media.MediaDateUtil;
import com.mirono.vooleradio.media.PlayApp;
import com.mirono.vooleradio.media.interfac.AutoNextDo;
import com.mirono.vooleradio.media.playInfoBean.PlayInfoBean;
import com.mirono.vooleradio.mediaui.PlayOnTouch;
import com.mirono.vooleradio.mediaui.bean.LocalMediaBean;
import com.mirono.vooleradio.mediaui.bean.MediaBean;
import com.mirono.vooleradio.mediaui.fordownload.DisposeClass;
import com.mirono.vooleradio.mediaui.function.FirstPlayShow;
import com.mirono.vooleradio.mediaui.function.SaveBgPicInDate;
import com.mirono.vooleradio.pane.alarm.AlarmModel;
import com.mirono.vooleradio.pane.alarm.MyAlarmData;
import com.mirono.vooleradio.pane.bean.ContentBean;
import com.mirono.vooleradio.pane.bean.GuangGaoResultBean;
import com.mirono.vooleradio.pane.bean.MVBDataBean;
import com.mirono.vooleradio.pane.kankan.wheel.widget.WheelView;
import com.mirono.vooleradio.pane.kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import com.mirono.vooleradio.pane.util.DlgFun;
import com.mirono.vooleradio.pane.util.UtilDlg;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.user.DownSiteModule;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.PicTool;
import com.mirono.vooleradio.util.PicTool.PhotoError;
import com.mirono.vooleradio.util.SetTextUtil;
import com.mirono.vooleradio.util.ShareUtil;
import com.mirono.vooleradio.util.ToastUtils;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * The Handlers below are inner classes tied to this activity and its main looper; onDestroy clears
 * only the title and time loops.
 */
@SuppressLint("HandlerLeak")
public class PlayActivity extends BaseActivity {
	/**
	 * Carries the weekday wheel and the hour and minute at the moment the picker was built;
	 * callAlarmFun stores one as the OK button's tag and callAlarm reads the wheel back from it.
	 */
	class WheelInfo {
		public WheelView workW, musicW;
		public int iHour, iMin;
	}

	/**
	 * Hour and minute shown in the centre of the alarm picker. The wrap helpers keep them within 0
	 * to 23 and 0 to 59, and callAlarm reads these fields at the moment OK is tapped.
	 */
	public int m_AlarmHour = 0;
	public int m_AlarmMin = 0;
	/**
	 * Static, so these four labels point at the views of whichever instance last ran initPane;
	 * each gets the same click action as its bt1 to bt4 twin.
	 */
	public static TextView playtxt1 = null;
	public static TextView playtxt2 = null;
	public static TextView playtxt3 = null;
	public static TextView playtxt4 = null;

	/**
	 * Also passed as the request tag on every HttpLoad call made here.
	 */
	public static final String TAG = "PlayActivityA";
	private ImageView bg_guanggao, playheadpic, allBg, bt1, bt2, bt3, bt4;
	private TextView playTime, totalTime, tv_name = null, bottom_title = null,
			head_title = null;
	private ImageView playBt, nextPlay, prePlay, btPlay1, btPlay5;
	private SeekBar seekBar;
	private RelativeLayout body;
	private FrameLayout firstLayout;
	/**
	 * Replaced by a new instance on every takeObjectInContorl call; the click handlers use
	 * whichever instance is current.
	 */
	private ControlMediaService service;
	public static String UIPATH = Environment.getExternalStorageDirectory()
			+ "/radio/";
	/**
	 * Last cover URL, head text and title shown; setTitleText compares against these so it touches
	 * the views only when a value changes.
	 */
	private String strPanePic = "", strName = "", strTitle = "";
	/**
	 * The chosen background always lives at saveBgDir + BgBmpName; initPane loads it when the file
	 * exists and onActivityResult writes or reloads it.
	 */
	public static final String saveBgDir = Environment
			.getExternalStorageDirectory().getPath() + "/mironoDownload/bg/";
	public static final String BgBmpName = "newbg.jpg";
	/**
	 * Entries the screen can switch between. getData rebuilds entry 0 from PlayApp each time it
	 * runs with an item present. For live items, later entries are channel tabs whose
	 * MediaViewBean stays null until updatelivewheel fetches it.
	 */
	private List<MediaBean> bean;
	/**
	 * Position in bean of the entry on screen. Prev and next wrap it at both ends, and handlers
	 * read bean.get(IndexBean) without a range check.
	 */
	private int IndexBean = 0;
	/**
	 * Backing lists for the alarm wheels; callAlarmFun clears and refills them instead of
	 * allocating new ones.
	 */
	private List<String> workList = null, musicList = null;

	/**
	 * Hides the splash image bg_guanggao when its delayed message arrives.
	 */
	private ImageHandler imagehandler = new ImageHandler();
	/**
	 * Index of the ad caption in bottom_title. GuangGao advances it on each title tick, and
	 * RunWebguanggao opens the ad at this index.
	 */
	public int iGuangGaoIndex = 0;


	/**
	 * Opens another page for a jump target. The extra string joins name, id and a fixed tag with
	 * ::, so name A and id 7 give A::7::SZT. If c is not a FragmentActivity, the cast throws and
	 * the error is only logged.
	 */
	public void CallFun(Jump jump, String id, String name, Context c) {
		try {
		StartNewPage.onNewIntent(jump, (FragmentActivity)c
				, name
				+ "::" + id
				+ "::" + "SZT");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the infolist overlay with a web panel for the current ad. The caption is taken from
	 * the ad list at iGuangGaoIndex; the ad URL is then requested through HttpLoad, and the info
	 * string of the parsed reply is loaded into the WebView.
	 */
	private void RunWebguanggao() {
		try {
			// infolist is the one overlay shared by every panel here, so building this panel
			// discards whatever panel was showing.
			final RelativeLayout relat = (RelativeLayout) findViewById(R.id.infolist);
		    relat.removeAllViews();
			View loadview = getLayoutInflater()
					.inflate(R.layout.aaa_webpane, null);

			TextView title1 = (TextView) loadview.findViewById(R.id.text1);
			title1.setText(bean.get(IndexBean).getMediaViewBean().getAdList().get(iGuangGaoIndex).getName());
			
			RelativeLayout yuyuecloselayout = (RelativeLayout) loadview
					.findViewById(R.id.yuyuecloselayout);
			// Both close controls only hide the overlay; the panel stays attached until the next
			// panel clears it.
			yuyuecloselayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					relat.setVisibility(View.GONE);
				}
			});

			RelativeLayout backlayout = (RelativeLayout) loadview
					.findViewById(R.id.backlayout);
			backlayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					relat.setVisibility(View.GONE);
				}
			});

			final WebView web = (WebView) loadview.findViewById(R.id.webView);
			WebSettings webSettings = web.getSettings();
			webSettings.setBuiltInZoomControls(true);
			// JavaScript is enabled so pages can run scripts and raise alerts, which the chrome
			// client below shows as dialogs.
			webSettings.setJavaScriptEnabled(true);

			web.setWebViewClient(new WebViewClient() {
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// A load error hides the WebView. onPageFinished shows it again only when
					// ConnectivityManager reports an available active network.
					web.setVisibility(View.GONE);
					super.onReceivedError(view, errorCode, description,
							failingUrl);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					try {
						ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
						if (cwjManager != null) {
							NetworkInfo info = cwjManager
									.getActiveNetworkInfo();
							if (info != null && info.isAvailable()) {
								web.setVisibility(View.VISIBLE);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					super.onPageFinished(view, url);
				}

				// Every link is loaded into this same WebView; returning true tells WebView that
				// the URL has been handled here.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {

					System.out.println(url);
					view.loadUrl(url);
					System.out.println("ok");
					return true;
				}

			});

			web.setWebChromeClient(new WebChromeClient() {
				// Shows the script's alert text in a dialog that back and outside touches cannot
				// dismiss. The script waits until OK calls result.confirm(), and returning true
				// stops WebView's own alert.
				public boolean onJsAlert(WebView view, String url,
						String message, final JsResult result) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							PlayActivity.this).setTitle("提示").setMessage(message)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											result.confirm();
										}
									});
					builder.setCancelable(false);
					builder.create();
					builder.show();
					return true;

				}

			});

			String swebUrl = bean.get(IndexBean).getMediaViewBean().getAdList()
					.get(iGuangGaoIndex).getAdurl();

			System.out.println("st:sweburl:" + swebUrl);

			// HttpLoad parses the reply into GuangGaoResultBean; on error nothing is loaded and
			// the WebView stays empty.
			HttpLoad.getInstanace(PlayActivity.this).requestString(null,
					swebUrl, new IntenerBackInterface<GuangGaoResultBean>() {
						@Override
						public void nomalBack(GuangGaoResultBean result) {
							web.loadUrl(result.getInfo());
						}

						@Override
						public void errorBack(String message) {

						}
					}, TAG, null);
			// The panel is attached and shown at once, while the request is still in flight.
			relat.addView(loadview);
			relat.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rotates the ad caption: the index steps by one and wraps to 0 at the list size, so with
	 * three ads it goes 0, 1, 2, 0. Clicking the caption opens the current ad. Any exception, for
	 * example from an empty or null ad list, is logged and getData rebuilds the entry list.
	 */
	private void GuangGao() {
		try {
			iGuangGaoIndex++;
			if (iGuangGaoIndex >= bean.get(IndexBean).getMediaViewBean()
					.getAdList().size()) {
				iGuangGaoIndex = 0;
			}
			bottom_title.setText(bean.get(IndexBean).getMediaViewBean()
					.getAdList().get(iGuangGaoIndex).getName());

			bottom_title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					RunWebguanggao();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			getData();
		}
	}

	/**
	 * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance in the task to the front instead
	 * of creating another; in that case onNewIntent runs, not onCreate.
	 */
	public static void startPlayActivity(Activity activity) {
		Intent intent = new Intent(activity, PlayActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaa_play_activity_layout);
		// Setup is posted instead of run inline, so it runs on the main thread after onCreate
		// returns. A pending setup message is dropped first, so only one runs.
		if (createHandler != null) {
			createHandler.removeCallbacksAndMessages(null);
			createHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Installs a no-op AutoNextDo in MediaDateUtil when the current entry has a non-empty local
	 * media list, and clears it otherwise; how the player uses the hook is decided inside
	 * MediaDateUtil.
	 */
	private void setControl() {
		try {
			if (bean != null) {
				if (bean.get(IndexBean).getMediaViewBean().getLocalMediaList() != null
						&& bean.get(IndexBean).getMediaViewBean()
								.getLocalMediaList().size() != 0) {
					MediaDateUtil.getDate().setAutoNextDo(new AutoNextDo() {

						@Override
						public void doing() {
						}

					});
				} else {
					MediaDateUtil.getDate().setAutoNextDo(null);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands the URL and view to ImageUtil; an exception thrown during the call is only logged.
	 */
	public static void channgeIndexImage(final ImageView imageView,
			String strUrl) {
		try {
			ImageUtil.display(strUrl, imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds views and listeners once per onCreate. Buttons that act on content compare the first
	 * entry's id with no_id_guanggao and do nothing on a match. It also asks the server whether to
	 * show a splash image, restores a saved background, and sets the favourite icon and cover for
	 * the current entry. bean must already be filled by getData, and takeObjectInContorl and the
	 * title loop later use the views bound here.
	 */
	@SuppressWarnings("unused")
	private void initPane() {
		try {

			playheadpic = (ImageView) findViewById(R.id.playheadpic);
			btPlay1 = (ImageView) findViewById(R.id.btPlay1);
			prePlay = (ImageView) findViewById(R.id.btPlay2);
			playBt = (ImageView) findViewById(R.id.btPlay3);
			nextPlay = (ImageView) findViewById(R.id.btPlay4);
			btPlay5 = (ImageView) findViewById(R.id.btPlay5);

			playTime = (TextView) findViewById(R.id.play_time);
			totalTime = (TextView) findViewById(R.id.total_time);
			seekBar = (SeekBar) findViewById(R.id.seekbar);
			playtxt1 = (TextView) findViewById(R.id.playtxt1);
			playtxt2 = (TextView) findViewById(R.id.playtxt2);
			playtxt3 = (TextView) findViewById(R.id.playtxt3);
			playtxt4 = (TextView) findViewById(R.id.playtxt4);

			RelativeLayout backlayout = (RelativeLayout) findViewById(R.id.backlayout);
			backlayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PlayActivity.this.finish();
				}
			});

			RelativeLayout alarmlayout = (RelativeLayout) findViewById(R.id.playbtn5layout);
			alarmlayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Records statistics key ab32, then opens the alarm picker.
					if (!bean.get(0).getMediaViewBean().getId()
							.equals("no_id_guanggao")) {
						StatisticsDataUtil.UpdateTmpEnter(PlayActivity.this,
								"ab32");
						PlayActivity.this.callAlarmFun();
					}
				}
			});

			tv_name = (TextView) findViewById(R.id.tv_name);
			bottom_title = (TextView) findViewById(R.id.bottom_title);
			head_title = (TextView) findViewById(R.id.head_title);
			allBg = (ImageView) findViewById(R.id.bg_imageview);
			bg_guanggao = (ImageView) findViewById(R.id.bg_guanggao);

			// The config reply is a JSON object with string fields ResultCode, isDisplay, imgUrl
			// and seconds. The image is shown only when ResultCode is 0 and isDisplay is 1.
			HttpLoad.getInstanace(PlayActivity.this).requestString(null,
					Config.CONFIGIMAGEURL,
					new IntenerBackInterface<String>() {
						@Override
						public void nomalBack(String result) {
							try {
								// Used as the hide delay when seconds does not parse as a long.
								// The parsed value is passed to sendEmptyMessageDelayed as
								// milliseconds, so seconds 3000 hides the image after three
								// seconds.
								long lTime = 5000;
								boolean bFlag = false;
								String imgUrl = "";

								JSONObject jsonObject = new JSONObject(result);
								// A missing key or a non-string value throws here, and the catch
								// below hides the image.
								String resultCode = (String) jsonObject
										.get("ResultCode");
								if ("0".equals(resultCode)) {
									String isDisplay = (String) jsonObject
											.get("isDisplay");

									imgUrl = (String) jsonObject.get("imgUrl");
									String Seconds = (String) jsonObject.get("seconds");
									if (isDisplay.equals("1")) {
										bFlag = true;
									}

									try {
										lTime = Long.parseLong(Seconds);
									} catch (Exception ef) {
										ef.printStackTrace();
									}
								}

								if (bFlag == true) {

									bg_guanggao.setVisibility(View.VISIBLE);
									PlayActivity.channgeIndexImage(
											bg_guanggao, imgUrl);
									// imagehandler is recreated only if it is null, so every
									// delayed hide goes through the same Handler.
									if (imagehandler == null)
										imagehandler = new ImageHandler();
									imagehandler.sendEmptyMessageDelayed(0,
											lTime);
								} else {
									bg_guanggao.setVisibility(View.GONE);
								}

							} catch (Exception e) {
								// 屏蔽广告
								bg_guanggao.setVisibility(View.GONE);
								e.printStackTrace();
							}
						}

						@Override
						public void errorBack(String message) {
							// 屏蔽广告

							bg_guanggao.setVisibility(View.GONE);
						}
					}, TAG, null);

			// A saved background is decoded at roughly screen size through getBgBmp.
			File bgFilePath = new File(saveBgDir + BgBmpName);
			if (bgFilePath.exists()) {
				allBg.setImageBitmap(getBgBmp());
			}
			bt1 = (ImageView) findViewById(R.id.bt1);
			bt2 = (ImageView) findViewById(R.id.bt2);
			bt3 = (ImageView) findViewById(R.id.bt3);
			bt4 = (ImageView) findViewById(R.id.bt4);
			firstLayout = (FrameLayout) findViewById(R.id.first_layout);
			// Tapping the first-use layout dismisses it; changeLayout also hides it when
			// FirstPlayShow reports isFirst.
			firstLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					firstLayout.setVisibility(View.GONE);
				}
			});
			// Left button: for audio it lists the items of the current entry, for live it opens
			// the schedule panel, and for other play types it does nothing.
			View btplay1layout = findViewById(R.id.btplay1layout);
			btplay1layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!bean.get(0).getMediaViewBean().getId()
							.equals("no_id_guanggao")) {
						// 这里采用判断type
						if (bean.get(IndexBean).getMediaViewBean()
								.getPlayType().equals("audio")) {

							PlayActivity.this.callMenu(true);
						} else if (bean.get(IndexBean).getMediaViewBean()
								.getPlayType().equals("live")) {
							PlayActivity.this.callItem(true);
						}
					}
				}
			});

			// Right button: an entry with a local media list only gets a toast. Otherwise audio
			// starts a download of the playing item and live opens the channel list.
			View btplay5layout = findViewById(R.id.btplay5layout);
			btplay5layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!bean.get(0).getMediaViewBean().getId()
							.equals("no_id_guanggao")) {
						if (bean.get(IndexBean).getMediaViewBean()
								.getLocalMediaList() != null) {
							ToastUtils.showToast(getApplicationContext(),
									"该节目已下载");
						} else {

							if (bean.get(IndexBean).getMediaViewBean()
									.getPlayType().equals("audio")) {

								downloadFile();
							} else if (bean.get(IndexBean).getMediaViewBean()
									.getPlayType().equals("live")) {
								PlayActivity.this.updatelivewheel(true);
							}
						}
					}
				}
			});

			// The play type is read from entry 0. Audio moves within the service's own item list;
			// live moves across bean entries instead.
			prePlay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!bean.get(0).getMediaViewBean().getId()
							.equals("no_id_guanggao")) {
						if (bean.get(0).getMediaViewBean().getPlayType()
								.equals("audio")) {
							service.prePlay();
						} else if (bean.get(0).getMediaViewBean().getPlayType()
								.equals("live")) {
							// Wraps at the start: with four entries, IndexBean 0 goes to 3.
							IndexBean--;
							if (IndexBean < 0) {
								IndexBean = bean.size() - 1;
							}
							updatelivewheel(IndexBean);
						}

					}
				}
			});
			// Pause is the one transport button with no no_id_guanggao check.
			playBt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					service.pausePlay();
				}
			});

			nextPlay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!bean.get(0).getMediaViewBean().getId()
							.equals("no_id_guanggao")) {
						if (bean.get(0).getMediaViewBean().getPlayType()
								.equals("audio")) {
							service.nextPlay();
						} else if (bean.get(0).getMediaViewBean().getPlayType()
								.equals("live")) {
							// Wraps at the end: with four entries, IndexBean 3 goes to 4 and then
							// back to 0.
							IndexBean++;
							if (IndexBean == bean.size()) {
								IndexBean = 0;
							}
							updatelivewheel(IndexBean);
						}
					}
				}
			});
			// bt1 and its label playtxt1 both toggle the favourite state.
			bt1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!bean.get(0).getMediaViewBean().getId()
							.equals("no_id_guanggao")) {

						PlayActivity.this.callCollectFun();
					}

				}
			});

			playtxt1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!bean.get(0).getMediaViewBean().getId()
							.equals("no_id_guanggao")) {
						PlayActivity.this.callCollectFun();
					}
				}
			});

			// bt2 and playtxt2 record statistics key ab31 and open CloseTimeActivity; they skip
			// the no_id_guanggao check.
			bt2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					StatisticsDataUtil.UpdateTmpEnter(PlayActivity.this, "ab31");
					Intent mIntent = new Intent();
					mIntent.setClass(PlayActivity.this, CloseTimeActivity.class);
					startActivity(mIntent);

				}
			});

			playtxt2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					StatisticsDataUtil.UpdateTmpEnter(PlayActivity.this, "ab31");
					Intent mIntent = new Intent();
					mIntent.setClass(PlayActivity.this, CloseTimeActivity.class);
					startActivity(mIntent);
				}
			});

			// bt3 and playtxt3 open the sound settings; changeLayout puts the chosen setting into
			// playtxt3's text.
			bt3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!bean.get(0).getMediaViewBean().getId()
							.equals("no_id_guanggao")) {
						PlayActivity.this.SetHD();
					}

				}
			});

			playtxt3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!bean.get(0).getMediaViewBean().getId()
							.equals("no_id_guanggao")) {
						PlayActivity.this.SetHD();
					}
				}
			});

			// bt4 and playtxt4 open the share panel.
			bt4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!bean.get(0).getMediaViewBean().getId()
							.equals("no_id_guanggao")) {
						PlayActivity.this.callShareFun();
					}
				}
			});

			playtxt4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!bean.get(0).getMediaViewBean().getId()
							.equals("no_id_guanggao")) {
						PlayActivity.this.callShareFun();
					}
				}
			});

			// An empty list or an out-of-range index skips this block.
			if (bean == null || IndexBean >= bean.size()) {

			} else {
				// For local media, the name label shows the local-play text and the head title
				// shows the item the player is on.
				if (bean.get(IndexBean).getMediaViewBean()
						.getLocalMediaList() != null
						&& bean.get(IndexBean).getMediaViewBean()
								.getLocalMediaList().size() != 0) {
					tv_name.setText(this.getResources().getString(
							R.string.localplay_text));
					head_title.setText(((PlayInfoBean) MediaDateUtil.getDate()
							.getArrayList().get(
									MediaDateUtil.getDate()
											.getPlayItemNumber()))
							.getPlayName());
				}

				// The favourite icon shows whether CollectModule already holds this entry's id.
				CollectModule module = new CollectModule(
						getApplicationContext());
				if (module.hasCollect(bean.get(IndexBean).getMediaViewBean()
						.getId())) {
					bt1.setImageResource(R.drawable.playfav);
				} else {
					bt1.setImageResource(R.drawable.undoplayfav);
				}

			}

			// Sets the cover and stores its URL in strPanePic, so the title loop redraws only when
			// the URL changes.
			if (bean != null) {
				strPanePic = bean.get(IndexBean).getMediaViewBean().getPicUrl();
				ImageUtil.display(strPanePic, playheadpic);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the sound settings screen. changeLayout reads the chosen state back when ResumeHandler
	 * runs while something is playing.
	 */
	private void SetHD() {
		Intent mIntent = new Intent();
		mIntent.setClass(getApplicationContext(), SoundSetActivity.class);
		startActivity(mIntent);
	}

	/**
	 * Starts the background picker; its result comes back through onActivityResult.
	 */
	public void changeBackPic() {
		try {
			BgPicChangeActivity.startBgPicChange(PlayActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only resultCode is checked, not requestCode. 62 reloads the saved file; 61 with data decodes
	 * the picked image, scales it through PicTool and saves it; 63 returns with nothing changed.
	 * For any other code, and for a pick that yields no bitmap, bgBitmap stays null and the
	 * default bg2 drawable is shown. Every path except 63 ends with the same toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			Bitmap bgBitmap = null;
			if (resultCode == 62) {
				bgBitmap = getBgBmp();
			} else if (resultCode == 61 && data != null) {
				bgBitmap = (Bitmap) PicTool.picSelectReturnBitmap(data,
						PlayActivity.this, new PhotoError() {
							@Override
							public void fileErrorDo() {
								ToastUtils.showToast(
										getApplicationContext(),
										getResources().getString(
												R.string.setbgfail));
							}
						});
				// Only a decoded image is scaled and saved. mkdir runs first when saveBgDir does
				// not exist yet.
				if (bgBitmap != null) {
					bgBitmap = PicTool.scollBitmap(bgBitmap);
					File newfile = new File(saveBgDir);
					if (!newfile.exists()) {
						newfile.mkdir();
					}
					SaveBgPicInDate.saveBgPic(bgBitmap, saveBgDir + BgBmpName);
				}
			} else if (resultCode == 63) {
				return;
			}

			if (bgBitmap != null) {
				allBg.setImageBitmap(bgBitmap);
			} else {
				allBg.setImageResource(R.drawable.bg2);
			}
			ToastUtils.showToast(getApplicationContext(),
					getResources().getString(R.string.setbgsuf));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the display's pixel size as the target, so a large saved image is decoded down to about
	 * screen size.
	 */
	private Bitmap getBgBmp() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return convertSdPathToBitmap(saveBgDir + BgBmpName, dm.widthPixels,
				dm.heightPixels);
	}

	/**
	 * Decodes in two passes. The first pass, with inJustDecodeBounds, reads only the size. The
	 * second decodes with inSampleSize set to the larger of the width and height ratios, truncated
	 * to an int. A 2160x3840 file on a 1080x1920 screen gives ratios 2 and 2, so every second
	 * pixel is kept. A 1500x1000 file gives 1.39 and 0.52, which truncates to 1, so the full image
	 * is decoded.
	 */
	private Bitmap convertSdPathToBitmap(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(path, opts);
		int width = opts.outWidth;
		int height = opts.outHeight;
		float scaleWidth = 0.0f, scaleHeight = 0f;
		// A file that already fits leaves both ratios at 0; BitmapFactory treats a sample size of
		// 1 or less as full size.
		if (width > w || height > h) {
			scaleWidth = ((float) width) / w;
			scaleHeight = ((float) height) / h;
		}
		opts.inJustDecodeBounds = false;
		float scale = Math.max(scaleWidth, scaleHeight);
		opts.inSampleSize = (int) scale;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * Shows the playlist of the current entry in the overlay. With false, the overlay is made
	 * visible and then emptied.
	 */
	private void callMenu(boolean bOpen) {
		try {
			final RelativeLayout relat = (RelativeLayout) findViewById(R.id.infolist);
			relat.setVisibility(View.VISIBLE);
			if (bOpen == true) {
				View loadview = getLayoutInflater().inflate(
						R.layout.aaa_menupane, null);
				LinearLayout scrollLayout1 = (LinearLayout) loadview
						.findViewById(R.id.playlist_layout);

				View backlayout = (View) loadview.findViewById(R.id.backlayout);
				backlayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (relat.getVisibility() != View.GONE)
							relat.setVisibility(View.GONE);
					}
				});

				View yuyuecloselayout = (View) loadview
						.findViewById(R.id.yuyuecloselayout);
				yuyuecloselayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (relat.getVisibility() != View.GONE)
							relat.setVisibility(View.GONE);
					}
				});

				for (int i = 0; i < bean.get(IndexBean).getMediaViewBean()
						.getPlayList().size(); i++) {
					View item = getLayoutInflater().inflate(
							R.layout.aaa_module_playlist_data, null);
					TextView itemTvDate = (TextView) item
							.findViewById(R.id.item_tv);
					// The tag holds the row index, so tapping row 2 calls updatePlayPane(2) and
					// then callMenu(false).
					itemTvDate.setTag(Integer.valueOf(i));
					SetTextUtil.setText(itemTvDate,
							((PlayInfoBean) bean.get(IndexBean)
									.getMediaViewBean().getPlayList().get(i))
									.getPlayName());
					itemTvDate.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int iItem = ((Integer) v.getTag()).intValue();
							updatePlayPane(iItem);
							callMenu(false);
						}
					});
					scrollLayout1.addView(item);
				}

				// Old overlay content is removed only after the new panel has been built, then the
				// new panel is added.
				relat.removeAllViews();
				relat.addView(loadview);
			} else {
				relat.removeAllViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新
	 * 
	 * @param bOpen
	 */
	private void updatelivewheel(boolean bOpen) {
		// Uses the same overlay as callMenu but lists every entry in bean by its media title.
		// Tapping a row switches to that entry through updatelivewheel(int), and the list stays
		// open.
		try {
			final RelativeLayout relat = (RelativeLayout) findViewById(R.id.infolist);
			relat.setVisibility(View.VISIBLE);
			if (bOpen == true) {
				View loadview = getLayoutInflater().inflate(
						R.layout.aaa_menupane, null);
				LinearLayout scrollLayout1 = (LinearLayout) loadview
						.findViewById(R.id.playlist_layout);

				View backlayout = (View) loadview.findViewById(R.id.backlayout);
				backlayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (relat.getVisibility() != View.GONE)
							relat.setVisibility(View.GONE);
					}
				});

				View yuyuecloselayout = (View) loadview
						.findViewById(R.id.yuyuecloselayout);
				yuyuecloselayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (relat.getVisibility() != View.GONE)
							relat.setVisibility(View.GONE);
					}
				});

				for (int i = 0; i < bean.size(); i++) {
					View item = getLayoutInflater().inflate(
							R.layout.aaa_module_playlist_data, null);
					TextView itemTvDate = (TextView) item
							.findViewById(R.id.item_tv);
					itemTvDate.setTag(Integer.valueOf(i));
					SetTextUtil.setText(itemTvDate, bean.get(i).getMediaTitle());

					itemTvDate.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int iIndex = ((Integer) v.getTag()).intValue();
							updatelivewheel(iIndex);
						}
					});
					scrollLayout1.addView(item);
				}

				relat.removeAllViews();
				relat.addView(loadview);
			} else {
				relat.removeAllViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Switches playback to entry iIndex. An entry that already has a view bean plays at once: any
	 * current play is stopped, the service gets the new data and starts, and the favourite icon
	 * and cover follow. A tab entry without a view bean is fetched from its media URL first.
	 */
	private void updatelivewheel(int iIndex) {
		try {
			this.IndexBean = iIndex;
			System.out.println("IndexBean:" + IndexBean);
			if (bean.get(iIndex).getMediaViewBean() != null) {
				// Stop comes before setDateList, so the previous stream is stopped before the
				// service takes the new data.
				if (!ControlMediaService.isNoPlay()) {
					service.stopPlay();
				}
				service.setDateList(bean.get(IndexBean).getMediaViewBean(),
						this);
				service.startPlay();

				CollectModule module = new CollectModule(
						getApplicationContext());
				if (module.hasCollect(bean.get(IndexBean).getMediaViewBean()
						.getId())) {
					bt1.setImageResource(R.drawable.playfav);
				} else {
					bt1.setImageResource(R.drawable.undoplayfav);
				}
				strPanePic = bean.get(IndexBean).getMediaViewBean().getPicUrl();
				ImageUtil.display(strPanePic, playheadpic);

			} else {
				System.out.println("url:" + bean.get(IndexBean).getMediaUrl());
				try {
					HttpLoad.getInstanace(PlayActivity.this).requestString(
							null,
							bean.get(IndexBean).getMediaUrl(),
							new IntenerBackInterface<MediaBean>() {
								@Override
								public void nomalBack(MediaBean result) {
									try {
										if (result != null) {
											// The reply is matched to an entry by id and stored on
											// it, so later visits to that entry play at once;
											// IndexBean then moves to the matching entry. If no id
											// matches, IndexBean stays at the requested index,
											// whose view bean is still null.
											for (int i = 0; i < PlayActivity.this.bean
													.size(); i++) {
												if (bean.get(i)
														.getMediaId()
														.equals(result
																.getMediaViewBean()
																.getId())) {
													bean.get(i)
															.setMediaViewBean(
																	result.getMediaViewBean());
													IndexBean = i;
													break;
												}
											}
											System.out.println("bean.get(IndexBean):"
													+ IndexBean
													+ ","
													+ bean.get(IndexBean)
															.getMediaViewBean());
											if (!ControlMediaService.isNoPlay()) {
												service.stopPlay();
											}
											service.setDateList(
													bean.get(IndexBean)
															.getMediaViewBean(),
													PlayActivity.this);
											service.startPlay();

											CollectModule module = new CollectModule(
													getApplicationContext());
											if (module
													.hasCollect(bean.get(
															IndexBean)
															.getMediaViewBean()
															.getId())) {
												bt1.setImageResource(R.drawable.playfav);
											} else {
												bt1.setImageResource(R.drawable.undoplayfav);
											}
											strPanePic = bean.get(IndexBean)
													.getMediaViewBean()
													.getPicUrl();
											ImageUtil.display(strPanePic,
													playheadpic);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void errorBack(String message) {
									System.out.print(message);
								}
							}, TAG, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restarts the current entry from item iIndex at position 0. Both titles are read from
	 * MediaDateUtil's current item after setDateList and startPlay have run.
	 */
	private void updatePlayPane(int iIndex) {
		try {
			if (!ControlMediaService.isNoPlay()) {
				service.stopPlay();
			}
			bean.get(IndexBean).getMediaViewBean().setStartPlayNumber(iIndex);
			bean.get(IndexBean).getMediaViewBean().setStartPlayPos(0);
			service.setDateList(bean.get(IndexBean).getMediaViewBean(), this);
			service.startPlay();

			bottom_title
					.setText((((PlayInfoBean) MediaDateUtil.getDate()
							.getArrayList()
							.get(MediaDateUtil.getDate().getPlayItemNumber()))
							.getPlayName()));

			head_title
					.setText((((PlayInfoBean) MediaDateUtil.getDate()
							.getArrayList()
							.get(MediaDateUtil.getDate().getPlayItemNumber()))
							.getPlayName()));

			CollectModule module = new CollectModule(getApplicationContext());
			if (module.hasCollect(bean.get(IndexBean).getMediaViewBean()
					.getId())) {
				bt1.setImageResource(R.drawable.playfav);
			} else {
				bt1.setImageResource(R.drawable.undoplayfav);
			}
			strPanePic = bean.get(IndexBean).getMediaViewBean().getPicUrl();
			ImageUtil.display(strPanePic, playheadpic);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the schedule overlay with today and tomorrow tabs. It opens on today's list, and each
	 * tab click recolours both tab bars and rebuilds the same list layout.
	 */
	private void callItem(boolean bOpen) {
		try {
			final RelativeLayout relat = (RelativeLayout) findViewById(R.id.infolist);
			relat.setVisibility(View.VISIBLE);
			if (bOpen == true) {
				View loadview = getLayoutInflater().inflate(
						R.layout.aaa_itempane, null);
				final LinearLayout scrollLayout1 = (LinearLayout) loadview
						.findViewById(R.id.playlist_layout);
				TextView mytoday = (TextView) loadview.findViewById(R.id.today);
				TextView mytomorrow = (TextView) loadview
						.findViewById(R.id.tomorrow);
				final TextView tvtab1 = (TextView) loadview
						.findViewById(R.id.tvtab1);
				final TextView tvtab2 = (TextView) loadview
						.findViewById(R.id.tvtab2);
				View backlayout = (View) loadview.findViewById(R.id.backlayout);
				backlayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (relat.getVisibility() != View.GONE)
							relat.setVisibility(View.GONE);
					}
				});

				View yuyuecloselayout = (View) loadview
						.findViewById(R.id.yuyuecloselayout);
				yuyuecloselayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (relat.getVisibility() != View.GONE)
							relat.setVisibility(View.GONE);
					}
				});

				// The active tab gets cornewyellow and the other cornew10, so exactly one tab
				// looks selected.
				mytoday.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						tvtab1.setBackgroundColor(PlayActivity.this
								.getResources().getColor(R.color.cornewyellow));
						tvtab2.setBackgroundColor(PlayActivity.this
								.getResources().getColor(R.color.cornew10));
						updateTodayPane(scrollLayout1);
					}
				});

				mytomorrow.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						tvtab2.setBackgroundColor(PlayActivity.this
								.getResources().getColor(R.color.cornewyellow));
						tvtab1.setBackgroundColor(PlayActivity.this
								.getResources().getColor(R.color.cornew10));
						updateTomorrowPane(scrollLayout1);
					}
				});

				updateTodayPane(scrollLayout1);
				relat.removeAllViews();
				relat.addView(loadview);
			} else {
				System.out.println("st:2");
				relat.removeAllViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lists tomorrow's programmes from getT_radioTimeList. Each row gets a key made of the year,
	 * the two-digit month and day of the date one day ahead, and the start time, in the form
	 * YYYY|MM-DD+HH:mm. A row whose key matches a stored alarm for the same stream shows as
	 * reserved and cancels on tap; other rows create a reservation on tap. Each tap rebuilds the
	 * list, so the buttons follow the database.
	 */
	private void updateTomorrowPane(final LinearLayout scrollLayout1) {
		try {
			if (scrollLayout1 != null)
				scrollLayout1.removeAllViews();

			long time = System.currentTimeMillis();
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(time);

			// Calendar.add carries over month and year ends, so the last day of a month gives the
			// first of the next.
			mCalendar.add(Calendar.DATE, 1);

			int mYear = mCalendar.get(Calendar.YEAR);
			int mMouth = mCalendar.get(Calendar.MONTH) + 1;
			int mDay = mCalendar.get(Calendar.DATE);

			// 读取预约
			MyAlarmData db = new MyAlarmData();
			List<AlarmModel> alarmAll = db.getDBData();

			List<AlarmModel> has = new ArrayList<AlarmModel>();

			// Only alarms whose first play URL equals the current entry's first play URL count, so
			// reservations for other channels never mark rows here.
			if (alarmAll != null) {
				for (int i = 0; i < alarmAll.size(); i++) {
					if (alarmAll
							.get(i)
							.getMediaViewBean()
							.getPlayList()
							.get(0)
							.getPlayUrl()
							.equals(bean.get(IndexBean).getMediaViewBean()
									.getPlayList().get(0).getPlayUrl())) {
						has.add(alarmAll.get(i));
					}
				}
			}

			if (bean != null && IndexBean >= 0) {
				try {

					// A null schedule leaves the list empty, because the rows were already removed
					// above.
					if (bean.get(IndexBean).getMediaViewBean()
							.getT_radioTimeList() == null) {
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				for (int i = 0; i < bean.get(IndexBean).getMediaViewBean()
						.getT_radioTimeList().size(); i++) {
					final String cur = String.format("%02d|%02d-%02d+%s",
							mYear, mMouth, mDay, bean.get(IndexBean)
									.getMediaViewBean()
									.getT_radioTimeList().get(i).getStartTime());
					AlarmModel al = null;
					// Finds the stored alarm whose time key is identical to this row's key; no
					// match leaves al null.
					for (int j = 0; j < has.size(); j++) {

						if (has.get(j).getTime().equals(cur)) {
							al = has.get(j);
							break;
						}
					}

					View item = getLayoutInflater().inflate(
							R.layout.aaa_module_itemplay_data, null);
					TextView itemTv = (TextView) item
							.findViewById(R.id.item_tv2);
					TextView itemTv3 = (TextView) item
							.findViewById(R.id.item_tv3);

					TextView itemTvDate = (TextView) item
							.findViewById(R.id.item_tv);
					if (al != null) {
						itemTvDate.setText("已预约");
						itemTvDate.setBackgroundResource(R.drawable.btnhasyuyue);
						itemTvDate.setTag(al);

						itemTvDate.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								AlarmModel strI = (AlarmModel) v.getTag();
								MyAlarmData deldb = new MyAlarmData();
								// Removal passes only the time key to delDBdata, then the list is
								// rebuilt so this row flips back to bookable.
								deldb.delDBdata(strI.getTime());
								ToastUtils.showToast(
										PlayActivity.this,
										getResources().getString(
												R.string.rmguanzhu)
												+ getResources().getString(
														R.string.setplantext));
								updateTomorrowPane(scrollLayout1);
							}
						});
					} else {
						final String strTimeDate = String.format(
								"%02d|%02d-%02d+%s", mYear, mMouth, mDay,
								bean.get(IndexBean).getMediaViewBean()
										.getT_radioTimeList().get(i)
										.getStartTime());
						System.out.println("Tomorrow:" + strTimeDate);

						itemTvDate.setTag(strTimeDate);
						itemTvDate.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								String strI = (String) v.getTag();
								AlarmModel tmpModel = new AlarmModel();
								// A new reservation stores mark 1, everyDay 11 (the today list
								// uses 9), the current entry's view bean and the row's key as its
								// time.
								tmpModel.setMark("1");
								tmpModel.setMediaViewBean(bean.get(IndexBean)
										.getMediaViewBean());
								tmpModel.setEveryDay("11");
								tmpModel.setTime(strI);
								MyAlarmData TmpAlarm = new MyAlarmData();
								TmpAlarm.setDBdata(PlayActivity.this, tmpModel);
								ToastUtils
										.showToast(
												PlayActivity.this,
												getResources().getString(
														R.string.hasplantext));
								updateTomorrowPane(scrollLayout1);
							}
						});
					}
					// The visible time range is the raw start and end strings joined by a dash.
					String strTime = bean.get(IndexBean).getMediaViewBean()
							.getT_radioTimeList().get(i).getStartTime()
							+ "-"
							+ bean.get(IndexBean).getMediaViewBean()
									.getT_radioTimeList().get(i).getEndTime();

					SetTextUtil.setText(itemTv, bean.get(IndexBean)
							.getMediaViewBean().getT_radioTimeList().get(i)
							.getPlayNowName());
					SetTextUtil.setText(itemTv3, strTime);

					scrollLayout1.addView(item);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Works like the tomorrow list, but reads today's getRadioTimeList, and a row whose start is
	 * not after the current minute loses its button.
	 */
	private void updateTodayPane(final LinearLayout scrollLayout1) {
		try {

			if (scrollLayout1 != null)
				scrollLayout1.removeAllViews();

			long time = System.currentTimeMillis();
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(time);

			int mYear = mCalendar.get(Calendar.YEAR);
			int mMouth = mCalendar.get(Calendar.MONTH) + 1;
			int mDay = mCalendar.get(Calendar.DATE);
			int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
			int mMin = mCalendar.get(Calendar.MINUTE);

			// 读取预约
			MyAlarmData db = new MyAlarmData();
			List<AlarmModel> alarmAll = db.getDBData();
			List<AlarmModel> has = new ArrayList<AlarmModel>();
			int i;

			// alarmAll is used without a null check here, so a null result throws and the catch
			// leaves the list as far as it got.
			for (i = 0; i < alarmAll.size(); i++) {
				if (alarmAll
						.get(i)
						.getMediaViewBean()
						.getPlayList()
						.get(0)
						.getPlayUrl()
						.equals(bean.get(IndexBean).getMediaViewBean()
								.getPlayList().get(0).getPlayUrl())) {
					has.add(alarmAll.get(i));
				}
			}
			for (i = 0; i < bean.get(IndexBean).getMediaViewBean()
					.getRadioTimeList().size(); i++) {
				final String cur = String.format("%02d|%02d-%02d+%s", mYear,
						mMouth, mDay, bean.get(IndexBean).getMediaViewBean()
								.getRadioTimeList().get(i).getStartTime());
				AlarmModel al = null;
				for (int j = 0; j < has.size(); j++) {

					if (has.get(j).getTime().equals(cur)) {
						al = has.get(j);
						break;
					}
				}

				View item = getLayoutInflater().inflate(
						R.layout.aaa_module_itemplay_data, null);
				TextView itemTv = (TextView) item.findViewById(R.id.item_tv2);
				TextView itemTv3 = (TextView) item.findViewById(R.id.item_tv3);
				TextView itemTvDate = (TextView) item.findViewById(R.id.item_tv);
				final String nowTime = String.format("%02d|%02d-%02d+%02d:%02d",
						mYear, mMouth, mDay, mHour, mMin);
				// Keys have fixed width and zero padding, so string order is time order when start
				// times are HH:mm. A slot at 08:30 checked at 09:05 compares as earlier, so its
				// button is hidden; a slot starting in the current minute is hidden too.
				if (cur.compareTo(nowTime) <= 0) {
					itemTvDate.setVisibility(View.GONE);
				}
				if (al != null) {
					itemTvDate.setText("已预约");
					itemTvDate.setBackgroundResource(R.drawable.btnhasyuyue);
					itemTvDate.setTag(al);

					itemTvDate.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							AlarmModel strI = (AlarmModel) v.getTag();
							MyAlarmData deldb = new MyAlarmData();
							deldb.delDBdata(strI.getTime());
							ToastUtils.showToast(
									PlayActivity.this,
									getResources().getString(R.string.rmguanzhu)
											+ getResources().getString(
													R.string.setplantext));
							updateTodayPane(scrollLayout1);
						}
					});
				} else {

					final String strTimeDate = String.format("%02d|%02d-%02d+%s",
							mYear, mMouth, mDay, bean.get(IndexBean)
									.getMediaViewBean()
									.getRadioTimeList().get(i).getStartTime());

					itemTvDate.setTag(strTimeDate);
					itemTvDate.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String strI = (String) v.getTag();
							AlarmModel tmpModel = new AlarmModel();
							tmpModel.setMark("1");
							tmpModel.setMediaViewBean(bean.get(IndexBean)
									.getMediaViewBean());
							// everyDay 9 marks a reservation made from the today list, against 11
							// from the tomorrow list.
							tmpModel.setEveryDay("9");
							tmpModel.setTime(strI);
							MyAlarmData TmpAlarm = new MyAlarmData();
							TmpAlarm.setDBdata(PlayActivity.this, tmpModel);
							ToastUtils.showToast(PlayActivity.this,
									getResources()
											.getString(R.string.hasplantext));
							updateTodayPane(scrollLayout1);
						}
					});
				}
				String strTime = bean.get(IndexBean).getMediaViewBean()
						.getRadioTimeList().get(i).getStartTime()
						+ "-"
						+ bean.get(IndexBean).getMediaViewBean()
								.getRadioTimeList().get(i).getEndTime();

				SetTextUtil.setText(itemTv, bean.get(IndexBean)
						.getMediaViewBean().getRadioTimeList().get(i)
						.getPlayNowName());
				SetTextUtil.setText(itemTv3, strTime);
				scrollLayout1.addView(item);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Picks the local media entry at the player's current item number from MediaDateUtil.
	 */
	private LocalMediaBean getLocalItem() {
		List<LocalMediaBean> list = bean.get(IndexBean).getMediaViewBean()
				.getLocalMediaList();
		int tempInt = MediaDateUtil.getDate().getPlayItemNumber();
		return list.get(tempInt);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Posted like the onCreate work but without initPane and setControl, since the views and
		// listeners already exist; getData rebuilds entry 0 from the new PlayApp item.
		if (newIntentHandler != null) {
			newIntentHandler.removeCallbacksAndMessages(null);
			newIntentHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted after the onCreate message, so on a fresh start ResumeHandler runs after
		// createHandler has finished.
		if (ResumeHandler != null) {
			ResumeHandler.removeCallbacksAndMessages(null);
			ResumeHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * The full setup order. getData fills bean. initPane binds views and reads bean. changeLayout
	 * needs firstLayout and playtxt3 from initPane. takeObjectInContorl gives a new service the
	 * views initPane bound. PaneUpdate starts the title loop, and setControl sets the auto-next
	 * hook. Moving a step earlier makes it meet null views or an empty list, which the catch only
	 * logs.
	 */
	Handler createHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				getData();
				initPane();
				changeLayout();
				takeObjectInContorl();
				PaneUpdate();
				setControl();
		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	Handler newIntentHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				getData();
				changeLayout();
				takeObjectInContorl();
				PaneUpdate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	Handler ResumeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// When isNoPlay reports true the page closes. Otherwise data, labels, service
				// binding and the title loop are refreshed, which also replaces service with a new
				// instance.
				if (ControlMediaService.isNoPlay()) {
					PlayActivity.this.finish();
				} else {
					getData();
					changeLayout();
					takeObjectInContorl();
					PaneUpdate();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Rebuilds bean from PlayApp's current media item. The first call creates the list with one
	 * entry, and later calls replace entry 0 but keep the rest. For a live item, each tab of the
	 * first moreUrl element whose id is not yet in bean is appended as an entry holding only
	 * title, id and the jump URL, so repeated calls add no duplicates. If PlayApp has no item,
	 * bean is left unchanged.
	 */
	@SuppressWarnings("unchecked")
	private void getData() {
		try {
			PlayApp app = (PlayApp) getApplication();
			if (app != null) {

				if (app.getMediaViewBean() != null) {
					MediaBean newMBean;
					if (bean == null) {

						bean = new ArrayList<MediaBean>();
						newMBean = new MediaBean();
						// On the first call a null play type adds nothing, leaving bean as an
						// empty list.
						if (app.getMediaViewBean().getPlayType() != null) {
							if (app.getMediaViewBean().getPlayType()
									.equals("audio")) {
								newMBean.setMediaTitle(app.getMediaViewBean()
										.getTitleName());
							} else if (app.getMediaViewBean().getPlayType()
									.equals("live")) {
								newMBean.setMediaTitle(app.getMediaViewBean()
										.getTitleName());
							}
							newMBean.setMediaViewBean(app.getMediaViewBean());
							newMBean.setMediaId(app.getMediaViewBean().getId());
							bean.add(newMBean);
						}

					} else {

						// Only entry 0 is replaced, so tab entries and any view beans fetched for
						// them keep their positions.
						bean.remove(0);
						MediaBean newMBean1 = new MediaBean();

						if (app.getMediaViewBean().getPlayType()
								.equals("audio")) {
							newMBean1.setMediaTitle(app.getMediaViewBean()
									.getTitleName());
						} else if (app.getMediaViewBean().getPlayType()
								.equals("live")) {
							newMBean1.setMediaTitle(app.getMediaViewBean()
									.getTitleName());
						}
						newMBean1.setMediaViewBean(app.getMediaViewBean());
						newMBean1.setMediaId(app.getMediaViewBean().getId());
						bean.add(0, newMBean1);

					}
					System.out.println("tab0:" + bean.get(0).getMediaTitle());
					if (bean.get(0).getMediaViewBean().getPlayType()
							.equals("live")) {
						ArrayList<ContentBean> tabContent = null;

						try {
							// Tabs come from the first moreUrl element cast to MVBDataBean; if
							// that element is missing or of another type, the error is logged and
							// the tab step is skipped.
							tabContent = ((MVBDataBean) bean.get(0)
									.getMediaViewBean().getMoreUrl().get(0))
									.getTab();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (tabContent != null) {
							for (int i = 0; i < tabContent.size(); i++) {
								boolean bFlag = false;
								for (int j = 0; j < bean.size(); j++) {
									// Tab ids are compared with every entry's media id, entry 0
									// included, so a tab for the playing channel is not added
									// again.
									if (tabContent.get(i).getId()
											.equals(bean.get(j).getMediaId())) {
										bFlag = true;
										break;
									}
								}
								if (bFlag == false) {
									newMBean = new MediaBean();
									newMBean.setMediaTitle(tabContent.get(i)
											.getName());
									System.out.println("tab:"
											+ tabContent.get(i).getName());
									newMBean.setMediaUrl(tabContent.get(i)
											.getJump().getInfo());
									newMBean.setMediaViewBean(null);
									newMBean.setMediaId(tabContent.get(i)
											.getId());
									bean.add(newMBean);
								}
							}
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fills a ShareUtil with cover and title from PlayApp, the stream URL and id from the player's
	 * current info bean, and the play type, then shows the share panel in the overlay. For audio
	 * the title is the current item's play name. An entry with a local media list only gets a
	 * toast.
	 */
	private void callShareFun() {
		try {

			if (bean.get(IndexBean).getMediaViewBean().getLocalMediaList() != null) {
				ToastUtils.showToast(getApplicationContext(), "本节目已下载,不支持分享");
			} else {

				final ShareUtil shareutil = new ShareUtil(PlayActivity.this,
						getLayoutInflater(), PlayActivity.this);

				String picUrl = null, name = null, url = null;

				PlayApp app = (PlayApp) getApplication();
				if (app.getMediaViewBean().getPicUrl() != null) {
					picUrl = app.getMediaViewBean().getPicUrl();
				}

				if (app.getMediaViewBean().getTitleName() != null) {
					name = app.getMediaViewBean().getTitleName();
				}

				url = MediaDateUtil.getDate().getInfoBean().getPlayUrl();

				String stoid = MediaDateUtil.getDate().getInfoBean().getId();

				if (bean.get(IndexBean).getMediaViewBean().getPlayType()
						.equals("audio")) {
					if (bean.get(IndexBean).getMediaViewBean()
							.getLocalMediaList() != null) {
						name = getLocalItem().getInfoBean().getPlayName();
						url = getLocalItem().getPlayUrl();
					} else
						name = MediaDateUtil.getDate().getInfoBean()
								.getPlayName();

					shareutil.setViewString(picUrl, name, url, stoid, "audio");

				} else if (bean.get(IndexBean).getMediaViewBean().getPlayType()
						.equals("live")) {

					shareutil.setViewString(picUrl, name, url, stoid, "live");

				}

				System.out.println("st:info:" + picUrl + "," + name + "," + url);
				// The overlay is emptied and shown before the panel is added; tapping cancel only
				// hides it.
				final RelativeLayout sharepane = (RelativeLayout) this
						.findViewById(R.id.infolist);
				sharepane.removeAllViews();
				sharepane.setVisibility(View.VISIBLE);
				View loadview = getLayoutInflater().inflate(
						R.layout.aaa_sharepane, null);
				ImageView btn1 = (ImageView) loadview.findViewById(R.id.btn1);
				btn1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						shareutil.shareweibo();
					}
				});
				ImageView btn2 = (ImageView) loadview.findViewById(R.id.btn2);
				btn2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						shareutil.sharepengyouquan(null);
					}
				});
				ImageView btn3 = (ImageView) loadview.findViewById(R.id.btn3);
				btn3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						shareutil.shareweixinhaoyou(null);
					}
				});
				View tvcancel = (View) loadview.findViewById(R.id.tvcancel);
				tvcancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (sharepane.getVisibility() != View.GONE)
							sharepane.setVisibility(View.GONE);
					}
				});
				sharepane.addView(loadview);
				sharepane.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Toggles the current entry in CollectModule by its id and switches bt1's icon to match. Audio
	 * is saved under its now-playing name, and any other type under its title name. An entry with
	 * a local media list cannot be collected and gets a toast instead.
	 */
	private void callCollectFun() {
		try {

			if (bean.get(IndexBean).getMediaViewBean().getLocalMediaList() != null) {
				ToastUtils.showToast(getApplicationContext(), "本节目已下载,不支持收藏");
			} else {

				System.out.println("pic:"
						+ bean.get(IndexBean).getMediaViewBean().getPicUrl());
				CollectModule module = new CollectModule(
						getApplicationContext());
				if (module.hasCollect(bean.get(IndexBean).getMediaViewBean()
						.getId())) {
					module.removeCollect(bean.get(IndexBean).getMediaViewBean()
							.getId());
					bt1.setImageResource(R.drawable.undoplayfav);
					ToastUtils.showToast(getApplicationContext(), getResources()
							.getString(R.string.collect_2));
				} else {
					bt1.setImageResource(R.drawable.playfav);
					if (bean.get(IndexBean).getMediaViewBean().getPlayType()
							.equals("audio")) {
						module.writeAudioCollect(bean.get(IndexBean)
								.getMediaViewBean().getPlayNowName(), bean.get(
								IndexBean).getMediaViewBean().getPicUrl(),
								bean.get(IndexBean).getMediaViewBean().getId(),
								bean.get(IndexBean).getMediaViewBean()
										.getShortDescription(), bean.get(
										IndexBean).getMediaViewBean());
					} else {
						module.writeLiveCollect(bean.get(IndexBean)
								.getMediaViewBean().getTitleName(), bean.get(
								IndexBean).getMediaViewBean().getPicUrl(),
								bean.get(IndexBean).getMediaViewBean().getId(),
								bean.get(IndexBean).getMediaViewBean()
										.getShortDescription(), bean.get(
										IndexBean).getMediaViewBean());
					}
					ToastUtils.showToast(getApplicationContext(), getResources()
							.getString(R.string.collect_1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Steps a minute down with wrap, so 0 gives 59; the picker shows these values in textnum14 and
	 * textnum15.
	 */
	private int getNextMinNum(int iCur) {
		int iRet = iCur - 1;
		if (iRet < 0)
			iRet = 59;
		return iRet;
	}

	/**
	 * Steps a minute up with wrap, so 59 gives 0; the picker shows these values in textnum11 and
	 * textnum12.
	 */
	private int getPreMinNum(int iCur) {
		int iRet = iCur + 1;
		if (iRet > 59)
			iRet = 0;
		return iRet;
	}

	/**
	 * Steps an hour down with wrap, so 0 gives 23.
	 */
	private int getNextHourNum(int iCur) {
		int iRet = iCur - 1;
		if (iRet < 0)
			iRet = 23;
		return iRet;
	}

	/**
	 * Steps an hour up with wrap, so 23 gives 0.
	 */
	private int getPreHourNum(int iCur) {
		int iRet = iCur + 1;
		if (iRet > 23)
			iRet = 0;
		return iRet;
	}

	/**
	 * Shows the alarm picker in the overlay. Two touch areas step the hour and the minute through
	 * PlayOnTouch, and each step updates the field and redraws five labels as value+2, value+1,
	 * value, value-1, value-2. The picker starts at the current time, the weekday wheel offers
	 * nine options, and OK stores an alarm through callAlarm and hides the overlay.
	 */
	private void callAlarmFun() {
		try {

			final RelativeLayout relat = (RelativeLayout) findViewById(R.id.infolist);
			relat.removeAllViews();
			relat.setVisibility(View.VISIBLE);
			View view = getLayoutInflater().inflate(R.layout.aaa_alarm_layout,
					null);
			RelativeLayout oklayout = (RelativeLayout) view
					.findViewById(R.id.oklayout);
			RelativeLayout backlayout = (RelativeLayout) view
					.findViewById(R.id.backlayout);
			TextView music = (TextView) view.findViewById(R.id.music);
			WheelView workdayWheel = (WheelView) view
					.findViewById(R.id.workday);
			final TextView textnum1 = (TextView) view
					.findViewById(R.id.textnum1);
			final TextView textnum2 = (TextView) view
					.findViewById(R.id.textnum2);
			final TextView textnum3 = (TextView) view
					.findViewById(R.id.textnum3);
			final TextView textnum4 = (TextView) view
					.findViewById(R.id.textnum4);
			final TextView textnum5 = (TextView) view
					.findViewById(R.id.textnum5);

			final TextView textnum11 = (TextView) view
					.findViewById(R.id.textnum11);
			final TextView textnum12 = (TextView) view
					.findViewById(R.id.textnum12);
			final TextView textnum13 = (TextView) view
					.findViewById(R.id.textnum13);
			final TextView textnum14 = (TextView) view
					.findViewById(R.id.textnum14);
			final TextView textnum15 = (TextView) view
					.findViewById(R.id.textnum15);

			RelativeLayout lefttime = (RelativeLayout) view
					.findViewById(R.id.lefttime);
			lefttime.setOnTouchListener(new PlayOnTouch(
					new PlayOnTouch.OnTouchInterface() {

						@Override
						public void onUp() {
							// An up gesture lowers the hour: from 0 it becomes 23, and the labels
							// read 01, 00, 23, 22, 21.
							m_AlarmHour = getNextHourNum(m_AlarmHour);
							int pre1 = getPreHourNum(m_AlarmHour);
							int pre2 = getPreHourNum(pre1);

							int next1 = getNextHourNum(m_AlarmHour);
							int next2 = getNextHourNum(next1);
							textnum1.setText(String.format("%02d", pre2));
							textnum2.setText(String.format("%02d", pre1));
							textnum3.setText(String.format("%02d", m_AlarmHour));
							textnum4.setText(String.format("%02d", next1));
							textnum5.setText(String.format("%02d", next2));

						}

						@Override
						public void onDown() {
							// A down gesture raises the hour, and 23 wraps to 0.
							m_AlarmHour = getPreHourNum(m_AlarmHour);
							int pre1 = getPreHourNum(m_AlarmHour);
							int pre2 = getPreHourNum(pre1);

							int next1 = getNextHourNum(m_AlarmHour);
							int next2 = getNextHourNum(next1);
							textnum1.setText(String.format("%02d", pre2));
							textnum2.setText(String.format("%02d", pre1));
							textnum3.setText(String.format("%02d", m_AlarmHour));
							textnum4.setText(String.format("%02d", next1));
							textnum5.setText(String.format("%02d", next2));
						}

						@Override
						public void onLongClick() {

						}

						@Override
						public void onClick() {

						}
					}));

			RelativeLayout righttime = (RelativeLayout) view
					.findViewById(R.id.righttime);
			righttime.setOnTouchListener(new PlayOnTouch(
					new PlayOnTouch.OnTouchInterface() {
						@Override
						public void onUp() {
							// Minutes follow the same rule as hours: up lowers the value, so 0
							// becomes 59.
							m_AlarmMin = getNextMinNum(m_AlarmMin);
							int pre1 = getPreMinNum(m_AlarmMin);
							int pre2 = getPreMinNum(pre1);

							int next1 = getNextMinNum(m_AlarmMin);
							int next2 = getNextMinNum(next1);
							textnum11.setText(String.format("%02d", pre2));
							textnum12.setText(String.format("%02d", pre1));
							textnum13.setText(String.format("%02d", m_AlarmMin));
							textnum14.setText(String.format("%02d", next1));
							textnum15.setText(String.format("%02d", next2));

						}

						@Override
						public void onDown() {
							// Down raises the minute, and 59 wraps to 0.
							m_AlarmMin = getPreMinNum(m_AlarmMin);
							int pre1 = getPreMinNum(m_AlarmMin);
							int pre2 = getPreMinNum(pre1);

							int next1 = getNextMinNum(m_AlarmMin);
							int next2 = getNextMinNum(next1);
							textnum11.setText(String.format("%02d", pre2));
							textnum12.setText(String.format("%02d", pre1));
							textnum13.setText(String.format("%02d", m_AlarmMin));
							textnum14.setText(String.format("%02d", next1));
							textnum15.setText(String.format("%02d", next2));
						}

						@Override
						public void onLongClick() {

						}

						@Override
						public void onClick() {

						}
					}));

			long time = System.currentTimeMillis();
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(time);
			int mYear = mCalendar.get(Calendar.YEAR);
			int mMouth = mCalendar.get(Calendar.MONTH) + 1;
			int mDay = mCalendar.get(Calendar.DATE);
			int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
			int mMinuts = mCalendar.get(Calendar.MINUTE);

			// The five labels are filled from the current time by the same helpers the gestures
			// use, so their layout matches later steps.
			int pre1 = getPreHourNum(mHour);
			int pre2 = getPreHourNum(pre1);

			int next1 = getNextHourNum(mHour);
			int next2 = getNextHourNum(next1);
			textnum1.setText(String.format("%02d", pre2));
			textnum2.setText(String.format("%02d", pre1));
			textnum3.setText(String.format("%02d", mHour));
			textnum4.setText(String.format("%02d", next1));
			textnum5.setText(String.format("%02d", next2));

			int pre11 = getPreMinNum(mMinuts);
			int pre12 = getPreMinNum(pre11);

			int next11 = getNextMinNum(mMinuts);
			int next12 = getNextMinNum(next11);
			textnum11.setText(String.format("%02d", pre12));
			textnum12.setText(String.format("%02d", pre11));
			textnum13.setText(String.format("%02d", mMinuts));
			textnum14.setText(String.format("%02d", next11));
			textnum15.setText(String.format("%02d", next12));
			// The fields are set to the current time here, so callAlarm uses it unless the user
			// scrolls.
			m_AlarmHour = mHour;
			m_AlarmMin = mMinuts;

			List<String> alarmList = new ArrayList<String>();

			MyAlarmData db = new MyAlarmData();
			List<AlarmModel> AlarmModelList = db.getDBData();
			// Builds a text line for each stored alarm whose everyDay contains a. Codes a1 to a8
			// pick labels alarm_s2 to alarm_s9 and a10 picks alarm_s1, the same order as the
			// weekday wheel. After that, info is overwritten by the time, and the media title is
			// appended.
			if (AlarmModelList.size() > 0) {
				for (int i = 0; i < AlarmModelList.size(); i++) {
					if (AlarmModelList.get(i).getEveryDay().indexOf("a") != -1) {
						String info = "";
						if (AlarmModelList.get(i).getEveryDay().equals("a1")) {
							info = getResources().getString(R.string.alarm_s2);
						} else if (AlarmModelList.get(i).getEveryDay()
								.equals("a2")) {
							info = getResources().getString(R.string.alarm_s3);
						} else if (AlarmModelList.get(i).getEveryDay()
								.equals("a3")) {
							info = getResources().getString(R.string.alarm_s4);
						} else if (AlarmModelList.get(i).getEveryDay()
								.equals("a4")) {
							info = getResources().getString(R.string.alarm_s5);
						} else if (AlarmModelList.get(i).getEveryDay()
								.equals("a5")) {
							info = getResources().getString(R.string.alarm_s6);
						} else if (AlarmModelList.get(i).getEveryDay()
								.equals("a6")) {
							info = getResources().getString(R.string.alarm_s7);
						} else if (AlarmModelList.get(i).getEveryDay()
								.equals("a7")) {
							info = getResources().getString(R.string.alarm_s8);
						} else if (AlarmModelList.get(i).getEveryDay()
								.equals("a8")) {
							info = getResources().getString(R.string.alarm_s9);
						} else if (AlarmModelList.get(i).getEveryDay()
								.equals("a10")) {
							info = getResources().getString(R.string.alarm_s1);
						}
						// A time containing + is a dated key and is reformatted from
						// yyyy|MM-dd+HH:mm to yyyy-MM-dd HH:mm; if parsing fails, info keeps its
						// weekday label.
						if (AlarmModelList.get(i).getTime().indexOf("+") != -1) {
							SimpleDateFormat dateFormat = new SimpleDateFormat(
									"yyyy|MM-dd+HH:mm");
							try {
								Date timeTmp = dateFormat.parse(AlarmModelList
										.get(i).getTime());
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm");
								info = simpleDateFormat.format(timeTmp);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							info = AlarmModelList.get(i).getTime();
						}
						info += " "
								+ AlarmModelList.get(i).getMediaViewBean()
										.getTitleName();

						alarmList.add(info);
					}
				}
			}

			if (workList == null) {
				workList = new ArrayList<String>();
			} else {
				workList.clear();
			}

			// Wheel index 0 shows alarm_s1 and index n shows alarm_s(n+1); callAlarm relies on
			// this order when it writes a10 for index 0 and a plus the index otherwise.
			workList.add(getResources().getString(R.string.alarm_s1));
			workList.add(getResources().getString(R.string.alarm_s2));
			workList.add(getResources().getString(R.string.alarm_s3));
			workList.add(getResources().getString(R.string.alarm_s4));
			workList.add(getResources().getString(R.string.alarm_s5));
			workList.add(getResources().getString(R.string.alarm_s6));
			workList.add(getResources().getString(R.string.alarm_s7));
			workList.add(getResources().getString(R.string.alarm_s8));
			workList.add(getResources().getString(R.string.alarm_s9));
			SetWheel(workdayWheel, workList);

			if (musicList == null) {
				musicList = new ArrayList<String>();
			} else {
				musicList.clear();
			}

			// The picker names the current entry by its title.
			music.setText(bean.get(IndexBean).getMediaViewBean().getTitleName());

			WheelInfo wInfo = new WheelInfo();
			wInfo.iHour = m_AlarmHour;
			wInfo.iMin = m_AlarmMin;
			wInfo.workW = workdayWheel;
			// The tag carries the wheel to the OK handler; the hour and minute stored in it are
			// not what callAlarm saves.
			oklayout.setTag(wInfo);
			oklayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callAlarm(v.getTag());
					relat.setVisibility(View.GONE);
				}
			});

			backlayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					relat.setVisibility(View.GONE);
				}
			});

			relat.addView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows one item at a time in 25-size black text; cyclic lets the wheel wrap from the last
	 * option to the first.
	 */
	private void SetWheel(final WheelView wheel, List<String> list) {
		try {
			StringArrayAdapter adapter = new PlayActivity.StringArrayAdapter(
					this, list);
			adapter.setTextSize(25);
			adapter.setTextColor(Color.BLACK);
			wheel.setVisibleItems(1);
			wheel.setViewAdapter(adapter);
			wheel.setCyclic(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves an alarm for the current entry. The time is HH:mm from m_AlarmHour and m_AlarmMin, so
	 * 7 and 5 give 07:05. everyDay is a10 for wheel index 0, or a plus the index, so index 3 gives
	 * a3. Both values come from the fields at click time, not from the copies in WheelInfo.
	 */
	private void callAlarm(Object obj) {
		try {
			WheelInfo info = (WheelInfo) obj;
			AlarmModel tmpModel = new AlarmModel();
			tmpModel.setMark("1");
			int wIndex = info.workW.getCurrentItem();
			final String strTimeDate;
			switch (wIndex) {
			case 0:
				strTimeDate = String.format("%02d:%02d", m_AlarmHour, m_AlarmMin);
				tmpModel.setEveryDay("a10");
				break;
			default:
				strTimeDate = String.format("%02d:%02d", m_AlarmHour, m_AlarmMin);
				tmpModel.setEveryDay("a" + String.format("%d", wIndex));
				break;
			}

			System.out.println(strTimeDate + "," + tmpModel.getEveryDay());
			tmpModel.setTime(strTimeDate);
			tmpModel.setMediaViewBean(bean.get(IndexBean).getMediaViewBean());
			MyAlarmData TmpAlarm = new MyAlarmData();
			TmpAlarm.setDBdata(PlayActivity.this, tmpModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks btPlay5's background by play type, then restarts the title loop at once. Pending
	 * messages are removed first, so only one tick is ever pending even when several lifecycle
	 * paths call this.
	 */
	private void PaneUpdate() {
		try {
			if (bean != null) {
				if (bean.get(IndexBean).getMediaViewBean().getPlayType()
						.equals("audio")) {
					btPlay5.setBackgroundResource(R.drawable.playbtn6);

				} else {
					btPlay5.setBackgroundResource(R.drawable.btplay5);
				}
			}
			if (handler == null)
				handler = new TitleHandler();
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessageDelayed(0, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private TitleHandler handler = new TitleHandler();

	/**
	 * Works out head text, title and cover for the current entry. When MediaDateUtil has a
	 * non-empty item list, the head and title both come from the player's current item and the
	 * cover from its picture; otherwise the entry's title name, now-playing name and picture are
	 * used. Nulls become empty strings. It then schedules itself again in three seconds, also
	 * after an error, which first runs getData.
	 */
	private void setTitleText() {
		try {

			String sTmpTitle = "";
			String sTmpHead = "";
			String sTmpPic = "";
			// A tab entry whose view bean is still null keeps all three values empty.
			if (bean != null
					&& bean.get(IndexBean).getMediaViewBean() != null) {
				if (bean.get(IndexBean).getMediaViewBean().getPlayType()
						.equals("audio")) {
					if (bean.get(IndexBean).getMediaViewBean()
							.getLocalMediaList() == null) {
						if (MediaDateUtil.getDate().getArrayList() == null) {
							sTmpHead = bean.get(IndexBean).getMediaViewBean()
									.getTitleName();
							sTmpTitle = bean.get(IndexBean).getMediaViewBean()
									.getPlayNowName();
							sTmpPic = bean.get(IndexBean).getMediaViewBean()
									.getPicUrl();
						} else if (MediaDateUtil.getDate().getArrayList()
								.size() == 0) {
							sTmpHead = bean.get(IndexBean).getMediaViewBean()
									.getTitleName();
							sTmpTitle = bean.get(IndexBean).getMediaViewBean()
									.getPlayNowName();
							sTmpPic = bean.get(IndexBean).getMediaViewBean()
									.getPicUrl();
						} else {
							sTmpHead = MediaDateUtil
									.getDate()
									.getArrayList()
									.get(MediaDateUtil.getDate()
											.getPlayItemNumber()).getPlayName();
							sTmpTitle = MediaDateUtil
									.getDate()
									.getArrayList()
									.get(MediaDateUtil.getDate()
											.getPlayItemNumber()).getPlayName();
							sTmpPic = MediaDateUtil.getDate().getPicUrl();
						}
					} else {
						sTmpHead = MediaDateUtil.getDate().getArrayList()
								.get(MediaDateUtil.getDate().getPlayItemNumber())
								.getPlayName();
						sTmpTitle = MediaDateUtil.getDate().getArrayList()
								.get(MediaDateUtil.getDate().getPlayItemNumber())
								.getPlayName();
						sTmpPic = MediaDateUtil.getDate().getPicUrl();
					}
				} else if (bean.get(IndexBean).getMediaViewBean().getPlayType()
						.equals("live")) {
					String titlename = bean.get(IndexBean).getMediaViewBean()
							.getTitleName();
					String livenowname = bean.get(IndexBean).getMediaViewBean()
							.getLiveNowName();
					if (MediaDateUtil.getDate().getArrayList() == null) {
						sTmpHead = bean.get(IndexBean).getMediaViewBean()
								.getTitleName();
						sTmpTitle = bean.get(IndexBean).getMediaViewBean()
								.getPlayNowName();
						sTmpPic = bean.get(IndexBean).getMediaViewBean()
								.getPicUrl();
					} else if (MediaDateUtil.getDate().getArrayList().size() == 0) {
						sTmpHead = bean.get(IndexBean).getMediaViewBean()
								.getTitleName();
						sTmpTitle = bean.get(IndexBean).getMediaViewBean()
								.getPlayNowName();
						sTmpPic = bean.get(IndexBean).getMediaViewBean()
								.getPicUrl();
					} else {
						sTmpHead = MediaDateUtil
								.getDate()
								.getArrayList()
								.get(MediaDateUtil.getDate()
										.getPlayItemNumber()).getPlayName();
						sTmpTitle = MediaDateUtil
								.getDate()
								.getArrayList()
								.get(MediaDateUtil.getDate()
										.getPlayItemNumber()).getPlayName();
						sTmpPic = MediaDateUtil.getDate().getPicUrl();
					}

				}
			}
			if (sTmpHead == null) {
				sTmpHead = "";
			}
			if (sTmpTitle == null) {
				sTmpTitle = "";
			}
			if (sTmpPic == null) {
				sTmpPic = "";
			}

			// Local entries always show the local-play label, the player's current item and its
			// picture, without the caches.
			if (bean.get(IndexBean).getMediaViewBean().getLocalMediaList() != null) {
				tv_name.setText(this.getResources().getString(
						R.string.localplay_text));

				head_title.setText((MediaDateUtil.getDate().getArrayList()
						.get(MediaDateUtil.getDate().getPlayItemNumber()))
						.getPlayName());
				ImageUtil.display(MediaDateUtil.getDate().getPicUrl(),
						playheadpic);

			} else {
				// Compared against the cache fields, so an unchanged value does not reload the
				// image or reset the text every tick.
				if (!strPanePic.equals(sTmpPic)) {
					strPanePic = sTmpPic;
					ImageUtil.display(strPanePic, playheadpic);
				}
				if (!strName.equals(sTmpHead)) {
					strName = sTmpHead;
					tv_name.setText(strName);
				}
				if (!strTitle.equals(sTmpTitle)) {
					strTitle = sTmpTitle;

					head_title.setText(strTitle);
				}
			}
			if (handler == null)
				handler = new TitleHandler();
			// Removing before sending keeps a single three-second tick pending.
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessageDelayed(0, 3000);

		} catch (Exception e) {
			e.printStackTrace();
			// On failure the entry list is rebuilt and the loop still re-arms, so one bad tick
			// does not stop later refreshes.
			getData();
			if (handler == null)
				handler = new TitleHandler();
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessageDelayed(0, 3000);

		}
	}

	/**
	 * Each tick refreshes the titles, which schedules the next tick, and then rotates the ad
	 * caption.
	 */
	class TitleHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				setTitleText();
				GuangGao();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * For a live entry, finds the schedule slot that contains the current minute and shows its
	 * start, end and progress. Times are counted in minutes since midnight: a slot 08:00 to 09:30
	 * checked at 08:45 gives 480, 570 and 525, so max 90 and progress 45.
	 */
	class TimeHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				if (bean.size() > 0
						&& bean.get(IndexBean).getMediaViewBean().getPlayType()
								.equals("live")) {
					long time = System.currentTimeMillis();
					Calendar mCalendar = Calendar.getInstance();
					mCalendar.setTimeInMillis(time);
					int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
					int mMin = mCalendar.get(Calendar.MINUTE);

					for (int i = 0; i < bean.get(IndexBean).getMediaViewBean()
							.getRadioTimeList().size(); i++) {
						String sStart = bean.get(IndexBean).getMediaViewBean()
								.getRadioTimeList().get(i).getStartTime();
						String sEnd = bean.get(IndexBean).getMediaViewBean()
								.getRadioTimeList().get(i).getEndTime();
						int iStartH = 0, iStartM = 0, iEndH = 0, iEndM = 0;
						int iTimeStart;
						int iTimeEnd;
						try {
							// A start or end that is not two numbers separated by a colon leaves
							// its parts at 0; a number that fails to parse is logged.
							String[] iS = sStart.split(":");
							if (iS.length == 2) {
								iStartH = Integer.parseInt(iS[0]);
								iStartM = Integer.parseInt(iS[1]);
							}
							String[] iE = sEnd.split(":");
							if (iE.length == 2) {
								iEndH = Integer.parseInt(iE[0]);
								iEndM = Integer.parseInt(iE[1]);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						iTimeStart = iStartH * 60 + iStartM;
						int iTimeCurrent = mHour * 60 + mMin;
						iTimeEnd = iEndH * 60 + iEndM;
						// Bounds are inclusive, so at a shared boundary minute two adjacent slots
						// both match and the later one in the list sets the views last.
						if (iTimeStart <= iTimeCurrent
								&& iTimeCurrent <= iTimeEnd) {
							if (seekBar != null) {
								seekBar.setMax(iTimeEnd - iTimeStart);
								seekBar.setProgress(iTimeCurrent - iTimeStart);
							}
							if (playTime != null)
								playTime.setText(sStart);

							if (totalTime != null)
								totalTime.setText(sEnd);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Re-posted after every run, errors and non-live entries included, so the loop lasts
			// until onDestroy removes its messages.
			sendEmptyMessageDelayed(2, 10000);
		}
	}

	private TimeHandler timehandler = new TimeHandler();

	/**
	 * Hides the first-use overlay when FirstPlayShow reports isFirst, and labels playtxt3 from the
	 * stored sound setting: states 0 and 1 each have their own label, and any other value gets a
	 * third.
	 */
	private void changeLayout() {
		try {
			FirstPlayShow playShow = new FirstPlayShow(getApplicationContext());
			if (playShow.isFirst()) {
				firstLayout.setVisibility(View.GONE);
			}
			switch (SettingManager.getSoundSetState(this)) {
			case 0:
				playtxt3.setText("高清");
				break;
			case 1:
				playtxt3.setText("标清");
				break;
			default:
				playtxt3.setText("智能");
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a new ControlMediaService on every call and gives it the views it should update. For
	 * live, the progress labels and seek bar are left to TimeHandler, first run after ten seconds,
	 * and only playBt is passed; for other types the service gets the time labels and seekBar.
	 */
	private void takeObjectInContorl() {
		try {
			service = new ControlMediaService(getApplicationContext());
			service.setVolumeControl(getApplicationContext());

			if (bean != null && bean.size() > 0) {

				// The type of entry 0 decides the binding, not the type of the entry at IndexBean.
				if (bean.get(0).getMediaViewBean().getPlayType().equals("live")) {
					if (timehandler != null) {
						timehandler.removeCallbacksAndMessages(null);
						timehandler.sendEmptyMessageDelayed(2, 10000);
					}
					service.setTextViewOrSeekBar(null, null, null, null, 2,
							playBt, null);
				} else {
					service.setTextViewOrSeekBar(playTime, totalTime, null,
							seekBar, 2, playBt, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the title and time loops. handler is also set to null, and PaneUpdate or setTitleText
	 * would create a new one if they ran again.
	 */
	@Override
	protected void onDestroy() {
		try {
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			handler = null;
			if (timehandler != null) {
				timehandler.removeCallbacksAndMessages(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * True only when the external storage state equals MEDIA_MOUNTED.
	 */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Back returns true on every path, so the back key never reaches the superclass; other keys go
	 * to the default case.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 返回键
			if (Back()) {
				return true;
			}
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Closes the overlay if it is showing, otherwise finishes the activity; the overlay is hidden
	 * but its contents are not removed.
	 */
	private boolean Back() {
		try {
			final RelativeLayout relat = (RelativeLayout) findViewById(R.id.infolist);
			if (relat.getVisibility() != View.GONE)
				relat.setVisibility(View.GONE);
			else {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Looks the splash view up again by id instead of using the field, then hides it.
	 */
	class ImageHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ImageView bg_guanggao = (ImageView) PlayActivity.this
					.findViewById(R.id.bg_guanggao);
			bg_guanggao.setVisibility(View.GONE);
		}
	}

	/**
	 * Wheel text adapter over a string list; an index outside 0 to size-1 returns null.
	 */
	private class DateArrayAdapter extends AbstractWheelTextAdapter {
		private List<String> items;

		public DateArrayAdapter(Context context, List<String> items) {
			super(context);
			this.items = items;
		}

		public CharSequence getItemText(int index) {
			if (index >= 0 && index < items.size()) {
				CharSequence t = items.get(index);
				if (t instanceof CharSequence) {
					return t;
				}
				return t.toString();
			}
			return null;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}
	}

	/**
	 * Adapter that SetWheel uses. It returns the item's text for a valid index and null otherwise,
	 * and reports the list size as the item count, so an empty list gives an empty wheel.
	 */
	private class StringArrayAdapter extends AbstractWheelTextAdapter {
		private List<String> items;

		public StringArrayAdapter(Context context, List<String> items) {
			super(context);
			this.items = items;
		}

		@Override
		public CharSequence getItemText(int index) {
			if (index >= 0 && index < items.size()) {
				return items.get(index).toString();
			}
			return null;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}
	}

	/**
	 * Downloads the item the player is on. It needs DownSiteModule's storage check to pass, a play
	 * URL and a trimmed play name. The title saved with the download is the current item's name,
	 * or the entry's now-playing name when the player has no item list. DisposeClass returns the
	 * save path, and if the manager reports the task as finished the user is asked whether to
	 * download again.
	 */
	private void downloadFile() {
		try {
			if (DownSiteModule.checkHasSdFile()) {
				DownSiteModule.setDownFile();
				if (MediaDateUtil.getDate().getPlayUrl() != null) {
					String fileUrl = MediaDateUtil.getDate().getPlayUrl();
					final String fileName = MediaDateUtil.getDate()
							.getInfoBean().getPlayName().trim();
					if (fileUrl != null && fileName != null) {
						final String sTmpTitle;
						if (MediaDateUtil.getDate().getArrayList() == null) {
							sTmpTitle = bean.get(IndexBean).getMediaViewBean()
									.getPlayNowName();
						} else if (MediaDateUtil.getDate().getArrayList()
								.size() == 0) {
							sTmpTitle = bean.get(IndexBean).getMediaViewBean()
									.getPlayNowName();
						} else {
							sTmpTitle = MediaDateUtil
									.getDate()
									.getArrayList()
									.get(MediaDateUtil.getDate()
											.getPlayItemNumber()).getPlayName();
						}

						DisposeClass disposeClass = new DisposeClass();
						String savePath = disposeClass.makeBean2DownLoad(
								sTmpTitle, fileName, this);
						System.out.println("download file:" + fileName);
						DownloadTask downloadTask = new DownloadTask(fileUrl,
								null, fileName, savePath, "");
						// removeListener is called before registerListener for the same task, then
						// startDownload runs with the check callbacks.
						DownloadTaskManager.getInstance(this)
								.removeListener(downloadTask);
						DownloadTaskManager.getInstance(this)
								.registerListener(downloadTask,
										new DownloadListenting());
						DownloadTaskManager.getInstance(this).startDownload(
								getApplicationContext(), downloadTask,
								new CheckInterface() {
									@Override
									public void hasInList() {
										ToastUtils
												.showToast(
														getApplicationContext(),
														getResources()
																.getString(
																		R.string.has_in_download));
									}

									@Override
									public void downLoadStart() {
										ToastUtils
												.showToast(
														getApplicationContext(),
														getResources()
																.getString(
																		R.string.download_start));
									}

									@Override
									public void finished() {
										// finished leads to the re-download prompt instead of a
										// toast.
										restartDownload();
									}
								});
					}
				} else {
					Log.e("playActivity download error", "url error");
				}
			} else {
				ToastUtils.showToast(getApplicationContext(), getResources()
						.getString(R.string.download_toast));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only a finished download gives feedback, a toast; every other event is ignored.
	 */
	class DownloadListenting implements DownloadListener {

		@Override
		public void onDownloadStart(String url) {

		}

		@Override
		public void onDownloadPause(String url) {

		}

		@Override
		public void onDownloadStop(String url) {

		}

		@Override
		public void onDownloadFinish(String filepath, String url) {
			ToastUtils.showToast(getApplicationContext(), "下载完成!");
		}

		@Override
		public void onDownloadFail(String url) {

		}

		@Override
		public void onDownloadProgress(int finishedSize, int totalSize,
				int speed, String url) {

		}

	}

	/**
	 * On confirm, builds a task from the current URL and name, asks the manager to delete it, then
	 * calls downloadFile, which creates a new task for the same item. Cancel does nothing.
	 */
	private void restartDownload() {
		UtilDlg uDlg = new UtilDlg();
		uDlg.ShowDlg(this, getLayoutInflater(), "提示", getResources().getString(
				R.string.redownload),
				"确定", "取消", new DlgFun() {

					@Override
					public void Do() {
						String fileUrl = MediaDateUtil.getDate().getPlayUrl();

						String fileName = MediaDateUtil.getDate()
								.getInfoBean().getPlayName().trim();
						DownloadTask downloadTask = new DownloadTask(fileUrl,
								null, fileName, "", null);
						DownloadTaskManager.getInstance(PlayActivity.this)
								.deleteDownloadTask(downloadTask);
						downloadFile();
					}

					@Override
					public void Cancel() {

					}
				});
	}
}
