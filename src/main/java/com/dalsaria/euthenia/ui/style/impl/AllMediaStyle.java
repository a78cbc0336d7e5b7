/*
 * Style that can show still image, animated GIF and video ads. The constructor registers one
 * bundle factory for each of these three media types. Each bundle pairs an AllMediaAdLayout with a
 * loader on the new-thread scheduler and a type-specific renderer that is given its own presenter.
 * When a placement loads, the base class picks the factory by the placement's media type, so any
 * other type fails there with an ApiException.
 */
package com.dalsaria.euthenia.ui.style.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.dalsaria.euthenia.ad.base.config.model.AdConfig;
import com.dalsaria.euthenia.ad.base.core.AdPosition;
import com.dalsaria.euthenia.ad.countdown.SplashAdPresenter;
import com.dalsaria.euthenia.ad.countdown.VideoAdPresenter;
import com.dalsaria.euthenia.ad.model.AdHolder;
import com.dalsaria.euthenia.ad.model2.AdPlacement;
import com.dalsaria.euthenia.ad.model2.MediaType;
import com.dalsaria.euthenia.scheduler.Schedulers;
import com.dalsaria.euthenia.ui.bundle.StyleBundle;
import com.dalsaria.euthenia.ui.layout.AllMediaAdLayout;
import com.dalsaria.euthenia.ui.style.gif.GifLoader;
import com.dalsaria.euthenia.ui.style.gif.GifRenderer;
import com.dalsaria.euthenia.ui.style.image.ImageAdPresenter;
import com.dalsaria.euthenia.ui.style.image.ImageLoader;
import com.dalsaria.euthenia.ui.style.image.ImageRenderer;
import com.dalsaria.euthenia.ui.style.video.VideoLoader;
import com.dalsaria.euthenia.ui.style.video.VideoRenderer;
import com.dalsaria.euthenia.util.callback.LazyValue;
import com.dalsaria.euthenia.util.callback.ResultSupplier;

public class AllMediaStyle extends DefaultStyle {

    public AllMediaStyle(@NonNull Context context,
                         @NonNull AdPosition adPosition,
                         @NonNull AdConfig adConfig) {
        super(context, adPosition, adConfig);
        // Registration runs after the base constructor has installed the placeholder bundle, and
        // the factories must be present before onPlacementLoaded looks them up.
        registerFactories();
    }

    private void registerFactories() {
        // Still images use ImageRenderer driven by an ImageAdPresenter. Each call to this
        // supplier's get builds a new renderer, loader and layout.
        putFactory(MediaType.IMAGE.getValue(), new LazyValue<>(new ResultSupplier<StyleBundle<View, ?, AdHolder<AdPlacement>, ?>>() {
            @NonNull
            @Override
            public StyleBundle<View, ?, AdHolder<AdPlacement>, ?> get() {
                ImageRenderer renderer = new ImageRenderer();
                renderer.setPresenter(new ImageAdPresenter());
                return new StyleBundle<>(
                        new AllMediaAdLayout<>(),
                        new ImageLoader(Schedulers.NEW_THREAD),
                        renderer
                );
            }
        }));
        // Animated GIFs use GifRenderer with a SplashAdPresenter rather than the image presenter.
        putFactory(MediaType.IMAGE_GIF.getValue(), new LazyValue<>(new ResultSupplier<StyleBundle<View, ?, AdHolder<AdPlacement>, ?>>() {
            @NonNull
            @Override
            public StyleBundle<View, ?, AdHolder<AdPlacement>, ?> get() {
                GifRenderer renderer = new GifRenderer();
                renderer.setPresenter(new SplashAdPresenter());
                return new StyleBundle<>(
                        new AllMediaAdLayout<>(),
                        new GifLoader(Schedulers.NEW_THREAD),
                        renderer
                );
            }
        }));
        // Video uses VideoRenderer driven by a VideoAdPresenter, with VideoLoader fetching on a
        // new thread like the other two types.
        putFactory(MediaType.VIDEO.getValue(), new LazyValue<>(new ResultSupplier<StyleBundle<View, ?, AdHolder<AdPlacement>, ?>>() {
            @NonNull
            @Override
            public StyleBundle<View, ?, AdHolder<AdPlacement>, ?> get() {
                VideoRenderer renderer = new VideoRenderer();
                renderer.setPresenter(new VideoAdPresenter());
                return new StyleBundle<>(
                        new AllMediaAdLayout<>(),
                        new VideoLoader(Schedulers.NEW_THREAD),
                        renderer
                );
            }
        }));
    }
}
