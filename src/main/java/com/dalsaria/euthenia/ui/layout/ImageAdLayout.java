package com.dalsaria.euthenia.ui.layout;

import android.util.DisplayMetrics;
import android.view.View;

import com.dalsaria.euthenia.ad.model.AdHolder;
import com.dalsaria.euthenia.ui.container.AdContainer;

/**
 * 图片: 素材, 倒计时, 广告字样
 */
public class ImageAdLayout<V extends View> extends BaseAdLayout<V> {

    @Override
    public void apply(V view, AdHolder holder) {
        AdContainer container = container(view);
        DisplayMetrics metrics = metrics(view);
        fill(view);
        countdown(container, metrics);
        adTag(container, holder, metrics);
    }
}
