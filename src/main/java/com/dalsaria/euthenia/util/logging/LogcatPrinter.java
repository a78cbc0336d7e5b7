/*
 * Implements LogPrinter by passing each level to the matching android.util.Log method with the
 * same tag, message and throwable, so the output goes to Logcat. logThread is the one method that
 * works differently: it writes to the file logger instead, and the line carries the kernel thread
 * id of the caller.
 */
package com.dalsaria.euthenia.util.logging;

import android.util.Log;

import com.dalsaria.euthenia.logging.file.FileLogger;

public class LogcatPrinter implements LogPrinter  {

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void infoWithThrowable(String tag, String msg, final Throwable tr) {
        Log.i(tag, msg, tr);
    }


    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void debugWithThrowable(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }


    @Override
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void errorWithThrowable(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void warnWithThrowable(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    @Override
    public void warnThrowable(String tag, Throwable tr) {
        // The two-argument Log.w overload takes only a throwable, so no message is logged.
        Log.w(tag, tr);
    }

    @Override
    public void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void verboseWithThrowable(String tag, String msg, Throwable tr) {
        Log.v(tag, msg, tr);
    }

    @Override
    public void wtf(String tag, String msg) {
        Log.wtf(tag, msg);
    }

    @Override
    public void wtfWithThrowable(String tag, String msg, Throwable tr) {
        Log.wtf(tag, msg, tr);
    }

    @Override
    public void wtfThrowable(String tag, Throwable tr) {
        Log.wtf(tag, tr);
    }

    @Override
    public void logThread(String msg) {
        // myTid gives the Linux thread id of the calling thread, not Thread.getId, so a line reads
        // like "Thread : 12345-----msg".
        FileLogger.getLogger().writeLine("Thread : "+ android.os.Process.myTid() + "-----" + msg);
    }
}
