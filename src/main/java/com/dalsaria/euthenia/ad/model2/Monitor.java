/*
 * Holds the view and click tracking URLs for one ad in one placement, with column names for the
 * monitor table; AdPlacement keeps a list of these. Each instance receives a generated uuid at
 * construction, which setUuid can replace.
 */
package com.dalsaria.euthenia.ad.model2;

import com.dalsaria.euthenia.cache.db.mapper.DbUtils2;

import java.io.Serializable;

/**
 * @Description 监测url
 */
public class Monitor implements Serializable {
    public static final String MONITOR = "monitor";

    public static final String UUID = "uuid";
    public static final String PLACEMENT_ID = "placement_id";
    public static final String AD_ID = "ad_id";
    public static final String VIEW_URL = "view_url";
    public static final String CLICK_URL = "click_url";

    private String uuid;    // 主键ID
    private Long placementId;
    private String viewUrl; // 展示监测url
    private Long adId;
    private String clickUrl; // 点击监测url
    public Monitor() {
        // The key is assigned here by DbUtils2.generateUuid, before any setter runs.
        this.uuid = DbUtils2.generateUuid();
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getPlacementId() {
        return placementId;
    }

    public void setPlacementId(Long placementId) {
        this.placementId = placementId;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public Long getAdId() {
        return adId;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    @Override
    public String toString() {
        // Log text; adId is printed inside single quotes like the URLs although it is a number.
        return "Monitor{" +
                "uuid=" + uuid +
                ", placementId=" + placementId +
                ", viewUrl='" + viewUrl + '\'' +
                ", adId='" + adId + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                '}';
    }
}
