/*
 * Declares a no-argument, no-result callback, invoked through run.
 */
package com.dalsaria.euthenia.util.callback;

public interface Action {
    /**
     * Run.
     */
    void run();
}
