package com.dalsaria.euthenia.ui.style.image;

import android.graphics.Bitmap;

import com.dalsaria.euthenia.ad.model.AdHolder;
import com.dalsaria.euthenia.ad.model2.AdPlacement;

public class ImageAdHolder extends AdHolder<AdPlacement> {

    private final Bitmap bitmap;

    public ImageAdHolder(AdPlacement placement, Bitmap bitmap) {
        super(placement);
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
