/*
 * Builds a grid module from Content entries: getView inflates the module layout, then for each of
 * the first nine entries inflates a cell, fills its image, label badge, name and intro, and adds
 * it to the container at that position. Tapping a cell passes the entry's jump and a name::id::b2
 * tag to StartNewPage. toString lists the entry names for the debug log.
 */
package com.mirono.vooleradio.template;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;

import java.util.ArrayList;

public class TemplateBean2 implements ITemplate {

	/**
	 * Entries in display order; getView and toString both iterate it directly, so it must be set
	 * before either is called.
	 */
	public ArrayList<Content> content;

	@Override
	public View getView(LayoutInflater inflater, final Context c) {
		View v = inflater.inflate(R.layout.module_view_style2, null);
		int size = content.size();
		Log.d("tx", size+"");
		Log.d("tx", toString());
		// Stops at nine even if more entries exist; with three entries only the first three
		// containers are filled and the rest stay empty.
		for (int i = 0; i < size && i < 9; i++) {
			// Final copy of the index so the click listener can look up this cell's entry when it
			// fires later.
			final int j = i;
			View item = inflater.inflate(R.layout.grid_item, null);
			TextView tv = (TextView) item.findViewById(R.id.grid_item_info);
			TextView grid_item_info2 = (TextView) item.findViewById(R.id.grid_item_info2);
			ImageView grid_item_img = (ImageView) item.findViewById(R.id.grid_item_img);
			ImageUtil.display(content.get(i).imgUrl, grid_item_img);
			
	        TextView itemHot = (TextView) item.findViewById(R.id.item_hot);  
	        SetTextUtil.setImageLable(content.get(i).lable+"",itemHot);  
	        
			SetTextUtil.setText(tv, content.get(i).name);
			SetTextUtil.setText(grid_item_info2, content.get(i).intro);
			
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					StartNewPage.onNewIntent(content.get(j).jump,
							(FragmentActivity) c, content.get(j).name+"::"+content.get(j).id+"::"+"b2");
				}
			});
			// Container ids are derived by offset from the first one, so the generated ids must be
			// consecutive; for i = 2 this targets the third container.
			int id = R.id.module_view_style_item1 + i;
			RelativeLayout itemContainer = (RelativeLayout) v
					.findViewById(id);
			itemContainer.addView(item);
		}
		return v;
	}

	public static class Content {
		public String id; 
		public String name;
		public int lable;
		public String imgUrl;
		public String intro;
		public Jump jump;
	}

	@Override
	public void setViewPtr(IFragmentView IView, int iPaneCode, String title) {

	}
	
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
		sb.append("TemplateBean2");
        for(Content c:content){
        	sb.append(" \n")
        	.append("name: ").append(c.name);
        }
        return sb.toString();
    }
}
