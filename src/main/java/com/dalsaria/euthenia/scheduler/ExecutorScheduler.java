/*
 * Adapts a java.util.concurrent.Executor to Scheduler, so the executor decides which thread runs
 * each Runnable and when.
 */
package com.dalsaria.euthenia.scheduler;

import android.support.annotation.NonNull;

import java.util.concurrent.Executor;

public class ExecutorScheduler implements Scheduler {

    private Executor executor;

    public ExecutorScheduler(@NonNull Executor executor) {
        this.executor = executor;
    }

    @Override
    public void schedule(Runnable runnable) {
        executor.execute(runnable);
    }

}
