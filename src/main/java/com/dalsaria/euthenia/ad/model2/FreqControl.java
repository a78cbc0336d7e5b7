/*
 * Holds frequency limits for one ad: the daily and total caps, the counts reached against each, a
 * daily-frequency timestamp and the scope for the counts, with column names for the freq_control
 * table. As in AdPlacement, scopePackageName is derived from freqScope through
 * ScopeType.toScopeName; setFreqScope recomputes it via refreshScopePackageName, while
 * setScopePackageName can overwrite it directly. Each nullable counter and the timestamp have an
 * OrDefault getter so callers supply their own fallback.
 */
package com.dalsaria.euthenia.ad.model2;

import com.dalsaria.euthenia.storage.ScopeType;

import java.io.Serializable;

/**
 * 频次信息控制
 */
public class FreqControl implements Serializable {
    public static final String FREQ_CONTROL = "freq_control";

    public static final String ADID = "adid";
    public static final String SCOPE_PACKAGE_NAME = "scope_package_name";
    public static final String FREQ_SCOPE = "freq_scope";
    public static final String DAILY_FREQ = "daily_freq";
    public static final String TOTAL_FREQ = "total_freq";
    public static final String DAILY_FREQ_COUNT = "daily_freq_count";
    public static final String TOTAL_FREQ_COUNT = "total_freq_count";
    public static final String DAILY_FREQ_TIME = "daily_freq_time";

    /**
     * 广告id
     */
    private Long adId;

    private String scopePackageName; //频次控制的应用范围
    /**
     * 频次范围
     */
    private Integer freqScope;

    /**
     * 日频次
     */
    private Integer dailyFreq;

    /**
     * 总频次
     */
    private Integer totalFreq;

    /**
     * 日频次计数
     */
    private Integer dailyFreqCount;

    /**
     * 总频次计数
     */
    private Integer totalFreqCount;

    /**
     * 日频次时间
     */
    private Long dailyFreqTime;

    public Long getAdId() {
        return adId;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    public String getScopePackageName() {
        return scopePackageName;
    }

    public void setScopePackageName(String scopePackageName) {
        this.scopePackageName = scopePackageName;
    }

    public Integer getFreqScope() {
        return freqScope;
    }

    public void setFreqScope(Integer freqScope) {
        this.freqScope = freqScope;
        // Refreshing here keeps scopePackageName matching the new scope without the caller needing
        // a second call.
        refreshScopePackageName();
    }

    public void refreshScopePackageName() {
        // Rebuilds the name from the current freqScope, discarding any value stored through
        // setScopePackageName.
        this.scopePackageName = ScopeType.toScopeName(freqScope);
    }

    public Integer getDailyFreq() {
        return dailyFreq;
    }

    public int getDailyFreqOrDefault(int def) {
        return dailyFreq != null ? dailyFreq : def;
    }

    public void setDailyFreq(Integer dailyFreq) {
        this.dailyFreq = dailyFreq;
    }

    public Integer getTotalFreq() {
        return totalFreq;
    }

    public int getTotalFreqOrDefault(int def) {
        return totalFreq != null ? totalFreq : def;
    }

    public void setTotalFreq(Integer totalFreq) {
        this.totalFreq = totalFreq;
    }

    public Integer getDailyFreqCount() {
        return dailyFreqCount;
    }

    public int getDailyFreqCountOrDefault(int def) {
        // Returns def only for null; a stored 0 stays 0, so getDailyFreqCountOrDefault(0) gives 0
        // both for an unset and for a zero count, and 3 for a stored 3.
        return dailyFreqCount != null ? dailyFreqCount : def;
    }

    public void setDailyFreqCount(Integer dailyFreqCount) {
        this.dailyFreqCount = dailyFreqCount;
    }

    public Integer getTotalFreqCount() {
        return totalFreqCount;
    }

    public int getTotalFreqCountOrDefault(int def) {
        return totalFreqCount != null ? totalFreqCount : def;
    }

    public void setTotalFreqCount(Integer totalFreqCount) {
        this.totalFreqCount = totalFreqCount;
    }

    public Long getDailyFreqTime() {
        return dailyFreqTime;
    }

    public long getDailyFreqTimeOrDefault(long def) {
        // Fallback for a missing timestamp; for example getDailyFreqTimeOrDefault(0L) yields 0
        // when dailyFreqTime is null.
        return dailyFreqTime != null ? dailyFreqTime : def;
    }

    public void setDailyFreqTime(Long dailyFreqTime) {
        this.dailyFreqTime = dailyFreqTime;
    }

    @Override
    public String toString() {
        return "FreqControl{" +
                ", adId=" + adId +
                ", scopePackageName='" + scopePackageName + '\'' +
                ", freqScope=" + freqScope +
                ", dailyFreq=" + dailyFreq +
                ", totalFreq=" + totalFreq +
                ", dailyFreqCount=" + dailyFreqCount +
                ", totalFreqCount=" + totalFreqCount +
                ", dailyFreqTime=" + dailyFreqTime +
                '}';
    }
}
