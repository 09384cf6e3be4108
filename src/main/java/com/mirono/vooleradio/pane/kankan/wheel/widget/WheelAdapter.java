package com.mirono.vooleradio.pane.kankan.wheel.widget;

/**
 * Wheel items adapter interface
 */
public interface WheelAdapter {
	
	/**
	 * Gets current item size
	 * @return the item amount of Wheel
	 */
    int getItemsCount();
    
    /**
     * Gets a Wheel item by index.
     * @param index the item index 在当前wheel的index
     * @return the wheel item text or null
     */
    String getItem(int index);
    
    /**
     * Gets maximum item length. It is used to determine the wheel width.
     * If -1 is returned there will be used the default wheel width.
     * @return the maximum item length or -1
     */
    int getMaximumLength();
}
