/*
 * Serializable value object for one film-category entry, filled by FilmClassInfoParser from the
 * attributes of a FilmClass element. Its accessors plainly read and write fields, with one
 * exception: getFilmClassUrl passes the stored URL through BaseManager.replaceHidUid on every
 * read. So the value handed to setFilmClassUrl and the value later returned can differ.
 */
package com.mirono.epg.corelib.model.navigation;

import com.mirono.epg.corelib.model.base.BaseItem;
import com.mirono.epg.corelib.model.base.BaseManager;

import java.io.Serializable;

public class FilmClass extends BaseItem implements Serializable{

    /**
     * Fixed serial version, so instances serialized earlier still deserialize; changing it makes
     * those stored or transmitted objects fail to load.
     */
    private static final long serialVersionUID = -1906385169903015058L;
    /**
     * The parser fills this from the FilmClassID attribute, not from any attribute named
     * ChannelId.
     */
    private String ChannelId;
    private String KeyValue;
    private String Mtype;
    private String smallImgUrl;
    private String FilmClassName;
    private String FilmClassUrl;
    private String Template;
    private String ChannelCode;
    private String bigImgUrl;

    public String getChannelId() {
        return ChannelId;
    }

    public void setChannelId(String channelId) {
        ChannelId = channelId;
    }

    public String getKeyValue() {
        return KeyValue;
    }

    public void setKeyValue(String keyValue) {
        KeyValue = keyValue;
    }

    public String getMtype() {
        return Mtype;
    }

    public void setMtype(String mtype) {
        Mtype = mtype;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }

    public String getFilmClassName() {
        return FilmClassName;
    }

    public void setFilmClassName(String filmClassName) {
        FilmClassName = filmClassName;
    }

    /**
     * The transformation runs at read time rather than in the setter, so every call re-applies
     * replaceHidUid to the raw stored string, and a null field is passed to it as null.
     */
    public String getFilmClassUrl() {
        return BaseManager.replaceHidUid(FilmClassUrl);
    }

    public void setFilmClassUrl(String filmClassUrl) {
        FilmClassUrl = filmClassUrl;
    }

    public String getTemplate() {
        return Template;
    }

    public void setTemplate(String template) {
        Template = template;
    }

    public String getChannelCode() {
        return ChannelCode;
    }

    public void setChannelCode(String channelCode) {
        ChannelCode = channelCode;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

}
