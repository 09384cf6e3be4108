/*
 * Builds a collapsible grid pane from a list of Content groups, each holding Tab entries shown as
 * image cells four to a row. getView sets the header from the first group's title and wires the
 * title bar and arrow to show or hide the grid container. It then appends rows for every group in
 * order. Clicking a cell reads its Tab from the view tag and opens its jump through callFun.
 * content must be set before getView is called.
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
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.template.ITemplate;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;

import java.util.ArrayList;

public class TemplateBeanS4 implements ITemplate {
	public int PaneCode = -1;
	public IFragmentView iView;
	public ArrayList<Content> content;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("TemplateBean4");
		return sb.toString();
	}

	@Override
	public View getView(LayoutInflater inflater, final Context c) {
		View v = inflater.inflate(R.layout.module_view_style_s4, null);
		TextView textviewinfo = (TextView) v.findViewById(R.id.textviewinfo);
		// With no groups, the header keeps its layout text and no rows are added.
		if(content.size() > 0){
			SetTextUtil.setText(textviewinfo, content.get(0).title);
		}
		RelativeLayout titlebar = (RelativeLayout) v.findViewById(R.id.titlebar);
		final LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.layout1);
		final TextView arrow1 = (TextView) v.findViewById(R.id.arrow1);
		// The title bar and the arrow run the same toggle: GONE becomes VISIBLE with the arrow1
		// drawable, and any other state becomes GONE with arrow2.
		titlebar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( layout1.getVisibility() == View.GONE ){
					arrow1.setBackgroundResource(R.drawable.arrow1);
					layout1.setVisibility(View.VISIBLE);
				}else{
					arrow1.setBackgroundResource(R.drawable.arrow2);
					layout1.setVisibility(View.GONE);
				}
			}
		});
		
		arrow1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( layout1.getVisibility() == View.GONE ){
					arrow1.setBackgroundResource(R.drawable.arrow1);
					layout1.setVisibility(View.VISIBLE);
				}else{
					arrow1.setBackgroundResource(R.drawable.arrow2);
					layout1.setVisibility(View.GONE);
				}
			}
		});
		
		// This has the same id as layout1 above, so rows land in the container the toggles hide.
		LinearLayout linelayout1 = (LinearLayout) v.findViewById(R.id.layout1);
		for(int m = 0; m < content.size(); m++){
			int size = content.get(m).tab.size();
			// Each pass builds one four-cell row; 6 tabs give rows at i = 0 (cells 0 to 3) and i =
			// 4 (cells 0 and 1), and a group with no tabs adds no row. Tabs of one group never
			// share a row with the next group, since i restarts for each group.
			for (int i = 0; i < size; i+=4) {
				View view1 = inflater.inflate(R.layout.module_view_style_s4_1_data, null);
				for(int j = 0; j < 4; j++){
					if((i + j) < size){
						View item = inflater.inflate(R.layout.aaa_grid_item4, null);
						TextView tv = (TextView) item
								.findViewById(R.id.grid_item_info);
						ImageView grid_item_img = (ImageView) item
								.findViewById(R.id.grid_item_img);
						
						grid_item_img.setTag(content.get(m).tab.get(i+j));
						grid_item_img.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Tab data = (Tab) v.getTag();
								callFun(data, c);
							}
						});
						TextView itemHot = (TextView) item.findViewById(R.id.item_hot);
						ImageUtil.display(content.get(m).tab.get(i+j).imgUrl, grid_item_img);
						// The integer label is turned into text before being handed to
						// setImageLable.
						SetTextUtil.setImageLable(content.get(m).tab.get(i+j).lable+"", itemHot);
						SetTextUtil.setText(tv, content.get(m).tab.get(i+j).name);
						RelativeLayout itemContainer = null;
						switch((i+j)%4){
							case 0:
								itemContainer = (RelativeLayout) view1.findViewById(R.id.grid0);
								break;
							case 1:
								itemContainer = (RelativeLayout) view1.findViewById(R.id.grid1);
								break;
							case 2:
								itemContainer = (RelativeLayout) view1.findViewById(R.id.grid2);
								break;
							case 3:
								itemContainer = (RelativeLayout) view1.findViewById(R.id.grid3);
								break;
						}
						itemContainer.setVisibility(View.VISIBLE);
						itemContainer
								.addView(item);
					}
				}
				linelayout1.addView(view1);
			}
		}
		return v;
	}

	@Override
	public void setViewPtr(IFragmentView IView, int iPaneCode, String title) {
		iView = IView;
		PaneCode = iPaneCode;
	}

	public static class Tab {

		public String id;

		public String name;

		public String imgUrl;

		public int lable;

		public String intro;

		public String subscript;

		public Jump jump;

		public String tid;

	}

	static class Content {

		public String id;

		public String title;

		public ArrayList<Tab> tab;

		public String tpic;

		public String tab_name;

		public String moreUrl;
	}
	/**
	 * Opens the Tab's jump with a tag of the form name::id::S4,tid; for example, name A, id 7 and
	 * tid 3 give A::7::S4,3. The context must be a FragmentActivity or the cast throws.
	 */
	private void callFun(Tab data,Context c) {
		StartNewPage.onNewIntent(data.jump,(FragmentActivity) c, data.name + "::" + data.id + "::" + "S4,"+data.tid);
	}
}
