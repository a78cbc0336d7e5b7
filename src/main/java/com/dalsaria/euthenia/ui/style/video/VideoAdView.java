package com.dalsaria.euthenia.ui.style.video;

import android.content.Context;
import android.widget.VideoView;

/**
 * Adds nothing to VideoView; only the one-argument constructor exists.
 */
public class VideoAdView extends VideoView {

    public VideoAdView(Context context) {
        super(context);
    }
}
