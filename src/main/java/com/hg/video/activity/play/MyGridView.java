package com.hg.video.activity.play;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 网格: 选中的格子最后绘制, 放大后不被相邻格子盖住; 只有获得焦点时才显示选中项
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int selected = getSelectedItemPosition() - getFirstVisiblePosition();
        if (selected < 0 || selected >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return selected;
        }
        return i >= selected ? i + 1 : i;
    }

    @Override
    public boolean isInTouchMode() {
        return hasFocus() ? super.isInTouchMode() : true;
    }
}
