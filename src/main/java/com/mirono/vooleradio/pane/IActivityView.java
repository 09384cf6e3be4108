package com.mirono.vooleradio.pane;

import java.util.List;

import com.mirono.vooleradio.pane.bean.childBeanList;

/**
 * 首页的各个弹出面板
 */
public interface IActivityView {

	void closePane();

	void openfavPane();

	void openLeft(List<childBeanList> data);

	void LoginPane();

	void SharePane(String picurl, String titlename, String shareurl, String id);

	void ShareJump1Pane(String picurl, String titlename, String shareurl,
			String id);

	void BottomFragmentPane(boolean bShow);
}
