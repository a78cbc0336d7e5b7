package com.dalsaria.euthenia.util;

import java.util.Calendar;

public final class TimeUtil {

    private TimeUtil() {
    }

    /**
     * 今天零点(本地时间)的毫秒数, 用作日频次的日期
     */
    public static long getToday() {
        // Midnight in the default time zone, so calls on the same local day return the same value.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 与 {@link #getToday()} 相同的日期值, 供频次查询比较
     */
    public static long getCurrentTime() {
        return getToday();
    }
}
