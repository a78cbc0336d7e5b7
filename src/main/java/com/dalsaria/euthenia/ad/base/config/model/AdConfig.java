package com.dalsaria.euthenia.ad.base.config.model;

/**
 * 广告容器的配置
 */
public class AdConfig {

    /**
     * 从 open() 到广告显示的最长等待时间(毫秒), 超时则回调 onFailed
     */
    private long loadTimeout = 5000;

    public long getLoadTimeout() {
        return loadTimeout;
    }
}
