/*
 * Logs SDK messages at error level under one fixed tag.
 */
package cn.sellario.hotcastsdk.network.util;

import android.util.Log;

public class SdkLog {

    private static String TAG = "VRSDK";

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

}
