/*
 * Holds a list of SoundSubTypeBean entries; the field is public, so it can be read or replaced
 * directly as well as through the accessors.
 */
package com.mirono.vooleradio.user.bean;

import com.mirono.vooleradio.base.BaseBean;

import java.util.List;

public class SoundTypeBean extends BaseBean{

	private static final long serialVersionUID = 664198260060204743L;
	
	public List<SoundSubTypeBean> LIST;

	public List<SoundSubTypeBean> getLIST() {
		return LIST;
	}

	public void setLIST(List<SoundSubTypeBean> lIST) {
		LIST = lIST;
	}
	
}
