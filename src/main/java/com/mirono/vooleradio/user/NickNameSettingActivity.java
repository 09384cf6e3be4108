/*
 * Registration screen that asks for a nickname, taking the account name and password from the
 * launching intent's "NAME" and "PASSWORD" extras. onCreate sets the layout and title, stores
 * those extras, then calls initView, which binds the widgets and makes this activity the button's
 * click listener; onClick depends on these fields being set first. On click, the trimmed nickname
 * is either rejected by showing the error views or sent with the stored name and password through
 * UserRegisterService. Every callback toasts the returned message, and only backTo also opens
 * HomeActivity.
 */
package com.mirono.vooleradio.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.BaseBean;
import com.mirono.vooleradio.base.BaseIntent;
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.index.HomeActivity;
import com.mirono.vooleradio.user.service.UserRegisterService;
import com.mirono.vooleradio.util.ToastUtils;

import java.util.HashMap;

public class NickNameSettingActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = NickNameSettingActivity.class.getName();
	private View title;
	private EditText nicknameSettingValue;
	private TextView nicknameSettingError;
	private Button nicknameSettingRButton;
	private ImageView nicknameSettingEImage;
	private Intent mIntent;
	private String nickName;
	private UserRegisterService userRegisterService;
	private String name;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState1) {
		super.onCreate(savedInstanceState1);

		setContentView(R.layout.activity_nickname_setting);
		Log.i(TAG, TAG);
		title = findViewById(R.id.nickname_setting_title);
		setTitleStyle(title, getResources().getString(R.string.user_register));
		mIntent = new Intent();
		// getStringExtra returns null when an extra is missing, and such a null is passed to
		// userRegister unchanged.
		name = getIntent().getStringExtra("NAME");
		password = getIntent().getStringExtra("PASSWORD");
		initView();
		
	}
	
	private void initView() {
		try {
			// The catch lets the screen keep loading if this layout has no head_search view and
			// the cast or call fails.
			Button topSearchButton=(Button) findViewById(R.id.head_search);//搜索按钮
			// 4 is View.INVISIBLE, so the button is hidden but still takes up its layout space.
			topSearchButton.setVisibility(4);
		} catch (Exception e) {
			e.printStackTrace();
		}
		nicknameSettingValue = (EditText) findViewById(R.id.nickname_setting_value);
		nicknameSettingError = (TextView) findViewById(R.id.nickname_setting_error);
		nicknameSettingRButton = (Button) findViewById(R.id.nickname_setting_rButton);
		nicknameSettingEImage = (ImageView) findViewById(R.id.nickname_setting_eImage);
	
		nicknameSettingRButton.setOnClickListener(this);
	
	}
	

	@Override
	public void onClick(View v) {
		nickName = nicknameSettingValue.getText().toString().trim();
		// Valid nicknames have 1 to 12 characters after trimming, so "  Tom  " becomes "Tom" (3)
		// and is sent, while an all-space entry or a 13-character one shows the error.
		if (TextUtils.isEmpty(nickName) || nickName.length() > 12) {
			nicknameSettingError.setVisibility(View.VISIBLE);
			nicknameSettingEImage.setVisibility(View.VISIBLE);

		}else {
			// A new service is built with the application context on each accepted click.
			userRegisterService = new UserRegisterService(getApplicationContext());
			// name fills both the first and fourth arguments, with the fixed "local" between them
			// and null in two other slots.
			userRegisterService.userRegister(name, password, "local", name, null, nickName, null, new UserRegisterService.BackMassage() {
				
				@Override
				public void renameBack(BaseBean baseBean) {
					ToastUtils.showToast(getApplicationContext(), baseBean.getMessage());
					System.out.println("aaaa3");
				}
				
				@Override
				public void overBack(BaseBean baseBean) {
					ToastUtils.showToast(getApplicationContext(), baseBean.getMessage());
					System.out.println("aaaa1");
				}
				
				@Override
				public void errorNick(BaseBean baseBean) {
					ToastUtils.showToast(getApplicationContext(), baseBean.getMessage());
					System.out.println("aaaa4");
				}
				
				@Override
				public void backTo(BaseBean baseBean) {
					ToastUtils.showToast(getApplicationContext(), baseBean.getMessage());
					HashMap<String, String> params =new HashMap<String, String>();
					// The single "clear" entry goes in the params map that BaseIntent.newIntent
					// receives along with HomeActivity as the target.
					params.put("clear", "clear");
					BaseIntent.newIntent(NickNameSettingActivity.this,
							HomeActivity.class, params);
					System.out.println("aaaa2");
				}
			});
		}
		
		
	}
	
	/**
	 * Hides the soft keyboard for the given field's window, and does nothing when the view or the
	 * input manager is null.
	 */
	public  void hiddenInput(Context context,EditText view){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
		   if(view!=null && imm!=null)
		{
		    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
