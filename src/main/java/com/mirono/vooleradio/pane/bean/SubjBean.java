package com.mirono.vooleradio.pane.bean;

import com.mirono.vooleradio.base.BaseBean;
import com.mirono.vooleradio.template.bean.Jump;

/**
 * 网页中 keyword_one（打开 jump）和 keyword_two（分享 pic、name、url）链接的返回
 */
public class SubjBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String pic;
	private String url;
	private Jump jump;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getUrl() {
		return url;
	}

	public Jump getJump() {
		return jump;
	}
}
