package com.belsalio.sdk.core.Utils.v30;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size and the scaling of the ad layouts, designed for 1920x1080. */
public class DisplayManagers {

    private static final int DESIGN_WIDTH = 1920;
    private static final int DESIGN_HEIGHT = 1080;
    private static DisplayManagers instance = new DisplayManagers();

    private int mScreenWidth = DESIGN_WIDTH;
    private int mScreenHeight = DESIGN_HEIGHT;
    private int mScreenDpi = DisplayMetrics.DENSITY_DEFAULT;
    private float mScaledDensity = 1f;

    public static DisplayManagers getInstance() {
        return instance;
    }

    public void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mScreenDpi = dm.densityDpi;
        mScaledDensity = dm.scaledDensity;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public int getScreenDpi() {
        return mScreenDpi;
    }

    public int changeWidthSize(int width) {
        return width * mScreenWidth / DESIGN_WIDTH;
    }

    public int changeHeightSize(int height) {
        return height * mScreenHeight / DESIGN_HEIGHT;
    }

    /** A text size of the design, scaled to the screen and given in sp. */
    public float changeTextSize(int size) {
        return size * mScreenWidth / (float) DESIGN_WIDTH / mScaledDensity;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
