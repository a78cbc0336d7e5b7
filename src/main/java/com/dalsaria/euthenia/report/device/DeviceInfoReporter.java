package com.dalsaria.euthenia.report.device;

import com.dalsaria.euthenia.core.service.report.base.Reporter;

/**
 * 设备信息上报器
 */
public interface DeviceInfoReporter extends Reporter{

  /**
   * 上报
   */
  void report();

}
