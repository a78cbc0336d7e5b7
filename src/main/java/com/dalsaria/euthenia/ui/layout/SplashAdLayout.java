package com.dalsaria.euthenia.ui.layout;

import android.util.DisplayMetrics;
import android.view.View;

import com.dalsaria.euthenia.ad.model.AdHolder;
import com.dalsaria.euthenia.ui.container.AdContainer;

/**
 * 开屏: 全屏素材, 倒计时, 广告字样, 跳过提示, 启动标识, 应用图标
 */
public class SplashAdLayout<V extends View> extends BaseAdLayout<V> {

    @Override
    public void apply(V view, AdHolder holder) {
        AdContainer container = container(view);
        DisplayMetrics metrics = metrics(view);
        fill(view);
        countdown(container, metrics);
        adTag(container, holder, metrics);
        skip(container, metrics);
        splashTip(container, metrics);
        appIcon(container, holder, metrics);
    }
}
