package com.dalsaria.euthenia.report.error;

/**
 * 错误报告器
 */
public interface ErrorReporter {

  /**
   * 上报错误
   */
  void report(int code, String msg);

}
