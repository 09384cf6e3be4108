package com.mirono.vooleradio.template;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 可以替换翻页Scroller的ViewPager：mScroller 为翻页使用的Scroller，
 * 外部（通过反射）换成 FixedSpeedScroller 后按其时长翻页
 */
public class MyViewPager extends ViewPager {

	private Scroller mScroller;

	private static Field sPagerScroller;

	public MyViewPager(Context context) {
		super(context);
		mScroller = getPagerScroller();
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = getPagerScroller();
	}

	private static Field pagerScrollerField() throws NoSuchFieldException {
		if (sPagerScroller == null) {
			sPagerScroller = ViewPager.class.getDeclaredField("mScroller");
			sPagerScroller.setAccessible(true);
		}
		return sPagerScroller;
	}

	private Scroller getPagerScroller() {
		try {
			return (Scroller) pagerScrollerField().get(this);
		} catch (Exception e) {
			return null;
		}
	}

	/** 翻页前让ViewPager使用 mScroller */
	private void useScroller() {
		if (mScroller == null) {
			return;
		}
		try {
			if (pagerScrollerField().get(this) != mScroller) {
				pagerScrollerField().set(this, mScroller);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setCurrentItem(int item) {
		useScroller();
		super.setCurrentItem(item);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		useScroller();
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		useScroller();
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		useScroller();
		super.computeScroll();
	}
}
