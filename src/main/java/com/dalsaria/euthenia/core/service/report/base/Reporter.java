package com.dalsaria.euthenia.core.service.report.base;

/**
 * 上报器
 */
public interface Reporter {
}
