/*
 * Renders a two-tab pane whose body is a grid of image items, three per row. The first two content
 * entries give the tab names, and iIndex chooses which entry's tab list fills the grid. Tapping a
 * tab stores the new iIndex and asks the host IFragmentView to refresh this pane, so the grid
 * changes only when the view is rebuilt. The title bar and arrow collapse or expand the scroll
 * area. Tapping an image opens that item's jump target.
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

public class TemplateBeanS14 implements ITemplate {

	public ArrayList<Content> content;
	public IFragmentView iView;
	public int PaneCode=-1;
	/**
	 * Selected tab, 0 or 1; it survives between getView calls because tab clicks set it before
	 * asking for a refresh.
	 */
	public int iIndex = 0;
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		return sb.toString();
	}

	@Override
	public View getView(LayoutInflater inflater, final Context c) {

		View v = inflater.inflate(R.layout.module_view_style_s14, null);
		// content must hold at least one entry, since the first tab name reads index 0 without a
		// size check.
		final int Contentsize = content.size();		
		final TextView arrow1 = (TextView) v.findViewById(R.id.arrow1);
		ImageView view = (ImageView) v.findViewById(R.id.sprline);

		for (int m = 0; m < content.size(); m++) {
			String tpic = content.get(m).tpic;
			if (tpic != null) {
				tpic.equals("");
			}
		}
		final ScrollView scrollView = (ScrollView) v.findViewById(R.id.ScrollView);
		RelativeLayout titlebar=(RelativeLayout) v.findViewById(R.id.titlebar);
		// The title bar and the arrow share the same toggle: hidden shows the list with arrow1,
		// visible hides it with arrow2.
		titlebar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(scrollView.getVisibility()==View.GONE){
					arrow1.setBackgroundResource(R.drawable.arrow1);
					scrollView.setVisibility(View.VISIBLE);
				}else{
					arrow1.setBackgroundResource(R.drawable.arrow2);
					scrollView.setVisibility(View.GONE);
				}
			}
		});
		arrow1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(scrollView.getVisibility()==View.GONE){
					arrow1.setBackgroundResource(R.drawable.arrow1);
					scrollView.setVisibility(View.VISIBLE);
				}else{
					arrow1.setBackgroundResource(R.drawable.arrow2);
					scrollView.setVisibility(View.GONE);
				}
			}
		});
		TextView textviewinfo2 = (TextView) v.findViewById(R.id.textviewinfo2);
		TextView textviewinfo = (TextView) v.findViewById(R.id.textviewinfo);
		SetTextUtil.setText(textviewinfo2, content.get(0).tab_name);
		if (Contentsize > 1) {
			SetTextUtil.setText(textviewinfo, content.get(1).tab_name);
		}
		// cor12 marks the selected tab's text and cor2 the other tab's; both backgrounds use cor1.
		if(iIndex==1){
			textviewinfo2.setTextColor(c.getResources().getColor(R.color.cor2));
			textviewinfo2.setBackgroundColor(c.getResources().getColor(R.color.cor1));
			textviewinfo.setTextColor(c.getResources().getColor(R.color.cor12));
			textviewinfo.setBackgroundColor(c.getResources().getColor(R.color.cor1));
		}else{
			textviewinfo.setTextColor(c.getResources().getColor(R.color.cor2));
			textviewinfo.setBackgroundColor(c.getResources().getColor(R.color.cor1));
			textviewinfo2.setTextColor(c.getResources().getColor(R.color.cor12));
			textviewinfo2.setBackgroundColor(c.getResources().getColor(R.color.cor1));
		}
		// Clicks don't restyle the tabs directly; freshPane is expected to call getView again with
		// the new iIndex.
		textviewinfo2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				iIndex=0;
				iView.freshPane(PaneCode);				
			}
		});
		textviewinfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				iIndex=1;
				iView.freshPane(PaneCode);	
			}
		});
		LinearLayout linelayout1 = (LinearLayout) v.findViewById(R.id.layout1);
		// With only one content entry there is no second tab and the grid stays empty.
		if ( Contentsize > 1) {
			int size = content.get(iIndex).tab.size();
				// i steps by rows of three; with 7 items rows start at 0, 3 and 6, and the last
				// row fills only its first cell.
				for (int i = 0; i < size; i += 3) {
					View view1 = inflater.inflate(
							R.layout.module_view_style_s3_1_data,
							null);
					for (int j = 0; j < 3; j++) {
						if (j + i < size) {
							View item = inflater.inflate(
									R.layout.aaa_grid_item3, null);
							TextView tv = (TextView) item
									.findViewById(R.id.grid_item_info);
							ImageView grid_item_img = (ImageView) item
									.findViewById(R.id.grid_item_img);
							ImageView grid_subscript = (ImageView) item
									.findViewById(R.id.grid_subscript);
							// The Tab is kept on the image so one listener shape can recover its
							// own item on click.
							grid_item_img.setTag(content.get(iIndex).tab.get(i + j));
							grid_item_img.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Tab data = (Tab) v.getTag();
									callFun(data,c);
								}
							});
							TextView itemHot = (TextView) item
									.findViewById(R.id.item_hot);
							NewPaneTool nTool = new NewPaneTool();
							// A non-empty id from NewPaneTool shows the corner badge; an empty one
							// hides it but keeps its space (INVISIBLE).
							String subscript = nTool
									.getpicid(content.get(iIndex).tab.get(i + j).subscript);
							if (!subscript.equals("")) {
								grid_subscript.setVisibility(View.VISIBLE);
								ImageUtil.display(subscript,
										grid_subscript);
							} else {
								grid_subscript.setVisibility(View.INVISIBLE);
							}
							ImageUtil.display(content.get(iIndex).tab
											.get(i + j).imgUrl,
									grid_item_img);
							SetTextUtil.setImageLable(content.get(iIndex).tab
									.get(i + j).lable
									+ "", itemHot);
							SetTextUtil.setText(tv, content.get(iIndex).tab
									.get(i + j).name);
							RelativeLayout itemContainer = null;
							// Since i is a multiple of 3, (i + j) % 3 equals j, so cells fill
							// grid0, grid1 and grid2 from left to right.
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
							itemContainer.addView(item);
						}
					}
					// Each row view is added once, even when it has fewer than three items.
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
	/**
	 * c must be a FragmentActivity for this cast; the label joins name, id, "S14" and tid for the
	 * target page.
	 */
	private void callFun(Tab data, Context c){
		StartNewPage.onNewIntent(data.jump, (FragmentActivity) c, data.name+"::"+data.id+"::"+"S14,"+data.tid);	
	}
	/**
	 * One entry per tab: tab_name is its label and tab its grid items.
	 */
	static class Content {
		public String title;
		public String id;
		public String tpic;
		public String tab_name;
		public String moreUrl;
		public ArrayList<Tab> tab;
	}

	static class Tab {
		public String name;
		public String description;
		public String imgUrl;
		public String subscript;// 角标图片
		public String tid;
		public String id;
		public int lable;;
		public Jump jump;
	}
}
