/*
 * Turns a JSON response string into a typed response object. parse reads the string once into a
 * JSONObject, fills the shared code and msg fields, then hands the same object to the subclass's
 * parseBody for its own fields. Subclasses supply only parseBody and their accessors. isSuccess
 * counts only code 200 as success.
 */
package com.dalsaria.euthenia.http.response;

import java.io.Serializable;

import com.dalsaria.euthenia.util.JsonUtil;

import org.json.JSONObject;

public abstract class BaseResponse implements Serializable {
    private static final String CODE_KEY = "code";
    private static final String MSG_KEY = "msg";

    protected static final String TAG = BaseResponse.class.getSimpleName();

    private Integer statusCode;
    private String message;

    /**
     * clazz is never read and only fixes T. The method returns this cast to T, so a caller should
     * pass the receiver's own class. Malformed JSON throws from the JSONObject constructor before
     * any field is set.
     */
    public final <T extends BaseResponse> T parse(String originStr, Class<T> clazz) throws Throwable {
        JSONObject jsonObject = new JSONObject(originStr);
        // The common fields are filled first, so code and msg are already set even if parseBody
        // later throws.
        parseFields(jsonObject);
        parseBody(jsonObject);
        return (T) this;
    }

    /**
     * 默认字段的解析
     */
    private void parseFields(JSONObject jsonObject) throws Throwable {
        statusCode = JsonUtil.optInteger(jsonObject, CODE_KEY);
        message = JsonUtil.optString(jsonObject, MSG_KEY);
    }

    public Integer getCode() {
        return statusCode;
    }

    /**
     * A missing code falls back to the given value; for example, a null code with -1 returns -1.
     */
    public int getCodeOrDefault(int aDefault) {
        return statusCode != null ? statusCode : aDefault;
    }

    public void setCode(Integer code) {
        this.statusCode = code;
    }

    public String getMsg() {
        return message;
    }

    public void setMsg(String msg) {
        this.message = msg;
    }

    public boolean isSuccess() {
        // The null check comes first so that comparing with 200 never unboxes a null Integer.
        return statusCode != null && 200 == statusCode;
    }

    /**
     * 解析响应体
     */
    protected abstract void parseBody(JSONObject jsonObject) throws Throwable;

    @Override
    public String toString() {
        return "HttpBaseResponse{" +
                "code=" + statusCode +
                ", msg='" + message + '\'' +
                '}';
    }
}
