package com.mirono.vooleradio.pane.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 专辑的一组节目（正序或倒序）
 */
public class CollectTabBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<CollectBeanOpr> collectBeans;

	public ArrayList<CollectBeanOpr> getCollectBeans() {
		return collectBeans;
	}
}
