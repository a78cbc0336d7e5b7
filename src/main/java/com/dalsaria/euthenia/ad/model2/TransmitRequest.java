/*
 * Holds the data of one transmit request tied to a displayed ad: placement id and ad key, display
 * timestamp and duration, app version and package, retry count, a triggered flag, a result URL,
 * close date, source, daily and total frequency, frequency type, ad sign, position and ad id,
 * along with column names for the transmit_request table. Each instance gets a generated uuid at
 * construction that serves as its key. Only isTriggered has an OrDefault getter; every other
 * getter returns the raw field, null included.
 */
package com.dalsaria.euthenia.ad.model2;

import com.dalsaria.euthenia.cache.db.mapper.DbUtils2;

import java.io.Serializable;

/**
 * 描述：传送请求包
 */
public class TransmitRequest implements Serializable {
    public static final String TRANSMIT_REQUEST = "transmit_request";

    public static final String PLACEMENT_ID = "placement_id";
    public static final String DISPLAY_TIME = "display_time";
    public static final String DURATION = "duration";
    public static final String AD_KEY = "ad_key";

    public static final String APP_VERSION = "app_version";
    public static final String RETRY_COUNT = "retry_count";
    public static final String PACKAGE_NAME = "package_name";
    public static final String IS_TRIGGERED = "is_triggered";
    public static final String UUID = "uuid";
    public static final String RESULT_URL = "result_url";
    public static final String CLOSE_DATE = "close_date";
    public static final String AD_FROM = "ad_from"; // 广告来源
    public static final String DAILY_FREQ = "daily_freq"; // 日频次
    public static final String TOTAL_FREQ = "total_freq"; // 总频次
    public static final String FREQ_TYPE = "freq_type"; // 频次类型
    public static final String AD_SIGN = "ad_sign"; // 广告标志
    public static final String AD_POSITION = "ad_position"; // 广告位
    public static final String AD_ID = "ad_id"; // 广告Id
    private String uuid;    // 主键ID
    private String appVersion; // 当前应用版本标识
    private String adKey; // 广告位的Key
    /**
     * 广告位ID
     */
    private Long placementId;
    /**
     * 广告展示时间戳
     */
    private Long displayTime;

    /**
     * 重试次数
     */
    private Integer retryCount;

    /**
     * 包名
     */
    private String packageName;

    /**
     * 是否已触发
     */
    private Integer isTriggered;

    /**
     * 结果URL
     */
    private String resultUrl;

    /**
     * 关闭时间
     */
    private Long closeDate;
    /**
     * 展示时长
     */
    private Integer duration;

    /**
     * 广告来源
     */
    private Integer adFrom;
    /**
     * 日频次
     */
    private Integer dailyFreq;


    /**
     * 总频次
     */
    private Integer totalFreq;


    /**
     * 频次类型
     */
    private Integer freqType;

    /**
     * 广告标志
     */
    private String adSign;

    /**
     * 广告位，取值见 AdPosition
     */
    private Integer adPosition;

    /**
     * 广告id
     */
    private Long adId;

    public TransmitRequest() {
        // Assigns the key up front, so uuid holds a generated value even if no setter is ever
        // called; setUuid can replace it.
        this.uuid = DbUtils2.generateUuid();
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public Long getPlacementId() {
        return placementId;
    }

    public void setPlacementId(Long placementId) {
        this.placementId = placementId;
    }

    public Long getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(Long displayTime) {
        this.displayTime = displayTime;
    }

    public Integer getRetryCount() {
        return retryCount;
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

    public Integer getIsTriggered() {
        return isTriggered;
    }

    public int getIsTriggeredOrDefault(int def) {
        // Returns def only when the flag is null; for example getIsTriggeredOrDefault(0) gives 0
        // for an unset flag and 1 for a stored 1.
        return isTriggered != null ? isTriggered : def;
    }

    public void setIsTriggered(Integer isTriggered) {
        this.isTriggered = isTriggered;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public Long getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(Long closeDate) {
        this.closeDate = closeDate;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getDailyFreq() {
        return dailyFreq;
    }

    public void setDailyFreq(Integer dailyFreq) {
        this.dailyFreq = dailyFreq;
    }

    public String getAdSign() {
        return adSign;
    }

    public void setAdSign(String adSign) {
        this.adSign = adSign;
    }

    public Long getAdId() {
        return adId;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    public Integer getAdPosition() {
        // No fallback is applied here, unlike Advertisement.getAdPosition which substitutes
        // SPLASH, so an unset position stays null.
        return adPosition;
    }

    public void setAdPosition(Integer adPosition) {
        this.adPosition = adPosition;
    }

    public Integer getTotalFreq() {
        return totalFreq;
    }

    public void setTotalFreq(Integer totalFreq) {
        this.totalFreq = totalFreq;
    }

    public Integer getFreqType() {
        return freqType;
    }

    public void setFreqType(Integer freqType) {
        this.freqType = freqType;
    }

    public Integer getAdFrom() {
        return adFrom;
    }

    public void setAdFrom(Integer adFrom) {
        this.adFrom = adFrom;
    }

    @Override
    public String toString() {
        // Log text; closeDate, adFrom, dailyFreq, totalFreq, freqType and adSign are not printed,
        // so a logged request does not show its frequency data.
        return "TransmitRequest{" +
                "uuid=" + uuid +
                ", appVersion='" + appVersion + '\'' +
                ", adKey='" + adKey + '\'' +
                ", placementId=" + placementId +
                ", displayTime=" + displayTime +
                ", retryCount=" + retryCount +
                ", packageName='" + packageName + '\'' +
                ", isTriggered=" + isTriggered +
                ", resultUrl=" + resultUrl +
                ", duration=" + duration +
                ", adId=" + adId +
                ", adPosition=" + adPosition +
                '}';
    }
}
