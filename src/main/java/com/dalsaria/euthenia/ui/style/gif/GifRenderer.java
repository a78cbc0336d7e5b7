package com.dalsaria.euthenia.ui.style.gif;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dalsaria.euthenia.ad.base.core.render.AdRenderer;

public class GifRenderer extends AdRenderer<GifAdView, GifAdHolder> {

    @Override
    public GifAdView createView(@NonNull Context context) {
        return new GifAdView(context);
    }

    @Override
    protected boolean bind(GifAdView view, GifAdHolder holder) throws Throwable {
        view.start(holder.getDecoder());
        return true;
    }

    @Override
    public void unbind(GifAdView view) throws Throwable {
        view.stop();
    }
}
