/*
 * Builds an auto-rotating image carousel from the tab list of the first Content: a pager with one
 * page per tab, a row of dot indicators, and a caption under it. getView inflates the layout and
 * adds the dots. It installs a 300 ms scroller, wires page-change and touch listeners, then starts
 * a background thread that posts a message every ROLLTIME ms to MoveHandler, which steps the pager
 * back and forth between the ends. START, statrViewNumber and MOVESTATE are shared: the
 * page-change listener writes the first two, and the handler writes START and MOVESTATE. A tap on
 * the pager opens the current tab's target through StartNewPage, and stopAutoScroll ends the
 * posting loop.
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

public class TemplateBeanS8 extends BaseBean implements ITemplate {
    public static final int LEFTMAG = 7;
    private static final long serialVersionUID = 1L;
    /**
     * Only element 0 is ever read; its tab list sets the page count, the dots, the captions and
     * the tap targets.
     */
    public ArrayList<Content> content;
    /**
     * Written by onPageSelected and read by the touch listener, both to pick the tapped tab and to
     * decide gesture interception on page 0.
     */
    public int statrViewNumber = 0;// 记录当前现实页的角标
    public boolean ROLLFLAG = true;// 滚动标识
    /**
     * Index the handler passes to setCurrentItem next; onPageSelected also overwrites it, so
     * auto-scroll resumes from a page the user swiped to.
     */
    public int START = 0;
    public static final int ROLLTIME = 5000;// delay时间
    public String MOVELEFT = "left";// 向左轮播
    public String MOVERIGHT = "right";// 向右轮播
    /**
     * Compared with equals, and flipped by MoveHandler when START reaches either end.
     */
    public String MOVESTATE = MOVERIGHT;// 当前轮播的方向

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("TemplateBeanS2");

        return buffer.toString();
    }

    @Override
    public View getView(LayoutInflater inflater, Context c) {
        // Tagging the root with this bean lets code holding only the view get back to its data.
        View v = inflater.inflate(R.layout.module_view_style_s8, null);
        v.setTag(this);
        // s8的模块
        MyViewPager viewPager = (MyViewPager) v
                .findViewById(R.id.module_view_style1_viewPager);// 图片
        LinearLayout mPointContainer = (LinearLayout) v
                .findViewById(R.id.module_view_style1_radioGroup);// 圆点轮
        TextView textView = (TextView) v
                .findViewById(R.id.module_view_style1_textView);// 显示文字信息
        // 遍历小点
        for (int i = 0; i < content.get(0).tab.size(); i++) {
            View point = inflater.inflate(R.layout.loop_point, null);
            point.setEnabled(false);
            LinearLayout.LayoutParams lplayout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Weight 1 on every dot splits the container width evenly between them.
            lplayout.weight = 1;
            mPointContainer.addView(point, lplayout);
        }
        setScroller(viewPager);
        viewPager.requestDisallowInterceptTouchEvent(true);
        MyAdapter adapter = new MyAdapter(inflater, viewPager);
        viewPager.setAdapter(adapter);
        slidingControl(viewPager, mPointContainer, textView,
                (FragmentActivity) c);
        // Needs at least one tab, since it reads the first dot and the first tab name.
        mPointContainer.getChildAt(0).setEnabled(true);// 默认第一个立标显示

        SetTextUtil.setText(textView, content.get(0).tab.get(0).name);// 设置文字信息
        // Each getView call starts its own posting thread.
        autoScroll(viewPager);
        return v;
    }

    private void autoScroll(final MyViewPager pager) {
        // MoveHandler uses Handler's no-argument constructor, so its messages run on the looper of
        // the thread calling getView, not on the sleeping thread.
        final MoveHandler handler = new MoveHandler(pager);
        new Thread() {
            public void run() {
                try {
                    // ROLLFLAG is checked only after each sleep, so a stop during a sleep still
                    // lets one more message through before the loop exits.
                    while (ROLLFLAG) {
                        sleep(ROLLTIME);// 延时5000毫秒
                        Message msg = Message.obtain();
                        handler.sendMessage(msg);
                    }
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Replaces the private mScroller field of MyViewPager by reflection so page changes animate in
     * 300 ms with acceleration; getDeclaredField looks only at fields declared in MyViewPager
     * itself, and any failure is swallowed, leaving the default scroller.
     */
    public void setScroller(MyViewPager mViewPager) {
        try {
            Field field;
            field = MyViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(
                    mViewPager.getContext(), new AccelerateInterpolator());
            field.set(mViewPager, scroller);
            // The duration is set on the same object already installed in the pager, so it takes
            // effect even though it comes after field.set.
            scroller.setmDuration(300);
        } catch (Exception e) {

        }
    }

    /**
     * Takes effect at the thread's next loop check, after its current sleep.
     */
    public void stopAutoScroll() {
        ROLLFLAG = false;
    }

    private void slidingControl(final MyViewPager viewPager,
            final LinearLayout mPointContainer, final TextView name,
            final FragmentActivity fragmentActivity) {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                START = arg0;
                statrViewNumber = arg0;
                // 显示对应文字信息
                SetTextUtil.setText(name, content.get(0).tab.get(arg0).name);// 设置文字信息
                Log.d("onPageSelected==arg0==", arg0 + "");
                // 显示对应点
                for (int i = 0; i < mPointContainer.getChildCount(); i++) {
                    if (i == arg0) {
                        mPointContainer.getChildAt(i).setEnabled(true);
                    } else {
                        mPointContainer.getChildAt(i).setEnabled(false);
                    }
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // The listener always returns false, so the pager still gets every event and swipes keep
        // working.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            private float startx = 0;
            private float lastx = 0;
            private Boolean moveflag = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                // 用户按下时记录起点
                case MotionEvent.ACTION_DOWN:
                    moveflag = true;
                    startx = event.getX();
                    Log.d("jwq", "ACTION_DOWN==" + lastx);
                    startx = event.getX();
                    // Only on the first page may a parent intercept the gesture; on other pages
                    // the pager keeps it.
                    if (statrViewNumber == 0) {
                        viewPager.requestDisallowInterceptTouchEvent(false);
                    } else {
                        viewPager.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                // 手指离开屏幕时,未滑动则视为点击,跳转至对应页面
                case MotionEvent.ACTION_UP:
                    lastx = event.getX();
                    Log.d("jwq", "ACTION_UP==" + lastx);
                    // A press with no ACTION_MOVE, or one that moved under 50 px, counts as a tap;
                    // e.g. down at 200, up at 230 gives 30, so the current tab opens.
                    if (moveflag || Math.abs(lastx - startx) < 50) {
                        callFun(
                                content.get(0).tab.get(statrViewNumber).jump,
                                content.get(0).tab.get(statrViewNumber).name,
                                content.get(0).tab.get(statrViewNumber).id,
                                content.get(0).tab.get(statrViewNumber).tid,
                                fragmentActivity);
                    } else if (startx - lastx > 0) {
                        viewPager.requestDisallowInterceptTouchEvent(true);
                    } else {
                        viewPager.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                // 当用户手势不是按下和离开,说明用户想要自己左右移动
                case MotionEvent.ACTION_MOVE:
                    moveflag = false;
                    lastx = event.getX();
                    Log.d("jwq", "ACTION_MOVE==" + lastx);
                    // On page 0 a rightward drag hands the gesture to the parent, since the pager
                    // has no earlier page; a leftward drag stays with the pager.
                    if (statrViewNumber == 0) {
                        if (startx - lastx > 0) {
                            viewPager.requestDisallowInterceptTouchEvent(true);
                        } else {
                            viewPager.requestDisallowInterceptTouchEvent(false);
                        }
                    }

                    break;
                }
                return false;
            }
        });
    }

    @Override
    public void setViewPtr(IFragmentView iView, int iPaneCode, String strTitle) {

    }

    /**
     * Serves one page per tab of the first Content, each an image loaded from that tab's imgUrl.
     */
    class MyAdapter extends PagerAdapter {
        private  LayoutInflater inflater;
        private MyViewPager viewPager;

        public MyAdapter(LayoutInflater linflater, MyViewPager viewPager) {
            this.inflater = linflater;
            this.viewPager = viewPager;
        }

        @Override
        public int getCount() {
            return content.get(0).tab.size();
        }

        @Override
        public int getItemPosition(Object object) {

            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((MyViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(
                    R.layout.module_view_style1_imgitem, null);
            ImageView imageView = (ImageView) imageLayout
                    .findViewById(R.id.style4_img);
            ImageUtil.display(content.get(0).tab.get(position).imgUrl,
                    imageView, true);
            Log.d("lg", content.get(0).tab.get(position).imgUrl);
            ((MyViewPager) container).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity check works because instantiateItem returns the view itself as the key.
            return arg0 == arg1;
        }
    }

    /**
     * Passes the jump on with a label of the form name::id::S8,tid; e.g. name News, id 12, tid 3
     * gives News::12::S8,3.
     */
    private void callFun(Jump jump, String strname, String strid, String tid,
            FragmentActivity c) {
        StartNewPage.onNewIntent(jump, c, strname + "::" + strid + "::"
                + "S8," + tid);

    }

    /**
     * Advances the pager once per message posted by the autoScroll thread.
     */
    class MoveHandler extends Handler {
        private MyViewPager pager;

        public MoveHandler(MyViewPager viewpage) {
            pager = viewpage;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int count = pager.getAdapter().getCount();
            Log.d("count", count + "");

            // Post-increment and post-decrement pass the old value; ignoring listener writes, with
            // count 3 and START 0 the pages shown are 0, 1, 2, 1, 0, 1, flipping to left when
            // START hits 2 and to right when it hits 0.
            if (MOVERIGHT.equals(MOVESTATE)) {
                // 正向移动
                pager.setCurrentItem(START++);
            }
            if (MOVELEFT.equals(MOVESTATE)) {
                // 反向移动
                pager.setCurrentItem(START--);

            }
            if (START == count - 1)
                MOVESTATE = MOVELEFT;
            if (START == 0)
                MOVESTATE = MOVERIGHT;

        }
    }

    /**
     * Returns the first Content's tab list itself, not a copy.
     */
    public ArrayList<Tab> getContent() {
        return content.get(0).tab;
    }

    static class Content {
        public String title;
        public String moreUrl;
        public String id;
        public String tpic;// 标题的图片
        public String tab_name;
        public ArrayList<Tab> tab;

    }

    public static class Tab {
        public String imgUrl;
        public Jump jump;
        public String name;
        public String id;
        public String subscript;
        public String tid;
    }

}
