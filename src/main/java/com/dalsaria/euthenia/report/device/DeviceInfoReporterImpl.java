package com.dalsaria.euthenia.report.device;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.dalsaria.euthenia.endpoint.GoldApiUrls;
import com.dalsaria.euthenia.core.infra.net.api.request.ApiClient;
import com.dalsaria.euthenia.endpoint.request.ResponseCallback;
import com.dalsaria.euthenia.http.response.EmptyBodyResponse;
import com.dalsaria.euthenia.storage.SdkPrefs;
import com.dalsaria.euthenia.core.service.report.base.BaseReporter;
import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.util.DeviceUtil2;
import com.dalsaria.euthenia.util.HardwareUtil;

/**
 * 设备信息上报器
 */
public class DeviceInfoReporterImpl extends BaseReporter implements DeviceInfoReporter {

  private static final String TAG = DeviceInfoReporterImpl.class.getSimpleName();

  private ApiClient client;

  public DeviceInfoReporterImpl() {
    client = new ApiClient();
  }

  @VisibleForTesting
  public DeviceInfoReporterImpl(ApiClient client) {
    this.client = client;
  }

  /**
   * 上报
   */
  @Override
  public void report() {
    if (SdkPrefs.isDeviceInfoUploaded()) {
      // 如果已经上传过了则不需要上传
      return;
    }
    HardwareUtil.refresh();
    client
        .request(GoldApiUrls.getDeviceRegisterUrl(), new EmptyBodyResponse())
        .addParameter("model", Build.VERSION.SDK_INT)
        .addParameter("mac", DeviceUtil2.getMac(DalsariaAdManager.getInstance().getApplicationContext()))
        .addParameter("cpu", HardwareUtil.getCpuInfo())
        .addParameter("men", HardwareUtil.getMemoryInfo())
        .addParameter("storage", HardwareUtil.getStorageInfo(DalsariaAdManager.getInstance().getApplicationContext()))
        .post()
        .setCallback(new ResponseCallback<EmptyBodyResponse>() {

          @Override
          public void onSuccess(@NonNull EmptyBodyResponse response) throws Throwable {
            SdkPrefs.markDeviceInfoUploaded();
          }

          @Override
          public void onError(int errorCode, String errorMsg, @Nullable Throwable throwable)
              throws Throwable {

          }
        }).execute();
  }

}
