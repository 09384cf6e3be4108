/*
 * Password change screen with an old and a new password field. initTitle sets the title and hides
 * the userinfo and search buttons. initView wires the submit button and gives the old password
 * field focus and the soft keyboard. A tap runs checkEdite, which validates both fields in a fixed
 * order and, only if all checks pass, calls EditUserInfoService.editUserInfo, closing the screen
 * on success.
 */
package com.mirono.vooleradio.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.BaseActivity;
import com.mirono.vooleradio.user.service.EditUserInfoService;
import com.mirono.vooleradio.user.service.VerifyService;
import com.mirono.vooleradio.util.ToastUtils;

/**
 * 
 * @Description: 修改密码
 */
public class ChangPwdActivity extends BaseActivity {

    private EditText oldPwd;
    private EditText newPwd;
    private Button comit;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        initTitle();
        initView();
    }
    
    /**
     * Checks run in order: old password non-empty, equal to the stored password, passing
     * pwdVerify; new password non-empty, passing pwdVerify, different from the old one. The first
     * failure shows a toast and returns. Both values are trimmed first, so " abc " is checked as
     * "abc".
     */
    private void checkEdite() {
        String olds = oldPwd.getText().toString().trim();
        String news = newPwd.getText().toString().trim();
        if (olds == null || olds.length() == 0) {
            ToastUtils.showToast(
                    getApplicationContext(),"请输入密码!");
            return;
        }
        // Compared with the password kept by SettingManager before the format check, so a wrong
        // old password is reported before a malformed one.
        if (!SettingManager.getManager().getUserPwd(
                getApplicationContext()).equals(olds)) {
            ToastUtils.showToast(
                    getApplicationContext(),"旧密错误!");
            return;
        }
        boolean booleans = VerifyService.pwdVerify(olds);
        if (!booleans) {
            ToastUtils.showToast(
                    getApplicationContext(), "旧密码格式不合法!");
            return;
        }
        if (news == null || news.length() == 0) {
            ToastUtils.showToast(getApplicationContext(), "请输入 新密码!");
            return;
        }
        booleans = VerifyService.pwdVerify(news);
        if (!booleans) {
            ToastUtils.showToast(
                    getApplicationContext(), "新密码格式不合法!");
            return;
        }
        // Compared after trimming, so "abc" and "abc " count as the same.
        if (olds.equals(news)) {
            ToastUtils.showToast(
                    getApplicationContext(), "新旧密码不能相同!");
            return;
        }
        EditUserInfoService editUserInfoService = new EditUserInfoService(
                getApplicationContext());
        // Only the old and new passwords are given; the three other arguments are null.
        editUserInfoService.editUserInfo(olds, news,
                null, null, null,
                new EditUserInfoService.ChangeBack() {

                    // Only changeOver closes the screen; the other two callbacks take no action,
                    // so on those outcomes the screen stays open with no message.
                    @Override
                    public void changeOver() {
                        finish();
                    }

                    @Override
                    public void changeNameError() {

                    }

                    @Override
                    public void changeError() {

                    }
                });
    }
    
    
    private void initView() {
        oldPwd = (EditText) findViewById(R.id.change_ed1);
        newPwd = (EditText) findViewById(R.id.change_ed2);
        comit = (Button) findViewById(R.id.change_bt);
        comit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                checkEdite();
               
            }
        });
        
        // Focus is requested first so the keyboard opened by showInput targets the old password
        // field.
        oldPwd.requestFocus();
        showInput(oldPwd);
    }
    
    /**
     * 显示键盘
     * @param editText
     */
    public void showInput(View editText) {
        ((InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }
    
    private void initTitle() {
        View title = findViewById(R.id.changepwd_title);
        setTitleStyle(title, getResources().getString(R.string.changpwd_title));
        Button button1 = (Button)findViewById(R.id.head_userinfo);
        Button button2 = (Button)findViewById(R.id.head_search);
        
        // GONE rather than INVISIBLE, so the hidden buttons take no space in the title bar.
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
