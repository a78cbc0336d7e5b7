/*
 * Returns a hidden directory under external storage, creating it on demand. A plain file at that
 * path is deleted first so mkdirs can succeed. Failures are only logged, so the returned directory
 * may not exist.
 */
package com.dalsaria.euthenia.cache;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public final class CacheDirectory {
    private static final String TAG = CacheDirectory.class.getSimpleName();

    private CacheDirectory() {
    }

    public static File getCacheDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/.D43447A180D59EEF0EA5A6803083B686/");
        if (dir.exists() && !dir.isDirectory()) {
            boolean deleted = dir.delete();
            Log.i(TAG, "delete file [" + dir + "] result: " + deleted);
        }
        if (!dir.exists()) {
            boolean mkdirs = dir.mkdirs();
            Log.i(TAG, "mkdirs dir [" + dir + "] result: " + mkdirs);
        }
        return dir;
    }
}
