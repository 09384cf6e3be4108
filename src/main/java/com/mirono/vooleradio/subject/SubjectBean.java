/*
 * Holds the data for one subject page: the subject's image URL, name, anchor, radio, attention
 * count, production and text description, a person image URL and description, two TemplateBean5
 * values for live and audio, and a list of LiveBean. Every getter returns the stored reference and
 * every setter stores the argument as given, with no checks, so null is kept and returned.
 * anchorName, production, personImgUrl and personDescription have the same names as
 * PeopleDescriptionView's fields, so a caller can copy them across one by one.
 */
package com.mirono.vooleradio.subject;

import com.mirono.vooleradio.base.BaseBean;
import com.mirono.vooleradio.template.TemplateBean5;

import java.util.ArrayList;

public class SubjectBean extends BaseBean {

	/**
	 * Fixed at 1; if instances are serialized, changing fields incompatibly without changing this
	 * value can break reading older data.
	 */
	private static final long serialVersionUID = 1L;

	private String subjectImgUrl;
	private String subjectName;
	private String anchorName;
	private String radioName;
	/**
	 * Kept as a String, so no parsing or range check happens here; any numeric use must convert
	 * it.
	 */
	private String attentionNumber;
	private String production;
	private String textDescription;

	private String personImgUrl;
	private String personDescription;

	private TemplateBean5 templateBeanLive;
	private TemplateBean5 templateBeanAudio;

	/**
	 * Declared as the concrete ArrayList type, so callers must pass an ArrayList rather than any
	 * List.
	 */
	private ArrayList<LiveBean> liveBeans;

	/**
	 * This getter and setter use the name subjectImg while the field is subjectImgUrl, so anything
	 * that maps by bean property name sees subjectImg.
	 */
	public String getSubjectImg() {
		return subjectImgUrl;
	}

	public void setSubjectImg(String subjectImg) {
		this.subjectImgUrl = subjectImg;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getProduction() {
		return production;
	}

	public void setProduction(String production) {
		this.production = production;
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

	public String getTextDescription() {
		return textDescription;
	}

	public void setTextDescription(String textDescription) {
		this.textDescription = textDescription;
	}

	public String getPersonDescription() {
		return personDescription;
	}

	public void setPersonDescription(String personDescription) {
		this.personDescription = personDescription;
	}

	public String getPersonImgUrl() {
		return personImgUrl;
	}

	public void setPersonImgUrl(String personImgUrl) {
		this.personImgUrl = personImgUrl;
	}

	public TemplateBean5 getTemplateBeanLive() {
		return templateBeanLive;
	}

	public void setTemplateBeanLive(TemplateBean5 templateBeanLive) {
		this.templateBeanLive = templateBeanLive;
	}

	public TemplateBean5 getTemplateBeanAudio() {
		return templateBeanAudio;
	}

	public void setTemplateBeanAudio(TemplateBean5 templateBeanAudio) {
		this.templateBeanAudio = templateBeanAudio;
	}

	public ArrayList<LiveBean> getLiveBeans() {
		return liveBeans;
	}

	/**
	 * The list itself is stored, not a copy, so later changes made by the caller through its
	 * reference show up through getLiveBeans.
	 */
	public void setLiveBeans(ArrayList<LiveBean> liveBeans) {
		this.liveBeans = liveBeans;
	}

}
