package com.belsalio.sdk.core.model.v30;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.Slice;
import com.belsalio.sdk.core.report.v30.ReportManager;

import java.util.List;

/** Mid-roll: while the stream plays inside a mid-roll slice, counts it down and reports it once. */
public class AdPosTVCMiddleListener extends AdPosBaseListener {

    private List<Slice> mSlices;
    private int mTVCAllLength;
    private Slice mCurrent;
    private TextView mCountView;

    /**
     * Positions not greater than tvcAllLength never match a slice.
     */
    public void setData(AdPos adPos, List<Slice> slices, int tvcAllLength) {
        setData(adPos);
        mSlices = slices;
        mTVCAllLength = tvcAllLength;
    }

    /** @param position stream position in seconds, pre-roll included */
    public void showCountDownTime(int position) {
        Slice slice = null;
        if (position > mTVCAllLength) {
            // There is no break, so when slices overlap the last match in list order wins. Each
            // slice covers [mStartTime, mEndTime).
            for (Slice s : mSlices) {
                if (s.mIsTVCMiddle && position >= s.mStartTime && position < s.mEndTime) {
                    slice = s;
                }
            }
        }
        if (slice == null) {
            end();
            return;
        }
        // Entering a new slice ends the previous one first, so onAdEnd comes before the next
        // onAdStart.
        if (slice != mCurrent) {
            end();
            mCurrent = slice;
            mCountView = new TextView(mViewGroup.getContext());
            mCountView.setTextColor(Color.WHITE);
            mCountView.setBackgroundColor(Color.parseColor("#80000000"));
            mCountView.setTextSize(24);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mViewGroup.addView(mCountView, lp);
            if (mAdPosStatusListener != null) {
                mAdPosStatusListener.onAdStart();
            }
            // mHasReport limits the report to once per slice until reset(), even if the slice is
            // entered again after a seek.
            if (!slice.mHasReport && slice.mCurrentMediaInfo != null) {
                slice.mHasReport = true;
                ReportManager.getInstance().report(slice.mCurrentMediaInfo.getReportvalue(), 0, "0", mReportUrl,
                        mAdPos.id);
            }
        }
        // For example, position 95 in a slice ending at 100 shows 5.
        int remain = slice.mEndTime - position;
        mCountView.setText(String.valueOf(remain));
        if (remain <= 0) {
            end();
        }
    }

    private void end() {
        // Nothing happens without an active slice, so onAdEnd fires at most once per slice.
        if (mCurrent == null) {
            return;
        }
        mCurrent = null;
        if (mCountView != null) {
            mViewGroup.removeView(mCountView);
            mCountView = null;
        }
        if (mAdPosStatusListener != null) {
            mAdPosStatusListener.onAdEnd();
        }
    }

    /**
     * Unlike end(), this clears the report flags so every slice reports again. It also tolerates a
     * null view group.
     */
    public void reset() {
        if (mCountView != null && mViewGroup != null) {
            mViewGroup.removeView(mCountView);
        }
        mCountView = null;
        if (mCurrent != null && mAdPosStatusListener != null) {
            mAdPosStatusListener.onAdEnd();
        }
        mCurrent = null;
        if (mSlices != null) {
            for (Slice s : mSlices) {
                s.mHasReport = false;
            }
        }
    }
}
