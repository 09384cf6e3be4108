/*
 * Lets the user type feedback and submit it. onCreate sets the title and initView hides the search
 * button and wires the submit button. On click the text is encoded by HttpLoad.setEncoder; a
 * non-null result goes to userFeedBack, which reads userID from the "setting" preferences and
 * calls UserFeedBackService.feedBack, while a null result shows feedback_toast2 instead. The
 * callback shows feedback_toast1 when the result code is "0" and the service's error text on
 * failure.
 */
package com.mirono.vooleradio.index;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.BaseBean;
import com.mirono.vooleradio.user.service.UserFeedBackService;
import com.mirono.vooleradio.util.ToastUtils;
import com.mirono.vooleradio.util.tools.HttpLoad;

public class FeedBackActivity extends BaseActivity {

    private static String TAG = FeedBackActivity.class.getName();
    private View title;
    private EditText feedEdit;
    private Button feedButton;
    /**
     * Written by the click handler and read by userFeedBack, so it must be assigned before
     * userFeedBack runs.
     */
    private String feedbackString;
    private UserFeedBackService userFeedBackService;
    private String userID;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_feedback);
        Log.e(TAG, "进入用户反馈!!!");
        title = findViewById(R.id.feedback_title);
        setTitleStyle(title, getResources().getString(R.string.user_feedback));

        initView();
    }

    private void initView() {
        Button mSearch = (Button) findViewById(R.id.head_search);
        mSearch.setVisibility(View.INVISIBLE);
        feedEdit = (EditText) findViewById(R.id.feedback_EditView);
        feedButton = (Button) findViewById(R.id.feedback_Button);

        feedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //汉字编码
                feedbackString = HttpLoad.setEncoder(feedEdit.getText()
                        .toString());
                // 编码结果为 null 时不提交反馈
                if (feedbackString != null) {
                    userFeedBack();
                } else {
                    ToastUtils
                            .showToast(
                                    getApplicationContext(),
                                    getResources().getString(
                                            R.string.feedback_toast2));
                }
            }

            private void userFeedBack() {
                // A new service is created on every submit; the service fields are overwritten
                // each time.
                userFeedBackService = new UserFeedBackService(
                        getApplicationContext());
                sharedPreferences = getSharedPreferences("setting",
                        Context.MODE_PRIVATE);
                // Null when no userID has been stored; it is passed to the service as is.
                userID = sharedPreferences.getString("userID", null);
                userFeedBackService.feedBack(userID, feedbackString,
                        new UserFeedBackService.BackMassage() {

                            @Override
                            public void backTo(BaseBean result) {
                                // Any result code other than "0" shows nothing, so the user gets
                                // no message for it.
                                if (result.getResultCode().equals("0")) {
                                    ToastUtils
                                            .showToast(
                                                    getApplicationContext(),
                                                    getResources()
                                                            .getString(
                                                                    R.string.feedback_toast1));
                                }
                            }

                            @Override
                            public void ErrorBack(String erroe) {
                                // The error text from the service is shown directly, without a
                                // string resource.
                                ToastUtils.showToast(getApplicationContext(),
                                        erroe);
                            }
                        });

            }
        });

    }

}
