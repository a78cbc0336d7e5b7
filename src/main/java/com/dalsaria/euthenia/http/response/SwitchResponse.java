/*
 * Reads "nexttime" and "status" from a switch endpoint response; each is kept as a nullable boxed
 * value.
 */
package com.dalsaria.euthenia.http.response;

import com.dalsaria.euthenia.util.JsonUtil;

import org.json.JSONObject;

/**
 * 开关接口的 Response 体
 */

public class SwitchResponse extends BaseResponse {

    private Long nextTime;
    private Integer status;

    @Override
    protected void parseBody(JSONObject jsonObject) throws Throwable {
        // Both values come straight from JsonUtil with no defaults applied.
        nextTime = JsonUtil.optLong(jsonObject, "nexttime");
        status = JsonUtil.optInteger(jsonObject, "status");
    }

    public Long getNextTime() {
        return nextTime;
    }

    public Integer getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // status is left out of the string; only nextTime is appended after the base fields.
        return super.toString() + "---" + "SwitchHttpResponse{" +
                "nextTime=" + nextTime +
                '}';
    }
}
