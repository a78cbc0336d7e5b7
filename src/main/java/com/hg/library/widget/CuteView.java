package com.hg.library.widget;

import android.view.View;

/**
 * CuteGallery 中的一个子项: 自身的 View 以及上下左右相邻的子项
 */
public interface CuteView {

    View getView();

    CuteView getLeftView();

    CuteView getRightView();

    CuteView getTopView();

    CuteView getBottomView();

    void setLeftView(CuteView view);

    void setRightView(CuteView view);

    void setTopView(CuteView view);

    void setBottomView(CuteView view);
}
