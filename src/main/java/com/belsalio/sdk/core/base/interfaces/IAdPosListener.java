/*
 * Contract for an ad position: it receives its AdPos data, takes integer ad events, reports start
 * and end through the nested listener, and is released.
 */
package com.belsalio.sdk.core.base.interfaces;

import com.belsalio.sdk.core.base.AdPos;

public interface IAdPosListener {

    /**
     * 广告位状态监听器
     */
    public interface IAdPosStatusListener {
        public void onAdStart();

        public void onAdEnd();
    }

    public void notifyAd(int adEvent);

    public void setData(AdPos data);

    public void setAdPosStatusListener(IAdPosStatusListener adPosStatusListener);

    public void release();
}
