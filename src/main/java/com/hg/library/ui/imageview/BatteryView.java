/*
 * Common contract that lets callers set and read the charge percent and bar color on either
 * battery view.
 */
package com.hg.library.ui.imageview;

public interface BatteryView {
    void setBatteryPercent(int percent);

    int getBatteryPercent();

    void setColor(int color);

    int getColor();
}
