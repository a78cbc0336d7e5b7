package com.dalsaria.euthenia.ui.style.image;

import com.dalsaria.euthenia.ad.countdown.BaseCountDownPresenter;

/**
 * 图片广告倒计时
 */
public class ImageAdPresenter extends BaseCountDownPresenter<ImageAdView, ImageAdHolder> {

    @Override
    public void update(ImageAdView view, ImageAdHolder holder) throws Throwable {
        showCountdown(getRemainingSeconds());
    }
}
