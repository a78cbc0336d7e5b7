package com.dalsaria.euthenia.report.upload;

/**
 * 监视上传器
 */
public interface MonitorUploader<T> {

  void upload(T entity) throws Throwable;

  void onUploadResult(boolean isSuccess, String msg,T entity) throws Throwable;

}
