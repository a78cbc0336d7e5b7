/*
 * Declares a no-argument action whose run may throw any Throwable.
 */
package com.dalsaria.euthenia.util.callback;

public interface ThrowingAction {
    void runThrowing() throws Throwable;
}
