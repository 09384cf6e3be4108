/*
 * Shows the more_record_activity layout and gives a static helper that opens this screen from any
 * Context.
 */
package com.mirono.vooleradio.playrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.BaseActivity;

public class MoreRecordActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_record_activity);
	}

	/**
	 * 开启Activity
	 * 
	 * @param context
	 */
	public static void startMoreRecordActivity(Context context)
	{
		Intent intent = new Intent(context, MoreRecordActivity.class);
		// NEW_TASK lets the start succeed when the caller passes a non-Activity Context, such as
		// the application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
