/*
 * Runs a throwing supplier. If the supplier throws SQLiteDatabaseLockedException, execute calls
 * itself at once, with no wait, up to maxRetries extra times. Any other Throwable propagates on
 * the first failure.
 */
package com.dalsaria.euthenia.retry;

import android.database.sqlite.SQLiteDatabaseLockedException;

import com.dalsaria.euthenia.util.callback.ThrowingResultSupplier;
import com.dalsaria.euthenia.util.logging.Logger2;

public class RetryAction<T> {

    private static final String TAG = RetryAction.class.getSimpleName();

    /**
     * Never reset, so calling execute again on the same instance continues from the earlier count.
     */
    private int retryCount;

    private int maxRetries = 3;

    private ThrowingResultSupplier<T> task;

    public RetryAction(ThrowingResultSupplier<T> task) {
        this.task = task;
    }

    public RetryAction(ThrowingResultSupplier<T> task, int maxRetries) {
        this.task = task;
        this.maxRetries = maxRetries;
    }

    public T execute() throws Throwable {
        T result;
        try {
            result = task.getThrowing();
            if (retryCount > 0) {
                Logger2.info(TAG, "Retry Succeed, currentCount: " + retryCount + ", retryTotalCount: " + maxRetries);
            }
        } catch (SQLiteDatabaseLockedException exception) {
            // With maxRetries 3, attempts run at retryCount 0, 1, 2 and 3. The fourth lock failure
            // sees 3 >= 3 and rethrows.
            if (retryCount >= maxRetries) {
                throw exception;
            }
            retryCount += 1;
            Logger2.warn(TAG, "retry count: " + retryCount + ", exception: " + exception.getMessage());
            result = execute();
        }
        return result;
    }
}
