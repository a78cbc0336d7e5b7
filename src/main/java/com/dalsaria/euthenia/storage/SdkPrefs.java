/*
 * Keeps the SDK's persistent flags in one private SharedPreferences file named by PREFS_NAME.
 * These are whether device, terminal and app info were uploaded, the internal and request-sql
 * switches, and a remote on/off switch with its expiry time. Every method fetches the file through
 * the manager singleton's application context at call time. Each reader pairs with the writer of
 * the same key, and unset keys read as false, 0 or -1.
 */
package com.dalsaria.euthenia.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.util.TimeUtil;

public final class SdkPrefs {

    private static final String PREFS_NAME                = "dbfile";
    private static final String KEY_UPLOAD_DEVICE_INFOS   = "isUploadDeviceInfos";
    private static final String KEY_INTERNAL              = "isInternal";
    private static final String KEY_REQUEST_SQL           = "isRequsetSql";
    private static final String KEY_SWITCH_TIMESTAMP      = "sdkSwitchTimeStamp";
    private static final String KEY_SWITCH_STATUS         = "sdkSwitchStatus";
    private static final String KEY_UPLOAD_TERMINAL_INFO  = "isUplodaIterminalInfo";
    private static final String KEY_UPLOAD_APP_INFO_TODAY = "isUplodaAppInfoForToday";

    private SdkPrefs() {
    }

    /**
     * Returns false until markDeviceInfoUploaded has run once; this class never clears the flag,
     * so after that it stays true across restarts.
     */
    public static boolean isDeviceInfoUploaded() {
        return DalsariaAdManager.getInstance()
                               .getApplicationContext()
                               .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                               .getBoolean(KEY_UPLOAD_DEVICE_INFOS, false);
    }

    /**
     * apply() updates the in-memory copy at once and writes to disk in the background, so an
     * immediate isDeviceInfoUploaded call already sees true.
     */
    public static void markDeviceInfoUploaded() {
        DalsariaAdManager.getInstance()
                        .getApplicationContext()
                        .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean(KEY_UPLOAD_DEVICE_INFOS, true)
                        .apply();
    }

    /**
     * Follows the same one-way flag pattern as the device info pair, under its own key.
     */
    public static boolean isTerminalInfoUploaded() {
        return DalsariaAdManager.getInstance()
                               .getApplicationContext()
                               .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                               .getBoolean(KEY_UPLOAD_TERMINAL_INFO, false);
    }

    public static void markTerminalInfoUploaded() {
        DalsariaAdManager.getInstance()
                        .getApplicationContext()
                        .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean(KEY_UPLOAD_TERMINAL_INFO, true)
                        .apply();
    }

    /**
     * Returns true only when the stored day value equals TimeUtil.getToday() now. If nothing was
     * stored, the default 0 is compared instead. Once getToday returns a new value, the check
     * turns false again until markAppInfoUploadedToday runs.
     */
    public static boolean isAppInfoUploadedToday() {
        return TimeUtil.getToday() == DalsariaAdManager.getInstance()
                                                 .getApplicationContext()
                                                 .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                                                 .getLong(KEY_UPLOAD_APP_INFO_TODAY, 0);
    }

    /**
     * Stores the day value rather than a boolean, which is what lets the flag lapse by itself when
     * the day changes.
     */
    public static void markAppInfoUploadedToday() {
        long today = TimeUtil.getToday();
        DalsariaAdManager.getInstance()
                        .getApplicationContext()
                        .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                        .edit()
                        .putLong(KEY_UPLOAD_APP_INFO_TODAY, today)
                        .apply();
    }

    public static boolean isInternal() {
        return DalsariaAdManager.getInstance()
                               .getApplicationContext()
                               .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                               .getBoolean(KEY_INTERNAL, false);
    }

    @SuppressLint("ApplySharedPref")
    public static void setInternal(boolean internal) {
        DalsariaAdManager.getInstance()
                        .getApplicationContext()
                        .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean(KEY_INTERNAL, internal)
                        .apply();
    }

    public static boolean isRequestSql() {
        return DalsariaAdManager.getInstance()
                               .getApplicationContext()
                               .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                               .getBoolean(KEY_REQUEST_SQL, false);
    }

    public static void setRequestSql(boolean requestSql) {
        DalsariaAdManager.getInstance()
                        .getApplicationContext()
                        .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean(KEY_REQUEST_SQL, requestSql)
                        .apply();
    }

    /**
     * A null for either argument stores nothing and keeps both previous values; otherwise the two
     * keys are written by separate apply calls, timestamp first.
     */
    public static void saveSdkSwitch(Long timeStamp, Integer status) {
        if (timeStamp == null || status == null) {
            return;
        }
        SharedPreferences sharePrefs = DalsariaAdManager.getInstance()
                                                       .getApplicationContext()
                                                       .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sharePrefs.edit()
                  .putLong(KEY_SWITCH_TIMESTAMP, timeStamp)
                  .apply();
        sharePrefs.edit()
                  .putInt(KEY_SWITCH_STATUS, status)
                  .apply();
    }

    /**
     * The saved timestamp acts as an expiry time in milliseconds: with 1000 stored, a clock
     * reading of 1001 returns true and 1000 returns false. If saveSdkSwitch never ran, the default
     * 0 makes the switch count as expired at once.
     */
    public static boolean isSdkSwitchExpired() {
        Long sdkSwitchExpiredTime = DalsariaAdManager.getInstance()
                                                    .getApplicationContext()
                                                    .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                                                    .getLong(KEY_SWITCH_TIMESTAMP, 0);
        return System.currentTimeMillis() > sdkSwitchExpiredTime;
    }

    /**
     * Only a stored status of 0 counts as on; the default -1 when nothing was saved, or any other
     * value such as 1, returns false.
     */
    public static boolean isSdkSwitchOn() {
        Integer switchStatus = DalsariaAdManager.getInstance()
                                               .getApplicationContext()
                                               .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                                               .getInt(KEY_SWITCH_STATUS, -1);
        return switchStatus == 0;
    }

}
