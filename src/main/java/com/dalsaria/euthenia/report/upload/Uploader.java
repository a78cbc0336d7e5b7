package com.dalsaria.euthenia.report.upload;

/**
 * 上传器
 */
public interface Uploader<T> {

  /**
   * 上传
   */
  void upload(T entity) throws Throwable;

}
