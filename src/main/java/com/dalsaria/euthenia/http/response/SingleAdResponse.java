/*
 * Builds one AdPlacement from the "ad" object of a response, along with its Advertisement,
 * FreqControl, optional single AdContent and list of Monitors. The app icon fields and the ad key
 * come from the top-level object, not from "ad". If "ad" is absent, ad stays null. Required keys
 * are read with the throwing getters, and the JSONException they raise is swallowed inside
 * parseBody.
 */
package com.dalsaria.euthenia.http.response;

import android.text.TextUtils;

import com.dalsaria.euthenia.ad.model2.AdContent;
import com.dalsaria.euthenia.ad.model2.AdPlacement;
import com.dalsaria.euthenia.ad.model2.Advertisement;
import com.dalsaria.euthenia.ad.model2.AppInfo;
import com.dalsaria.euthenia.ad.model2.FreqControl;
import com.dalsaria.euthenia.ad.model2.Monitor;
import com.dalsaria.euthenia.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleAdResponse extends BaseResponse {
    private AdPlacement ad;

    public AdPlacement getAd() {
        return ad;
    }

    public void setAd(AdPlacement ad) {
        this.ad = ad;
    }

    @Override
    protected void parseBody(JSONObject jsonObject) throws Throwable {
        // A missing or mistyped required key throws here and is caught below, so parse still
        // succeeds. ad then keeps whatever was set on it before the failing key, since it is
        // assigned before its fields are filled.
        try {
            // appicon and appiconmd5 are read from the top-level object, not from "ad".
            String appIcon = JsonUtil.optString(jsonObject, "appicon");
            String appIconMd5 = JsonUtil.optString(jsonObject, "appiconmd5");
            JSONObject adObject = JsonUtil.optJSONObject(jsonObject, "ad");
            if (adObject != null) {
                ad = new AdPlacement();
                // adid, adsign and the Advertisement keys below are required; the org.json getters
                // throw if any is missing.
                ad.setAdId(adObject.getLong("adid"));
                ad.setAdSign(adObject.getString("adsign"));
                // adkey is looked up on the top-level object, not on adObject.
                ad.setAdKey(JsonUtil.optString(jsonObject, "adkey"));
                // The switch is 1 only for a non-empty icon URL; a null or "" appicon gives 0.
                ad.setAppIconSwitch(TextUtils.isEmpty(appIcon) ? 0 : 1);

                AppInfo appInfo = new AppInfo();
                appInfo.setIconMd5(appIconMd5);
                appInfo.setIconUrl(appIcon);
                ad.setAppInfo(appInfo);

                Advertisement advertisement = new Advertisement();
                advertisement.setAdSource(adObject.getInt("adfrom"));
                advertisement.setSeconds(adObject.getInt("seconds"));
                advertisement.setClickable(adObject.getInt("clickable"));
                advertisement.setClickParams(adObject.getString("clickparams"));
                advertisement.setShowAd(adObject.getInt("isshowad"));
                advertisement.setSkipTime(adObject.getInt("skiptime"));
                advertisement.setUrl(adObject.getString("url"));
                advertisement.setAdType(adObject.getInt("adtype"));
                advertisement.setAdPosition(adObject.getInt("adposition"));
                // 频次控制
                FreqControl freqControl = new FreqControl();
                // adid is read again from adObject so the frequency control carries the same id as
                // the placement.
                freqControl.setAdId(adObject.getLong("adid"));
                Integer freqType = JsonUtil.optInteger(adObject, "freqtype");
                freqControl.setDailyFreq(JsonUtil.optInteger(adObject, "dailyfreq"));
                freqControl.setTotalFreq(JsonUtil.optInteger(adObject, "totalfreq"));
                // The "freqtype" value is stored as the frequency scope.
                freqControl.setFreqScope(freqType);
                ad.setFreqControl(freqControl);

                // 素材
                JSONObject contentObject = JsonUtil.optJSONObject(adObject, "content");
                // Content is optional. When present it becomes a one-element list; when absent,
                // setContents is never called.
                if (contentObject != null) {
                    AdContent content =  new AdContent();
                    String originalu = JsonUtil.optString(contentObject, "originalurl");
                    content.setAdMediaUrl(originalu);
                    String originalMd5 = JsonUtil.optString(contentObject, "originalmd5");
                    content.setMd5(originalMd5);
                    String coverurl = JsonUtil.optString(contentObject, "coverurl");
                    content.setConverUrl(coverurl);
                    String covermd5 = JsonUtil.optString(contentObject, "covermd5");
                    content.setConverMd5(covermd5);
                    String m3u8url = JsonUtil.optString(contentObject, "m3u8url");
                    content.setM3u8Url(m3u8url);
                    Integer materialbyte = JsonUtil.optInteger(contentObject, "materialbyte");
                    content.setFileLength(materialbyte);
                    List<AdContent> contents = new ArrayList<>();
                    contents.add(content);
                    advertisement.setContents(contents);
                }
                // The Advertisement is attached only after its contents are set.
                ad.setAdvertisement(advertisement);

                // 配置监测地址, 整合成 Monitor
                List<Monitor> monitors = new ArrayList<>();
                JSONArray monitorsJsonArray = JsonUtil.optJSONArray(adObject, "monitors");
                if (null != monitorsJsonArray) {
                    // getJSONObject throws if an element is not an object, which ends the parse
                    // through the catch below.
                    for (int j = 0, monitorsJsonLength = monitorsJsonArray.length(); j < monitorsJsonLength; j++) {
                        JSONObject monitorJsonObject = monitorsJsonArray.getJSONObject(j);
                        String viewurlStr = JsonUtil.optString(monitorJsonObject, "viewurl");
                        String clickurlStr = JsonUtil.optString(monitorJsonObject, "clickurl");
                        Monitor monitor = new Monitor();
                        monitor.setViewUrl(viewurlStr);
                        monitor.setClickUrl(clickurlStr);
                        monitors.add(monitor);
                    }
                }
                // When the ad exists, monitors is always set, as an empty list if "monitors" is
                // missing.
                ad.setMonitors(monitors);
            }
        } catch (JSONException e) {}
    }
}
