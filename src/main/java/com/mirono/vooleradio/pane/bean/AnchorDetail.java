/*
 * Holds one anchor's profile data as plain mutable fields with matching getters and setters,
 * grouping identity text, several URL strings, three lists of CollectBeanOpr entries and paging
 * values. No method does more than read or write its own field, so nothing here validates, copies
 * or derives a value, and every field stays null until its setter runs.
 */
package com.mirono.vooleradio.pane.bean;

import com.mirono.vooleradio.base.BaseBean;

import java.util.ArrayList;

public class AnchorDetail extends BaseBean{
	private static final long serialVersionUID = 1L;
	private String id ;
	private String anchorName;
	private String radioName;
	/**
	 * attentionNumber is kept as text rather than a number, so callers must parse it and handle
	 * null or non-numeric values themselves.
	 */
	private String attentionNumber;
	private String weiboName;
	private String speakUrl;
	private String circleUrl;
	
	/**
	 * The three list fields are stored and returned by reference: a list passed to a setter stays
	 * shared with the caller, and a getter returns null until its setter has run.
	 */
	private ArrayList<CollectBeanOpr> livinglist;
	private ArrayList<CollectBeanOpr> correlationlist;
	private String correlationMoreUrl;
	private String anchorDetailUrl;
	private ArrayList<CollectBeanOpr> correlationAnchorlist;
	private String comperePic;
	private String compereDescription;
	/**
	 * The paging values are strings as well, so comparing currentPage "2" with totalPage "10"
	 * needs numeric parsing first, because as text "2" sorts after "10".
	 */
	private String nextPage;
	private String totalPage;
	private String currentPage;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getAttentionNumber() {
		return attentionNumber;
	}
	public void setAttentionNumber(String attentionNumber) {
		this.attentionNumber = attentionNumber;
	}
	public String getWeiboName() {
		return weiboName;
	}
	public void setWeiboName(String weiboName) {
		this.weiboName = weiboName;
	}
	public String getSpeakUrl() {
		return speakUrl;
	}
	public void setSpeakUrl(String speakUrl) {
		this.speakUrl = speakUrl;
	}
	public String getCircleUrl() {
		return circleUrl;
	}
	public void setCircleUrl(String circleUrl) {
		this.circleUrl = circleUrl;
	}
	public ArrayList<CollectBeanOpr> getLivinglist() {
		return livinglist;
	}
	/**
	 * Stores the given list itself, not a copy, so items the caller adds to it later also appear
	 * through getLivinglist.
	 */
	public void setLivinglist(ArrayList<CollectBeanOpr> livinglist) {
		this.livinglist = livinglist;
	}
	public ArrayList<CollectBeanOpr> getCorrelationlist() {
		return correlationlist;
	}
	public void setCorrelationlist(ArrayList<CollectBeanOpr> correlationlist) {
		this.correlationlist = correlationlist;
	}
	
	public String getCorrelationMoreUrl() {
		return correlationMoreUrl;
	}
	public void setCorrelationMoreUrl(String correlationMoreUrl) {
		this.correlationMoreUrl = correlationMoreUrl;
	}
	
	
	
	public String getAnchorDetailUrl() {
		return anchorDetailUrl;
	}
	public void setAnchorDetailUrl(String anchorDetailUrl) {
		this.anchorDetailUrl = anchorDetailUrl;
	}
	public ArrayList<CollectBeanOpr> getCorrelationAnchorlist() {
		return correlationAnchorlist;
	}
	public void setCorrelationAnchorlist(ArrayList<CollectBeanOpr> correlationAnchorlist) {
		this.correlationAnchorlist = correlationAnchorlist;
	}
	
	
	public String getComperePic() {
		return comperePic;
	}
	public void setComperePic(String comperePic) {
		this.comperePic = comperePic;
	}
	public String getCompereDescription() {
		return compereDescription;
	}
	public void setCompereDescription(String compereDescription) {
		this.compereDescription = compereDescription;
	}
	
	
	public String getNextPage() {
		return nextPage;
	}
	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}
	public String getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
	public String getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}
	
}
