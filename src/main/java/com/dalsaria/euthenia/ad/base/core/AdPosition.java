package com.dalsaria.euthenia.ad.base.core;

/**
 * 广告位, 取值与服务端的 adposition 一致
 */
public enum AdPosition {
    SPLASH(1), VIDEO_PRE(2);

    private final int value;

    AdPosition(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
