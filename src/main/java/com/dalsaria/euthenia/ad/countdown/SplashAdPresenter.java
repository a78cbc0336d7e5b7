package com.dalsaria.euthenia.ad.countdown;

import android.view.View;

import com.dalsaria.euthenia.ad.model.AdHolder;
import com.dalsaria.euthenia.ad.model2.AdPlacement;

/**
 * 开屏倒计时
 */
public class SplashAdPresenter<V extends View, H extends AdHolder<AdPlacement>> extends BaseCountDownPresenter<V, H> {

    @Override
    public void update(V view, H holder) throws Throwable {
        showCountdown(getRemainingSeconds());
    }
}
