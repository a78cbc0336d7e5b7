/*
 * Appends timestamped lines to a hidden text file in the shared cache directory through one
 * process-wide instance. writeLine returns at once and queues each write on a single background
 * thread, so lines land in call order and the formatter and cached file are touched only by that
 * thread. The file is resolved, size-checked and created only when none is cached or the cached
 * one has vanished.
 */
package com.dalsaria.euthenia.logging.file;

import android.support.annotation.Nullable;
import android.util.Log;

import com.dalsaria.euthenia.cache.CacheDirectory;
import com.dalsaria.euthenia.util.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FileLogger {
    private static final String TAG = FileLogger.class.getSimpleName();
    /**
     * 9437184 bytes is 9 × 1024 × 1024, i.e. 9 MiB.
     */
    private static final int maxFileSize = 9437184;
    @Nullable
    private File logFile;
    private static final String logFileName = ".euthenia.txt";
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);

    private FileLogger() {
    }

    public static FileLogger getLogger() {
        return InstanceHolder.instance;
    }

    public void writeLine(final String line) {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Each line reads like "yyyy/MM/dd HH:mm:ss  :" + text + " \r\n".
                String content = FileLogger.this.timeFormat.format(new Date()) + "  :" + line + " \r\n";
                FileOutputStream output = null;
                try {
                    // Opened in append mode and closed in finally on every write; if getLogFile
                    // returns null the constructor throws, the Throwable is printed and that line
                    // is lost.
                    output = new FileOutputStream(FileLogger.this.getLogFile(), true);
                    output.write(content.getBytes("UTF-8"));
                } catch (Throwable th) {
                    th.printStackTrace();
                } finally {
                    IoUtil.close(output);
                }
            }
        });
    }

    @Nullable
    private File getLogFile() {
        // Re-resolves when no file is cached yet or the cached file was deleted since.
        if (this.logFile == null || !this.logFile.exists()) {
            this.logFile = ensureFile(CacheDirectory.getCacheDirectory().getAbsolutePath(), logFileName);
        }
        return this.logFile;
    }

    @Nullable
    private File ensureFile(String dir, String name) {
        File dbDir = new File(dir);
        if (!dbDir.exists() && !dbDir.mkdirs()) {
            return null;
        }
        File dbFile = new File(dbDir, name);
        // A file over 9 MiB is deleted so a fresh one is created; if deletion fails, the error is
        // logged and the old file is reused.
        if (dbFile.length() > 9437184 && !dbFile.delete()) {
            Log.e(TAG, "dbFile.delete 失败！");
        }
        // created ends true when the file already existed or createNewFile succeeded; otherwise
        // the method returns null.
        boolean created = dbFile.exists();
        if (!dbFile.exists()) {
            try {
                created = dbFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!created) {
            return null;
        }
        return dbFile;
    }

    private static class InstanceHolder {
        /**
         * Holder idiom: the instance is built on the first getLogger call, and class
         * initialization guarantees it is created once.
         */
        private static FileLogger instance = new FileLogger();

        private InstanceHolder() {
        }
    }
}
