/*
 * Lays out every tab of every Content as a three-column grid of image cards with captions, and
 * opens a tab's target when its card is tapped. getView adds one row view per group of three tabs
 * to a vertical container. Each card's clickable area carries its Tab as a tag, which the click
 * listener reads back and hands to callFun. setViewPtr only stores the host pane and pane code.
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

public class TemplateBeanS31 implements ITemplate{

    public String title;
    public ArrayList<Content> content;
    public IFragmentView iView;
    public  int PaneCode=-1;
    
    public String toString() {
    	StringBuffer sb=new StringBuffer();
    	sb.append("TemplateBeanS31");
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
        public String tid;			//模板ID
        public String subscript;	//图片下标
        public String intro;		//图片简介
        public int lable;			//图片热度图片下标
    }

	@Override
	public View getView(LayoutInflater inflater, final Context c) {
		View v =  inflater.inflate(R.layout.module_view_style_s31, null);

		try {
          LinearLayout linelayout1=(LinearLayout) v.findViewById(R.id.layout1);

		
		for (int m = 0; m < content.size(); m++) {
			final int size = content.get(m).tab.size();
		
		// Rows step by three; with 7 tabs, rows start at 0, 3 and 6, and the last row fills only
		// its first cell.
		for (int i = 0; i < size; i += 3) {
			View view1 = inflater.inflate(R.layout.module_view_style_s31_1_data,
					null);
			for (int j = 0; j < 3; j++) {
				
				if ((i + j < size)) {
					View item = inflater.inflate(R.layout.aaa_grid_item3_31, null);
					TextView tv = (TextView) item.findViewById(R.id.tv);
					ImageView grid_item_img = (ImageView) item
							.findViewById(R.id.img);
					RelativeLayout sublayout=(RelativeLayout) item.findViewById(R.id.sublayout);
					// The tag carries the Tab, so the listener reads its data from the clicked
					// view instead of capturing loop indices.
					sublayout.setTag(content.get(m).tab.get(i + j));
					sublayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Tab data;
							try {
								data = (Tab) v.getTag();
								callFun(data,c);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							
						}
					});

					ImageUtil.display(content.get(m).tab.get(i + j).imgUrl, grid_item_img);
					SetTextUtil.setText(tv,content.get(m).tab.get(i + j).name);
					
					// INVISIBLE rather than GONE keeps the caption's space, so cards stay aligned
					// when a name is null or empty.
					if (content.get(m).tab.get(i + j).name==null || content.get(m).tab.get(i + j).name.equals(""))
					{
						tv.setVisibility(View.INVISIBLE);
					}	
					else
					{
						tv.setVisibility(View.VISIBLE);
					}
					RelativeLayout itemContainer = null;
					// Because i is a multiple of 3, this picks column j; a cell is made visible
					// only when a tab fills it.
					switch ((i + j) % 3) {
					case 0: // 第一行的第一个
						itemContainer = (RelativeLayout) view1.findViewById(R.id.grid0);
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
		}
		
		catch (Exception e) {
			// Any exception stops the build, but the partly filled view is still returned.
			e.printStackTrace();
		}
		return v;
	}
	/**
	 * Keeps the host and pane code; the title argument is not stored.
	 */
	public void setViewPtr(IFragmentView IView,int iPaneCode, String ctitle)
    {
		iView = IView;
		PaneCode = iPaneCode;
    }
	
private void callFun(Tab data, Context c) {
		
		
		try {
		
			
			// Reads data.jump first, so a Tab without a jump throws here and is caught below
			// before any page opens.
			System.out.println("st:jump:"+data.jump.jump_type+",jump:"+data.jump.info);
			

			// The context must be a FragmentActivity; the label joins name, id, "S31," and
			// template id.
			StartNewPage.onNewIntent(data.jump, (FragmentActivity)c, data.name + "::" + data.id + "::" + "S31," + data.tid);
		} catch (Exception e) {
			e.printStackTrace();
		}	

		
		 }
}
