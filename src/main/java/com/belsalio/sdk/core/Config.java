/*
 * Holds string constants: two shared-preferences key names and the SDK version code string.
 */
package com.belsalio.sdk.core;

public final class Config {

    public static final String SHARED_PREFERENCES_SET = "shared_preferences_set";
    public static final String SHARED_PREFERENCES_SDK_VERSION_CODE = "sdk_version_code";

    public static final String SDK_VERSION_CODE = "3.0.1-2016-0907-123341-release";

}
