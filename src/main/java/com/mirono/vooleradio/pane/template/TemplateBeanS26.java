/*
 * Builds a pane view from parsed content. For each Content entry it inflates an item view for at
 * most its first two Tab entries, fills in the image, hot label and name, and adds the item to the
 * grid0 or grid1 container of one inflated layout. Each item image carries its Tab as the view
 * tag, so a tap reads the Tab back and opens a new page through StartNewPage using that Tab's jump
 * data.
 */
package com.mirono.vooleradio.pane.template;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.template.ITemplate;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;

import java.util.ArrayList;

public class TemplateBeanS26 implements ITemplate {

	public IFragmentView iView;
	public int PaneCode;
	public boolean bExp;
	public String title;

	public TemplateBeanS26() {
		super();
		PaneCode = -1;
		bExp = true;
	}

	/**
	 * Must be non-null, with a non-null tab list in every entry, before getView runs, because
	 * getView iterates it without null checks.
	 */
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
		View v = inflater.inflate(R.layout.module_view_style_s26, null);

		for (int m = 0; m < content.size(); m++) {
			int size = content.get(m).tab.size();
			// at most two tabs are shown
			if (size > 2) {
				size = 2;
			}
			for (int i = 0; i < size; i++) {

				View view = inflater.inflate(R.layout.aaa_grid_item3, null);

				TextView tv = (TextView) view.findViewById(R.id.grid_item_info);
				ImageView grid_item_img = (ImageView) view
						.findViewById(R.id.grid_item_img);
				// The Tab rides on the view tag, so one listener shape serves every item and the
				// click reads its data back instead of capturing loop variables.
				grid_item_img.setTag(content.get(m).tab.get(i));
				grid_item_img.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Tab data = (Tab) v.getTag();
						callFun(data, c);
					}
				});

				TextView itemHot = (TextView) view.findViewById(R.id.item_hot);

				ImageUtil
						.display(content.get(m).tab.get(i).imgUrl, grid_item_img);
				SetTextUtil.setImageLable(content.get(m).tab.get(i).lable + "",
						itemHot);
				SetTextUtil.setText(tv, content.get(m).tab.get(i).name);

				RelativeLayout itemContainer = null;
				// The slot is chosen by tab index only, so items from every Content share grid0
				// and grid1; with two Content entries, each of those containers receives two
				// children.
				switch (i) {
				case 0:
					itemContainer = (RelativeLayout) v.findViewById(R.id.grid0);
					break;
				case 1:
					itemContainer = (RelativeLayout) v.findViewById(R.id.grid1);
					break;
				case 2:
					itemContainer = (RelativeLayout) v.findViewById(R.id.grid2);
					break;
				case 3:
					itemContainer = (RelativeLayout) v.findViewById(R.id.grid3);
					break;
				default:
					break;
				}
				if (itemContainer != null) {
					itemContainer.addView(view);
				}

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
	 * Casts the context to FragmentActivity, so a tap throws ClassCastException if getView was
	 * given any other Context. The extra string joins name, id, the S26 tag and tid: name "A", id
	 * "7" and tid "9" give "A::7::S26,9".
	 */
	private void callFun(Tab data, Context c) {
		StartNewPage.onNewIntent(data.jump,
				(FragmentActivity) c, data.name + "::" + data.id + "::" + "S26"
						+ "," + data.tid);
	}

}
