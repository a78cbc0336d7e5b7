package com.belsalio.sdk.core.Utils.v30;

import android.content.Context;
import android.text.TextUtils;

public class DeviceUtil {

    /** Whether the app with this package name is installed. */
    public static boolean checkPackageExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
