/*
 * Turns the ad-config JSON body into model objects: a response-level key, app icon data, a list of
 * AdPlacement entries and a list of Advertisement entries. parseBody walks the placements array
 * first. For each entry it builds a Monitor list and a FreqControl, and stamps the entry with the
 * response key and the host package name. It then walks the ads array, building AdContent children
 * that take the parent ad's id, type and close date. The parsed values are read through plain
 * getters and setters after parseBody has run.
 */
package com.dalsaria.euthenia.http.response;

import com.dalsaria.euthenia.ad.model2.AdContent;
import com.dalsaria.euthenia.ad.model2.AdPlacement;
import com.dalsaria.euthenia.ad.model2.Advertisement;
import com.dalsaria.euthenia.ad.model2.FreqControl;
import com.dalsaria.euthenia.ad.model2.Monitor;
import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdConfig 的 response
 */

public class AdConfigResponse extends BaseResponse {

    private final static String TAG = AdConfigResponse.class.getSimpleName();


    /**
     * Read from the top-level adkey field and copied into every parsed placement, which is why it
     * is assigned before the placement loop starts.
     */
    private String adKey;
    private String appIcon;
    private String appIconMd5;
    /**
     * Replaced by a fresh list on every parseBody call, even when the placements array is absent,
     * in which case it stays empty.
     */
    private List<AdPlacement> placements;
    /**
     * Only assigned when the body has an ads array; without one it keeps its earlier value, which
     * is null on a new instance.
     */
    private List<Advertisement> ads;


    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public List<AdPlacement> getPlacements() {
        return placements;
    }

    public void setPlacements(List<AdPlacement> placements) {
        this.placements = placements;
    }

    public List<Advertisement> getAds() {
        return ads;
    }

    public void setAds(List<Advertisement> ads) {
        this.ads = ads;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppIconMd5() {
        return appIconMd5;
    }

    public void setAppIconMd5(String appIconMd5) {
        this.appIconMd5 = appIconMd5;
    }

    /**
     * Builds all fields in one pass; a JSONException anywhere is caught and ends parsing, leaving
     * whatever was assigned up to that point, such as a partly filled placements list.
     */
    @Override
    protected void parseBody(JSONObject jsonObject) throws Throwable {
        try {
            AdPlacement placement;
            adKey = JsonUtil.optString(jsonObject, "adkey");
            appIcon = JsonUtil.optString(jsonObject, "appicon");
            appIconMd5 = JsonUtil.optString(jsonObject, "appiconmd5");
            placements = new ArrayList<>();
            // 解析 placements
            JSONArray placementResJsonarray = JsonUtil.optJSONArray(jsonObject, "placements");
            // Read once so that every placement's pTime is this value minus its index: with time T
            // and three entries the stamps are T, T-1 and T-2, so earlier array entries carry
            // larger values and the server's order can be rebuilt from pTime.
            long currentTimeMillis = System.currentTimeMillis();
            if (null != placementResJsonarray) {
                for (int i = 0, length = placementResJsonarray.length(); i < length; i++) {
                    JSONObject placementJsonObject = placementResJsonarray.getJSONObject(i);
                    if (null != placementJsonObject) {
                        placement = new AdPlacement();
                        // 设置 广告位的 id
                        Long placementId = JsonUtil.optLong(placementJsonObject, "placementid");
                        placement.setPlacementId(placementId);
                        // 设置 广告位的所属key
                        placement.setAdKey(adKey);
                        // 设置 广告位相对应的广告的 id
                        Long adId = JsonUtil.optLong(placementJsonObject, "adid");
                        // This adId is also given to each Monitor and to the FreqControl built
                        // below, so those children point at the same ad as the placement.
                        placement.setAdId(adId);
                        // 设置 广告位来源于哪一个包名
                        placement.setFromPackageName(DalsariaAdManager.getInstance().getPackageName());
                        // 标记 广告位的 排列顺序
                        placement.setPTime(currentTimeMillis - i);
                        // 广告icon开关
                        placement.setAppIconSwitch(JsonUtil.optInteger(placementJsonObject, "appiconSwitch"));
                        placement.setAdSign(JsonUtil.optString(placementJsonObject, "adsign"));
                        placement.setTimeStamp(JsonUtil.optLong(placementJsonObject, "expiry"));
                        // 配置监测地址, 整合成 Monitor
                        List<Monitor> monitors = new ArrayList<>();
                        // Each monitor entry yields one Monitor holding its view and click URLs
                        // plus the placement and ad ids; the list is attached even when the array
                        // is missing, so this path never sets a null monitor list.
                        JSONArray monitorsJsonArray = JsonUtil.optJSONArray(placementJsonObject, "monitors");
                        if (null != monitorsJsonArray) {
                            for (int j = 0, monitorsJsonLength = monitorsJsonArray.length(); j < monitorsJsonLength; j++) {
                                JSONObject monitorJsonObject = monitorsJsonArray.getJSONObject(j);
                                String viewurlStr = JsonUtil.optString(monitorJsonObject, "viewurl");
                                String clickurlStr = JsonUtil.optString(monitorJsonObject, "clickurl");
                                Monitor monitor = new Monitor();
                                // Monitors take the ids from the enclosing placement, not from
                                // their own JSON, so every monitor of one placement shares the
                                // same placement and ad ids.
                                monitor.setPlacementId(placementId);
                                monitor.setAdId(adId);
                                monitor.setViewUrl(viewurlStr);
                                monitor.setClickUrl(clickurlStr);
                                monitors.add(monitor);
                            }
                        }
                        placement.setMonitors(monitors);

                        // Frequency limits are read from fields on the placement entry itself
                        // rather than from a nested object; freqtype is written both as the
                        // control's scope and as the placement's own scope.
                        FreqControl freqControl = new FreqControl();
                        freqControl.setAdId(adId);
                        Integer freqType = JsonUtil.optInteger(placementJsonObject, "freqtype");
                        freqControl.setDailyFreq(JsonUtil.optInteger(placementJsonObject, "dailyfreq"));
                        freqControl.setTotalFreq(JsonUtil.optInteger(placementJsonObject, "totalfreq"));
                        freqControl.setFreqScope(freqType);
                        placement.setFreqControl(freqControl);
                        placement.setFreqScope(freqType);
                        placements.add(placement);
                    }
                }
            }

            // 解析 advertisement
            JSONArray advertisementResJsonArray = JsonUtil.optJSONArray(jsonObject, "ads");
            if (null != advertisementResJsonArray) {
                // Created only once the array is known to exist, so each call that finds the array
                // starts from an empty list and adds ads in array order.
                ads = new ArrayList<>();
                for (int k = 0, length = advertisementResJsonArray.length(); k < length; k++) {
                    JSONObject advertisementJsonObject = advertisementResJsonArray.getJSONObject(k);
                    if (null != advertisementJsonObject) {
                        Long adId = JsonUtil.optLong(advertisementJsonObject, "adid");
                        Advertisement advertisement = new Advertisement();
                        advertisement.setAdId(adId);
                        Integer adType = JsonUtil.optInteger(advertisementJsonObject, "adtype");
                        advertisement.setAdType(adType);
                        advertisement.setSettlement(JsonUtil.optString(advertisementJsonObject, "settlement"));
                        advertisement.setSeconds(JsonUtil.optInteger(advertisementJsonObject, "seconds"));
                        advertisement.setOpenDate(JsonUtil.optLong(advertisementJsonObject, "opendate"));
                        advertisement.setCloseDate(JsonUtil.optLong(advertisementJsonObject, "closedate"));
                        advertisement.setClickable(JsonUtil.optInteger(advertisementJsonObject, "clickable"));
                        advertisement.setClickParams(JsonUtil.optString(advertisementJsonObject, "clickparams"));
                        advertisement.setShowAd(JsonUtil.optInteger(advertisementJsonObject, "isshowad"));
                        advertisement.setSkipTime(JsonUtil.optInteger(advertisementJsonObject, "skiptime"));
                        advertisement.setUrl(JsonUtil.optString(advertisementJsonObject, "url"));
                        advertisement.setAdPosition(JsonUtil.optInteger(advertisementJsonObject, "adposition"));
                        advertisement.setAdSource(JsonUtil.optInteger(advertisementJsonObject, "adfrom"));
                        // Contents are built after the ad's dates are set because each one copies
                        // the ad's close date; each also copies the ad id and ad type read above,
                        // so a content entry never carries ids of its own.
                        JSONArray contentJsonArray = JsonUtil.optJSONArray(advertisementJsonObject, "content");
                        if (null != contentJsonArray) {
                            List<AdContent> adContents = new ArrayList<>();
                            for (int i = 0, length1 = contentJsonArray.length(); i < length1; i++) {
                                JSONObject contentJsonObject = contentJsonArray.getJSONObject(i);
                                AdContent content = new AdContent();
                                content.setAdId(adId);
                                content.setAdType(adType);
                                String originalu = JsonUtil.optString(contentJsonObject, "originalurl");
                                content.setAdMediaUrl(originalu);
                                String originalMd5 = JsonUtil.optString(contentJsonObject, "originalmd5");
                                content.setMd5(originalMd5);
                                String coverurl = JsonUtil.optString(contentJsonObject, "coverurl");
                                content.setConverUrl(coverurl);
                                String covermd5 = JsonUtil.optString(contentJsonObject, "covermd5");
                                content.setConverMd5(covermd5);
                                String m3u8url = JsonUtil.optString(contentJsonObject, "m3u8url");
                                content.setM3u8Url(m3u8url);
                                content.setCloseTime(advertisement.getCloseDate());
                                Integer materialbyte = JsonUtil.optInteger(contentJsonObject, "materialbyte");
                                content.setFileLength(materialbyte);
                                adContents.add(content);
                            }
                            // Without a content array setContents is never called for this ad; an
                            // empty array still sets an empty list.
                            advertisement.setContents(adContents);
                        }
                        ads.add(advertisement);
                    }
                }
            }
        } catch (JSONException e) {
        }
    }
}
