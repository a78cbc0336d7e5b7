/*
 * Formats the current time as a ten-digit yyyyMMddHH stamp in fixed GMT+8, independent of the
 * device time zone.
 */
package cn.sellario.hotcastsdk.network.util;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class HourStamp {

    public static String formatCurrentHour(){
        SimpleDateFormat sdf = new SimpleDateFormat(
                Constants.hourFormat);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return sdf.format(System.currentTimeMillis());
    }

}
