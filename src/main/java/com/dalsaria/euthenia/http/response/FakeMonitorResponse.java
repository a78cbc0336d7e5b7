package com.dalsaria.euthenia.http.response;

import com.dalsaria.euthenia.ad.base.exception.ApiException;

import org.json.JSONObject;

/**
 * 监测上报接口的模拟响应
 */

public class FakeMonitorResponse extends BaseResponse {


    private String succeedStr;
    private String errorStr;

    public String getSucceedStr() {
        return succeedStr;
    }

    public void setSucceedStr(String succeedStr) {
        this.succeedStr = succeedStr;
    }

    public String getErrorStr() {
        return errorStr;
    }

    public void setErrorStr(String errorStr) {
        this.errorStr = errorStr;
    }

    @Override
    public String toString() {
        // Joins the base toString and this class's fields with a "]]]]" separator.
        return super.toString() + "]]]]" + "MonitorFakeHttpResponse{" +
                "succeedStr='" + succeedStr + '\'' +
                ", errorStr='" + errorStr + '\'' +
                '}';
    }

    /**
     * Calling parse on this class sets code and msg and then always fails with ApiException, so
     * callers must build it with the setters.
     */
    @Override
    protected void parseBody(JSONObject jsonObject) throws Throwable {
        // 模拟响应不解析 json 体
        throw new ApiException("Fake http response for Monitor!");

    }
}
