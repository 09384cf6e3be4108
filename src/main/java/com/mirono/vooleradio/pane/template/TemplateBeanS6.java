/*
 * Builds a collapsible text table. The header shows the jfrule string resource, and the header
 * text and arrow toggle the scroll area. Each Tab of each Content group adds one row of three text
 * cells. Rows follow group order, then tab order within a group; Tab fields other than name,
 * description and detail are not read here.
 */
package com.mirono.vooleradio.pane.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.template.ITemplate;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.SetTextUtil;

import java.util.ArrayList;

public class TemplateBeanS6 implements ITemplate {
	public int PaneCode = -1;
	public IFragmentView iView;
	public String title;
	public ArrayList<Content> content;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("TemplateBean6");
		return sb.toString();
	}

	@Override
	public View getView(LayoutInflater inflater, final Context c) {
		View v = inflater.inflate(R.layout.module_view_style_s6, null);
		TextView textviewinfo = (TextView) v.findViewById(R.id.textviewinfo);
		SetTextUtil.setText(textviewinfo, c.getResources().getString(R.string.jfrule));
		LinearLayout relateinfo = (LinearLayout) v.findViewById(R.id.relateinfo);
		final ScrollView ScrollView1 = (ScrollView) v.findViewById(R.id.ScrollView);
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.titlebar);
		final TextView arrow1 = (TextView) v.findViewById(R.id.arrow1);
		// Both handlers toggle the same ScrollView: GONE turns VISIBLE with arrow1, and any other
		// state turns GONE with arrow2.
		textviewinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( ScrollView1.getVisibility() == View.GONE ){
					arrow1.setBackgroundResource(R.drawable.arrow1);
					ScrollView1.setVisibility(View.VISIBLE);
				}else{
					arrow1.setBackgroundResource(R.drawable.arrow2);
					ScrollView1.setVisibility(View.GONE);
				}
			}
		});
		
		arrow1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( ScrollView1.getVisibility() == View.GONE ){
					arrow1.setBackgroundResource(R.drawable.arrow1);
					ScrollView1.setVisibility(View.VISIBLE);
				}else{
					arrow1.setBackgroundResource(R.drawable.arrow2);
					ScrollView1.setVisibility(View.GONE);
				}
			}
		});
		// For example, two groups with 2 and 1 tabs add three rows. content must be set before
		// getView, and an empty list leaves the table with no rows.
		for(int i = 0; i < content.size(); i++){
			for(int j = 0; j < content.get(i).tab.size(); j++){
				View itemlinear  = inflater.inflate(R.layout.module_view_style_s6_data, null);
				
				TextView item1 = (TextView) itemlinear.findViewById(R.id.item1);
				TextView item2 = (TextView) itemlinear.findViewById(R.id.item2);
				TextView item3 = (TextView) itemlinear.findViewById(R.id.item3);
				
				// Columns are name, description and detail, in that order.
				SetTextUtil.setText(item1, content.get(i).tab.get(j).name);
				SetTextUtil.setText(item2, content.get(i).tab.get(j).description);
				SetTextUtil.setText(item3, content.get(i).tab.get(j).detail);
				
				relateinfo.addView(itemlinear);
			}
		}
		return v;
	}

	/**
	 * Only the fragment view and pane code are kept; the title argument is not stored.
	 */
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

		public String description;

		public Jump jump;

		public String subscript;

		public String detail;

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

}
