/*
 * A GridView that lets the user reorder items by dragging. Clicking an item starts the drag: a
 * snapshot of the item, enlarged 1.2 times, is placed in a WindowManager overlay centred on the
 * last touch-down point, and the GridViewAdapter hides the original item. Each later ACTION_MOVE
 * moves the overlay under the finger. When the finger enters a new cell, the adapter swaps that
 * cell with the tracked position. ACTION_UP calls recover, which shows the hidden item again and
 * removes the overlay. The touch-down coordinates must be recorded before the click, because
 * setPos uses them.
 */
package com.mirono.vooleradio.util.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.hlyd.R;

public class DragGridView extends GridView {
	private static final float AMP_FACTOR = 1.2f;
	private static final String LOG_TAG = "DragGridView";
	private boolean isViewOnDrag = false;
	private WindowManager windowManager;
	private WindowManager.LayoutParams dragImageViewParams;
	private ImageView dragImageView;
	/**
	 * Screen coordinates of the last ACTION_DOWN, used by setPos to place the overlay.
	 */
	private int downRawX, downRawY;
	/**
	 * Tag values on dragImageView that record whether it is attached to the window manager, so
	 * removeView is only called on an attached view.
	 */
	private static final int DRAG_IMG_NOT_SHOW = 0;
	private static final int DRAG_IMG_SHOW = 1;
	/**
	 * Adapter position the dragged item now occupies; it is -1 until a click sets it and is
	 * updated after each swap.
	 */
	private int preDraggedOverPositon = -1;

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DragGridView(Context context) {
		super(context);
		initView();
	}

	private OnItemClickListener onClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			setPos(position, view);
		}
	};

	private void setPos(int position, View view) {
		preDraggedOverPositon = position;
		TextView localImageView = (TextView) view.findViewById(R.id.tv1);
		localImageView.setBackgroundResource(R.drawable.order_item_sel);
		// Clearing and then re-enabling the drawing cache forces a fresh snapshot of the item as
		// it now looks.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		dragImageViewParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Example: a 100x80 item gives a 120x96 overlay; with touch-down at (500,300) it is placed
		// at x=440, y=252.
		dragImageViewParams.width = (int) (bitmap.getWidth() * AMP_FACTOR);
		dragImageViewParams.height = (int) (bitmap.getHeight() * AMP_FACTOR);
		dragImageViewParams.x = downRawX - dragImageViewParams.width / 2;
		dragImageViewParams.y = downRawY - dragImageViewParams.height / 2;
		// FLAG_NOT_TOUCHABLE lets touches pass through the overlay to this grid, which keeps
		// receiving the move events.
		dragImageViewParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		dragImageViewParams.format = PixelFormat.TRANSLUCENT;
		dragImageViewParams.windowAnimations = 0;
		int tag = (Integer) dragImageView.getTag();
		// Removes an overlay left from an earlier drag so the same view is not added to the window
		// manager twice.
		if (tag == DRAG_IMG_SHOW) {
			windowManager.removeView(dragImageView);
			dragImageView.setTag(DRAG_IMG_NOT_SHOW);
		}
		dragImageView.setImageBitmap(bitmap);
		windowManager.addView(dragImageView, dragImageViewParams);
		dragImageView.setTag(DRAG_IMG_SHOW);
		isViewOnDrag = true;
		((GridViewAdapter) getAdapter()).hideView(position);

	}

	/**
	 * Sets up the floating drag image that is shown in a window overlay.
	 */
	public void initView() {
		setOnItemClickListener(onClickListener);
		dragImageView = new ImageView(getContext());
		dragImageView.setTag(DRAG_IMG_NOT_SHOW);
		dragImageViewParams = new WindowManager.LayoutParams();
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downRawX = (int) event.getRawX();
			downRawY = (int) event.getRawY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && isViewOnDrag) {
			Log.i(LOG_TAG, event.getRawX() + " " + event.getRawY());
			dragImageViewParams.x = (int) (event.getRawX() - dragImageView
					.getWidth() / 2);
			dragImageViewParams.y = (int) (event.getRawY() - dragImageView
					.getHeight() / 2);
			windowManager.updateViewLayout(dragImageView, dragImageViewParams);
			// pointToPosition takes view-local coordinates from getX and getY, whereas the overlay
			// uses raw screen coordinates.
			int currDraggedPosition = pointToPosition((int) event.getX(),
					(int) event.getY());
			// Swaps only when the finger enters a different valid cell, so staying over one cell
			// swaps once.
			if (currDraggedPosition != AdapterView.INVALID_POSITION
					&& currDraggedPosition != preDraggedOverPositon) {
				((GridViewAdapter) getAdapter()).swapView(
						preDraggedOverPositon, currDraggedPosition);
				preDraggedOverPositon = currDraggedPosition;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP && isViewOnDrag) {
			recover();
		}

		// Every event is passed on, because the GridView's own handling fires the item click that
		// starts a drag.
		return super.onTouchEvent(event);
	}

	/**
	 * Public so a drag can also be ended outside a touch-up; it does nothing when the view, window
	 * manager or adapter is null.
	 */
	public void recover() {
		if (dragImageView != null && windowManager != null && getAdapter() != null) {
			((GridViewAdapter) getAdapter()).showHideView();
			int tag = (Integer) dragImageView.getTag();
			if (tag == DRAG_IMG_SHOW) {
				windowManager.removeView(dragImageView);
				dragImageView.setTag(DRAG_IMG_NOT_SHOW);
			}
			isViewOnDrag = false;
		}

	}

}
