package com.mirono.vooleradio.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mirono.vooleradio.pane.IFragmentView;

/**
 * 首页模板块
 */
public interface ITemplate {

	View getView(LayoutInflater inflater, Context context);

	void setViewPtr(IFragmentView view, int paneCode, String title);
}
