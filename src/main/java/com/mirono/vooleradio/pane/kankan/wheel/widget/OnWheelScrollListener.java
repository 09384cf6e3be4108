package com.mirono.vooleradio.pane.kankan.wheel.widget;

/**
 * Wheel scrolled listener interface. wheel发生了变化,则为start,否则为finish
 * <p>
 * The onScrollingStarted() method is called when the wheel starts to scroll This
 * could be a touch-scrolling or a scrolling using a scrolling message The
 * onScrollingFinished() method is called when the wheel completes its
 * scrolling.The scrolling could be as a result of some events like
 * setCurrentItem() or scrolling using a scrolling message or touch-scrolling.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
