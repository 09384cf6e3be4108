package com.mirono.vooleradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirono.hlyd.R;
import com.mirono.stubserver.Catalogue;
import com.mirono.vooleradio.index.HomeActivity;
import com.mirono.vooleradio.index.PlayActivity;
import com.mirono.vooleradio.index.SoundSetActivity;
import com.mirono.vooleradio.index.StartActivity;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.media.MediaDateUtil;
import com.mirono.vooleradio.media.MediaService;
import com.mirono.vooleradio.media.PlayControlImpl;
import com.mirono.vooleradio.media.playInfoBean.PlayInfoBean;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;
import com.mirono.vooleradio.playrecord.PlayRecord;
import com.mirono.vooleradio.skipmedia.SkipActivity;
import com.mirono.vooleradio.statistics.StatusUtil;
import com.mirono.vooleradio.template.bean.Jump;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Listening: live and on-demand, the player, the bottom bar, the playlist, sound quality, play history. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	private HomeActivity home;
	private ShadowMediaPlayer device;

	@Before
	public void setUp() {
		AppRun.newProcess();
		for (String url : StubBackend.catalogue().audioUrls()) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new MediaInfo(65000, 0));
		}
		ShadowMediaPlayer.setCreateListener((player, shadow) -> device = shadow);
	}

	@Test
	public void aChannelTappedOnHomePlaysInThePlayerTheBottomBarAndTheHistory() {
		// the device clock (android.text.format.Time) at 10:30, when 张伟说书 is on air
		SystemClock.setCurrentTimeMillis(LocalDateTime.of(1970, 1, 2, 10, 30).atZone(ZoneId.systemDefault())
				.toInstant().toEpochMilli());
		start();
		PlayActivity play = play(list(page()), "黑龙江新闻广播");

		assertEquals(SkipActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(DataSource.toDataSource(Catalogue.liveUrl("c1")), device.getDataSource());
		assertEquals("黑龙江新闻广播", text(play, R.id.head_title));
		assertEquals("黑龙江新闻广播-张伟说书", text(home, R.id.bottom_play_title));
		assertEquals("黑龙江新闻广播",
				shadowOf(AppRun.service(MediaService.class)).getLastForegroundNotification().tickerText);
		Jump jump = new Jump();
		jump.setJump_type("jump15");
		jump.setInfo("");
		StartNewPage.onNewIntent(jump, home, "最近收听");
		AppRun.idleUntil(() -> AppRun.texts(page()).contains("黑龙江新闻广播"), 2000);
	}

	@Test
	public void anAlbumPausesSeeksMovesOnByItselfAndStopsAtBothEnds() {
		PlayActivity play = playAlbum("夸住宅");
		click(play, R.id.btPlay3);
		assertEquals(State.PAUSED, device.getState());
		click(play, R.id.btPlay3);
		assertEquals(State.STARTED, device.getState());

		SeekBar seekBar = (SeekBar) play.findViewById(R.id.seekbar);
		seekBar.setProgress(60000);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		idle(1000);
		assertTrue(text(play, R.id.play_time).startsWith("01:0"));
		assertEquals("01:05", text(play, R.id.total_time));
		idle(8000);
		assertEquals("卖布头", text(play, R.id.head_title));
		click(play, R.id.btPlay4);
		assertEquals("已是最后一个", ShadowToast.getTextOfLatestToast());
		assertEquals(4, MediaDateUtil.getDate().getPlayItemNumber());

		home.findViewById(R.id.bottom_p_bt).performClick();
		tap(AppRun.withText(home.findViewById(R.id.playlist), "报菜名"));
		AppRun.runServices();
		assertEquals(DataSource.toDataSource(Catalogue.episodeUrl("a2", 1)), device.getDataSource());
		click(play, R.id.btPlay2);
		assertEquals("已是第一个", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLiveChannelListsTodayAndTomorrowAndNextTunesTheNextChannel() {
		start();
		PlayActivity play = play(list(page()), "黑龙江新闻广播");
		play.findViewById(R.id.btplay1layout).performClick();
		View schedule = play.findViewById(R.id.infolist);
		assertTrue(AppRun.texts(schedule).containsAll(List.of("00:00-06:00", "午夜新闻回放", "21:00-23:59", "夜话龙江")));
		assertTrue(Collections.frequency(AppRun.texts(schedule), "预约") < 7); // what has begun can't be booked
		schedule.findViewById(R.id.tomorrow).performClick();
		assertEquals(7, Collections.frequency(AppRun.texts(schedule), "预约"));

		click(play, R.id.btPlay4);
		AppRun.idleUntil(() -> MediaDateUtil.getDate().getPlayUrl().equals(Catalogue.liveUrl("c2")), 5000);
		AppRun.runServices();
		assertEquals(DataSource.toDataSource(Catalogue.liveUrl("c2")), device.getDataSource());
		assertTrue(text(home, R.id.bottom_play_title).startsWith("哈尔滨交通广播-"));
	}

	@Test
	public void aChannelTappedWhileAnEpisodePlaysPlaysAndIsReplayedFromTheHistory() {
		playAlbum("夸住宅");
		home.onBackPressed(); // back to 推荐
		AppRun.idleUntil(() -> AppRun.withText(page(), "黑龙江新闻广播") != null, 5000);
		play(list(page()), "黑龙江新闻广播");
		assertEquals(DataSource.toDataSource(Catalogue.liveUrl("c1")), device.getDataSource());
		click(home, R.id.play_contorl_bt);
		assertEquals(State.PAUSED, device.getState());

		Jump jump = new Jump();
		jump.setJump_type("jump15");
		StartNewPage.onNewIntent(jump, home, "最近收听");
		AppRun.idleUntil(() -> AppRun.withText(page(), "黑龙江新闻广播") != null, 2000);
		tap(AppRun.withText(page(), "黑龙江新闻广播"));
		AppRun.awaitStarted(PlayActivity.class, 5000);
		AppRun.idleUntil(() -> {
			AppRun.runServices();
			return device.getState() == State.STARTED;
		}, 5000);
		assertEquals(DataSource.toDataSource(Catalogue.liveUrl("c1")), device.getDataSource());
	}

	@Test
	public void soundQualityPicksTheHdOrSdStream() {
		network(false);
		PlayActivity play = playAlbum("报菜名");
		assertEquals(DataSource.toDataSource(Catalogue.episodeUrl("a2", 1)), device.getDataSource());
		String[][] choices = { { "标清模式", "", "a2_2" }, { "智能模式(仅WIFI高清)", "", "a2_3" },
				{ "智能模式(仅WIFI高清)", "wifi", "HD_a2_4" }, { "标清模式", "wifi", "a2_5" } };
		for (String[] choice : choices) {
			network(!choice[1].isEmpty());
			play.findViewById(R.id.bt3).performClick();
			SoundSetActivity set = AppRun.startNext(SoundSetActivity.class);
			tap(AppRun.withText(set.getWindow().getDecorView(), choice[0]));
			set.finish();
			click(play, R.id.btPlay4);
			assertEquals(DataSource.toDataSource(Catalogue.audioUrl(choice[2])), device.getDataSource());
		}
	}

	@Test
	public void historyKeepsOneEntryPerTitleNewestFirstAtMostFiftyAndTheAppResumesTheNewest() {
		PlayRecord record = new PlayRecord(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 51; i++) {
			record.writeRecord(bean("节目" + (i == 5 ? 3 : i))); // 节目3 heard again after 节目4
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		}
		record.writeRecord(bean("节目5"));
		List<String> titles = record.readRecord().stream().map(MediaViewBean::getTitleName).toList();
		assertEquals(50, titles.size());
		assertEquals(List.of("节目5", "节目50", "节目49"), titles.subList(0, 3));
		assertEquals(List.of("节目3", "节目4", "节目2", "节目1"), titles.subList(46, 50));
		assertEquals(4, record.readRecord4().size());

		start();
		AppRun.idleUntil(() -> PlayControlImpl.playState == 11, 2000);
		assertEquals("节目5", text(home, R.id.bottom_play_title));
		ListView list = list(page());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (AppRun.withText(row, "节目49") != null) { // S33, 最近收听: its 更多 opens the whole history
				row.findViewById(R.id.more).performClick();
			}
		}
		AppRun.idleUntil(() -> AppRun.texts(page()).size() > 2, 2000);
		assertEquals(titles.subList(0, 49), AppRun.texts(page()).subList(2, 51)); // resuming 节目5 made room again
	}

	@Test
	public void aCallPausesAFailedStreamIsOpenedAgainAndALostNetworkStops() {
		MediaInfo failing = new MediaInfo(65000, 0);
		failing.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Catalogue.liveUrl("c1")), failing);
		start();
		play(list(page()), "黑龙江新闻广播");
		TelephonyManager phone = (TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		assertEquals(State.PAUSED, device.getState());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		assertEquals(State.STARTED, device.getState());

		idle(1500); // the stream fails after a second; the player resets it and opens it again 3 s later
		assertEquals(State.IDLE, device.getState());
		idle(3000);
		assertEquals(State.STARTED, device.getState());

		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		assertEquals(4, PlayControlImpl.playState);
		assertEquals("网络已断开", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedEpisodeIsOpenedAgainRatherThanSkipped() {
		MediaInfo failing = new MediaInfo(65000, 0);
		failing.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Catalogue.episodeUrl("a2", 1)), failing);
		playAlbum("报菜名");
		idle(4500);
		assertEquals(0, MediaDateUtil.getDate().getPlayItemNumber());
		assertEquals(DataSource.toDataSource(Catalogue.episodeUrl("a2", 1)), device.getDataSource());
		assertEquals(State.STARTED, device.getState());
	}

	@Test
	public void theAdShownUnderThePlayerOpensItsOwnPage() {
		start();
		PlayActivity play = play(list(page()), "黑龙江新闻广播");
		for (int turn = 0; turn < 2; turn++) { // the ads take turns every 3 s
			idle(3000);
			String shown = text(play, R.id.bottom_title);
			play.findViewById(R.id.bottom_title).performClick();
			WebView web = (WebView) play.findViewById(R.id.webView);
			AppRun.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 5000);
			JsonObject ad = StubBackend.catalogue().list("ads").stream()
					.filter(a -> a.get("name").getAsString().equals(shown)).findFirst().get();
			assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/web/ad.do?id=" + ad.get("id").getAsString()));
			assertEquals(shown, text(play, R.id.text1));
		}
	}

	private void start() {
		StatusUtil.ModifyFirstInto(false, RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(StartActivity.class).setup();
		home = AppRun.startNext(HomeActivity.class);
		AppRun.runServices();
		AppRun.idleUntil(() -> list(page()).getAdapter().getCount() > 0, 10000);
		AppRun.runServices();
	}

	private PlayActivity play(ListView list, String name) {
		tap(list, name);
		AppRun.idleUntil(() -> PlayActivity.class.getName().equals(
				shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName()), 5000);
		PlayActivity play = AppRun.startNext(PlayActivity.class);
		AppRun.idleUntil(() -> {
			AppRun.runServices();
			return PlayControlImpl.playState == 2;
		}, 5000);
		return play;
	}

	private PlayActivity playAlbum(String episode) {
		start();
		tap(list(page()), "相声精选");
		AppRun.idleUntil(() -> list(page()).getAdapter().getCount() == 5 && ((MediaViewBean) ReflectionHelpers.getField(
				home.getSupportFragmentManager().findFragmentById(R.id.center_layout), "mediaViewBean")).getId() != null, 5000); // and its play data
		return play(list(page()), episode);
	}

	/** WiFi on or off; the networks get the type names a device gives them (Robolectric's have none). */
	private static void network(boolean wifi) {
		for (NetworkInfo info : ((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			boolean local = info.getType() == ConnectivityManager.TYPE_WIFI;
			ReflectionHelpers.setField(info, "mTypeName", local ? "WIFI" : "MOBILE");
			if (local) {
				shadowOf(info).setConnectionStatus(wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
			}
		}
	}

	private static MediaViewBean bean(String title) {
		PlayInfoBean item = new PlayInfoBean();
		item.setPlayName(title);
		item.setPlayUrl(Catalogue.liveUrl("c1"));
		MediaViewBean bean = new MediaViewBean();
		bean.setId(title);
		bean.setTitleName(title);
		bean.setPlayType("live");
		bean.setPlayList(new ArrayList<PlayInfoBean>(List.of(item)));
		return bean;
	}

	private View page() {
		return home.getSupportFragmentManager().findFragmentById(R.id.center_layout).getView();
	}

	private static ListView list(View page) {
		return (ListView) page.findViewById(R.id.spane);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		AppRun.runServices();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void broadcast(String action) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View found = AppRun.withText(list.getAdapter().getView(i, null, list), text);
			if (found != null) {
				tap(found);
				return;
			}
		}
		fail("not listed: " + text);
	}

	private static void tap(View view) {
		for (View v = view; v != null; v = (View) v.getParent()) {
			View picture = v.findViewById(R.id.grid_item_img);
			if (picture != null && picture.hasOnClickListeners()) {
				picture.performClick();
				return;
			}
			if (v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
		}
		fail("nothing to tap");
	}
}
