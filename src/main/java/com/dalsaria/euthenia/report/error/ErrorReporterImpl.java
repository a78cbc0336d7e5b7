package com.dalsaria.euthenia.report.error;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.endpoint.GoldApiUrls;
import com.dalsaria.euthenia.core.infra.net.api.request.ApiClient;
import com.dalsaria.euthenia.endpoint.request.ResponseCallback;
import com.dalsaria.euthenia.http.response.EmptyAckResponse;

/**
 * 错误报告器
 */
public class ErrorReporterImpl implements ErrorReporter {

  private static final String TAG = ErrorReporterImpl.class.getSimpleName();

  private ApiClient client;

  public ErrorReporterImpl() {
    client = new ApiClient();
  }

  @Override
  public void report(int code, String msg) {
    client
        .request(GoldApiUrls.getPostActivityUrl(), new EmptyAckResponse())
        .addParameter("code", code)
        .addParameter("msg", msg)
        .post()
        .setCallback(new ResponseCallback<EmptyAckResponse>() {
          @Override
          public void onSuccess(@NonNull EmptyAckResponse response) throws Throwable {

          }

          @Override
          public void onError(int errorCode, String errorMsg, @Nullable Throwable throwable)
              throws Throwable {

          }
        }).execute();

  }

  /**
   * 错误码
   */
  public enum ErrorCode {
    /**
     * 播放器错误
     */
    MEDIAPLAYERERROR(1),

    /**
     * Html 打开错误
     */
    OPENHTMLERROR(2),

    /**
     * 此广告是 实时广告
     */
    REALTIMEAD(3),

    /**
     * 接口校验错误
     */
    VALIDATEERROR(4);

    private int code;

    ErrorCode(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }
}
