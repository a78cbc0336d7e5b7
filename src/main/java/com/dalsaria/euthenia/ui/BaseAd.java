package com.dalsaria.euthenia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.euthenia.ad.base.config.model.AdConfig;
import com.dalsaria.euthenia.ad.base.core.AdPosition;
import com.dalsaria.euthenia.ad.base.exception.ApiException;
import com.dalsaria.euthenia.ad.model.AdHolder;
import com.dalsaria.euthenia.ad.model2.AdContent;
import com.dalsaria.euthenia.ad.model2.AdPlacement;
import com.dalsaria.euthenia.ad.model2.Advertisement;
import com.dalsaria.euthenia.ad.model2.AppInfo;
import com.dalsaria.euthenia.ad.model2.Monitor;
import com.dalsaria.euthenia.ad.model2.MonitorCache;
import com.dalsaria.euthenia.ad.model2.TransmitRequest;
import com.dalsaria.euthenia.async.ThreadPools;
import com.dalsaria.euthenia.database.dao.DaoFactory;
import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.manager.OnAdDisplayListener;
import com.dalsaria.euthenia.manager.OnAdDisplayListenerAdapter;
import com.dalsaria.euthenia.report.error.ErrorReporterImpl;
import com.dalsaria.euthenia.report.upload.AdListUploader;
import com.dalsaria.euthenia.report.upload.AdValidator;
import com.dalsaria.euthenia.report.upload.MonitorUploadTask;
import com.dalsaria.euthenia.storage.SdkPrefs;
import com.dalsaria.euthenia.ui.bundle.StyleBundle;
import com.dalsaria.euthenia.ui.container.AdContainer;
import com.dalsaria.euthenia.util.callback.Callback2;
import com.dalsaria.euthenia.util.logging.Logger2;

import java.util.Collections;
import java.util.List;

/**
 * 广告引擎: 找出可显示的广告位, 加载素材, 显示, 处理按键和结束, 记录并上报展示结果
 */
public abstract class BaseAd<V, M extends AdHolder<AdPlacement>> implements IAdContainer {

    private static final String TAG = BaseAd.class.getSimpleName();

    private static final int IDLE = 0;
    private static final int BEFORE_DISPLAYING = 1;
    private static final int DISPLAYING = 2;
    private static final int ENDED = 3;

    private static final int FINISHED = 0;
    private static final int SKIPPED = 1;
    private static final int TRIGGERED = 2;
    private static final int TERMINATED = 3;
    private static final int CLOSED = 4;

    protected final Context context;
    private final AdPosition adPosition;
    private final AdConfig adConfig;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile StyleBundle<V, ?, M, ?> styleBundle;
    private volatile AdPlacement placement;
    private ViewGroup parentView;
    private OnAdDisplayListener listener = new OnAdDisplayListenerAdapter();
    private volatile int state = IDLE;
    private Shown<?, ?> shown;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            fail(new ApiException("No ad displayed within " + adConfig.getLoadTimeout() + " ms"));
        }
    };

    public BaseAd(Context context, AdPosition adPosition, AdConfig adConfig, StyleBundle<V, ?, M, ?> styleBundle) {
        this.context = context;
        this.adPosition = adPosition;
        this.adConfig = adConfig;
        this.styleBundle = styleBundle;
    }

    /**
     * 选中了要显示的广告位; 子类在此选择样式
     */
    protected void onPlacementLoaded(@NonNull AdPlacement adPlacement) throws Throwable {
        this.placement = adPlacement;
    }

    protected void setStyleBundle(StyleBundle<V, ?, M, ?> styleBundle) {
        this.styleBundle = styleBundle;
    }

    @Override
    public void setParentView(ViewGroup viewParent) {
        this.parentView = viewParent;
    }

    @Override
    public void setOnAdDisplayListener(OnAdDisplayListener listener) {
        this.listener = listener != null ? listener : new OnAdDisplayListenerAdapter();
    }

    @Override
    public boolean isBeforeDisplaying() {
        return state == BEFORE_DISPLAYING;
    }

    @Override
    public boolean isDisplaying() {
        return state == DISPLAYING;
    }

    @Override
    public void open() {
        if (state != IDLE) {
            return;
        }
        state = BEFORE_DISPLAYING;
        mainHandler.postDelayed(timeout, adConfig.getLoadTimeout());
        ThreadPools.DB_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DalsariaAdManager.getInstance().awaitConfigStored(adConfig.getLoadTimeout());
                    if (!SdkPrefs.isSdkSwitchOn()) {
                        throw new ApiException("The ad SDK is switched off");
                    }
                    List<AdPlacement> placements = DaoFactory.getInstance().getPlacementDao().queryByPosition(adPosition);
                    tryPlacement(placements, 0, null);
                } catch (Throwable throwable) {
                    fail(throwable);
                }
            }
        });
    }

    @Override
    public void close() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state == BEFORE_DISPLAYING) {
                    state = ENDED;
                    mainHandler.removeCallbacks(timeout);
                    notifyEnd(CLOSED);
                } else {
                    end(CLOSED);
                }
            }
        });
    }

    /**
     * 依次尝试广告位, 第一个能加载并计入频次的显示; 都不行时失败
     */
    private void tryPlacement(List<AdPlacement> placements, int index, Throwable lastError) {
        if (state != BEFORE_DISPLAYING) {
            return;
        }
        if (placements == null || index >= placements.size()) {
            fail(lastError != null ? lastError : new ApiException("No ad for position " + adPosition));
            return;
        }
        try {
            AdPlacement candidate = placements.get(index);
            fill(candidate);
            onPlacementLoaded(candidate);
            load(styleBundle, placements, index);
        } catch (Throwable throwable) {
            Logger2.errorThrowable(TAG, throwable);
            tryPlacement(placements, index + 1, throwable);
        }
    }

    private void fill(AdPlacement candidate) throws Throwable {
        DaoFactory daos = DaoFactory.getInstance();
        String adId = String.valueOf(candidate.getAdId());
        Advertisement advertisement = (Advertisement) daos.getAdvertisementDao().queryFirst(null, "adid = ?", new String[]{adId}, null);
        if (advertisement != null) {
            List<AdContent> contents = daos.getAdContentDao().queryList(null, "adid = ?", new String[]{adId}, null);
            advertisement.setContents(contents);
        }
        candidate.setAdvertisement(advertisement);
        candidate.setMonitors(daos.getAdLogDao().queryList(null, "placement_id = ?",
                new String[]{String.valueOf(candidate.getPlacementId())}, null));
        candidate.setFreqControl(daos.getAdSlotDao().queryFirst(null, "adid = ? and scope_package_name = ?",
                new String[]{adId, String.valueOf(candidate.getScopePackageName())}, null));
        candidate.setAppInfo((AppInfo) daos.getAppIconDao().queryFirst(null, "from_package_name = ?",
                new String[]{DalsariaAdManager.getInstance().getPackageName()}, null));
    }

    private <VI extends V, H extends M> void load(final StyleBundle<V, VI, M, H> bundle,
                                                  final List<AdPlacement> placements, final int index) {
        final AdPlacement candidate = placement;
        bundle.getLoader().loadAsync(candidate, new Callback2<H>() {
            @Override
            public void onSuccess(final H holder) {
                if (holder == null) {
                    throw new ApiException("Nothing loaded for placement " + candidate.getPlacementId());
                }
                try {
                    DaoFactory.getInstance().getAdSlotDao().removeById(candidate.getPlacementId());
                } catch (Throwable throwable) {
                    throw throwable instanceof RuntimeException ? (RuntimeException) throwable : new ApiException(String.valueOf(throwable));
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(bundle, candidate, holder);
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                Logger2.errorThrowable(TAG, throwable);
                tryPlacement(placements, index + 1, throwable);
            }
        });
    }

    private <VI extends V, H extends M> void show(StyleBundle<V, VI, M, H> bundle, AdPlacement shownPlacement, H holder) {
        if (state != BEFORE_DISPLAYING) {
            bundle.getLoader().release(holder);
            return;
        }
        Shown<VI, H> current = new Shown<>(bundle, shownPlacement, holder);
        try {
            VI view = bundle.getRenderer().createView(context);
            if (!(view instanceof View)) {
                throw new ApiException("No view for placement " + shownPlacement.getPlacementId());
            }
            current.view = view;
            current.container = new AdContainer(context, shownPlacement.requireAdvertisement(), current);
            current.container.addView((View) view);
            bundle.getLayout().apply(view, holder);
            if (parentView != null) {
                parentView.addView(current.container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else if (context instanceof Activity) {
                ((Activity) context).addContentView(current.container, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                throw new ApiException("No parent view for the ad");
            }
            bundle.getRenderer().render(view, holder, current.container);
        } catch (Throwable throwable) {
            current.release();
            fail(throwable);
            return;
        }
        mainHandler.removeCallbacks(timeout);
        shown = current;
        state = DISPLAYING;
        current.request = record(shownPlacement);
        try {
            listener.onDisplaying();
        } catch (Throwable throwable) {
            Logger2.errorThrowable(TAG, throwable);
        }
        if (state == DISPLAYING) {
            current.previousFocus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
            current.container.requestFocus();
        }
    }

    /**
     * 记下展示: 展示监测(并上报), 展示结果
     */
    private TransmitRequest record(final AdPlacement shownPlacement) {
        final Advertisement advertisement = shownPlacement.requireAdvertisement();
        final TransmitRequest request = new TransmitRequest();
        request.setAdKey(shownPlacement.getAdKey());
        request.setPlacementId(shownPlacement.getPlacementId());
        request.setAdId(shownPlacement.getAdId());
        request.setDisplayTime(System.currentTimeMillis());
        request.setDuration(0);
        request.setIsTriggered(0);
        request.setAppVersion(DalsariaAdManager.getInstance().getAppVersion());
        request.setPackageName(DalsariaAdManager.getInstance().getPackageName());
        request.setAdFrom(advertisement.getAdSource());
        if (shownPlacement.getFreqControl() != null) {
            request.setDailyFreq(shownPlacement.getFreqControl().getDailyFreq());
            request.setTotalFreq(shownPlacement.getFreqControl().getTotalFreq());
        }
        request.setFreqType(shownPlacement.getFreqScope());
        request.setAdSign(shownPlacement.getAdSign());
        request.setAdPosition(advertisement.getAdPosition());
        request.setCloseDate(advertisement.getCloseDate());
        request.setRetryCount(0);
        ThreadPools.NET_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DaoFactory.getInstance().getAdStateDao().insert(request);
                } catch (Throwable throwable) {
                    Logger2.errorThrowable(TAG, throwable);
                }
                if (shownPlacement.getMonitors() != null) {
                    for (Monitor monitor : shownPlacement.getMonitors()) {
                        uploadMonitor(monitor.getViewUrl(), shownPlacement);
                    }
                }
            }
        });
        return request;
    }

    private void uploadMonitor(String url, AdPlacement shownPlacement) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            MonitorCache cache = new MonitorCache();
            cache.setMonitor(url);
            cache.setPlacementId(shownPlacement.getPlacementId());
            cache.setRetryCount(0);
            cache.setPackageName(DalsariaAdManager.getInstance().getPackageName());
            DaoFactory.getInstance().getAdConfigDao().insert(cache);
            new MonitorUploadTask().upload(cache);
        } catch (Throwable throwable) {
            Logger2.errorThrowable(TAG, throwable);
        }
    }

    private void fail(final Throwable throwable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state != BEFORE_DISPLAYING) {
                    return;
                }
                state = ENDED;
                mainHandler.removeCallbacks(timeout);
                try {
                    listener.onFailed(throwable);
                } catch (Throwable t) {
                    Logger2.errorThrowable(TAG, t);
                }
            }
        });
    }

    /**
     * 结束显示(主线程): 收起广告, 上报结果, 回调一次结束方式
     */
    private void end(int how) {
        if (state != DISPLAYING) {
            return;
        }
        state = ENDED;
        final Shown<?, ?> current = shown;
        shown = null;
        current.release();
        if (current.previousFocus != null) {
            current.previousFocus.requestFocus();
        }
        final TransmitRequest request = current.request;
        final AdPlacement endedPlacement = current.placement;
        request.setDuration(current.secondsShown);
        final boolean triggered = how == TRIGGERED;
        if (triggered) {
            request.setIsTriggered(1);
            openUrl(endedPlacement.requireAdvertisement().getUrl());
        }
        ThreadPools.NET_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DaoFactory.getInstance().getAdStateDao().updateEntity(request);
                    if (triggered) {
                        new AdValidator().upload(request);
                        if (endedPlacement.getMonitors() != null) {
                            for (Monitor monitor : endedPlacement.getMonitors()) {
                                uploadMonitor(monitor.getClickUrl(), endedPlacement);
                            }
                        }
                    }
                    new AdListUploader().upload(Collections.singletonList(request));
                } catch (Throwable throwable) {
                    Logger2.errorThrowable(TAG, throwable);
                }
            }
        });
        notifyEnd(how);
    }

    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable throwable) {
            new ErrorReporterImpl().report(ErrorReporterImpl.ErrorCode.OPENHTMLERROR.getCode(), String.valueOf(throwable.getMessage()));
        }
    }

    private void notifyEnd(int how) {
        try {
            switch (how) {
                case FINISHED:
                    listener.onFinished();
                    break;
                case SKIPPED:
                    listener.onSkipped();
                    break;
                case TRIGGERED:
                    listener.onTriggered();
                    break;
                case TERMINATED:
                    listener.onTerminated();
                    break;
                default:
                    listener.onClosed();
                    break;
            }
        } catch (Throwable throwable) {
            Logger2.errorThrowable(TAG, throwable);
        }
    }

    /**
     * 正在显示的广告
     */
    private final class Shown<VI extends V, H extends M> implements AdContainer.Listener {
        final StyleBundle<V, VI, M, H> bundle;
        final AdPlacement placement;
        final H holder;
        VI view;
        AdContainer container;
        View previousFocus;
        TransmitRequest request;
        int secondsShown;

        Shown(StyleBundle<V, VI, M, H> bundle, AdPlacement placement, H holder) {
            this.bundle = bundle;
            this.placement = placement;
            this.holder = holder;
        }

        @Override
        public void onKey(int keyCode) {
            if (shown != this) {
                return;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (container.isSkippable()) {
                    end(SKIPPED);
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                end(TERMINATED);
            } else if (placement.requireAdvertisement().isClickable(false)) {
                end(TRIGGERED);
            }
        }

        @Override
        public void onFinish() {
            if (shown == this) {
                end(FINISHED);
            }
        }

        @Override
        public void onDetached() {
            if (shown == this) {
                end(TERMINATED);
            }
        }

        void release() {
            bundle.getRenderer().stop();
            if (container != null) {
                secondsShown = container.getSecondsShown();
            }
            try {
                if (view != null) {
                    bundle.getRenderer().unbind(view);
                }
            } catch (Throwable throwable) {
                Logger2.errorThrowable(TAG, throwable);
            }
            bundle.getLoader().release(holder);
            if (container != null) {
                container.releaseElements();
                if (container.getParent() instanceof ViewGroup) {
                    ((ViewGroup) container.getParent()).removeView(container);
                }
            }
        }
    }
}
