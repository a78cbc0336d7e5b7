/*
 * Delivers results and errors to subclass hooks through a scheduler, which the protected
 * constructor always sets to the main-thread scheduler. onSuccess and onError each hand a Runnable
 * to that scheduler, and the Runnable calls onNext or onError2. Any Throwable from a hook is
 * caught and logged, so it never reaches the scheduler's thread or the caller.
 */
package com.dalsaria.euthenia.async;

import android.support.annotation.Nullable;

import com.dalsaria.euthenia.scheduler.Scheduler;
import com.dalsaria.euthenia.scheduler.Schedulers;
import com.dalsaria.euthenia.util.callback.Callback2;
import com.dalsaria.euthenia.util.logging.Logger2;

public abstract class BaseObserver<T> implements Callback2<T> {

    private static final String TAG = BaseObserver.class.getSimpleName();

    private Scheduler scheduler;

    protected BaseObserver() {
        this(Schedulers.MAIN_THREAD);
    }

    /**
     * Only the no-argument constructor calls this, and it always passes the main-thread scheduler.
     */
    private BaseObserver(@Nullable Scheduler scheduler) {
        if (null != scheduler) {
            this.scheduler = scheduler;
        }
    }

    @Override
    public final void onSuccess(final T value) {
        // The value is captured as final so the Runnable can use it when the scheduler runs it
        // later.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    onNext(value);
                } catch (Throwable e) {
                    Logger2.errorThrowable(TAG, e);
                }
            }
        });
    }

    @Override
    public final void onError(final Throwable throwable) {
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    onError2(throwable);
                } catch (Throwable e) {
                    Logger2.errorThrowable(TAG, e);
                }
            }
        });
    }

    protected abstract void onNext(T t);

    protected abstract void onError2(Throwable throwable);

}
