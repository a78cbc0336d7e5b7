package com.dalsaria.euthenia.util.logging;

/**
 * 自定义日志工具, 日志打印
 */
public final class Logger2 {
    private static final boolean DEBUG = false;

    private Logger2() {
    }

    static private boolean enabled = DEBUG;
    static private LogPrinter printer = new LogcatPrinter();

    static public void setPrinter(LogPrinter logPrinter) {
        printer = logPrinter;
    }

    static public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    /**
     * 信息
     *
     * @param tag
     * @param msg
     */
    public static void info(String tag, String msg) {
        if (enabled) printer.info(tag, msg);
    }

    /**
     * 信息
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void infoWithThrowable(String tag, String msg, Throwable tr) {
        if (enabled) printer.infoWithThrowable(tag, msg, tr);
    }

    /**
     * 调试
     *
     * @param tag
     * @param msg
     */
    public static void debug(String tag, String msg) {
        if (enabled) printer.debug(tag, msg);
    }

    /**
     * 调试
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void debugWithThrowable(String tag, String msg, Throwable tr) {
        if (enabled) printer.debugWithThrowable(tag, msg, tr);
    }

    /**
     * 错误
     *
     * @param tag
     * @param msg
     */
    public static void error(String tag, String msg) {
        printer.error(tag, msg);
    }

    /**
     * 错误
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        printer.errorWithThrowable(tag, msg, tr);
    }

    public static void errorThrowable(String tag, Throwable tr) {
        errorWithThrowable(tag, "", tr);
    }

    /**
     * 警告
     *
     * @param tag
     * @param msg
     */
    public static void warn(String tag, String msg) {
        if (enabled) printer.warn(tag, msg);
    }

    /**
     * 警告
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void warnWithThrowable(String tag, String msg, Throwable tr) {
        if (enabled) printer.warnWithThrowable(tag, msg, tr);
    }


    /**
     * 警告
     *
     * @param tag
     * @param tr
     */
    public static void warnThrowable(String tag, Throwable tr) {
        if (enabled) printer.warnThrowable(tag, tr);
    }

    /**
     * 详细
     *
     * @param tag
     * @param msg
     */
    public static void verbose(String tag, String msg) {
        if (enabled) printer.verbose(tag, msg);
    }

    /**
     * 详细
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void verboseWithThrowable(String tag, String msg, Throwable tr) {
        if (enabled) printer.verboseWithThrowable(tag, msg, tr);
    }

    /**
     * 严重错误
     *
     * @param tag
     * @param msg
     */
    public static void wtf(String tag, String msg) {
        if (enabled) printer.wtf(tag, msg);
    }

    /**
     * 严重错误
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void wtfWithThrowable(String tag, String msg, Throwable tr) {
        if (enabled) printer.wtfWithThrowable(tag, msg, tr);
    }


    /**
     * 严重错误
     *
     * @param tag
     * @param tr
     */
    public static void wtfThrowable(String tag, Throwable tr) {
        if (enabled) printer.wtfThrowable(tag, tr);
    }
}
