/*
 * Shows the first Content's tabs as an image carousel, with one dot per page and a caption, and
 * opens a tab's target when it is tapped. getView builds the pager, swaps in a slower scroller and
 * wires the page and touch listeners. It then starts a background timer thread that posts messages
 * to MoveHandler on the thread that called getView. START, statrViewNumber and MOVESTATE are
 * shared by the page listener, the touch listener and MoveHandler, so a manual swipe changes where
 * the next automatic step lands. Only content.get(0) is ever read.
 */
package com.mirono.vooleradio.pane.template;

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
import com.mirono.vooleradio.template.ITemplate;
import com.mirono.vooleradio.template.MyViewPager;
import com.mirono.vooleradio.template.bean.Jump;
import com.mirono.vooleradio.template.view.FixedSpeedScroller;
import com.mirono.vooleradio.util.ImageUtil;
import com.mirono.vooleradio.util.Log;
import com.mirono.vooleradio.util.SetTextUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class TemplateBeanS30 extends BaseBean implements ITemplate{

    private static final long serialVersionUID = 1L;
    //图片轮播时间
    public static final int ROLLTIME = 5000;
    //轮播标识
    public boolean ROLLFLAG = true;
    /**
     * Index of the page last reported selected; the touch listener uses it to choose the tab a tap
     * opens and to treat the first page specially.
     */
    public int statrViewNumber = 0;
    public ArrayList<Content> content;
    
    
    /**
     * Page that the next automatic step passes to setCurrentItem before MoveHandler moves it by
     * one; onPageSelected also overwrites it with the selected page.
     */
    public int START = 0;	
    //轮播图从左向右
    public String MOVERIGHT="right";
    //轮播图从右向左
    public String MOVELEFT="left";
    //轮播图方向标识
    public String MOVESTATE=MOVERIGHT;//第一次时轮播图从左向右
    
    public static final int LEFTMAG=7;
    
    public String toString() {
    	StringBuffer sb=new StringBuffer();
    	sb.append("TemplateBeanS2");
    	return sb.toString();
    }
    
    @Override
    public View getView(LayoutInflater inflater, Context c) {
    	View v=inflater.inflate(R.layout.module_view_style_s30, null);
		try
		{
			// Tags the root with this bean so code holding only the view can reach its data.
			v.setTag(this);
	        MyViewPager viewPager=(MyViewPager)v.findViewById(R.id.module_view_style1_viewPager);
	        LinearLayout mPointContainer=(LinearLayout) v.findViewById(R.id.module_view_style1_radioGroup);
	        TextView textView=(TextView) v.findViewById(R.id.module_view_style1_textView);
	        
	        // Adds one dot per tab, each with equal weight in the container; all start disabled
	        // and only the selected one is enabled. If content is empty, get(0) throws, the catch
	        // below prints it and the partly built view is still returned.
	        for (int i = 0; i < content.get(0).tab.size(); i++) {
	            View point = inflater.inflate(R.layout.loop_point, null);
	            point.setEnabled(false);
	            LinearLayout.LayoutParams lplayout=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, 1f);
	            mPointContainer.addView(point , lplayout);
	        }
	        // Installed before any paging so every transition uses the 300 ms scroller.
	        setScroller(viewPager);
	        viewPager.requestDisallowInterceptTouchEvent(true);
	        MyAdapter adapter=new MyAdapter(inflater,viewPager);
	        viewPager.setAdapter(adapter);
	        slidingControl(viewPager,mPointContainer,textView,(FragmentActivity) c);
			// Sets the dot and caption for page 0 directly, matching what onPageSelected sets for
			// a selected page.
			mPointContainer.getChildAt(0).setEnabled(true);
			SetTextUtil.setText(textView, content.get(0).tab.get(0).name);
			// Started last, so the first tick finds the adapter and listeners already in place.
			autoScroll(viewPager);
		}catch (Exception e) {
			e.printStackTrace();
        }
		return v;
    }
	// 图片自动轮播
	private void autoScroll(MyViewPager pager) {
		// Built on the calling thread, so its messages are handled on that thread's looper; the
		// timer thread reaches the pager only through it.
		final MoveHandler handler = new MoveHandler(pager);
		Thread thread = new Thread() {
			public void run() {
				try {
					// ROLLFLAG is checked only after each message is sent, so a stopAutoScroll
					// during a sleep can still let one more step through.
					while (ROLLFLAG) {
						// ROLLTIME is 5000 ms, so the carousel steps every 5 seconds.
						sleep(ROLLTIME);
						Message msg = Message.obtain();
						handler.sendMessage(msg);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
	

	
	 public  void  setScroller(MyViewPager mViewPager){
	        try{  
	              // getDeclaredField sees only fields declared by MyViewPager itself; any failure
	              // here is ignored silently and the default scroller stays.
	              Field field = MyViewPager. class . getDeclaredField ( "mScroller" );  
	              field.setAccessible(true );  
	              FixedSpeedScroller scroller = new FixedSpeedScroller(mViewPager.getContext(), new AccelerateInterpolator ());    
	              field.set(mViewPager, scroller);  
	              // Each page change then animates over 300 ms with an accelerating curve.
	              scroller.setmDuration(300);    
	        } catch (Exception e) {  
	    
	        }    
	  }
	
	public void stopAutoScroll() {
    	// Nothing here sets ROLLFLAG back to true, so a later getView starts a timer thread that
    	// ends at once.
    	ROLLFLAG=false;
    }
	private void slidingControl(final MyViewPager viewPager,final LinearLayout mPointContainer,final TextView name, final FragmentActivity c) {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int arg0) {
            	try {
					// Syncing START makes the automatic steps continue from the page the user
					// swiped to.
					START=arg0;
					statrViewNumber=arg0;
			   	 	SetTextUtil.setText(name, content.get(0).tab.get(arg0).name);
			   	 	Log.d("onPageSelected==arg0==", arg0 + "");
			   	 	// Enables only the dot whose index matches the selected page.
			   	 	for (int i = 0; i < mPointContainer.getChildCount(); i++) {
			            if (i == arg0) {
			            	mPointContainer.getChildAt(i).setEnabled(true);
			            }else {
			            	mPointContainer.getChildAt(i).setEnabled(false);
			            }
			            
			            
       	 			}
           	    
				}catch (Exception e) {
					e.printStackTrace();
				}
            
            }

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			
				
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
            });
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			// Per-listener touch state: where the finger went down, where it last was, and whether
			// any move arrived since the down.
			private float startx=0f;
			private float lastx=0f;
			private Boolean moveflag=true;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN:
		        	moveflag=true;
		        	startx=event.getX();
		        	Log.d("jwq", "ACTION_DOWN=="+lastx);
		        	 startx=event.getX();
		        	 // On the first page the parent may intercept the gesture; on every other page
		        	 // the pager keeps it.
		        	 if (statrViewNumber==0)
		        	 {
		        		 viewPager.requestDisallowInterceptTouchEvent(false);
		        	 }
		        	 else
		        	 {
		        		 viewPager.requestDisallowInterceptTouchEvent(true);
		        	 }
		            break;
		        case MotionEvent.ACTION_UP:
		        	lastx=event.getX();
		        	Log.d("jwq", "ACTION_UP=="+lastx);
		        	
		        	// A tap is a gesture with no move event or a horizontal travel under 50 px,
		        	// and it opens the current page's tab. Example: down at x=100 and up at x=130
		        	// gives 30, so it counts as a tap.
		        	if (moveflag||(Math.abs(lastx-startx)<50f))
		        	{
		        		try {
		        			callFun(content.get(0).tab.get(statrViewNumber).jump,content.get(0).tab.get(statrViewNumber).name,content.get(0).tab.get(statrViewNumber).id,content.get(0).tab.get(statrViewNumber).tid,c);
						} catch (Exception e) {
			            	e.printStackTrace();
			            }	
		        	}
		        	else
		        	{
		        		// For a longer swipe, moving left (start right of end) keeps the gesture
		        		// in the pager and moving right lets the parent take it.
		        		if ((startx-lastx)>0f)
			        	viewPager.requestDisallowInterceptTouchEvent(true);
		        		else
		        		viewPager.requestDisallowInterceptTouchEvent(false);
		        	}	        	
		            break;
		        
		        case MotionEvent.ACTION_MOVE:
		        	moveflag=false;
		        	lastx=event.getX();
		        	Log.d("jwq", "ACTION_MOVE=="+lastx);
		        	// On the first page there is no page to the left, so a rightward drag goes to
		        	// the parent and a leftward drag stays with the pager.
		        	if (statrViewNumber==0)
		        	{
		        		if ((startx-lastx)>0f)
			        	viewPager.requestDisallowInterceptTouchEvent(true);
		        		else
		        		viewPager.requestDisallowInterceptTouchEvent(false);
		        	}
		            break;
				}
				// Returning false lets the ViewPager still receive every event for its own paging.
				return false;
			}
		});
	}
	
	
	
	 /**
	  * Supplies one page per tab of the first Content, building each image page when the pager
	  * asks for it.
	  */
	 class MyAdapter extends PagerAdapter {
	    	private LayoutInflater inflater;
	    	private MyViewPager viewPager;
	    	public MyAdapter(LayoutInflater linflater,MyViewPager viewPager){
	    		this.inflater=linflater;
	    		this.viewPager=viewPager;
	    	}
			@Override
			public int getCount() {
				return content.get(0).tab.size();
			}

			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}
			
			@Override ///只在ｄｅｓｔｒｏｙ删除掉原来的图片。
		    public void destroyItem(View container, int position, Object object) { 
				((MyViewPager) container).removeView((View) object);
		    } 
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				 View imageLayout = inflater.inflate(R.layout.module_view_style1_imgitem, null);
		    	  ImageView imageView = (ImageView) imageLayout.findViewById(R.id.style4_img);
		    	  ImageUtil.display(content.get(0).tab.get(position).imgUrl, imageView,false);
		    	  Log.d("lg", content.get(0).tab.get(position).imgUrl);
		    	 ((MyViewPager) container).addView(imageLayout, 0);
				
		    	 // The inflated view is itself the page key, which matches the identity check in
		    	 // isViewFromObject and the removal in destroyItem.
		    	 return imageLayout;
		    }
			@Override
			public boolean isViewFromObject(View view, Object object) {
				 return view == object;
			}
		}

	 
	
	
	 /**
	 * 图片移动handler
	 */
    class MoveHandler extends Handler {
        private MyViewPager pager;

        public MoveHandler(MyViewPager viewpage) {
            pager = viewpage;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int count=pager.getAdapter().getCount();
            Log.d("count",count+"");
			// Shows START's current value, then moves START one step in the MOVESTATE direction.
			if(MOVERIGHT.equals(MOVESTATE)){
				pager.setCurrentItem(START++);
			}
			if(MOVELEFT.equals(MOVESTATE)){
				pager.setCurrentItem(START--);
			}
			
			// The direction flips at either end. With 4 pages, START reaching 3 turns it left and
			// reaching 0 turns it right.
			if(START==count-1){//到右侧边界后，改变移动的方向，向左滑动
				MOVESTATE=MOVELEFT;
			}
			if(START==0){//到左侧边界后，改变移动的方向，向右滑动
				MOVESTATE=MOVERIGHT;
			}
        }
    }
    
    /**
     * Only the tab list of the first element is read by this class.
     */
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
        public String imgUrl;		//图片地址
        public String subscript;	//图片下标
        public String tid;			//模板ID

    }
    public void setViewPtr(IFragmentView IView,int iPaneCode, String ctitle)
    {
    	
    }
	/**
	 * Opens the tab's jump target with a label joining name, id, "S30," and template id, e.g.
	 * "News::12::S30,7"; failures are printed and ignored.
	 */
	private void callFun(Jump jump, String strname, String strid, String tid, FragmentActivity c)
	{
		try
		{
			StartNewPage.onNewIntent(jump, c, strname + "::" + strid + "::" + "S30," + tid);
		} catch (Exception e) {
            e.printStackTrace();
        }	
	}

	/**
	 * Returns the first Content's tab list itself and throws if content is empty.
	 */
	public ArrayList<Tab> getContent(){
		return content.get(0).tab;
		
	}
}
