/*
 * Reads only the "isSuspicious" flag and exposes it as a boolean with a caller-chosen default.
 */
package com.dalsaria.euthenia.http.response;

import com.dalsaria.euthenia.util.JsonUtil;

import org.json.JSONObject;

public class SuspiciousResponse extends BaseResponse {

    private Integer suspicious;

    @Override
    protected void parseBody(JSONObject jsonObject) throws Throwable {
        setSuspicious(JsonUtil.optInteger(jsonObject, "isSuspicious"));
    }

    /**
     * Only a stored 1 is true; when no value is stored, defaultValue is returned unchanged.
     */
    public boolean isSuspicious(boolean defaultValue) {
        if (suspicious != null) {
            defaultValue = suspicious == 1;
        }
        return defaultValue;
    }

    public void setSuspicious(Integer suspicious) {
        this.suspicious = suspicious;
    }
}
