/*
 * Places up to six tiles per content entry into fixed slots grid0 to grid5 of one inflated layout.
 * The first tab uses the large-item layout and the rest use the small one. Each tile shows the
 * image, a corner label from lable, and the name. Each tile keeps its Tab as the image's view tag,
 * so a tap opens a new page through StartNewPage with an "S18" label. When there are several
 * entries, every entry's tiles are added to the same six slots.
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

public class TemplateBeanS18 implements ITemplate {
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
		public String subscript;
	}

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
		sb.append("TemplateBeanS3");
		return sb.toString();
	}

	@Override
	public View getView(LayoutInflater inflater, final Context c) {
		View v = inflater.inflate(R.layout.module_view_style_s18, null);
		
		for (int m = 0; m < content.size(); m++) {
			int ITotal = content.get(m).tab.size();
			// The cap matches the six slots. Tabs beyond the sixth are never shown.
			if(ITotal>6)
			ITotal=6;
			/**
			 * 第一个标签用大图，其余用小图，依次放入grid0~grid5
			 */
			for (int i = 0; i <ITotal; i++) {
				View item=null;
				// Only the tab at index 0 gets the large layout, and that holds for each content
				// entry.
				if(i==0)
					item=inflater.inflate(R.layout.aaa_grid_item1, null);
				else
					item=inflater.inflate(R.layout.aaa_grid_item3, null);
				
				
						TextView tv = (TextView) item.findViewById(R.id.grid_item_info);
						ImageView grid_item_img = (ImageView) item.findViewById(R.id.grid_item_img);
						// The Tab is stored as the tag so the click handler can read back which
						// tile was tapped.
						grid_item_img.setTag(content.get(m).tab.get(i));
						grid_item_img.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Tab data = (Tab) v.getTag();
								callFun(data,c);
							}
						});
						TextView itemHot = (TextView) item.findViewById(R.id.item_hot);
						ImageUtil.display(content.get(m).tab.get(i).imgUrl, grid_item_img);
						// The int lable is turned into text for setImageLable. For example, 3
						// becomes "3".
						SetTextUtil.setImageLable(new StringBuilder().append(content.get(m).tab.get(i).lable).toString(),itemHot);
						SetTextUtil.setText(tv, content.get(m).tab.get(i).name);
						RelativeLayout itemContainer=null;
						// The cap keeps i between 0 and 5, so one case always matches. The null
						// check below covers anything outside that range.
						switch(i) {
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
							case 4:
								itemContainer = (RelativeLayout) v.findViewById(R.id.grid4);
								break;
							case 5:
								itemContainer = (RelativeLayout) v.findViewById(R.id.grid5);
								break;
								}
						if(itemContainer!=null)
						itemContainer.addView(item);
					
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
	 * The context must be a FragmentActivity. Example label: name "A", id "1", tid "9" gives
	 * "A::1::S18,9".
	 */
	private void callFun(Tab data, Context c) {
		StartNewPage
				.onNewIntent(
						data.jump,
						(FragmentActivity) c,
						data.name + "::" + data.id + "::" + "S18," +data.tid);
	}

}
