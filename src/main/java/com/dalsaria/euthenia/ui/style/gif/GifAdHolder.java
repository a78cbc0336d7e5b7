package com.dalsaria.euthenia.ui.style.gif;

import com.dalsaria.euthenia.ad.model.AdHolder;
import com.dalsaria.euthenia.ad.model2.AdPlacement;
import com.dalsaria.euthenia.ui.pool.GifDecoder;

public class GifAdHolder extends AdHolder<AdPlacement> {

    private final GifDecoder decoder;

    public GifAdHolder(AdPlacement placement, GifDecoder decoder) {
        super(placement);
        this.decoder = decoder;
    }

    public GifDecoder getDecoder() {
        return decoder;
    }
}
