package com.dalsaria.euthenia.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dalsaria.euthenia.BuildConfig;
import com.dalsaria.euthenia.ad.base.config.model.AdConfig;
import com.dalsaria.euthenia.ad.base.core.AdPosition;
import com.dalsaria.euthenia.ad.model2.AdContent;
import com.dalsaria.euthenia.ad.model2.AdPlacement;
import com.dalsaria.euthenia.ad.model2.Advertisement;
import com.dalsaria.euthenia.ad.model2.AppInfo;
import com.dalsaria.euthenia.ad.model2.MonitorCache;
import com.dalsaria.euthenia.ad.model2.TransmitRequest;
import com.dalsaria.euthenia.async.ThreadPools;
import com.dalsaria.euthenia.core.infra.net.api.request.ApiClient;
import com.dalsaria.euthenia.database.dao.DaoFactory;
import com.dalsaria.euthenia.endpoint.GoldApiUrls;
import com.dalsaria.euthenia.endpoint.request.ResponseCallback;
import com.dalsaria.euthenia.http.response.AdConfigResponse;
import com.dalsaria.euthenia.http.response.SwitchResponse;
import com.dalsaria.euthenia.report.device.DeviceInfoReporterImpl;
import com.dalsaria.euthenia.report.upload.AdListUploader;
import com.dalsaria.euthenia.report.upload.MonitorUploadTask;
import com.dalsaria.euthenia.scheduler.Schedulers;
import com.dalsaria.euthenia.storage.SdkPrefs;
import com.dalsaria.euthenia.ui.IAdContainer;
import com.dalsaria.euthenia.ui.style.impl.AllMediaStyle;
import com.dalsaria.euthenia.ui.style.impl.SplashStyle;
import com.dalsaria.euthenia.util.DeviceUtil2;
import com.dalsaria.euthenia.util.logging.Logger2;
import com.dalsaria.euthenia.video.cache.VideoCache;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 广告 SDK 入口: 初始化(同步广告配置、素材, 补传上报), 创建广告容器
 */
public final class DalsariaAdManager {

    private static final String TAG = DalsariaAdManager.class.getSimpleName();

    private static final DalsariaAdManager INSTANCE = new DalsariaAdManager();

    private volatile Context applicationContext;
    private Context syncedContext;
    private volatile String publisherId = "";
    private volatile String appSecret = "";
    private volatile String channel = "";
    private volatile CountDownLatch storeLatch = new CountDownLatch(0);

    private DalsariaAdManager() {
    }

    public static DalsariaAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化 SDK, 每个进程(应用)在后台同步一次广告配置
     */
    public static void init(Context context, String publisherId, String appSecret, String channel) {
        INSTANCE.start(context.getApplicationContext(), publisherId, appSecret, channel);
    }

    private synchronized void start(Context appContext, String publisherId, String appSecret, String channel) {
        this.applicationContext = appContext;
        this.publisherId = publisherId == null ? "" : publisherId;
        this.appSecret = appSecret == null ? "" : appSecret;
        this.channel = channel == null ? "" : channel;
        if (syncedContext == appContext) {
            return;
        }
        syncedContext = appContext;
        final CountDownLatch latch = new CountDownLatch(1);
        storeLatch = latch;
        ThreadPools.NET_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sync(latch);
                } catch (Throwable throwable) {
                    Logger2.errorThrowable(TAG, throwable);
                } finally {
                    latch.countDown();
                }
            }
        });
    }

    private synchronized void attach(Context context) {
        Context appContext = context.getApplicationContext();
        if (applicationContext != appContext) {
            applicationContext = appContext;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getPackageName() {
        return applicationContext.getPackageName();
    }

    public String getVersion() {
        return BuildConfig.versionName;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public IAdContainer createSplashAdContainer(Context context) {
        attach(context);
        return new SplashStyle(context, AdPosition.SPLASH, new AdConfig());
    }

    public IAdContainer createVideoPreAdContainer(Context context) {
        attach(context);
        return new AllMediaStyle(context, AdPosition.VIDEO_PRE, new AdConfig());
    }

    /**
     * 等待正在进行的同步保存好广告配置
     *
     * @return false 超时
     */
    public boolean awaitConfigStored(long timeoutMillis) throws InterruptedException {
        return storeLatch.await(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    private void sync(CountDownLatch stored) throws Throwable {
        final ApiClient client = new ApiClient();
        // reports left over from earlier runs; what this run displays is reported by the display itself
        DaoFactory daos = DaoFactory.getInstance();
        List<MonitorCache> leftMonitors = daos.getAdConfigDao().queryList(null, null, null, null);
        List<TransmitRequest> leftRequests = daos.getAdStateDao().queryList(null, null, null, null);
        if (SdkPrefs.isSdkSwitchExpired()) {
            client.request(GoldApiUrls.getSwitchUrl(), new SwitchResponse(), Schedulers.IMMEDIATE)
                    .addParameter("publisherid", publisherId)
                    .addParameter("channel", channel)
                    .addParameter("packagename", getPackageName())
                    .addParameter("sdkversion", getVersion())
                    .post()
                    .scheduleOn(Schedulers.IMMEDIATE)
                    .setCallback(new ResponseCallback<SwitchResponse>() {
                        @Override
                        public void onSuccess(@NonNull SwitchResponse response) throws Throwable {
                            SdkPrefs.saveSdkSwitch(response.getNextTime(), response.getStatus());
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg, @Nullable Throwable throwable) throws Throwable {
                            Logger2.errorWithThrowable(TAG, "switch: " + errorCode + " " + errorMsg, throwable);
                        }
                    }).execute();
        }
        if (!SdkPrefs.isSdkSwitchOn()) {
            return;
        }
        new DeviceInfoReporterImpl().report();

        final AdConfigResponse[] config = new AdConfigResponse[1];
        client.request(GoldApiUrls.getAdConfigUrl(), new AdConfigResponse(), Schedulers.IMMEDIATE)
                .addParameter("publisherid", publisherId)
                .addParameter("channel", channel)
                .addParameter("packagename", getPackageName())
                .addParameter("sdkversion", getVersion())
                .addParameter("appversion", getAppVersion())
                .addParameter("mac", DeviceUtil2.getMac(applicationContext))
                .post()
                .scheduleOn(Schedulers.IMMEDIATE)
                .setCallback(new ResponseCallback<AdConfigResponse>() {
                    @Override
                    public void onSuccess(@NonNull AdConfigResponse response) throws Throwable {
                        store(response);
                        config[0] = response;
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, @Nullable Throwable throwable) throws Throwable {
                        Logger2.errorWithThrowable(TAG, "config: " + errorCode + " " + errorMsg, throwable);
                    }
                }).execute();
        stored.countDown();

        if (config[0] != null) {
            cacheMaterials(config[0]);
        }
        cleanUp();
        flushReports(leftMonitors, leftRequests);
    }

    private void store(AdConfigResponse response) throws Throwable {
        DaoFactory daos = DaoFactory.getInstance();
        if (response.getAds() != null) {
            for (Advertisement ad : response.getAds()) {
                daos.getAdvertisementDao().deleteEntity(ad);
                daos.getAdContentDao().deleteBefore(ad.getAdId());
                if (ad.getContents() != null) {
                    daos.getAdContentDao().insertList(ad.getContents());
                }
            }
        }
        for (AdPlacement placement : response.getPlacements()) {
            daos.getPlacementDao().deleteEntity(placement);
            daos.getAdSlotDao().deleteEntity(placement.getFreqControl());
            daos.getAdLogDao().updatePriority(placement.getPlacementId());
            daos.getAdLogDao().insertList(placement.getMonitors());
        }
        AppInfo appInfo = new AppInfo();
        appInfo.setIconUrl(response.getAppIcon());
        appInfo.setIconMd5(response.getAppIconMd5());
        daos.getAppIconDao().deleteEntity(appInfo);
    }

    private void cacheMaterials(AdConfigResponse response) throws Throwable {
        List<AdContent> contents = DaoFactory.getInstance().getAdContentDao().queryList(null, null, null, null);
        for (AdContent content : contents) {
            if (TextUtils.isEmpty(content.getAdMediaUrl())) {
                continue;
            }
            try {
                File file = VideoCache.fetch(content.getAdMediaUrl(), content.getMd5());
                DaoFactory.getInstance().getAdContentDao().updateSetting(content.getUuid(), file.getName());
            } catch (Throwable throwable) {
                Logger2.errorThrowable(TAG, throwable);
            }
        }
        if (!TextUtils.isEmpty(response.getAppIcon())) {
            try {
                VideoCache.fetch(response.getAppIcon(), response.getAppIconMd5());
            } catch (Throwable throwable) {
                Logger2.errorThrowable(TAG, throwable);
            }
        }
    }

    private void cleanUp() throws Throwable {
        DaoFactory daos = DaoFactory.getInstance();
        List<Advertisement> expired = daos.getAdvertisementDao().queryList(null, "close_date < ?",
                new String[]{String.valueOf(System.currentTimeMillis())}, null);
        for (Advertisement ad : expired) {
            daos.getAdSlotDao().markRemoved(ad.getAdId());
            daos.getAdLogDao().updateVersion(ad.getAdId());
            daos.getAdContentDao().deleteBefore(ad.getAdId());
        }
        daos.getAdvertisementDao().clearAll();
        daos.getAdStateDao().clearAll();
    }

    private void flushReports(List<MonitorCache> monitors, List<TransmitRequest> requests) throws Throwable {
        MonitorUploadTask monitorUploadTask = new MonitorUploadTask();
        for (MonitorCache monitor : monitors) {
            monitorUploadTask.upload(monitor);
        }
        Map<String, List<TransmitRequest>> groups = new LinkedHashMap<>();
        for (TransmitRequest request : requests) {
            String key = request.getResultUrl() + "|" + request.getAdKey() + "|" + request.getAdPosition();
            List<TransmitRequest> group = groups.get(key);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(key, group);
            }
            group.add(request);
        }
        for (List<TransmitRequest> group : groups.values()) {
            new AdListUploader().upload(group);
        }
    }

    /**
     * 接入应用的版本名
     */
    public String getAppVersion() {
        try {
            return applicationContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Throwable throwable) {
            return "";
        }
    }
}
