package com.hg.library.widget;

import android.database.Observable;

/**
 * 通知所有注册的 CuteObserver 数据已变化
 */
public class CuteObservable extends Observable<CuteObserver> {

    public void notifyChanged() {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }
    }
}
