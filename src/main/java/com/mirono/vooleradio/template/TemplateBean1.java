/*
 * Turns a list of Content items into an auto-rotating image carousel: getView inflates the layout,
 * adds one indicator dot per item, swaps in a slower scroller, attaches MyAdapter and the
 * listeners, then starts autoScroll. A background thread sends a message to MoveHandler every
 * ROLLTIME ms, and MoveHandler moves the pager back and forth between the first and last page
 * using START and MOVESTATE. onPageSelected keeps START, statrViewNumber, the caption and the dots
 * in step with the shown page. The touch listener reads statrViewNumber to open that item's jump
 * on a tap, and stopAutoScroll ends rotation by clearing ROLLFLAG.
 */
package com.mirono.vooleradio.template;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.hlyd.R;
import com.mirono.vooleradio.base.BaseBean;
import com.mirono.vooleradio.index.manager.StartNewPage;
import com.mirono.vooleradio.pane.IFragmentView;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.template.view.FixedSpeedScroller;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.SetTextUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class TemplateBean1 extends BaseBean implements ITemplate {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Index of the page currently selected, written by onPageSelected and read by the touch
	 * listener to choose which Content a tap opens.
	 */
	public int statrViewNumber=0;
	
	/**
	 * Loop condition of the rotation thread; once false, the thread exits after its current sleep
	 * and the pages stop advancing.
	 */
	public boolean ROLLFLAG=true;//自动滚动标记
	/**
	 * Milliseconds the rotation thread sleeps between page moves, so with this value the page
	 * moves once every five seconds.
	 */
	public static final int ROLLTIME =5000;//自动滚动默认时间
	
	/**
	 * Left margin in pixels before each indicator dot; the dots themselves are 14 by 14 pixels.
	 */
	public static final int LEFTMAG =7;//左边距离
	
	/**
	 * Page index MoveHandler passes to setCurrentItem on each tick; onPageSelected also overwrites
	 * it with whatever page becomes selected.
	 */
	public int START=0;
	
	public String MOVELEFT="left";
	
	public String  MOVERIGHT="right";
	
	/**
	 * Direction of automatic rotation, compared by equals against MOVELEFT and MOVERIGHT; rotation
	 * starts out moving right.
	 */
	public String MOVESTATE=MOVERIGHT;

	public ArrayList<Content> content;

	@Override
	public String toString() {
		// Produces text such as "TemplateBean1 name: a name: b" for two items; content must not be
		// null.
		StringBuffer sb = new StringBuffer();
		sb.append("TemplateBean1");
		for (Content c : content) {
			sb.append(" name: ").append(c.name);
		}
		return sb.toString();
	}

	@Override
	public View getView(LayoutInflater inflater, final Context c) {
		View v = inflater.inflate(R.layout.module_view_style1, null);
		// Tagging the root view with this bean lets code that holds only the view get back to its
		// data.
		v.setTag(this);
		final MyViewPager viewPager = (MyViewPager) v
				.findViewById(R.id.module_view_style1_viewPager);
		LinearLayout mPointContainer = (LinearLayout) v.findViewById(R.id.module_view_style1_radioGroup);

		final TextView textView = (TextView) v.findViewById(R.id.module_view_style1_textView);

		// Adds one dot per Content item, all disabled at first; later the single enabled dot marks
		// the shown page.
		for (int i = 0; i < content.size(); i++) {
			// 初始化指示点
			View point = inflater.inflate(R.layout.loop_point, null);
			point.setEnabled(false);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(14,14);
			lp.leftMargin=LEFTMAG;
			mPointContainer.addView(point, lp);

		}
		setScroller(viewPager);
		// Asks parent views not to intercept touches from the start; the touch listener later
		// switches this per gesture and per page.
		viewPager.requestDisallowInterceptTouchEvent(true);
		MyAdapter adapter = new MyAdapter(inflater, viewPager);
		viewPager.setAdapter(adapter);
		slidingControl(viewPager,mPointContainer,textView,(FragmentActivity) c);
		// Content must hold at least one item, because dot 0 and item 0 are read directly here;
		// this sets the first page's dot and caption by hand, since the page change listener has
		// no event for the initial page.
		mPointContainer.getChildAt(0).setEnabled(true);

		SetTextUtil.setText(textView, content.get(0).name);


		autoScroll(viewPager);
		return v;
	}
//	viewpage自滚动
	private void autoScroll(MyViewPager pager){
		// The Handler binds to the looper of the thread calling getView, so page moves run there
		// while the background thread only sends empty messages.
		final MoveHandler handler = new MoveHandler(pager);

		new Thread() {
			@Override
			public void run() {
				try {
					// Each pass sleeps ROLLTIME and then sends one message; an interrupt during
					// sleep leaves the loop through the catch.
					while (ROLLFLAG) {
						sleep(ROLLTIME);
						Message msg = Message.obtain();
						handler.sendMessage(msg);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}.start();

	}
	


	class MoveHandler extends Handler {

		private MyViewPager pager;

		public MoveHandler(MyViewPager viewpage) {
			pager = viewpage;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int count = pager.getAdapter().getCount();
			Log.d("count", count+"");
			// Post-increment hands setCurrentItem the current START and then moves START one step
			// forward; in the left state it steps back instead.
			if (MOVERIGHT.equals(MOVESTATE)) {
				pager.setCurrentItem(START++);
			}
			if (MOVELEFT.equals(MOVESTATE)) {
				pager.setCurrentItem(START--);
			}

			// Direction flips at either end: reaching count-1 switches to moving left, and
			// reaching 0 switches back to moving right.
			if (START==(count-1)) {
				MOVESTATE=MOVELEFT;
			}

			if (START==0) {
				MOVESTATE=MOVERIGHT;
			}

		}
	}
	
	
//	设置viewpage滑动速度
	public void setScroller(MyViewPager mViewPager){
		try {
			Field mField;// 通过Class对象的getDeclaredField(String name)方法来获取指定属性
			// getDeclaredField searches only fields declared by MyViewPager itself; any exception,
			// such as no such field, is swallowed and the pager keeps its existing scroller.
			mField = MyViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
				FixedSpeedScroller mScroller = new FixedSpeedScroller(
						mViewPager.getContext(),
						new AccelerateInterpolator());
				mField.set(mViewPager, mScroller);
				// Each page change through this scroller animates over 300 ms along an
				// accelerating curve.
				mScroller.setmDuration(300);// 300代表自己模拟时间滚动，单位毫秒
		} catch (Exception e) {
		}

	}


	class MyAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		private MyViewPager viewPager;

		public MyAdapter(LayoutInflater inflater, MyViewPager viewPager) {
			this.inflater = inflater;

			this.viewPager = viewPager;
		}

		/**
		 * One page per Content item, with no extra wrap-around pages.
		 */
		@Override public int getCount() {
			return content.size();
		}

		@Override
		public int getItemPosition(Object object) {

			return super.getItemPosition(object);
		}

		@Override public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough to match them.
			return view == object;
		}

		@Override public void destroyItem(View container, int position, Object object) {
			((MyViewPager) container).removeView((View) object);

		}

		@Override public Object instantiateItem(ViewGroup container, int position) {
			// Each page is inflated fresh and its image is loaded by URL through ImageUtil; it is
			// inserted at child index 0 and removed again in destroyItem.
			View imageLayout = inflater.inflate(R.layout.module_view_style1_imgitem, null);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.style4_img);
			ImageUtil.display(content.get(position).imgUrl,imageView,true);
			Log.d("lg", content.get(position).imgUrl);
			((MyViewPager) container).addView(imageLayout, 0);
			
			return imageLayout;
		}

	}

	private void slidingControl(final MyViewPager viewPager, final LinearLayout mPointContainer, final TextView name,final FragmentActivity fragmentActivity) {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageSelected(int position) {
				
				// Syncing START to the shown page makes automatic rotation continue from wherever
				// a swipe left off.
				START=position;
				
				statrViewNumber=position;
				SetTextUtil.setText(name, content.get(position).name);
				Log.d("onPageSelected==arg0==", position+"");
				
				// Only the dot at the selected position ends up enabled; every other dot is
				// disabled.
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

		viewPager.setOnTouchListener(new View.OnTouchListener() {

			// Per-gesture state: the x at ACTION_DOWN, the latest x, and whether no ACTION_MOVE
			// has arrived since that down.
			private float startx=0;

			private float lastx=0;

			private Boolean moveflag=true;

			@Override public boolean onTouch(View v, MotionEvent event) {


				switch (event.getAction()){
				case MotionEvent.ACTION_MOVE:
					moveflag=false;
					lastx=event.getX();
					Log.d("jwq", "ACTION_MOVE=="+lastx);
					// Only on the first page: dragging left (startx greater than lastx) keeps the
					// parent from intercepting, and dragging right lets the parent take the
					// gesture.
					if (statrViewNumber==0) {

						if ((startx-lastx)>0){
							viewPager.requestDisallowInterceptTouchEvent(true);
						}else {
							viewPager.requestDisallowInterceptTouchEvent(false);
						}
					}

					break;

				case MotionEvent.ACTION_DOWN:
					moveflag=true;

					startx=event.getX();
					Log.d("jwq", "ACTION_DOWN=="+lastx);
					startx=event.getX();
					// On the first page the parent may intercept from the start; on any other page
					// it may not.
					if (statrViewNumber==0) {
						viewPager.requestDisallowInterceptTouchEvent(false);
					}else {
						viewPager.requestDisallowInterceptTouchEvent(true);
					}



					break;

				case MotionEvent.ACTION_UP:

					lastx=event.getX();

					Log.d("jwq", "ACTION_UP=="+lastx);
					// Counts as a tap when no move event arrived or the finger travelled under 50
					// px; e.g. down at 100 and up at 130 is 30 px, so the current item's jump
					// opens with the tag name::id::b1.
					if(moveflag||Math.abs(lastx-startx)<50){
						StartNewPage.onNewIntent(content.get(statrViewNumber).jump,
								fragmentActivity,content.get(statrViewNumber).name+"::"+content.get(statrViewNumber).id+"::"+"b1");
					}else {
						if ((startx-lastx)>0){
							viewPager.requestDisallowInterceptTouchEvent(true);

						}else {
							//移动
							viewPager.requestDisallowInterceptTouchEvent(false);
						}

					}
					break;



				}

				// Returning false leaves the event to the ViewPager, so swipes still change pages
				// normally.
				return false;
			}
		});
	}


	/**
	 * 可滚动图片具体实现类
	 */
	public static class Content {
		/**
		 * Data for one carousel page: caption text, image URL, the id used in the jump tag, and
		 * the jump target.
		 */
		public String name;
		public String imgUrl;
		public String id;
		public Jump jump;
	}

	@Override
	public void setViewPtr(IFragmentView iFragmentView, int position,
			String stringExtra) {
		
	}
	
//	停止滚动方法
		public void stopAutoScroll(){
			// Makes the rotation thread exit after its current sleep; nothing in this class
			// restarts it afterwards.
			ROLLFLAG=false;
		}

}
