package com.dalsaria.euthenia.ui.layout;

import android.util.DisplayMetrics;
import android.view.View;

import com.dalsaria.euthenia.ad.model.AdHolder;
import com.dalsaria.euthenia.ui.container.AdContainer;

/**
 * 贴片: 素材铺满父容器, 倒计时, 广告字样, 跳过提示
 */
public class AllMediaAdLayout<V extends View> extends BaseAdLayout<V> {

    @Override
    public void apply(V view, AdHolder holder) {
        AdContainer container = container(view);
        DisplayMetrics metrics = metrics(view);
        fill(view);
        countdown(container, metrics);
        adTag(container, holder, metrics);
        skip(container, metrics);
    }
}
