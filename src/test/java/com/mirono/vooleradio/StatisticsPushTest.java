package com.mirono.vooleradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.HomeActivity;
import com.mirono.vooleradio.index.SettingManager;
import com.mirono.vooleradio.index.StartActivity;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.pane.fragment.Jump1Fragment;
import com.mirono.vooleradio.push.PushService;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.statistics.StatusUtil;
import com.mirono.vooleradio.template.bean.Jump;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Statistics (stat parameter, recorded events, play logs) and push messages (PushService, notification, switch). */
@RunWith(RobolectricTestRunner.class)
public class StatisticsPushTest {

	private Application app;
	private NotificationManager notifications;
	private int firstRequest;

	@Before
	public void setUp() {
		AppRun.newProcess();
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		firstRequest = StubBackend.store().requests.size();
		for (String url : StubBackend.catalogue().audioUrls()) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
	}

	@Test
	public void aRunsEventsAndPlaysReachTheServer() {
		int logs = StubBackend.store().statLogs.size();
		HomeActivity home = startHome().get();
		home.findViewById(R.id.tab1).performClick(); // 我的: leaves 推荐
		Jump live = new Jump();
		live.setJump_type("jump3");
		live.setInfo(StubBackend.catalogue().url("c2"));
		StartNewPage.onNewIntent(live, home, "哈尔滨交通广播");
		AppRun.idleUntil(() -> StubBackend.store().plays("c2") > 0, 5000);
		List<Map<String, String>> plays = StubBackend.store().playLogs;
		assertEquals("live", plays.get(plays.size() - 1).get("action"));
		AppRun.runServices();
		home.findViewById(R.id.play_contorl_bt).performClick(); // pause: the listening is recorded
		AppRun.runServices();

		AppRun.newProcess(); // the next start uploads what this run recorded
		startHome();
		AppRun.idleUntil(() -> StubBackend.store().statLogs.size() > logs + 1, 5000);
		Map<String, String> events = StubBackend.store().statLogs.get(logs + 1);
		assertEquals("1,0", events.get("ab2"));
		assertEquals("1,1", events.get("ab3"));
		assertEquals("c2", events.get("ids"));
	}

	@Test
	public void everyRequestCarriesTheStatOfDeviceRunAndUser() {
		SettingManager.getManager(app).userInfo("10001", "tester", "pw", "小明", null);
		Robolectric.buildActivity(HomeActivity.class).setup(); // first run: the start-up handler marks it done
		AppRun.idleUntil(() -> stat("/json/version_page2.do") != null && stat("/log/stat_log.do") != null, 5000);
		assertTrue(stat("/log/stat_log.do"), stat("/log/stat_log.do").matches("[0-9a-f]{32},6,setup,,,10001,tester,,end"));
		assertTrue(stat("/json/version_page2.do"), stat("/json/version_page2.do").matches("[0-9a-f]{32},6,nosetup,,,10001,tester,,end"));
	}

	@Test
	public void aPushMessageIsShownOnceAndItsTapOpensItsPage() {
		ActivityController<HomeActivity> home = startHome();
		startPushService();
		AppRun.idleUntil(() -> shadowOf(notifications).size() == 1, 5000);
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("新书上架", shown.extras.getString(Notification.EXTRA_TITLE));

		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		notifications.cancelAll();
		home.pause().stop().restart().newIntent(tap).resume(); // HomeActivity is singleTask
		AppRun.idleUntil(() -> AppRun.texts(home.get().getWindow().getDecorView()).contains("岳飞传"), 5000);
		assertTrue(home.get().getSupportFragmentManager().findFragmentById(R.id.center_layout) instanceof Jump1Fragment);

		// the next poll, 10 minutes on, tells the server what was opened and shows only the new message
		int opened = StubBackend.store().pushOpens.getOrDefault("p1", 0);
		JsonArray pushes = StubBackend.catalogue().data.getAsJsonArray("pushes");
		JsonObject news = JsonParser.parseString("{id:'p2',name:'直播提醒',content:'车友会开始了',item:'c2'}").getAsJsonObject();
		pushes.add(news);
		try {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
			AppRun.idleUntil(() -> shadowOf(notifications).size() == 1, 5000);
		} finally {
			pushes.remove(news);
		}
		assertEquals("直播提醒", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals(opened + 1, (int) StubBackend.store().pushOpens.get("p1"));
	}

	@Test
	public void thePushSwitchOnMyStopsTheFetching() {
		HomeActivity home = startHome().get();
		home.findViewById(R.id.tab1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View pushRow = row(home.getSupportFragmentManager().findFragmentByTag("300").getView(), "接收推送");
		pushRow.performClick(); // off
		StatisticsDataUtil.SavePushOpenCode(app, "p9"); // opened before: told on the next fetch
		startPushService();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertEquals("p9", app.getSharedPreferences(StatisticsDataUtil.PUSH_SPNAME, 0).getString(StatisticsDataUtil.PUSH_OPEN_ID, ""));
		assertEquals(0, shadowOf(notifications).size());

		pushRow.performClick(); // on
		int told = StubBackend.store().pushOpens.getOrDefault("p9", 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		AppRun.idleUntil(() -> shadowOf(notifications).size() == 1, 5000);
		assertEquals(told + 1, (int) StubBackend.store().pushOpens.get("p9"));
	}

	@Test
	public void aStoppedPushServiceIsStartedAgain() {
		ServiceController<PushService> push = Robolectric.buildService(PushService.class).create();
		shadowOf(app).clearStartedServices();
		push.destroy();
		AppRun.idleUntil(() -> pushIntent() != null, 5000);
	}

	private ActivityController<HomeActivity> startHome() {
		StatusUtil.ModifyFirstInto(false, app);
		shadowOf(app).clearNextStartedActivities();
		Robolectric.buildActivity(StartActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(HomeActivity.class, next).setup();
	}

	/** Creates PushService as the system does for the start the app asked for. */
	private void startPushService() {
		Intent intent = pushIntent();
		assertNotNull("PushService not started", intent);
		Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
	}

	private Intent pushIntent() {
		Intent found = null;
		for (Intent i : new ArrayList<Intent>(shadowOf(app).getAllStartedServices())) {
			if (i.getComponent() != null && PushService.class.getName().equals(i.getComponent().getClassName())) {
				found = i;
			}
		}
		return found;
	}

	/** The requests this test made, as "GET uri". */
	private List<String> requests() {
		List<String> all = StubBackend.store().requests;
		synchronized (all) {
			return new ArrayList<String>(all.subList(firstRequest, all.size()));
		}
	}

	/** The decoded stat parameter of this test's first request to path, or null. */
	private String stat(String path) {
		for (String r : requests()) {
			int q = r.indexOf('?');
			if (q > 0 && r.substring(0, q).endsWith(path)) {
				for (String kv : r.substring(q + 1).split("&")) {
					if (kv.startsWith("stat=")) {
						return URLDecoder.decode(kv.substring(5), StandardCharsets.UTF_8);
					}
				}
				return "";
			}
		}
		return null;
	}

	/** The row of the My page whose text is title. */
	private static View row(View page, String title) {
		ViewGroup rows = (ViewGroup) page.findViewById(R.id.main_container);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (AppRun.texts(rows.getChildAt(i)).contains(title)) {
				return rows.getChildAt(i).findViewById(R.id.relaysub);
			}
		}
		throw new AssertionError("no row " + title);
	}
}
