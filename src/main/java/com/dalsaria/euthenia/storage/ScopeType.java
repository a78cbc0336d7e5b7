/*
 * Turns an integer frequency scope code into a scope name: a fixed label for unlimited or device
 * scope, or the host app's package name for package scope.
 */
package com.dalsaria.euthenia.storage;

import android.support.annotation.Nullable;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

/**
 * 描述: 关于frequency_scope 的其他定义
 */

public final class ScopeType {

    private static final int SCOPE_UNLIMITED = 0;
    private static final int SCOPE_PACKAGE   = 1;
    private static final int SCOPE_DEVICE    = 2;


    public static final  String UNLIMITED_SCOPE = "UNLIMITED";
    private static final String DEVICE_SCOPE    = "DEVICE";


    private ScopeType() {
    }

    @Nullable
    public static String toScopeName(Integer frequencyScope) {
        // Null input and any code other than 0, 1 or 2 fall through and return null; for example,
        // 3 gives null, and 1 gives the package name the manager singleton reports at call time.
        String scopeName = null;
        if (frequencyScope != null) {
            switch (frequencyScope) {
                case SCOPE_UNLIMITED:
                    scopeName = UNLIMITED_SCOPE;
                    break;

                case SCOPE_DEVICE:
                    scopeName = DEVICE_SCOPE;
                    break;

                case SCOPE_PACKAGE:
                    scopeName = DalsariaAdManager.getInstance()
                                                .getPackageName();
                    break;
            }
        }
        return scopeName;
    }
}
