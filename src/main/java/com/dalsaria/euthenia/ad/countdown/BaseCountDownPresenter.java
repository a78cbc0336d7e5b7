package com.dalsaria.euthenia.ad.countdown;

import android.os.Handler;
import android.os.Looper;

import com.dalsaria.euthenia.ui.container.AdContainer;
import com.dalsaria.euthenia.ui.container.element.AdElement;
import com.dalsaria.euthenia.ui.container.element.ElementType;
import com.dalsaria.euthenia.ui.container.element.widget.CountdownElement;
import com.dalsaria.euthenia.util.logging.Logger2;

/**
 * 广告显示计时: 每秒在主线程更新一次, 到达显示时长后结束广告
 */
public abstract class BaseCountDownPresenter<V, H> {

    private static final String TAG = BaseCountDownPresenter.class.getSimpleName();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private V view;
    private H holder;
    private AdContainer container;
    private int elapsed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed++;
            container.setSecondsShown(elapsed);
            refresh();
            if (endsWithCountdown() && getRemainingSeconds() <= 0) {
                container.finish();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public abstract void update(V view, H holder) throws Throwable;

    public void start(V view, H holder, AdContainer container) {
        this.view = view;
        this.holder = holder;
        this.container = container;
        elapsed = 0;
        handler.removeCallbacks(tick);
        refresh();
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    /**
     * 剩余秒数: 广告时长(默认 5 秒)减去已显示的秒数
     */
    protected int getRemainingSeconds() {
        return container.getAdvertisement().getSecondsOrDefault(5) - elapsed;
    }

    /**
     * 为 false 时由素材自己结束广告(如视频播放完)
     */
    protected boolean endsWithCountdown() {
        return true;
    }

    protected AdContainer getContainer() {
        return container;
    }

    protected void showCountdown(int seconds) {
        AdElement countdown = container.getElement(ElementType.COUNTDOWN);
        if (countdown != null) {
            ((CountdownElement) countdown).showCountdown(Math.max(seconds, 0));
        }
    }

    private void refresh() {
        try {
            update(view, holder);
        } catch (Throwable throwable) {
            Logger2.errorThrowable(TAG, throwable);
        }
    }
}
