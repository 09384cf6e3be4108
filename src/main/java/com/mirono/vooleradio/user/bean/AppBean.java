package com.mirono.vooleradio.user.bean;

import android.widget.TextView;

/**
 * 推荐应用（recommend.xml 的 app 节点）
 */
public class AppBean {
	private String id;
	private String name;
	private String icon;
	private String intro;
	private String grade;
	private String download;
	private String downnumber;
	private String click;
	private String targetUrl;
	private String packageApp;
	/** 按钮文字：下载/下载中/安装/打开，"" 为未定 */
	private String sText = "";
	private TextView tv;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public String getDownnumber() {
		return downnumber;
	}

	public void setDownnumber(String downnumber) {
		this.downnumber = downnumber;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getPackageApp() {
		return packageApp;
	}

	public void setPackageApp(String packageApp) {
		this.packageApp = packageApp;
	}

	public String getsText() {
		return sText;
	}

	public void setsText(String sText) {
		this.sText = sText;
	}

	public void setTv(TextView tv) {
		this.tv = tv;
	}
}
