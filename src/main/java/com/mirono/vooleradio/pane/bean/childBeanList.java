package com.mirono.vooleradio.pane.bean;

import java.io.Serializable;

public class childBeanList implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String imgUrl;
	public String clickUrl;
	public String clickType;
}
