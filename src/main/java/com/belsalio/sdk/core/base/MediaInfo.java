/*
 * Mutable serializable bean for one ad material. Every value, including sizes, lengths and times,
 * is kept as an unparsed String behind a plain getter and setter with no checks, so any field may
 * be null until it is set. A second group of fields with an inner prefix mirrors the outer ones
 * and is stored separately from them. Nothing in the class converts, validates or cross-checks the
 * values, so all interpretation happens in the callers.
 */
package com.belsalio.sdk.core.base;

import java.io.Serializable;

public class MediaInfo implements Serializable {

    private String viewtype; // 播放组件
    private String sourcetype; // 素材资源类型
    private String length;// 素材时长
    private String name;// 素材
    private String source;// 素材来源
    private String reportvalue;// 上报源信息

    /**
     * Inner fields are never derived from or copied into their outer counterparts; each one
     * changes only through its own setter.
     */
    private String innerSourceType; 
    private String innermediapos; 
    private String innerlength;
    private String innername;
    private String innersource;
    private String innercontent;
    private String innerviewtype;
    private String innerwidth;
    private String innerheight;
    private String innerstarttime;
    private String innernamepos;

    /**
     * Stored verbatim; nothing here checks that pkgname, activity or url name a real package,
     * class or well-formed link.
     */
    private String activity;
    private String pkgname;
    private String url;
    private String skiptype;
    private String apkinfo;
    private String action;

    /**
     * Width, height and the start times are text, so callers must parse them and handle null or
     * non-numeric values themselves.
     */
    private String height;
    private String width;
    private String content;
    private String amid;
    private String namepos;
    private String mediapos;
    private String inneramid;
    private String mid;
    
    /**
     * Stored like every other field; toString does not include starttime, keyvalue or tips.
     */
    private String starttime;
    private String keyvalue;
    private String tips;
    
    /**
     * Each accessor assigns or returns the reference exactly as given, so a setter accepts null
     * and the matching getter then returns null.
     */
    public String getInneramid() {
        return inneramid;
    }
    public void setInneramid(String inneramid) {
        this.inneramid = inneramid;
    }
    public String getMid() {
        return mid;
    }
    public void setMid(String mid) {
        this.mid = mid;
    }
    public String getPkgname() {
        return pkgname;
    }
    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }
    public String getApkinfo() {
        return apkinfo;
    }
    public void setApkinfo(String apkinfo) {
        this.apkinfo = apkinfo;
    }
    public String getKeyvalue() {
        return keyvalue;
    }
    public void setKeyvalue(String keyvalue) {
        this.keyvalue = keyvalue;
    }
    public String getTips() {
        return tips;
    }
    public void setTips(String tips) {
        this.tips = tips;
    }
    public String getWidth() {
        return width;
    }
    public void setWidth(String width) {
        this.width = width;
    }
    public String getHeight() {
        return height;
    }
    public void setHeight(String height) {
        this.height = height;
    }
    public String getNamepos() {
        return namepos;
    }
    public void setNamepos(String namepos) {
        this.namepos = namepos;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getMediapos() {
        return mediapos;
    }
    public void setMediapos(String mediapos) {
        this.mediapos = mediapos;
    }
    public String getStarttime() {
        return starttime;
    }
    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }
    public String getInnercontent() {
        return innercontent;
    }
    public void setInnercontent(String innercontent) {
        this.innercontent = innercontent;
    }
    public String getInnername() {
        return innername;
    }
    public void setInnername(String innername) {
        this.innername = innername;
    }
    public String getInnerviewtype() {
        return innerviewtype;
    }
    public void setInnerviewtype(String innerviewtype) {
        this.innerviewtype = innerviewtype;
    }
    public String getInnerstarttime() {
        return innerstarttime;
    }
    public void setInnerstarttime(String innerstarttime) {
        this.innerstarttime = innerstarttime;
    }
    public String getInnerlength() {
        return innerlength;
    }
    public void setInnerlength(String innerlength) {
        this.innerlength = innerlength;
    }
    public String getInnermediapos() {
        return innermediapos;
    }
    public void setInnermediapos(String innermediapos) {
        this.innermediapos = innermediapos;
    }
    public String getInnerwidth() {
        return innerwidth;
    }
    public void setInnerwidth(String innerwidth) {
        this.innerwidth = innerwidth;
    }
    public String getInnerheight() {
        return innerheight;
    }
    public void setInnerheight(String innerheight) {
        this.innerheight = innerheight;
    }
    public String getInnernamepos() {
        return innernamepos;
    }
    public void setInnernamepos(String innernamepos) {
        this.innernamepos = innernamepos;
    }
    public String getInnersource() {
        return innersource;
    }
    public void setInnersource(String innersource) {
        this.innersource = innersource;
    }
    public String getAmid() {
        return amid;
    }
    public void setAmid(String amid) {
        this.amid = amid;
    }
    public String getAction() {
        return action;
    }
    public void setAction(String action) {
        this.action = action;
    }
    public String getActivity() {
        return activity;
    }
    public void setActivity(String activity) {
        this.activity = activity;
    }
    /**
     * Returned as stored text; any branching on the skip type is left to the caller, which must
     * expect null when it was never set.
     */
    public String getSkiptype() {
        return skiptype;
    }
    public void setSkiptype(String skiptype) {
        this.skiptype = skiptype;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getViewtype() {
        return viewtype;
    }
    public void setViewtype(String viewtype) {
        this.viewtype = viewtype;
    }
    public String getSourcetype() {
        return sourcetype;
    }
    public void setSourcetype(String sourcetype) {
        this.sourcetype = sourcetype;
    }
    /**
     * The length stays text, unlike the int times in Slice, so a caller must convert it before
     * using it in any arithmetic.
     */
    public String getLength() {
        return length;
    }
    public void setLength(String length) {
        this.length = length;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getSource() {
        return source;
    }
    public void setSource(String source) {
        this.source = source;
    }
    public String getReportvalue() {
        return reportvalue;
    }
    public void setReportvalue(String reportvalue) {
        this.reportvalue = reportvalue;
    }

    /**
     * Unlike the all-lowercase names elsewhere, this pair uses camel case, so bean-style mapping
     * sees the property as innerSourceType.
     */
    public String getInnerSourceType() {
        return innerSourceType;
    }

    public void setInnerSourceType(String innerSourceType) {
        this.innerSourceType = innerSourceType;
    }
    
    /**
     * Covers only the six outer descriptive fields; the inner, size, position and action fields
     * never appear, and unset fields print as null.
     */
    @Override
    public String toString() {
        return "{viewtype=" + viewtype + ", sourcetype=" + sourcetype + ", length=" + length + ", name=" + name + ", source=" + source
                + ", reportvalue=" + reportvalue + "}";
    }
}
