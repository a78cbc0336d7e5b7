package com.dalsaria.euthenia;

public final class BuildConfig {
    public static final String applicationId = "com.dalsaria.euthenia";
    public static final String buildType = "release";
    public static final boolean debug = false;
    public static final String flavor = "";
    public static final boolean logEnabled = true;
    public static final boolean reportEnabled = false;
    public static final String versionName = "3.2.7";
    public static final int versionCode = 38;
}
