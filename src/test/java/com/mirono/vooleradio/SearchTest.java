package com.mirono.vooleradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.ui.RecognizerDialog;
import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.HomeActivity;
import com.mirono.vooleradio.index.RecommendAppActivity;
import com.mirono.vooleradio.index.StartActivity;
import com.mirono.vooleradio.pane.fragment.Jump1Fragment;
import com.mirono.vooleradio.pane.fragment.ResearchFragment;
import com.mirono.vooleradio.pane.fragment.ResearchKeyFragment;
import com.mirono.vooleradio.statistics.StatusUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Search: the Search tab's hot words and keyword box, the result list with its pages, voice input. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private ActivityController<HomeActivity> homeRun;
	private HomeActivity home;

	@Before
	public void setUp() {
		AppRun.newProcess();
		RecognizerDialog.setResultText(null);
		StatusUtil.ModifyFirstInto(false, RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(StartActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		homeRun = Robolectric.buildActivity(HomeActivity.class, next).setup();
		home = homeRun.get();
	}

	private Fragment top() {
		return home.getSupportFragmentManager().findFragmentById(R.id.center_layout);
	}

	/** Opens home tab four and waits for its hot list. */
	private View searchTab() {
		home.findViewById(R.id.tab4).performClick();
		AppRun.idleUntil(() -> top() instanceof ResearchFragment, 2000);
		View tab = top().getView();
		ListView hot = (ListView) tab.findViewById(R.id.lv_rank);
		AppRun.idleUntil(() -> hot.getChildCount() > 0, 5000);
		return tab;
	}

	private View search(View screen, String keyword) {
		((TextView) screen.findViewById(R.id.left_search_edit)).setText(keyword);
		screen.findViewById(R.id.searchbtn).performClick();
		AppRun.idleUntil(() -> top() instanceof ResearchKeyFragment, 2000);
		return top().getView();
	}

	private static ListView results(View keyPage, int atLeast) {
		ListView list = (ListView) keyPage.findViewById(R.id.spane);
		AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= atLeast
				&& list.getChildCount() > 0, 5000);
		return list;
	}

	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A finger dragged up the pull-to-refresh list, as at its end to load more. */
	private static void pullUp(View view) {
		long t = SystemClock.uptimeMillis();
		int y = 400;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 20; i++) {
			y -= 30;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, y, 0));
	}

	@Test
	public void typedKeywordShowsResultsAndATapOpensTheAlbum() {
		View keyPage = search(searchTab(), "三国");
		ListView list = results(keyPage, 1);
		assertTrue(AppRun.texts(list).contains("三国演义"));

		list.getChildAt(0).findViewById(R.id.modulestyle).performClick();
		AppRun.idleUntil(() -> top() instanceof Jump1Fragment
				&& AppRun.texts(top().getView()).contains("第一回 宴桃园豪杰三结义"), 5000);
	}

	@Test
	public void emptyKeywordOpensNothingAndAHotWordOpensItsResults() {
		View tab = searchTab();
		tab.findViewById(R.id.searchbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertTrue(top() instanceof ResearchFragment);

		ListView hot = (ListView) tab.findViewById(R.id.lv_rank);
		View row = hot.getChildAt(7);
		assertEquals("岳飞传", ((TextView) row.findViewById(R.id.tv_rank_item_title)).getText().toString());
		row.findViewById(R.id.btlayout).performClick();
		AppRun.idleUntil(() -> top() instanceof ResearchKeyFragment, 2000);
		View keyPage = top().getView();
		assertEquals("岳飞传", ((TextView) keyPage.findViewById(R.id.head_title)).getText().toString());
		assertTrue(AppRun.texts(results(keyPage, 1)).contains("长篇评书《岳飞传》。"));
	}

	@Test
	public void aSearchWithNoResultSaysSo() {
		View keyPage = search(searchTab(), "三国");
		results(keyPage, 1);
		search(keyPage, "没有这个词");
		AppRun.idleUntil(() -> keyPage.findViewById(R.id.nosearchcontent).getVisibility() == View.VISIBLE, 5000);
		assertEquals("没有搜索到内容", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) keyPage.findViewById(R.id.spane)).getAdapter().getCount());
	}

	@Test
	public void pullingUpAtTheEndAppendsTheNextPage() {
		// "。" ends every description: the whole catalogue (13), 10 a page
		View keyPage = search(searchTab(), "。");
		ListView list = results(keyPage, 10);
		Object first = list.getAdapter().getItem(0);
		assertEquals(10, list.getAdapter().getCount());
		View pull = keyPage.findViewById(R.id.main_pull_refresh_view);

		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		pullUp(pull);
		AppRun.idleUntil(() -> list.getAdapter().getCount() == 13, 5000);
		assertEquals(first, list.getAdapter().getItem(0));
		assertTrue(StubBackend.store().requests.stream().anyMatch(r -> r.contains("search=%E3%80%82&pageno=2")));
	}

	@Test
	public void voiceFillsTheKeywordWithWhatWasHeard() {
		View tab = searchTab();
		TextView box = (TextView) tab.findViewById(R.id.left_search_edit);
		box.setText("旧词");
		tab.findViewById(R.id.search_voice).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", box.getText().toString()); // nothing heard

		RecognizerDialog.setResultText("新闻。");
		tab.findViewById(R.id.search_voice).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("新闻", box.getText().toString());
	}

	@Test
	public void theSearchButtonOfAnotherScreenOpensTheSearchTab() {
		home.findViewById(R.id.tab1).performClick();
		AppRun.idleUntil(() -> AppRun.texts(top().getView()).contains("精品软件推荐"), 5000);
		View row = (View) withText(top().getView(), "精品软件推荐").getParent();
		homeRun.pause().stop();
		row.performClick();
		RecommendAppActivity apps = AppRun.startNext(RecommendAppActivity.class);

		apps.findViewById(R.id.head_search).performClick();
		Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
		homeRun.newIntent(back).restart().resume();
		AppRun.idleUntil(() -> top() instanceof ResearchFragment, 2000);

		home.findViewById(R.id.tab2).performClick(); // later: another tab, a screen over home, back
		homeRun.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(top() instanceof ResearchFragment);
	}
}
