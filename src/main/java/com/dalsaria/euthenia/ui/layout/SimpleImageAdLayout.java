package com.dalsaria.euthenia.ui.layout;

import android.view.View;

import com.dalsaria.euthenia.ad.model.AdHolder;

/**
 * 简单图片: 素材和广告字样, 不计时
 */
public class SimpleImageAdLayout<V extends View> extends BaseAdLayout<V> {

    @Override
    public void apply(V view, AdHolder holder) {
        fill(view);
        adTag(container(view), holder, metrics(view));
    }
}
