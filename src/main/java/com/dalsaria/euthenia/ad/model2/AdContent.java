/*
 * Holds one ad material record: its source URL and MD5, media type, converted copy and its MD5,
 * m3u8 link, cache retention time and file length, together with column-name constants kept beside
 * the ad_content table name. The no-argument constructor gives a new record a key from
 * DbUtils2.generateUuid, but the adId constructor leaves uuid null until setUuid assigns it.
 * Advertisement keeps a list of these records as its contents, and getFileLength reports -1
 * instead of null when no length was set.
 */
package com.dalsaria.euthenia.ad.model2;

import com.dalsaria.euthenia.cache.db.mapper.DbUtils2;

import java.io.Serializable;

/**
 * @Description 广告内容对象
 */
public class AdContent implements Serializable {
    /**
     * Table name; the string constants below it are column names for the same table, each matching
     * one stored attribute of this record.
     */
    public static final String AD_CONTENT = "ad_content";//table name
    private String uuid;   // 主键ID
    private Long adId; // 广告ID


    public static final String UUID = "uuid";
    public static final String AD_ID = "adid";
    public static final String AD_MEDIA_URL = "ad_media_url";
    public static final String MD5 = "md5";
    public static final String AD_TYPE = "ad_type";
    public static final String CONVER_URL = "converurl";
    public static final String CONVER_MD5 = "convermd5";  // 素材转化文件的MD5值
    public static final String M3U8_URL = "m3u8url";
    public static final String CLOSE_TIME = "closetime";
    public static final String FILE_MD5 = "file_md5";
    public static final String MATERIAL_BYTE = "materialbyte"; // 素材Byte Size
    /**
     * 广告素材的资源链接
     */
    private String adMediaUrl;

    /**
     * 素材的MD5值
     */
    private String md5;

    /**
     * 素材类型; 1图片 2视频 3 GIF
     */
    private Integer adType;

    /**
     * 转化后素材的地址
     */
    private String converUrl;

    /**
     * 转化后文件的md5值
     */
    private String converMd5;

    /**
     * m3u8链接
     */
    private String m3u8Url;

    /**
     * 素材文件缓存保留的时间
     */
    private Long closeTime;
    private String fileMd5;
    private Integer fileLength;

    public AdContent() {
        // The key is assigned here, before any setter runs, so a default-constructed record
        // carries a uuid from the start; setUuid can still replace it.
        this.uuid = DbUtils2.generateUuid();
    }

    public AdContent(Long adId) {
        // Unlike the no-argument constructor, this one does not call DbUtils2.generateUuid, so
        // uuid stays null until setUuid is called.
        this.adId = adId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getAdId() {
        return adId;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    public String getAdMediaUrl() {
        return adMediaUrl;
    }

    public void setAdMediaUrl(String adMediaUrl) {
        this.adMediaUrl = adMediaUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Integer getAdType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    public String getConverUrl() {
        return converUrl;
    }

    public void setConverUrl(String converUrl) {
        this.converUrl = converUrl;
    }

    public String getConverMd5() {
        return converMd5;
    }

    public void setConverMd5(String converMd5) {
        this.converMd5 = converMd5;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(Long closeTime) {
        this.closeTime = closeTime;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }


    public Integer getFileLength() {
        // Null maps to -1, so callers can test for an unknown length with a plain comparison; for
        // example an unset fileLength yields -1 while a stored 2048 yields 2048.
        return fileLength != null ? fileLength : -1;
    }

    public void setFileLength(Integer fileLength) {
        this.fileLength = fileLength;
    }

    @Override
    public String toString() {
        // Text for logging; only the URL, MD5 and file length are wrapped in quotes, and fileMd5
        // is not printed.
        return "AdContent{" +
                "uuid=" + uuid +
                ", adId=" + adId +
                ", adMediaUrl=" + "'" + adMediaUrl + "'" +
                ", md5=" + "'" + md5 + "'" +
                ", fileLength=" + "'" + fileLength + "'" +
                ", adType=" + adType +
                ", converurl=" + converUrl +
                ", convermd5=" + converMd5 +
                ", m3u8url=" + m3u8Url +
                ", closetime=" + closeTime +
                '}';
    }
}
