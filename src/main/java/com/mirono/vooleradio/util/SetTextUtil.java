package com.mirono.vooleradio.util;

import android.view.View;
import android.widget.TextView;

public final class SetTextUtil {

	public static void setText(TextView textView, String text) {
		if (textView == null || text == null) {
			return;
		}
		textView.setText(text);
	}

	/**
	 * 显示 前缀+内容
	 */
	public static void setText(TextView textView, String text, String prefix) {
		if (textView == null || text == null) {
			return;
		}
		textView.setText((prefix == null ? "" : prefix) + text);
	}

	/**
	 * 模板格子上的“热/新”角标，lable 为 0 或空时不显示
	 */
	public static void setImageLable(String lable, TextView itemHot) {
		if (itemHot == null) {
			return;
		}
		if (lable == null || lable.length() == 0 || "0".equals(lable)
				|| "null".equals(lable)) {
			itemHot.setVisibility(View.GONE);
		} else {
			itemHot.setVisibility(View.VISIBLE);
			itemHot.setText("1".equals(lable) ? "热" : "新");
		}
	}
}
