package com.dalsaria.euthenia.ad.base.exception;

/**
 * SDK 错误: 无广告, 频次已满, 不支持的类型, 服务端错误
 */
public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }
}
