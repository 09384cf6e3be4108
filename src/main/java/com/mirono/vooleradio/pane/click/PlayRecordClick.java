/*
 * Handles a tap on a play-record item and picks one of three paths from the bound MediaViewBean.
 * Live items go to SkipClass.webGetResutl. Items with a local media list are checked on disk, then
 * either played or reported missing. Any other item opens Jump1Fragment with its detail URL.
 * checkLocalFile rewrites the bean's list and start index before playback uses them.
 */
package com.mirono.vooleradio.pane.click;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.index.manager.IndexFragmentManager;
import com.mirono.vooleradio.mediaui.bean.LocalMediaBean;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;
import com.mirono.vooleradio.pane.fragment.Jump1Fragment;
import com.mirono.vooleradio.playrecord.MoreRecordFragment;
import com.mirono.vooleradio.playrecord.PlayRecord;
import com.mirono.vooleradio.skipmedia.SkipClass;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * 播放记录点击播放的处理类
 */
public class PlayRecordClick implements View.OnClickListener {

	private MediaViewBean bean;
	private Context context;

	public PlayRecordClick(MediaViewBean mbean, Context mcontext) {
		setBean(mbean);
		setContext(mcontext);
	}

	@Override
	public void onClick(View v) {

		// The activity is looked up at click time; if it or the bean is null, nothing plays and
		// only an error is logged.
		FragmentActivity mActivity = ActivityStack.getInstance().theLastActivity();
		if (getBean() != null && mActivity != null) {

			// 跳入正式播放
			// 判断本地文件是否存在，不存在提示并删除播放记录
			if (getBean().getPlayType().equals("live")) {
				SkipClass.getInstance(null, getContext(), mActivity)
						.webGetResutl(getBean(), null,
								getBean().getStartPlayNumber(), null);
			} else {
				if (getBean().getLocalMediaList() != null) {
					if (checkLocalFile(getBean())) {
						// 播放本地记录
						SkipClass.getInstance(null, getContext(), mActivity)
								.playNow(getBean(), mActivity, true, true);
					} else {
						// The start file is missing, so the user is shown a toast, records titled
						// "下载文件" are deleted and the record list is refreshed.
						ToastUtils.showToast(getContext(),
								getContext().getResources().getString(
										R.string.local_record_false));
						//删除播放记录
						new PlayRecord(getContext()).delectFromTitle("下载文件");
						MoreRecordFragment.flush();
					}
				} else {
					//正常播放url,跳入剧集页
					String url = getBean().getAudioDetailUrl();
					IndexFragmentManager.replaceIndexFragment(mActivity,
							new Jump1Fragment(), Jump1Fragment.TAG, url);
				}
			}
			// 播放记录上报
			if (mActivity != null) {
				// Reported whenever bean and activity exist, even when the local file was missing.
				StatisticsDataUtil.UpdateTmpAppand(mActivity, "ab11", getBean()
						.getId());
			}
		} else {
			Log.e("playrecord to play error", "playrecord to play error");
		}

	}

	/**
	 * 检查记录播放项对应的本地文件是否存在
	 * 
	 * @param bean
	 * @return 是否存在
	 */
	public static boolean checkLocalFile(MediaViewBean bean) {
		// The start index must be a valid position in the local list, or get throws.
		int itemNumber = bean.getStartPlayNumber();
		String tempUrl = bean.getLocalMediaList().get(itemNumber).getInfoBean()
				.getPlayUrl();
		File file = new File(tempUrl);
		// Only the start item's file decides the result; other missing episodes are just pruned.
		if (file.exists()) {
			// 检查剧集文件,不存在移除
			List<LocalMediaBean> list = bean.getLocalMediaList();
			String temp;
			File fileTemp;
			for (int i = 0; i < list.size(); i++) {
				temp = list.get(i).getInfoBean().getPlayUrl();
				fileTemp = new File(temp);
				if (!fileTemp.exists()) {
					// Example: four items, start 2, item 0 missing; it is removed, start becomes
					// 1, and i-- makes the loop recheck the element that shifted into index 0.
					list.remove(i);
					if (i < itemNumber) {
						itemNumber--;
					}
					i--;
				}
			}
			// The same list was changed in place; setting it and the adjusted index keeps the
			// start item selected.
			bean.setLocalMediaList(list);
			bean.setStartPlayNumber(itemNumber);

			return true;
		} else {
			return false;
		}
	}

	public MediaViewBean getBean() {
		return bean;
	}

	public void setBean(MediaViewBean mbean) {
		this.bean = mbean;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context mcontext) {
		this.context = mcontext;
	}

}
