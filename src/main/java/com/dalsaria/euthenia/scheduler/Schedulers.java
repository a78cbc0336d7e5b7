/*
 * Exposes the shared single instances of the main-thread, immediate and new-thread schedulers, and
 * builds executor-backed schedulers on demand.
 */
package com.dalsaria.euthenia.scheduler;

import java.util.concurrent.Executor;

public final class Schedulers {

    public static final MainThreadScheduler MAIN_THREAD = MainThreadScheduler.INSTANCE;

    public static final ImmediateScheduler IMMEDIATE = ImmediateScheduler.INSTANCE;

    public static final NewThreadScheduler NEW_THREAD = NewThreadScheduler.INSTANCE;

    /**
     * Returns a new wrapper on each call rather than a shared instance.
     */
    public static ExecutorScheduler fromExecutor(Executor executor) {
        return new ExecutorScheduler(executor);
    }

    private Schedulers() {
    }
}
