/*
 * Time span of one ad media item, with its length computed once at construction and a report flag
 * that starts false.
 */
package com.belsalio.sdk.core.base;

public class Slice {

    public int mStartTime;
    public int mEndTime;
    public int mLength;
    public boolean mIsTVCMiddle;
    public boolean mHasReport;
    public MediaInfo mCurrentMediaInfo;

    public Slice(int startTime, int endTime, boolean isTVCMiddle, MediaInfo currentMediaInfo) {
        mStartTime = startTime;
        mEndTime = endTime;
        // Fixed at construction: start 10 and end 25 give 15. Later changes to the public start or
        // end fields do not update it.
        mLength = mEndTime - mStartTime;
        mIsTVCMiddle = isTVCMiddle;
        mHasReport = false;
        mCurrentMediaInfo = currentMediaInfo;
    }

    @Override
    public String toString() {
        return "{start=" + mStartTime + " , end=" + mEndTime + " , isTVCM= " + mIsTVCMiddle + "}";
    }
}
