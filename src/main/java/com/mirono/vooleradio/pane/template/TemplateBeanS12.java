/*
 * Inflates a pane layout and loads each content entry's image URL into its single viewinfo
 * ImageView. It keeps the fragment view handed to setViewPtr.
 */
package com.mirono.vooleradio.pane.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.template.ITemplate;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.ImageUtil;

import java.util.ArrayList;

public class TemplateBeanS12 implements ITemplate {

	public String title;
	public ArrayList<Content> content;
	public IFragmentView iView;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("TemplateBean9");
		// The content list must be set before this is called, since the loop reads it directly.
		for (Content c : content) {
			sb.append(" \nname: ").append(c.name);
		}
		return sb.toString();
	}

	@Override
	public View getView(LayoutInflater inflater, final Context c) {
		View v = inflater.inflate(R.layout.module_view_style_s12, null);
		// Each pass looks up the same viewinfo view, so every entry's URL is loaded into that one
		// image. An empty list leaves it untouched.
		for (int i = 0; i < content.size(); i++) {
			ImageView viewinfo = (ImageView) v.findViewById(R.id.viewinfo);
			ImageUtil.display(content.get(i).imgUrl, viewinfo);
			viewinfo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		return v;
	}

	@Override
	public void setViewPtr(IFragmentView IView, int iPaneCode, String title) {
		// Only the fragment view is kept. The pane code and title are ignored here.
		iView = IView;
	}

	public static class Content {
		public String name;
		public String imgUrl;
		public String tid;
		public String id;
		public String intro;
		public int lable;;
		public Jump jump;
	}
}
