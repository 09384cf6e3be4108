/*
 * Builds a section with a title, a divider image, a "more" link and a three-column grid of image
 * cards covering every tab of every Content. getView fills the header first, then adds one row
 * view per group of three tabs. Each card image carries its Tab as a tag, which the click listener
 * passes to callFun. The more link opens a Jump0Fragment for the first Content, and setViewPtr
 * only stores the host pane and pane code.
 */
package com.mirono.vooleradio.pane.template;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.manager.IndexFragmentManager;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.pane.fragment.Jump0Fragment;
import com.mirono.vooleradio.pane.util.NewPaneTool;
import com.mirono.vooleradio.template.ITemplate;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;

import java.util.ArrayList;

public class TemplateBeanS32 implements ITemplate {

	public String title;
	public ArrayList<Content> content;
	public IFragmentView iView;
	public int PaneCode = -1;
	public boolean bExp = true;

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("TemplateBeanS3");
		return sb.toString();
	}

	static class Content {
		public String tab_name;
		public String title;
		public String tpic;
		public String id;
		public String moreUrl;
		public ArrayList<Tab> tab;
	}

	public static class Tab {
		public String id;
		public String name;
		public Jump jump;
		public String imgUrl;
		public String tid;		 // 模板ID
		public String subscript; // 图片下标
		public String intro;	 // 图片简介
		public int lable;		 // 图片热度图片下标

	}

	@Override
	public View getView(LayoutInflater inflater, final Context c) {
		View v = inflater.inflate(R.layout.module_view_style_s32, null);

		try {
			LinearLayout layout = (LinearLayout) v
					.findViewById(R.id.layout1);
			TextView textviewinfo = (TextView) v
					.findViewById(R.id.textviewinfo);
			RelativeLayout	layout1=(RelativeLayout) v.findViewById(R.id.arrowlayout);
			SetTextUtil.setText(textviewinfo, title);

			TextView more = (TextView) v.findViewById(R.id.more);
			ImageView sprline = (ImageView) v.findViewById(R.id.sprline);
			// The same divider view is given each Content's tpic in turn, so the last Content's
			// call is the last to act on it.
			for (int m = 0; m < content.size(); m++) {
				NewPaneTool TNewPaneTool = new NewPaneTool();
				TNewPaneTool.SetImageSprline(sprline, content.get(m).tpic);
			}
			// Registered only when a Content exists, because the click reads content.get(0).
			if (content.size() > 0) {
				more.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Replaces the index fragment with a Jump0Fragment, passing the first
							// Content's more URL, title and id.
							IndexFragmentManager.replaceIndexFragmentExp((FragmentActivity) c,
									new Jump0Fragment(), Jump0Fragment.TAG,
									content.get(0).moreUrl,
									content.get(0).title,
									content.get(0).id);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
			LinearLayout linelayout1 = (LinearLayout) v
					.findViewById(R.id.layout1);

			for (int m = 0; m < content.size(); m++) {
				final int size = content.get(m).tab.size();

				// Rows step by three; 7 tabs give rows at 0, 3 and 6, with a single card in the
				// last row.
				for (int i = 0; i < size; i += 3) {
					View view1 = inflater.inflate(
							R.layout.module_view_style_s32_1_data, null);
					for (int j = 0; j < 3; j++) {

						if ((i + j < size)) {
							View item = inflater.inflate(R.layout.aaa_grid_item3, null);
							TextView tv = (TextView) item
									.findViewById(R.id.grid_item_info);
							ImageView grid_item_img = (ImageView) item
									.findViewById(R.id.grid_item_img);
							ImageView grid_subscript = (ImageView) item.findViewById(R.id.grid_subscript);
							// Only the image is clickable, and its tag is the Tab that the click
							// passes to callFun.
							grid_item_img.setTag(content.get(m).tab.get(i + j));
							grid_item_img
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Tab data;
											try {
												data = (Tab) v.getTag();
												callFun(data, c);
											} catch (Exception e) {
												e.printStackTrace();
											}

										}
									});
							TextView itemHot = (TextView) item.findViewById(R.id.item_hot);
							NewPaneTool nTool=new NewPaneTool();
			    			
							// getpicid turns the subscript into an image address; an empty result
							// hides the badge but keeps its space. A null result would throw on
							// equals and end the build through the outer catch.
							String subscript=nTool.getpicid(content.get(m).tab.get(i + j).subscript);
							if (!subscript.equals(""))
							{
								grid_subscript.setVisibility(View.VISIBLE);
								ImageUtil.display(subscript, grid_subscript);
							}
							else
							{
								grid_subscript.setVisibility(View.INVISIBLE);
							}
							ImageUtil.display(content.get(m).tab.get(i + j).imgUrl, grid_item_img);
							// The int lable is passed as its decimal text.
							SetTextUtil.setImageLable(content.get(m).tab.get(i + j).lable+"", itemHot);
							SetTextUtil.setText(tv, content.get(m).tab.get(i + j).name);
							RelativeLayout itemContainer = null;
							// Because i is a multiple of 3, this is column j; only filled cells
							// are made visible.
							switch ((i + j) % 3) {
							case 0: // 第一行的第一个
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
							}
							itemContainer.setVisibility(View.VISIBLE);
							itemContainer.addView(item);
						}
					}
					linelayout1.addView(view1);

				}

			}
		} catch (Exception e) {
			// On any exception the partly built view is still returned.
			e.printStackTrace();
		}
		return v;
	}

	/**
	 * Keeps the host and pane code; ctitle is ignored.
	 */
	public void setViewPtr(IFragmentView IView, int iPaneCode, String ctitle) {
		iView = IView;
		PaneCode = iPaneCode;
	}

	private void callFun(Tab data, Context c) {

		try {

			// The context must be a FragmentActivity; the label joins name, id, "S32," and
			// template id, e.g. "Song::5::S32,9".
			StartNewPage.onNewIntent(data.jump, (FragmentActivity) c,
					data.name + "::" + data.id + "::" + "S32," + data.tid);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
