package com.dalsaria.euthenia.ad.countdown;

import com.dalsaria.euthenia.ui.style.video.VideoAdHolder;
import com.dalsaria.euthenia.ui.style.video.VideoAdView;

/**
 * 视频广告倒计时: 按播放进度显示剩余秒数, 播放完时结束
 */
public class VideoAdPresenter<V extends VideoAdView, H extends VideoAdHolder> extends BaseCountDownPresenter<V, H> {

    @Override
    public void update(V view, H holder) throws Throwable {
        int duration = view.getDuration();
        if (duration > 0) {
            showCountdown((duration - view.getCurrentPosition() + 999) / 1000);
        }
    }

    @Override
    protected boolean endsWithCountdown() {
        return false;
    }
}
