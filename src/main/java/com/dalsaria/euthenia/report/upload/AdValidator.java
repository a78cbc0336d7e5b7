package com.dalsaria.euthenia.report.upload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.dalsaria.euthenia.scheduler.Schedulers;
import com.dalsaria.euthenia.endpoint.GoldApiUrls;
import com.dalsaria.euthenia.core.infra.net.api.request.ApiClient;
import com.dalsaria.euthenia.endpoint.request.ResponseCallback;
import com.dalsaria.euthenia.http.response.SuspiciousResponse;
import com.dalsaria.euthenia.dao.ArchiveDao;
import com.dalsaria.euthenia.database.dao.DaoFactory;
import com.dalsaria.euthenia.cache.db.mapper.DbUtils2;
import com.dalsaria.euthenia.ad.model2.TransmitRequest;
import com.dalsaria.euthenia.util.logging.Logger2;

/**
 * 上传广告传输请求
 */
public class AdValidator implements Uploader<TransmitRequest> {

  private static final String TAG = AdValidator.class.getSimpleName();

  private ApiClient client;
  private ArchiveDao cache;

  public AdValidator() {
    client = new ApiClient();
    cache = DaoFactory.getInstance().getAdStateDao();
  }

  @VisibleForTesting
  public AdValidator(ApiClient client) {
    this.client = client;
  }

  @Override
  public void upload(final TransmitRequest request) throws Throwable {
    client
        .request(GoldApiUrls.getDoClickUrl(), new SuspiciousResponse(), Schedulers.IMMEDIATE)
        .addParameter("adid", request.getAdId())
        .addParameter("uuid", request.getUuid())
        .post()
        .scheduleOn(Schedulers.IMMEDIATE)
        .setCallback(new ResponseCallback<SuspiciousResponse>() {
          @Override
          public void onSuccess(@NonNull SuspiciousResponse response) throws Throwable {
            if (response.isSuspicious(false)) {
              DbUtils2.deleteDatabaseFile("when suspicious!");
            }
            deleteRequest(request);
          }

          @Override
          public void onError(int errorCode, String errorMsg, @Nullable Throwable throwable)
              throws Throwable {
            Logger2.error(
                TAG,
                "onFailed _errorCode:"
                    + errorCode
                    + "\n _throwable"
                    + throwable);
          }
        })

        .execute();
  }

  private int deleteRequest(@NonNull TransmitRequest request) throws Throwable {
    int result;
    try {
      result = cache
          .deleteByKey(request);
    } catch (Throwable throwable) {
      Logger2.errorThrowable(TAG, throwable);
      try {
        result = cache
            .deleteWhere((String) null, (String[]) null);
      } catch (Throwable throwable1) {
        Logger2.errorThrowable(TAG, throwable1);
        DbUtils2.deleteDatabaseFile(
            "Delete transmit request cache and clear transmit request cache failed!");
        result = 0;
      }
    }
    return result;
  }

}
