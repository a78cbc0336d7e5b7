/*
 * Abstract adapter contract supplying the item count, the items, one fixed item width and height,
 * and the item views.
 */
package com.hg.library.widget;

import android.view.View;

public abstract class CuteBaseAdapter<T>{
    public abstract int getCount();

    public abstract T getItem(int position);

    public abstract int getItemWidth();

    public abstract int getItemHeight();

    public abstract View getView(View convertView, int position, T t);
}
