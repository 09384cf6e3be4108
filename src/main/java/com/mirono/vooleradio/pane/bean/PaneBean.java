/*
 * Pairs an int field, iBase, which starts at 0, with an ImageView reference that is null until
 * setIv runs; the accessors only read or write them.
 */
package com.mirono.vooleradio.pane.bean;

import android.widget.ImageView;

import com.mirono.vooleradio.base.BaseBean;

public class PaneBean extends BaseBean {
	private static final long serialVersionUID = -7813953443829412645L;
	private int iBase = 0;
	private ImageView iv;
	private int id = 0;

	public int getiBase() {
		return iBase;
	}

	public void setiBase(int iBase) {
		this.iBase = iBase;
	}

	public ImageView getIv() {
		return iv;
	}

	public void setIv(ImageView iv) {
		this.iv = iv;
	}


}
