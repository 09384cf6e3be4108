/*
 * Holds one program's detail data: names, several URL strings, an episode list in two orderings
 * and paging values, each behind a plain getter and setter. Only id has a starting value; every
 * other field stays null until its setter runs, and no accessor copies, checks or derives
 * anything.
 */
package com.mirono.vooleradio.pane.bean;

import com.mirono.vooleradio.base.BaseBean;

import java.util.ArrayList;

public class AudioDetailBean extends BaseBean{
	private static final long serialVersionUID = 1L;
	/**
	 * Starting id as an empty string makes getId return "" rather than null before setId is
	 * called, though setId(null) can still make it null.
	 */
	private String id="" ;
	private String programName;
	private String anchorName;
	private String radioName;
	private String weiboName;
	private String imgUrl;
	
	private String anchorDetailUrl;
	private String radioDetailUrl;
	private String programDetailUrl;
	private String shareUrl;
	
	/**
	 * The two orderings are separate lists with no link kept between them, so a caller that
	 * changes one must update the other itself if both are to match.
	 */
	private ArrayList<CollectTabBean> collectTabBeansAsc; // 正序
	private ArrayList<CollectTabBean> collectTabBeansDesc;//倒序
	/**
	 * sourceOrders is stored as given, and nothing in this class ties its value to which of the
	 * two lists is used.
	 */
	private String sourceOrders;
	private String nextPage;
	private String currentPage;
	private String totalPage;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSourceOrders() {
		return sourceOrders;
	}
	public void setSourceOrders(String sourceOrders) {
		this.sourceOrders = sourceOrders;
	}
	/**
	 * Declared among the accessors, circleUrl still behaves like the other string fields and is
	 * null until set.
	 */
	private String circleUrl;
	public String getCircleUrl() {
		return circleUrl;
	}
	public void setCircleUrl(String circleUrl) {
		this.circleUrl = circleUrl;
	}
	public ArrayList<CollectTabBean> getCollectTabBeansAsc() {
		return collectTabBeansAsc;
	}
	/**
	 * Keeps the caller's list reference, so later changes to that list show through the getter.
	 */
	public void setCollectTabBeansAsc(ArrayList<CollectTabBean> collectTabBeansAsc) {
		this.collectTabBeansAsc = collectTabBeansAsc;
	}
	public ArrayList<CollectTabBean> getCollectTabBeansDesc() {
		return collectTabBeansDesc;
	}
	public void setCollectTabBeansDesc(
			ArrayList<CollectTabBean> collectTabBeansDesc) {
		this.collectTabBeansDesc = collectTabBeansDesc;
	}

	public String getProgramName() {
		return programName;
	}
	public void setProgramName(String programName) {
		this.programName = programName;
	}
	public String getAnchorName() {
		return anchorName;
	}
	public void setAnchorName(String anchorName) {
		this.anchorName = anchorName;
	}
	public String getRadioName() {
		return radioName;
	}
	public void setRadioName(String radioName) {
		this.radioName = radioName;
	}
	public String getWeiboName() {
		return weiboName;
	}
	public void setWeiboName(String weiboName) {
		this.weiboName = weiboName;
	}

	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	
	
	public String getAnchorDetailUrl() {
		return anchorDetailUrl;
	}
	public void setAnchorDetailUrl(String anchorDetailUrl) {
		this.anchorDetailUrl = anchorDetailUrl;
	}
	

	public String getRadioDetailUrl() {
		return radioDetailUrl;
	}
	public void setRadioDetailUrl(String radioDetailUrl) {
		this.radioDetailUrl = radioDetailUrl;
	}
	public String getProgramDetailUrl() {
		return programDetailUrl;
	}
	public void setProgramDetailUrl(String programDetailUrl) {
		this.programDetailUrl = programDetailUrl;
	}
	
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getNextPage() {
		return nextPage;
	}
	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}
	public String getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}
	/**
	 * Page values are strings, so a caller doing page arithmetic must parse currentPage and
	 * totalPage, for example Integer.parseInt("3"), and cope with null or non-numeric text.
	 */
	public String getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
	
}
