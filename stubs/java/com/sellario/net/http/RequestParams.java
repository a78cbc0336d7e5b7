/*
 * Stand-in for xUtils 2's request parameters (com.sellario.net, outside library): body parameters in order.
 */
package com.sellario.net.http;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final List<Map.Entry<String, String>> bodyParams = new ArrayList<Map.Entry<String, String>>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new AbstractMap.SimpleEntry<String, String>(name, value == null ? "" : value));
    }

    public List<Map.Entry<String, String>> getBodyParameters() {
        return bodyParams;
    }
}
