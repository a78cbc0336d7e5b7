/*
 * Base data holder for a single title and the parent of Detail. Every value is a String that its
 * setter stores and its getter returns unchanged, except the source URL, which passes through
 * BaseManager.replaceHidUid on each read. Counts such as ContentCount also stay Strings, since no
 * numeric conversion happens here.
 */
package com.mirono.epg.corelib.model.movie;

import com.mirono.epg.corelib.model.base.BaseItem;
import com.mirono.epg.corelib.model.base.BaseManager;

public class Film extends BaseItem {

	private String Mid;
	private String Stype;
	private String MType;
	private String ImgUrl;
	private String ImgUrlB;
	private String ImgUrlZ;
	private String FilmName;
	private String FilmType;
	private String movieLevel;
	private String Coderate;
	private String Mediumtype;
	private String Ispid;
	private String SourceUrl;

	/**
	 * DetailParser fills these from the ContentSet attributes ContentCount and ContentTrueCount,
	 * keeping the raw attribute text.
	 */
	private String ContentCount;
	private String ContentTrueCount;

	private String WatchFocus;

	private String relateName;
	private String relateColumnImgS;
	private String InterfaceUrl;

	/**
	 * Read and written only through getTemplate and setTemplate, which Detail overrides, so on a
	 * Detail this field is untouched by those calls; Ispid, Coderate and Mediumtype work the same
	 * way.
	 */
	private String Template;
	private String ContentType;

	private String subject;
	private String channelCode;

	private String showTime;

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getIspid() {
		return Ispid;
	}

	public void setIspid(String ispid) {
		Ispid = ispid;
	}

	public String getCoderate() {
		return Coderate;
	}

	public void setCoderate(String coderate) {
		Coderate = coderate;
	}

	public String getMediumtype() {
		return Mediumtype;
	}

	public void setMediumtype(String mediumtype) {
		Mediumtype = mediumtype;
	}

	public String getImgUrlZ() {
		return ImgUrlZ;
	}

	public void setImgUrlZ(String imgUrlZ) {
		ImgUrlZ = imgUrlZ;
	}

	private String Mname;
	private String Mshowtime;

	public String getMname() {
		return Mname;
	}

	public void setMname(String mname) {
		Mname = mname;
	}

	public String getMshowtime() {
		return Mshowtime;
	}

	public void setMshowtime(String mshowtime) {
		Mshowtime = mshowtime;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getImgUrlB() {
		return ImgUrlB;
	}

	public void setImgUrlB(String imgUrlB) {
		ImgUrlB = imgUrlB;
	}

	public String getMType() {
		return MType;
	}

	public void setMType(String mType) {
		MType = mType;
	}

	public String getContentType() {
		return ContentType;
	}

	public void setContentType(String contentType) {
		ContentType = contentType;
	}

	public String getTemplate() {
		return Template;
	}

	public void setTemplate(String template) {
		Template = template;
	}

	public String getInterfaceUrl() {
		return InterfaceUrl;
	}

	public void setInterfaceUrl(String interfaceUrl) {
		InterfaceUrl = interfaceUrl;
	}

	public String getRelateName() {
		return relateName;
	}

	public void setRelateName(String relateName) {
		this.relateName = relateName;
	}

	public String getRelateColumnImgS() {
		return relateColumnImgS;
	}

	public void setRelateColumnImgS(String relateColumnImgS) {
		this.relateColumnImgS = relateColumnImgS;
	}

	public String getWatchFocus() {
		return WatchFocus;
	}

	public void setWatchFocus(String watchFocus) {
		WatchFocus = watchFocus;
	}

	public String getMid() {
		return Mid;
	}

	public void setMid(String mid) {
		Mid = mid;
	}

	public String getFilmName() {
		return FilmName;
	}

	public void setFilmName(String filmName) {
		FilmName = filmName;
	}

	public String getStype() {
		return Stype;
	}

	public void setStype(String stype) {
		Stype = stype;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	/**
	 * The stored value is rewritten on every call rather than cached. The result is whatever
	 * BaseManager.replaceHidUid returns for it, not necessarily the string given to setSourceUrl.
	 */
	public String getSourceUrl() {
		return BaseManager.replaceHidUid(SourceUrl);
	}

	/**
	 * Stores the raw URL. Because the rewrite happens only in the getter, the field always holds
	 * the value exactly as it was set.
	 */
	public void setSourceUrl(String sourceUrl) {
		SourceUrl = sourceUrl;
	}

	public String getContentCount() {
		return ContentCount;
	}

	public void setContentCount(String contentCount) {
		ContentCount = contentCount;
	}

	public String getContentTrueCount() {
		return ContentTrueCount;
	}

	public void setContentTrueCount(String contentTrueCount) {
		ContentTrueCount = contentTrueCount;
	}

	public String getFilmType() {
		return FilmType;
	}

	public void setFilmType(String filmType) {
		FilmType = filmType;
	}

	public String getMovieLevel() {
		return movieLevel;
	}

	public void setMovieLevel(String movieLevel) {
		this.movieLevel = movieLevel;
	}

}
