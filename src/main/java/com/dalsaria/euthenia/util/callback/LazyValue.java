/*
 * Computes a value on the first get and caches it, with an optional lock around that first
 * computation.
 */
package com.dalsaria.euthenia.util.callback;

import android.support.annotation.NonNull;

public class LazyValue<T> {
    private boolean threadSafe = true;
    private T value;
    private ResultSupplier<T> supplier;

    public LazyValue(boolean threadSafe, @NonNull ResultSupplier<T> supplier) {
        this.threadSafe = threadSafe;
        this.supplier = supplier;
    }

    public LazyValue(@NonNull ResultSupplier<T> supplier) {
        this(true, supplier);

    }

    public T get() {
        return threadSafe ? getSynchronized() : getUnsynchronized();
    }

    private T getSynchronized() {
        T v = value;
        // Null means "not computed yet", so a supplier that returns null is called again on every
        // get.
        if (v == null) {
            synchronized (this) {
                // Re-reads inside the lock so that a thread which waited does not call the
                // supplier a second time.
                if ((v = value) == null) {
                    value = v = supplier.get();
                }
            }
        }
        return v;
    }

    /**
     * Has no lock, so two threads may each run the supplier once.
     */
    private T getUnsynchronized() {
        T v = value;
        if (v == null) {
            value = v = supplier.get();
        }
        return value;
    }
}
