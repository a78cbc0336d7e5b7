package com.dalsaria.euthenia.ui;

import android.view.ViewGroup;

import com.dalsaria.euthenia.manager.OnAdDisplayListener;

/**
 * 一次广告显示
 */
public interface IAdContainer {

    /**
     * 查找并显示广告; 只生效一次
     */
    void open();

    /**
     * 广告显示在此容器内; 不设置时盖在 Activity 的内容上
     */
    void setParentView(ViewGroup viewParent);

    void setOnAdDisplayListener(OnAdDisplayListener listener);

    /**
     * 已 open, 尚未显示
     */
    boolean isBeforeDisplaying();

    boolean isDisplaying();

    void close();
}
