/*
 * Builds a pane showing up to three recently played items, read from the local play record, as
 * clickable grid cells, plus a "more" link. getView inflates the layout and stores the context in
 * mContext for the item click listeners. It then reads the records through PlayRecord and fills
 * one three-cell row. setViewPtr only records the fragment view and pane code. Any exception while
 * filling the view is printed, and the partly built view is still returned.
 */
package com.mirono.vooleradio.pane.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.ActivityStack;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.mediaui.bean.MediaViewBean;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.pane.click.PlayRecordClick;
import com.mirono.vooleradio.playrecord.PlayRecord;
import com.mirono.vooleradio.template.ITemplate;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.SetTextUtil;

import java.util.List;

public class TemplateBeanS33 implements ITemplate {
	public int PaneCode = -1;
	public IFragmentView iView;
	public boolean bExp = true;
	public String title;
	List<MediaViewBean> medialist;
	/**
	 * Set in getView and read later by the item click listeners, so it holds the context of the
	 * most recent getView call.
	 */
	Context mContext;
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("TemplateBeanS3");
		return sb.toString();
	}

	@Override
	public View getView(LayoutInflater inflater, final Context c) {
		View v = inflater.inflate(R.layout.module_view_style_s33, null);
		// Every step after inflation sits in this try, so a failure in any of them (a missing view
		// or a failing record read) leaves the view with whatever rows were added before it.
		try {
			mContext = c;
			LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.layout1);
			TextView textviewinfo = (TextView) v
					.findViewById(R.id.textviewinfo);
			RelativeLayout layout = (RelativeLayout) v
					.findViewById(R.id.arrowlayout);
			SetTextUtil.setText(textviewinfo, "最近收听");
			ImageView sprline = (ImageView) v.findViewById(R.id.sprline);
			sprline.setImageResource(R.drawable.my3);

			TextView more = (TextView) v.findViewById(R.id.more);
			more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Opens the jump18 page with empty info, started from the top activity of
					// ActivityStack rather than from the context passed to getView.
					Jump jump = new Jump();
					jump.jump_type = "jump18";
					jump.info = "";
					StartNewPage.onNewIntent(jump, ActivityStack.getInstance()
							.theLastActivity(), "::::S11");
				}
			});
			PlayRecord mPlayRecord = new PlayRecord(c);
			medialist = mPlayRecord.readRecord();
			LinearLayout linelayout1 = (LinearLayout) v
					.findViewById(R.id.layout1);
			// show at most one row of three recent records
			int size = medialist.size();
			if (size > 3) {
				size = 3;
			}
			// With size capped at 3 and a step of 3, this loop runs once when there is at least
			// one record. It does not run at all when the list is empty, so the pane then shows
			// only its header.
			for (int i = 0; i < size; i += 3) {
				View view1 = inflater.inflate(
						R.layout.module_view_style_s32_1_data, null);
				for (int j = 0; j < 3; j++) {
					if ((i + j) < size) {
						View item = inflater.inflate(R.layout.aaa_grid_item3,
								null);
						TextView tv = (TextView) item
								.findViewById(R.id.grid_item_info);
						ImageView grid_item_img = (ImageView) item
								.findViewById(R.id.grid_item_img);
						ImageView view = (ImageView) item
								.findViewById(R.id.grid_subscript);

						// The record rides on the image's tag because the loop counters change and
						// cannot be captured by the listener; the click reads it back and hands it
						// to PlayRecordClick.
						grid_item_img.setTag(medialist.get((i + j)));
						grid_item_img.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								MediaViewBean TmpMVB = (MediaViewBean) v
										.getTag();
								new PlayRecordClick(TmpMVB, mContext)
										.onClick(v);
							}
						});
						TextView itemHot = (TextView) item
								.findViewById(R.id.item_hot);
						ImageUtil.display(medialist.get((i + j)).getPicUrl(),
								grid_item_img);
						SetTextUtil.setImageLable(medialist.get((i + j))
								.getShortDescription(), itemHot);
						SetTextUtil.setText(tv, medialist.get((i + j))
								.getTitleName());
						RelativeLayout itemContainer = null;
						// Since i is always 0 here, the cell index equals j. With two records,
						// only grid0 and grid1 are made visible and filled.
						switch ((i + j) % 3) {
						case 0:
							itemContainer = (RelativeLayout) view1
									.findViewById(R.id.grid0);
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
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return v;
	}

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


		public String intro;


		public String subscript;


		public Jump jump;


		public String tid;

	}
}
