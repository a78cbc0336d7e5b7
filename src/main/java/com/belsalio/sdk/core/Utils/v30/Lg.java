package com.belsalio.sdk.core.Utils.v30;

import android.util.Log;

public class Lg {

    private static final byte LEVEL_ASSERT = 1;
    /** Log level for error messages. Value is {@value}. */
    private static final byte LEVEL_ERROR = 2;
    /** Log level for warning messages. Value is {@value}. */
    private static final byte LEVEL_WARN = 4;
    /** Log level for information messages. Value is {@value}. */
    private static final byte LEVEL_INFO = 8;
    /** Log level for debug messages. Value is {@value}. */
    private static final byte LEVEL_DEBUG = 16;
    /** Log level for verbose messages. Value is {@value}. */
    private static final byte LEVEL_VERBOSE = 32;

    private static String logTag = "SDK";
    private static int logLevel = LEVEL_ASSERT | LEVEL_DEBUG | LEVEL_ERROR | LEVEL_INFO | LEVEL_VERBOSE | LEVEL_WARN;

    public static void setTag(String newTag) {
        if ((newTag != null) && (newTag.length() > 0)) {
            logTag = newTag;
        }
    }

    public static void setLevel(int newLevel) {
        if ((0 <= newLevel) && (newLevel <= (LEVEL_ASSERT | LEVEL_ERROR | LEVEL_WARN | LEVEL_INFO | LEVEL_DEBUG | LEVEL_VERBOSE))) {
            logLevel = newLevel;
        }
    }

    /**
     * 发送一条详细日志
     */
    public static void v(String msg) {
        if ((logLevel & LEVEL_VERBOSE) > 0)
            Log.v(logTag, msg);
    }

    /**
     * 发送一条调试日志
     */
    public static void d(String msg) {
        if ((logLevel & LEVEL_DEBUG) > 0)
            Log.d(logTag, msg);
    }

    /**
     * 发送一条信息日志
     */
    public static void i(String msg) {
        if ((logLevel & LEVEL_INFO) > 0)
            Log.i(logTag, msg);
    }

    /**
     * 发送一条警告日志
     */
    public static void w(String msg) {
        if ((logLevel & LEVEL_WARN) > 0)
            Log.w(logTag, msg);
    }

    /**
     * 发送一条错误日志
     */
    public static void e(String msg) {
        if ((logLevel & LEVEL_ERROR) > 0)
            Log.e(logTag, msg);
    }

    /**
     * 发送一条错误日志
     */
    public static void e(String msg, Throwable throwable) {
        if ((logLevel & LEVEL_ERROR) > 0)
            Log.e(logTag, msg, throwable);
    }
}
