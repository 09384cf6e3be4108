package com.mirono.vooleradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirono.vooleradio.index.manager.IndexFragmentManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Test helper: runs the app under Robolectric against the stub backend, as a user would. */
public final class AppRun {

	private AppRun() {
	}

	/**
	 * Each test starts the app as a new process would: Robolectric keeps one class loader for all tests,
	 * so the app's singletons (which hold the previous test's activities and contexts) are cleared here.
	 */
	public static void newProcess() {
		String[][] singletons = {
				{ "pane.fragment.HomeFragment", "newFragment" },
				{ "util.tools.HttpLoad", "httpLoad" },
				{ "index.SettingManager", "manager", "mContext" },
				{ "statistics.StatisticsDataUtil", "statisticsDataUtil" },
				{ "base.ActivityStack", "instance", "stack" },
				{ "index.BaseActivity", "START" },
				{ "skipmedia.SkipClass", "skipClass" },
				{ "media.MediaDateUtil", "dateUtil" },
				{ "media.ViewBox", "viewBox", "wheel" },
				{ "media.VolumeControl", "audioManager", "volumeControl" },
				{ "media.PlayErrorControl", "errorControl" },
				{ "media.ControlMediaService", "stateInterface" },
				{ "media.NetStateReceiver", "mNetInterface" },
				{ "clocking.Clocking", "clocking", "textList" },
				{ "util.ToastUtils", "toast" },
				{ "playrecord.MoreRecordFragment", "adapter" },
				{ "index.UserActivity", "mHandler" },
				{ "index.MoreSetActivity", "myHandler" },
				{ "index.HomeActivity", "startplay" } };
		try {
			for (String[] row : singletons) {
				Class<?> c = Class.forName("com.mirono.vooleradio." + row[0]);
				for (int i = 1; i < row.length; i++) {
					Field f = c.getDeclaredField(row[i]);
					f.setAccessible(true);
					f.set(null, null);
				}
			}
			setStatic(Class.forName("com.mirono.download2.DownloadTaskManager"), "mInstance", null);
			setStatic(Class.forName("com.mirono.hlyd.wxapi.WXConfig"), "api", null);
			setStatic(Class.forName("com.mirono.vooleradio.media.ControlMediaService"), "noPlay", true);
			setStatic(Class.forName("com.mirono.vooleradio.media.ControlMediaService"), "playActivityShowFlag", false);
			setStatic(Class.forName("com.mirono.vooleradio.media.PlayControlImpl"), "playState", 0);
			setStatic(Class.forName("com.mirono.vooleradio.clocking.Clocking"), "clockId", 0);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		IndexFragmentManager.fragments.clear();
		services.clear();
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		sdCard();
		StubBackend.start();
	}

	/**
	 * The SD card: the app keeps paths under it in static fields, set once per class loader, so every test
	 * gets the same directory (Robolectric's default is a new one per test), emptied as on a fresh device.
	 */
	private static void sdCard() {
		File sd = new File(System.getProperty("java.io.tmpdir"), "robolectric-sdcard-" + ProcessHandle.current().pid());
		try {
			if (sd.exists()) {
				Files.walk(sd.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		sd.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Idles the main looper until the condition holds (network answers arrive on it), at most timeoutMs. */
	public static void idleUntil(Callable<Boolean> condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
			} catch (Exception e) {
				// not there yet
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static final Map<String, Service> services = new HashMap<String, Service>();

	/**
	 * Runs the services the app started, as the system would (Robolectric's startService only records the
	 * intent): each is created on its first start and gets every start intent in order; the main looper is
	 * idled after each.
	 */
	@SuppressWarnings("unchecked")
	public static void runServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			if (!services.containsKey(name)) {
				try {
					Class<? extends Service> c = (Class<? extends Service>) Class.forName(name);
					services.put(name, Robolectric.buildService(c, intent).create().get());
				} catch (ClassNotFoundException e) {
					throw new AssertionError(e);
				}
			}
			services.get(name).onStartCommand(intent, 0, 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The running service of that class (started through {@link #runServices()}), or null. */
	public static <T extends Service> T service(Class<T> c) {
		return c.cast(services.get(c.getName()));
	}

	/** Starts the activity the app asked for last, as the system would, and returns it resumed. */
	public static <T extends Activity> T startNext(Class<T> expected) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** Waits until the app has asked for an activity of that class (passing over others, such as the
	 *  wait overlay), then starts it as the system would and returns it resumed. */
	public static <T extends Activity> T awaitStarted(Class<T> expected, long timeoutMs) {
		Intent[] found = new Intent[1];
		idleUntil(() -> {
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (expected.getName().equals(next.getComponent().getClassName())) {
					found[0] = next;
				}
			}
			return found[0] != null;
		}, timeoutMs);
		return Robolectric.buildActivity(expected, found[0]).setup().get();
	}

	/** The first TextView under v showing text (trimmed), or null. */
	public static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the text as a finger would: the nearest view under it that listens. */
	public static void tap(Activity a, String text) {
		View v = withText(a.getWindow().getDecorView(), text);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** The texts of the visible TextViews under view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
