/*
 * Receives ad media info together with a listener for the ad view's events.
 */
package com.belsalio.sdk.core.base.interfaces;

import com.belsalio.sdk.core.base.MediaInfo;

/**
 * 广告组件监听器
 */
public interface IAdViewListener {
    public void setAdInfo(MediaInfo adInfo, IAdViewEventListener adViewEvtListener);
}
