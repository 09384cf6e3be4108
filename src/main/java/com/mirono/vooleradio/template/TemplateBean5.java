/*
 * Builds a card view of up to three image-and-text items, taken from one of several content
 * groups, with an optional row of tab buttons for switching between groups. getView inflates the
 * layout, adds the tab row when there is more than one group, wires the three item clicks and
 * fills the items from group 0 through ininView. A tab click stores the chosen index in tabid,
 * restyles the row through setClickState and refills the items. Item clicks read tabid at click
 * time, so they open an item of the group last chosen.
 */
package com.mirono.vooleradio.template;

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
import com.mirono.vooleradio.template.bean.Tab;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;

import java.util.ArrayList;

public class TemplateBean5 implements ITemplate {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds one entry per tab group; an index into this list is the value held in tabid and passed
	 * as click_id.
	 */
	public ArrayList<Content> content;
	public String moreUrl;
	public String title;
	/**
	 * Index into content of the group whose items are on screen; the item click handlers read it
	 * only when clicked, not when wired.
	 */
	public int tabid = 0;

	@Override
	public View getView(LayoutInflater inflater, final Context c) {
		View v = inflater.inflate(R.layout.module_view_style5, null);

		TextView textView = (TextView) v.findViewById(R.id.title_style2_textView);
		SetTextUtil.setText(textView, title);
		
		ImageView imageView1 = (ImageView) v
				.findViewById(R.id.module_view_style3_item1_imageView);

		ImageView imageView2 = (ImageView) v
				.findViewById(R.id.module_view_style3_item2_imageView);
		ImageView imageView3 = (ImageView) v
				.findViewById(R.id.module_view_style3_item3_imageView);

		TextView name1 = (TextView) v
				.findViewById(R.id.module_view_style3_item1_textView1);

		TextView description1 = (TextView) v
				.findViewById(R.id.module_view_style3_item1_textView2);
		
		TextView name2 = (TextView) v
				.findViewById(R.id.module_view_style3_item2_textView1);

		TextView description2 = (TextView) v
				.findViewById(R.id.module_view_style3_item2_textView2);
		
		TextView name3 = (TextView) v
				.findViewById(R.id.module_view_style3_item3_textView1);

		TextView description3 = (TextView) v
				.findViewById(R.id.module_view_style3_item3_textView2);
		
		RelativeLayout layout1 = (RelativeLayout) v
				.findViewById(R.id.style5_layout1);

		RelativeLayout layout2 = (RelativeLayout) v
				.findViewById(R.id.style5_layout2);
		RelativeLayout layout3 = (RelativeLayout) v
				.findViewById(R.id.style5_layout3);
		// With a single group no tab row is built, and nothing in getView changes tabid.
		if (content.size()>1) {
			addTab(inflater, c, v, imageView1, imageView2, imageView3, name1,
					description1, name2, description2, name3, description3);
		}

		layout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (content.get(tabid).tab.size()>0) {
					// The third argument joins the item's name, its id and a fixed marker with
					// "::", e.g. name "Jazz" and id 7 give "Jazz::7::b5". The size check makes a
					// click on an empty slot do nothing when the current group has fewer items.
					StartNewPage.onNewIntent(content.get(tabid).tab.get(0).getJump(),
							(FragmentActivity) c,content.get(tabid).tab.get(0).getName()+"::"+content.get(tabid).tab.get(0).getId()+"::"+"b5");
				}
			}
		});

		layout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (content.get(tabid).tab.size()>1) {
					StartNewPage.onNewIntent(content.get(tabid).tab.get(1).getJump(),
							(FragmentActivity) c,content.get(tabid).tab.get(1).getName()+"::"+content.get(tabid).tab.get(1).getId()+"::"+"b5");
				}
			}
		});

		layout3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (content.get(tabid).tab.size()>2) {
					StartNewPage.onNewIntent(content.get(tabid).tab.get(2).getJump(),
							(FragmentActivity) c,content.get(tabid).tab.get(2).getName()+"::"+content.get(tabid).tab.get(2).getId()+"::"+"b5");
				}
			}
		});
		// Fills the slots from group 0, matching the tab that addTab marks as selected.
		ininView(imageView1, imageView2, imageView3, name1, description1,
				name2, description2, name3, description3,0);
		return v;

	}
    
	/**
	 * Clears every slot first, so switching from a three-item group to a two-item group leaves the
	 * third slot blank instead of showing the previous group's data. Only indexes 0 to 2 are
	 * placed; further items in a group are ignored.
	 */
	private void ininView(ImageView imageView1,ImageView imageView2,
			ImageView imageView3,TextView name1,TextView description1,TextView name2,
			TextView description2, TextView name3, TextView description3,int click_id) {
	
		imageView1.setImageDrawable(null);
		imageView2.setImageDrawable(null);
		imageView3.setImageDrawable(null);
		name1.setText("");
		description1.setText("");
		name2.setText("");
		description2.setText("");
		name3.setText("");
		description3.setText("");
		for(int i =0;i<content.get(click_id).tab.size();i++){
			if(i==0){
				ImageUtil.display(content.get(click_id).tab.get(i).getImgUrl(), imageView1);
				SetTextUtil.setText(name1, content.get(click_id).tab.get(i).getName());
				SetTextUtil.setText(description1, content.get(click_id).tab.get(i).getDescription());
			}
			if(i==1){
				ImageUtil.display(content.get(click_id).tab.get(i).getImgUrl(), imageView2);
				SetTextUtil.setText(name2, content.get(click_id).tab.get(i).getName());
				SetTextUtil.setText(description2, content.get(click_id).tab.get(i).getDescription());
			}
			if(i==2){
				ImageUtil.display(content.get(click_id).tab.get(i).getImgUrl(), imageView3);
				SetTextUtil.setText(name3, content.get(click_id).tab.get(i).getName());
				SetTextUtil.setText(description3, content.get(click_id).tab.get(i).getDescription());
			}
		}	
	}

	private void addTab(LayoutInflater inflater, final Context c, View v,ImageView imageView1,
			ImageView imageView2, ImageView imageView3, TextView name1, TextView description1,
			TextView name2, TextView description2, TextView name3, TextView description3) {

		final LinearLayout radioGroup = (LinearLayout) v.findViewById(R.id.style5_radio_group);

		// Each button carries its group index as its tag; the click reads the tag back to set
		// tabid, restyle the row and refill the slots.
		for (int i = 0; i < content.size(); i++) {
			final TextView button = (TextView) inflater.inflate(
					R.layout.module_view_style5_item, null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// A weight of 1 on every button spreads the row's width evenly across the groups.
			layoutParams.weight = 1;
			layoutParams.leftMargin = 5;
			button.setText(content.get(i).tab_name);
			button.setPadding(5, 0, 5, 0);
			button.setTag(i);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tabid = (Integer)v.getTag();
					setClickState(radioGroup, (Integer) v.getTag(), c);	
					ininView(imageView1, imageView2, imageView3, name1, description1,
							name2, description2, name3, description3,(Integer) v.getTag());
				}
			});

			radioGroup.addView(button, layoutParams);
		}
		// Marks the first button as selected before any click, matching the group that getView
		// shows first.
		setClickState(radioGroup, 0, c);
	}

	/**
	 * Gives the child at click_id the selected color and background and every other child the
	 * unselected ones; each child is cast to TextView, so the row must hold only such views.
	 */
	private void setClickState(final LinearLayout linearLayout, int click_id, Context c) {
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			TextView textView = (TextView) linearLayout.getChildAt(i);
			if (i == click_id) {
				textView.setTextColor(c.getResources().getColor(R.color.cor7));
				textView.setBackgroundDrawable(c.getResources().getDrawable(
						R.drawable.radiobutton_style2_a));
			} else {
				textView.setTextColor(c.getResources().getColor(R.color.cor4));
				textView.setBackgroundDrawable(c.getResources().getDrawable(
						R.drawable.radiobutton_style2_b));
			}
		}
	}

	/**
	 * One tab group: tab_name labels its button and tab holds the items shown in the three slots.
	 */
	public static class Content {
		String tab_name;
		public ArrayList<Tab> tab;

	}

	@Override
	public void setViewPtr(IFragmentView IView, int iPaneCode, String title) {

	}

}
