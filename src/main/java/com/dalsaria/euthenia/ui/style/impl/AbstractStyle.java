/*
 * Base for ad styles that start with inert placeholder layout, loader and renderer, then install a
 * real style bundle once the placement is known. Subclasses register bundle factories, wrapped in
 * LazyValue and keyed by media type, through putFactory. When a placement loads, getAdType yields
 * the key and the matching factory's bundle is passed to setStyleBundle. Factories must be
 * registered before that happens, or the load fails with an ApiException.
 */
package com.dalsaria.euthenia.ui.style.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;

import com.dalsaria.euthenia.ad.base.config.model.AdConfig;
import com.dalsaria.euthenia.ad.base.core.AdPosition;
import com.dalsaria.euthenia.ad.base.core.render.AdRenderer;
import com.dalsaria.euthenia.ad.base.exception.ApiException;
import com.dalsaria.euthenia.ad.base.flow.load.AdLoader;
import com.dalsaria.euthenia.ad.model.AdHolder;
import com.dalsaria.euthenia.ad.model2.AdPlacement;
import com.dalsaria.euthenia.scheduler.Schedulers;
import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.ui.BaseAd;
import com.dalsaria.euthenia.ui.bundle.DefaultStyleBundle;
import com.dalsaria.euthenia.ui.bundle.StyleBundle;
import com.dalsaria.euthenia.ui.layout.AdLayout;
import com.dalsaria.euthenia.util.callback.LazyValue;

public abstract class AbstractStyle<M extends AdHolder<AdPlacement>> extends BaseAd<View, M> {


    public AbstractStyle(@NonNull Context context,
                         @NonNull AdPosition adPosition,
                         @NonNull AdConfig adConfig) {
        // No-op placeholder components; the real bundle is picked per media type in onPlacementLoaded.
        super(context, adPosition, adConfig,
                new DefaultStyleBundle<>(
                        new AdLayout<View>() {
                            @Override
                            public void apply(View view, AdHolder holder) {

                            }
                        },
                        new AdLoader<M>(Schedulers.IMMEDIATE) {
                            // The placeholder loader returns null instead of producing a model.
                            @Override
                            protected M load(AdPlacement adPlacement) throws Throwable {
                                return null;
                            }

                            @Override
                            public void release(M m) {

                            }
                        },
                        new AdRenderer<View, M>() {
                            // The placeholder renderer creates no view.
                            @Nullable
                            @Override
                            public View createView(@NonNull Context context) {
                                return null;
                            }

                            // It also reports every bind as unsuccessful, since it has nothing to
                            // fill.
                            @Override
                            protected boolean bind(View view, M m) throws Throwable {
                                return false;
                            }

                            @Override
                            public void unbind(View view) throws Throwable {

                            }
                        }));
    }

    /**
     * Maps a media type to its bundle factory. It is created by the first putFactory call and
     * stays null while none is registered, which onPlacementLoaded treats as an unsupported type.
     */
    private SparseArray<LazyValue<StyleBundle<android.view.View, ?, M, ?>>> styleFactories;

    /**
     * Adds the factory for a media type. A second call with the same type replaces the earlier
     * factory. Returns this so registrations can be chained.
     */
    public AbstractStyle<M> putFactory(int mediaType, LazyValue<StyleBundle<android.view.View, ?, M, ?>> factory) {
        if (styleFactories == null) {
            styleFactories = new SparseArray<>();
        }
        styleFactories.put(mediaType, factory);
        return this;
    }

    @Override
    protected void onPlacementLoaded(@NonNull AdPlacement adPlacement) throws Throwable {
        // The superclass step runs first, and only then is the bundle chosen and swapped.
        super.onPlacementLoaded(adPlacement);
        int adType = getAdType(adPlacement);
        LazyValue<StyleBundle<android.view.View, ?, M, ?>> adStyleLazyValue = styleFactories == null ? null : styleFactories.get(adType);
        // A type with no registered factory ends here, for example the UNKNOWN default that
        // DefaultStyle returns when nothing matches. The message names the manager version and the
        // numeric type.
        if (adStyleLazyValue == null) {
            throw new ApiException("This version(" + DalsariaAdManager.getInstance().getVersion() + ") does not support " + adType + " type.");
        }
        // Getting the LazyValue yields the bundle from its supplier, and that bundle replaces the
        // placeholder bundle set up in the constructor.
        setStyleBundle(adStyleLazyValue.get());
    }

    /**
     * Returns the media type used to pick the registered style factory for the placement.
     */
    protected abstract int getAdType(@NonNull AdPlacement adPlacement);

}
