package com.mirono.vooleradio.pane.kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.mirono.vooleradio.pane.kankan.wheel.widget.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Numeric wheel view (kankan android-wheel).
 * 条目由adapter提供，上下拖动切换当前条目
 */
public class WheelView extends View {

	/** Default count of visible items */
	private static final int DEF_VISIBLE_ITEMS = 5;

	/** Wheel values */
	private int currentItem = 0;

	/** Count of visible items */
	private int visibleItems = DEF_VISIBLE_ITEMS;

	/** Item height */
	private int itemHeight = 0;

	/** Cyclic */
	private boolean isCyclic = false;

	/** View adapter */
	private WheelViewAdapter viewAdapter;

	/** Items layout */
	private LinearLayout itemsLayout;

	/** The number of first item in layout */
	private int firstItem;

	/** Scrolling */
	private int scrollingOffset;
	private boolean isScrollingPerformed;
	private float lastTouchedY;
	private float downTouchedY;
	private int touchSlop;

	private Paint centerPaint;

	/** Listeners */
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

	/** Adapter listener */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateWheel();
		}

		@Override
		public void onInvalidated() {
			invalidateWheel();
		}
	};

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	private void initData(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		centerPaint = new Paint();
		centerPaint.setColor(Color.GRAY);
		centerPaint.setStrokeWidth(2);
	}

	/**
	 * Sets the desired count of visible items.
	 * 
	 * @param count
	 *            the desired count for visible items
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidateWheel();
	}

	/**
	 * Sets view adapter. Usually new adapters contain different views, so it
	 * needs to rebuild view by calling measure().
	 * 
	 * @param viewAdapter
	 *            the view adapter
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
		}
		invalidateWheel();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	protected void notifyScrollingListenersAboutStart() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	protected void notifyScrollingListenersAboutEnd() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void removeClickingListener(OnWheelClickedListener listener) {
		clickingListeners.remove(listener);
	}

	protected void notifyClickListenersAboutClick(int item) {
		for (OnWheelClickedListener listener : clickingListeners) {
			listener.onItemClicked(this, item);
		}
	}

	/**
	 * Gets current value
	 * 
	 * @return the current value
	 */
	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Sets the current item. Does nothing when index is wrong.
	 * 
	 * @param index
	 *            the item index
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int itemCount = viewAdapter.getItemsCount();
		if (index < 0 || index >= itemCount) {
			if (isCyclic) {
				while (index < 0) {
					index += itemCount;
				}
				index %= itemCount;
			} else {
				return;
			}
		}
		if (index != currentItem) {
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidateWheel();
		}
	}

	/**
	 * Set wheel cyclic flag
	 * 
	 * @param isCyclic
	 *            the flag to set
	 */
	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidateWheel();
	}

	/**
	 * Invalidates wheel: rebuilds the items and redraws
	 */
	private void invalidateWheel() {
		itemsLayout = null;
		requestLayout();
		invalidate();
	}

	private boolean isValidItemIndex(int index) {
		return viewAdapter != null
				&& viewAdapter.getItemsCount() > 0
				&& (isCyclic || index >= 0
						&& index < viewAdapter.getItemsCount());
	}

	/**
	 * Builds the items layout: the visible items around the current one and
	 * one more at each side for scrolling
	 */
	private void buildItems() {
		itemsLayout = new LinearLayout(getContext());
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		itemsLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if (viewAdapter == null) {
			return;
		}
		int half = visibleItems / 2 + 1;
		firstItem = currentItem - half;
		int itemCount = viewAdapter.getItemsCount();
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			View view;
			if (isValidItemIndex(i)) {
				int index = i % itemCount;
				if (index < 0) {
					index += itemCount;
				}
				view = viewAdapter.getItem(index, null, itemsLayout);
			} else {
				view = viewAdapter.getEmptyItem(null, itemsLayout);
			}
			if (view != null) {
				itemsLayout.addView(view);
			}
		}
	}

	private void layoutItems(int width) {
		if (itemsLayout == null) {
			buildItems();
		}
		itemsLayout.measure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
		if (itemsLayout.getChildCount() > 0) {
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		}
	}

	private int getItemHeight() {
		if (itemHeight == 0) {
			return getHeight() / Math.max(visibleItems, 1);
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (itemsLayout == null) {
			buildItems();
		}
		int width;
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			itemsLayout.measure(
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			width = itemsLayout.getMeasuredWidth() + getPaddingLeft()
					+ getPaddingRight();
			width = Math.max(width, getSuggestedMinimumWidth());
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}
		layoutItems(Math.max(width - getPaddingLeft() - getPaddingRight(), 0));

		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = itemHeight * visibleItems + getPaddingTop()
					+ getPaddingBottom();
			height = Math.max(height, getSuggestedMinimumHeight());
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		if (itemsLayout == null) {
			layoutItems(getWidth() - getPaddingLeft() - getPaddingRight());
		}
		int h = getItemHeight();
		int center = getHeight() / 2;
		// the current item is drawn in the middle
		int top = center - h / 2 - (currentItem - firstItem) * h
				+ scrollingOffset;
		canvas.save();
		canvas.clipRect(0, 0, getWidth(), getHeight());
		canvas.translate(getPaddingLeft(), top);
		itemsLayout.draw(canvas);
		canvas.restore();
		// the frame of the current item
		canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2,
				centerPaint);
		canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2,
				centerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null
				|| viewAdapter.getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			downTouchedY = event.getY();
			lastTouchedY = event.getY();
			isScrollingPerformed = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isScrollingPerformed
					&& Math.abs(event.getY() - downTouchedY) > touchSlop) {
				isScrollingPerformed = true;
				notifyScrollingListenersAboutStart();
			}
			if (isScrollingPerformed) {
				doScroll((int) (event.getY() - lastTouchedY));
				lastTouchedY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isScrollingPerformed) {
				doScroll((int) (event.getY() - lastTouchedY));
				justify();
				isScrollingPerformed = false;
				notifyScrollingListenersAboutEnd();
			} else {
				int distance = (int) event.getY() - getHeight() / 2;
				if (distance > 0) {
					distance += getItemHeight() / 2;
				} else {
					distance -= getItemHeight() / 2;
				}
				int items = distance / getItemHeight();
				if (items != 0 && isValidItemIndex(currentItem + items)) {
					notifyClickListenersAboutClick(currentItem + items);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (isScrollingPerformed) {
				justify();
				isScrollingPerformed = false;
				notifyScrollingListenersAboutEnd();
			}
			break;
		}
		return true;
	}

	/**
	 * Scrolls the wheel by the finger's move; every item height passed
	 * changes the current item
	 * 
	 * @param delta
	 *            the scrolling value
	 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		int h = getItemHeight();
		if (h == 0) {
			return;
		}
		int count = scrollingOffset / h;
		int pos = currentItem - count;
		int itemCount = viewAdapter.getItemsCount();
		int fixPos = scrollingOffset % h;
		if (isCyclic) {
			while (pos < 0) {
				pos += itemCount;
			}
			pos %= itemCount;
		} else {
			// no scrolling out of the items
			if (pos < 0) {
				count = currentItem;
				pos = 0;
				fixPos = 0;
			} else if (pos >= itemCount) {
				count = currentItem - itemCount + 1;
				pos = itemCount - 1;
				fixPos = 0;
			} else if (pos == 0 && fixPos > 0) {
				fixPos = 0;
			} else if (pos == itemCount - 1 && fixPos < 0) {
				fixPos = 0;
			}
		}
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		scrollingOffset = fixPos;
		invalidate();
	}

	/**
	 * Moves the wheel onto the nearest item after scrolling
	 */
	private void justify() {
		int h = getItemHeight();
		if (Math.abs(scrollingOffset) > h / 2) {
			int pos = scrollingOffset > 0 ? currentItem - 1 : currentItem + 1;
			if (isValidItemIndex(pos)) {
				setCurrentItem(pos);
			}
		}
		scrollingOffset = 0;
		invalidate();
	}
}
