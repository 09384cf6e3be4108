package com.mirono.vooleradio.pane.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.util.SetTextUtil;

/**
 * 确认对话框：确定执行 DlgFun.Do()，取消执行 DlgFun.Cancel()
 */
public class UtilDlg {

	public static int screenWidth = 0;

	public static void getScreen(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}

	/** 只有确定按钮 */
	public void ShowDlg(Context context, View view, String title,
			String message, String ok, DlgFun fun) {
		Show(context, view, title, message, ok, null, fun);
	}

	public void ShowDlg(Context context, View view, String title,
			String message, String ok, String cancel, DlgFun fun) {
		Show(context, view, title, message, ok, cancel, fun);
	}

	public void ShowDlg(Context context, LayoutInflater inflater,
			String title, String message, String ok, String cancel, DlgFun fun) {
		Show(context, inflater.inflate(R.layout.clean_dialog, null), title,
				message, ok, cancel, fun);
	}

	public void ShowDlg(Context context, LayoutInflater inflater,
			String message, DlgFun fun) {
		Show(context, inflater.inflate(R.layout.clean_dialog, null), "提示",
				message, "确定", "取消", fun);
	}

	private void Show(Context context, View view, String title,
			String message, String ok, String cancel, final DlgFun fun) {
		final Dialog pd = new Dialog(context, R.style.userlogin);
		SetTextUtil.setText((TextView) view.findViewById(R.id.linetitle), title);
		SetTextUtil.setText((TextView) view.findViewById(R.id.tvcontent), message);
		TextView confirm = (TextView) view.findViewById(R.id.confirm);
		TextView canclebt = (TextView) view.findViewById(R.id.cancel);
		SetTextUtil.setText(confirm, ok);
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pd.dismiss();
				fun.Do();
			}
		});
		if (cancel == null) {
			canclebt.setVisibility(View.GONE);
		} else {
			SetTextUtil.setText(canclebt, cancel);
			canclebt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pd.dismiss();
					fun.Cancel();
				}
			});
		}
		pd.setContentView(view);
		pd.show();
	}
}
