/*
 * Formats a millisecond duration as a zero-padded clock string and leaves out the hour field when
 * it is zero.
 */
package com.quarotix.vr.utils;

public class FormatHelper {

    public static String getTimeString(double milliseconds) {
        StringBuffer text = new StringBuffer();

        // Each field is truncated, so 3723500 ms gives 1, 2 and 3, which is 01:02:03.
        int hours = (int)(milliseconds / 3600000);
        int minutes = (int)((milliseconds % 3600000) / (60000));
        int seconds = (int)(((milliseconds % 3600000) % 60000) / 1000);

        String format = "%02d";

        // Under one hour, such as 65000 ms, the result is 01:05.
        if(hours > 0){
            text.append(String.format(format, hours));
            text.append(":");
        }

        text.append(String.format(format, minutes));
        text.append(":");

        text.append(String.format(format, seconds));

        return text.toString();
    }

}
