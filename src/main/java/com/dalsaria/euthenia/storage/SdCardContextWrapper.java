/*
 * Places SQLite database files in a cache directory on mounted external storage, and falls back to
 * the app's internal database location once that fails. The fallback is kept through
 * SdkPrefs.setInternal(true), so later calls skip external storage. Both openOrCreateDatabase
 * overloads go through openDatabaseWithFallback. It resolves the path with getDatabasePath, opens
 * the file, checks that it is writable, and then reports the recorded error code and message
 * unless SdkPrefs.isRequestSql() is set.
 */
package com.dalsaria.euthenia.storage;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.os.Environment;

import com.dalsaria.euthenia.cache.CacheDirectory;
import com.dalsaria.euthenia.net.api.report.database.DatabaseStatusReporter;
import com.dalsaria.euthenia.util.DeviceUtil2;
import com.dalsaria.euthenia.util.logging.Logger2;

import java.io.File;

public class SdCardContextWrapper extends ContextWrapper {
    private static final String logTag = SdCardContextWrapper.class.getSimpleName();
    /**
     * Stays null until setError runs. Values used: 0 opened on external storage, 1 no mounted
     * storage, 2 cache file lookup threw, 3 read-only database, 4 another write-check failure.
     */
    private Integer errorCode;
    private String errorMessage;

    public SdCardContextWrapper(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {
        File file = null;

        if (!SdkPrefs.isInternal()) {
            String sdCardState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(sdCardState)) {// Environment.MEDIA_MOUNTED:SD卡已安装，且可读可写
                try {
                    String cacheDir = CacheDirectory.getCacheDirectory()
                                                    .getAbsolutePath();
                    file = DeviceUtil2.getFile(cacheDir, name);
                } catch (Throwable throwable) {
                    Logger2.warnThrowable(logTag, throwable);
                    setError(2, throwable.getMessage());
                }
            } else {
                Logger2.warn(logTag, "Have no available SDCard!");
                setError(1, "Have no available SDCard!");
            }

            if (file != null) {
                return file;
            }

            // Reaching here means storage was unmounted or the lookup threw, so every later call
            // uses the internal directory.
            SdkPrefs.setInternal(true);
        }

        // Do default action
        file = super.getDatabasePath(name);
        return file;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return openDatabaseWithFallback(name, mode, factory, /*errorHandler*/null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return openDatabaseWithFallback(name, mode, factory, errorHandler);
    }

    private SQLiteDatabase openDatabaseWithFallback(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // Runs before the isInternal check because this call may itself switch the flag to
        // internal.
        String path = getDatabasePath(name).getAbsolutePath();
        SQLiteDatabase database = null;

        if (SdkPrefs.isInternal()) {
            return super.openOrCreateDatabase(name, mode, factory, errorHandler);
        }

        // Do action that access sdcard
        try {
            // Opens by absolute path and ignores mode; CREATE_IF_NECESSARY creates a missing file.
            database = SQLiteDatabase.openDatabase(path, factory, SQLiteDatabase.CREATE_IF_NECESSARY
                    | SQLiteDatabase.NO_LOCALIZED_COLLATORS, errorHandler);
        } catch (Throwable throwable) {
            Logger2.warnThrowable(logTag, throwable);
            SdkPrefs.setInternal(true);

            // Do default action
            return super.openOrCreateDatabase(name, mode, factory, errorHandler);
        }
        // Clears any code left by an earlier call, so a successful open reports 0.
        setError(0, null);
        try {
            // Probe whether the database is writable
            database.execSQL("CREATE TABLE IF NOT EXISTS euthenia_temp (name TEXT)");
            database.execSQL("DROP TABLE euthenia_temp");

        } catch (SQLiteReadOnlyDatabaseException exception) {
            // Closes the external handle before the internal one replaces it.
            database.close();
            SdkPrefs.setInternal(true);
            setError(3, exception.getMessage());

            // Do default action
            database = super.openOrCreateDatabase(name, mode, factory, errorHandler);
        } catch (Throwable throwable) {
            Logger2.errorThrowable(logTag, throwable);
            // The external database is still returned in this case.
            setError(4, throwable.getMessage());
        }
        try {
            // Only reached on the external path. A failing reporter is logged and never stops the
            // database from being returned.
            if (!SdkPrefs.isRequestSql()) {
                new DatabaseStatusReporter().report(errorCode, errorMessage);
            }
        } catch (Throwable throwable) {
            Logger2.errorThrowable(logTag, throwable);
        }
        return database;
    }

    private void setError(Integer errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
