package com.hg.library.config;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * 设备的系统属性
 */
public class SystemProperty {

    /** 设备序列号: ro.serialno, 为空时取 Build.SERIAL */
    public static String SN = readSerial();

    private static String readSerial() {
        String sn = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            sn = (String) get.invoke(null, "ro.serialno", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sn == null || sn.length() == 0) {
            sn = Build.SERIAL;
        }
        return sn == null ? "" : sn;
    }
}
