/*
 * Posts each Runnable to a Handler bound to the main looper, so it runs later on the main thread,
 * even when schedule is called from that thread.
 */
package com.dalsaria.euthenia.scheduler;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadScheduler implements Scheduler {

    static final MainThreadScheduler INSTANCE = new MainThreadScheduler();

    public static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadScheduler() {
    }

    @Override
    public void schedule(Runnable runnable) {
        handler.post(runnable);
    }
}
