/*
 * Reuses the parent's content list for a smaller layout: only the first four entries are shown,
 * each as a grid cell with just its image and name, placed into containers found by offsetting
 * from the first container id.
 */
package com.mirono.vooleradio.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;

public class TemplateBean2Prefecture extends TemplateBean2 {
	@Override
	public View getView(LayoutInflater inflater, final Context c) {
		View v = inflater.inflate(R.layout.module_view_style2_prefecture, null);
		int size = content.size();
		// A list of two entries fills two of the four containers; entries past the fourth are
		// dropped.
		for (int i = 0; i < size&&i<4; i++) {
			View item = inflater.inflate(R.layout.grid_item, null);
			TextView tv = (TextView) item.findViewById(R.id.grid_item_info);
			ImageView grid_item_img = (ImageView) item.findViewById(R.id.grid_item_img);
			ImageUtil.display(content.get(i).imgUrl, grid_item_img);
			
			SetTextUtil.setText(tv, content.get(i).name);
			
			int id = R.id.module_view_style_item1 + i;
			RelativeLayout itemContainer = (RelativeLayout) v
					.findViewById(id);
			itemContainer.addView(item);
		}
		return v;
	}
}
