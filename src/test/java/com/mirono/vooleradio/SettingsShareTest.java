package com.mirono.vooleradio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.hlyd.wxapi.WXConfig;
import com.mirono.stubserver.Store;
import com.mirono.vooleradio.index.*;
import com.mirono.vooleradio.share.PicActivity;
import com.mirono.vooleradio.share.ShareActivity;
import com.mirono.vooleradio.statistics.StatusUtil;
import com.mirono.vooleradio.update.UpdataImage;
import com.mirono.vooleradio.user.GetFileSizeUtil;
import com.mirono.vooleradio.util.ImageUtil;
import com.tencent.mm.sdk.openapi.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Settings, the player's background picture, points and check-in, share. */
@RunWith(RobolectricTestRunner.class)
public class SettingsShareTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppRun.newProcess();
	}

	private HomeActivity home() {
		StatusUtil.ModifyFirstInto(false, app);
		Robolectric.buildActivity(StartActivity.class).setup();
		return AppRun.startNext(HomeActivity.class);
	}

	/** Home with the My tab open, logged in (account given) or not (null). */
	private HomeActivity my(String account) {
		HomeActivity home = home();
		home.findViewById(R.id.tab1).performClick();
		AppRun.idleUntil(() -> home.findViewById(R.id.myheadtitle) != null, 3000);
		if (account != null) {
			Store.User u = StubBackend.store().addUser(account);
			u.password = "abc123";
			u.nickname = "听众";
			home.findViewById(R.id.myfragmentpic).performClick();
			home.findViewById(R.id.btn3).performClick();
			UserActivity login = AppRun.startNext(UserActivity.class);
			((EditText) login.findViewById(R.id.userlogin_loginname)).setText(account);
			((EditText) login.findViewById(R.id.userlogin_loginpassword)).setText("abc123");
			login.findViewById(R.id.userlogin_button).performClick();
			AppRun.idleUntil(() -> text(home, "听众") != null, 3000);
		}
		return home;
	}

	private static View text(Activity a, String text) {
		return AppRun.withText(a.getWindow().getDecorView(), text);
	}

	private static View text(View v, String text) {
		return AppRun.withText(v, text);
	}

	private static List<String> texts(Activity a) {
		return AppRun.texts(a.getWindow().getDecorView());
	}

	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return ((TextView) d.findViewById(R.id.tvcontent)).getText().toString();
	}

	/** The row of the recommend list holding text. */
	private static View row(HomeActivity home, String text) {
		View[] found = new View[1];
		AppRun.idleUntil(() -> {
			ListView lv = (ListView) home.findViewById(R.id.spane);
			for (int k = 0; found[0] == null && k < lv.getAdapter().getCount(); k++) {
				View v = lv.getAdapter().getView(k, null, lv);
				found[0] = text(v, text) != null ? v : null;
			}
			return found[0] != null;
		}, 10000);
		return found[0];
	}

	private static byte[] png() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void settingsOpenTheirScreensAndClearTheCache() throws Exception {
		HomeActivity home = my(null);
		AppRun.tap(home, "接收推送");
		assertFalse(SettingManager.isPush(app));
		AppRun.tap(home, "更多设置");
		MoreSetActivity set = AppRun.startNext(MoreSetActivity.class);
		String[][] entries = { { "音频设置", "SoundSetActivity" }, { "区域设置", "AreaActivity" }, { "更换播放器背景", "UpdateBgActivity" },
				{ "使用帮助", "HelpAcitivity" }, { "意见反馈", "FeedBackActivity" }, { "检查最新版本", "VersionsActivity" } };
		for (String[] e : entries) {
			AppRun.tap(set, e[0]);
			assertEquals(e[1], shadowOf(app).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
		}
		new FileOutputStream(new File(app.getCacheDir(), "page.json")).write(new byte[100]);
		AppRun.tap(set, "清除缓存");
		assertTrue(dialogText(), dialogText().matches("清除缓存将释放[0-9.]+[KMG]?B存储空间,是否确认清除\\?"));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(app.getCacheDir(), "page.json").exists());
	}

	@Test
	public void cacheSizeCountsBothCachesAndIsZeroAfterClearing() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with its SD card,
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE); // granted at install
		File sd = Environment.getExternalStorageDirectory(), ext = new File(sd, "Android/data/com.mirono.hlyd/cache");
		ext.mkdirs(); // the app's external cache where a device keeps it (Robolectric: <sd>/<package>-cache)
		Files.createSymbolicLink(new File(sd, "com.mirono.hlyd-cache").toPath(), ext.toPath());
		File volley = new File(app.getCacheDir(), "volley"), images = new File(ImageUtil.getDiscFile(app), "uil-images");
		volley.mkdirs();
		images.mkdirs();
		new FileOutputStream(new File(volley, "a")).write(new byte[1000]);
		new FileOutputStream(new File(images, "b")).write(new byte[1048]);
		MoreSetActivity set = Robolectric.buildActivity(MoreSetActivity.class).setup().get();
		GetFileSizeUtil sizes = new GetFileSizeUtil(); // both caches, whatever else the earlier tests' loaders left there
		long both = sizes.getFileSize(app.getCacheDir()) + sizes.getFileSize(ImageUtil.getDiscFile(app));
		assertTrue(both >= 2048);
		AppRun.tap(set, "清除缓存");
		assertEquals("清除缓存将释放" + sizes.FormetFileSize(both) + "存储空间,是否确认清除?", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		AppRun.tap(set, "清除缓存");
		assertEquals("清除缓存将释放0B存储空间,是否确认清除?", dialogText());
		assertTrue(volley.isDirectory() && images.isDirectory());
	}

	@Test
	public void galleryPictureBecomesThePlayerBackground() throws Exception {
		for (String url : StubBackend.catalogue().audioUrls()) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		HomeActivity home = my(null);
		AppRun.tap(home, "更多设置");
		AppRun.tap(AppRun.startNext(MoreSetActivity.class), "更换播放器背景");
		UpdateBgActivity bg = AppRun.startNext(UpdateBgActivity.class);
		bg.findViewById(R.id.feedback_Button).performClick();
		BgPicChangeActivity change = AppRun.startNext(BgPicChangeActivity.class);
		AppRun.tap(change, "从相册选择");
		Intent pick = shadowOf(change).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
		shadowOf(change).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		shadowOf(bg).receiveResult(new Intent(bg, BgPicChangeActivity.class), shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "mironoDownload/bg/newbg.jpg").length() > 0);
		assertTrue(((ImageView) bg.findViewById(R.id.bg_imageview)).getDrawable() instanceof BitmapDrawable);

		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		home.findViewById(R.id.tab2).performClick();
		View channel = row(home, "黑龙江新闻广播");
		((ViewGroup) text(channel, "黑龙江新闻广播").getParent()).findViewById(R.id.grid_item_img).performClick();
		PlayActivity play = AppRun.awaitStarted(PlayActivity.class, 5000);
		assertTrue(((ImageView) play.findViewById(R.id.bg_imageview)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void cameraPhotoIsTheBackgroundUntilRestored() throws Exception {
		UpdateBgActivity bg = Robolectric.buildActivity(UpdateBgActivity.class).setup().get();
		ImageView shown = (ImageView) bg.findViewById(R.id.bg_imageview);
		bg.findViewById(R.id.feedback_Button).performClick();
		BgPicChangeActivity change = AppRun.startNext(BgPicChangeActivity.class);
		AppRun.tap(change, "拍照");
		Intent camera = shadowOf(change).getNextStartedActivityForResult().intent;
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		new FileOutputStream(photo).write(png()); // the camera app writes where it was asked
		shadowOf(change).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(bg).receiveResult(new Intent(bg, BgPicChangeActivity.class), shadowOf(change).getResultCode(), null);
		assertTrue(shown.getDrawable() instanceof BitmapDrawable);

		bg.findViewById(R.id.feedback_Button).performClick();
		change = AppRun.startNext(BgPicChangeActivity.class);
		AppRun.tap(change, "恢复默认背景");
		shadowOf(bg).receiveResult(new Intent(bg, BgPicChangeActivity.class), shadowOf(change).getResultCode(), null);
		assertFalse(photo.exists());
		assertFalse(shown.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void aNewStartImageFromTheStylePageShowsOnTheNextStart() {
		com.google.gson.JsonObject style = StubBackend.catalogue().section("style");
		style.addProperty("version", "2");
		try {
			home();
			AppRun.idleUntil(() -> "2".equals(app.getSharedPreferences(UpdataImage.OLD, 0).getString(UpdataImage.IMGVER, "")), 5000);
			StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
			assertTrue(((ImageView) again.findViewById(R.id.begin_img)).getDrawable() instanceof BitmapDrawable);
		} finally {
			style.addProperty("version", "1.0");
		}
	}

	@Test
	public void checkInOnTheRecommendTabThenAgainInPointsAddsOnce() {
		HomeActivity home = my("jf2@example.com");
		home.findViewById(R.id.tab2).performClick();
		View s11 = row(home, "我的收藏");
		s11.findViewById(R.id.btlogin).performClick();
		AppRun.idleUntil(() -> text(s11, "已签到") != null, 3000);
		assertNotNull(text(s11, "积分:5"));

		home.findViewById(R.id.tab1).performClick();
		AppRun.idleUntil(() -> text(home, "积分签到") != null, 3000);
		AppRun.tap(home, "积分签到");
		JfActivity jf = AppRun.startNext(JfActivity.class);
		AppRun.idleUntil(() -> texts(jf).contains("每日签到"), 3000); // the rules
		assertTrue(texts(jf).contains("已签到"));
		ShadowToast.reset();
		AppRun.tap(jf, "已签到");
		AppRun.idleUntil(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()), 3000);
		assertTrue(texts(jf).contains("积分:5"));
		assertEquals(5, StubBackend.store().users.get("jf2@example.com").points);
	}

	@Test
	public void theRecommendTabsLoginButtonOpensTheLoginPaneWhenLoggedOut() {
		HomeActivity home = my(null);
		home.findViewById(R.id.tab2).performClick();
		row(home, "我的收藏").findViewById(R.id.btlogin).performClick();
		home.findViewById(R.id.btn3).performClick();
		AppRun.startNext(UserActivity.class);
	}

	@Test
	public void checkInAsksToLogInFirst() {
		AppRun.tap(my(null), "积分签到");
		JfActivity jf = AppRun.startNext(JfActivity.class);
		int requests = StubBackend.store().requests.size();
		AppRun.tap(jf, "立即签到");
		assertEquals("请登录后再签到", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		assertTrue(jf.isFinishing());
		assertFalse(StubBackend.store().requests.subList(requests, StubBackend.store().requests.size()).toString().contains("qiandao"));
	}

	@Test
	public void recommendingTheAppBySmsQrCodeAndWeibo() {
		HomeActivity home = my(null);
		AppRun.tap(home, "推荐给好友");
		View pane = home.findViewById(R.id.loginpane);
		pane.findViewById(R.id.btn4).performClick();
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals("smsto:", sms.getDataString());
		assertEquals(app.getString(R.string.share_text), sms.getStringExtra("sms_body"));
		pane.findViewById(R.id.btn5).performClick();
		PicActivity qr = AppRun.startNext(PicActivity.class);
		assertTrue(texts(qr).contains("http://www.radio-app.example/"));
		ShadowToast.reset();
		pane.findViewById(R.id.btn1).performClick(); // Weibo: authorisation cancelled
		AppRun.idleUntil(() -> true, 0);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weChatShareNeedsWeChatAndPicksTheScene() {
		HomeActivity home = my(null);
		AppRun.tap(home, "推荐给好友");
		View pane = home.findViewById(R.id.loginpane);
		pane.findViewById(R.id.btn2).performClick();
		assertEquals("请安装微信!", ShadowToast.getTextOfLatestToast());

		List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();
		WXConfig.api = new IWXAPI() { // the test's own WeChat, installed
			public boolean registerApp(String id) { return true; }
			public boolean isWXAppInstalled() { return true; }
			public boolean isWXAppSupportAPI() { return true; }
			public boolean sendReq(BaseReq req) { return sent.add((SendMessageToWX.Req) req); }
		};
		pane.findViewById(R.id.btn2).performClick();
		pane.findViewById(R.id.btn3).performClick();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(0).scene);
		assertEquals(SendMessageToWX.Req.WXSceneSession, sent.get(1).scene);
		assertEquals("http://www.radio-app.example/", ((WXWebpageObject) sent.get(1).message.mediaObject).webpageUrl);
	}

	@Test
	public void sharingAnAudioItemFromItsPageSendsItsName() {
		HomeActivity home = my("share@example.com");
		home.findViewById(R.id.tab3).performClick();
		AppRun.idleUntil(() -> text(home, "点播") != null, 5000);
		AppRun.tap(home, "点播");
		AppRun.idleUntil(() -> text(home, "精品点播") != null, 5000);
		View item = home.findViewById(R.id.share);
		while (text(item, "三国演义") == null) {
			item = (View) item.getParent();
		}
		item.findViewById(R.id.arrow).performClick();
		item.findViewById(R.id.share).performClick();
		ShareActivity share = AppRun.startNext(ShareActivity.class);
		share.findViewById(R.id.share_duanxin).performClick();
		String body = shadowOf(app).getNextStartedActivity().getStringExtra("sms_body");
		assertTrue(body, body.contains("《三国演义》") && body.contains("share.do?id=a1"));
		assertTrue(share.isFinishing());
	}
}
