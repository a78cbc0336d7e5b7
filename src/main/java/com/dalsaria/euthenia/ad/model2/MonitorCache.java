/*
 * Stores one monitoring URL for retrying, with its placement id, retry count and package name,
 * plus column names for the monitor_cache table. Each instance gets a generated uuid at
 * construction, and equals and hashCode read only that uuid. Two entries with the same uuid
 * therefore count as one in sets and maps even when their URL or retry count differ.
 */
package com.dalsaria.euthenia.ad.model2;

import com.dalsaria.euthenia.cache.db.mapper.DbUtils2;

import java.io.Serializable;

/**
 * 描述：监控数据缓存，做重试用
 */
public class MonitorCache implements Serializable {
    public static final String MONITOR_CACHE = "monitor_cache";//table name
    public static final String UUID = "uuid";
    public static final String PLACEMENT_ID = "placement_id";
    public static final String MONITOR = "monitor";
    public static final String RETRY_COUNT = "retry_count";
    public static final String PACKAGE_NAME = "package_name";

    /**
     * 主键ID
     */
    private String uuid;

    /**
     * url
     */
    private String monitor;

    /**
     * 广告点位ID
     */
    private Long placementId;

    /**
     * 重试次数
     */
    private Integer retryCount;

    /**
     * 包名
     */
    private String packageName;

    public MonitorCache() {
        uuid = DbUtils2.generateUuid();
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMonitor() {
        return monitor;
    }

    public void setMonitor(String monitor) {
        this.monitor = monitor;
    }

    public Long getPlacementId() {
        return placementId;
    }

    public void setPlacementId(Long placementId) {
        this.placementId = placementId;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    public int getRetryCountOrDefault(int def) {
        // Null reads as def; for example getRetryCountOrDefault(0) reports 0 when no count was
        // stored.
        return retryCount != null ? retryCount : def;
    }

    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "MonitorCache{" +
                "uuid=" + uuid +
                ", monitor='" + monitor + '\'' +
                ", placementId=" + placementId +
                ", retryCount=" + retryCount +
                ", packageName='" + packageName + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing with getClass rather than instanceof means a subclass instance never equals a
        // MonitorCache with the same uuid.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MonitorCache that = (MonitorCache) o;

        // Two null uuids count as equal; otherwise the uuid strings must match.
        return uuid != null ? uuid.equals(that.uuid) : that.uuid == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: both read only uuid, and a null uuid hashes to 0.
        return uuid != null ? uuid.hashCode() : 0;
    }
}
