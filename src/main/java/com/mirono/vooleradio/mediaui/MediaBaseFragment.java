/*
 * A support Fragment holding one MediaViewBean, given through the constructor or setBean and read
 * back through getBean.
 */
package com.mirono.vooleradio.mediaui;

import android.support.v4.app.Fragment;

import com.mirono.vooleradio.mediaui.bean.MediaViewBean;

public class MediaBaseFragment extends Fragment {

	private MediaViewBean bean;

	/**
	 * Leaves the bean null until setBean is called.
	 */
	public MediaBaseFragment() {
		super();
	}

	public MediaBaseFragment(MediaViewBean cbean) {
		super();
		setBean(cbean);
	}

	public MediaViewBean getBean() {
		return bean;
	}

	public void setBean(MediaViewBean cbean) {
		this.bean = cbean;
	}
}
