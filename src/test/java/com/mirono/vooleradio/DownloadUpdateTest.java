package com.mirono.vooleradio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirono.download2.DownloadTaskManager;
import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.HomeActivity;
import com.mirono.vooleradio.index.PlayActivity;
import com.mirono.vooleradio.index.RecommendAppActivity;
import com.mirono.vooleradio.index.StartActivity;
import com.mirono.vooleradio.index.VersionsActivity;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.media.MediaDateUtil;
import com.mirono.vooleradio.media.PlayApp;
import com.mirono.vooleradio.pane.fragment.DownloadFragment;
import com.mirono.vooleradio.pane.fragment.Jump1Fragment;
import com.mirono.vooleradio.pane.fragment.MyFragment;
import com.mirono.vooleradio.pane.service.OpenService;
import com.mirono.vooleradio.statistics.StatusUtil;
import com.mirono.vooleradio.template.bean.Jump;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Downloads (album, player, downloads screen), recommended apps and the version update, from the start. */
@RunWith(RobolectricTestRunner.class)
public class DownloadUpdateTest {

	private static final String H = "http://xml3.radio.example";
	private final Application app = RuntimeEnvironment.getApplication();
	private JsonObject version;

	@Before
	public void setUp() {
		AppRun.newProcess();
		version = StubBackend.catalogue().section("version").deepCopy();
		for (String url : StubBackend.catalogue().audioUrls()) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
	}

	@After
	public void tearDown() {
		StubBackend.catalogue().data.add("version", version);
	}

	@Test
	public void episodeDownloadedFromTheAlbumIsListedAfterRestartAndPlaysFromItsFile() throws Exception {
		HomeActivity home = home();
		downloadFromAlbum(home, "a1", 0);
		assertEquals("开始下载", toast());
		AppRun.idleUntil(() -> manager().getFinishedDownloadTask().size() == 1, 5000);
		File file = new File(Environment.getExternalStorageDirectory(), "mironoDownload/第一回 宴桃园豪杰三结义");
		assertArrayEquals(served(H + "/media/audio/a1_1.wav"), Files.readAllBytes(file.toPath()));

		restart();
		DownloadFragment downloads = open(home, "jump14", "", DownloadFragment.class);
		View row = ((ViewGroup) downloads.getView().findViewById(R.id.main_container)).getChildAt(0);
		assertEquals(Arrays.asList("第一回 宴桃园豪杰三结义", "长篇评书《三国演义》，张伟演播。"), AppRun.texts(row));
		row.findViewById(R.id.modulestyle).performClick();
		assertEquals(PlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(file, new File(MediaDateUtil.getDate().getPlayUrl()));
		assertEquals("local", MediaDateUtil.getDate().getInfoBean().getPlayType());
	}

	@Test
	public void playerDownloadIsStartedOnceAndOffersARedownloadWhenFinished() {
		jump(home(), "jump3", H + "/json/play_info.do?id=a1&ep=2");
		AppRun.idleUntil(() -> PlayActivity.class.getName().equals(nextActivity().getComponent().getClassName()), 5000);
		PlayActivity play = AppRun.startNext(PlayActivity.class);
		View download = play.findViewById(R.id.btplay5layout);
		synchronized (StubBackend.start()) { // the backend answers after both taps: the first task is still downloading
			download.performClick();
			assertEquals("开始下载", toast());
			download.performClick();
			assertEquals("已在下载列表中", toast());
		}
		AppRun.idleUntil(() -> manager().getFinishedDownloadTask().size() == 1, 5000);
		assertEquals(1, manager().getAllDownloadTask().size());
		download.performClick();
		assertTrue(AppRun.texts(dialog().getWindow().getDecorView()).contains("是否重新下载？"));
	}

	@Test
	public void theAlbumsDownloadButtonsTappedBeforeItsListArrivesLeaveThePageWorking() {
		HomeActivity home = home();
		Jump1Fragment album;
		synchronized (StubBackend.start()) { // the backend answers after the taps
			album = open(home, "jump1", H + "/json/album.do?id=a1", Jump1Fragment.class);
			album.getView().findViewById(R.id.download).performClick();
			album.getView().findViewById(R.id.btnall).performClick();
		}
		ListView list = (ListView) album.getView().findViewById(R.id.spane);
		AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000);
	}

	@Test
	public void pausedTaskResumesFromItsFinishedSizeAndDeleteRemovesRecordAndFile() throws Exception {
		String url = H + "/json/play_info.do?id=a1&ep=3*a1_3";
		byte[] wav = served(H + "/media/audio/a1_3.wav");
		File dir = new File(Environment.getExternalStorageDirectory(), "mironoDownload"), file = new File(dir, "第三回 议温明董卓叱丁原");
		byte[] partial = new byte[4000];
		Arrays.fill(partial, (byte) 'x');
		dir.mkdirs();
		Files.write(file.toPath(), partial);
		manager(); // a task of an earlier run of the app, 4000 bytes done, killed before it saved more than 3000
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("download.db").getPath(), null, 0);
		db.execSQL("INSERT INTO downloadtask (url, filepath, filename, title, thumbnail, finishedsize, totalsize, state)"
				+ " VALUES (?, ?, ?, '', '*pause*', 3000, ?, 'PAUSE')", new Object[] { url, dir + "/", file.getName(), wav.length });
		restart();

		HomeActivity home = home();
		DownloadFragment downloads = open(home, "jump14", "", DownloadFragment.class);
		View page = downloads.getView();
		page.findViewById(R.id.linear2).performClick();
		View row = ((ViewGroup) page.findViewById(R.id.main_container2)).getChildAt(0);
		assertEquals("下载", ((TextView) row.findViewById(R.id.oprtxt)).getText().toString());
		row.findViewById(R.id.layout).performClick();
		AppRun.idleUntil(() -> manager().getFinishedDownloadTask().size() == 1, 5000);
		byte[] got = Files.readAllBytes(file.toPath());
		assertArrayEquals(partial, Arrays.copyOf(got, 4000));
		assertArrayEquals(Arrays.copyOfRange(wav, 4000, wav.length), Arrays.copyOfRange(got, 4000, got.length));

		page.findViewById(R.id.linear1).performClick();
		page.findViewById(R.id.head_userinfo).performClick();
		((ViewGroup) page.findViewById(R.id.main_container)).getChildAt(0).findViewById(R.id.modulestyle).performClick();
		page.findViewById(R.id.btn2).performClick();
		dialog().findViewById(R.id.confirm).performClick();
		assertNull(manager().queryDownloadTask(url));
		assertFalse(file.exists());
	}

	@Test
	public void recommendedAppIsDownloadedHandedToTheInstallerAndItsRunReported() throws Exception {
		View row = downloadApp(home());
		assertEquals(Arrays.asList("下载", "龙广听听", "1200", "龙江广播电台合集客户端。"), AppRun.texts(row));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		String apk = H + "/media/app/com.example.tingting.apk";
		assertArrayEquals(served(apk), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		AppRun.idleUntil(() -> Integer.valueOf(1).equals(StubBackend.store().appCounts.get("龙广听听/1")), 3000);

		Intent open;
		while (!(open = shadowOf(app).getNextStartedService()).getComponent().getClassName().equals(OpenService.class.getName())) {
		}
		Robolectric.buildService(OpenService.class, open).create().get().onStartCommand(open, 0, 1);
		ActivityManager.RunningTaskInfo running = new ActivityManager.RunningTaskInfo();
		running.topActivity = new ComponentName("com.example.tingting", "com.example.tingting.Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(running));
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
		AppRun.idleUntil(() -> Integer.valueOf(1).equals(StubBackend.store().appCounts.get("龙广听听/3")), 3000);
		assertNull(manager().queryDownloadTask(apk));
	}

	@Test
	public void withAFinishedAppTaskFirstEpisodesPlayOfflineAndDeleteDeletesTheOneChosen() throws Exception {
		HomeActivity home = home();
		downloadApp(home); // not opened yet: its finished task stays in the list
		downloadFromAlbum(home, "a2", 0, 1);
		AppRun.idleUntil(() -> manager().getFinishedDownloadTask().size() == 3, 5000);
		File dir = new File(Environment.getExternalStorageDirectory(), "mironoDownload");

		View page = open(home, "jump14", "", DownloadFragment.class).getView();
		ViewGroup rows = (ViewGroup) page.findViewById(R.id.main_container);
		assertEquals(2, rows.getChildCount());
		rows.getChildAt(1).findViewById(R.id.modulestyle).performClick();
		assertEquals(new File(dir, "地理图"), new File(MediaDateUtil.getDate().getPlayUrl()));

		page.findViewById(R.id.head_userinfo).performClick();
		rows.getChildAt(0).findViewById(R.id.modulestyle).performClick();
		page.findViewById(R.id.btn2).performClick();
		dialog().findViewById(R.id.confirm).performClick();
		assertFalse(new File(dir, "报菜名").exists());
		assertTrue(new File(dir, "地理图").exists());
		assertEquals(2, manager().getFinishedDownloadTask().size());
	}

	@Test
	public void newerVersionIsOfferedAndItsApkHandedToTheInstaller() throws Exception {
		publish(2, "1.1", "1");
		Signature key = new Signature("0a0b0c");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { key };
		PackageInfo signed = new PackageInfo(); // the published APK is signed with the app's key
		signed.packageName = app.getPackageName();
		signed.signatures = new Signature[] { key };
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(new File(app.getDir("wlgb", 0), "wlgb.apk").getPath(), signed);
		home();
		AppRun.idleUntil(() -> dialog() != null, 5000);
		Dialog offer = dialog();
		assertEquals(Arrays.asList("更新", "修复若干问题。", "取消", "更新"), AppRun.texts(offer.getWindow().getDecorView()));
		offer.findViewById(R.id.confirm).performClick();
		AppRun.idleUntil(() -> Intent.ACTION_VIEW.equals(nextActivity().getAction()), 5000);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(served(H + "/media/app/vooleradio-1.1.apk"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void forcedUpdateOfAnUnsignedApkIsNotInstalledAndVersionsShowsItsNumber() throws Exception {
		publish(2, "09.01.09", "0");
		home();
		AppRun.idleUntil(() -> dialog() != null, 5000);
		Dialog offer = dialog();
		assertEquals(View.GONE, offer.findViewById(R.id.cancel).getVisibility());
		offer.dismiss();

		VersionsActivity versions = Robolectric.buildActivity(VersionsActivity.class).setup().get();
		assertEquals("9.1.9", ((TextView) versions.findViewById(R.id.version_new_values)).getText().toString());
		versions.findViewById(R.id.bottombtn).performClick();
		AppRun.idleUntil(() -> dialog() != offer, 5000);
		dialog().findViewById(R.id.confirm).performClick();
		Dialog progress = dialog();
		assertFalse(shadowOf(progress).isCancelable());
		AppRun.idleUntil(() -> StubBackend.store().requests.contains("GET " + H + "/media/app/vooleradio-09.01.09.apk")
				&& !progress.isShowing(), 5000);
		assertNull(nextActivity());
		assertFalse(new File(app.getDir("wlgb", 0), "wlgb.apk").exists());
	}

	@Test
	public void upToDateShowsNoDialogAndVersionsSaysSo() {
		home();
		AppRun.idleUntil(() -> ((PlayApp) app).getUpdataBean() != null, 5000);
		assertNull(dialog());
		VersionsActivity versions = Robolectric.buildActivity(VersionsActivity.class).setup().get();
		versions.findViewById(R.id.bottombtn).performClick();
		assertEquals("当前为最新版本", toast());
	}

	private HomeActivity home() {
		StatusUtil.ModifyFirstInto(false, app);
		Robolectric.buildActivity(StartActivity.class).setup();
		return AppRun.startNext(HomeActivity.class);
	}

	/** 我的 > 精品软件推荐 > 下载 of the first app, until it is handed to the installer; returns its row. */
	private View downloadApp(HomeActivity home) {
		home.findViewById(R.id.tab1).performClick();
		AppRun.idleUntil(() -> top(home) instanceof MyFragment, 3000);
		ViewGroup rows = (ViewGroup) top(home).getView().findViewById(R.id.main_container);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (AppRun.texts(rows.getChildAt(i)).contains("精品软件推荐")) {
				rows.getChildAt(i).findViewById(R.id.relaysub).performClick();
			}
		}
		RecommendAppActivity recommend = AppRun.startNext(RecommendAppActivity.class);
		ListView list = (ListView) recommend.findViewById(R.id.recommend_ListView);
		AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 5000);
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.item_app_info_download).performClick();
		AppRun.idleUntil(() -> Intent.ACTION_VIEW.equals(nextActivity().getAction()), 5000);
		return row;
	}

	/** The album's page, 下载, tick the episodes of those rows, 下载. */
	private static void downloadFromAlbum(HomeActivity home, String id, int... episodes) {
		Jump1Fragment album = open(home, "jump1", H + "/json/album.do?id=" + id, Jump1Fragment.class);
		ListView list = (ListView) album.getView().findViewById(R.id.spane);
		AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000);
		album.getView().findViewById(R.id.download).performClick();
		for (int i : episodes) {
			list.getAdapter().getView(i, null, list).findViewById(R.id.relay).performClick();
		}
		album.getView().findViewById(R.id.btn2).performClick();
	}

	private static void jump(HomeActivity home, String type, String url) {
		Jump jump = new Jump();
		jump.setJump_type(type);
		jump.setInfo(url);
		StartNewPage.onNewIntent(jump, home, "");
	}

	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T open(HomeActivity home, String type, String url, Class<T> page) {
		jump(home, type, url);
		AppRun.idleUntil(() -> page.isInstance(top(home)), 3000);
		return (T) top(home);
	}

	private static Fragment top(HomeActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.center_layout);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private Intent nextActivity() {
		return shadowOf(app).peekNextStartedActivity();
	}

	private DownloadTaskManager manager() {
		return DownloadTaskManager.getInstance(app);
	}

	/** The app's process ends: the download list is read again from its database. */
	private static void restart() throws Exception {
		Field f = DownloadTaskManager.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** The backend publishes a version ("0" = forced). */
	private static void publish(int code, String name, String isUpdata) {
		JsonObject v = StubBackend.catalogue().section("version");
		v.addProperty("code", code);
		v.addProperty("name", name);
		v.addProperty("content", "修复若干问题。");
		v.addProperty("isUpdata", isUpdata);
	}

	/** What the backend serves at url. */
	private static byte[] served(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
