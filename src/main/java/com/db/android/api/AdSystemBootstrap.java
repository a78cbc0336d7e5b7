package com.db.android.api;

import com.dalsaria.euthenia.BuildConfig;
import com.dalsaria.euthenia.util.logging.Logger2;

/**
 * AdSystem 创建时的一次性设置
 */
final class AdSystemBootstrap {

    private static boolean done;

    private AdSystemBootstrap() {
    }

    static synchronized void run() {
        if (!done) {
            done = true;
            Logger2.setEnabled(BuildConfig.logEnabled);
        }
    }
}
