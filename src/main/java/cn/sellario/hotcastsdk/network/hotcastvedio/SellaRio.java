/*
 * Initializes the SDK: each overload may override version and platform in SdkConfig, loads device
 * ID and package info, sets the initialized flag and logs. The platform set here is what
 * SignedParams hashes into its token, so initialization should come before parameters are built.
 */
package cn.sellario.hotcastsdk.network.hotcastvedio;

import android.content.Context;

import cn.sellario.hotcastsdk.network.util.SdkLog;

public class SellaRio {

    /**
     * Keeps the default version and platform.
     */
    private static void createSDK(Context context) {

        DeviceInfoLoader.loadDeviceId(context);
        DeviceInfoLoader.loadPackageInfo(context);
        SdkConfig.initialized = true;
        SdkLog.error("初始化成功：API版本号：" + SdkConfig.version + "--平台：" + SdkConfig.platform);
    }


    public static void createSDK(String platform, Context context) {

        SdkConfig.platform = platform;
        DeviceInfoLoader.loadDeviceId(context);
        DeviceInfoLoader.loadPackageInfo(context);
        SdkConfig.initialized = true;
        SdkLog.error("初始化成功：API版本号：" + SdkConfig.version + "--平台：" + SdkConfig.platform);

    }

    public static void createSDK(String version1, String platform1, Context context) {

        SdkConfig.version = version1;
        SdkConfig.platform = platform1;
        // Unlike the other overloads, the flag is set before device info loads, so an exception
        // from the loaders leaves it true.
        SdkConfig.initialized = true;

        DeviceInfoLoader.loadDeviceId(context);
        DeviceInfoLoader.loadPackageInfo(context);

        SdkLog.error("初始化成功：API版本号：" + SdkConfig.version + "--平台：" + SdkConfig.platform);
    }
}
