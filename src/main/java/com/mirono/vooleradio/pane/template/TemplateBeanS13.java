/*
 * Builds a grid pane in which each content group's tabs are laid out in rows of three cells
 * appended to layout1. Each cell shows the tab's image, a label badge and its name. Tapping an
 * image reads the Tab stored as that view's tag and opens a new page through StartNewPage, passing
 * the tab's jump and a tracking string. setViewPtr records the fragment view and pane code. The
 * Context given to getView must be a FragmentActivity, because the click handler casts it.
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
import com.mirono.vooleradio.template.ITemplate;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;

import java.util.ArrayList;

public class TemplateBeanS13 implements ITemplate {

	public ArrayList<Content> content;
	public IFragmentView iView;
	public String title;
	/**
	 * Holds -1 until setViewPtr supplies a pane code.
	 */
	public int PaneCode=-1;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("TemplateBeanS13");

		return sb.toString();
	}

	@Override
	public View getView(LayoutInflater inflater, final Context c) {

		View v = inflater.inflate(R.layout.module_view_style_s13,
				null);

		LinearLayout linelayout1 = (LinearLayout) v.findViewById(R.id.layout1);

		for (int m = 0; m < content.size(); m++) {
			// Each group must have a non-null tab list, because its size is read directly.
			int size = content.get(m).tab.size();
				// One row view is inflated per three tabs. With 7 tabs, i takes 0, 3 and 6, giving
				// three rows, and the last row holds a single cell.
				for (int i = 0; i < size; i += 3) {
					View view1 = inflater.inflate(
							R.layout.module_view_style_s13_data,
							null);
					for (int j = 0; j < 3; j++) {
						// Cells past the end of the tab list are skipped, so a short final row
						// keeps its empty slots in the layout's own state.
						if (j + i < size) {
							View item = inflater.inflate(
									R.layout.aaa_grid_sub_item3, null);
							TextView tv = (TextView) item
									.findViewById(R.id.grid_item_info);
							ImageView grid_item_img = (ImageView) item
									.findViewById(R.id.grid_item_img);
							// The tab is stored on the view so the click handler can read it back
							// from the view. This avoids depending on the changing loop indexes.
							grid_item_img.setTag(content.get(m).tab.get(i + j));
							grid_item_img.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Tab data = (Tab) v.getTag();
									callFun(data,c);
								}
							});
							TextView itemHot = (TextView) item
									.findViewById(R.id.item_hot);
							ImageUtil.display(content.get(m).tab.get(i + j).imgUrl,
									grid_item_img);
							SetTextUtil.setImageLable(content.get(m).tab
									.get(i + j).lable
									+ "", itemHot);
							SetTextUtil.setText(tv, content.get(m).tab.get(i
									+ j).name);
							RelativeLayout itemContainer = null;
							// Because i is a multiple of 3, this equals j, so cells fill grid0,
							// grid1 and grid2 from left to right.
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
							// Only filled slots are made visible.
							itemContainer.setVisibility(View.VISIBLE);
							itemContainer.addView(item);
						}
					}
					linelayout1.addView(view1);
				}			
		}
		return v;
	}

	@Override
	public void setViewPtr(IFragmentView IView, int iPaneCode, String title) {
		iView=IView;
		PaneCode=iPaneCode;
	}
	private void callFun(Tab data, Context c){
		// The extra string joins name, id and tid. For name "News", id "5" and tid "9" it is
		// "News::5::S13,9".
		StartNewPage.onNewIntent(data.jump, (FragmentActivity) c, data.name+"::"+data.id+"::"+"S13,"+data.tid);	
	}
	static class Content {
		public String title;
		public String id;
		public String tpic;
		public String tab_name;
		public String moreUrl;
		public ArrayList<Tab> tab;
	}

	public static class Tab {
		public String name;
		public String imgUrl;
		public String subscript;// 角标图片
		public String tid;
		public String id;
		public String intro;
		public int lable;;
		public Jump jump;
	}
}
