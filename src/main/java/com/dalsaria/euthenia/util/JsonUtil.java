package com.dalsaria.euthenia.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读 JSON 字段: 字段不存在或为 null 时返回 null
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    private static Object opt(JSONObject object, String key) {
        if (object == null || key == null || object.isNull(key)) {
            return null;
        }
        return object.opt(key);
    }

    public static String optString(JSONObject object, String key) {
        Object value = opt(object, key);
        return value == null ? null : value.toString();
    }

    public static Long optLong(JSONObject object, String key) {
        Number number = toNumber(opt(object, key));
        return number == null ? null : number.longValue();
    }

    public static Integer optInteger(JSONObject object, String key) {
        Number number = toNumber(opt(object, key));
        return number == null ? null : number.intValue();
    }

    public static JSONArray optJSONArray(JSONObject object, String key) {
        Object value = opt(object, key);
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    public static JSONObject optJSONObject(JSONObject object, String key) {
        Object value = opt(object, key);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            try {
                return Long.valueOf(text);
            } catch (NumberFormatException e) {
                try {
                    return Double.valueOf(text);
                } catch (NumberFormatException e2) {
                    return null;
                }
            }
        }
        return null;
    }
}
