package com.dalsaria.euthenia.ui.style.image;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dalsaria.euthenia.ad.base.core.render.AdRenderer;

public class ImageRenderer extends AdRenderer<ImageAdView, ImageAdHolder> {

    @Override
    public ImageAdView createView(@NonNull Context context) {
        return new ImageAdView(context);
    }

    @Override
    protected boolean bind(ImageAdView view, ImageAdHolder holder) throws Throwable {
        if (holder.getBitmap() == null || holder.getBitmap().isRecycled()) {
            return false;
        }
        view.setImageBitmap(holder.getBitmap());
        return true;
    }

    @Override
    public void unbind(ImageAdView view) throws Throwable {
        view.setImageDrawable(null);
    }
}
