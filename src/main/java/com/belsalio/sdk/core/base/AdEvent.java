/*
 * Immutable pairing of an ad kind with whether it started or ended; both values are set once in
 * the constructor and may be null.
 */
package com.belsalio.sdk.core.base;

public class AdEvent {
    
    public enum AdType {LOADING, TVC, PAUSE, FLOATING, EXIT};
    public enum AdStatus {AD_START, AD_END};

    private AdType mAdType = null;
    private AdStatus mAdStatus = null;

    public AdEvent(AdType adType, AdStatus adStatus) {
        mAdType = adType;
        mAdStatus = adStatus;
    }

    public AdType getAdType() {
        return mAdType;
    }

    public AdStatus getAdStatus() {
        return mAdStatus;
    }
}
