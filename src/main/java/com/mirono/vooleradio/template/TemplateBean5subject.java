/*
 * Builds a titled list module that reveals its entries in pages of five. getView fills the first
 * page, or all entries if there are five or fewer, and appends a more view whose click handler
 * adds the next page through addChildView. The field end is shared state: addChildView advances it
 * to the exclusive end index it added up to, and the click handler reads it to decide where the
 * next page starts.
 */
package com.mirono.vooleradio.template;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;

import java.util.ArrayList;

public class TemplateBean5subject implements ITemplate {
	public ArrayList<Content> content;
	public String name;
	/**
	 * Exclusive index of the next entry to add; starts at the page size.
	 */
	private  int end = 5;

	@Override
	public View getView(final LayoutInflater inflater, final Context c) {
		final LinearLayout v = (LinearLayout) inflater.inflate(
				R.layout.module_view_style5_subject, null);
		
		TextView textView = (TextView) v.findViewById(R.id.title_style2_textView);
		SetTextUtil.setText(textView, name);
		final LinearLayout layout = (LinearLayout) v.findViewById(R.id.child_layout);
		final View moreitem = inflater.inflate(R.layout.moreview, null);

		// Exactly five entries take the else branch and show with no more view.
		if(content.size()>end){
			addChildView(inflater, c, layout, 0, end);
			moreitem.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// With twelve entries, the first click adds indices 5 to 9 and keeps the more
					// view; the second sees 15 is not below 12, adds 10 and 11, and removes it.
					if((end+5)<content.size()){
						addChildView(inflater, c, layout, end, (end+5));
						// Removing and then re-adding moves the more view below the rows just
						// appended.
						layout.removeView(moreitem);
						layout.addView(moreitem);
					}else{
						addChildView(inflater, c, layout, end, content.size());
						layout.removeView(moreitem);
					}
				}
			});
			layout.addView(moreitem);
		}else{
			addChildView(inflater, c, layout, 0, content.size());
		}
		return v;
	}

	private void addChildView(LayoutInflater inflater, final Context c,
			LinearLayout layout, int start , int _end) {

		for (int i = start; i < _end; i++) {
			// Updated inside the loop, so end only moves when at least one row is added.
			end = _end;
			View item = inflater.inflate(R.layout.module_view_style5_item2,
					null);
			item.setTag(i);
			ImageView imageView = (ImageView) item
					.findViewById(R.id.module_view_style3_item1_imageView);
			ImageUtil.display(content.get(i).imgUrl, imageView);

			TextView name = (TextView) item
					.findViewById(R.id.module_view_style3_item1_textView1);
			SetTextUtil.setText(name, content.get(i).name);

			TextView description = (TextView) item
					.findViewById(R.id.module_view_style3_item1_textView2);
			SetTextUtil.setText(description, content.get(i).description);

			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					StartNewPage.onNewIntent(
							content.get((Integer) v.getTag()).jump,
							(FragmentActivity) c, content.get(
									(Integer) v.getTag()).name
									+ "::"
									+ content.get((Integer) v.getTag()).id
									+ "::"
									+ "b5s");

				}
			});

			layout.addView(item);
		}
	}

	public static class Content {
		public String name;
		public String imgUrl;
		public Jump jump;
		public String description;
		public String id;
	}

	@Override
	public void setViewPtr(IFragmentView IView, int iPaneCode, String title) {

	}

}
