package com.dalsaria.euthenia.ui.bundle;

import com.dalsaria.euthenia.ad.base.core.render.AdRenderer;
import com.dalsaria.euthenia.ad.base.flow.load.AdLoader;
import com.dalsaria.euthenia.ad.model.AdHolder;
import com.dalsaria.euthenia.ad.model2.AdPlacement;
import com.dalsaria.euthenia.ui.layout.AdLayout;

/**
 * View 与广告类型不再细分的样式
 */
public class DefaultStyleBundle<V, M extends AdHolder<AdPlacement>> extends StyleBundle<V, V, M, M> {

    public DefaultStyleBundle(AdLayout<V> layout, AdLoader<M> loader, AdRenderer<V, M> renderer) {
        super(layout, loader, renderer);
    }
}
