package com.mirono.vooleradio.pane.kankan.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.
 */
public interface WheelViewAdapter {
	/**
	 * Returns view for specified item.
	 * 
	 * @param index
	 *            the item index
	 * @param convertView
	 *            the old view to reuse if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the item view
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 返回当前Adapter的 总数
	 * 
	 * @return the items count
	 */
	int getItemsCount();

	/**
	 * Returns empty item to tell the wheel view we want to show an empty view,
	 * but not null.
	 * 
	 * @param convertView
	 *            the old view to reuse if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the empty item view
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Registers an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            the observer to set
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer from the adapter.
	 * 
	 * @param observer
	 *            the observer to remove
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
