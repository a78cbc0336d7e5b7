package com.dalsaria.euthenia.ui.style.video;

import android.net.Uri;

import com.dalsaria.euthenia.ad.model.AdHolder;
import com.dalsaria.euthenia.ad.model2.AdPlacement;

public class VideoAdHolder extends AdHolder<AdPlacement> {

    private final Uri uri;

    public VideoAdHolder(AdPlacement placement, Uri uri) {
        super(placement);
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
