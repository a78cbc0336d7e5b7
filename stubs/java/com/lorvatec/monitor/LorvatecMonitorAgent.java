/*
 * Stand-in for the Lorvatec analytics agent (com.lorvatec.monitor, outside SDK, no registry serves it; no analytics
 * host is named anywhere in the project). It keeps the init values and records lifecycle calls, pages and events in
 * memory; upload moves the recorded items to the list uploaded for that user.
 */
package com.lorvatec.monitor;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LorvatecMonitorAgent {

    private static final LorvatecMonitorAgent INSTANCE = new LorvatecMonitorAgent();

    public String appKey;
    public String channel;
    public boolean debugMode;
    public final List<Map<String, String>> recorded = new ArrayList<Map<String, String>>();
    public final Map<String, List<Map<String, String>>> uploaded = new LinkedHashMap<String, List<Map<String, String>>>();

    public static LorvatecMonitorAgent getInstance() {
        return INSTANCE;
    }

    public synchronized void initLorvatec(Context context, String appKey, String channel) {
        this.appKey = appKey;
        this.channel = channel;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void onResume() {
        record("lifecycle", "onResume", null);
    }

    public void onPause() {
        record("lifecycle", "onPause", null);
    }

    public void onKillProcess() {
        record("lifecycle", "onKillProcess", null);
    }

    public void pageInfo(Context context, Map<String, String> map) {
        record("page", null, map);
    }

    public void eventInfo(Context context, Map<String, String> map) {
        record("event", null, map);
    }

    public synchronized void upload(Context context, String userId) {
        List<Map<String, String>> list = uploaded.get(userId);
        if (list == null) {
            list = new ArrayList<Map<String, String>>();
            uploaded.put(userId, list);
        }
        list.addAll(recorded);
        recorded.clear();
    }

    private synchronized void record(String kind, String name, Map<String, String> map) {
        Map<String, String> item = new HashMap<String, String>();
        if (map != null) item.putAll(map);
        item.put("kind", kind);
        if (name != null) item.put("name", name);
        recorded.add(item);
    }
}
