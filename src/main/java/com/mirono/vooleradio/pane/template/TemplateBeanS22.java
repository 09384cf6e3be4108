/*
 * Builds a view of image tiles from the content list and opens a new page when a tile is tapped.
 * getView inflates the container, then for each Content entry inflates one item per Tab (at most
 * four), fills its image, label and name, and adds item i to slot grid0 to grid3. Each image
 * carries its Tab as a view tag, so the shared click handler reads it back and passes it to
 * callFun. setViewPtr must supply the fragment view and pane code.
 */
package com.mirono.vooleradio.pane.template;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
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

public class TemplateBeanS22 implements ITemplate
{

	/**
	 * Stays -1 until setViewPtr assigns it.
	 */
	public int PaneCode = -1;
	public IFragmentView iView;
	public ArrayList<Content> content;
	public String title;
	public boolean bExp=true;

	static class Content
	{
		public String id;
		public String moreUrl;
		public String tab_name;
		public ArrayList<Tab> tab;
		public String title;
		public String tpic;
	}

	public static class Tab
	{
		public String id;
		public String tid;
		public int lable;
		public String imgUrl;
		public String name;
		public String subscript;
		public String intro;
		public Jump jump;
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("TemplateBeanS3");
		return sb.toString();
	}

	@Override
	public View getView(LayoutInflater inflater, final Context c)
	{
		View v = inflater.inflate(R.layout.module_view_style_s22, null);

		for (int m = 0; m < content.size(); m++)
		{
			
			int size = content.get(m).tab.size();
			
			// Capped at four because only four slots exist; with six tabs, tabs 4 and 5 are never
			// shown.
			if(size > 4){
				size = 4;
			}
			for (int i = 0; i < size; i++)
			{
				View item = null;
				item = inflater.inflate(R.layout.aaa_grid_item3, null);
				final TextView tv = (TextView) item.findViewById(R.id.grid_item_info);
	
				ImageView grid_item_img = (ImageView) item.findViewById(R.id.grid_item_img);
				// The Tab travels on the view, so onClick reads it from the clicked view instead
				// of relying on the loop variables.
				grid_item_img.setTag(content.get(m).tab.get(i));
				
				grid_item_img.setOnClickListener(new View.OnClickListener()
				{
                           @Override
                           public void onClick(View v)
                           {
                                   Tab data = (Tab) v.getTag();
                                   callFun(data,c);
                           }
                   });

				TextView itemHot = (TextView) item.findViewById(R.id.item_hot);

				ImageUtil.display(content.get(m).tab.get(i).imgUrl, grid_item_img);
				
				// The int label becomes a string, e.g. 3 becomes "3".
				SetTextUtil.setImageLable(content.get(m).tab.get(i).lable+"", itemHot);
				
				SetTextUtil.setText(tv, content.get(m).tab.get(i).name);

				RelativeLayout itemContainer = null;
				// Slot depends only on i, so with two Content entries each slot receives two
				// items.
				switch (i)
				{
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
				}
				if(itemContainer != null){
					itemContainer.addView(item);
				}
				
			}
		}

		return v;
	}
	
	@Override
	public void setViewPtr(IFragmentView IView, int iPaneCode, String title)
	{
		// The title argument is not stored.
		this.iView = IView;
		this.PaneCode = iPaneCode;
	}
	
	private void callFun(Tab data, Context c) {
		// The Context must be a FragmentActivity or the cast throws; name "News", id "7", tid "9"
		// gives "News::7::S22,9".
		StartNewPage.onNewIntent(data.jump, (FragmentActivity) c,
				data.name + "::" + data.id + "::" + "S22,"+data.tid);
	}
}
