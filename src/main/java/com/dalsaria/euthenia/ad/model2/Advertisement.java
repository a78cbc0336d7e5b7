/*
 * Holds one advertisement: its id, media form, settlement mode, display seconds, open and close
 * dates, click settings, show flag, skip time, landing url, ad position, source and its list of
 * AdContent materials, with the column names of the advertisement table. Most nullable numeric
 * fields have a companion OrDefault getter that returns the caller's fallback only when the field
 * is null. getAdPosition applies a fixed fallback instead, AdPosition.SPLASH, and isClickable
 * turns the stored integer into a boolean. AdPlacement carries an instance of this class for each
 * served slot.
 */
package com.dalsaria.euthenia.ad.model2;

import com.dalsaria.euthenia.ad.base.core.AdPosition;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 广告类
 */
public class Advertisement implements Serializable {
    public static final String ADVERTISEMENT = "advertisement";//table name
    public static final String ADID = "adid";
    public static final String AD_TYPE = "ad_type";
    public static final String SETTLEMENT = "settlement";
    public static final String SECONDS = "seconds";
    public static final String OPEN_DATE = "open_date";
    public static final String CLOSE_DATE = "close_date";
    public static final String CLICKABLE = "clickable";
    public static final String CLICK_PARAMS = "click_params";
    public static final String IS_SHOW_AD = "is_show_ad";
    public static final String AD_FROM = "ad_from";
    public static final String SKIP_TIME = "skip_time";
    public static final String URL = "url";
    public static final String AD_POSITION = "ad_position";
    private Integer skipTime;
    private String url;
    /**
     * 广告位，取值见 AdPosition
     */
    private Integer adPosition;
    private Long adId; // 广告ID
    /**
     * 广告形式 1图片 2视频 3 GIF
     */
    private Integer adType;

    /**
     * 广告结算方式
     */
    private String settlement;
    /**
     * Materials of this ad; no getter substitutes an empty list, so callers see null when nothing
     * was set.
     */
    private List<AdContent> contents;

    private Integer seconds; // 广告展示时长
    private Long openDate; // 开屏时间

    private Long closeDate; // 关屏时间

    private Integer clickable;

    private Integer weight;
    private String clickParams;
    private Integer showAd; // 是否展示广告

    private Integer adSource;//广告来源

    public Long getAdId() {
        return adId;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    public Integer getAdType() {
        return adType;
    }

    /**
     * Returns the fallback only for null; any stored value, including 0, passes through, so
     * getAdTypeOrDefault(1) yields 2 for a video ad and 1 when adType is unset.
     */
    public int getAdTypeOrDefault(int def) {
        return adType != null ? adType : def;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    public String getSettlement() {
        return settlement;
    }

    public void setSettlement(String settlement) {
        this.settlement = settlement;
    }

    public List<AdContent> getContents() {
        return contents;
    }

    public void setContents(List<AdContent> contents) {
        this.contents = contents;
    }

    public Integer getSeconds() {
        return seconds;
    }

    public int getSecondsOrDefault(int def) {
        // Null gives def; for example getSecondsOrDefault(5) returns 5 when seconds was never set
        // and 0 when 0 was stored.
        return seconds == null ? def : seconds;
    }

    public void setSeconds(Integer seconds) {
        this.seconds = seconds;
    }

    public Long getOpenDate() {
        return openDate;
    }

    public long getOpenDateOrDefault(long def) {
        return openDate != null ? openDate : def;
    }

    public void setOpenDate(Long openDate) {
        this.openDate = openDate;
    }

    public Long getCloseDate() {
        return closeDate;
    }

    public long getCloseDateOrDefault(long def) {
        return closeDate != null ? closeDate : def;
    }

    public void setCloseDate(Long closeDate) {
        this.closeDate = closeDate;
    }

    public Integer getClickable() {
        return clickable;
    }

    public boolean isClickable(boolean def) {
        // Only the value 1 counts as clickable; 0, 2 or any other number gives false, and the
        // fallback is used only when clickable is null. For example isClickable(true) returns true
        // for null but false for 0.
        return clickable == null ? def : (clickable == 1);
    }

    public void setClickable(Integer clickable) {
        this.clickable = clickable;
    }

    public String getClickParams() {
        return clickParams;
    }

    public void setClickParams(String clickParams) {
        this.clickParams = clickParams;
    }

    public Integer getShowAd() {
        return showAd;
    }

    public int getShowAdOrDefault(int def) {
        return showAd != null ? showAd : def;
    }

    public void setShowAd(Integer showAd) {
        this.showAd = showAd;
    }

    public Integer getSkipTime() {
        return skipTime;
    }

    public int getSkipTimeOrDefault(int def) {
        return skipTime != null ? skipTime : def;
    }

    public void setSkipTime(Integer skipTime) {
        this.skipTime = skipTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getAdPosition() {
        // An unset position reads as the SPLASH value, so callers of this getter cannot tell an
        // unset field from one set to SPLASH.
        return adPosition == null ? AdPosition.SPLASH.getValue() : adPosition;
    }

    public void setAdPosition(Integer adPosition) {
        this.adPosition = adPosition;
    }

    public Integer getAdSource() {
        return adSource;
    }

    public void setAdSource(Integer adSource) {
        this.adSource = adSource;
    }


    @Override
    public String toString() {
        // Log text; adSource is omitted and adPosition is printed as the raw field, so a log may
        // show null where getAdPosition reports SPLASH.
        return "Advertisement{" +
                "adId=" + adId +
                ", adType=" + adType +
                ", settlement='" + settlement + '\'' +
                ", contents=" + contents +
                ", seconds=" + seconds +
                ", openDate=" + openDate +
                ", closeDate=" + closeDate +
                ", clickable=" + clickable +
                ", weight=" + weight +
                ", clickParams='" + clickParams + '\'' +
                ", showAd=" + showAd +
                ", skipTime=" + skipTime +
                ", url='" + url + '\'' +
                ", adPosition=" + adPosition +
                '}';
    }
}
