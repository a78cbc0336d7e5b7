/*
 * Runs each Runnable synchronously on the calling thread; whatever it throws propagates straight
 * out of schedule.
 */
package com.dalsaria.euthenia.scheduler;

public final class ImmediateScheduler implements Scheduler {

    static final ImmediateScheduler INSTANCE = new ImmediateScheduler();

    private ImmediateScheduler(){}

    @Override
    public void schedule(Runnable runnable) {
        runnable.run();
    }
}
