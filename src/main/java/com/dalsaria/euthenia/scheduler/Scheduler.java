/*
 * Abstracts where and when a Runnable runs; each implementation chooses the thread.
 */
package com.dalsaria.euthenia.scheduler;

public interface Scheduler {

    void schedule(Runnable runnable);

}
