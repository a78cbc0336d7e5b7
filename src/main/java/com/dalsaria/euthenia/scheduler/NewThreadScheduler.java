/*
 * Starts a fresh, unpooled Thread for every Runnable, so scheduled tasks may run concurrently.
 */
package com.dalsaria.euthenia.scheduler;

public final class NewThreadScheduler implements Scheduler {

    static final NewThreadScheduler INSTANCE = new NewThreadScheduler();

    private NewThreadScheduler() {
    }

    @Override
    public void schedule(Runnable runnable) {
        new Thread(runnable).start();
    }
}
