package com.mirono.vooleradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.AnimationActivity;
import com.mirono.vooleradio.index.HomeActivity;
import com.mirono.vooleradio.index.StartActivity;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.pane.fragment.Jump1Fragment;
import com.mirono.vooleradio.pane.fragment.Jump2Fragment;
import com.mirono.vooleradio.pane.fragment.Jump5Fragment;
import com.mirono.vooleradio.pane.fragment.PageFragment;
import com.mirono.vooleradio.service.UpdateService;
import com.mirono.vooleradio.statistics.StatusUtil;
import com.mirono.vooleradio.template.ITemplate;
import com.mirono.vooleradio.template.Utils;
import com.mirono.vooleradio.template.bean.Jump;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Browsing: the first-run wizard, the home tabs, the template blocks and the pages their items open. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	private static final String H = "http://xml3.radio.example";
	private HomeActivity home;

	@Before
	public void setUp() {
		AppRun.newProcess();
		StubBackend.store().clear();
	}

	@Test
	public void aTabsTemplateItemOpensItsPage() {
		home();
		bar(R.id.tab3);
		until(() -> top() instanceof PageFragment);
		view().findViewById(R.id.tab2).performClick();
		ListView lv2 = (ListView) view().findViewById(R.id.lv2);
		until(() -> lv2.getAdapter() != null);
		tap(lv2, "平凡的世界");
		until(() -> top() instanceof Jump1Fragment && texts().contains("平凡的世界 第1集"));
		assertEquals("平凡的世界", ((TextView) view().findViewById(R.id.head_title)).getText().toString());
	}

	@Test
	public void theWizardSendsTheChoicesAndTheNextStartSkipsIt() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		Robolectric.buildActivity(StartActivity.class).setup();
		AnimationActivity wizard = AppRun.startNext(AnimationActivity.class);
		int[] grids = { R.id.stepgrid0, R.id.stepgrid1, R.id.stepgrid2, R.id.stepgrid3 };
		for (int step = 0; step < 4; step++) {
			GridView grid = (GridView) wizard.findViewById(grids[step]);
			grid.performItemClick(grid.getChildAt(1), 1, 1);
			grid.performItemClick(grid.getChildAt(3), 3, 3); // the first step takes one choice, the others many
			wizard.findViewById(R.id.downstep).performClick();
		}
		AppRun.startNext(HomeActivity.class);
		until(() -> StubBackend.store().wizard.containsKey("860000000000001"));
		Map<String, String> sent = StubBackend.store().wizard.get("860000000000001");
		assertEquals(Arrays.asList("其他", "193,228", "696,698", "912,910"),
				Arrays.asList(sent.get("zw"), sent.get("radiotype"), sent.get("audiotype"), sent.get("hosttype")));

		Robolectric.buildActivity(StartActivity.class).setup();
		AppRun.startNext(HomeActivity.class);
	}

	/** Each type of the registry renders a block of the home page; a tap on an item opens its page. */
	@Test
	@SuppressWarnings("unchecked")
	public void everyRegisteredTypeRendersAPageBlockAndItsItemsOpenTheirPage() throws Exception {
		home();
		JSONArray data = new JSONObject(get("http://data.radio.example/json/index_page_new4.do?index=1")).getJSONArray("data");
		JSONObject flat = null, grid = null;
		for (int i = 0; i < data.length(); i++) {
			JSONObject block = data.getJSONObject(i);
			flat = block.getString("type").equals("t1") ? block : flat;
			grid = block.getString("type").equals("s5") ? block : grid; // albums
		}
		grid.getJSONArray("content").put(grid.getJSONArray("content").get(0)); // S14 shows two tabs
		Field registry = Utils.class.getDeclaredField("templateClasses");
		registry.setAccessible(true);
		// s11, s16 hold views (Gson can't build them on the JVM), s7 is a local row; these have no item to open:
		List<String> skip = Arrays.asList("s11", "s16", "s7"), noItem = Arrays.asList("s2", "s6", "s9", "s12", "s33");
		for (String type : ((Map<String, Class<?>>) registry.get(null)).keySet()) {
			if (skip.contains(type)) {
				continue;
			}
			String json = new JSONObject((type.equals("t1") || type.equals("s12") ? flat : grid).toString()).put("type", type).toString();
			ITemplate t = (ITemplate) new Gson().fromJson(json, Utils.parseType(type));
			t.setViewPtr((IFragmentView) top(), -2, "");
			View v = t.getView(home.getLayoutInflater(), home);
			until(() -> !type.equals("s9") || AppRun.texts(v).contains("新闻综合")); // s9 loads its own list
			if (noItem.contains(type)) {
				continue;
			}
			List<View> taps = new ArrayList<View>();
			taps.add(v.findViewById(R.id.module_view_style1_viewPager)); // the carousels take a touch
			clickables(v, taps);
			String opened = "";
			for (int i = 0; i < taps.size() && !opened.startsWith("Jump1"); i++) {
				int pages = home.getSupportFragmentManager().getBackStackEntryCount();
				if (i > 0) {
					taps.get(i).performClick();
				} else if (taps.get(0) != null) {
					pull(taps.get(0), 0);
				}
				shadowOf(Looper.getMainLooper()).idle();
				if (home.getSupportFragmentManager().getBackStackEntryCount() > pages) {
					opened = top().getClass().getSimpleName() + " " + home.getIntent().getStringExtra("url");
					home.getSupportFragmentManager().popBackStackImmediate();
				}
			}
			assertEquals(type, "Jump1Fragment " + H + "/json/album.do?id=a1", opened);
		}
	}

	@Test
	public void pullingUpAnAlbumAppendsItsNextPageUntilTheLast() {
		home();
		open("jump1", H + "/json/album.do?id=a3", "平凡的世界::a3");
		ListView list = (ListView) view().findViewById(R.id.spane);
		until(() -> list.getAdapter() != null && list.getCount() == 10);
		for (int n : new int[] { 20, 25, 25 }) {
			pull(list, -400);
			until(() -> list.getCount() == n);
		}
		List<String> asked = new ArrayList<String>();
		for (String r : StubBackend.store().requests) {
			if (r.contains("/json/album.do")) {
				asked.add(r.substring(r.indexOf('?'), r.indexOf("&stat=")));
			}
		}
		assertEquals(Arrays.asList("?id=a3", "?id=a3&pageno=2", "?id=a3&pageno=3"), asked);

		pull(list, 400); // pulling down loads the first page again
		until(() -> list.getCount() == 10);
	}

	@Test
	public void aFailedLoadShowsTheRetryViewAndRetryLoadsAgain() throws Exception {
		StatusUtil.ModifyFirstInto(false, RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(StartActivity.class).setup();
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort())); // no network
		home = AppRun.startNext(HomeActivity.class);
		View tab = view();
		until(() -> tab.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
		StubBackend.start();
		tab.findViewById(R.id.empty_layout).performClick();
		until(() -> ((ListView) tab.findViewById(R.id.spane)).getAdapter() != null);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.spane).getVisibility());

		open("jump1", H + "/json/album.do?id=a9", "::a9"); // the server has no such album
		until(() -> view().findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
		view().findViewById(R.id.empty_layout).performClick();
		until(() -> StubBackend.store().requests.stream().filter(r -> r.contains("album.do?id=a9")).count() == 2);
	}

	@Test
	public void theDraggedCategoryOrderIsKeptAndACategoryOpensItsTabbedList() {
		home();
		bar(R.id.tab3);
		until(() -> top() instanceof PageFragment);
		assertEquals(Arrays.asList("新闻综合", "音乐文艺", "交通生活"), orderGrid());
		view().findViewById(R.id.iedit).performClick();
		GridView drag = (GridView) view().findViewById(R.id.drag_grid_view);
		until(() -> drag.getChildCount() == 3);
		View from = drag.getChildAt(0), to = drag.getChildAt(2);
		long t = SystemClock.uptimeMillis();
		drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.getLeft() + 5, from.getTop() + 5, 0));
		drag.performItemClick(from, 0, 0);
		drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to.getLeft() + 5, to.getTop() + 5, 0));
		drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5, 0));
		view().findViewById(R.id.iedit).performClick();
		until(() -> Arrays.asList("12", "13", "11").equals(StubBackend.store().soundTypeOrders.get("/1")));

		bar(R.id.tab1);
		bar(R.id.tab3);
		until(() -> top() instanceof PageFragment);
		assertEquals(Arrays.asList("音乐文艺", "交通生活", "新闻综合"), orderGrid());
		GridView hit = (GridView) view().findViewById(R.id.hit_grid_view);
		hit.performItemClick(hit.getChildAt(1), 1, 1);
		until(() -> top() instanceof Jump5Fragment && texts().contains("哈尔滨交通广播"));
		tap(view().findViewById(R.id.toolbar_items), "新闻综合");
		until(() -> texts().contains("黑龙江新闻广播"));
	}

	@Test
	public void aWebPagesLinksOpenPagesAndItsApkLinkStartsTheDownload() throws Exception {
		home();
		String url = H + "/web/page.do?id=w1", html = get(url);
		open("jump4", url, "评书专场::w1");
		WebView web = (WebView) view().findViewById(R.id.webView);
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		client.onPageFinished(web, url);
		assertEquals(View.VISIBLE, web.getVisibility());
		client.shouldOverrideUrlLoading(web, href(html, "张伟"));
		until(() -> top() instanceof Jump2Fragment && texts().contains("岳飞传"));
		tap(view(), "岳飞传");
		until(() -> top() instanceof Jump1Fragment && texts().contains("岳飞传 第1回"));

		String apk = href(html, "下载龙广听听");
		client.shouldOverrideUrlLoading(web, apk);
		Intent service;
		do {
			service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertNotNull(service);
		} while (!service.getComponent().getClassName().equals(UpdateService.class.getName()));
		assertEquals(apk.substring(apk.indexOf("apkUrl=") + 7), service.getStringExtra("downLoadUrl"));
	}

	private void home() {
		StatusUtil.ModifyFirstInto(false, RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(StartActivity.class).setup();
		home = AppRun.startNext(HomeActivity.class);
	}

	private Fragment top() {
		return home.getSupportFragmentManager().findFragmentById(R.id.center_layout);
	}

	private View view() {
		return top().getView();
	}

	private List<String> texts() {
		return AppRun.texts(view());
	}

	private static void until(Callable<Boolean> condition) {
		AppRun.idleUntil(condition, 5000);
	}

	/** Taps a tab of the home screen's bar (the page above it has tab1..tab3 of its own). */
	private void bar(int tab) {
		((ViewGroup) home.findViewById(R.id.center_layout).getParent()).getChildAt(1).findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void open(String type, String url, String name) {
		Jump jump = new Jump();
		jump.setJump_type(type);
		jump.setInfo(url);
		StartNewPage.onNewIntent(jump, home, name);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the category order grid of the sub-tab shown and returns its categories. */
	private List<String> orderGrid() {
		view().findViewById(R.id.btorderlist).performClick();
		GridView hit = (GridView) view().findViewById(R.id.hit_grid_view);
		until(() -> hit.getChildCount() > 0);
		return AppRun.texts(hit);
	}

	/** Taps the item showing the text: the nearest view with a click listener around it. */
	private static void tap(View root, String text) {
		View v = AppRun.withText(root, text);
		List<View> taps = new ArrayList<View>();
		for (clickables(v, taps); taps.isEmpty(); clickables(v, taps)) {
			v = (View) v.getParent();
		}
		taps.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}


	private static void clickables(View v, List<View> out) {
		if (v.hasOnClickListeners()) {
			out.add(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			clickables(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** Scrolls the list to the end it is pulled from (dy < 0: the bottom) and pulls its pull-to-refresh view. */
	private static void pull(ListView list, int dy) {
		list.setSelection(dy < 0 ? list.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		pull((View) list.getParent(), dy);
	}

	/** A finger put near the top (dy >= 0) or the bottom of the view, moved by dy and lifted. */
	private static void pull(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		int y = dy < 0 ? v.getHeight() - 20 : 20;
		for (int k = 0; k <= 11; k++) {
			int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + k, action, 50, y + dy * Math.min(k, 10) / 10, 0));
		}
	}

	/** A page of the stub backend, fetched as the app does (through the JVM's proxy). */
	private static String get(String url) throws Exception {
		return new String(new URL(url).openStream().readAllBytes(), "UTF-8");
	}

	/** The target of the page's link showing the text. */
	private static String href(String html, String text) {
		int end = html.indexOf("\">" + text + "<");
		return html.substring(html.lastIndexOf("href=\"", end) + 6, end);
	}
}
