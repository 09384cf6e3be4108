/*
 * Drawable ids for play and pause buttons in two sizes, two style codes, and volume icon ids; both
 * volume constants name the same drawable.
 */
package com.mirono.vooleradio.media;

import com.mirono.hlyd.R;

public abstract class PlayButtonConfig {

	public static final int PLAY_DRAW = R.drawable.big_bf;
	public static final int PAUSE_DRAW = R.drawable.big_zt;

	public static final int PLAY_DRAW2 = R.drawable.mid_bf;
	public static final int PAUSE_DRAW2 = R.drawable.mid_zt;

	public static final int STYTLE1 = 1;

	public static final int STYTLE2= 2;

	public static final int VOLUME_OPEN_RES= R.drawable.main_page_open_btn03;

	public static final int VOLUMER_SILENCE_RES= R.drawable.main_page_open_btn03;

}
