package com.dalsaria.euthenia.core.service.report.base;

import com.dalsaria.euthenia.util.logging.Logger2;

/**
 * 上报器的基类
 */
public abstract class BaseReporter implements Reporter {

    protected void logError(int errorCode, String errorMsg, Throwable throwable) {
        Logger2.errorWithThrowable(getClass().getSimpleName(), "report failed: " + errorCode + " " + errorMsg, throwable);
    }
}
