package com.mirono.vooleradio.pane.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MVBDataBean implements Serializable {

	private static final long serialVersionUID = -6021385372150962127L;
	private ArrayList<ContentBean> tab;
	private ArrayList<ContentBean> content;

	public ArrayList<ContentBean> getTab() {
		return tab;
	}

	public ArrayList<ContentBean> getContent() {
		return content;
	}
}
