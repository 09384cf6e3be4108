package com.mirono.vooleradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.AnimationActivity;
import com.mirono.vooleradio.index.HomeActivity;
import com.mirono.vooleradio.index.StartActivity;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.pane.fragment.ChildFragment;
import com.mirono.vooleradio.pane.fragment.CollectFragment;
import com.mirono.vooleradio.statistics.StatusUtil;
import com.mirono.vooleradio.template.bean.Jump;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher opens the wizard on a first run and the home screen after it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		AppRun.newProcess();
	}

	@Test
	public void firstRunOpensTheWizardWhichWalksItsSteps() {
		Robolectric.buildActivity(StartActivity.class).setup();
		AnimationActivity wizard = AppRun.startNext(AnimationActivity.class);

		TextView step = (TextView) wizard.findViewById(R.id.pagestep);
		GridView groups = (GridView) wizard.findViewById(R.id.stepgrid0);
		assertEquals("1/4", step.getText().toString());
		assertEquals(4, groups.getAdapter().getCount());

		groups.performItemClick(groups.getChildAt(1), 1, 1);
		wizard.findViewById(R.id.downstep).performClick();
		assertEquals("2/4", step.getText().toString());
	}

	@Test
	public void secondRunOpensHomeWithTheRecommendTab() {
		StatusUtil.ModifyFirstInto(false, RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(StartActivity.class).setup();
		HomeActivity home = AppRun.startNext(HomeActivity.class);

		Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.center_layout);
		assertTrue(tab instanceof ChildFragment);
	}

	@Test
	public void backFromAPushedPageReturnsToTheTab() {
		StatusUtil.ModifyFirstInto(false, RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(StartActivity.class).setup();
		HomeActivity home = AppRun.startNext(HomeActivity.class);

		Jump jump = new Jump();
		jump.setJump_type("jump13");
		jump.setInfo("");
		StartNewPage.onNewIntent(jump, home, "我的收藏");
		AppRun.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(
				R.id.center_layout) instanceof CollectFragment, 2000);

		home.back();
		AppRun.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(
				R.id.center_layout) instanceof ChildFragment, 2000);
	}
}
