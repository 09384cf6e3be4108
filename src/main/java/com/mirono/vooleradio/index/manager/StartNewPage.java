package com.mirono.vooleradio.index.manager;

import android.support.v4.app.FragmentActivity;

import com.mirono.vooleradio.pane.fragment.AlarmFragment;
import com.mirono.vooleradio.pane.fragment.CollectFragment;
import com.mirono.vooleradio.pane.fragment.DownloadFragment;
import com.mirono.vooleradio.pane.fragment.Jump0Fragment;
import com.mirono.vooleradio.pane.fragment.Jump1Fragment;
import com.mirono.vooleradio.pane.fragment.Jump2Fragment;
import com.mirono.vooleradio.pane.fragment.Jump4Fragment;
import com.mirono.vooleradio.pane.fragment.Jump5Fragment;
import com.mirono.vooleradio.pane.fragment.RecordFragment;
import com.mirono.vooleradio.pane.fragment.RecordMoreFragment;
import com.mirono.vooleradio.pane.fragment.ResearchKeyFragment;
import com.mirono.vooleradio.skipmedia.SkipActivity;
import com.mirono.vooleradio.skipmedia.SkipClass;
import com.mirono.vooleradio.template.bean.Jump;

/**
 * 按 jump_type 打开页面，info 为页面地址
 */
public final class StartNewPage {

	/**
	 * @param jump 跳转
	 * @param activity 首页
	 * @param name "标题::id::模板"，标题取第一个"::"之前的部分
	 */
	public static void onNewIntent(Jump jump, FragmentActivity activity,
			String name) {
		if (jump == null || jump.jump_type == null) {
			return;
		}
		String title = "";
		String id = "";
		if (name != null) {
			String[] names = name.split("::");
			title = names[0];
			if (names.length > 1) {
				id = names[1];
			}
		}
		String type = jump.jump_type;
		String url = jump.info;

		if (type.equals("jump0")) {
			IndexFragmentManager.replaceIndexFragmentExp(activity,
					new Jump0Fragment(), Jump0Fragment.TAG, url, title, id);
		} else if (type.equals("jump1")) {
			IndexFragmentManager.replaceIndexFragmentExp(activity,
					new Jump1Fragment(), Jump1Fragment.TAG, url, title, id);
		} else if (type.equals("jump2")) {
			IndexFragmentManager.replaceIndexFragmentExp(activity,
					new Jump2Fragment(), Jump2Fragment.TAG, url, title, id);
		} else if (type.equals("jump3")) {
			// 播放：先显示等待页，解析地址后进入播放页
			SkipActivity.startSkipActivity(activity);
			SkipClass.getInstance(url, activity, activity).webGetResult();
		} else if (type.equals("jump4")) {
			IndexFragmentManager.replaceIndexFragmentExp(activity,
					new Jump4Fragment(), Jump4Fragment.TAG, url, title, id);
		} else if (type.equals("jump5")) {
			IndexFragmentManager.replaceIndexFragmentExp(activity,
					new Jump5Fragment(), Jump5Fragment.TAG, url, title, id);
		} else if (type.equals("jump13")) {
			IndexFragmentManager.replaceIndexFragmentExp(activity,
					new CollectFragment(), CollectFragment.TAG, url, title, id);
		} else if (type.equals("jump14")) {
			IndexFragmentManager.replaceIndexFragmentExp(activity,
					new DownloadFragment(), DownloadFragment.TAG, url, title,
					id);
		} else if (type.equals("jump15")) {
			IndexFragmentManager.replaceIndexFragmentExp(activity,
					new RecordFragment(), RecordFragment.TAG, url, title, id);
		} else if (type.equals("jump16")) {
			IndexFragmentManager.replaceIndexFragmentExp(activity,
					new AlarmFragment(), AlarmFragment.TAG, url, title, id);
		} else if (type.equals("jump17")) {
			IndexFragmentManager.replaceIndexFragmentExp(activity,
					new ResearchKeyFragment(), ResearchKeyFragment.TAG, url,
					title, id);
		} else if (type.equals("jump18")) {
			IndexFragmentManager.replaceIndexFragmentExp(activity,
					new RecordMoreFragment(), RecordMoreFragment.TAG, url,
					title, id);
		}
	}
}
