/*
 * A base activity for the app's screens, on top of the support FragmentActivity. It adds each
 * instance to ActivityStack in onCreate and removes it in onDestroy. On each resume it checks
 * whether PushService is running and starts it if not. Subclasses get helpers for the shared
 * header and for the loading, failed and loaded states of a view. back() pops fragments until only
 * the index fragments are left, then opens an exit dialog whose buttons stop playback, close the
 * dialog or go to the home screen.
 */
package com.mirono.vooleradio.index;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.base.BaseIntent;
import com.mirono.vooleradio.index.manager.IndexFragmentManager;
import com.mirono.vooleradio.media.ControlMediaService;
import com.mirono.vooleradio.media.PlayApp;
import com.mirono.vooleradio.pane.IActivityView;
import com.mirono.vooleradio.pane.fragment.ResearchFragment;
import com.mirono.vooleradio.push.PushService;
import com.mirono.vooleradio.statistics.StatusUtil;
import com.mirono.vooleradio.util.Log;

import java.util.HashMap;

public class BaseActivity extends FragmentActivity {
	public static final String TAB_1 = "tab_1";
	public static final String TAB_2 = "tab_2";
	public static final String TAB_3 = "tab_3";
	public static final String TAB_4 = "tab_4";
	public static final String TAB_5 = "tab_5";
	/**
	 * Static, so every instance shares it: onCreate sets it to "starthome" and clean() sets it
	 * back to null.
	 */
	public static String START = null;
	/**
	 * Alpha on Android's 0–255 scale, so 120 is a little under half opaque; setAllBackgroudAlpha
	 * applies it.
	 */
	public static final int ALPHA_INT = 120;
	/**
	 * Key of the one-entry map that the header buttons pass to HomeActivity; the user button sends
	 * CLEAR as the value and the search button sends TAB_4.
	 */
	public static final String CLEAR = "clear";


	public IActivityView getiHomeView() {
		return iHomeView;
	}

	public void setiHomeView(IActivityView iHomeView) {
		this.iHomeView = iHomeView;
	}

	public IActivityView iHomeView;

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so a push service that has been killed is started again
		// whenever one of these activities comes to the front.
		if (!isMyServiceRunning()) {
			System.out.println("service restart");

			Intent intentservice = new Intent(this.getApplicationContext(),
					PushService.class);
			this.startService(intentservice);
		}

	}

	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, so the check does not stop early at a
		// capped count.
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {

			// PushService's full name as a literal: if that class is moved or renamed, this never
			// matches and startService is called on every resume.
			if ("com.mirono.vooleradio.push.PushService".equals(service.service
					.getClassName()))

			{
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Balanced by removeActivity in onDestroy, so the stack only holds instances that have not
		// been destroyed.
		ActivityStack.getInstance().addActivity(this);
		this.setContentView(R.layout.base_main);
		START = "starthome";

	}
	
	
	private void startActivitySafely(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
			 
		} catch (SecurityException e) {

			Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Puts the header into sub-page mode: back button and divider shown, logo hidden, title set.
	 * Both the back button and the layout around it finish this activity. The view must contain
	 * every one of these ids, or a findViewById result is null and the call throws.
	 */
	public void setTitleStyle(View view, String title) {
		RelativeLayout backlayout = (RelativeLayout) view
				.findViewById(R.id.backlayout);
		Button back = (Button) view.findViewById(R.id.head_back);
		View homelogo = view.findViewById(R.id.head_logo);
		View line = view.findViewById(R.id.head_button_right_ver_line);
		TextView titletv = (TextView) view.findViewById(R.id.head_title);

		back.setVisibility(View.VISIBLE);
		line.setVisibility(View.VISIBLE);
		homelogo.setVisibility(View.GONE);
		titletv.setVisibility(View.VISIBLE);
		titletv.setText(title);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseActivity.this.finish();
			}
		});

		backlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseActivity.this.finish();
			}
		});

		setTitleClick(view);

	}

	/**
	 * Both buttons open HomeActivity through BaseIntent; only the value stored under CLEAR tells
	 * the two requests apart.
	 */
	public void setTitleClick(View view) {
		Button user = (Button) view.findViewById(R.id.head_userinfo);
		Button searchBT = (Button) view.findViewById(R.id.head_search);
		
		user.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put(CLEAR, CLEAR);
				BaseIntent.newIntent(BaseActivity.this, HomeActivity.class,
						hashMap);
			}
		});

		searchBT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put(CLEAR, TAB_4);
				BaseIntent.newIntent(BaseActivity.this, HomeActivity.class,
						hashMap);
			}
		});
	}

	/**
	 * Failed state: the container is shown, the spinner hidden, and empty_layout shown with the
	 * caller's listener, so a tap on it can retry the load.
	 */
	public void setLoadingFail(View view,
			android.view.View.OnClickListener clickListener) {
		RelativeLayout loading_layout = (RelativeLayout) view
				.findViewById(R.id.loading_layout);
		loading_layout.setVisibility(View.VISIBLE);
		RelativeLayout loading = (RelativeLayout) view
				.findViewById(R.id.loading);
		RelativeLayout refreshlayout = (RelativeLayout) view
				.findViewById(R.id.empty_layout);
		refreshlayout.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
		refreshlayout.setOnClickListener(clickListener);

	}

	/**
	 * Loading state: the container and spinner are shown and empty_layout is hidden, which undoes
	 * the failed state.
	 */
	public void setLoadingView(View view) {
		RelativeLayout loading_layout = (RelativeLayout) view
				.findViewById(R.id.loading_layout);
		loading_layout.setVisibility(View.VISIBLE);
		RelativeLayout loading = (RelativeLayout) view
				.findViewById(R.id.loading);
		RelativeLayout refreshlayout = (RelativeLayout) view
				.findViewById(R.id.empty_layout);
		refreshlayout.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
	}

	/**
	 * Loaded state: only the outer container is hidden, and the inner views keep their last
	 * visibility.
	 */
	public void setLoadingSucceed(View view) {
		RelativeLayout loading_layout = (RelativeLayout) view
				.findViewById(R.id.loading_layout);
		loading_layout.setVisibility(View.GONE);
	}

	public void back() {

		FragmentManager fm = getSupportFragmentManager();

		// Only the index fragments are left on the back stack: ask to exit
		int count = fm.getBackStackEntryCount()
				- IndexFragmentManager.fragments.size();
		System.out.println("count:" + count);
		// For example, with 4 index fragments, 5 entries give count 1 and pop, while 4 entries
		// give 0 and open the exit dialog. Only exactly zero leads to exit, so a negative count
		// also pops.
		if (count == 0) {
			exit();
		} else {
			getSupportFragmentManager().popBackStack();
		}
	}

	/**
	 * Called by the dialog's confirm button. It clears START, saves "2" as the play tab, clears
	 * the index fragments, stops playback and sends a home-screen intent. The activity is not
	 * finished here.
	 */
	public void clean() {
		START="";
		START=null;
		System.out.println("run:"+START);
		StatusUtil.SavePlayTab("2", this);
		
		IndexFragmentManager.cleanFragments(this);
		ControlMediaService CMS = new ControlMediaService(this.getApplicationContext()); 
		CMS.stopPlay();
		Intent MyIntent = new Intent(Intent.ACTION_MAIN);
		MyIntent.addCategory(Intent.CATEGORY_HOME);
		startActivity(MyIntent);
		System.out.println("finish");
	}
	
	/**
	 * Unlike clean(), this hands everything to ControlMediaService.destoryApp and does not touch
	 * fragments, START or the home screen.
	 */
	public void cleanAll() {
		ControlMediaService CMS = new ControlMediaService(this.getApplicationContext()); 
		CMS.destoryApp();
		System.out.println("finish");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value = true;
		ControlMediaService CMS = new ControlMediaService(this.getApplicationContext());
		// Volume keys go to ControlMediaService and return true, so the key is consumed and the
		// default volume handling does not run. Every other key goes to super, whose result is
		// returned.
		switch (keyCode) {  
        case  KeyEvent.KEYCODE_VOLUME_UP: 
        	CMS.setVolume(true, false);
            break;  
        case  KeyEvent.KEYCODE_VOLUME_DOWN: 
        	CMS.setVolume(false, false);
            break;  
        default:
        	value = super.onKeyDown(keyCode, event);
        }  
		return value;
	}
	


	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy, so the stack drops this instance while it is still being
		// destroyed.
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();

	}

	public void setAllBackgroudAlpha(View container) {
		Drawable background = container.getBackground();
		// The container must have a background drawable; if it does not, getBackground returns
		// null and setAlpha throws.
		background.setAlpha(ALPHA_INT);
		container.setBackgroundDrawable(background);
	}

	/**
	 * Builds the exit dialog from main_dialog in the userlogin style. Each of its three text
	 * buttons gets its own ExitClickListenter, and all of them hold the same dialog.
	 */
	private void exit() {

		Log.d("exit", "退出");

		View exit_dialogview = getLayoutInflater().inflate(
				R.layout.main_dialog, null);
		Dialog pd = new Dialog(this, R.style.userlogin);

		TextView confirm = (TextView) exit_dialogview
				.findViewById(R.id.confirm);
		TextView dialogtex = (TextView) exit_dialogview
				.findViewById(R.id.dialog_text);
		TextView canclebt = (TextView) exit_dialogview
				.findViewById(R.id.cancel);
		TextView hidetv = (TextView) exit_dialogview.findViewById(R.id.hide);

		dialogtex.setText(this.getString(R.string.exit_text));

		confirm.setOnClickListener(new ExitClickListenter(pd));
		canclebt.setOnClickListener(new ExitClickListenter(pd));
		hidetv.setOnClickListener(new ExitClickListenter(pd));
		pd.setContentView(exit_dialogview);
		pd.show();
	}

	/**
	 * Picks an action from the id of the clicked view: confirm closes the dialog and calls
	 * clean(), cancel only closes it, and hide closes it and goes to the home screen without
	 * stopping playback. Any other id does nothing.
	 */
	class ExitClickListenter implements OnClickListener {

		private Dialog pd;

		public ExitClickListenter(Dialog pd) {
			this.pd = pd;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.confirm:
				pd.dismiss();
				BaseActivity.this.clean();
				break;

			case R.id.cancel:
				pd.dismiss();
				break;

			case R.id.hide:
				pd.dismiss();
				Intent MyIntent = new Intent(Intent.ACTION_MAIN);
				MyIntent.addCategory(Intent.CATEGORY_HOME);
				BaseActivity.this.startActivity(MyIntent);
				break;

			}
		}

	}

	public void startPlayService() {
		// The application object must be a PlayApp, or this cast throws ClassCastException.
		PlayApp mPlayApp = (PlayApp) getApplication();
		mPlayApp.initPlayService();
	}

}
