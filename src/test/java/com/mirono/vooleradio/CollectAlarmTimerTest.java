package com.mirono.vooleradio;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirono.hlyd.R;
import com.mirono.vooleradio.clocking.Clocking;
import com.mirono.vooleradio.collect.CollectModule;
import com.mirono.vooleradio.index.CloseTimeActivity;
import com.mirono.vooleradio.index.HomeActivity;
import com.mirono.vooleradio.index.PlayActivity;
import com.mirono.vooleradio.index.StartActivity;
import com.mirono.vooleradio.media.PlayControlImpl;
import com.mirono.vooleradio.mediaui.bean.MediaBean;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;
import com.mirono.vooleradio.pane.alarm.AlarmModel;
import com.mirono.vooleradio.pane.alarm.AlarmService;
import com.mirono.vooleradio.pane.alarm.MyAlarmData;
import com.mirono.vooleradio.pane.kankan.wheel.widget.WheelView;
import com.mirono.vooleradio.statistics.StatusUtil;

import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Favourites, reservations and the alarm clock, the sleep timer. */
@RunWith(RobolectricTestRunner.class)
// the alarm classes read the device clock (System.currentTimeMillis), which Robolectric sets for them
@Config(instrumentedPackages = "com.mirono.vooleradio.pane.alarm")
public class CollectAlarmTimerTest {

	private ActivityController<HomeActivity> homeCtl;
	private ActivityController<PlayActivity> playCtl;

	@Before
	public void setUp() {
		AppRun.newProcess();
		for (String url : StubBackend.catalogue().audioUrls()) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
	}

	@Test
	public void albumCollectedOnItsPageIsListedInMyFavouritesAndReopens() {
		HomeActivity home = home();
		tap(root(home), "三国演义");
		AppRun.idleUntil(() -> AppRun.texts(page()).contains("第一回 宴桃园豪杰三结义"), 5000);
		AppRun.idleUntil(() -> { // the page answers 收藏失败 until its play details have arrived
			page().findViewById(R.id.fav).performClick();
			return "收藏成功".equals(ShadowToast.getTextOfLatestToast());
		}, 5000);
		assertEquals(1, new CollectModule(home).getCollectNumber());

		home.back();
		openMy(home, "我的收藏");
		assertTrue(AppRun.texts(page()).contains("三国演义"));
		tap(page(), "三国演义");
		AppRun.idleUntil(() -> AppRun.texts(page()).contains("第一回 宴桃园豪杰三结义"), 5000);
	}

	@Test
	public void sameItemIsKeptOnceASecondTapUncollectsAndEditDeletesTheChosenEntry() {
		HomeActivity home = home();
		PlayActivity play = player(home);
		CollectModule module = new CollectModule(home);
		play.findViewById(R.id.bt1).performClick();
		play.findViewById(R.id.bt1).performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(0, module.getCollectNumber());
		play.findViewById(R.id.bt1).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		closePlayer();

		module.writeTypeCollect("三国演义", "", "评书", "a1", "http://xml3.radio.example/json/album.do?id=a1", "jump1");
		module.writeTypeCollect("三国演义", "", "评书", "a1", "http://xml3.radio.example/json/album.do?id=a1", "jump1");
		assertEquals(2, module.getCollectNumber());
		openMy(home, "我的收藏");
		List<String> rows = AppRun.texts(page());
		assertTrue(rows.toString(), rows.indexOf("三国演义") < rows.indexOf("黑龙江新闻广播")); // newest first
		tap(page(), "编辑");
		tap(page(), "黑龙江新闻广播");
		tap(page(), "删除");
		assertFalse(AppRun.texts(page()).contains("黑龙江新闻广播"));
		assertTrue(module.hasCollect("a1"));
		assertEquals(1, module.getCollectNumber());
	}

	@Test
	public void tomorrowsProgrammeReservedInThePlayerIsListedAndDeletedInMyReservations() {
		HomeActivity home = home();
		PlayActivity play = player(home);
		play.findViewById(R.id.btplay1layout).performClick();
		View pane = play.findViewById(R.id.infolist);
		tap(pane, "明天");
		reserveButton(pane, "06:00-09:00").performClick();
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已预约", reserveButton(pane, "06:00-09:00").getText().toString());
		closePlayer();

		openMy(home, "我的预约");
		String time = new MyAlarmData().getDBData().get(0).getTime(); // yyyy|MM-dd+06:00
		assertTrue(AppRun.texts(page()).contains(time.replace('|', '-').replace('+', ' ')));
		tap(page(), "编辑");
		tap(page(), "全选");
		tap(page(), "删除");
		assertTrue(AppRun.texts(page()).contains("没有预约内容"));
		assertEquals(0, new MyAlarmData().getDBData().size());
	}

	@Test
	public void startedProgrammeHasNoReserveButtonAndATimeIsReservedOnce() {
		PlayActivity play = player(home());
		play.findViewById(R.id.btplay1layout).performClick();
		View pane = play.findViewById(R.id.infolist);
		assertFalse(reserveButton(pane, "00:00-06:00").isShown()); // today's first programme has always started
		tap(pane, "明天");
		reserveButton(pane, "06:00-09:00").performClick();
		assertFalse(new MyAlarmData().setDBdata(play, new MyAlarmData().getDBData().get(0)));
		assertEquals(1, new MyAlarmData().getDBData().size());
		reserveButton(pane, "06:00-09:00").performClick();
		assertEquals("取消预约", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new MyAlarmData().getDBData().size());
	}

	@Test
	public void alarmSetOnTheWheelFiresThroughAlarmServiceAndPlaysTheChannel() throws Exception {
		PlayActivity play = player(home());
		play.findViewById(R.id.playbtn5layout).performClick();
		View pane = play.findViewById(R.id.infolist);
		TextView hour = (TextView) pane.findViewById(R.id.textnum3);
		String opened = hour.getText().toString();
		View wheel = pane.findViewById(R.id.lefttime);
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 200, 0));
		assertNotEquals(opened, hour.getText().toString());
		((WheelView) pane.findViewById(R.id.workday)).setCurrentItem(8); // 每天
		pane.findViewById(R.id.oklayout).performClick();
		AlarmModel alarm = new MyAlarmData().getDBData().get(0);
		String time = hour.getText() + ":" + ((TextView) pane.findViewById(R.id.textnum13)).getText();
		assertEquals("a8 " + time, alarm.getEveryDay() + " " + alarm.getTime());

		play.findViewById(R.id.btPlay3).performClick(); // pause
		AppRun.runServices();
		assertEquals(3, PlayControlImpl.playState);
		assertEquals("闹钟已开启!", fire(7, Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(3))));
		AppRun.runServices();
		assertEquals(2, PlayControlImpl.playState);
	}

	@Test
	public void alarmStartsTheAppWhenItIsNotRunningAndRepeatsByItsDays() throws Exception {
		MediaViewBean channel = new Gson().fromJson(new InputStreamReader(new URL(
				"http://xml3.radio.example/json/play_info.do?id=c1").openStream(), "UTF-8"), MediaBean.class).getMediaViewBean();
		reserve("a8", "07:00", channel); // every day
		reserve("a10", "08:00", channel); // working days
		reserve("9", "2030|01-07+09:00", channel); // a programme on Monday 7th
		Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);

		assertNull(fire(7, 7, 0));
		Intent start = shadowOf(getApplication()).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
		StatusUtil.ModifyFirstInto(false, getApplication());
		Robolectric.buildActivity(StartActivity.class, start).setup();
		homeCtl = open(HomeActivity.class);
		assertEquals("闹钟已开启!", ShadowToast.getTextOfLatestToast());
		AppRun.runServices();
		assertEquals(2, PlayControlImpl.playState);

		assertEquals("您预约的节目已开启!", fire(7, 9, 0));
		assertEquals("闹钟已开启!", fire(8, 7, 0)); // Tuesday: the every-day alarm again
		assertNull(fire(8, 9, 0)); // the reservation was for Monday only
		assertEquals("闹钟已开启!", fire(11, 8, 0)); // Friday
		assertNull(fire(12, 8, 0)); // Saturday
	}

	@Test
	public void sleepTimerChosenInMyClosesTheAppWhenItRunsOut() {
		HomeActivity home = home();
		openMy(home, "定时关闭");
		ActivityController<CloseTimeActivity> picker = open(CloseTimeActivity.class);
		picker.get().findViewById(R.id.select_time10).performClick();
		assertEquals("定时开始", ShadowToast.getTextOfLatestToast());
		assertEquals(10, Clocking.getClockId());
		close(picker);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
		assertFalse(home.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertTrue(home.isFinishing());
		close(homeCtl);
		Intent i;
		while ((i = shadowOf(getApplication()).getNextStartedService()) != null && !"destoryApp".equals(i.getAction())) {
		}
		assertNotNull(i); // HomeActivity asks the media service to stop playing and end the app
	}

	@Test
	public void sleepTimerCancelledInThePlayerNeverCloses() {
		HomeActivity home = home();
		PlayActivity play = player(home);
		play.findViewById(R.id.bt2).performClick();
		ActivityController<CloseTimeActivity> picker = open(CloseTimeActivity.class);
		picker.get().findViewById(R.id.select_time30).performClick();
		close(picker);
		play.findViewById(R.id.bt2).performClick();
		picker = open(CloseTimeActivity.class);
		tap(root(picker.get()), "取消定时");
		assertEquals("取消定时", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Clocking.getClockId());
		close(picker);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
		assertFalse(home.isFinishing());
	}

	private HomeActivity home() {
		StatusUtil.ModifyFirstInto(false, getApplication());
		Robolectric.buildActivity(StartActivity.class).setup();
		homeCtl = open(HomeActivity.class);
		HomeActivity home = homeCtl.get();
		AppRun.runServices();
		AppRun.idleUntil(() -> AppRun.texts(root(home)).contains("三国演义"), 10000);
		return home;
	}

	/** Taps the live channel on the home screen and opens the player it asks for. */
	private PlayActivity player(HomeActivity home) {
		tap(root(home), "黑龙江新闻广播");
		AppRun.idleUntil(() -> { // after the skip screen
			Intent next = shadowOf(getApplication()).peekNextStartedActivity();
			return next != null && (next.getComponent().getClassName().equals(PlayActivity.class.getName())
					|| shadowOf(getApplication()).getNextStartedActivity() == null);
		}, 5000);
		playCtl = open(PlayActivity.class);
		AppRun.runServices();
		return playCtl.get();
	}

	private void closePlayer() {
		playCtl.get().finish();
		close(playCtl);
	}

	private void openMy(HomeActivity home, String entry) {
		home.findViewById(R.id.tab1).performClick();
		AppRun.idleUntil(() -> AppRun.texts(root(home)).contains(entry), 5000);
		tap(root(home), entry);
	}

	private static <T extends Activity> ActivityController<T> open(Class<T> c) {
		idle();
		Intent next = shadowOf(getApplication()).getNextStartedActivity();
		assertEquals(c.getName(), next.getComponent().getClassName());
		ActivityController<T> ctl = Robolectric.buildActivity(c, next).setup();
		idle();
		return ctl;
	}

	/** The system destroys an activity that has finished. */
	private static void close(ActivityController<?> ctl) {
		assertTrue(ctl.get().isFinishing());
		ctl.pause().stop().destroy();
		idle();
	}

	private static void reserve(String everyDay, String time, MediaViewBean bean) {
		AlarmModel m = new AlarmModel();
		m.setEveryDay(everyDay);
		m.setTime(time);
		m.setMark("1");
		m.setMediaViewBean(bean);
		assertTrue(new MyAlarmData().setDBdata(getApplication(), m));
	}

	/** Sets the clock to that day of January 2030 (the 7th is a Monday) and time and fires AlarmService's alarm. */
	private static String fire(int day, int hour, int minute) {
		Calendar at = Calendar.getInstance();
		at.clear();
		at.set(2030, Calendar.JANUARY, day, hour, minute, 30);
		assertTrue(SystemClock.setCurrentTimeMillis(at.getTimeInMillis()));
		int toasts = ShadowToast.shownToastCount();
		try {
			shadowOf((AlarmManager) getApplication().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		idle();
		return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
	}

	private View page() {
		return homeCtl.get().getSupportFragmentManager().findFragmentById(R.id.center_layout).getView();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static TextView reserveButton(View pane, String times) {
		return (TextView) ((View) all(pane, times, new ArrayList<View>()).get(0).getParent()).findViewById(R.id.item_tv);
	}

	/** Taps the shown text (the first that is itself clickable, else its clickable parent). */
	private static void tap(View root, String text) {
		List<View> found = all(root, text, new ArrayList<View>());
		assertFalse("no " + text + " in " + AppRun.texts(root), found.isEmpty());
		View v = found.get(0);
		for (View f : found) {
			if (f.hasOnClickListeners()) {
				v = f;
				break;
			}
		}
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		idle();
	}

	private static List<View> all(View v, String text, List<View> out) {
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
			out.add(v);
		}
		for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			all(((ViewGroup) v).getChildAt(i), text, out);
		}
		return out;
	}
}
