/*
 * Builds a titled module with three fixed image slots, filling them from the first three Content
 * entries. getView walks the list and, for indices zero, one and two, wires the matching image's
 * click to StartNewPage with that entry's jump and a name::id::b6 tag, then loads the image and
 * name. Entries past the third are not shown, and with fewer than three entries the remaining
 * slots keep whatever the layout defines.
 */
package com.mirono.vooleradio.template;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.BaseBean;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;

import java.util.ArrayList;

public class TemplateBean6 extends BaseBean implements ITemplate{

	private static final long serialVersionUID = 1L;
	
	public ArrayList<Content> content;
	public String moreUrl;
	/**
	 * Header text shown in the title view at the top of the module.
	 */
	public String title;


	@Override
	public View getView(LayoutInflater inflater, final Context c) {
		
		View view = inflater.inflate(R.layout.module_view_style6,null);
		TextView title_name = (TextView) view.findViewById(R.id.title_style1_textView);
		SetTextUtil.setText(title_name, title);
		ImageView imageView1 = (ImageView) view.findViewById(R.id.view7_img1);
		ImageView imageView2 = (ImageView) view.findViewById(R.id.view7_img2);
		ImageView imageView3 = (ImageView) view.findViewById(R.id.view7_img3);
		TextView textView1 = (TextView) view.findViewById(R.id.view7_text1);
		TextView textView2 = (TextView) view.findViewById(R.id.view7_text2);
		TextView textView3 = (TextView) view.findViewById(R.id.view7_text3);
		
		// Every index is visited but only 0 to 2 match a branch, so a list of five fills the same
		// three slots as a list of three.
		for(int i =0;i<content.size();i++){
			if(i==0){
				// The listener sits on the image, not its caption, so only the picture responds to
				// taps.
				imageView1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The index is fixed at 0 rather than taken from the loop, so this
						// listener opens the first entry.
						StartNewPage.onNewIntent(content.get(0).jump, (FragmentActivity) c, content.get(0).name+"::"+content.get(0).id+"::"+"b6");
					}
				});
				ImageUtil.display(content.get(i).imgUrl, imageView1);
				SetTextUtil.setText(textView1, content.get(i).name);
			}
			if(i==1){
				imageView2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						StartNewPage.onNewIntent(content.get(1).jump, (FragmentActivity) c, content.get(1).name+"::"+content.get(1).id+"::"+"b6");
					}
				});
				ImageUtil.display(content.get(i).imgUrl, imageView2);
				SetTextUtil.setText(textView2, content.get(i).name);
			}
			if(i==2){
				imageView3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						StartNewPage.onNewIntent(content.get(2).jump, (FragmentActivity) c, content.get(2).name+"::"+content.get(2).id+"::"+"b6");
					}
				});
				ImageUtil.display(content.get(i).imgUrl, imageView3);
				SetTextUtil.setText(textView3, content.get(i).name);
			}
		}
		
		return view;
	}

	public static class Content {
		public String id; 
		public String name;
		public String imgUrl;
		public Jump jump;
	}


	@Override
	public void setViewPtr(IFragmentView IView, int iPaneCode, String title) {
		
	}
}
