/*
 * Runs the app's home screen and ties together its startup, its overlays and its settings dialogs.
 * onCreate starts the play service, registers two broadcast receivers, wires the title buttons,
 * adds the bottom player fragment and a one-page pager, then posts message 1 to AlarmHandler,
 * which runs the heavier startup work after onCreate returns and finally sets iRunOver. Three
 * overlays (left pane 2, left pane 3 and the play-list layout) share the bPop flag; openfavPane,
 * openLeft and the user-info button set it, while closePop and the back key read and clear it. A
 * "clear" extra from onNewIntent is stored in CLEAR_FLAG and consumed in onResume to trim the
 * fragment back stack. SettingDialog builds the dialogs launched from the rebuilt left pane and
 * applies the user's choice.
 */
package com.mirono.vooleradio.pane;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.clocking.Clocking;
import com.mirono.vooleradio.collect.CollectClickClass;
import com.mirono.vooleradio.collect.CollectModule;
import com.mirono.vooleradio.collect.bean.CollectBean;
import com.mirono.vooleradio.index.fragment.PlayBottomFragment;
import com.mirono.vooleradio.index.manager.IndexFragmentManager;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.media.ControlMediaService;
import com.mirono.vooleradio.media.MediaDateUtil;
import com.mirono.vooleradio.media.PlayApp;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;
import com.mirono.vooleradio.mediaui.function.SaveBgPicInDate;
import com.mirono.vooleradio.pane.Stretch.Panel;
import com.mirono.vooleradio.pane.alarm.AlarmModel;
import com.mirono.vooleradio.pane.alarm.MyAlarmData;
import com.mirono.vooleradio.pane.bean.childBeanList;
import com.mirono.vooleradio.pane.click.PlayRecordClick;
import com.mirono.vooleradio.pane.fragment.ResearchFragment;
import com.mirono.vooleradio.playrecord.PlayRecord;
import com.mirono.vooleradio.push.PushService;
import com.mirono.vooleradio.share.ShareLeftActivity;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.statistics.StatusUtil;
import com.mirono.vooleradio.template.MyViewPager;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.update.Updata;
import com.mirono.vooleradio.update.UpdataImage;
import com.mirono.vooleradio.user.AreaActivity;
import com.mirono.vooleradio.user.DataCleanManager;
import com.mirono.vooleradio.user.FeedBackActivity;
import com.mirono.vooleradio.user.GetFileSizeUtil;
import com.mirono.vooleradio.user.HelpAcitivity;
import com.mirono.vooleradio.user.LoginUserAcitivity;
import com.mirono.vooleradio.user.RecommendAppActivity;
import com.mirono.vooleradio.user.SettingManager;
import com.mirono.vooleradio.user.UpdateBgActivity;
import com.mirono.vooleradio.user.UserRegisterExAcitivity;
import com.mirono.vooleradio.user.VersionsActivity;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.SetTextUtil;
import com.mirono.vooleradio.util.ToastUtils;
import com.mirono.vooleradio.util.UseTime;
import com.mirono.vooleradio.util.tools.Preset;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页Activity
 * */
public class HomeActivity extends BaseActivity implements IActivityView {

	private static final String TAG = HomeActivity.class.getName();
	/**
	 * Holds the "clear" extra from the latest onNewIntent, which may be null when the extra is
	 * absent; onResume trims the back stack when it is non-empty, and onStop and
	 * cleanFragmentStack reset it to "".
	 */
	private String CLEAR_FLAG = "";
	/**
	 * True while an overlay is counted as open; closePop does nothing unless it is set, and
	 * onBackPressed skips back() while it is set, so the first back press only closes overlays.
	 */
	public boolean bPop = false;
	/**
	 * Backs IndexPagerAdaper; it is filled with a single fragment in onCreate and cleared and
	 * nulled in onDestroy, so the adapter must not be asked for items after that.
	 */
	private List<Fragment> fragmentsList;
	private Panel leftPane2;
	private Panel leftPane3;
	private String fileSize;
	/**
	 * Static so the startup-sound thread and its completion listener share one player; the
	 * listener releases it and sets it to null once playback ends.
	 */
	public static MediaPlayer startplay;
	private MyViewPager viewPager;
	public Button headSearch;

	private String showString;
	/**
	 * Intent actions matched by the two receivers registered in onCreate; a broadcast is only
	 * handled if its action equals one of these strings exactly.
	 */
	public static String STATUS_BAR_COVER_CLICK_ACTION = "com.mirono.hlyd.IndexActivity.onClickReceiver";
	public static String STATUS_BAR_COVER_CLICK_PLAY = "com.mirono.hlyd.IndexActivity.onPlayReceiver";
	/**
	 * Becomes 1 only at the end of AlarmHandler's message 1, so onResume's play-tab "6" branch
	 * stays inert until startup work has finished.
	 */
	private int iRunOver = 0;
	/**
	 * Minutes of the last sleep-timer choice (10, 20, 30, 60 or 90), or 0 after the timer is
	 * cancelled; slowTimingDialog uses it to place the check mark, and it lives only as long as
	 * this activity instance.
	 */
	private int iClockState = 0;
	/**
	 * Created during field initialisation, so the handler binds to the looper of the thread that
	 * constructs the activity.
	 */
	private AlarmHandler alarmhandler = new AlarmHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startPlayService();

		setContentView(R.layout.aaa_homeactivity);
		Log.d("执行了", " IndexActivity()");
		setiHomeView(this);
		// Each receiver is registered in its own try block so that a failure on the first does not
		// stop the second from registering.
		try {
			// 注册广播(点击状态栏)
			IntentFilter filter = new IntentFilter();
			filter.addAction(STATUS_BAR_COVER_CLICK_ACTION);
			registerReceiver(onClickReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// 注册广播(点击播放/暂停)
			IntentFilter filter = new IntentFilter();
			filter.addAction(STATUS_BAR_COVER_CLICK_PLAY);
			registerReceiver(onClickPlayReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}

		leftPane3 = (Panel) findViewById(R.id.leftPanel3);
		leftPane2 = (Panel) findViewById(R.id.leftPanel2);

		View view = findViewById(R.id.index_title);
		Button headUserinfo = (Button) view.findViewById(R.id.head_userinfo);
		headUserinfo
				.setBackgroundResource(R.drawable.bg_button_head_userinfo);
		headUserinfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// closePop(2) closes every overlay except pane 2, so this button can toggle pane 2
				// itself; the pane content is rebuilt before every toggle so login and push state
				// are current.
				closePop(2);
				UpdateModifyLeftPane();
				// The enter statistic is recorded when the pane is about to open and the exit
				// statistic when it is about to close; bPop is only set on opening, because
				// closing is done by the toggle below.
				if (!leftPane2.isOpen()) {
					StatisticsDataUtil.UpdateTmpEnter(HomeActivity.this,
							"ab7");
					bPop = true;
				} else {
					StatisticsDataUtil.UpdateTmpExit(HomeActivity.this,
							"ab7");
				}
				leftPane2.setOpen(!leftPane2.isOpen(), true);
			}

		});

		initBottom();

		viewPager = (MyViewPager) findViewById(R.id.index_page);
		fragmentsList = new ArrayList<Fragment>();
		// Only one fragment is added, so the adapter reports a count of 1.
		fragmentsList.add(Fragment1.newInstance());
		IndexPagerAdaper adaper = new IndexPagerAdaper(getSupportFragmentManager());
		viewPager.setAdapter(adaper);
		viewPager.setCurrentItem(1);

		headSearch = (Button) view.findViewById(R.id.head_search);
		headSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Replaces the index content with a fresh ResearchFragment under the tag
				// "SearchFragment" on every click.
				IndexFragmentManager.replaceIndexFragmentExp(HomeActivity.this,
						new ResearchFragment(), "SearchFragment", "", "", "");
			}
		});
		System.out.println("start over");
		// Posting message 1 instead of calling the work directly lets onCreate return first; the
		// startup sequence then runs later on the handler's looper.
		alarmhandler.sendEmptyMessage(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onResume()");
		System.out.println("CLEAR_FLAG:" + CLEAR_FLAG);
		// A null flag (no extra) and the "" value set by onStop both skip trimming; "clear" and
		// any other non-empty value take the same path.
		if (CLEAR_FLAG != null && CLEAR_FLAG != null) {
			if (CLEAR_FLAG.equals("clear")) {
				cleanFragmentStack();
				closePop(0);
			} else if (!CLEAR_FLAG.equals("")) {
				cleanFragmentStack();
				closePop(0);
			}
		}
		// Play-tab values "1" to "5" only trim the back stack; "6" trims it and reopens search,
		// but only once startup has finished (iRunOver is 1); null and any other value change
		// nothing.
		String play = StatusUtil.GetPlayTab(this);
		System.out.println("play:" + play);
		if (play != null) {
			if (play.equals("1") || play.equals("2") || play.equals("3")
					|| play.equals("4") || play.equals("5")) {
				cleanFragmentStack();
			} else if (play.equals("6")) {
				if (iRunOver == 1) {
					cleanFragmentStack();
					IndexFragmentManager.replaceIndexFragmentExp(
							HomeActivity.this, new ResearchFragment(),
							"SearchFragment", "", "", "");
				}

			}
		}
		StatusUtil.SaveShareTab("", this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("onStop--------", "onStop");
		// Reset on stop so a later resume without a new intent does not trim the stack again.
		CLEAR_FLAG = "";
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is needed because getIntent otherwise keeps returning the launch intent, and
		// the "clear" extra would be read from the old intent.
		setIntent(intent);
		String clear = getIntent().getStringExtra("clear");
		CLEAR_FLAG = clear;
		Log.d("clear--------", "" + clear);
		Log.d("执行了", " onNewIntent()");
	}

	@Override
	protected void onDestroy() {

		// Teardown order: image cache, receivers, media service, then the pager list;
		// super.onDestroy runs last so this activity's fields are still valid during cleanup.
		ImageUtil.clearMemoryCache();
		// 注销广播
		if (onClickReceiver != null) {
			unregisterReceiver(onClickReceiver);
		}
		// Receivers are nulled after unregistering, and the null checks skip unregistering a
		// receiver that is already null.
		onClickReceiver = null;
		if (onClickPlayReceiver != null) {
			unregisterReceiver(onClickPlayReceiver);
		}
		onClickPlayReceiver = null;

		ControlMediaService controlMediaService = new ControlMediaService(
				getApplicationContext());
		controlMediaService.destoryApp();

		fragmentsList.clear();
		fragmentsList = null;
		viewPager = null;
		Log.d("onDestroy", "onDestroy执行了");
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		System.out.println("bPop:" + bPop);
		// With an overlay open, back() is skipped and closePop(0) closes all overlays, because 0
		// matches none of the keep values 1, 2 and 3; with none open, closePop does nothing.
		if (!bPop) {
			back();
		}
		closePop(0);

	}

	public void cleanFragmentStack() {
		// Pops only entries above the base fragments tracked by IndexFragmentManager; for example,
		// 5 entries with 2 base fragments pop 3, and a result of zero or less pops nothing.
		int num = getSupportFragmentManager().getBackStackEntryCount()
				- IndexFragmentManager.fragments.size();
		for (int i = 0; i < num; i++) {
			// popBackStackImmediate runs each pop synchronously, so the count computed before the
			// loop stays accurate while popping.
			getSupportFragmentManager().popBackStackImmediate();
		}
		CLEAR_FLAG = "";
	}

	/**
	 * 启动播放音乐
	 * */
	private void startMusic() {
		// The outer try only covers reading the setting and starting the thread; exceptions thrown
		// inside run() happen on the new thread and are not caught here.
		try {
			if (SettingManager.getManager().isStartMusic()) {
				new Thread() {
					@Override
					public void run() {
						// The player is created on a background thread so this work stays off the
						// handler's looper; the static field is written from that thread.
						startplay = MediaPlayer.create(HomeActivity.this,
								R.raw.starting_up_music);
						startplay
								.setOnCompletionListener(new OnCompletionListener() {
									public void onCompletion(MediaPlayer mp) {
										if (startplay != null) {
											startplay.release();
											startplay = null;
										}
									}
								});
						try {
							startplay.prepare();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						startplay.start();
					};
				}.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存相关用户信息需要的流量数据
	 * */
	private void initUserInfo() {
		// Screen size comes from the default display's metrics and is stored together with the
		// model and system number for statistics.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		StatisticsDataUtil.setWidthPixels(dm.widthPixels, this);
		StatisticsDataUtil.setHeightPixels(dm.heightPixels, this);
		StatisticsDataUtil.setModel(this);
		StatisticsDataUtil.setSystemNumber(this);
		// 设置使用时长
		UseTime.saveUseTime(this);

		SettingManager.SetTrafficBegin(this);

		// 检测用户是否取消记住密码
		if (!SettingManager.getManager().isRemember()) {
			SettingManager.getManager().cleanUserInfo();
			SettingManager.getManager().setLogin(false);
			PlayApp app = (PlayApp) getApplication();
			app.bLogin = false;
		}

	}

	/*
	 * 重绘右拉菜单
	 */
	private void UpdateModifyLeftPane() {
		// Rebuilds the whole settings pane from its layout on every call; the user-info button,
		// the push toggle and logout call it so the views show current state.
		System.out.println("cc:"
				+ getSupportFragmentManager().getBackStackEntryCount() + ","
				+ IndexFragmentManager.fragments.size());
		FrameLayout panelContent = (FrameLayout) findViewById(R.id.panelContent);
		panelContent.removeAllViews();

		View loadview = getLayoutInflater().inflate(
				R.layout.aaa_homeleftpanedata, null);
		TextView uernick = (TextView) loadview.findViewById(R.id.uernick);
		View btnRegedit = loadview.findViewById(R.id.leftpane_regedit);
		View btnLogin = loadview.findViewById(R.id.leftpanelogin);

		boolean bPush = SettingManager.isPush(getApplicationContext());
		ImageView img2 = (ImageView) loadview.findViewById(R.id.img2);
		// The push icon shows leftpaneflag1 when push is on and leftpaneflag2 when it is off.
		if (bPush) {
			img2.setBackgroundResource(R.drawable.leftpaneflag1);
		} else {
			img2.setBackgroundResource(R.drawable.leftpaneflag2);
		}

		// 判断当前用户登陆状态
		if (SettingManager.getManager().isLogin()) {
			uernick.setText((SettingManager.getManager()
					.getNick(getApplicationContext())));
			uernick.setVisibility(View.VISIBLE);
			btnLogin.setVisibility(View.INVISIBLE);
			btnRegedit.setVisibility(View.INVISIBLE);
		} else {
			uernick.setVisibility(View.INVISIBLE);
			btnLogin.setVisibility(View.VISIBLE);
			btnRegedit.setVisibility(View.VISIBLE);
		}

		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果已经登陆则不跳转
				if (!SettingManager.getManager().isLogin()) {
					Intent intent = new Intent(getApplicationContext(),
							LoginUserAcitivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});
		btnRegedit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						UserRegisterExAcitivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		View btnCheckNewPublish = loadview
				.findViewById(R.id.leftpane_checknewpublish);

		btnCheckNewPublish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(getApplicationContext(),
						VersionsActivity.class);
				startActivity(mIntent);
			}
		});

		View layout0 = loadview.findViewById(R.id.layout0);
		layout0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getFileSize updates the fileSize field before the message is composed; if the
				// size computation throws, fileSize keeps its previous value.
				getFileSize();
				showString = "清除缓存将释放" + fileSize + "存储空间,是否确认清除?";
				// showSettingDialog chooses the dialog by an exact match on this title string, so
				// the title must match one of its branches.
				showSettingDialog("清除缓存");

			}
		});
		View layout1 = loadview.findViewById(R.id.layout1);
		layout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsDataUtil.UpdateTmpEnter(HomeActivity.this,
						"ab38");
				Intent mIntent = new Intent();
				mIntent.setClass(getApplicationContext(),
						FeedBackActivity.class);
				startActivity(mIntent);
			}
		});
		View layout2 = loadview.findViewById(R.id.layout2);
		layout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new push setting is the inverse of the current one, and the pane is redrawn
				// so the icon follows the change.
				boolean flag = true;
				boolean bState = SettingManager
						.isPush(getApplicationContext());
				if (bState) {
					flag = false;
				} else {
					flag = true;
				}
				SettingManager.getManager().setPush(flag);
				UpdateModifyLeftPane();
			}
		});
		View layout3 = loadview.findViewById(R.id.layout3);
		layout3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsDataUtil.UpdateTmpEnter(HomeActivity.this,
						"ab31");
				// This title selects the sleep-timer dialog in showSettingDialog.
				showSettingDialog("定时关闭");
			}
		});

		View layout40 = loadview.findViewById(R.id.layout40);
		layout40.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSettingDialog("音频设置");
			}
		});

		View layout42 = loadview.findViewById(R.id.layout42);
		layout42.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(getApplicationContext(),
						AreaActivity.class);
				startActivity(mIntent);
			}
		});

		View layout4 = loadview.findViewById(R.id.layout4);
		layout4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(getApplicationContext(),
						UpdateBgActivity.class);
				startActivity(mIntent);

			}
		});

		View layout41 = loadview.findViewById(R.id.layout41);
		layout41.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatisticsDataUtil.UpdateTmpEnter(HomeActivity.this,
						"ab37");
				Intent mIntent = new Intent();
				mIntent.setClass(getApplicationContext(),
						ShareLeftActivity.class);
				mIntent.putExtra("info", getResources().getString(
						R.string.share_text));
				startActivity(mIntent);

			}
		});

		View layout5 = loadview.findViewById(R.id.layout5);
		layout5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "------------------帮助--------------------");
				Intent mIntent = new Intent();
				mIntent.setClass(getApplicationContext(), HelpAcitivity.class);
				startActivity(mIntent);
			}
		});

		View layout6 = loadview.findViewById(R.id.layout6);
		layout6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "------------------应用推荐--------------------");
				Intent mIntent = new Intent();
				mIntent.setClass(getApplicationContext(),
						RecommendAppActivity.class);
				startActivity(mIntent);

			}
		});

		View layout7 = loadview.findViewById(R.id.layout7);
		View line9 = loadview.findViewById(R.id.line9);
		// The logout row and its divider line9 are shown only when SettingManager.getLogin returns
		// "1"; GONE removes their space from the list.
		if (SettingManager.getLogin(this).equals("1")) {
			layout7.setVisibility(View.VISIBLE);
			line9.setVisibility(View.VISIBLE);
		} else {
			layout7.setVisibility(View.GONE);
			line9.setVisibility(View.GONE);
		}

		layout7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logout clears the same state that initUserInfo clears when "remember" is off,
				// then redraws the pane so the login and register buttons reappear.
				SettingManager.getManager().cleanUserInfo();
				SettingManager.getManager().setLogin(false);
				PlayApp app = (PlayApp) getApplication();
				app.bLogin = false;
				UpdateModifyLeftPane();
			}
		});

		panelContent.removeAllViews();
		panelContent.addView(loadview);
	}

	/**
	 * Each show method inflates a layout, wires its clicks and calls newDialog, which keeps the
	 * dialog in pd; rows that pass this as listener are handled by onClick, which cancels pd.
	 * showSettingDialog creates a new instance per call, so pd always belongs to one dialog.
	 */
	class SettingDialog implements View.OnClickListener {
		private TextView textView;
		public Dialog pd;

		private void slowTimingDialog() {
			View view = getLayoutInflater()
					.inflate(R.layout.timing_dialog, null);

			// Only the row matching iClockState gets a visible check mark; 0 or any other value
			// leaves the layout's default visibility.
			switch (iClockState) {
			case 10:
				view.findViewById(R.id.body10right).setVisibility(View.VISIBLE);
				view.findViewById(R.id.body20right).setVisibility(
						View.INVISIBLE);
				view.findViewById(R.id.body30right).setVisibility(
						View.INVISIBLE);
				view.findViewById(R.id.body60right).setVisibility(
						View.INVISIBLE);
				view.findViewById(R.id.body90right).setVisibility(
						View.INVISIBLE);
				break;
			case 20:
				view.findViewById(R.id.body10right).setVisibility(
						View.INVISIBLE);
				view.findViewById(R.id.body20right).setVisibility(View.VISIBLE);
				view.findViewById(R.id.body30right).setVisibility(
						View.INVISIBLE);
				view.findViewById(R.id.body60right).setVisibility(
						View.INVISIBLE);
				view.findViewById(R.id.body90right).setVisibility(
						View.INVISIBLE);
				break;
			case 30:
				view.findViewById(R.id.body10right).setVisibility(
						View.INVISIBLE);
				view.findViewById(R.id.body20right).setVisibility(
						View.INVISIBLE);
				view.findViewById(R.id.body30right).setVisibility(View.VISIBLE);
				view.findViewById(R.id.body60right).setVisibility(
						View.INVISIBLE);
				view.findViewById(R.id.body90right).setVisibility(
						View.INVISIBLE);
				break;
			case 60:
				view.findViewById(R.id.body10right).setVisibility(
						View.INVISIBLE);
				view.findViewById(R.id.body20right).setVisibility(
						View.INVISIBLE);
				view.findViewById(R.id.body30right).setVisibility(
						View.INVISIBLE);
				view.findViewById(R.id.body60right).setVisibility(View.VISIBLE);
				view.findViewById(R.id.body90right).setVisibility(
						View.INVISIBLE);
				break;
			case 90:
				view.findViewById(R.id.body10right).setVisibility(
						View.INVISIBLE);
				view.findViewById(R.id.body20right).setVisibility(
						View.INVISIBLE);
				view.findViewById(R.id.body30right).setVisibility(
						View.INVISIBLE);
				view.findViewById(R.id.body60right).setVisibility(
						View.INVISIBLE);
				view.findViewById(R.id.body90right).setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

			view.findViewById(R.id.timing_body_10).setOnClickListener(this);
			view.findViewById(R.id.timing_body_20).setOnClickListener(this);
			view.findViewById(R.id.timing_body_30).setOnClickListener(this);
			view.findViewById(R.id.timing_body_60).setOnClickListener(this);
			view.findViewById(R.id.timing_body_90).setOnClickListener(this);
			view.findViewById(R.id.timing_body_close).setOnClickListener(this);

			newDialog(view);
		}

		private void slowSoundSetDialog() {
			final View view = getLayoutInflater().inflate(
					R.layout.soundset_dialog, null);

			// Stored sound states 0, 1 and 2 map to rows 1, 2 and 3; any other value leaves the
			// layout's default check marks.
			switch (SettingManager.getSoundSetState(HomeActivity.this)) {
			case 0:
				view.findViewById(R.id.body1right).setVisibility(View.VISIBLE);
				view.findViewById(R.id.body2right).setVisibility(
						View.INVISIBLE);
				view.findViewById(R.id.body3right).setVisibility(
						View.INVISIBLE);
				break;
			case 1:
				view.findViewById(R.id.body1right).setVisibility(
						View.INVISIBLE);
				view.findViewById(R.id.body2right).setVisibility(View.VISIBLE);
				view.findViewById(R.id.body3right).setVisibility(
						View.INVISIBLE);
				break;
			case 2:
				view.findViewById(R.id.body1right).setVisibility(
						View.INVISIBLE);
				view.findViewById(R.id.body2right).setVisibility(
						View.INVISIBLE);
				view.findViewById(R.id.body3right).setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			view.findViewById(R.id.sound_body1).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Each sound row cancels the dialog first, then writes the same state
							// to MediaDateUtil (in memory) and to SettingManager (stored), so the
							// playing side and the next launch agree.
							pd.cancel();
							MediaDateUtil.getDate().setiSoundSetState(0);
							StatisticsDataUtil.UpdateTmpEnter(HomeActivity.this,
									"ab40");
							SettingManager.setSoundSetState(HomeActivity.this,
									0);
							view.findViewById(R.id.body1right).setVisibility(
									View.VISIBLE);
							view.findViewById(R.id.body2right).setVisibility(
									View.INVISIBLE);
							view.findViewById(R.id.body3right).setVisibility(
									View.INVISIBLE);
							ToastUtils.showToast(getApplicationContext(),
									"高清模式开启");
						}
					});
			view.findViewById(R.id.sound_body2).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							pd.cancel();
							MediaDateUtil.getDate().setiSoundSetState(1);
							StatisticsDataUtil.UpdateTmpEnter(HomeActivity.this,
									"ab41");
							SettingManager.setSoundSetState(HomeActivity.this,
									1);
							view.findViewById(R.id.body1right).setVisibility(
									View.INVISIBLE);
							view.findViewById(R.id.body2right).setVisibility(
									View.VISIBLE);
							view.findViewById(R.id.body3right).setVisibility(
									View.INVISIBLE);
							ToastUtils.showToast(getApplicationContext(),
									"标清模式开启");
						}
					});
			view.findViewById(R.id.sound_body3).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							pd.cancel();

							PlayApp application = (PlayApp) getApplication();

							MediaDateUtil.getDate().setiSoundSetState(2);
							StatisticsDataUtil.UpdateTmpEnter(HomeActivity.this,
									"ab42");
							SettingManager.setSoundSetState(HomeActivity.this,
									2);
							view.findViewById(R.id.body1right).setVisibility(
									View.INVISIBLE);
							view.findViewById(R.id.body2right).setVisibility(
									View.INVISIBLE);
							view.findViewById(R.id.body3right).setVisibility(
									View.VISIBLE);
							ToastUtils.showToast(getApplicationContext(),
									"智能模式开启");
						}
					});
			view.findViewById(R.id.sound_body_close).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							pd.cancel();
						}
					});
			newDialog(view);

		}

		private void slowDownPlaceDialog() {

			View view = getLayoutInflater().inflate(R.layout.download_place,
					null);
			// Both storage-place rows are handled by SettingDialog.onClick, which only logs the
			// choice and cancels the dialog.
			view.findViewById(R.id.place_body_local).setOnClickListener(this);
			view.findViewById(R.id.place_body_SD).setOnClickListener(this);
			newDialog(view);

		}

		private void slowCleanDialog(String t) {
			View view = getLayoutInflater()
					.inflate(R.layout.clean_dialog, null);
			textView = (TextView) view.findViewById(R.id.clean_values);
			textView.setText(t);
			view.findViewById(R.id.confirm).setOnClickListener(this);
			view.findViewById(R.id.cancel).setOnClickListener(this);
			newDialog(view);
		}

		private void slowFeedBackDialog(String t) {
			View view = getLayoutInflater().inflate(R.layout.islogin_dialog,
					null);
			textView = (TextView) view.findViewById(R.id.islogin_values);
			textView.setText(t);
			view.findViewById(R.id.islogin_confirm).setOnClickListener(this);
			view.findViewById(R.id.islogin_cancel).setOnClickListener(this);
			newDialog(view);
		}

		/**
		 * pd is assigned here, after the callers have attached listeners that only read pd when
		 * clicked, so it is set before any click can arrive.
		 */
		private void newDialog(View view) {
			pd = new Dialog(HomeActivity.this, R.style.userlogin);
			pd.setContentView(view);
			pd.show();
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// Confirm clears both the internal and the external cache before reporting success and
			// closing.
			case R.id.confirm:
				Log.i(TAG, "确定");
				DataCleanManager.cleanInternalCache(getApplicationContext());
				DataCleanManager.cleanExternalCache(getApplicationContext());
				ToastUtils.showToast(getApplicationContext(), "清除缓存成功");
				pd.cancel();
				break;

			case R.id.cancel:
				Log.i(TAG, "取消");
				pd.cancel();
				break;
			case R.id.place_body_local:
				Log.i(TAG, "内置存储卡");
				pd.cancel();
				break;
			case R.id.place_body_SD:
				Log.i(TAG, "SD存储卡");
				pd.cancel();
				break;
			// Resets the feedback flag on the application before opening login through
			// LoginUserAcitivity's static method.
			case R.id.islogin_confirm:
				Log.i(TAG, "确定");
				PlayApp playApp = (PlayApp) getApplication();
				playApp.setToFeedBack(false);
				LoginUserAcitivity.ToLoginUserActivity();
				pd.cancel();
				break;
			case R.id.islogin_cancel:
				Log.i(TAG, "取消");
				pd.cancel();
				break;
			case R.id.timing_body_10:
				Log.i(TAG, "10分钟");
				// Each timer row stores its minutes in iClockState, so the next timing dialog
				// checks that row, then starts the matching Clocking countdown.
				iClockState = 10;

				Clocking.getInstance().clocking10();

				ToastUtils
						.showToast(getApplicationContext(), "10分钟后即将关闭");
				pd.cancel();
				break;
			case R.id.timing_body_20:
				Log.i(TAG, "20分钟");
				iClockState = 20;
				Clocking.getInstance().clocking20();
				ToastUtils
						.showToast(getApplicationContext(), "20分钟后即将关闭");
				pd.cancel();
				break;
			case R.id.timing_body_30:
				Log.i(TAG, "30分钟");
				iClockState = 30;
				Clocking.getInstance().clocking30();
				ToastUtils
						.showToast(getApplicationContext(), "30分钟后即将关闭");
				pd.cancel();
				break;
			case R.id.timing_body_60:
				Log.i(TAG, "60分钟");
				iClockState = 60;
				Clocking.getInstance().clocking60();
				ToastUtils
						.showToast(getApplicationContext(), "60分钟后即将关闭");
				pd.cancel();
				break;
			case R.id.timing_body_90:
				Log.i(TAG, "90分钟");
				iClockState = 90;

				Clocking.getInstance().clocking90();
				ToastUtils
						.showToast(getApplicationContext(), "90分钟后即将关闭");
				pd.cancel();
				break;
			case R.id.timing_body_close:
				// Cancelling sets iClockState to 0, so the next dialog shows no check mark, and
				// stops the Clocking countdown.
				iClockState = 0;
				Log.i(TAG, "关闭");
				Clocking.getInstance().closeClocking();

				ToastUtils
						.showToast(getApplicationContext(), "定时关闭功能已取消");
				pd.cancel();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * An unmatched title still creates a SettingDialog but shows nothing.
	 */
	private void showSettingDialog(String title) {
		SettingDialog dialog = new SettingDialog();
		if (title.equals("定时关闭")) {
			dialog.slowTimingDialog();
		} else if (title.equals("设置下载位置")) {
			dialog.slowDownPlaceDialog();
		} else if (title.equals("清除缓存")) {
			dialog.slowCleanDialog(showString);
		} else if (title.equals("用户反馈")) {
			dialog.slowFeedBackDialog("请先登陆后再反馈");
		} else if (title.equals("音频设置")) {
			dialog.slowSoundSetDialog();
		}
	}

	/**
	 * Cache size = app cache dir + image disc cache − saved background picture; for example 10 MB
	 * + 5 MB − 2 MB gives 13 MB, which FormetFileSize turns into text. On any exception the field
	 * is left unchanged.
	 */
	private void getFileSize() {
		GetFileSizeUtil getFileSizeUtil = new GetFileSizeUtil();
		try {
			long blockSize = getFileSizeUtil.getFileSize(getApplication()
					.getCacheDir())
					+ getFileSizeUtil.getFileSize(ImageUtil
							.getDiscFile(getApplicationContext()))
					- SaveBgPicInDate.getFileSize(getApplicationContext());
			fileSize = getFileSizeUtil.FormetFileSize(blockSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initBottom() {
		// The player bar is added to index_player_layout in code rather than declared in the
		// layout.
		PlayBottomFragment fragment = new PlayBottomFragment();
		fragment.SetIView(this);
		fragment.setFirstBottom(true);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(R.id.index_player_layout, fragment);
		// commitAllowingStateLoss does not throw if the activity state has already been saved, at
		// the cost of the add not being kept in that saved state.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Toggles the play-list overlay; closePop(1) closes the other overlays but keeps this one. If
	 * the list is visible and bPop was set, closePop clears bPop and the else branch then hides
	 * the list; if relat is missing, nothing is shown.
	 */
	public void openfavPane() {
		closePop(1);
		RelativeLayout relat = (RelativeLayout) this
				.findViewById(R.id.playlist);
		Button btrelat = (Button) this.findViewById(R.id.btplaylist);

		if (relat != null) {
			if (relat.getVisibility() == View.GONE) {
				btrelat.setVisibility(View.VISIBLE);
				bPop = true;
				// listData is built from medialist in the same order, so index i in one list names
				// item i in the other.
				List<String> listData = new ArrayList<String>();
				PlayRecord playRecord = new PlayRecord(this);
				List<MediaViewBean> medialist = playRecord.readRecord();
				for (int i = 0; i < medialist.size(); i++) {
					listData.add(medialist.get(i).getTitleName());
				}
				final View loadview = getLayoutInflater().inflate(
						R.layout.aaa_playlistpane, null);
				final TextView lastlistener = (TextView) loadview
						.findViewById(R.id.lastlistener);
				final TextView myfav = (TextView) loadview
						.findViewById(R.id.myfav);
				// 纠正一下颜色先->因为可能在我的收藏那里
				lastlistener.setBackgroundResource(R.drawable.transparent);
				// Tab colours are reset before the list is shown: the last-listened tab is
				// highlighted with cor12 and the favourites tab is white, matching the list filled
				// below.
				lastlistener.setTextColor(getResources().getColor(R.color.cor12));
				myfav.setBackgroundResource(R.drawable.transparent);
				myfav.setTextColor(Color.WHITE);
				// Each click re-reads play records and rebuilds the rows, so the list shows the
				// current records rather than those read when the overlay opened.
				lastlistener.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						lastlistener
								.setBackgroundResource(R.drawable.transparent);
						lastlistener.setTextColor(getResources().getColor(R.color.cor12));
						myfav.setBackgroundResource(R.drawable.transparent);
						myfav.setTextColor(Color.WHITE);

						LinearLayout scrollLayout1 = (LinearLayout) loadview
								.findViewById(R.id.playlist_layout);
						scrollLayout1.removeAllViews();
						scrollLayout1.setBackgroundColor(getResources()
								.getColor(R.color.cor_s2));

						List<String> listData = new ArrayList<String>();
						PlayRecord playRecord = new PlayRecord(HomeActivity.this);
						List<MediaViewBean> medialist = playRecord.readRecord();

						for (int i = 0; i < medialist.size(); i++) {
							listData.add(medialist.get(i).getTitleName());
						}

						for (int i = 0; i < listData.size(); i++) {

							View item = getLayoutInflater().inflate(
									R.layout.aaa_module_playlist_data, null);
							TextView itemTv = (TextView) item
									.findViewById(R.id.item_tv);
							SetTextUtil.setText(itemTv, listData.get(i));
							itemTv.setTag(medialist.get(i));
							// Each row is tagged with its MediaViewBean; clicking plays it through
							// PlayRecordClick and then closes every overlay with closePop(0).
							itemTv.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									MediaViewBean TmpMediaViewBean = (MediaViewBean) v
											.getTag();

									PlayRecordClick TmpPlayRecordClick = new PlayRecordClick(
											TmpMediaViewBean, HomeActivity.this);
									TmpPlayRecordClick.onClick(v);
									closePop(0);

								}
							});
							scrollLayout1.addView(item);

						}
						scrollLayout1.invalidate();
					};
				});
				// The favourites tab swaps the highlight and fills the same container from
				// CollectModule, tagging each row with a CollectBean that
				// CollectClickClass.clickDo acts on.
				myfav.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						lastlistener
								.setBackgroundResource(R.drawable.transparent);
						lastlistener.setTextColor(Color.WHITE);
						myfav.setBackgroundResource(R.drawable.transparent);
						myfav.setTextColor(getResources()
								.getColor(R.color.cor12));

						LinearLayout scrollLayout1 = (LinearLayout) loadview
								.findViewById(R.id.playlist_layout);
						scrollLayout1.removeAllViews();
						scrollLayout1.setBackgroundColor(getResources()
								.getColor(R.color.cor_s2));

						List<String> listData = new ArrayList<String>();
						CollectModule module = new CollectModule(
								getApplicationContext());
						final ArrayList<CollectBean> medialist = module
								.getCollect();
						for (int i = 0; i < medialist.size(); i++) {
							listData.add(medialist.get(i).getCollectName());
						}

						for (int i = 0; i < listData.size(); i++) {

							View item = getLayoutInflater().inflate(
									R.layout.aaa_module_playlist_data, null);
							TextView itemTv = (TextView) item
									.findViewById(R.id.item_tv);
							SetTextUtil.setText(itemTv, listData.get(i));
							itemTv.setTag(medialist.get(i));
							itemTv.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									CollectBean collectBean = (CollectBean) v
											.getTag();
									CollectClickClass.clickDo(collectBean);
									closePop(0);
								}
							});
							scrollLayout1.addView(item);

						}
					}
				});
				// The initial fill uses the play records read above, with the same tag and click
				// handling as the last-listened tab.
				for (int i = 0; i < listData.size(); i++) {

					View item = getLayoutInflater().inflate(
							R.layout.aaa_module_playlist_data, null);
					TextView itemTv = (TextView) item
							.findViewById(R.id.item_tv);
					itemTv.setTag(medialist.get(i));
					itemTv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							MediaViewBean TmpMediaViewBean = (MediaViewBean) v
									.getTag();

							PlayRecordClick TmpPlayRecordClick = new PlayRecordClick(
									TmpMediaViewBean, HomeActivity.this);
							TmpPlayRecordClick.onClick(v);
							closePop(0);

						}
					});
					SetTextUtil.setText(itemTv, listData.get(i));
					LinearLayout scrollLayout1 = (LinearLayout) loadview
							.findViewById(R.id.playlist_layout);
					scrollLayout1.addView(item);

				}

				// Earlier content is removed before the new view is added, so repeated opens do
				// not stack copies of the list.
				relat.removeAllViews();
				relat.addView(loadview);
				relat.setVisibility(View.VISIBLE);

			} else {
				bPop = false;
				// 点击按钮退出后还原成上次播放列表的按钮
				btrelat.setVisibility(View.GONE);
				relat.setVisibility(View.GONE);
			}
		}
	}

	private void UpdateLeftPaneData(List<childBeanList> data) {
		FrameLayout panelContent = (FrameLayout) findViewById(R.id.panelContent3);
		panelContent.removeAllViews();// 每次更新先清空原panel中的数据
		View loadview = getLayoutInflater().inflate(R.layout.aaa_leftpanecontent, null);

		LinearLayout btn = (LinearLayout) loadview.findViewById(R.id.leftpane);

		// One row per entry; each row's tag is a Jump carrying that entry's clickUrl as info and
		// clickType as jump_type, which StartNewPage.onNewIntent receives on click.
		for (int i = 0; i < data.size(); i++) {
			View item = getLayoutInflater().inflate(R.layout.aaa_leftpaneitem_data, null);
			View modulestyle = item.findViewById(R.id.modulestyle);
			Jump jumpData = new Jump();

			jumpData.info = data.get(i).clickUrl;
			jumpData.jump_type = data.get(i).clickType;

			modulestyle.setTag(jumpData);
			modulestyle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Jump data = (Jump) v.getTag();
					StartNewPage.onNewIntent(data, HomeActivity.this, "");

				}
			});

			TextView tv = (TextView) item.findViewById(R.id.grid_item_info);
			ImageView grid_item_img = (ImageView) item
					.findViewById(R.id.grid_item_img);

			// The row image is loaded from the entry's imgUrl through ImageUtil.display.
			ImageUtil.display(data.get(i).imgUrl,
					grid_item_img);

			SetTextUtil.setText(tv, data.get(i).name);

			btn.addView(item);
		}

		panelContent.removeAllViews();
		panelContent.addView(loadview);
	}

	public void openLeft(List<childBeanList> data) {
		// closePop(3) closes the other overlays but not pane 3; null or empty data clears bPop and
		// returns without touching the pane.
		closePop(3);
		if (data == null) {
			bPop = false;
			return;
		}
		if (data.size() == 0) {
			bPop = false;
			return;
		}
		bPop = true;
		UpdateLeftPaneData(data);
		// setOpen toggles, so a second call with data closes pane 3 while bPop is set to true
		// again.
		leftPane3.setOpen(!leftPane3.isOpen(), false);
	}

	/**
	 * IPane names the overlay to keep open: 1 the play list, 2 pane 2, 3 pane 3; 0 or any other
	 * value closes all three. It only acts while bPop is set and always clears it, e.g.
	 * closePop(2) closes pane 3 and the play list.
	 */
	private void closePop(int IPane) {
		if (bPop) {

			if (IPane != 2) {
				Panel leftPaneTmp = (Panel) this.findViewById(R.id.leftPanel2);
				if (leftPaneTmp != null) {
					leftPaneTmp.setOpen(false, false);
				}
			}
			if (IPane != 3) {
				Panel leftPaneTmp = (Panel) this.findViewById(R.id.leftPanel3);
				if (leftPaneTmp != null) {
					leftPaneTmp.setOpen(false, false);
				}
			}
			if (IPane != 1) {
				RelativeLayout relat = (RelativeLayout) this
						.findViewById(R.id.playlist);
				Button btrelat = (Button) this.findViewById(R.id.btplaylist);
				if (relat != null) {
					relat.setVisibility(View.GONE);
					btrelat.setVisibility(View.GONE);
				}
			}
			bPop = false;
		}
	};

	/**
	 * Closes all three overlays regardless of bPop and leaves bPop as it was.
	 */
	public void closePane() {
		System.out.println("closepop");
		Panel leftPaneTmp = (Panel) this.findViewById(R.id.leftPanel2);
		if (leftPaneTmp != null) {
			leftPaneTmp.setOpen(false, false);
		}
		leftPaneTmp = (Panel) this.findViewById(R.id.leftPanel3);
		if (leftPaneTmp != null) {
			leftPaneTmp.setOpen(false, false);
		}
		RelativeLayout relat = (RelativeLayout) this
				.findViewById(R.id.playlist);
		Button btrelat = (Button) this.findViewById(R.id.btplaylist);
		if (relat != null) {
			btrelat.setVisibility(View.GONE);
			relat.setVisibility(View.GONE);
		}
	};

	BroadcastReceiver onClickReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the status-bar click action is handled; any other action delivered to this
			// receiver is ignored.
			if (action.equals(STATUS_BAR_COVER_CLICK_ACTION)) {
				HomeActivity.this.cleanAll();
			}
		}
	};

	BroadcastReceiver onClickPlayReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Pauses playback through a new ControlMediaService built on the receiver's context
			// rather than on the activity.
			if (action.equals(STATUS_BAR_COVER_CLICK_PLAY)) {
				System.out.println("opr");
				ControlMediaService service = new ControlMediaService(context);
				service.pausePlay();
			}
		}
	};

	/**
	 * Pages come straight from fragmentsList; getItemPosition keeps the base behaviour, which
	 * reports items as unchanged when the adapter is notified.
	 */
	class IndexPagerAdaper extends FragmentPagerAdapter {
		public IndexPagerAdaper(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragmentsList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentsList.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}

	class AlarmHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 1 runs the deferred startup in order: startup sound, user info, sound state,
			// pending alarm, image update, forced-update cleanup, push service, app update, then
			// iRunOver.
			case 1:
				startMusic();
				initUserInfo();
				// Copies the stored sound state into MediaDateUtil so playback starts with the
				// user's saved choice.
				MediaDateUtil.getDate().setiSoundSetState(
						SettingManager.getSoundSetState(HomeActivity.this));
				MyAlarmData db = new MyAlarmData();
				// The running alarm is read before the flags are cleared; if clearing throws, the
				// error is only logged and the alarm still plays.
				AlarmModel AlarmDate = db.getRunAlarm();
				try {
					db.cleanAllAlarmFlag();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A pending alarm replaces the play list with the alarm's media and starts
				// playback; the toast text depends on whether getEveryDay contains "a", and it is
				// shown on ActivityStack's last activity.
				if (AlarmDate != null) {
					ControlMediaService service = new ControlMediaService(
							getApplicationContext());
					service.saveDateList(AlarmDate.getMediaViewBean());
					service.startPlay();
					try {
						if (AlarmDate.getEveryDay().indexOf("a") != -1) {
							ToastUtils.showToast(
									ActivityStack.getInstance()
											.theLastActivity(), "闹钟已开启!");
						} else {
							ToastUtils.showToast(
									ActivityStack.getInstance()
											.theLastActivity(), "您预约的节目已开启!");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					UpdataImage.connect(HomeActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An empty result from isForceUpdate clears all collections and presets;
				// setForceUpdate and ModifyFirstInto(false) then run on every startup either way.
				if (StatusUtil.isForceUpdate(getApplicationContext())
						.equals("")) {
					CollectModule.clearAllCollect(HomeActivity.this);
					Preset.cleanString(HomeActivity.this);
				}
				StatusUtil.setForceUpdate(getApplicationContext());
				StatusUtil.ModifyFirstInto(false, getApplicationContext());
				try {
					Intent pushintent = new Intent(getApplicationContext(),
							PushService.class);
					startService(pushintent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					Updata updata = new Updata(HomeActivity.this);
					// The update check gets a dismiss listener, so clean() runs whenever its
					// dialog is dismissed.
					updata.Start(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							clean();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

				System.out.println("cc:"
						+ getSupportFragmentManager()
								.getBackStackEntryCount() + ","
						+ IndexFragmentManager.fragments.size());
				// Set last, so onResume's tab "6" path waits for all of the steps above; an
				// exception from an unguarded step would leave it at 0.
				iRunOver = 1;
				break;
			default:
				break;
			}
		}

	}

}
