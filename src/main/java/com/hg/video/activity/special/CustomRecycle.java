/*
 * A RecyclerView that switches on custom child drawing order and holds a selected position and a
 * first-visible position, which callers set and read back; the class itself never computes or uses
 * either value.
 */
package com.hg.video.activity.special;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CustomRecycle extends RecyclerView {

    private static final String TAG = CustomRecycle.class.getSimpleName();
    private int selectedItemPosition;
    private int firstVisiblePosition;

    public CustomRecycle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Once this is on, RecyclerView asks getChildDrawingOrder for the order in which to draw
        // its children.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setSelectedItemPosition(int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }

    public void setFirstVisiblePosition(int firstVisiblePosition) {
        this.firstVisiblePosition = firstVisiblePosition;
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public int getFirstVisiblePosition() {
        return firstVisiblePosition;
    }
}
