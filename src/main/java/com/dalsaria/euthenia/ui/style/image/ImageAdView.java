package com.dalsaria.euthenia.ui.style.image;

import android.content.Context;
import android.widget.ImageView;

public class ImageAdView extends ImageView {

    public ImageAdView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }
}
