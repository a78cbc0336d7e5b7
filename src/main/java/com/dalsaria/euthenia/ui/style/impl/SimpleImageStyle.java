/*
 * Style limited to still images and animated GIFs, both laid out with SimpleImageAdLayout and
 * loaded on the new-thread scheduler. The constructor registers one factory for each of the two
 * types, and the base class selects between them by the placement's media type when it loads. No
 * video factory is registered, so a video placement fails with an ApiException from the base
 * class.
 */
package com.dalsaria.euthenia.ui.style.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.dalsaria.euthenia.ad.base.config.model.AdConfig;
import com.dalsaria.euthenia.ad.base.core.AdPosition;
import com.dalsaria.euthenia.ad.model.AdHolder;
import com.dalsaria.euthenia.ad.model2.AdPlacement;
import com.dalsaria.euthenia.ad.model2.MediaType;
import com.dalsaria.euthenia.scheduler.Schedulers;
import com.dalsaria.euthenia.ui.bundle.StyleBundle;
import com.dalsaria.euthenia.ui.layout.SimpleImageAdLayout;
import com.dalsaria.euthenia.ui.style.gif.GifLoader;
import com.dalsaria.euthenia.ui.style.gif.GifRenderer;
import com.dalsaria.euthenia.ui.style.image.ImageLoader;
import com.dalsaria.euthenia.ui.style.image.ImageRenderer;
import com.dalsaria.euthenia.util.callback.LazyValue;
import com.dalsaria.euthenia.util.callback.ResultSupplier;

public class SimpleImageStyle extends DefaultStyle {

    public SimpleImageStyle(@NonNull Context context,
                            @NonNull AdPosition adPosition,
                            @NonNull AdConfig adConfig) {
        super(context, adPosition, adConfig);
        // Factories are added after the base constructor so that they exist before
        // onPlacementLoaded looks them up.
        registerFactories();
    }

    private void registerFactories() {
        putFactory(MediaType.IMAGE.getValue(), new LazyValue<>(new ResultSupplier<StyleBundle<View, ?, AdHolder<AdPlacement>, ?>>() {
            @NonNull
            @Override
            public StyleBundle<View, ?, AdHolder<AdPlacement>, ?> get() {
                // No presenter is set on this renderer, unlike AllMediaStyle, which gives its
                // image renderer an ImageAdPresenter.
                ImageRenderer renderer = new ImageRenderer();
                return new StyleBundle<>(
                        new SimpleImageAdLayout<>(),
                        new ImageLoader(Schedulers.NEW_THREAD),
                        renderer
                );
            }
        }));
        putFactory(MediaType.IMAGE_GIF.getValue(), new LazyValue<>(new ResultSupplier<StyleBundle<View, ?, AdHolder<AdPlacement>, ?>>() {
            @NonNull
            @Override
            public StyleBundle<View, ?, AdHolder<AdPlacement>, ?> get() {
                // The GIF renderer likewise gets no presenter here, whereas AllMediaStyle attaches
                // a SplashAdPresenter.
                GifRenderer renderer = new GifRenderer();
                return new StyleBundle<>(
                        new SimpleImageAdLayout<>(),
                        new GifLoader(Schedulers.NEW_THREAD),
                        renderer
                );
            }
        }));

    }

}
