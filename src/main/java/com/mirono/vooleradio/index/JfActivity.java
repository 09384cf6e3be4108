/*
 * Shows the points sign-in screen: initView wires the back area, the sign-in button and the rules
 * list, starts a fetch of the rules JSON and queues message 0 to MyHandler. MyHandler then runs on
 * the main thread and, when logged in, fills the points, avatar, nickname and button label from
 * SettingManager and the "setting" preferences. A sign-in tap sends the user ID to the sign-in
 * endpoint. On a result of "1" or "2" it stores the returned points and today's date through
 * SettingManager, and MyHandler compares that date to choose the button label.
 */
package com.mirono.vooleradio.index;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.pane.bean.AllResultBean;
import com.mirono.vooleradio.pane.util.DlgFun;
import com.mirono.vooleradio.pane.util.UtilDlg;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.ToastUtils;
import com.mirono.vooleradio.util.tools.HttpLoad;
import com.mirono.vooleradio.util.tools.IntenerBackInterface;

import java.util.ArrayList;
import java.util.Calendar;

public class JfActivity extends Activity {
	private static final String tag = "SignInActivity";
	public static final String TAG = JfActivity.class.getName();

	/**
	 * Rows shown by RulesAdapter; null until the rules request succeeds, and the adapter is only
	 * attached after it is assigned.
	 */
	public ArrayList<Tab> bean = null;

	/**
	 * Stu, Data, Content and Tab mirror the nesting of the rules JSON: Stu.data holds Data, whose
	 * content holds Content, whose tab holds the Tab rows.
	 */
	static class Stu {
		public String VersionCode;
		public String Message;
		public String ResultCode;
		public ArrayList<Data> data;
	}

	static class Data {
		public String type;
		public String title;
		public ArrayList<Content> content;
	}

	static class Content {
		public String id;
		public String tpic;
		public String moreUrl;
		public String title;
		public String tab_name;
		public ArrayList<Tab> tab;
	}

	/**
	 * Of these fields, only name, description and detail are read in this file, by
	 * RulesAdapter.getView.
	 */
	public static class Tab {
		public String id;
		public String imgUrl;
		public String subscript;
		public String tid;
		public String name;
		public String description;
		public String detail;
		public int lable;
		public Jump jump;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaa_activityjf);
		// Called before initView, which reads UtilDlg.screenWidth to pick the sign-in button's
		// text size.
		UtilDlg.getScreen(this);
		initView();
	}

	private void Back() {
		finish();
	}

	private TextView btn_sign_in, tv_credits;
	private ListView list_rules;

	private ImageView myhead = null;
	private TextView tv_user_name;

	private void initView() {
		View backlayout = findViewById(R.id.backlayout);
		View head_back = findViewById(R.id.head_back);
		head_back.setVisibility(View.VISIBLE);
		backlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Back();
			}
		});
		TextView tv = (TextView) findViewById(R.id.head_title);
		tv.setText("积分签到");
		myhead = (ImageView) findViewById(R.id.myhead);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		btn_sign_in = (TextView) findViewById(R.id.btn_sign_in);
		// Only an exact width of 480 gets the smaller 9sp text; every other width keeps the
		// layout's size.
		if (UtilDlg.screenWidth == 480)
			btn_sign_in.setTextSize(9);
		btn_sign_in.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-out users get a dialog instead of a request; its confirm button closes
				// this screen and its cancel does nothing.
				if (SettingManager.getManager().isLogin()) {
					String strUrl = "http://xml3.radio.example/user/qiandao.do?userid="
							+ SettingManager.getManager().getUserID(
									JfActivity.this);
					System.out.println("strurl:" + strUrl);
					HttpLoad httpLoad = HttpLoad.getInstanace(JfActivity.this);
					httpLoad.requestString(null, strUrl,
							new IntenerBackInterface<AllResultBean>() {

								@Override
								public void nomalBack(AllResultBean result) {
									// Both "1" and "2" take the success path: the returned points
									// are saved and shown, and today's date is stored so later
									// visits show the signed-in label. The server message is
									// toasted for every result code.
									if (result.getResult().equals("1")
											|| result.getResult().equals("2")) {
										SettingManager.getManager().setJf(
												JfActivity.this,
												result.getJf());
										tv_credits.setText("积分:"
												+ result.getJf());
										long time = System
												.currentTimeMillis();
										Calendar mCalendar = Calendar
												.getInstance();
										mCalendar.setTimeInMillis(time);
										// MONTH is zero-based, hence the +1: March comes back as 2
										// and is written 03. This string must match the one built
										// in MyHandler exactly, because the two are compared with
										// equals.
										String strTimeDate = String.format(
												"%02d-%02d-%02d",
												mCalendar.get(Calendar.YEAR),
												mCalendar.get(Calendar.MONTH) + 1,
												mCalendar.get(Calendar.DAY_OF_MONTH));
										SettingManager.getManager().setJfCheck(
												JfActivity.this, strTimeDate);
										btn_sign_in.setText("已签到");
									}
									ToastUtils.showToast(JfActivity.this,
											result.getMessage());
								}

								@Override
								public void errorBack(String message) {
									ToastUtils.showToast(
											JfActivity.this,
											getResources().getString(
													R.string.checkinfail_text));
								}
							}, null, null);
				} else {

					UtilDlg uDlg = new UtilDlg();
					uDlg.ShowDlg(JfActivity.this, getLayoutInflater(), "提示",
							"请登录后再签到", "确定", "取消", new DlgFun() {
								@Override
								public void Do() {
									Back();
								}

								@Override
								public void Cancel() {

								}
							});
				}

			}
		});
		// Bound after the sign-in listener is set, but before a tap or the handler message can be
		// delivered, since both arrive later on the main thread.
		tv_credits = (TextView) findViewById(R.id.tv_credits);
		list_rules = (ListView) findViewById(R.id.list_rules);

		HttpLoad.getInstanace(this).requestString(null,
				"http://xml3.radio.example/json/jf.do",
				new IntenerBackInterface<Stu>() {

					@Override
					public void nomalBack(Stu result) {
						if (result != null) {
							// Takes only the first tab list of the first content of the first data
							// entry; any further entries in the response are ignored.
							bean = result.data.get(0).content.get(0).tab;
							list_rules.setAdapter(new RulesAdapter());
						}

					}

					@Override
					public void errorBack(String message) {
					}
				}, TAG, null);
		// myhandler is set by its field initializer when the activity is constructed, so it is
		// non-null here. The message is handled after initView returns, once tv_credits and the
		// other views are bound.
		if (myhandler != null) {
			myhandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Reads bean directly, so it is attached only after bean is set, as nomalBack does.
	 */
	class RulesAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bean.size();
		}

		@Override
		public Tab getItem(int position) {
			return bean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call; convertView is not reused.
			View cView = View
					.inflate(JfActivity.this, R.layout.item_credits_rule_list,
							null);
			TextView tvRulesTitle = (TextView) cView
					.findViewById(R.id.tv_rule_title);
			TextView tvRulesDesc = (TextView) cView
					.findViewById(R.id.tv_rule_desc);
			TextView tvRules = (TextView) cView.findViewById(R.id.tv_rule);

			Tab data = getItem(position);
			tvRulesTitle.setText(data.name);
			tvRulesDesc.setText(data.description);
			tvRules.setText(data.detail);
			return cView;
		}

	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// When logged out nothing here runs, so the layout's default texts stay in place.
			if (SettingManager.getManager().isLogin()) {
				System.out.println("st:jf:"+ SettingManager.getManager().getJf(JfActivity.this));
				tv_credits.setText("积分:"
						+ SettingManager.getManager().getJf(JfActivity.this));
				SharedPreferences sharedPreferences = getSharedPreferences(
						"setting", Activity.MODE_PRIVATE);
				// Missing preferences fall back to "aaaa" as the nickname and "local" as the user
				// type. A local user gets the built-in man drawable; other users have picurl
				// passed to ImageUtil.displayex2 together with that drawable.
				final String nick = sharedPreferences.getString("nickName",
						"aaaa");
				final String picurl = sharedPreferences.getString("pic", "");
				final String userType = sharedPreferences.getString("userType",
						"local");

				if (myhead != null) {
					if (userType.equals("local")) {
						myhead.setImageResource(R.drawable.man);
					} else {
						ImageUtil.displayex2(picurl, myhead, R.drawable.man);
					}
					myhead.setVisibility(View.VISIBLE);
				}
				if (tv_user_name != null) {
					tv_user_name.setText(nick);
				}
				long time = System.currentTimeMillis();
				Calendar mCalendar = Calendar.getInstance();
				mCalendar.setTimeInMillis(time);
				String strTimeDate = String.format("%02d-%02d-%02d",
						mCalendar.get(Calendar.YEAR),
						mCalendar.get(Calendar.MONTH) + 1,
						mCalendar.get(Calendar.DAY_OF_MONTH));
				// Uses the same date format as the sign-in callback; a match means the user
				// already signed in today.
				if (SettingManager.getManager().getJfCheck(JfActivity.this)
						.equals(strTimeDate)) {
					btn_sign_in.setText("已签到");
				} else {
					btn_sign_in.setText("立即签到");
				}
			}
		}

	};
	private MyHandler myhandler = new MyHandler();

}
