package com.hg.library.widget;

/**
 * CuteAdapter 数据变化的观察者
 */
public interface CuteObserver {

    /**
     * Called after the adapter's data changes, with no detail of what changed.
     */
    void onChanged();
}
