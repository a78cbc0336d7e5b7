package com.dalsaria.euthenia.util.logging;

public interface LogPrinter {

    /**
     *
     * @param msg
     */
    void logThread(String msg);

    /**
     * 信息
     * @param tag
     * @param msg
     */
    void info(String tag, String msg);
    /**
     * 信息
     * @param tag
     * @param msg
     * @param tr
     */
    void infoWithThrowable(String tag, String msg, Throwable tr);
    void warnThrowable(String tag, Throwable tr);
    /**
     * 调试
     * @param tag
     * @param msg
     */
    void debug(String tag, String msg);
    /**
     * 调试
     * @param tag
     * @param msg
     * @param tr
     */
    void debugWithThrowable(String tag, String msg, Throwable tr);
    void wtfThrowable(String tag, Throwable tr);
    /**
     * 错误
     * @param tag
     * @param msg
     */
    void error(String tag, String msg);
    /**
     * 错误
     * @param tag
     * @param msg
     * @param tr
     */
    void errorWithThrowable(String tag, String msg, Throwable tr);

    /**
     * 警告
     * @param tag
     * @param msg
     */
    void warn(String tag, String msg);
    /**
     * 警告
     * @param tag
     * @param msg
     * @param tr
     */
    void warnWithThrowable(String tag, String msg, Throwable tr);

    /**
     * 详细
     * @param tag
     * @param msg
     */
    void verbose(String tag, String msg);
    /**
     * 详细
     * @param tag
     * @param msg
     * @param tr
     */
    void verboseWithThrowable(String tag, String msg, Throwable tr);

    /**
     * 严重错误
     * @param tag
     * @param msg
     */
    void wtf(String tag, String msg);

    /**
     * 严重错误
     * @param tag
     * @param msg
     * @param tr
     */
    void wtfWithThrowable(String tag, String msg, Throwable tr);


}
