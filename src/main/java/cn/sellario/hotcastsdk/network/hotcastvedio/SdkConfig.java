/*
 * Process-wide mutable SDK settings held in public static fields; SellaRio and DeviceInfoLoader
 * overwrite the defaults.
 */
package cn.sellario.hotcastsdk.network.hotcastvedio;

import android.os.Build;

public class SdkConfig {

    public static boolean initialized = false;
    public static String version = "v2.0.0";
    public static String platform = "weihuoqu";
    public static String deviceId = "weihuoqu";

    public static String versionName = "";
    public static String packageName = "";
    /**
     * Built once, at class load.
     */
    public static String deviceInfo = "--" + Build.MANUFACTURER + "--" + Build.MODEL;
}
