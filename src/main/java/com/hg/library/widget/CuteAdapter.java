/*
 * Abstract item source for a custom container: subclasses give the item count, the item data and
 * the views, and notifyDataSetChanged forwards to the shared observable so registered observers
 * learn of changes.
 */
package com.hg.library.widget;

import android.view.View;

public abstract class CuteAdapter<S> {
    private final CuteObservable mCuteObservable = new CuteObservable();

    public abstract int getItemCount();

    public abstract S getItemData(int position);

    public abstract View onHolderView(View convertView, int position, S s);

    public abstract View onCreateView(int position, S s);

    public void registerCuteObserver(CuteObserver observer) {
        mCuteObservable.registerObserver(observer);
    }

    public void unregisterCuteObserver(CuteObserver observer) {
        mCuteObservable.unregisterObserver(observer);
    }

    /**
     * Does nothing by default.
     */
    public void destroy() {

    }

    public void notifyDataSetChanged() {
        mCuteObservable.notifyChanged();
    }
}
