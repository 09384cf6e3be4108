/*
 * Renders a titled list module: getView inflates a container, hides its more text and adds one
 * inflated row per Content entry. Each row shows name, description and popularity, and clicking it
 * opens the entry's jump target. setViewPtr does nothing here, so getView depends only on the
 * fields already set.
 */
package com.mirono.vooleradio.template;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.BaseBean;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.SetTextUtil;

import java.util.ArrayList;

public class TemplateBean8 extends BaseBean implements ITemplate {

	private static final long serialVersionUID = 1L;
	public String moreUrl;
	public String title;
	public ArrayList<Content> content;

	@Override
	public void setViewPtr(IFragmentView IView, int iPaneCode, String title) {
	}

	@Override
	public View getView(LayoutInflater inflater, final Context c) {
		View view = inflater.inflate(R.layout.module_view_style8, null);
		TextView title_name = (TextView) view
				.findViewById(R.id.title_style1_textView);
		SetTextUtil.setText(title_name, title);
		LinearLayout linearLayout = (LinearLayout) view
				.findViewById(R.id.module_style8_layout);
		TextView title_more = (TextView) view.findViewById(R.id.more_text);
		title_more.setVisibility(View.GONE);
		// The loop reads content directly, so it must be assigned before getView runs; an empty
		// list leaves only the title header.
		for (final Content con : content) {
			View v = inflater.inflate(R.layout.module_view_style8_item, null);
			RelativeLayout styleLayout = (RelativeLayout) v.findViewById(R.id.style8_layout);
			TextView name = (TextView) v.findViewById(R.id.view8_text1);
			TextView popularity = (TextView) v.findViewById(R.id.view8_text2);
			TextView description = (TextView) v.findViewById(R.id.view8_text3);
			SetTextUtil.setText(name, con.name);
			SetTextUtil.setText(description, con.description);
			SetTextUtil.setText(popularity, con.popularity, "人气:");
			styleLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The cast requires the Context given to getView to be a FragmentActivity; the
					// label joins name, id and "b8" with "::", e.g. name "Foo" and id "12" give
					// "Foo::12::b8".
					StartNewPage.onNewIntent(con.jump, (FragmentActivity) c, con.name + "::" + con.id + "::" + "b8");
				}
			});
			linearLayout.addView(v);
		}
		return view;
	}

	/**
	 * Holds the data for one row.
	 */
	public static class Content {
		public String id;
		public String name;
		public String description;
		public String popularity;
		public String imgUrl;
		public Jump jump;

	}
}
