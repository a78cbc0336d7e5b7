package com.belsalio.sdk.core.model.v30;

import android.view.ViewGroup;

import com.belsalio.sdk.core.base.AdEvent;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.interfaces.IAdPosListener;

/** Base of the ad position listeners: the position's data, its report URL, the view group it shows in. */
public class AdPosBaseListener implements IAdPosListener {

    protected AdPos mAdPos;
    protected String mReportUrl;
    protected ViewGroup mViewGroup;
    protected IAdPosStatusListener mAdPosStatusListener;

    @Override
    public void setData(AdPos data) {
        mAdPos = data;
    }

    public void setReportUrl(String reportUrl) {
        mReportUrl = reportUrl;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        mViewGroup = viewGroup;
    }

    @Override
    public void setAdPosStatusListener(IAdPosStatusListener adPosStatusListener) {
        mAdPosStatusListener = adPosStatusListener;
    }

    @Override
    public void notifyAd(int adEvent) {
        if (mAdPosStatusListener == null) {
            return;
        }
        if (adEvent == AdEvent.AdStatus.AD_START.ordinal()) {
            mAdPosStatusListener.onAdStart();
        } else if (adEvent == AdEvent.AdStatus.AD_END.ordinal()) {
            mAdPosStatusListener.onAdEnd();
        }
    }

    @Override
    public void release() {
        mAdPosStatusListener = null;
        mViewGroup = null;
        mAdPos = null;
    }
}
