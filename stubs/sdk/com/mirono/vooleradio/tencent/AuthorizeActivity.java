/*
 * Stand-in for the Tencent Weibo SDK's web authorisation screen (com.tencent.weibo.sdk.android.component.Authorize),
 * which the app had copied into its own package and which no registry serves. Only the members the app calls.
 * The SDK shows Tencent Weibo's OAuth page here; that page cannot be reached, so the screen closes at once
 * with RESULT_CANCELED, as when the user backs out of the authorisation.
 */
package com.mirono.vooleradio.tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mirono.vooleradio.base.ActivityStack;

public class AuthorizeActivity extends Activity {

	public static void ToAuthorize() {
		Activity activity = ActivityStack.getInstance().theLastActivity();
		activity.startActivity(new Intent(activity, AuthorizeActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
