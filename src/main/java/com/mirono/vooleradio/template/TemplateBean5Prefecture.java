/*
 * Builds a vertical list module with one row per Content entry, each row showing an image, name
 * and description. Rows are appended to the inflated LinearLayout in list order, and tapping one
 * passes that entry's jump and a name::id::b5p tag to StartNewPage.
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

public class TemplateBean5Prefecture implements ITemplate {
	public ArrayList<Content> content;

	@Override
	public View getView(LayoutInflater inflater, final Context c) {
		LinearLayout v = (LinearLayout) inflater.inflate(
				R.layout.module_view_style5_prefecture, null);
		// There is no cap here, unlike the grid templates; every entry gets a row.
		for (int i = 0; i < content.size(); i++) {
			View item = inflater.inflate(R.layout.module_view_style5_item2,
					null);
			// The row stores its own index as a tag; the listener reads it back from the clicked
			// view to look up the matching entry.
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
			
			View driverView = item.findViewById(R.id.item2_driver);
			// The divider under the last row is hidden, so five entries show four dividers.
			if(i==content.size()-1){
				driverView.setVisibility(View.GONE);
			}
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
									+ "b5p");
				}
			});

			v.addView(item);
		}
		return v;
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
