package com.mirono.vooleradio.pane;

import java.util.List;

import com.mirono.vooleradio.pane.bean.childBeanList;

/**
 * 模板回调所在的页面
 */
public interface IFragmentView {

	void freshAll();

	void freshPane(int paneCode);

	void setLeftPane(List<childBeanList> data);
}
