package com.dalsaria.euthenia.report.upload;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * 上传器,用于批量操作
 *
 * @param <L>
 */
public interface BatchUploader<L> {

  /**
   * 上传
   *
   * @param list 上传对应集合
   * @throws Throwable 上传异常
   */
  void upload(@Nullable List<L> list) throws Throwable;

}
