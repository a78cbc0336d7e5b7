package com.belsalio.sdk.core.model.v30;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.SudokuView;

/** Live scene ads: each media is shown from its start time for its length, driven by the player's timer. */
public class AdPosTVDLiveListener extends AdPosBaseListener {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mElapsed;
    private boolean mHidden;
    private MediaInfo mShown;
    private SudokuView mView;
    private int mShownUntil;
    private final java.util.Set<MediaInfo> mDone = new java.util.HashSet<MediaInfo>();

    /** Called from the timer thread every period. */
    public void onTime(int periodMs) {
        mElapsed += periodMs;
        final int now = mElapsed / 1000;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                update(now);
            }
        });
    }

    private void update(int now) {
        if (mHidden || mAdPos == null || mViewGroup == null) {
            return;
        }
        if (mShown != null && now >= mShownUntil) {
            remove();
        }
        if (mShown != null) {
            return;
        }
        for (MediaInfo info : mAdPos.mediaInfoList) {
            int start = toInt(info.getStarttime(), 0);
            if (!mDone.contains(info) && now >= start) {
                show(info, start + toInt(info.getLength(), 5));
                return;
            }
        }
    }

    private void show(MediaInfo info, int until) {
        mShown = info;
        mShownUntil = until;
        mDone.add(info);
        mView = new SudokuView(mViewGroup.getContext(), toInt(info.getWidth(), 0), toInt(info.getHeight(), 0),
                toInt(info.getMediapos(), 9), false);
        mView.setDataEmbedded(info.getInnercontent(), info.getSource(), 0, toInt(info.getInnermediapos(), 9),
                info.getInnersource(), info.getInnernamepos(), info);
        mViewGroup.addView(mView);
        ReportManager.getInstance().report(info.getReportvalue(), 0, "0", mReportUrl, mAdPos.id);
        if (mAdPosStatusListener != null) {
            mAdPosStatusListener.onAdStart();
        }
    }

    private void remove() {
        if (mView != null) {
            mView.StopTask();
            mViewGroup.removeView(mView);
            mView = null;
        }
        mShown = null;
        if (mAdPosStatusListener != null) {
            mAdPosStatusListener.onAdEnd();
        }
    }

    public void hideAd() {
        mHidden = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mShown != null) {
                    remove();
                }
            }
        });
    }

    private static int toInt(String value, int def) {
        try {
            return TextUtils.isEmpty(value) ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
