/*
 * Stand-in for umeng analytics' MobclickAgent (an analytics service, not rebuilt): the page and session calls the
 * screens make are kept in memory, in the order made, instead of being sent.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    private static final List<String> EVENTS = new ArrayList<String>();

    public static synchronized void onResume(Context context) {
        EVENTS.add("resume:" + context.getClass().getSimpleName());
    }

    public static synchronized void onPause(Context context) {
        EVENTS.add("pause:" + context.getClass().getSimpleName());
    }

    public static synchronized void onPageStart(String page) {
        EVENTS.add("pageStart:" + page);
    }

    public static synchronized void onPageEnd(String page) {
        EVENTS.add("pageEnd:" + page);
    }

    /** The calls recorded so far. */
    public static synchronized List<String> events() {
        return new ArrayList<String>(EVENTS);
    }
}
