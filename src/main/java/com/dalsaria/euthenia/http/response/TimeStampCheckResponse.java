/*
 * Reads the "result" array into AdPlacements that carry only an ad id and an expiry timestamp.
 * Each element of the array yields one placement. No other AdPlacement fields are filled.
 */
package com.dalsaria.euthenia.http.response;

import com.dalsaria.euthenia.ad.model2.AdPlacement;
import com.dalsaria.euthenia.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 时间戳校验接口的 Response 体
 */

public class TimeStampCheckResponse extends BaseResponse {

    private List<AdPlacement> placements;

    public List<AdPlacement> getPlacements() {
        return placements;
    }

    public void setPlacements(List<AdPlacement> placements) {
        this.placements = placements;
    }

    @Override
    protected void parseBody(JSONObject jsonObject) throws Throwable {
        JSONArray resultJsonArray = JsonUtil.optJSONArray(jsonObject, "result");
        // If "result" is missing, placements stays null rather than empty.
        if (null != resultJsonArray) {
            placements = new ArrayList<>();
            // length is cached once before the loop.
            for (int i= 0, length = resultJsonArray.length(); i < length; i++) { // 解析广告位数据
                // The parameter is reused for each element. getJSONObject throws JSONException if
                // an element is not an object, which aborts the parse.
                jsonObject = resultJsonArray.getJSONObject(i);
                if (null != jsonObject) {
                    AdPlacement placement = new AdPlacement();
                    // 广告id
                    Long adId = JsonUtil.optLong(jsonObject, "adid");
                    // 广告位时间戳(有效期)
                    Long timestamp = JsonUtil.optLong(jsonObject, "expiry");
                    // adId and timestamp are stored as read, so either may be null on the
                    // placement.
                    placement.setAdId(adId);
                    placement.setTimeStamp(timestamp);
                    placements.add(placement);
                }
            }
        }
    }

    @Override
    public String toString() {
        // The base string sits inside the braces, followed directly by the placements list with no
        // separator.
        return "TimeStampCheckResponse{" + super.toString() +
                "placements=" + placements +
                '}';
    }
}
