/*
 * Builds the same carousel layout for the live home page, but without auto-rotation, the custom
 * scroller or the touch listener; only a page change listener and this class's own MyAdapter are
 * attached. Taps are handled by a click listener on each page image, which opens that page's jump
 * with a tag ending in b1live. onPageSelected keeps statrViewNumber, the caption and the indicator
 * dots in step with the shown page but leaves START unchanged.
 */
package com.mirono.vooleradio.template;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.SetTextUtil;

/**
 * 直播首页的viewpage
 */
public class TemplateBean1Live extends TemplateBean1  {

	private static final long serialVersionUID = 1L;

	@Override
	public View getView(LayoutInflater inflater, final Context c) {
		View v = inflater.inflate(R.layout.module_view_style1, null);
		final MyViewPager viewPager = (MyViewPager) v
				.findViewById(R.id.module_view_style1_viewPager);
		final LinearLayout mPointContainer = (LinearLayout) v.findViewById(R.id.module_view_style1_radioGroup);

		final TextView textView = (TextView) v.findViewById(R.id.module_view_style1_textView);

		// Adds one 14 by 14 pixel dot per item with a 7 px left margin, all disabled until a page
		// is selected.
		for (int i = 0; i < content.size(); i++) {
			// 初始化指示点
			View point = inflater.inflate(R.layout.loop_point, null);
			point.setEnabled(false);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(14,14);
			lp.leftMargin=7;
			mPointContainer.addView(point, lp);

		}
		// Resolves to this class's MyAdapter, which hides the inherited inner class of the same
		// name and also receives the activity used for click handling.
		MyAdapter adapter = new MyAdapter(inflater, viewPager, (FragmentActivity) c);
		viewPager.setAdapter(adapter);

		// Needs at least one item: dot 0 and the first caption are set by hand to match the
		// initial page.
		mPointContainer.getChildAt(0).setEnabled(true);

		SetTextUtil.setText(textView, content.get(0).name);
		// mViewPager滑动时监听事件

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageSelected(int position) {

				// Only the selected index is tracked here; no automatic rotation reads it in this
				// class.
				statrViewNumber=position;
				SetTextUtil.setText(textView, content.get(position).name);
				Log.d("onPageSelected==arg0==", position+"");
				// 利用标记位的方式进行选中或的，一般先需要将所有的设置为未选中 然后将当前为选中
				for (int i = 0; i < mPointContainer.getChildCount(); i++) {
					if (i == position) {
						mPointContainer.getChildAt(i).setEnabled(true);
					} else {
						mPointContainer.getChildAt(i).setEnabled(false);
					}
				}

			}

			@Override public void onPageScrolled(int arg0, float arg1, int arg2) {


			}

			@Override public void onPageScrollStateChanged(int arg0) {

			}
		});
		return v;
	}


	/**
	 * Same paging logic as the parent's adapter, plus a click listener on each image that starts
	 * the matching item's page.
	 */
	class MyAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		private MyViewPager viewPager;
		private FragmentActivity c;
		public MyAdapter(LayoutInflater inflater, MyViewPager viewPager, FragmentActivity c) {
			this.inflater = inflater;

			this.viewPager = viewPager;
			this.c = c;
		}

		@Override public int getCount() {
			return content.size();
		}

		@Override
		public int getItemPosition(Object object) {

			return super.getItemPosition(object);
		}

		@Override public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override public void destroyItem(View container, int position, Object object) {
			((MyViewPager) container).removeView((View) object);

		}

		@Override public Object instantiateItem(ViewGroup container, final int position) {
			View imageLayout = inflater.inflate(R.layout.module_view_style1_imgitem, null);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.style4_img);
			// The listener captures this page's position, so each image opens its own item no
			// matter which page is currently selected.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					StartNewPage.onNewIntent(content.get(position).jump,
							c,content.get(position).name+"::"+content.get(position).id+"::"+"b1live");
				}
			});

			ImageUtil.display(content.get(position).imgUrl,imageView,true);
			((MyViewPager) container).addView(imageLayout, 0);
			
			// The page view doubles as its key, matching the identity check in isViewFromObject.
			return imageLayout;

		}

	}




}
