/*
 * Runs the app's main screen: a pager holding HomeFragment, a bottom player fragment in
 * index_player_layout, and two overlay containers, the playlist panel and the login panel, which
 * other code opens through the IActivityView callbacks. onCreate starts the play service,
 * registers two status-bar broadcast receivers and posts message 1 to AlarmHandler, so the startup
 * work (user statistics, a pending alarm, image and app update checks, the push service) runs
 * after onCreate returns. A "clear" extra delivered through onNewIntent is held in CLEAR_FLAG
 * until onResume trims the fragment back stack. Login results come back as messages to
 * LoginHandler. The schedule panel reads and writes reservations through MyAlarmData, matched by a
 * year|month-day+start-time key.
 */
package com.mirono.vooleradio.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.collect.CollectModule;
import com.mirono.vooleradio.index.manager.IndexFragmentManager;
import com.mirono.vooleradio.media.ControlMediaService;
import com.mirono.vooleradio.media.MediaDateUtil;
import com.mirono.vooleradio.media.PlayApp;
import com.mirono.vooleradio.media.playInfoBean.PlayInfoBean;
import com.mirono.vooleradio.mediaui.bean.MediaBean;
import com.mirono.vooleradio.mediaui.bean.RadioTimeBean;
import com.mirono.vooleradio.pane.IActivityView;
import com.mirono.vooleradio.pane.alarm.AlarmModel;
import com.mirono.vooleradio.pane.alarm.MyAlarmData;
import com.mirono.vooleradio.pane.bean.ContentBean;
import com.mirono.vooleradio.pane.bean.LoginParam;
import com.mirono.vooleradio.pane.bean.MVBDataBean;
import com.mirono.vooleradio.pane.bean.childBeanList;
import com.mirono.vooleradio.pane.fragment.HomeFragment;
import com.mirono.vooleradio.pane.fragment.MyFragment;
import com.mirono.vooleradio.pane.fragment.PlayBottomFragment;
import com.mirono.vooleradio.pane.util.OtherLogin;
import com.mirono.vooleradio.push.PushService;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.statistics.StatusUtil;
import com.mirono.vooleradio.template.MyViewPager;
import com.mirono.vooleradio.update.Updata;
import com.mirono.vooleradio.update.UpdataImage;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.SetTextUtil;
import com.mirono.vooleradio.util.ShareUtil;
import com.mirono.vooleradio.util.ToastUtils;
import com.mirono.vooleradio.util.UseTime;
import com.mirono.vooleradio.util.tools.Preset;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomeActivity extends BaseActivity implements IActivityView {
	/** 首页显示控件 */
	private MyViewPager viewPager;
	/**
	 * Backing list for IndexPagerAdaper; the adapter reads its size and items directly, so it must
	 * stay non-null until onDestroy nulls it.
	 */
	private List<Fragment> fragmentsList;
	/**
	 * Set from the "clear" extra in onNewIntent and consumed in onResume; any non-empty value
	 * makes onResume call cleanFragmentStack. onStop and cleanFragmentStack reset it to "".
	 */
	private String CLEAR_FLAG = "";
	/**
	 * Broadcast action that onClickReceiver answers by calling cleanAll().
	 */
	public static String STATUS_BAR_COVER_CLICK_ACTION = "com.mirono.hlyd.IndexActivity.onClickReceiver";
	/**
	 * Broadcast action that onClickPlayReceiver answers by pausing playback through
	 * ControlMediaService.
	 */
	public static String STATUS_BAR_COVER_CLICK_PLAY = "com.mirono.hlyd.IndexActivity.onPlayReceiver";
	private int iRunOver = 0;
	/**
	 * Static player used by playUrl and startMusic; its completion listener releases it and sets
	 * it back to null.
	 */
	public static MediaPlayer startplay = null;

	/** 标题搜索控件 */
	public Button headSearch;
	private int iClockState = 0;
	/**
	 * Passed to every login flow started here (the OtherLogin calls, UserActivity.mHandler and the
	 * phone-login actions), so each result arrives in LoginHandler.handleMessage.
	 */
	private LoginHandler loginhandler = new LoginHandler();
	/**
	 * Runs the deferred startup sequence when onCreate sends it message 1.
	 */
	private AlarmHandler alarmhandler = new AlarmHandler();

	/**
	 * startPlayService is called before the layout is set. The two receivers are registered in
	 * separate try blocks, so a failure in one does not skip the other or the rest of onCreate.
	 * The bottom player fragment is added before the pager gets its adapter. The startup work is
	 * only queued here and runs after onCreate finishes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startPlayService();
		setContentView(R.layout.aaa_homeactivity);
		Log.d("执行了", " IndexActivity()");
		// Registers this activity as the IActivityView with the base class, so fragments and
		// helpers can open this screen's panels.
		setiHomeView(this);
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(STATUS_BAR_COVER_CLICK_ACTION);
			registerReceiver(onClickReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			IntentFilter filter1 = new IntentFilter();
			filter1.addAction(STATUS_BAR_COVER_CLICK_PLAY);
			registerReceiver(onClickPlayReceiver, filter1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initBottom();

		// 初始化ViewPager
		viewPager = (MyViewPager) findViewById(R.id.index_page);

		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(HomeFragment.newInstance());

		IndexPagerAdaper adaper = new IndexPagerAdaper(
				getSupportFragmentManager());
		viewPager.setAdapter(adaper);
		System.out.println("st:start over1");
		// sendEmptyMessage only queues the message, so AlarmHandler case 1 runs on the main thread
		// after onCreate and the first layout pass have returned.
		alarmhandler.sendEmptyMessage(1);
	}


	/**
	 * A non-null, non-empty CLEAR_FLAG always ends in cleanFragmentStack, whether it is "clear" or
	 * any other text. A null or empty flag leaves the back stack alone.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onResume()");
		System.out.println("CLEAR_FLAG:" + CLEAR_FLAG);
		if(CLEAR_FLAG==null || CLEAR_FLAG=="" || CLEAR_FLAG == null){
			
		}else{
			if (CLEAR_FLAG.equals("clear")) {
				cleanFragmentStack();
			} else {
				if(!CLEAR_FLAG.equals("")){
					cleanFragmentStack();
				}
			}
		}
		StatusUtil.SaveShareTab("",HomeActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("onStop--------", "onStop");
		// Clears the flag so a flag delivered before the activity stopped cannot trim the stack on
		// a later resume.
		CLEAR_FLAG = "";
	}

	/**
	 * setIntent makes later getIntent calls return this new intent. The "clear" extra may be
	 * absent, in which case CLEAR_FLAG becomes null and onResume skips the trim.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
		String clear = null;
		clear = getIntent().getStringExtra("clear");
		CLEAR_FLAG = clear;
		Log.d("clear--------", clear + "");
		Log.d("执行了", " onNewIntent()");
	}

	/**
	 * 当Activity销毁时，注销广播接收器并释放资源
	 */
	@Override
	protected void onDestroy() {
		ImageUtil.clearMemoryCache();
		if (onClickReceiver != null) {
			unregisterReceiver(onClickReceiver);
		}
		onClickReceiver = null;
		if (onClickPlayReceiver != null) {
			unregisterReceiver(onClickPlayReceiver);
		}
		onClickPlayReceiver = null;
		// Tells the media service to tear down its state, through a fresh ControlMediaService
		// instance, before the fragment list and pager are released.
		ControlMediaService controlMediaService = new ControlMediaService(
				getApplicationContext());
		controlMediaService.destoryApp();

		fragmentsList.clear();
		fragmentsList = null;
		viewPager = null;
		Log.d("onDestroy", "onDestroy执行了");
		super.onDestroy();
	}

	/**
	 * 点击返回键，先关闭打开的面板，否则执行返回
	 */
	@Override
	public void onBackPressed() {

		RelativeLayout relat = (RelativeLayout) findViewById(R.id.playlist);
		RelativeLayout loginpane = (RelativeLayout) findViewById(R.id.loginpane);
		// Back press closes the playlist panel first, then the login/share panel, and only when
		// both are GONE falls through to back().
		if (relat.getVisibility() != View.GONE) {
			relat.setVisibility(View.GONE);
		} else if (loginpane.getVisibility() != View.GONE) {
			loginpane.setVisibility(View.GONE);
		} else {
			back();
		}

	}

	/**
	 * 清除多余的Fragment数据 将原有的Fragment栈清除，只保留根Fragment模块。
	 */
	public void cleanFragmentStack() {
		// Pops as many entries as the back stack holds beyond the number of root fragments tracked
		// in IndexFragmentManager.fragments. Example: 5 entries and 2 roots pop 3 entries, leaving
		// 2. A count of zero or less skips the loop. popBackStackImmediate runs each pop
		// synchronously, so the count stays correct while looping.
		int count = getSupportFragmentManager().getBackStackEntryCount()
				- IndexFragmentManager.fragments.size();
		for (int i = 0; i < count; i++) {
			getSupportFragmentManager().popBackStackImmediate();
		}
		CLEAR_FLAG = "";

	}

	/** 初始化底部 */
	private void initBottom() {
		// The player fragment gets this activity as its IActivityView and is flagged as the first
		// bottom bar. commitAllowingStateLoss lets the add go through even if the activity state
		// has already been saved.
		PlayBottomFragment fragment = new PlayBottomFragment();
		fragment.SetIView(HomeActivity.this);
		fragment.setFirstBottom(true);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(R.id.index_player_layout, fragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 首页ViewPager翻页功能
	 */
	class IndexPagerAdaper extends FragmentPagerAdapter {
		public IndexPagerAdaper(FragmentManager fm) {
			super(fm);
		}

		/**
		 * One page per entry in fragmentsList; onCreate adds only HomeFragment, so the pager has a
		 * single page.
		 */
		@Override
		public int getCount() {
			return fragmentsList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentsList.get(position);
		}

		/**
		 * Delegates to FragmentPagerAdapter, which reports every page as unchanged, so
		 * notifyDataSetChanged does not recreate existing pages.
		 */
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}

	/**
	 * Answers only STATUS_BAR_COVER_CLICK_ACTION by clearing through cleanAll(). It is
	 * unregistered and nulled in onDestroy.
	 */
	BroadcastReceiver onClickReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(STATUS_BAR_COVER_CLICK_ACTION)) {
				cleanAll();
			}
		}
	};

	/**
	 * Pauses playback on STATUS_BAR_COVER_CLICK_PLAY, using a ControlMediaService built on the
	 * receiver's context.
	 */
	BroadcastReceiver onClickPlayReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(STATUS_BAR_COVER_CLICK_PLAY)) {
				System.out.println("opr");
				ControlMediaService service = new ControlMediaService(context);
				service.pausePlay();
			}
		}
	};
	/**
	 * Called from AlarmHandler at startup. It records screen size, model and system number for
	 * statistics, saves the use time and the traffic starting point. When the remember setting is
	 * off, it also clears the stored user, the login flag and the application's bLogin.
	 */
	private void initUserInfo(){
		DisplayMetrics dm = new DisplayMetrics();
		HomeActivity.this.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		StatisticsDataUtil.setWidthPixels(dm.widthPixels, HomeActivity.this);
		StatisticsDataUtil.setHeightPixels(dm.heightPixels, HomeActivity.this);
		StatisticsDataUtil.setModel(HomeActivity.this);
		StatisticsDataUtil.setSystemNumber(HomeActivity.this);
		UseTime.saveUseTime(HomeActivity.this);
		SettingManager.SetTrafficBegin(HomeActivity.this);

		if (!SettingManager.getManager().isRemember()) {
			SettingManager.getManager().cleanUserInfo();
			SettingManager.getManager().setLogin(false);
			PlayApp app = (PlayApp) getApplication();
			app.bLogin = false;
		}
	}
	
	/**
	 * Builds the list behind the playlist panel from the application's current MediaViewBean. It
	 * returns null when the application or bean is missing, or when any step throws. If the play
	 * type is null, nothing is added and the later list.get(0) throws into the catch, so the
	 * caller also sees null.
	 */
	private List<MediaBean> getData() {
		try {
			PlayApp mPlayApp = (PlayApp) getApplication();
			if (mPlayApp == null) {
				return null;
			}
			if (mPlayApp.getMediaViewBean() == null) {
				return null;
			}
			List<MediaBean> list = null;
			for (int i = 0; i <= 0; i++) {
				if (i == 0) {
					list = new ArrayList<MediaBean>();
					MediaBean meds = new MediaBean();
					// The first entry always wraps the current bean and its id. A title is set
					// only for the "audio" and "live" play types.
					if (mPlayApp.getMediaViewBean().getPlayType() != null) {
						if (mPlayApp.getMediaViewBean().getPlayType()
								.equals("audio")) {
							meds.setMediaTitle(mPlayApp.getMediaViewBean()
									.getTitleName());// 电台名称
						} else if (mPlayApp.getMediaViewBean().getPlayType()
								.equals("live")) {
							meds.setMediaTitle(mPlayApp.getMediaViewBean()
									.getTitleName());// 电台名称
						}

						meds.setMediaViewBean(mPlayApp.getMediaViewBean());// 播放节目
						meds.setMediaId(mPlayApp.getMediaViewBean().getId());// 节目ID
						list.add(meds);
					}
				}
			}
			System.out.println("tab0:" + list.get(0).getMediaTitle());
			// For a live station, tabs from the first moreUrl element are appended unless their id
			// is already in the list. Example: current id A and tabs A, B, C give entries A, B, C.
			// B and C carry the tab's jump info as URL and a null view bean.
			if (list.get(0).getMediaViewBean().getPlayType()
					.equals("live")) {
				ArrayList<ContentBean> tabContent = null;
				try {
					tabContent = ((MVBDataBean) list.get(0).getMediaViewBean()
							.getMoreUrl().get(0)).getTab();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (tabContent != null) {
					for (int k = 0; k < tabContent.size(); k++) {
						boolean bFlag = false;
						for (int j = 0; j < list.size(); j++) {
							if (tabContent.get(k).getId()
									.equals(list.get(j).getMediaId())) {
								bFlag = true;
								break;
							}
						}
						if (!bFlag) {
							MediaBean newMediaBean = new MediaBean();
							newMediaBean.setMediaTitle(tabContent.get(k)
									.getName());
							System.out
									.println("tab:" + tabContent.get(k).getName());
							newMediaBean.setMediaUrl(tabContent.get(k)
									.getJump().getInfo());
							newMediaBean.setMediaViewBean(null);
							newMediaBean.setMediaId(tabContent.get(k).getId());
							list.add(newMediaBean);
						}
					}
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Shows the playlist panel only when getData returns a non-empty list. Live stations get the
	 * today/tomorrow schedule (callItem); any other type gets the play-list menu (callMenu).
	 */
	@Override
	public void openfavPane() {
		final RelativeLayout relat = (RelativeLayout) findViewById(R.id.playlist);
		relat.removeAllViews();
		List<MediaBean> listData = getData();
		if (listData != null && listData.size() > 0) {
			if (listData.get(0).getMediaViewBean().getPlayType()
					.equals("live")) {
				callItem(listData, relat);
			} else {
				callMenu(listData, relat);
			}
			relat.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void openLeft(List<childBeanList> data) {

	}

	@Override
	public void closePane() {

	}

	/**
	 * Shows or hides the bottom player container. It does nothing if the container is not in the
	 * current layout.
	 */
	@Override
	public void BottomFragmentPane(boolean bShow) {
		View index_player_layout = findViewById(R.id.index_player_layout);
		if (index_player_layout != null) {
			if (bShow) {
				index_player_layout.setVisibility(View.VISIBLE);
			} else {
				index_player_layout.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Fills the login container with a fresh pane on each call. The first two buttons start
	 * OtherLogin flows and the third opens UserActivity. All three route their result into
	 * loginhandler, and cancel only hides the container.
	 */
	@Override
	public void LoginPane() {

		final RelativeLayout loginpane = (RelativeLayout) findViewById(R.id.loginpane);
		loginpane.removeAllViews();
		View loadview = getLayoutInflater().inflate(R.layout.aaa_loginpane, null);
		ImageView btn1 = (ImageView) loadview.findViewById(R.id.btn1);
		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OtherLogin oLogin = new OtherLogin();
				oLogin.WeiBoLogin(HomeActivity.this, HomeActivity.this,
						loginhandler);
			}
		});

		ImageView btn2 = (ImageView) loadview.findViewById(R.id.btn2);
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OtherLogin oLogin = new OtherLogin();
				oLogin.QQLogin(HomeActivity.this, HomeActivity.this, loginhandler);
			}
		});

		ImageView btn3 = (ImageView) loadview.findViewById(R.id.btn3);
		btn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// UserActivity reads the static handler to report back, and LoginHandler case 0
				// clears it again after a successful login.
				UserActivity.mHandler = loginhandler;
				Intent intent = new Intent(getApplicationContext(),
						UserActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		View tvcancel = loadview.findViewById(R.id.tvcancel);
		tvcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loginpane.setVisibility(View.GONE);
			}
		});

		loginpane.addView(loadview);
		loginpane.setVisibility(View.VISIBLE);
	}

	/**
	 * Reuses the loginpane container, so a share pane replaces any login pane and a back press
	 * closes it the same way. The content type is fixed to "audio", and titlename is passed as
	 * both title and text to the message-based share methods.
	 */
	@Override
	public void SharePane(String picurl, String titlename, String shareurl,
			String id) {
		final RelativeLayout sharepane = (RelativeLayout) findViewById(R.id.loginpane);
		sharepane.removeAllViews();
		sharepane.setVisibility(View.VISIBLE);

		final ShareUtil shareutil = new ShareUtil(this, getLayoutInflater(),
				this);
		shareutil.setViewString(picurl, titlename, shareurl, id, "audio");
		View loadview = getLayoutInflater().inflate(R.layout.aaa_play_sharepane,
				null);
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
				shareutil.sharepengyouquan(titlename, titlename, shareurl);
			}
		});
		ImageView btn3 = (ImageView) loadview.findViewById(R.id.btn3);
		btn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareutil.shareweixinhaoyou(titlename, titlename, shareurl);
			}
		});
		ImageView btn4 = (ImageView) loadview.findViewById(R.id.btn4);
		btn4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareutil.shareduanxin(titlename);
			}
		});
		ImageView btn5 = (ImageView) loadview.findViewById(R.id.btn5);
		btn5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareutil.shareerweima();
			}
		});
		View tvcancel = loadview.findViewById(R.id.tvcancel);
		tvcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sharepane.getVisibility() != View.GONE) {
					sharepane.setVisibility(View.GONE);
				}
			}
		});

		sharepane.addView(loadview);
		sharepane.setVisibility(View.VISIBLE);

	}

	/**
	 * Builds the live schedule pane. Both close views hide the panel, and the two day tabs swap
	 * the highlight color between tvtab1 and tvtab2 and rebuild scrollLayout1 for that day.
	 * Today's schedule is shown first.
	 */
	private void callItem(final List<MediaBean> listData, final RelativeLayout relat) {

		View loadview = getLayoutInflater().inflate(R.layout.aaa_itempane, null);
		final LinearLayout scrollLayout1 = (LinearLayout) loadview
				.findViewById(R.id.playlist_layout);
		final TextView mytoday = (TextView) loadview
				.findViewById(R.id.today);
		final TextView mytomorrow = (TextView) loadview
				.findViewById(R.id.tomorrow);
		final TextView tvtab1 = (TextView) loadview.findViewById(R.id.tvtab1);
		final TextView tvtab2 = (TextView) loadview.findViewById(R.id.tvtab2);
		View backlayout = (View) loadview.findViewById(R.id.backlayout);
		backlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (relat.getVisibility() != View.GONE) {
					relat.setVisibility(View.GONE);
				}
			}
		});

		View yuyuecloselayout = (View) loadview
				.findViewById(R.id.yuyuecloselayout);
		yuyuecloselayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (relat.getVisibility() != View.GONE) {
					relat.setVisibility(View.GONE);
				}
			}
		});
		mytoday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				tvtab1.setBackgroundColor(getResources().getColor(
						R.color.cornewyellow));
				tvtab2.setBackgroundColor(getResources().getColor(
						R.color.cornew10));
				updateTodayPane(scrollLayout1, listData);
			}
		});
		mytomorrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				tvtab2.setBackgroundColor(getResources().getColor(
						R.color.cornewyellow));
				tvtab1.setBackgroundColor(getResources().getColor(
						R.color.cornew10));
				updateTomorrowPane(scrollLayout1, listData);
			}
		});
		updateTodayPane(scrollLayout1, listData);
		relat.removeAllViews();
		relat.addView(loadview);
	}

	/**
	 * Rebuilds today's schedule rows. Stored alarms are first narrowed to those whose first
	 * play-list URL equals the station's first play-list URL. Each row then looks up its
	 * reservation by the time key, so a reservation made on another station with the same start
	 * time is not shown here.
	 */
	private void updateTodayPane(final LinearLayout scrollLayout1, final List<MediaBean> listData) {
		if (scrollLayout1 != null) {
			scrollLayout1.removeAllViews();
		}
		long time = System.currentTimeMillis();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(time);
		int mYear = mCalendar.get(Calendar.YEAR);
		int mMouth = mCalendar.get(Calendar.MONTH) + 1;
		int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
		int mMin = mCalendar.get(Calendar.MINUTE);
		MyAlarmData db = new MyAlarmData();
		List<AlarmModel> alarmAll = db.getDBData();
		List<AlarmModel> has = new ArrayList<AlarmModel>();
		for (int i = 0; i < alarmAll.size(); i++) {
			if (((PlayInfoBean) alarmAll.get(i)
					.getMediaViewBean()
					.getPlayList()
					.get(0))
					.getPlayUrl()
					.equals(((PlayInfoBean) listData.get(0).getMediaViewBean().getPlayList()
							.get(0)).getPlayUrl())) {
				has.add(alarmAll.get(i));
			}
		}
		for (int i = 0; i < listData.get(0).getMediaViewBean()
				.getRadioTimeList().size(); i++) {
			// Key shared with stored alarms: year, then two-digit month and day, then the slot's
			// start time as given. For month 3, day 7 and start 08:30 the key ends in
			// "|03-07+08:30", with the year in front.
			String cur = String.format("%02d|%02d-%02d+%s", mYear, mMouth, mDay,
					((RadioTimeBean) listData.get(0).getMediaViewBean().getRadioTimeList().get(i))
							.getStartTime());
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
			// The current time uses the same layout, so comparing the strings orders them by time.
			// At 09:05 a slot starting 08:30 sorts before now and its reserve button is hidden,
			// while a 10:00 slot keeps it.
			String nowTime = String.format("%02d|%02d-%02d+%02d:%02d", mYear,
					mMouth, mDay, mHour, mMin);
			// 已开始的节目不能再预约
			if (cur.compareTo(nowTime) <= 0) {
				itemTvDate.setVisibility(View.GONE);
			}
			// A reserved slot carries its AlarmModel as tag, and clicking deletes that alarm by
			// its time key. An unreserved slot carries the key string and creates an alarm. Both
			// handlers rebuild the whole list afterwards, so every button reflects the stored
			// alarms.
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
						ToastUtils.showToast(HomeActivity.this,
								getResources().getString(R.string.rmguanzhu)
										+ getResources().getString(
												R.string.setplantext));
						updateTodayPane(scrollLayout1, listData);
					}
				});
			} else {
				final String strTimeDate = String.format("%02d|%02d-%02d+%s",
						mYear, mMouth, mDay, ((RadioTimeBean) listData.get(0).getMediaViewBean()
								.getRadioTimeList().get(i)).getStartTime());
				itemTvDate.setTag(strTimeDate);
				itemTvDate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						final String strI = (String) v.getTag();
						AlarmModel tmpModel = new AlarmModel();
						// Today's reservations are saved with mark "1", everyDay "9", the
						// station's MediaViewBean and the slot's time key.
						tmpModel.setMark("1");
						tmpModel.setMediaViewBean(listData.get(0)
								.getMediaViewBean());
						tmpModel.setEveryDay("9");
						tmpModel.setTime(strI);
						MyAlarmData TmpAlarm = new MyAlarmData();
						TmpAlarm.setDBdata(HomeActivity.this, tmpModel);
						ToastUtils.showToast(HomeActivity.this, getResources()
								.getString(R.string.hasplantext));
						updateTodayPane(scrollLayout1, listData);
					}
				});

			}
			String strTime = ((RadioTimeBean) listData.get(0).getMediaViewBean()
					.getRadioTimeList().get(i)).getStartTime()
					+ "-"
					+ ((RadioTimeBean) listData.get(0).getMediaViewBean().getRadioTimeList()
							.get(i)).getEndTime();
			SetTextUtil.setText(
					itemTv,
					((RadioTimeBean) listData.get(0).getMediaViewBean().getRadioTimeList()
							.get(i)).getPlayNowName());
			SetTextUtil.setText(itemTv3, strTime);
			scrollLayout1.addView(item);
		}
	}

	/**
	 * Same as updateTodayPane, except it uses tomorrow's schedule (getT_radioTimeList) and the key
	 * date is tomorrow. There is no started-slot check, so every row keeps its button.
	 */
	private void updateTomorrowPane(final LinearLayout scrollLayout1, final List<MediaBean> listData) {
		if (scrollLayout1 != null) {
			scrollLayout1.removeAllViews();
		}
		long time = System.currentTimeMillis();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(time);
		// Adding a day through Calendar rolls over month and year ends, so the keys for the last
		// day of a month carry the next month.
		mCalendar.add(Calendar.DAY_OF_MONTH, 1);
		int mYear = mCalendar.get(Calendar.YEAR);
		int mMouth = mCalendar.get(Calendar.MONTH) + 1;
		int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		MyAlarmData db = new MyAlarmData();
		List<AlarmModel> alarmAll = db.getDBData();
		List<AlarmModel> has = new ArrayList<AlarmModel>();
		// Unlike the today pane, a null alarm list is tolerated here and just leaves no rows
		// marked as reserved.
		if (alarmAll != null) {
			for (int i = 0; i < alarmAll.size(); i++) {
				if (((PlayInfoBean) alarmAll
						.get(i)
						.getMediaViewBean()
						.getPlayList()
						.get(0))
						.getPlayUrl()
						.equals(((PlayInfoBean) listData.get(0).getMediaViewBean()
								.getPlayList().get(0)).getPlayUrl())) {
					has.add(alarmAll.get(i));
				}
			}
		}
		// A missing tomorrow schedule, or an exception while reading it, returns with the list
		// already cleared, so the pane shows no rows.
		try {
			if (listData.get(0).getMediaViewBean().getT_radioTimeList() == null) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		for (int i = 0; i < listData.get(0).getMediaViewBean()
				.getT_radioTimeList().size(); i++) {

			String cur = String.format("%02d|%02d-%02d+%s", mYear, mMouth, mDay,
					((RadioTimeBean) listData.get(0).getMediaViewBean().getT_radioTimeList().get(i))
							.getStartTime());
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
						ToastUtils.showToast(HomeActivity.this,
								getResources().getString(R.string.rmguanzhu)
										+ getResources().getString(
												R.string.setplantext));
						updateTomorrowPane(scrollLayout1, listData);
					}
				});
			} else {
				final String strTimeDate = String.format("%02d|%02d-%02d+%s",
						mYear, mMouth, mDay,
						((RadioTimeBean) listData.get(0).getMediaViewBean().getT_radioTimeList()
								.get(i)).getStartTime());
				System.out.println("Tomorrow:" + strTimeDate);
				itemTvDate.setTag(strTimeDate);
				itemTvDate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						final String strI = (String) v.getTag();
						AlarmModel tmpModel = new AlarmModel();
						tmpModel.setMark("1");
						tmpModel.setMediaViewBean(listData.get(0)
								.getMediaViewBean());
						// Tomorrow's reservations use everyDay "11" instead of today's "9";
						// everything else is the same as in the today pane.
						tmpModel.setEveryDay("11");
						tmpModel.setTime(strI);
						MyAlarmData TmpAlarm = new MyAlarmData();
						TmpAlarm.setDBdata(HomeActivity.this, tmpModel);
						ToastUtils.showToast(HomeActivity.this, getResources()
								.getString(R.string.hasplantext));
						updateTomorrowPane(scrollLayout1, listData);
					}
				});
			}
			String strTime = ((RadioTimeBean) listData.get(0).getMediaViewBean()
					.getT_radioTimeList().get(i)).getStartTime()
					+ "-"
					+ ((RadioTimeBean) listData.get(0).getMediaViewBean().getT_radioTimeList()
							.get(i)).getEndTime();
			SetTextUtil.setText(
					itemTv,
					((RadioTimeBean) listData.get(0).getMediaViewBean().getT_radioTimeList()
							.get(i)).getPlayNowName());
			SetTextUtil.setText(itemTv3, strTime);
			scrollLayout1.addView(item);
		}
	}

	/**
	 * Builds the play-list menu for non-live content. Each row's tag holds its index in the play
	 * list.
	 */
	private void callMenu(final List<MediaBean> listData, final RelativeLayout relat) {

		View loadview = getLayoutInflater().inflate(R.layout.aaa_menupane, null);
		final LinearLayout scrollLayout1 = (LinearLayout) loadview
				.findViewById(R.id.playlist_layout);
		View backlayout = (View) loadview.findViewById(R.id.backlayout);
		backlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (relat.getVisibility() != View.GONE) {
					relat.setVisibility(View.GONE);
				}
			}
		});

		View yuyuecloselayout = (View) loadview
				.findViewById(R.id.yuyuecloselayout);
		yuyuecloselayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (relat.getVisibility() != View.GONE) {
					relat.setVisibility(View.GONE);
				}
			}
		});

		for (int i = 0; i < listData.get(0).getMediaViewBean().getPlayList()
				.size(); i++) {
			View item = getLayoutInflater().inflate(
					R.layout.aaa_module_playlist_data, null);
			TextView itemTvDate = (TextView) item.findViewById(R.id.item_tv);
			itemTvDate.setTag(i);
			SetTextUtil.setText(
					itemTvDate,
					((PlayInfoBean) listData.get(0).getMediaViewBean().getPlayList().get(i))
							.getPlayName());
			itemTvDate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int iItem = (Integer) v.getTag();
					ControlMediaService service = new ControlMediaService(
							getApplicationContext());
					// Playback is stopped only if something is playing. The bean is then pointed
					// at the chosen index from position 0 and handed to the service before
					// startPlay, so playback begins at that item.
					if (!ControlMediaService.isNoPlay()) {
						service.stopPlay();
					}
					listData.get(0).getMediaViewBean().setStartPlayNumber(iItem);
					listData.get(0).getMediaViewBean().setStartPlayPos(0);
					service.setDateList(listData.get(0).getMediaViewBean(),
							HomeActivity.this);
					service.startPlay();
				}
			});
			scrollLayout1.addView(item);
		}
		relat.removeAllViews();
		relat.addView(loadview);
	}

	/**
	 * Same flow as SharePane, with the shorter share layout and only its first three share
	 * actions.
	 */
	@Override
	public void ShareJump1Pane(String picurl, String titlename, String shareurl,
			String id) {
		final RelativeLayout sharepane = (RelativeLayout) findViewById(R.id.loginpane);
		sharepane.removeAllViews();
		sharepane.setVisibility(View.VISIBLE);

		final ShareUtil shareutil = new ShareUtil(this, getLayoutInflater(),
				this);
		shareutil.setViewString(picurl, titlename, shareurl, id, "audio");
		View loadview = getLayoutInflater().inflate(R.layout.aaa_sharepane, null);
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
				shareutil.sharepengyouquan(titlename, titlename, shareurl);
			}
		});
		ImageView btn3 = (ImageView) loadview.findViewById(R.id.btn3);
		btn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareutil.shareweixinhaoyou(titlename, titlename, shareurl);
			}
		});
		View tvcancel = loadview.findViewById(R.id.tvcancel);
		tvcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sharepane.getVisibility() != View.GONE) {
					sharepane.setVisibility(View.GONE);
				}
			}
		});

		sharepane.addView(loadview);
		sharepane.setVisibility(View.VISIBLE);

	}

	/**
	 * Runs reset, setDataSource and prepare in that order, so the player can be reused for a new
	 * source. prepare is synchronous, so the caller's thread blocks until it finishes. The listed
	 * exceptions are only logged and leave the player unprepared.
	 */
	public void playUrl(String videoUrl) {
		try {
			startplay.reset();
			startplay.setDataSource(videoUrl);
			startplay.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void startMusic() {
		try {
			new Thread() {
				@Override
				public void run() {
					try {
						startplay = new MediaPlayer();
						startplay.setAudioStreamType(AudioManager.STREAM_MUSIC);
						playUrl("");
						startplay
								.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
									@Override
									public void onPrepared(MediaPlayer mp) {
										mp.start();
									}
								});
						startplay
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

									@Override
									public void onCompletion(MediaPlayer mp) {
										if (startplay != null) {
											startplay.release();
											startplay = null;
										}
									}
								});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives login results on the main thread. 0 is success, 2 asks for a phone number, and any
	 * other value closes the login container.
	 */
	class LoginHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Clears the static UserActivity handler, closes the pane, and passes a copy of the
			// result's fields to the fragment tagged "300", which must be a MyFragment present in
			// the manager.
			case 0:
				UserActivity.mHandler = null;
				final RelativeLayout loginpane = (RelativeLayout) findViewById(R.id.loginpane);
				loginpane.removeAllViews();
				loginpane.setVisibility(View.GONE);
				MyFragment b = (MyFragment) getSupportFragmentManager()
						.findFragmentByTag("300");
				LoginParam mLParam = new LoginParam();
				LoginParam tmParam = (LoginParam) msg.obj;
				mLParam.username = tmParam.username;
				mLParam.password = tmParam.password;
				mLParam.imageurl = tmParam.imageurl;
				mLParam.nickname = tmParam.nickname;
				mLParam.phonenum = tmParam.phonenum;
				mLParam.sType = tmParam.sType;
				b.fun(mLParam);
				System.out.println("st:login success");
				break;
			// Shows the phone-login view. The copied LoginParam is kept as the tag of each of the
			// three actions, so every click changes the same object.
			case 2:
				LoginParam nParam = new LoginParam();
				LoginParam tmp = (LoginParam) msg.obj;
				nParam.imageurl = tmp.imageurl;
				nParam.nickname = tmp.nickname;
				nParam.username = tmp.username;
				nParam.password = tmp.password;
				nParam.sType = tmp.sType;
				final RelativeLayout loginpane1 = (RelativeLayout) findViewById(R.id.loginpane);
				loginpane1.removeAllViews();
				View loadview = getLayoutInflater().inflate(
						R.layout.aaa_phonelogin, null);
				Button head_undo = (Button) loadview
						.findViewById(R.id.head_search);
				Button head_edit = (Button) loadview
						.findViewById(R.id.head_userinfo);
				TextView head_title = (TextView) loadview
						.findViewById(R.id.head_title);
				TextView head_back = (TextView) loadview
						.findViewById(R.id.head_back);
				TextView tvjump = (TextView) loadview.findViewById(R.id.tvjump);
				RelativeLayout backlayout = (RelativeLayout) loadview
						.findViewById(R.id.backlayout);
				final EditText et_login_phone = (EditText) loadview
						.findViewById(R.id.et_login_phone);
				head_undo.setVisibility(View.INVISIBLE);
				head_edit.setVisibility(View.INVISIBLE);
				head_back.setVisibility(View.VISIBLE);
				head_title.setText("登录");
				View btn_login = loadview.findViewById(R.id.btn_login);
				// The login button sends the entered text as phonenum. The skip text and the back
				// area send an empty phonenum. All three attach loginhandler so StLogin's result
				// returns to this handler.
				btn_login.setTag(nParam);
				btn_login.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						LoginParam nParam = (LoginParam) v.getTag();
						String sText = et_login_phone.getText().toString();
						if (sText == null) {
							sText = "";
						}
						nParam.handler = loginhandler;
						nParam.phonenum = sText;
						OtherLogin oLogin = new OtherLogin();
						oLogin.StLogin(nParam, HomeActivity.this,
								HomeActivity.this);
					}
				});
				tvjump.setTag(nParam);
				tvjump.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						LoginParam nParam = (LoginParam) v.getTag();
						nParam.handler = loginhandler;
						nParam.phonenum = "";
						OtherLogin oLogin = new OtherLogin();
						oLogin.StLogin(nParam, HomeActivity.this,
								HomeActivity.this);
					}
				});
				backlayout.setTag(nParam);
				backlayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						LoginParam nParam = (LoginParam) v.getTag();
						nParam.handler = loginhandler;
						nParam.phonenum = "";
						OtherLogin oLogin = new OtherLogin();
						oLogin.StLogin(nParam, HomeActivity.this,
								HomeActivity.this);
					}
				});
				loginpane1.addView(loadview);
				loginpane1.setVisibility(View.VISIBLE);
				break;
			default:
				final RelativeLayout loginpane0 = (RelativeLayout) findViewById(R.id.loginpane);
				loginpane0.removeAllViews();
				loginpane0.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * Case 1 is the startup sequence queued in onCreate: user statistics, a pending alarm, the
	 * image update, a forced cleanup, the push service and the app update dialog, in that order.
	 */
	class AlarmHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				initUserInfo();
				StatisticsDataUtil.SendUpdateAll(getApplicationContext());
				MediaDateUtil.getDate().setiSoundSetState(
						SettingManager.getSoundSetState(HomeActivity.this));
				MyAlarmData db = new MyAlarmData();
				// The pending alarm is read before cleanAllAlarmFlag runs, so resetting the flags
				// does not lose it. A failure while clearing is only logged.
				AlarmModel AlarmDate = db.getRunAlarm();
				try {
					db.cleanAllAlarmFlag();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A pending alarm saves its media bean into the service and starts playing. The
				// toast text depends on whether its everyDay value contains "a". It is shown on
				// the activity ActivityStack reports as last.
				if (AlarmDate != null) {
					ControlMediaService service = new ControlMediaService(
							getApplicationContext());
					service.saveDateList(AlarmDate.getMediaViewBean());
					service.startPlay();
					try {
						if (AlarmDate.getEveryDay().indexOf("a") != -1) {
							ToastUtils
									.showToast(
											ActivityStack.getInstance()
													.theLastActivity(),
											"闹钟已开启!");
						} else {
							ToastUtils
									.showToast(
											ActivityStack.getInstance()
													.theLastActivity(),
											"您预约的节目已开启!");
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
				// Collections and presets are wiped only when isForceUpdate returns an empty
				// string. setForceUpdate and ModifyFirstInto(false) then run in every case.
				if (StatusUtil.isForceUpdate(getApplicationContext()).equals(
						"")) {
					CollectModule.clearAllCollect(HomeActivity.this);
					Preset.cleanString(HomeActivity.this);
				}
				StatusUtil.setForceUpdate(getApplicationContext());
				StatusUtil.ModifyFirstInto(false, getApplicationContext());

				try {
					Intent pushintent = new Intent(getApplicationContext(), PushService.class);
					startService(pushintent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					Updata updata = new Updata(HomeActivity.this);
					// Dismissing the update dialog calls clean().
					updata.Start(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							clean();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Set only after every startup step above has run, so 1 means the startup sequence
				// has completed.
				iRunOver = 1;
				System.out.println("st:start over2");
				break;
			default:
			}
		}
	}
}
