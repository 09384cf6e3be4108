/*
 * Builds a collapsible section of image tiles. Tapping the title bar or the arrow shows or hides
 * the body layout and swaps the arrow drawable. The body gets one row per three tabs of each
 * content entry. Each tile keeps its Tab as the image's view tag, so one kind of click listener
 * can read the Tab back and hand it to callFun. callFun opens a new page through StartNewPage with
 * a label built from the tab's name, id and tid. setViewPtr stores the host fragment view and pane
 * code, but getView does not read them.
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

public class TemplateBeanS15 implements ITemplate {
	/**
	 * getView reads every entry here, and each entry's tab list, to build the rows of tiles.
	 */
	public ArrayList<Content> content;// 关联条目的数据
	public String title;// 条目标题

	public static class Tab {
		public String id;
		public String name;
		public String tid;

		public Jump jump;// 跳转数据
		public String imgUrl;// 图片url
		public int lable;//角标标识
		public String intro;//描述
		public String subscript;//角标
	}

	/**
	 * One group of tabs. In this class only tab and tpic are read.
	 */
	static class Content {
		public String id;// id号，内部引用
		public String title;// 标题
		public ArrayList<Tab> tab;// 标签数组
		public String tab_name;
		public String moreUrl;
		public String tpic;
	}

	public int PaneCode = -1;
	public IFragmentView iView;
	public boolean bExp = true;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("TemplateBeanS15");
		return sb.toString();
	}

	@Override
	public View getView(LayoutInflater inflater, final Context c) {
		View v = inflater.inflate(R.layout.module_view_style_s15, null);
		
		final LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.layout1);
		final TextView textviewinfo = (TextView) v.findViewById(R.id.textviewinfo);
		final TextView arrow1 = (TextView) v.findViewById(R.id.arrow1);
		SetTextUtil.setText(textviewinfo, title);
		ImageView sprline = (ImageView) v.findViewById(R.id.sprline);
		// Each pass hands the same sprline view to SetImageSprline, once for each entry's tpic, in
		// list order.
		for (int m = 0; m < content.size(); m++) {
			NewPaneTool TNewPaneTool=new NewPaneTool();
			TNewPaneTool.SetImageSprline(sprline, content.get(m).tpic);
		}
		
		final RelativeLayout titlebar = (RelativeLayout) v.findViewById(R.id.titlebar);
		// The title-bar and arrow listeners do the same thing. GONE becomes VISIBLE with arrow1,
		// and anything else becomes GONE with arrow2, so the arrow always matches the body's
		// state.
		titlebar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(layout1.getVisibility()==View.GONE)
				{
					arrow1.setBackgroundResource(R.drawable.arrow1);
					layout1.setVisibility(View.VISIBLE);
				}
				else
				{
					arrow1.setBackgroundResource(R.drawable.arrow2);
					layout1.setVisibility(View.GONE);
				}
			}
		});
		arrow1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(layout1.getVisibility()==View.GONE)
				{
					arrow1.setBackgroundResource(R.drawable.arrow1);
					layout1.setVisibility(View.VISIBLE);
				}
				else
				{
					arrow1.setBackgroundResource(R.drawable.arrow2);
					layout1.setVisibility(View.GONE);
				}
			}
		});
		
		// This looks up the same layout1 id as above, so the rows are added to the body that the
		// title bar collapses.
		LinearLayout linelayout1 = (LinearLayout) v.findViewById(R.id.layout1);
		for (int m = 0; m < content.size(); m++) {
			int ITotal = content.get(m).tab.size();
			/**
			 * 每有三个标签就会产生一个module_view_style_s15_1_data容器，
			 * 然后将标签加入到对应的容器中
			 */
			for (int i = 0; i <ITotal; i+=3) {
				View view1 = inflater.inflate(R.layout.module_view_style_s15_1_data, null);
				// Worked example: 7 tabs gives i = 0, 3, 6, which makes three rows. The last row
				// fills only grid0, because 6+1 and 6+2 are not below 7.
				for(int j=0;j<3;j++) {
					if((i+j)<ITotal)
					{
						View item=inflater.inflate(R.layout.aaa_grid_item3_15, null);
						TextView tv = (TextView) item.findViewById(R.id.grid_item_info);
						ImageView grid_item_img = (ImageView) item
								.findViewById(R.id.grid_item_img);
						// The Tab rides on the view tag so that the click handler can recover
						// which tab was tapped, without capturing the loop indexes.
						grid_item_img.setTag(content.get(m).tab.get(i+j));
						grid_item_img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Tab data = (Tab) v.getTag();
								callFun(data,c);
							}
						});
						
						ImageUtil.display(content.get(m).tab.get(i+j).imgUrl, grid_item_img);
						SetTextUtil.setText(tv, content.get(m).tab.get(i+j).name);
						// A null or empty name hides the caption with INVISIBLE rather than GONE,
						// so the caption keeps its space in the tile.
						if(content.get(m).tab.get(i+j).name==null)
						{
							tv.setVisibility(View.INVISIBLE);
						}else if(content.get(m).tab.get(i+j).name.equals(""))
						{
							tv.setVisibility(View.INVISIBLE);
						}else
						{
							tv.setVisibility(View.VISIBLE);
						}
						RelativeLayout itemContainer=null;
						// Because i steps by 3, (i+j)%3 always equals j, which picks grid0, grid1
						// or grid2.
						switch((i+j)%3) {
						
							case 0:
								itemContainer = (RelativeLayout) view1.findViewById(R.id.grid0);
								break;
							
							case 1:
								itemContainer = (RelativeLayout) view1.findViewById(R.id.grid1);
								break;
								
							case 2:
								itemContainer = (RelativeLayout) view1.findViewById(R.id.grid2);
								break;
						}
						// Only slots that receive an item are made visible. Unused slots in a
						// short last row keep their state from the layout.
						itemContainer.setVisibility(View.VISIBLE);
						itemContainer.addView(item);
					}
				}
				// Each row is added to the body even when it is only partly filled.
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
	 * The context must be a FragmentActivity or the cast throws. Example label: name "A", id "1",
	 * tid "9" gives "A::1::S15,9".
	 */
	private void callFun(Tab data, Context c) {
		StartNewPage
				.onNewIntent(
						data.jump,
						(FragmentActivity) c,
						data.name + "::" + data.id + "::" + "S15," +data.tid);
	}

}
