package com.mirono.vooleradio.pane.bean;

import java.util.ArrayList;

public class groupBeanList {
	public String name; // 分组名称
	public ArrayList<itemBeanList> itemBeanList;
}
