/*
 * Builds a collapsible pane whose title bar shows title and whose body is a grid of Tab items,
 * three per row, each with an image, hot label, name and optional subscript badge. Tapping the
 * title bar or the arrow toggles the body between VISIBLE and GONE and swaps the arrow drawable.
 * The body is the same layout1 view the rows are added to, so collapsing hides the whole grid.
 * Only the item image gets a click listener here; it opens a new page through callFun using the
 * Tab stored in its tag.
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

public class TemplateBeanS3 implements ITemplate {

	public IFragmentView iView;
	public int PaneCode;
	public boolean bExp;
	public String title;

	public TemplateBeanS3() {
		super();
		PaneCode = -1;
		bExp = true;
	}

	public ArrayList<Content> content;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("TemplateBeanS3");

		return sb.toString();
	}

	static class Content {
		public String id;
		public ArrayList<Tab> tab;
		public String tab_name;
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
		View v = inflater.inflate(R.layout.module_view_style_s3, null);

		// Same view as linelayout1 below, since both look up R.id.layout1.
		final LinearLayout layout1 = (LinearLayout) v
				.findViewById(R.id.layout1);
		TextView textviewinfo = (TextView) v.findViewById(R.id.textviewinfo);
		final TextView arrow1 = (TextView) v.findViewById(R.id.arrow1);
		SetTextUtil.setText(textviewinfo, title);

		ImageView sprline = (ImageView) v.findViewById(R.id.sprline);
		for (int m = 0; m < content.size(); m++) {
			NewPaneTool TNewPaneTool = new NewPaneTool();
			TNewPaneTool.SetImageSprline(sprline, content.get(m).tpic);
		}

		final RelativeLayout titlebar = (RelativeLayout) v
				.findViewById(R.id.titlebar);
		titlebar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Visibility is the only collapse state; both listeners read and flip it the same
				// way, so either control keeps the arrow and the body in step.
				if (layout1.getVisibility() == View.GONE) {
					arrow1.setBackgroundResource(R.drawable.arrow1);
					layout1.setVisibility(View.VISIBLE);
				} else {
					arrow1.setBackgroundResource(R.drawable.arrow2);
					layout1.setVisibility(View.GONE);
				}
			}
		});

		arrow1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (layout1.getVisibility() == View.GONE) {
					arrow1.setBackgroundResource(R.drawable.arrow1);
					layout1.setVisibility(View.VISIBLE);
				} else {
					arrow1.setBackgroundResource(R.drawable.arrow2);
					layout1.setVisibility(View.GONE);
				}
			}
		});

		LinearLayout linelayout1 = (LinearLayout) v
				.findViewById(R.id.layout1);
		for (int m = 0; m < content.size(); m++) {
			int size = content.get(m).tab.size();
			// Rows of three: 5 tabs give rows at i = 0 and 3, and the second row fills only grid0
			// and grid1.
			for (int i = 0; i < size; i += 3) {
				View view1 = inflater
						.inflate(R.layout.module_view_style_s3_1_data, null);

				for (int j = 0; (j < 3); j++) {
					if ((j + i) < size) {
						View view = inflater.inflate(R.layout.aaa_grid_item3,
								null);

						TextView tv = (TextView) view
								.findViewById(R.id.grid_item_info);
						ImageView grid_item_img = (ImageView) view
								.findViewById(R.id.grid_item_img);
						ImageView grid_subscript = (ImageView) view
								.findViewById(R.id.grid_subscript);

						grid_item_img.setTag(content.get(m).tab.get(i + j));
						grid_item_img
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Tab data = (Tab) v.getTag();
										callFun(data, c);
									}
								});

						TextView itemHot = (TextView) view
								.findViewById(R.id.item_hot);

						NewPaneTool nTool = new NewPaneTool();
						// The result is passed to ImageUtil.display when it is non-empty; it must
						// be non-null, because equals is called on it.
						String subscript = nTool.getpicid(content.get(m).tab
								.get(i + j).subscript);
						if (!subscript.equals("")) {
							grid_subscript.setVisibility(View.VISIBLE);
							ImageUtil.display(subscript, grid_subscript);
						} else {
							// INVISIBLE rather than GONE keeps the badge's space, so items with
							// and without a badge lay out alike.
							grid_subscript.setVisibility(View.INVISIBLE);
						}

						ImageUtil.display(content.get(m).tab.get(i + j).imgUrl,
								grid_item_img);
						// The int label is turned into its decimal string, so a lable of 3 is
						// passed as "3".
						SetTextUtil.setImageLable(
								content.get(m).tab.get(i + j).lable + "",
								itemHot);
						SetTextUtil.setText(tv,
								content.get(m).tab.get(i + j).name);

						RelativeLayout itemContainer = null;
						// Because i is a multiple of 3, this equals j and is always 0 to 2, so
						// itemContainer is never null here.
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
				// A partial row is appended too; its unused slots are left untouched.
				linelayout1.addView(view1);
			}

		}
		return v;
	}

	@Override
	public void setViewPtr(IFragmentView IView, int iPaneCode, String title) {
		this.iView = IView;
		this.PaneCode = iPaneCode;
	}

	/**
	 * Requires c to be a FragmentActivity, or the tap throws ClassCastException. The extra string
	 * is name::id::S3,tid, so name "A", id "7" and tid "9" give "A::7::S3,9".
	 */
	private void callFun(Tab data, Context c) {
		StartNewPage.onNewIntent(data.jump,
				(FragmentActivity) c, data.name + "::" + data.id + "::" + "S3"
						+ "," + data.tid);
	}
}
