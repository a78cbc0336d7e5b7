/*
 * Film subclass that holds the full detail of one title as Strings, filled by DetailParser from
 * the attributes and child texts of a FilmSet response. It adds its own fields for viewing,
 * download, CDN and credit values and a list of restricted entries. Four accessor pairs, for
 * template, ispid, coderate and mediumtype, override Film's and keep their values in Detail's own
 * fields. On a Detail these setters therefore never write the Film fields of the same name, and
 * calls made through a Film reference still reach the overrides.
 */
package com.mirono.epg.corelib.model.movie;

import java.util.List;

public class Detail extends Film {

	private String template;
	private String viewType;
	private String epgid;
	private String ispid;
	private String coderate;
	private String mediumtype;
	private String isdownload;
	private String cdnType;
	private String cpid;

	/**
	 * Entries split from the comma-separated UnAuthorList attribute. It stays null when that
	 * attribute is absent or empty, so readers must check for null before iterating.
	 */
	private List<String> unEnableList;

	/**
	 * Set by DetailParser from the SourceUrl element's text. Unlike Film.getSourceUrl, its getter
	 * returns the value unchanged.
	 */
	private String contentUrl;
	private String Area;
	private String Language;
	private String Director;
	private String Actor;
	private String RelatedTag;
	private String Introduction;
	private String LongTime;

	private String Year;

	@Override
	public String getTemplate() {
		return template;
	}

	@Override
	public void setTemplate(String template) {
		this.template = template;
	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

	public String getEpgid() {
		return epgid;
	}

	public void setEpgid(String epgid) {
		this.epgid = epgid;
	}

	@Override
	public String getIspid() {
		return ispid;
	}

	@Override
	public void setIspid(String ispid) {
		this.ispid = ispid;
	}

	@Override
	public String getCoderate() {
		return coderate;
	}

	@Override
	public void setCoderate(String coderate) {
		this.coderate = coderate;
	}

	@Override
	public String getMediumtype() {
		return mediumtype;
	}

	@Override
	public void setMediumtype(String mediumtype) {
		this.mediumtype = mediumtype;
	}

	public String getIsdownload() {
		return isdownload;
	}

	public void setIsdownload(String isdownload) {
		this.isdownload = isdownload;
	}

	public String getCdnType() {
		return cdnType;
	}

	public void setCdnType(String cdnType) {
		this.cdnType = cdnType;
	}

	public String getCpid() {
		return cpid;
	}

	public void setCpid(String cpid) {
		this.cpid = cpid;
	}

	public List<String> getUnEnableList() {
		return unEnableList;
	}

	public void setUnEnableList(List<String> unEnableList) {
		this.unEnableList = unEnableList;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getLanguage() {
		return Language;
	}

	public void setLanguage(String language) {
		Language = language;
	}

	public String getDirector() {
		return Director;
	}

	public void setDirector(String director) {
		Director = director;
	}

	public String getActor() {
		return Actor;
	}

	public void setActor(String actor) {
		Actor = actor;
	}

	public String getRelatedTag() {
		return RelatedTag;
	}

	public void setRelatedTag(String relatedTag) {
		RelatedTag = relatedTag;
	}

	public String getIntroduction() {
		return Introduction;
	}

	public void setIntroduction(String introduction) {
		Introduction = introduction;
	}

	public String getLongTime() {
		return LongTime;
	}

	public void setLongTime(String longTime) {
		LongTime = longTime;
	}

	public String getYear() {
		return Year;
	}

	public void setYear(String year) {
		Year = year;
	}
}
