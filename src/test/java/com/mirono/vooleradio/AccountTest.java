package com.mirono.vooleradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.stubserver.Store;
import com.mirono.vooleradio.index.AreaActivity;
import com.mirono.vooleradio.index.FeedBackActivity;
import com.mirono.vooleradio.index.ForgetPassWordActivity;
import com.mirono.vooleradio.index.HelpAcitivity;
import com.mirono.vooleradio.index.HomeActivity;
import com.mirono.vooleradio.index.MoreSetActivity;
import com.mirono.vooleradio.index.SettingManager;
import com.mirono.vooleradio.index.StartActivity;
import com.mirono.vooleradio.index.UserActivity;
import com.mirono.vooleradio.index.UserRegisterAcitivity;
import com.mirono.vooleradio.index.UserRegisterExAcitivity;
import com.mirono.vooleradio.pane.bean.LoginParam;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.statistics.StatusUtil;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account jobs from the My tab: login, registration, forgotten password, Weibo/QQ, logout, area, feedback, help. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final Store store = StubBackend.store();
	private HomeActivity home;

	@Before
	public void setUp() {
		AppRun.newProcess();
		store.clear();
		startHomeOnMyTab();
	}

	private void startHomeOnMyTab() {
		StatusUtil.ModifyFirstInto(false, app);
		Robolectric.buildActivity(StartActivity.class).setup();
		home = AppRun.startNext(HomeActivity.class);
		home.findViewById(R.id.tab1).performClick();
		AppRun.idleUntil(() -> title() != null, 3000);
	}

	private String title() {
		return ((TextView) home.findViewById(R.id.myheadtitle)).getText().toString();
	}

	private Store.User user(String account, String nick) {
		Store.User u = store.addUser(account);
		u.password = "abc123";
		u.nickname = nick;
		return u;
	}

	private UserActivity loginScreen() {
		home.findViewById(R.id.myfragmentpic).performClick();
		home.findViewById(R.id.btn3).performClick();
		return AppRun.startNext(UserActivity.class);
	}

	private void login(UserActivity login, String account, String nick) {
		type(login, R.id.userlogin_loginname, account);
		type(login, R.id.userlogin_loginpassword, "abc123");
		login.findViewById(R.id.userlogin_button).performClick();
		AppRun.idleUntil(() -> nick.equals(title()), 3000);
	}

	private MoreSetActivity moreSettings() {
		AppRun.tap(home, "更多设置");
		return AppRun.startNext(MoreSetActivity.class);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static void toastComes(String text) {
		AppRun.idleUntil(() -> text.equals(toast()), 3000);
	}

	@Test
	public void loginFromMyTabShowsTheUserAndKeepsIt() {
		user("li@example.com", "小李");
		assertEquals("请点击头像登录", title());
		login(loginScreen(), "li@example.com", "小李");

		AppRun.newProcess();
		startHomeOnMyTab();
		assertEquals("小李", title());
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		user("wang@example.com", "小王");
		UserActivity login = loginScreen();
		click(login, R.id.userlogin_button);
		assertEquals("账户不能为空!", toast());
		type(login, R.id.userlogin_loginname, "wang@example.com");
		click(login, R.id.userlogin_button);
		assertEquals("请输入密码!", toast());
		type(login, R.id.userlogin_loginpassword, "abc124");
		click(login, R.id.userlogin_button);
		toastComes("密码错误");
		assertFalse(SettingManager.getManager().isLogin());
		assertEquals("请点击头像登录", title());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aUserNotRememberedIsLoggedOutAtTheNextStartAndTheChoiceStays() {
		user("zhao@example.com", "小赵");
		UserActivity login = loginScreen();
		((CheckBox) login.findViewById(R.id.userlogin_remember)).setChecked(false);
		login(login, "zhao@example.com", "小赵");

		AppRun.newProcess();
		startHomeOnMyTab();
		assertEquals("请点击头像登录", title());
		AppRun.newProcess();
		startHomeOnMyTab();
		assertFalse(((CheckBox) loginScreen().findViewById(R.id.userlogin_remember)).isChecked());
	}

	@Test
	public void registerByEmailFromTheLoginScreen() {
		click(loginScreen(), R.id.userlogin_register);
		UserRegisterAcitivity reg = AppRun.startNext(UserRegisterAcitivity.class);
		fill(reg, "zhang@example.com", "abc123", "小张");
		toastComes("注册成功");
		assertEquals("小张", store.users.get("zhang@example.com").nickname);
		assertNull(SettingManager.getManager().getUserID(app)); // the answer carries no account ID; logging in brings it
		AppRun.startNext(HomeActivity.class);
	}

	private static void fill(Activity reg, String account, String password, String nick) {
		type(reg, R.id.register_loginname, account);
		type(reg, R.id.register_loginpassword, password);
		type(reg, reg instanceof UserRegisterAcitivity ? R.id.register_enternick : R.id.register_loginnick, nick);
		click(reg, R.id.register_button);
	}

	@Test
	public void registrationRefusesBadFormsAndATakenName() {
		user("taken@example.com", "老用户");
		UserRegisterAcitivity reg = Robolectric.buildActivity(UserRegisterAcitivity.class).setup().get();
		String[][] bad = { { "zhang", "abc123", "小张", "请使用邮箱注册!" },
				{ "a@example.com", "ab", "小张", "密码格式不合法!" }, { "a@example.com", "abc123", "张", "昵称格式不合法!" } };
		for (String[] b : bad) {
			fill(reg, b[0], b[1], b[2]);
			assertEquals(b[3], toast());
		}
		fill(reg, "taken@example.com", "abc123", "新用户");
		toastComes("该账号已被注册");
		assertEquals("老用户", store.users.get("taken@example.com").nickname);
		assertFalse(store.users.containsKey("a@example.com"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void registerByPhoneWithTheSmsCode() {
		click(loginScreen(), R.id.userlogin_register);
		click(AppRun.startNext(UserRegisterAcitivity.class), R.id.head_userinfo);
		UserRegisterExAcitivity reg = AppRun.startNext(UserRegisterExAcitivity.class);
		type(reg, R.id.register_loginname, "13912345678");
		click(reg, R.id.register_getvalid);
		toastComes("短信验证码已下发，请注意查收!");
		type(reg, R.id.register_valid, store.phoneCodes.get("13912345678"));
		fill(reg, "13912345678", "abc123", "小陈");
		toastComes("注册成功");
		assertEquals("小陈", store.users.get("13912345678").nickname);
	}

	@Test
	public void phoneRegistrationTakesOnlyTheCodeSentToThisScreen() {
		UserRegisterExAcitivity reg = Robolectric.buildActivity(UserRegisterExAcitivity.class).setup().get();
		type(reg, R.id.register_loginname, "13812345678");
		click(reg, R.id.register_getvalid);
		AppRun.idleUntil(() -> toast().startsWith("短信验证码已下发"), 3000);
		String code = store.phoneCodes.get("13812345678");
		type(reg, R.id.register_valid, code.equals("000000") ? "111111" : "000000");
		fill(reg, "13812345678", "abc123", "小吴");
		assertEquals("请填写正确的验证码!", toast());

		UserRegisterExAcitivity again = Robolectric.buildActivity(UserRegisterExAcitivity.class).setup().get();
		type(again, R.id.register_valid, code);
		fill(again, "13812345678", "abc123", "小吴");
		assertEquals("注册失败!", toast());
		assertFalse(store.users.containsKey("13812345678"));
	}

	@Test
	public void forgottenPasswordSendsANewOneToTheAccount() {
		Store.User u = user("sun@example.com", "小孙");
		click(loginScreen(), R.id.userlogin_forget);
		ForgetPassWordActivity forget = AppRun.startNext(ForgetPassWordActivity.class);
		type(forget, R.id.forget_password_edit, "nobody@example.com");
		click(forget, R.id.forget_password_Button);
		toastComes("该账号不存在");
		assertFalse(forget.isFinishing());
		type(forget, R.id.forget_password_edit, "sun@example.com");
		click(forget, R.id.forget_password_Button);
		AppRun.idleUntil(forget::isFinishing, 3000);
		assertEquals(store.resets.get("sun@example.com"), u.password);
	}

	@Test
	public void weiboAndQqCancelledLeaveNobodyLoggedInAndThePhoneBindPaneLogsInAfterASignIn() throws Exception {
		home.findViewById(R.id.myfragmentpic).performClick();
		click(home, R.id.btn1);
		click(home, R.id.btn2);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(home.findViewById(R.id.et_login_phone));
		assertFalse(SettingManager.getManager().isLogin());
		assertEquals("请点击头像登录", title());

		// the phone-bind pane: what OtherLogin hands on after a Weibo authorisation (the stand-in never authorises)
		LoginParam p = new LoginParam();
		p.sType = "sinaweibo";
		p.username = "12345@si.na";
		p.password = "1";
		p.nickname = "微博用户";
		p.imageurl = "";
		Field f = HomeActivity.class.getDeclaredField("loginhandler");
		f.setAccessible(true);
		((Handler) f.get(home)).obtainMessage(2, p).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();

		type(home, R.id.et_login_phone, "12345");
		click(home, R.id.btn_login);
		assertEquals("请输入正确的手机号!", toast());
		type(home, R.id.et_login_phone, "13712345678");
		click(home, R.id.btn_login);
		AppRun.idleUntil(() -> "微博用户".equals(title()), 3000);
		assertTrue(SettingManager.getManager().isLogin());
		Store.User u = store.users.get("12345@si.na");
		assertEquals("13712345678/sinaweibo", u.tel + "/" + u.from);
	}

	@Test
	public void logoutFromMoreSettingsClearsTheUserAndKeepsTheSettings() {
		user("zhou@example.com", "小周");
		login(loginScreen(), "zhou@example.com", "小周");
		AppRun.tap(home, "接收推送");
		MoreSetActivity more = moreSettings();
		click(more, R.id.ivexit);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请点击头像登录", title());
		assertFalse(SettingManager.getManager().isLogin());
		assertNull(SettingManager.getManager().getUserID(app));
		assertFalse(SettingManager.isPush(app));
		assertEquals(View.GONE, moreSettings().findViewById(R.id.ivexit).getVisibility());
	}

	@Test
	public void areaFromMoreSettingsSavesTheProvince() {
		AppRun.tap(moreSettings(), "区域设置");
		AreaActivity area = AppRun.startNext(AreaActivity.class);
		AppRun.idleUntil(() -> AppRun.withText(area.getWindow().getDecorView(), "吉林") != null, 3000);
		AppRun.tap(area, "吉林");
		AppRun.idleUntil(area::isFinishing, 3000);
		assertEquals("设定区域为:吉林", toast());
		assertEquals("22", store.areas.get(StatisticsDataUtil.getIMEI(area)));
		assertEquals("22", StatusUtil.getAreaId(area));
	}

	@Test
	public void feedbackFromMoreSettingsReachesTheBackendButAnEmptyOneIsNotKept() {
		AppRun.tap(moreSettings(), "意见反馈");
		FeedBackActivity feedback = AppRun.startNext(FeedBackActivity.class);
		click(feedback, R.id.feedback_Button);
		type(feedback, R.id.feedback_EditView, "节目很好听");
		click(feedback, R.id.feedback_Button);
		toastComes("反馈成功，谢谢您的意见");
		assertEquals(1, store.feedback.size());
		assertEquals("节目很好听", store.feedback.get(0).get("content"));
	}

	@Test
	public void helpFromMoreSettingsShowsTheHelpPage() {
		AppRun.tap(moreSettings(), "使用帮助");
		HelpAcitivity help = AppRun.startNext(HelpAcitivity.class);
		WebView web = (WebView) help.findViewById(R.id.help_WebView);
		assertEquals(help.getString(R.string.helpbook), shadowOf(web).getLastLoadDataWithBaseURL().data);
	}
}
