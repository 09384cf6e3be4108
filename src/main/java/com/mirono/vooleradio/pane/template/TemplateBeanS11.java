/*
 * Builds a pane view that shows the user's login block (nickname, points and a check-in button)
 * and four shortcut areas, then keeps that block current. getView inflates the layout and stores
 * the view and context in fields, which the click callbacks and the handler read later. The
 * check-in button sends a request through HttpLoad; on result "1" or "2" it saves the returned
 * points and today's date in SettingManager. A MsgHandler reschedules itself every second, and
 * while SettingManager's refresh-login flag is non-empty it redraws the login block, clearing the
 * flag after six ticks.
 */
package com.mirono.vooleradio.pane.template;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.index.SettingManager;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.media.PlayApp;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.pane.bean.AllResultBean;
import com.mirono.vooleradio.template.ITemplate;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.ToastUtils;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.util.ArrayList;
import java.util.Calendar;

public class TemplateBeanS11 implements ITemplate {

	public int PaneCode = -1;
	public String title;
	public ArrayList<Content> content;
	public IFragmentView iView;
	/**
	 * Set by getView; the handler casts it to Activity, so the first tick must come after getView
	 * with an Activity context.
	 */
	private Context context;
	private View myView;
	/**
	 * Counts ticks while the refresh flag is set; reaching 6 clears the flag and resets this to 0.
	 */
	private int iCount = 0;
	/**
	 * Mirrors the login state last drawn by getView or the handler; here it is only printed in
	 * logs.
	 */
	private boolean bLogin;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("TemplateBean11");

		return sb.toString();
	}

	@Override
	public View getView(LayoutInflater inflater, final Context c) {
		View v = inflater.inflate(R.layout.module_view_style_s11, null);
		myView = v;
		context = c;
		RelativeLayout Layout2 = (RelativeLayout) v.findViewById(R.id.Layout2);
		RelativeLayout Layout3 = (RelativeLayout) v.findViewById(R.id.Layout3);
		RelativeLayout Layout4 = (RelativeLayout) v.findViewById(R.id.Layout4);
		RelativeLayout Layout5 = (RelativeLayout) v.findViewById(R.id.Layout5);
		TextView text1 = (TextView) v.findViewById(R.id.text1);
		TextView text2 = (TextView) v.findViewById(R.id.text2);
		TextView btlogin = (TextView) v.findViewById(R.id.btlogin);

		// Logged-in users get nickname, underlined points and a check-in label; others get the
		// default title, empty points and a login label.
		if (SettingManager.getManager().isLogin()) {
			text1.setText(SettingManager.getManager().getNick(c));
			text2.setText(Html.fromHtml("<u>积分:"
					+ SettingManager.getManager().getJf(context) + "</u>"));
			long time = System.currentTimeMillis();
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(time);
			// Builds the same day key that setJfCheck stores, so the equality test works: a
			// four-digit year stays whole and month 3 becomes 03.
			String strTimeDate = String.format("%02d-%02d-%02d",
					mCalendar.get(Calendar.YEAR),
					mCalendar.get(Calendar.MONTH) + 1,
					mCalendar.get(Calendar.DAY_OF_MONTH));
			if (SettingManager.getManager().getJfCheck(context)
					.equals(strTimeDate)) {
				btlogin.setText("已签到");
			} else {
				btlogin.setText("签到");
			}
			bLogin = true;
		} else {
			text1.setText(c.getResources().getString(R.string.myplayer));
			text2.setText("");
			btlogin.setText("登录");
			bLogin = false;
		}
		text1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		text2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		btlogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is checked again at click time, since it may have changed after the view
				// was built.
				if (SettingManager.getManager().isLogin()) {
					String strUrl = "http://xml3.radio.example/user/qiandao.do?userid="
							+ SettingManager.getManager().getUserID(c);
					System.out.println("strurl:" + strUrl);
					HttpLoad httpLoad = HttpLoad
							.getInstanace(TemplateBeanS11.this.context);
					httpLoad.requestString(null, strUrl,
							new IntenerBackInterface<AllResultBean>() {

								@Override
								public void nomalBack(AllResultBean result) {
									// Only results "1" and "2" update stored points, the points
									// text and the check-in date; the server message is toasted
									// for every result.
									if (result.getResult().equals("1")
											|| result.getResult().equals("2")) {
										TextView textinfo = (TextView) myView
												.findViewById(R.id.text2);
										SettingManager.getManager().setJf(
												context, result.getJf());
										textinfo.setText(Html
												.fromHtml("<u>积分:"
														+ SettingManager
																.getManager()
																.getJf(context)
														+ "</u>"));
										long time = System.currentTimeMillis();
										Calendar mCalendar = Calendar
												.getInstance();
										mCalendar.setTimeInMillis(time);
										String strTimeDate = String
												.format("%02d-%02d-%02d",
														mCalendar
																.get(Calendar.YEAR),
														mCalendar
																.get(Calendar.MONTH) + 1,
														mCalendar
																.get(Calendar.DAY_OF_MONTH));
										// Saving today's key makes getView and the handler show
										// the checked-in label until the day changes.
										SettingManager.getManager().setJfCheck(
												context, strTimeDate);
										((TextView) myView
												.findViewById(R.id.btlogin))
												.setText("已签到");
									}
									ToastUtils.showToast(c,
											result.getMessage());
								}

								@Override
								public void errorBack(String message) {
									// Network or parse failure shows a generic failure toast and
									// leaves the stored points and date unchanged.
									ToastUtils.showToast(c, c.getResources()
											.getString(R.string.checkinfail_text));
								}
							}, null, null);
				} else {
					((BaseActivity) c).getiHomeView().LoginPane();
				}
			}
		});

		// Each area sends its own fixed jump type, jump13 to jump16, through callFun.
		Layout2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callFun("jump13");
			}
		});
		Layout3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callFun("jump14");
			}
		});

		Layout4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callFun("jump15");
			}
		});

		Layout5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callFun("jump16");
			}
		});

		// Clearing pending ticks first keeps one self-rescheduling loop even when getView runs
		// again.
		handler.removeCallbacksAndMessages(null);
		handler.sendEmptyMessageDelayed(0, 1000);

		return v;
	}

	/**
	 * Builds a Jump with an empty info string and opens it from the topmost activity in
	 * ActivityStack, tagged with this template's marker.
	 */
	private void callFun(String type) {
		Jump jump = new Jump();
		jump.jump_type = type;
		jump.info = "";
		StartNewPage.onNewIntent(jump, ActivityStack.getInstance()
				.theLastActivity(), "::::S11");
	}

	/**
	 * Only the fragment view and pane code are kept; the title parameter is not stored.
	 */
	@Override
	public void setViewPtr(IFragmentView IView, int iPaneCode, String title) {
		iView = IView;
		PaneCode = iPaneCode;
	}

	/**
	 * Public fields for one content entry; this class itself does not read them.
	 */
	public static class Content {
		public String name;
		public String imgUrl;
		public String tid;
		public String id;
		public String intro;
		public int lable;;
		public Jump jump;
	}

	// Ticks once a second and refreshes the login block while a refresh is pending
	class MsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Activity Tmp = (Activity) context;
			PlayApp app = (PlayApp) Tmp.getApplication();
			System.out.println("app.bLogin:" + app.bLogin + "," + bLogin);
			if (null != app) {
				System.out.println("ooo");
				// The block is redrawn only while some other code has set a non-empty refresh
				// flag.
				if (!SettingManager.getRefreshLogin().equals("")) {
					if (null != myView) {
						TextView text1 = (TextView) myView
								.findViewById(R.id.text1);
						TextView text2 = (TextView) myView
								.findViewById(R.id.text2);
						TextView btlogin = (TextView) myView
								.findViewById(R.id.btlogin);

						if (SettingManager.getManager().isLogin()) {
							text1.setText(SettingManager.getManager().getNick(
									context));							
							text2.setText(Html.fromHtml("<u>积分:"
									+ SettingManager.getManager().getJf(
											context) + "</u>"));
							long time = System.currentTimeMillis();
							Calendar mCalendar = Calendar.getInstance();
							mCalendar.setTimeInMillis(time);
							String strTimeDate = String.format(
									"%02d-%02d-%02d",
									mCalendar.get(Calendar.YEAR),
									mCalendar.get(Calendar.MONTH) + 1,
									mCalendar.get(Calendar.DAY_OF_MONTH));
							if (SettingManager.getManager().getJfCheck(context)
									.equals(strTimeDate)) {
								btlogin.setText("已签到");
							} else {
								btlogin.setText("签到");
							}
							bLogin = true;
						} else {
							text1.setText(context.getResources().getString(
									R.string.myplayer));
							text2.setText("");
							btlogin.setText("登录");
							bLogin = false;
						}

					}
					// Counting runs even if myView is null, so the flag still clears after six
					// one-second ticks.
					iCount++;
					if (iCount == 6) {
						SettingManager.setRefreshLogin("");
						iCount = 0;
					}
				}
			}
			// Rescheduling only while the activity is not finishing ends the loop once the
			// activity closes.
			handler.removeCallbacksAndMessages(null);
			if (!Tmp.isFinishing()) {
				handler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	}

	/**
	 * The no-argument Handler constructor binds to the current thread's Looper, so this object
	 * must be created on a thread that has one, normally the UI thread.
	 */
	private MsgHandler handler = new MsgHandler();
}
