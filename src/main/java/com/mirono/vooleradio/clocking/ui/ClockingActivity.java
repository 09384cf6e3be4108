/*
 * An activity built on BaseActivity whose onCreate runs only the base setup and adds nothing more.
 */
package com.mirono.vooleradio.clocking.ui;

import android.os.Bundle;

import com.mirono.vooleradio.index.BaseActivity;

/**
 * 闹钟设置界面
 * 
 */
public class ClockingActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
}
