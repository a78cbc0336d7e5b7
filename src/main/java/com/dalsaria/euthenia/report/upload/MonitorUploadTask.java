package com.dalsaria.euthenia.report.upload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.dalsaria.euthenia.scheduler.Schedulers;
import com.dalsaria.euthenia.core.infra.net.api.request.ApiClient;
import com.dalsaria.euthenia.endpoint.request.ResponseCallback;
import com.dalsaria.euthenia.http.response.FakeMonitorResponse;
import com.dalsaria.euthenia.dao.FavoriteDao;
import com.dalsaria.euthenia.database.dao.DaoFactory;
import com.dalsaria.euthenia.cache.db.mapper.DbUtils2;
import com.dalsaria.euthenia.ad.model2.MonitorCache;
import com.dalsaria.euthenia.util.NetErrorUtil;
import com.dalsaria.euthenia.util.logging.Logger2;

/**
 * 回调广告成功监视
 */
public class MonitorUploadTask implements MonitorUploader<MonitorCache> {

  private static final String TAG = MonitorUploadTask.class.getSimpleName();

  private ApiClient client;
  private FavoriteDao monitorCache;

  public MonitorUploadTask() {
    client = new ApiClient();
    monitorCache = DaoFactory.getInstance().getAdConfigDao();
  }

  @VisibleForTesting
  public MonitorUploadTask(ApiClient client) {
    this.client = client;
  }

  // 最大值重试次数
  private static final int MAX_RETRY_COUNT = 6;

  @Override
  public void upload(@NonNull final MonitorCache monitor) throws Throwable {
    int retryCount = monitor.getRetryCountOrDefault(0);
    if (retryCount >= MAX_RETRY_COUNT) {
      deleteMonitor(monitor);
      return;
    }

    retryCount++;
    monitor.setRetryCount(retryCount);
    saveMonitor(monitor);
    client.request(monitor.getMonitor(),
        new FakeMonitorResponse(), Schedulers.IMMEDIATE)
        .get()
        .scheduleOn(Schedulers.IMMEDIATE)
        .setCallback(new ResponseCallback<FakeMonitorResponse>() {
          @Override
          public void onSuccess(@NonNull FakeMonitorResponse response) throws Throwable {
            deleteMonitor(monitor);
            onUploadResult(true, response
                .toString(), monitor);
          }

          @Override
          public void onError(int errorCode, String errorMsg, @Nullable Throwable throwable)
              throws Throwable {
            if (throwable == null || !NetErrorUtil.isNetworkError(throwable)) {
              deleteMonitor(monitor);
            }
            onUploadResult(false, throwable == null ? "" : throwable
                .getMessage(), monitor);
          }
        })
        .execute();
  }

  @Override
  public void onUploadResult(boolean isSuccess, String msg, MonitorCache monitor) throws Throwable {

  }

  private int deleteMonitor(@NonNull MonitorCache monitor) throws Throwable {
    int result;
    try {
      result = monitorCache
          .deleteByKey(monitor);
    } catch (Throwable throwable) {
      Logger2.errorThrowable(TAG, throwable);
      try {
        result = monitorCache
            .deleteWhere((String) null, (String[]) null);
      } catch (Throwable throwable1) {
        Logger2.errorThrowable(TAG, throwable1);
        DbUtils2.deleteDatabaseFile(
            "Delete monitor cache and clear monitor cache failed!");
        result = 0;
      }
    }
    return result;
  }

  private int saveMonitor(@NonNull MonitorCache monitor) throws Throwable {
    int result;
    try {
      result = monitorCache
          .updateEntity(monitor);
    } catch (Throwable throwable) {
      Logger2.errorThrowable(TAG, throwable);
      deleteMonitor(monitor);
      result = 0;
    }
    return result;
  }
}
