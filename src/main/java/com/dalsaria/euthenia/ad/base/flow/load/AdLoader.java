package com.dalsaria.euthenia.ad.base.flow.load;

import com.dalsaria.euthenia.ad.model2.AdPlacement;
import com.dalsaria.euthenia.scheduler.Scheduler;
import com.dalsaria.euthenia.util.callback.Callback2;

/**
 * 加载广告素材
 */
public abstract class AdLoader<M> {

    private final Scheduler scheduler;

    public AdLoader(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    protected abstract M load(AdPlacement adPlacement) throws Throwable;

    public abstract void release(M m);

    /**
     * 在加载器的线程上加载, 结果交给 callback(在同一线程)
     */
    public void loadAsync(final AdPlacement adPlacement, final Callback2<M> callback) {
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                M holder;
                try {
                    holder = load(adPlacement);
                } catch (Throwable throwable) {
                    callback.onError(throwable);
                    return;
                }
                try {
                    callback.onSuccess(holder);
                } catch (Throwable throwable) {
                    release(holder);
                    callback.onError(throwable);
                }
            }
        });
    }
}
