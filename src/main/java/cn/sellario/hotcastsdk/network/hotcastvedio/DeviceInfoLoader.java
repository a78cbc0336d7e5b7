/*
 * Reads app package info and the telephony device ID through the Android Context and stores them
 * in SdkConfig's static fields.
 */
package cn.sellario.hotcastsdk.network.hotcastvedio;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class DeviceInfoLoader {

    public static void loadPackageInfo(Context context) {
        try {
            // A lookup failure is only printed and leaves the previous SdkConfig values in place.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            SdkConfig.versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            SdkConfig.packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void loadDeviceId(Context context) {
        // Overwrites the default deviceId with whatever the telephony service returns, including
        // null.
        SdkConfig.deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }
}
