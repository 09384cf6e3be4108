/*
 * Builds the settings menu as a vertical list of seven inflated rows and routes each row tap by
 * its position to a screen or action. showListData fills content in a fixed order and tags each
 * row's text view with its index. PaneFun switches on that index, so the list order and the switch
 * cases must change together. The exit icon, shown only when logged in, sends message 1 to the
 * static myHandler when one is set, then closes the screen.
 */
package com.mirono.vooleradio.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.mediaui.function.SaveBgPicInDate;
import com.mirono.vooleradio.pane.util.DlgFun;
import com.mirono.vooleradio.pane.util.UtilDlg;
import com.mirono.vooleradio.statistics.StatisticsDataUtil;
import com.mirono.vooleradio.user.DataCleanManager;
import com.mirono.vooleradio.user.GetFileSizeUtil;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;
import com.mirono.vooleradio.util.ToastUtils;

import java.util.ArrayList;

public class MoreSetActivity extends BaseActivity {

	private LinearLayout mContainer;
	public ArrayList<CTList> content = null;
	private View title;
	/**
	 * Static and null unless assigned by other code; the exit click only signals it when it is
	 * non-null.
	 */
	public static Handler myHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaa_acitivity_moreset);
		title = findViewById(R.id.feedback_title);
		setTitleStyle(title, this.getResources().getString(R.string.more_text)
				+ getResources().getString(R.string.user_setting));
		final View ivexit = findViewById(R.id.ivexit);
		if (SettingManager.getManager().isLogin()) {
			ivexit.setVisibility(View.VISIBLE);
		} else {
			ivexit.setVisibility(View.GONE);
		}
		ivexit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ivexit.setVisibility(View.GONE);
				if (myHandler != null) {
					myHandler.sendEmptyMessage(1);
				}
				finish();
			}
		});
		initView();
	}

	private void initView() {
		mContainer = (LinearLayout) findViewById(R.id.main_container);
		if (mContainer != null) {
			mContainer.removeAllViews();
		}
		Button head_search = (Button) findViewById(R.id.head_search);
		head_search.setVisibility(View.INVISIBLE);
		Button head_userinfo = (Button) findViewById(R.id.head_userinfo);
		head_userinfo.setVisibility(View.INVISIBLE);
		showListData();
	}

	class CTList {
		public String name;
		public int iFlag;
	}

	private void showListData() {
		if (mContainer != null) {
			mContainer.removeAllViews();
		}
		// Reused across calls: cleared instead of recreated, so a second call to showListData
		// rebuilds seven rows, not fourteen.
		if (content == null) {
			content = new ArrayList<MoreSetActivity.CTList>();
		} else {
			content.clear();
		}

		CTList tData = new CTList();
		tData.name = "音频设置";
		content.add(tData);
		tData = new CTList();
		tData.name = "区域设置";
		content.add(tData);
		tData = new CTList();
		tData.name = "更换播放器背景";
		content.add(tData);
		tData = new CTList();
		tData.name = "使用帮助";
		content.add(tData);
		tData = new CTList();
		tData.name = "清除缓存";
		content.add(tData);
		tData = new CTList();
		tData.name = "意见反馈";
		content.add(tData);
		tData = new CTList();
		tData.name = "检查最新版本";
		content.add(tData);
		for (int i = 0; i < content.size(); i++) {
			View v = getLayoutInflater().inflate(R.layout.aaa_more_data, null);
			TextView item_info = (TextView) v.findViewById(R.id.item_info);
			ImageView bodyright = (ImageView) v.findViewById(R.id.bodyright);
			// The tag holds the row's position in content, which PaneFun maps to an action; for
			// example the fifth row, tag 4, opens the cache-clearing dialog.
			item_info.setTag(i);
			item_info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int iIndex = (Integer) v.getTag();
					PaneFun(iIndex);
				}
			});
			SetTextUtil.setText(item_info, content.get(i).name);
			bodyright.setVisibility(View.VISIBLE);
			mContainer.addView(v);
		}

	}

	/**
	 * Each case index matches the order of the rows added in showListData: 0 sound, 1 area, 2
	 * background, 3 help, 4 clear cache, 5 feedback (which also records a statistics entry), and 6
	 * version check. Any other value does nothing.
	 */
	private void PaneFun(int iIndex) {
		switch (iIndex) {
		case 0:
			Intent mIntent = new Intent();
			mIntent.setClass(getApplicationContext(), SoundSetActivity.class);
			startActivity(mIntent);
			break;
		case 1:
			Intent mIntent1 = new Intent();
			mIntent1.setClass(getApplicationContext(), AreaActivity.class);
			startActivity(mIntent1);
			break;
		case 2:
			Intent mIntent2 = new Intent();
			mIntent2.setClass(getApplicationContext(), UpdateBgActivity.class);
			startActivity(mIntent2);
			break;
		case 3:
			Intent mIntent4 = new Intent();
			mIntent4.setClass(getApplicationContext(), HelpAcitivity.class);
			startActivity(mIntent4);
			break;
		case 4:
			// The size is computed at tap time, so it reflects the cache at that moment.
			slowCleanDialog("清除缓存将释放" + getFileSize() + "存储空间,是否确认清除?");
			break;
		case 5:
			StatisticsDataUtil.UpdateTmpEnter(getApplicationContext(), "ab38");
			Intent mIntent3 = new Intent();
			mIntent3.setClass(getApplicationContext(), FeedBackActivity.class);
			startActivity(mIntent3);
			break;
		case 6:
			Intent mIntent5 = new Intent();
			mIntent5.setClass(getApplicationContext(), VersionsActivity.class);
			startActivity(mIntent5);
			break;
		default:
			break;
		}
	}

	private void slowCleanDialog(String message) {
		UtilDlg uDlg = new UtilDlg();
		uDlg.ShowDlg(this, getLayoutInflater(), message, new DlgFun() {
			@Override
			public void Do() {
				// Clears the internal cache and then the external cache, and toasts success
				// without checking either result.
				DataCleanManager
						.cleanInternalCache(getApplicationContext());
				DataCleanManager
						.cleanExternalCache(getApplicationContext());
				ToastUtils.showToast(getApplicationContext(), "清除缓存成功");
			}

			@Override
			public void Cancel() {
			}
		});
	}

	/**
	 * Adds the app cache dir to the image disc cache and subtracts the saved player backgrounds
	 * reported by SaveBgPicInDate. For example, sizes 300 and 200 minus 50 pass 450 to
	 * FormetFileSize. Any exception from these calls yields the plain string "0".
	 */
	private String getFileSize() {
		GetFileSizeUtil getFileSizeUtil = new GetFileSizeUtil();
		String size;
		try {
			size = getFileSizeUtil.FormetFileSize(getFileSizeUtil
					.getFileSize(getApplication().getCacheDir())
					+ getFileSizeUtil.getFileSize(ImageUtil
							.getDiscFile(getApplicationContext()))
							- SaveBgPicInDate
									.getFileSize(getApplicationContext()));
		} catch (Exception e) {
			e.printStackTrace();
			size = "0";
		}
		return size;
	}

}
