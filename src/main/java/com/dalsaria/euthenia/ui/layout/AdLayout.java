package com.dalsaria.euthenia.ui.layout;

import com.dalsaria.euthenia.ad.model.AdHolder;

/**
 * 广告布局: view 已加入 AdContainer, 在此确定其大小并创建各组件
 */
public interface AdLayout<V> {

    void apply(V view, AdHolder holder);
}
