package com.belsalio.sdk.core;

/** Ad position ids of the ad server's data; the first two characters are the report "bigtype". */
public final class VAdType {

    public static final String AD_APK_STARTUP = "12111010";
    public static final String AD_EPG_HOME = "13111010";
    public static final String AD_EPG = "13111011";
    public static final String AD_PLAY_D_LOADING = "16111010";
    public static final String AD_PLAY_D_TVC_START = "16111011";
    public static final String AD_PLAY_D_TVC_MIDDLE = "16111012";
    public static final String AD_PLAY_D_TVD = "16111013";
    public static final String AD_PLAY_D_PAUSE = "16111014";
    public static final String AD_PLAY_D_EXIT = "16111015";
    public static final String AD_PLAY_Z_TVD_LIVE = "17111010";
}
