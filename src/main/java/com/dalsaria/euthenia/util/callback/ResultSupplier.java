/*
 * Declares a no-argument producer of a Result; LazyValue uses it to compute its cached value.
 */
package com.dalsaria.euthenia.util.callback;

public interface ResultSupplier<Result> {

    Result get();
}
