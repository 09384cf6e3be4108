/*
 * Runs third-party sign-in for the app. The QQ or Sina Weibo button shows a progress dialog,
 * authorizes with that provider and fetches the user's profile. It then registers an account on
 * the app's server and logs in with it. Both paths build the account name from the device id, the
 * date as yyyyMMdd and a provider suffix, and store it with a fixed password in userName and
 * passWord, which userLogin later reads. Provider callbacks become Handler messages to qqHandler,
 * whose codes order register, login and error display; a successful login opens HomeActivity and
 * finishes this screen, while the skip link opens UserActivity.
 */
package com.mirono.vooleradio.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.base.BaseBean;
import com.mirono.vooleradio.base.BaseIntent;
import com.mirono.vooleradio.media.PlayApp;
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.index.HomeActivity;
import com.mirono.vooleradio.index.UserActivity;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.tencent.AuthorizeActivity;
import com.mirono.vooleradio.tencent.api.util.Util;
import com.mirono.vooleradio.tencent.component.sso.AuthHelper;
import com.mirono.vooleradio.tencent.component.sso.OnAuthListener;
import com.mirono.vooleradio.tencent.component.sso.WeiboToken;
import com.mirono.vooleradio.user.bean.LoginUserResultBean;
import com.mirono.vooleradio.user.service.UserLoginService;
import com.mirono.vooleradio.user.service.UserRegisterService;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.ToastUtils;
import com.mirono.vooleradio.weibo.AuthListener;
import com.mirono.vooleradio.weibo.UserInfoService;
import com.mirono.vooleradio.weibo.bean.UserInfoBean;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录页面登录方式选择
 */
public class LoginUserAcitivity extends BaseActivity {
	private static final String TAG = LoginUserAcitivity.class.getName();
	private View title;
	// QQ 登录
	private Button qqLogin;
	// sina 登录
	private Button sinaLogin;
	// 跳过
	private TextView userlogin_click_TAG;
	/**
	 * The one dialog shown during a login attempt; it is null when none is showing, which
	 * dismissDialog relies on to make repeat calls harmless.
	 */
	private ProgressDialog mProgressDialog;
	private UserInfoBean userInfoBean;
	private String sinaUserInfo;
	/**
	 * Static QQ SDK instance shared by every instance of this screen; QQAuth replaces it on each
	 * QQ attempt, LogoutQQ sets it to null, and ready() checks it.
	 */
	public static Tencent mTencent;
	/**
	 * Static so that toastMessage can cancel whatever toast it showed last, even one raised from
	 * another instance.
	 */
	private static Toast mToast;
	private UserInfoService userInfoService;
	private UserRegisterService userRegisterService;
	private UserLoginService userLoginService;
	private WeiboAuth mWeiboAuth;
	private SsoHandler mSsoHandler;
	/**
	 * Credentials that userLogin sends; qqPublicAuth, sinaUserInfo or onNewIntent must set them
	 * before a login message reaches qqHandler.
	 */
	private String passWord;
	private String userName;
	private SharedPreferences sharedPreferences = null;

	/**
	 * Dismisses any earlier dialog first, so only one is tracked, then shows one with a fixed wait
	 * message; cancelling it only closes it and does not stop the sign-in already under way.
	 */
	public final void showProgressDialog(Context context, String title, String message) {
		dismissDialog();
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("请稍候...");
		mProgressDialog.setCancelable(true);
		mProgressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {
					}
				});
		mProgressDialog.show();
	}

	public final void dismissDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reached when ToLoginUserActivity brings an existing instance forward with CLEAR_TOP; the
		// saved credentials are reloaded from the "setting" preferences.
		sharedPreferences = this.getSharedPreferences("setting",
				this.MODE_PRIVATE);
		// The current field values act as defaults, so a missing key leaves that credential
		// unchanged.
		userName = sharedPreferences.getString("userName", userName);
		passWord = sharedPreferences.getString("passWord", passWord);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaa_activity_userlogin);
		title = findViewById(R.id.userLogin_title);
		setTitleStyle(title, getResources().getString(R.string.userlogin_text));
		initView();

	}

	private void initView() {
		// The shared title bar has a search button that this screen hides.
		Button bt = (Button) findViewById(R.id.head_search);
		bt.setVisibility(View.INVISIBLE);
		qqLogin = (Button) findViewById(R.id.userlogin_QQlogin);
		sinaLogin = (Button) findViewById(R.id.userlogin_sinalogin);
		userlogin_click_TAG = (TextView) findViewById(R.id.userlogin_click_TAG);
		userlogin_click_TAG.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skip link: CLEAR_TOP reuses a UserActivity already in the task and removes the
				// activities above it.
				Intent intent = new Intent(getApplicationContext(),
						UserActivity.class);
				// 设置启动模式
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});
		// qq登陆
		qqLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "userlogin_QQlogin");

				// The dialog covers the whole asynchronous QQ flow; only an error, cancel or login
				// result closes it.
				showProgressDialog(LoginUserAcitivity.this, "", "");
				QQAuth();
			}
		});
		// sinaWeibo登陆
		sinaLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "userlogin_sinalogin");
				showProgressDialog(LoginUserAcitivity.this, "", "");
				sinaWeiboAuth();
			}
		});

	}

	/**
	 * QQ账号授权
	 */
	private void QQAuth() {
		// The QQ app id is read from the configuration properties that Util loads.
		String mAppid = Util.getConfig().getProperty("APPID");
		mTencent = Tencent.createInstance(mAppid, this);

		// Login starts only when the new instance has no valid session; otherwise the method
		// returns without requesting a profile.
		if (!mTencent.isSessionValid()) {
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
					Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:"
							+ SystemClock.elapsedRealtime());
					// A successful login goes straight on to the profile request, which uses the
					// token this login just produced.
					getUserInfo();
				}
			};
			mTencent.login(this, "all", listener);
			Log.d("SDKQQAgentPref",
					"FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
		}
	}

	/**
	 * 登录成功后获取QQ用户信息接口
	 */
	private void getUserInfo() {

		// The profile request uses the token of the shared mTencent, so it must run before
		// LogoutQQ clears it.
		UserInfo mInfo = new UserInfo(this, mTencent.getQQToken());
		// If ready() fails, it shows its own toast and no request is sent.
		if (ready(this)) {
			mInfo.getUserInfo(new QQListener(this, "get_simple_userinfo"));
		}
	}

	private void LogoutQQ() {
		if (mTencent != null) {
			// Logout needs the activity. Setting the field to null afterwards makes ready() return
			// false until QQAuth runs again.
			mTencent.logout(this);
		}
		mTencent = null;
	}

	/**
	 * Holds the nickname and avatar URLs copied from the QQ profile JSON; QQListener sends it as
	 * message 5 to qqHandler for registration.
	 */
	public class QQData {
		private String nickname;
		private String figureurl_qq_1;
		private String figureurl_qq_2;
		private String figureurl_1;
		private String figureurl_2;

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getFigureurl_qq_1() {
			return figureurl_qq_1;
		}

		public void setFigureurl_qq_1(String figureurl_qq_1) {
			this.figureurl_qq_1 = figureurl_qq_1;
		}

		public String getFigureurl_qq_2() {
			return figureurl_qq_2;
		}

		public void setFigureurl_qq_2(String figureurl_qq_2) {
			this.figureurl_qq_2 = figureurl_qq_2;
		}

		public String getFigureurl_1() {
			return figureurl_1;
		}

		public void setFigureurl_1(String figureurl_1) {
			this.figureurl_1 = figureurl_1;
		}

		public String getFigureurl_2() {
			return figureurl_2;
		}

		public void setFigureurl_2(String figureurl_2) {
			this.figureurl_2 = figureurl_2;
		}

	}

	/**
	 * Base callback for the QQ login call: a completed response is cast to JSONObject and passed
	 * to doComplete, which QQAuth overrides. An error shows a toast with its detail, and a cancel
	 * only prints.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			System.out.println("登录成功!!!");
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			toastMessage(LoginUserAcitivity.this, "onError: " + e.errorDetail);
			System.out.println("onError: ");
		}

		@Override
		public void onCancel() {
			System.out.println("onCancel: ");
		}
	};

	public static final void toastMessage(Activity activity, String msg) {

		// A null level falls through to debug logging in the three-argument form.
		toastMessage(activity, msg, null);
	}

	public static final void toastMessage(final Activity activity,
			final String msg, String level) {
		// "w" logs as a warning, "e" as an error, and any other value, null included, as debug.
		if ("w".equals(level)) {
			Log.w("sdkDemo", msg);
		} else if ("e".equals(level)) {
			Log.e("sdkDemo", msg);
		} else {
			Log.d("sdkDemo", msg);
		}

		// Posting to the UI thread lets SDK callbacks on other threads call this.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Cancels the previous toast so that messages replace each other instead of
				// queueing.
				if (mToast != null) {
					mToast.cancel();
					mToast = null;
				}

				mToast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
				mToast.show();
			}
		});
	}

	/**
	 * Receives the QQ profile response and sends each outcome to its own Handler unless cancel()
	 * has been called first. That Handler is built with the no-argument constructor, so it runs on
	 * the looper of the thread that created the listener.
	 */
	public class QQListener implements IUiListener {
		private static final int ON_COMPLETE = 0;
		private static final int ON_ERROR = 1;
		private static final int ON_CANCEL = 2;
		private Context mContext;
		private String mScope;
		private boolean mIsCaneled;

		public QQListener(Context context) {
			mContext = context;

		}

		public QQListener(Context context, String scope) {
			mContext = context;
			mScope = scope;

		}

		public void cancel() {
			mIsCaneled = true;
		}

		@Override
		public void onComplete(Object response) {
			if (!mIsCaneled) {
				Message msg = mHandler.obtainMessage();
				msg.what = ON_COMPLETE;
				msg.obj = response;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void onError(UiError e) {
			if (!mIsCaneled) {
				Message msg = mHandler.obtainMessage();
				msg.what = ON_ERROR;
				msg.obj = e;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void onCancel() {
			if (!mIsCaneled) {
				Message msg = mHandler.obtainMessage();
				msg.what = ON_CANCEL;
				mHandler.sendMessage(msg);
			}

		}

		private Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case ON_COMPLETE:
					// getString throws JSONException if any of the five keys is missing; the
					// exception is only printed, so no message 5 is sent and the dialog stays
					// open.
					JSONObject response = (JSONObject) msg.obj;
					System.out.println(response.toString());

					try {

						QQData dddata = new QQData();
						dddata.setNickname(response.getString("nickname"));
						dddata.setFigureurl_qq_1(response
								.getString("figureurl_qq_1"));
						dddata.setFigureurl_qq_2(response
								.getString("figureurl_qq_2"));
						dddata.setFigureurl_1(response
								.getString("figureurl_1"));
						dddata.setFigureurl_2(response
								.getString("figureurl_2"));
						// The QQ session is closed once the profile is copied; from here on the
						// flow uses only QQData.
						LogoutQQ();

						Message msg1 = new Message();
						msg1.what = 5;
						msg1.obj = dddata;
						// Message 5 makes qqHandler call qqPublicAuth with this data.
						qqHandler.sendMessage(msg1);

					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				case ON_ERROR:
					UiError e = (UiError) msg.obj;
					// On error or cancel the dialog is closed and the QQ session ended, which
					// leaves the screen ready for another attempt.
					dismissDialog();
					toastMessage(LoginUserAcitivity.this, "errorMsg:"
							+ e.errorMessage + ",errorDetail:" + e.errorDetail);
					LogoutQQ();
					break;
				case ON_CANCEL:
					dismissDialog();
					LogoutQQ();
					break;

				default:
					break;
				}
			}

		};

		public Context getmContext() {
			return mContext;
		}

		public void setmContext(Context mContext) {
			this.mContext = mContext;
		}

	}

	/**
	 * Returns false without a toast when no instance exists. Otherwise it needs both a valid
	 * session and a token with an open id, and shows a toast when either is missing.
	 */
	public static boolean ready(Context context) {
		if (mTencent == null) {
			return false;
		}
		boolean ready = mTencent.isSessionValid()
				&& mTencent.getQQToken().getOpenId() != null;
		if (!ready)
			Toast.makeText(context, "login and get openId first, please!",
					Toast.LENGTH_SHORT).show();
		return ready;
	}

	public String toUtf8(StringBuffer s1) {
		String out = "";
		try {
			// Encodes to UTF-8 bytes and decodes them with the platform default charset; if the
			// encoding is unsupported, the empty string is returned.
			out = new String(s1.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return out;
	}
 
	/**
	 * Builds server credentials for a QQ user and registers them; every register callback posts to
	 * qqHandler, so the next step runs on its thread.
	 */
	private void qqPublicAuth(QQData data) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间

		String strTime = formatter.format(curDate);

		String phonesim = StatisticsDataUtil.getIMEI(this);

		// For device id D on a day formatted as eight digits, the user name is D, then those
		// digits, then "@qq.qq", so the same device yields a different name on another day.
		String strUsername = phonesim + strTime + "@qq.qq";

		String nickname;
		// A null or empty QQ nickname falls back to the fixed string "aaaa".
		if (null == data.getNickname()) {
			nickname = "aaaa";
		} else if (data.getNickname().equals("")) {
			nickname = "aaaa";
		} else {
			nickname = data.getNickname();
		}
		String Head_pic;
		if (null != data.getFigureurl_qq_2()) {
			Head_pic = data.getFigureurl_qq_2();
		} else {
			if (null != data.getFigureurl_qq_1()) {
				Head_pic = data.getFigureurl_qq_1();
			}
		}
		userName = strUsername;
		passWord = "111111";
		   userRegisterService = new UserRegisterService(getApplicationContext());
		// The user name is sent both as the account name and in the fourth argument, with the
		// provider type "qq".
		userRegisterService.userRegister(userName, passWord, "qq", userName, null,
				nickname, null, new UserRegisterService.BackMassage() {


					// overBack, backTo and renameBack all post message 3, so each of these results
					// leads to a QQ login with the same credentials.
					@Override
					public void overBack(BaseBean result) {
					
						Message msg = new Message();
						msg.what = 3;
						msg.obj = result;
						qqHandler.sendMessage(msg);
					}

					@Override
					public void backTo(BaseBean result) {
						Message msg = new Message();
						msg.what = 3;
						msg.obj = result;
						qqHandler.sendMessage(msg);
					}
					

					@Override
					public void renameBack(BaseBean result) {
						Log.i(TAG, result.getMessage());
						Message msg = new Message();
						msg.what = 3;
						msg.obj = result;
						qqHandler.sendMessage(msg);

					}

					// Only a nickname error stops the flow: message 4 closes the dialog and shows
					// the server's message.
					@Override
					public void errorNick(BaseBean result) {
						Message msg = new Message();
						msg.what = 4;
						msg.obj = result;
						qqHandler.sendMessage(msg);
					}
				});
	}

	private Handler qqHandler = new Handler() {
		@Override
		public void handleMessage(final android.os.Message msg) {
			switch (msg.what) {
			case 1:
				dismissDialog();
				BaseBean result1 = (BaseBean) msg.obj;

				ToastUtils.showToast(getApplicationContext(), result1.getMessage());
				break;
			case 2:
				userLogin("sinaweibo");
				break;
			case 3:
				userLogin("qq");

				break;
			case 4:
				dismissDialog();
				BaseBean result = (BaseBean) msg.obj;

				ToastUtils.showToast(getApplicationContext(), result.getMessage());
				break;
			case 5:
				QQData data = (QQData) msg.obj;
				qqPublicAuth(data);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 
	 * sinaWeibo oauth2/authorize 获取授权过的Token和Code
	 */
	private void sinaWeiboAuth() {

		// Builds the Weibo authorization with an app key, a redirect URL and a comma-separated
		// scope list.
		mWeiboAuth = new WeiboAuth(
				this,
				"YOUR_WEIBO_APP_KEY",
				"http://www.radio-app.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
						+ "follow_app_official_microblog," + "invitation_write");

		mSsoHandler = new SsoHandler(this, mWeiboAuth);
		// SSO authorization. On success AuthListener calls backTo, which fetches the Weibo
		// profile; UserInfoService then calls back once it has been saved.
		mSsoHandler.authorize(new AuthListener(getApplicationContext(),
				new AuthListener.Back() {
					@Override
					public void backTo() {
						// 获取用户信息
						userInfoService = new UserInfoService(
								getApplicationContext());
						userInfoService.userInfo(new UserInfoService.Back() {
							@Override
							public void backTo() {
								// The profile is read back as JSON from the "setting" preferences
								// under "sinaUserInfo"; mode 0 is MODE_PRIVATE.
								SharedPreferences Preferences = getSharedPreferences(
										"setting", 0);
								sinaUserInfo = Preferences.getString(
										"sinaUserInfo", null);
								sinaUserInfo();
							}
						});
					}
				}));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "data" + data);
		Log.i(TAG, "----------------onActivityResult-----------");
		// The SSO result arrives here and must be passed to mSsoHandler. This path also starts a
		// profile fetch, so sinaUserInfo can be reached from here as well as from the AuthListener
		// callback.
		if (data != null) {
			// SSO 授权回调，发起 SSO 登陆的activity 必须重写 onActivityResult
			if (null != mSsoHandler) {
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
				// 获取用户信息
				userInfoService = new UserInfoService(getApplicationContext());
				userInfoService.userInfo(new UserInfoService.Back() {
					@Override
					public void backTo() {
						// The preferences are opened lazily here, because onNewIntent may not have
						// run.
						if (sharedPreferences == null) {
							sharedPreferences = LoginUserAcitivity.this
									.getSharedPreferences("setting", 0);
						}
						sinaUserInfo = sharedPreferences.getString(
								"sinaUserInfo", null);
						sinaUserInfo();
					}
				});

			}
		}

	}

	/**
	 * Registers a Weibo user from the stored profile JSON; if that JSON is null, nothing happens
	 * and the dialog stays open.
	 */
	private void sinaUserInfo() {

		if (null != sinaUserInfo) {
			Gson mGson = new Gson();
			// Gson maps the stored JSON onto UserInfoBean; the id string set next is overwritten a
			// few lines later by the generated name.
			userInfoBean = mGson.fromJson(sinaUserInfo, UserInfoBean.class);
			userName = userInfoBean.getIdstr();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间

			String strTime = formatter.format(curDate);

			String phonesim = StatisticsDataUtil.getIMEI(this);

			// Same naming rule as for QQ, but with the suffix "@si.na": device id, then the
			// yyyyMMdd digits, then the suffix.
			String strUsername = phonesim + strTime + "@si.na";
			String nickname;
			if (null == userInfoBean.getScreen_name()) {
				nickname = "aaaa";
			} else if (userInfoBean.getScreen_name().equals("")) {
				nickname = "aaaa";
			} else {
				nickname = userInfoBean.getScreen_name();
			}
			String Head_pic;
			if (null != userInfoBean.getProfile_image_url()) {
				Head_pic = userInfoBean.getProfile_image_url();
			}
			userName = strUsername;
			passWord = "1";

			 userRegisterService = new UserRegisterService(
					getApplicationContext());
			// As on the QQ path, the three success-like callbacks post message 2, a Weibo login,
			// and errorNick posts 4.
			userRegisterService.userRegister(userName, passWord, "sinaweibo",
					userName, null, nickname, null,
					new UserRegisterService.BackMassage() {

						@Override
						public void overBack(BaseBean result) {

							Message msg = new Message();
							msg.what = 2;
							msg.obj = result;
							qqHandler.sendMessage(msg);
						}

						@Override
						public void backTo(BaseBean result) {
							Message msg = new Message();
							msg.what = 2;
							msg.obj = result;
							qqHandler.sendMessage(msg);
						}

						@Override
						public void renameBack(BaseBean result) {
							Log.i(TAG, result.getMessage());
							Message msg = new Message();
							msg.what = 2;
							msg.obj = result;
							qqHandler.sendMessage(msg);

						}

						@Override
						public void errorNick(BaseBean result) {
							Message msg = new Message();
							msg.what = 4;
							msg.obj = result;
							qqHandler.sendMessage(msg);
						}
					});
		}
	}

	/**
	 * Logs in with whatever userName and passWord hold, so a register step must have set them;
	 * every outcome closes the dialog.
	 */
	private void userLogin(final String userType) {
		userLoginService = new UserLoginService(getApplicationContext());
		userLoginService.userLogin(userName, passWord, userType,
				new UserLoginService.BackMassage() {
					@Override
					public void passWordError(LoginUserResultBean result) {
						dismissDialog();
						ToastUtils.showToast(getApplicationContext(),
								result.getMessage());
					}

					@Override
					public void errorBack(String errorMessage) {
						// Any transport error shows the same network-check toast, whatever
						// errorMessage says.
						dismissDialog();
						ToastUtils.showToast(getApplicationContext(),
								"请检查网络!!!");
					}

					@Override
					public void backTo(LoginUserResultBean result) {
						// On success the app-wide PlayApp flag bLogin is set before moving on to
						// the home screen.
						dismissDialog();
						((PlayApp) getApplication()).bLogin = true;
						ToastUtils.showToast(getApplicationContext(),
								result.getMessage());

						toOtherAcitivity();

					}
				});

	}

	/**
	 * Registers with the SDK's AuthHelper, then starts its auth. If the Weibo app is missing or
	 * the wrong version, AuthorizeActivity is opened; if auth passes, the token fields are saved.
	 */
	private void auth(long APP_ID, String APP_SECKET) {
		final Context context = this.getApplicationContext();
		AuthHelper.register(this.getApplicationContext(), APP_ID, APP_SECKET,
				new OnAuthListener() {
					public void onWeiBoNotInstalled() {
						AuthorizeActivity.ToAuthorize();
					}

					public void onWeiboVersionMisMatch() {
						AuthorizeActivity.ToAuthorize();
					}

					public void onAuthFail(int result, String err) {
						ToastUtils.showToast(LoginUserAcitivity.this, "result : " + result);
					}

					public void onAuthPassed(String name, WeiboToken token) {
						Util.saveSharePersistent(context, "ACCESS_TOKEN",
								token.accessToken);
						Util.saveSharePersistent(context, "EXPIRES_IN",
								String.valueOf(token.expiresIn));
						Util.saveSharePersistent(context, "OPEN_ID",
								token.openID);
						// The refresh token is stored as empty and the client id is taken from the
						// configured APP_KEY.
						Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
						Util.saveSharePersistent(context, "CLIENT_ID",
								Util.getConfig().getProperty("APP_KEY"));
						// The authorization time is stored in seconds, because the millisecond
						// clock is divided by 1000.
						Util.saveSharePersistent(context, "AUTHORIZETIME",
								String.valueOf(System.currentTimeMillis() / 1000l));
					}

				});
		AuthHelper.auth(LoginUserAcitivity.this, "");
	}

	/**
	 * 跳转到当前页面
	 */
	public static void ToLoginUserActivity() {
		// Starts from the activity on top of ActivityStack; with CLEAR_TOP, an existing instance
		// is reused and receives onNewIntent.
		Intent mIntent = new Intent(ActivityStack.getInstance()
				.theLastActivity(), LoginUserAcitivity.class);
		// 设置启动模式
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ActivityStack.getInstance().theLastActivity().startActivity(mIntent);
	}

	private void toOtherAcitivity() {
		// 存储，下次启动程序时，直接登陆
		SettingManager.getManager().setRemember(true);
		// The "clear" extra goes to HomeActivity through BaseIntent; the remember setting above
		// lets the next launch log in directly.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("clear", "clear");
		BaseIntent.newIntent(ActivityStack.getInstance().theLastActivity(),
				HomeActivity.class, hashMap);

		// Finishing removes this login screen from the back stack once the user is logged in.
		finish();

	}
}
