/*
 * Describes one served ad slot: the placement and package that asked for it, the ad id, frequency
 * scope, request time, monitoring URLs, the Advertisement itself, its FreqControl, app-icon
 * settings, app info and an ad sign, plus column names for the ad_placement table.
 * scopePackageName is derived from freqScope through ScopeType.toScopeName, and setFreqScope
 * updates both together. setScopePackageName can store a different name directly, and
 * refreshScopePackageName rebuilds it from freqScope again. requireAdvertisement gives callers a
 * way to fail at once when the nested Advertisement is missing.
 */
package com.dalsaria.euthenia.ad.model2;

import com.dalsaria.euthenia.ad.base.exception.ApiException;
import com.dalsaria.euthenia.storage.ScopeType;

import java.io.Serializable;
import java.util.List;

public class AdPlacement implements Serializable {
    /**
     * 表名
     */
    public static final String AD_PLACEMENT = "ad_placement";

    public static final String ADID = "adid";
    public static final String PLACEMENT_ID = "placement_id";
    public static final String FROM_PACKAGE_NAME = "from_package_name";
    public static final String FREQ_SCOPE = "freq_scope";
    public static final String P_TIME = "p_time";
    public static final String SCOPE_PACKAGE_NAME = "scope_package_name";

    public static final String AD_KEY = "ad_key";
    public static final String TIME_STAMP = "time_stamp";
    public static final String APP_ICON_SWITCH = "app_icon_switch";

    public static final String AD_SIGN = "ad_sign";

    /**
     * 广告位的Key
     */
    private String adKey;

    /**
     * 更新或保存的时间戳
     */
    private Long timeStamp;

    private Long placementId; // 请求广告位ID
    private String fromPackageName; // 请求广告位的包名
    /**
     * 广告ID
     */
    private Long adId;
    /**
     * 频次范围
     */
    private Integer freqScope;
    /**
     * Derived from freqScope by setFreqScope and refreshScopePackageName; a direct
     * setScopePackageName call can make the two disagree until the next refresh.
     */
    private String scopePackageName; //频次控制的应用范围

    /**
     * 请求广告位的时间
     */
    private Long pTime;
    /**
     * 监测链接
     */
    private List<Monitor> monitors;
    private Advertisement advertisement;
    /**
     * 频控信息
     */
    private FreqControl freqControl;

    /**
     * 是否显示应用图标
     */
    private Integer appIconSwitch;

    /**
     * Icon data for the requesting app; nothing in this class fills it, so it stays null unless
     * setAppInfo is called.
     */
    private AppInfo appInfo;

    /**
     * 广告标志
     */
    private String adSign;

    public AdPlacement() {
    }

    /**
     * Only wraps the given Advertisement; adId, placementId and the other fields are not copied
     * from it and stay null.
     */
    public AdPlacement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    public Integer getAppIconSwitch() {
        return appIconSwitch;
    }

    public void setAppIconSwitch(Integer appIconSwitch) {
        this.appIconSwitch = appIconSwitch;
    }

    public Long getPlacementId() {
        return placementId;
    }

    public void setPlacementId(Long placementId) {
        this.placementId = placementId;
    }

    public String getFromPackageName() {
        return fromPackageName;
    }

    public void setFromPackageName(String fromPackageName) {
        this.fromPackageName = fromPackageName;
    }

    public Long getAdId() {
        return adId;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    public Integer getFreqScope() {
        return freqScope;
    }

    public void setFreqScope(Integer freqScope) {
        this.freqScope = freqScope;
        // Recomputes the scope name from the new value in the same call; passing null hands null
        // to ScopeType.toScopeName, and whatever it returns replaces the old name.
        this.scopePackageName = ScopeType.toScopeName(freqScope);
    }

    public Long getPTime() {
        return pTime;
    }

    public void setPTime(Long pTime) {
        this.pTime = pTime;
    }

    public List<Monitor> getMonitors() {
        return monitors;
    }

    public void setMonitors(List<Monitor> monitors) {
        this.monitors = monitors;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    /**
     * Unlike getAdvertisement, this throws ApiException with the message "advertisement is null"
     * instead of returning null, so code that cannot continue without the ad stops here.
     */
    public Advertisement requireAdvertisement() {
        if (advertisement == null) {
            throw new ApiException("advertisement is null");
        }
        return advertisement;
    }

    public void setAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    public FreqControl getFreqControl() {
        return freqControl;
    }

    public void setFreqControl(FreqControl freqControl) {
        this.freqControl = freqControl;
    }

    public String getScopePackageName() {
        return scopePackageName;
    }

    public void setScopePackageName(String scopePackageName) {
        this.scopePackageName = scopePackageName;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Discards any name stored through setScopePackageName and rebuilds it from the current
     * freqScope, bringing the two fields back into agreement.
     */
    public void refreshScopePackageName() {
        this.scopePackageName = ScopeType.toScopeName(freqScope);
    }

    public String getAdSign() {
        return adSign;
    }

    public void setAdSign(String adSign) {
        this.adSign = adSign;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public String toString() {
        // Log text; appIconSwitch, appInfo and adSign are not printed.
        return "AdPlacement{" +
                ", placementId=" + placementId +
                ", fromPackageName='" + fromPackageName + "'" +
                ", adId=" + adId +
                ", freqScope=" + freqScope +
                ", scopePackageName='" + scopePackageName + "'" +
                ", timeStamp=" + timeStamp +
                ", pTime=" + pTime +
                ", monitors=" + monitors +
                ", advertisement=" + advertisement +
                ", freqControl=" + freqControl +
                ", adkey=" + adKey +
                '}';
    }
}
