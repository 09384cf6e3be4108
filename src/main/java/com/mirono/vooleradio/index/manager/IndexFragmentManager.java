package com.mirono.vooleradio.index.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mirono.hlyd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Fragment栈管理：底部标签的根Fragment在栈底，打开的页面依次压在上面
 */
public final class IndexFragmentManager {

	/** 栈底的根Fragment（底部标签页） */
	public static List<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * 切换底部标签：关闭所有页面和原来的根Fragment，换上新的根Fragment
	 */
	public static void replaceFragment(FragmentActivity activity,
			Fragment fragment, String tag) {
		FragmentManager fm = activity.getSupportFragmentManager();
		fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.center_layout, fragment, tag);
		transaction.addToBackStack(tag);
		transaction.commitAllowingStateLoss();
		fragments.clear();
		fragments.add(fragment);
	}

	/**
	 * 打开页面，url 由页面从 getIntent() 的 "url" 读取
	 */
	public static void replaceIndexFragment(FragmentActivity activity,
			Fragment fragment, String tag, String url) {
		replaceIndexFragmentExp(activity, fragment, tag, url, "", "");
	}

	/**
	 * 打开页面，并带上标题和id（getIntent() 的 "url"、"name"、"id"）
	 */
	public static void replaceIndexFragmentExp(FragmentActivity activity,
			Fragment fragment, String tag, String url, String name, String id) {
		activity.getIntent().putExtra("url", url);
		activity.getIntent().putExtra("name", name);
		activity.getIntent().putExtra("id", id);

		FragmentManager fm = activity.getSupportFragmentManager();
		Fragment top = fm.findFragmentById(R.id.center_layout);
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.center_layout, fragment, tag);
		if (top != null) {
			transaction.hide(top);
		}
		transaction.addToBackStack(tag);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 关闭压在根Fragment上的所有页面
	 */
	public static void cleanFragments(FragmentActivity activity) {
		FragmentManager fm = activity.getSupportFragmentManager();
		int count = fm.getBackStackEntryCount() - fragments.size();
		for (int i = 0; i < count; i++) {
			fm.popBackStack();
		}
	}
}
