/*
 * Declares a no-argument producer of a Result that may throw any Throwable.
 */
package com.dalsaria.euthenia.util.callback;

public interface ThrowingResultSupplier<Result> {

    Result getThrowing() throws Throwable;

}
