/*
 * Formats a millisecond duration as MM:SS, or as HH:MM:SS once it reaches an hour.
 */
package com.hg.video.activity.play.vr.utils;

public class FormatHelper {

  public static String getTimeString(double time) {
    StringBuffer buffer = new StringBuffer();
    int hours = (int) (time / 3600000);
    int minutes = (int) (time % 3600000 / 60000);
    int seconds = (int) (time % 3600000 % 60000 / 1000);
    // Hours appear only when positive, so 3725000 gives 01:02:05 and 125000 gives 02:05.
    if (hours > 0)
      buffer.append(String.format("%02d",
      hours)).append(":");
    buffer.append(String.format("%02d", minutes)).append(":").append(String.format("%02d", seconds));
    return buffer.toString();
  }
}
