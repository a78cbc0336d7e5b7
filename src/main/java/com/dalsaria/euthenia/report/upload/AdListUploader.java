package com.dalsaria.euthenia.report.upload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.dalsaria.euthenia.scheduler.Schedulers;
import com.dalsaria.euthenia.endpoint.GoldApiUrls;
import com.dalsaria.euthenia.core.infra.net.api.request.ApiClient;
import com.dalsaria.euthenia.endpoint.request.ResponseCallback;
import com.dalsaria.euthenia.http.response.SuspiciousDeleteResponse;
import com.dalsaria.euthenia.core.infra.net.api.sign.SignUtil;
import com.dalsaria.euthenia.dao.ArchiveDao;
import com.dalsaria.euthenia.dao.ItemDao;
import com.dalsaria.euthenia.database.dao.DaoFactory;
import com.dalsaria.euthenia.cache.db.mapper.DbUtils2;
import com.dalsaria.euthenia.ad.model2.TransmitRequest;
import com.dalsaria.euthenia.core.service.report.position.PositionReporter;
import com.dalsaria.euthenia.util.CollectionUtils;
import com.dalsaria.euthenia.util.logging.Logger2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 批量上传广告传输请求
 */
public class AdListUploader implements BatchUploader<TransmitRequest> {

  private static final String TAG = AdListUploader.class.getSimpleName();

  private ApiClient client;

  private ArchiveDao adCache;
  private ItemDao adRecordStore;

  public AdListUploader() {
    client = new ApiClient();
    adCache = DaoFactory.getInstance().getAdStateDao();
    adRecordStore = DaoFactory.getInstance().getPlacementDao();
  }

  @VisibleForTesting
  public AdListUploader(ApiClient client) {
    this.client = client;
  }

  @Override
  public void upload(@Nullable final List<TransmitRequest> list) throws Throwable {
    if (CollectionUtils.isEmpty(list)) {
      return;
    }
    JSONArray adidsArr = new JSONArray();
    JSONObject adJson;
    for (TransmitRequest transmitRequest : list) {
      adJson = new JSONObject();
      adJson.put("uuid", transmitRequest.getUuid());
      adJson.put("adid", transmitRequest.getAdId());
      adJson.put("displaytime", transmitRequest.getDisplayTime());
      adJson.put("istriggered", transmitRequest.getIsTriggeredOrDefault(0));
      adJson.put("duration", transmitRequest.getDuration());
      adJson.put("adfrom", transmitRequest.getAdFrom());
      adJson.put("dailyfreq", transmitRequest.getDailyFreq());
      adJson.put("totalfreq", transmitRequest.getTotalFreq());
      adJson.put("freqtype", transmitRequest.getFreqType());
      adJson.put("adsign", transmitRequest.getAdSign());
      adidsArr.put(adJson);
    }
    final TransmitRequest first = list.get(0);
    final Integer adPosition = first.getAdPosition();
    client
        .request(GoldApiUrls.getTransmitResultUrl(first.getResultUrl()), new SuspiciousDeleteResponse(),
            Schedulers.IMMEDIATE)
        .addParameter("advalidate", SignUtil.sign(first.getAdKey()))
        .addJsonArray("adids", adidsArr)
        .post()
        .scheduleOn(Schedulers.IMMEDIATE)
        .setCallback(new ResponseCallback<SuspiciousDeleteResponse>() {
          @Override
          public void onSuccess(@NonNull SuspiciousDeleteResponse response) throws Throwable {
            if (response.isSuspicious(false)) {
              DbUtils2.deleteDatabaseFile("when suspicious!");
            } else {
              Logger2.error(TAG, response.getMsg());
              deleteAds(list);

              adRecordStore.deleteByIds(response.getDeleteIds());
              new PositionReporter().report(adPosition);
            }
          }

          @Override
          public void onError(int errorCode, String errorMsg, @Nullable Throwable throwable)
              throws Throwable {

            new PositionReporter().report(adPosition);

          }
        }).execute();
  }

  private int deleteAds(@NonNull List<TransmitRequest> list) throws Throwable {
    int result;
    try {
      result = adCache
          .deleteListByKey(list);
    } catch (Throwable throwable) {
      Logger2.errorThrowable(TAG, throwable);
      try {
        result = adCache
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
