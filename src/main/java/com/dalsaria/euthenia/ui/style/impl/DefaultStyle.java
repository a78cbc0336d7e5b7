/*
 * Concrete style that reads the media type from the placement's advertisement, with UNKNOWN as the
 * default. It registers no factories itself, so on its own every placement fails in
 * onPlacementLoaded; subclasses supply the factories.
 */
package com.dalsaria.euthenia.ui.style.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dalsaria.euthenia.ad.base.config.model.AdConfig;
import com.dalsaria.euthenia.ad.base.core.AdPosition;
import com.dalsaria.euthenia.ad.model.AdHolder;
import com.dalsaria.euthenia.ad.model2.AdPlacement;
import com.dalsaria.euthenia.ad.model2.MediaType;

public class DefaultStyle extends AbstractStyle<AdHolder<AdPlacement>> {

    public DefaultStyle(@NonNull Context context,
                        @NonNull AdPosition adPosition,
                        @NonNull AdConfig adConfig) {
        super(context, adPosition, adConfig);
    }

    @Override
    protected int getAdType(@NonNull AdPlacement adPlacement) {
        return adPlacement.requireAdvertisement().getAdTypeOrDefault(MediaType.UNKNOWN.getValue());
    }
}
