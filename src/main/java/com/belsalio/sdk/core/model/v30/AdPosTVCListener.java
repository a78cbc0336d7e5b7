package com.belsalio.sdk.core.model.v30;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.manager.MediaHandler;
import com.belsalio.sdk.core.report.v30.ReportManager;

/** Pre-roll: counts the stitched ads down at the top right and reports each ad as its part starts. */
public class AdPosTVCListener extends AdPosBaseListener {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mCountView;
    private int mAllLength;
    private int mRemain;
    private boolean mPause;
    private boolean mRunning;
    private int mReported;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            if (!mPause) {
                mRemain--;
            }
            if (mRemain <= 0) {
                stop();
                if (mAdPosStatusListener != null) {
                    mAdPosStatusListener.onAdEnd();
                }
                return;
            }
            reportStarted();
            mCountView.setText(String.valueOf(mRemain));
            mHandler.postDelayed(this, 1000);
        }
    };

    public int getAdAllLength() {
        return Integer.parseInt(mAdPos.allLength);
    }

    public void showCountDownTime(int seconds) {
        mAllLength = seconds;
        mRemain = seconds;
        mReported = 0;
        mPause = false;
        mRunning = true;
        mCountView = new TextView(mViewGroup.getContext());
        mCountView.setTextColor(Color.WHITE);
        mCountView.setBackgroundColor(Color.parseColor("#80000000"));
        mCountView.setTextSize(24);
        mCountView.setText(String.valueOf(mRemain));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mViewGroup.addView(mCountView, lp);
        if (mAdPosStatusListener != null) {
            mAdPosStatusListener.onAdStart();
        }
        reportStarted();
        mHandler.postDelayed(mTick, 1000);
    }

    /** Index of the ad playing now: the parts follow the media list, each as long as its length. */
    private int currentIndex() {
        int elapsed = mAllLength - mRemain;
        int end = 0;
        for (int i = 0; i < mAdPos.mediaInfoList.size(); i++) {
            end += length(mAdPos.mediaInfoList.get(i));
            if (elapsed < end) {
                return i;
            }
        }
        return mAdPos.mediaInfoList.size() - 1;
    }

    private static int length(MediaInfo info) {
        try {
            return TextUtils.isEmpty(info.getLength()) ? 0 : Integer.parseInt(info.getLength());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void reportStarted() {
        int index = currentIndex();
        while (mReported <= index) {
            ReportManager.getInstance().report(mAdPos.mediaInfoList.get(mReported).getReportvalue(), 0, "0",
                    mReportUrl, mAdPos.id);
            mReported++;
        }
    }

    public void setTVCPause(boolean pause) {
        mPause = pause;
    }

    public void open() {
        if (!mRunning) {
            return;
        }
        MediaInfo info = mAdPos.mediaInfoList.get(currentIndex());
        new MediaHandler().handlerMediaInfoSkip("AdPosTVCListener", mViewGroup.getContext(), info,
                info.getSkiptype());
        ReportManager.getInstance().report(info.getReportvalue(), 1, "0", mReportUrl, mAdPos.id);
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
        if (mCountView != null && mViewGroup != null) {
            mViewGroup.removeView(mCountView);
        }
        mCountView = null;
    }

    @Override
    public void release() {
        stop();
        super.release();
    }
}
