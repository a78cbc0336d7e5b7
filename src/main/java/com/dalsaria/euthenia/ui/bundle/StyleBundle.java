package com.dalsaria.euthenia.ui.bundle;

import com.dalsaria.euthenia.ad.base.core.render.AdRenderer;
import com.dalsaria.euthenia.ad.base.flow.load.AdLoader;
import com.dalsaria.euthenia.ad.model.AdHolder;
import com.dalsaria.euthenia.ad.model2.AdPlacement;
import com.dalsaria.euthenia.ui.layout.AdLayout;

/**
 * 一种素材的显示方式: 布局, 加载器, 渲染器
 *
 * @param <V>  容器看到的 View 类型
 * @param <VI> 渲染器创建的 View 类型
 * @param <M>  样式的广告类型
 * @param <H>  加载器产出的广告类型
 */
public class StyleBundle<V, VI extends V, M extends AdHolder<AdPlacement>, H extends M> {

    private final AdLayout<V> layout;
    private final AdLoader<H> loader;
    private final AdRenderer<VI, H> renderer;

    public StyleBundle(AdLayout<V> layout, AdLoader<H> loader, AdRenderer<VI, H> renderer) {
        this.layout = layout;
        this.loader = loader;
        this.renderer = renderer;
    }

    public AdLayout<V> getLayout() {
        return layout;
    }

    public AdLoader<H> getLoader() {
        return loader;
    }

    public AdRenderer<VI, H> getRenderer() {
        return renderer;
    }
}
