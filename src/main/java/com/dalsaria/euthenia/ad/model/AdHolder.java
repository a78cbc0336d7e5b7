package com.dalsaria.euthenia.ad.model;

/**
 * 加载完成、待显示的广告
 */
public class AdHolder<P> {

    private final P placement;

    public AdHolder(P placement) {
        this.placement = placement;
    }

    public P getPlacement() {
        return placement;
    }
}
