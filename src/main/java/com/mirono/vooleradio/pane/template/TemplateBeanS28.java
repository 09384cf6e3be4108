/*
 * Builds a collapsible pane: a title bar showing title, an arrow, and a scroll view holding a grid
 * of Tab items, three per row. Tapping either the title bar or the arrow flips the scroll view
 * between VISIBLE and GONE and swaps the arrow drawable, so both listeners share that state
 * through the scroll view's visibility. Each item's image and both of its text views carry the Tab
 * as their tag and open a new page through CallFun. content must be set before getView is called.
 */
package com.mirono.vooleradio.pane.template;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.pane.util.NewPaneTool;
import com.mirono.vooleradio.template.ITemplate;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;

import java.util.ArrayList;

public class TemplateBeanS28 implements ITemplate {

	public IFragmentView iView;
	public int PaneCode;
	public String title;

	public TemplateBeanS28() {
		super();
		PaneCode = -1;
	}

	public ArrayList<Content> content;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("TemplateBeanS28");

		return sb.toString();
	}

	static class Content {
		public String id;
		public String tab_name;
		public ArrayList<Tab> tab;
		public String moreUrl;
		public String title;
		public String tpic;
	}

	public static class Tab {
		public int lable;
		public String subscript;
		public String id;
		public String imgUrl;
		public String name;
		public String tid;
		public String intro;
		public Jump jump;
	}

	@Override
	public View getView(LayoutInflater inflater, final Context c) {
		View v = inflater.inflate(R.layout.module_view_style_s28, null);
		// Captured as final by both click listeners below; its visibility is the only collapse
		// state, with no separate flag.
		final ScrollView scrollView = (ScrollView) v
				.findViewById(R.id.ScrollView);
		final TextView arrow1 = (TextView) v.findViewById(R.id.arrow1);
		TextView textviewinfo = (TextView) v
				.findViewById(R.id.textviewinfo);
		final RelativeLayout titlebar = (RelativeLayout) v.findViewById(R.id.titlebar);
		SetTextUtil.setText(textviewinfo, title);
		arrow1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (scrollView.getVisibility() == View.GONE) {
					arrow1.setBackgroundResource(R.drawable.arrow1);
					scrollView.setVisibility(View.VISIBLE);
				} else {
					arrow1.setBackgroundResource(R.drawable.arrow2);
					scrollView.setVisibility(View.GONE);
				}
			}
		});
		titlebar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (scrollView.getVisibility() == View.GONE) {
					arrow1.setBackgroundResource(R.drawable.arrow1);
					scrollView.setVisibility(View.VISIBLE);
				} else {
					arrow1.setBackgroundResource(R.drawable.arrow2);
					scrollView.setVisibility(View.GONE);
				}
			}
		});

		ImageView sprline = (ImageView) v.findViewById(R.id.sprline);
		// SetImageSprline is called once per Content on the same sprline view, each time with that
		// entry's tpic.
		for (int m = 0; m < content.size(); m++) {
			NewPaneTool TNewPaneTool = new NewPaneTool();
			TNewPaneTool.SetImageSprline(sprline, content.get(m).tpic);
		}
		LinearLayout linelayout1 = (LinearLayout) v.findViewById(R.id.layout1);

		for (int m = 0; m < content.size(); m++) {
			int size = content.get(m).tab.size();
			// Walks the tabs in chunks of three, with one row layout per chunk; 7 tabs give rows
			// at i = 0, 3 and 6, and the last row holds one item.
			for (int i = 0; i < size; i += 3) {
				View view1 = inflater.inflate(
						R.layout.module_view_style_s28_1_data, null);

				for (int j = 0; (j < 3); j++) {
					// Guards the final partial row: slots past the end are never touched, so they
					// keep whatever visibility the row layout defines.
					if ((j + i) < size) {
						View view = inflater.inflate(
								R.layout.aaa_grid_smallitem3, null);

						TextView tv = (TextView) view
								.findViewById(R.id.grid_item_info);
						TextView grid_item_info2 = (TextView) view
								.findViewById(R.id.grid_item_info2);
						// Made visible and clickable here, but this method does not set its text.
						grid_item_info2.setVisibility(View.VISIBLE);

						ImageView grid_item_img = (ImageView) view
								.findViewById(R.id.grid_item_img);

						grid_item_img.setTag(content.get(m).tab.get(i + j));
						grid_item_img
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Tab data = (Tab) v.getTag();
										CallFun(data, c);
									}
								});

						grid_item_info2
								.setTag(content.get(m).tab.get(i + j));
						grid_item_info2
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Tab data = (Tab) v.getTag();
										CallFun(data, c);
									}
								});

						tv.setTag(content.get(m).tab.get(i + j));
						tv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Tab data = (Tab) v.getTag();
								CallFun(data, c);
							}
						});

						ImageUtil.display(content.get(m).tab.get(i + j).imgUrl,
								grid_item_img);
						SetTextUtil.setText(tv,
								content.get(m).tab.get(i + j).name);

						RelativeLayout itemContainer = null;
						// Because i is a multiple of 3, (i + j) % 3 equals j and is always 0 to 2,
						// so the default branch is never taken and itemContainer is set before it
						// is used.
						switch ((i + j) % 3) {
						case 0:
							itemContainer = (RelativeLayout) view1
									.findViewById(R.id.grid0);
							break;
						case 1:
							itemContainer = (RelativeLayout) view1
									.findViewById(R.id.grid1);
							break;
						case 2:
							itemContainer = (RelativeLayout) view1
									.findViewById(R.id.grid2);
							break;
						default:
							break;
						}
						itemContainer.setVisibility(View.VISIBLE);
						itemContainer.addView(view);
					}
				}
				// Rows are appended in order, so they appear top to bottom in tab order across all
				// Content entries.
				linelayout1.addView(view1);
			}

		}
		return v;
	}

	/**
	 * Casts the context to FragmentActivity, so a tap works only when getView was given one. The
	 * extra string is name::id::S28,tid; for example, name "A", id "7" and tid "9" give
	 * "A::7::S28,9".
	 */
	public void CallFun(Tab data, Context c) {
		StartNewPage.onNewIntent(data.jump,
				(FragmentActivity) c, data.name + "::" + data.id + "::" + "S28"
						+ "," + data.tid);
	}

	/**
	 * Stores only the host view and pane code; the header text comes from the title field, which
	 * this method does not write.
	 */
	@Override
	public void setViewPtr(IFragmentView IView, int iPaneCode, String title) {
		this.iView = IView;
		this.PaneCode = iPaneCode;
	}
}
