/*
 * Shows a timed sequence of ad overlays over an Activity, driven by a Handler tick that fires once
 * per second. startShowAd posts the first tick. Each tick adds a second to the elapsed time and
 * compares it with the start time and length of the media-list entry being tracked, then calls
 * showAd or hideAd. showAd builds a full-screen window holding one ADView, and hideAd removes it
 * and drops the references so the next showAd builds a new one. The context must be an Activity
 * and the callback must be set before the first tick, because both are used without null checks.
 */
package com.belsalio.sdk.core.model.v30;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.manager.MediaHandler;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.ADView;

public class AdPosEPGListener extends AdPosBaseListener {

    /**
     * Elapsed milliseconds since startShowAd, advanced by 1000 on each tick.
     */
    private int mCurrentTime = 0;
    private ADView mADView = null;
    /**
     * Set after the first impression report, so only one impression is sent per instance.
     */
    private boolean isReport = false;
    private WindowManager mWindowManager;
    private Context mContext;
    private IAdPosEPGListener mIAdPosEPGListener = null;
    private RelativeLayout mRelativeLayout;
    /**
     * Whether showAd actually added the container to the window manager.
     */
    private boolean isAdd = false;

    public interface IAdPosEPGListener{
        void onAdStart();

        void onAdEnd();
    }

    private int mAdSize = 0;

    /**
     * Advanced by showAd each time it builds a view, and by the skip branch; the tick reads timing
     * from the entry at this index.
     */
    private int mCurrentAdIndex;

    /**
     * Whether the tick treats the tracked entry as on screen; hideAd only tears down while this is
     * true.
     */
    private boolean mIsShowCurrentAd = false;
    /**
     * True while the first-entry branch is showing, so its end is handled only once.
     */
    private boolean mIsFirstAd = false;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * this object. Each branch that wants another second reposts 1000 itself, so returning without
     * reposting ends the sequence.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1000:

                mCurrentTime += 1 * 1000;

                // An empty list or a first entry with no source stops polling for good, because
                // this returns without reposting.
                if (mAdPos == null || mAdPos.mediaInfoList == null || mAdPos.mediaInfoList.size() <= 0 || mAdPos.mediaInfoList.get(0).getSource() == null) {
                    return;
                }

                mAdSize = mAdPos.mediaInfoList.size();
                Lg.d("AdPosEPGListener , handleMessage() , ad size = " + mAdSize);
                Lg.d("AdPosEPGListener , handleMessage() , mCurrentTime = " + mCurrentTime);

                // A missing start time defaults to 5 s, and a non-numeric value makes
                // Integer.valueOf throw. Example: "5" gives 5000, so the ticks at 1000 to 4000
                // only wait.
                int firstAdTime_Star = Integer.valueOf(TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getStarttime()) ? "5" : mAdPos.mediaInfoList.get(0).getStarttime()) * 1000; //单位ms
                if (mCurrentTime < firstAdTime_Star) {//第一个广告的开始时间大于播放时间 直接返回
                    mIsShowCurrentAd = false;
                    Lg.d("AdPosEPGListener , handleMessage() , mCurrentTime = " + mCurrentTime + " , firstAdStartTime = " + firstAdTime_Star);
                    sendEmptyMessageDelayed(1000, 1*1000);
                    return;
                }

                // The end is inclusive and the length defaults to 10 s, so start 5 with length 10
                // shows the first entry on every tick from 5000 to 15000.
                int firstAdTime_End = firstAdTime_Star +  Integer.valueOf(TextUtils.isEmpty(mAdPos.mediaInfoList.get(0).getLength()) ? "10" : mAdPos.mediaInfoList.get(0).getLength()) * 1000;

                if(mCurrentTime >= firstAdTime_Star && mCurrentTime <= firstAdTime_End){//显示第一个广告
                    // This runs on every tick inside the window, but showAd builds only when no
                    // view exists, so the first call creates the overlay and moves mCurrentAdIndex
                    // to 1.
                    showAd(mAdPos.mediaInfoList.get(0));
                    mIsShowCurrentAd = true;
                    mIsFirstAd = true;
                    sendEmptyMessageDelayed(1000, 1*1000);
                    return;
                }

                // At 16000 in that example the first overlay is closed once. No return follows, so
                // the same tick falls through into the index logic below.
                if(mIsFirstAd && (mCurrentTime > firstAdTime_End)){//如果 第一个广告 播放结束
                    Lg.e("AdPosEPGListener , firstAd hideAd() , mCurrentAdIndex = " + (mCurrentAdIndex - 1 ));
                    mIAdPosEPGListener.onAdEnd();
                    hideAd();
                    mIsFirstAd = false;
                    mIsShowCurrentAd = false;
                }

                if(mCurrentAdIndex <= mAdSize){
                    // After the last entry is shown, showAd has pushed the index up to the list
                    // size; pulling it back keeps the get calls below in range.
                    if (mCurrentAdIndex == mAdSize) {//首先判断index大小 比较最大值
                        mCurrentAdIndex--;
                    }

                    // Later entries default to a start of 0 and a length of 10 s, and their times
                    // are counted from startShowAd, not from the previous ad.
                    int startTime = Integer.valueOf(TextUtils.isEmpty(mAdPos.mediaInfoList.get(mCurrentAdIndex).getStarttime()) ? "0" : mAdPos.mediaInfoList.get(mCurrentAdIndex).getStarttime()) * 1000; //单位ms
                    int length = Integer.valueOf(TextUtils.isEmpty(mAdPos.mediaInfoList.get(mCurrentAdIndex).getLength()) ? "10" : mAdPos.mediaInfoList.get(mCurrentAdIndex).getLength()) * 1000; //单位ms

                    Lg.d("AdPosEPGListener , mCurrentTime = " + mCurrentTime  + " , nextAdStartTime = " + startTime + " , isShowCurrentAd = " + mIsShowCurrentAd);

                    if (mCurrentTime < startTime) {//当前广告的开始时间大于播放时间 继续等待
                        mIsShowCurrentAd = false;
                        sendEmptyMessageDelayed(1000, 1*1000);
                        break;
                    }

                    // An entry whose start time passed while it was not shown is skipped. Example:
                    // with two entries and the second starting at 10 s, the tick at 16000 is
                    // already late, so the index moves to 2 and the sequence stops.
                    if (!mIsShowCurrentAd && mCurrentTime > startTime) {

                        mCurrentAdIndex++;
                        mIsShowCurrentAd = false;

                        if (mCurrentAdIndex == mAdSize) {
                            if (handler != null && handler.hasMessages(1000)) {
                                handler.removeMessages(1000);
                                mContext = null;
                            }
                            return;
                        }

                        sendEmptyMessageDelayed(1000, 1*1000);
                        break;
                    }

                    // The clock moves in whole seconds from 0 and start times are whole seconds
                    // times 1000, so an exact match is reached on the tick at the start.
                    if(!mIsShowCurrentAd && mCurrentTime == startTime) {//显示第N个广告  N = mCurrentAdIndex
                        showAd(mAdPos.mediaInfoList.get(mCurrentAdIndex));
                        mIsShowCurrentAd = true;
                        sendEmptyMessageDelayed(1000, 1*1000);
                        break;
                    }

                    // Ticking continues while inside the entry's window; showAd does nothing here
                    // because a view already exists.
                    if(mIsShowCurrentAd && (mCurrentTime > startTime) && (mCurrentTime <= startTime + length)){
                        showAd(mAdPos.mediaInfoList.get(mCurrentAdIndex));
                        mIsShowCurrentAd = true;
                        sendEmptyMessageDelayed(1000, 1*1000);
                        break;
                    }

                    // Past start plus length the overlay is closed and the callback is told;
                    // ticking continues only if more entries follow.
                    if(mIsShowCurrentAd && (mCurrentTime > startTime + length)){//当前广告播放结束 如果是最后一个 不再发送 handler
                        Lg.e("AdPosEPGListener , hideAd() , mCurrentAdIndex = " + mCurrentAdIndex );
                        mIAdPosEPGListener.onAdEnd();
                        hideAd();
                        mIsShowCurrentAd = false;
                        // Queued ticks are removed and the context cleared only if a tick is still
                        // queued; either way no new tick is posted here.
                        if(mCurrentAdIndex + 1 == mAdSize){
                            if (handler != null && handler.hasMessages(1000)) {
                                handler.removeMessages(1000);
                                mContext = null;
                            }
                        }else if(mCurrentAdIndex + 1 < mAdSize){
                            sendEmptyMessageDelayed(1000, 1*1000);
                        }
                        break;
                    }

                }else{
                    // An index beyond the list size ends the sequence.
                    if (handler != null && handler.hasMessages(1000))
                        handler.removeMessages(1000);
                    return;
                }

                break;

            }
        }
    };

    /**
     * Must be given an Activity, because showAd casts it to check isFinishing and uses it to get
     * the window service.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }
    /**
     * Receives onAdStart when an overlay is added and onAdEnd when the tick closes one; it is
     * called without a null check.
     */
    public void setAdPosEPGListener(IAdPosEPGListener iAdPosEPGListener){
        this.mIAdPosEPGListener = iAdPosEPGListener;
    }

    /**
     * Posts the first tick at once; that tick reads 1000 ms because the time is advanced before
     * any check.
     */
    public void startShowAd() {
        handler.sendEmptyMessageDelayed(1000, 0);
    }

    /**
     * Acts only when no view exists, so repeated calls while an overlay is up do nothing. The
     * index still advances when the entry has no source and nothing is built.
     */
    private void showAd(MediaInfo info) {
        if (mADView == null) {
            mCurrentAdIndex++;
            Lg.e("AdPosEPGListener , showAd() , amid = " + info.getAmid());

            if (!TextUtils.isEmpty(info.getSource())) {
                WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
                mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

                // The window is a full-screen attached-dialog layer anchored at the top-left, with
                // a pixel format that has alpha.
                wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                wmParams.format = PixelFormat.RGBA_8888;
                wmParams.gravity = Gravity.LEFT | Gravity.TOP;
                wmParams.x = 0;
                wmParams.y = 0;
                wmParams.width = LayoutParams.MATCH_PARENT;
                wmParams.height = LayoutParams.MATCH_PARENT;

                DisplayManagers.getInstance().init(mContext);


                RelativeLayout.LayoutParams lp_parent = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                mRelativeLayout = new RelativeLayout(mContext);

                mRelativeLayout.setLayoutParams(lp_parent);

                mADView = new ADView(mContext);

                int width = Integer.valueOf(TextUtils.isEmpty(info.getWidth()) ? "0" : info.getWidth());
                int height = Integer.valueOf(TextUtils.isEmpty(info.getHeight()) ? "0" : info.getHeight());
                int mediapos = Integer.valueOf(TextUtils.isEmpty(info.getMediapos()) ? "9" : info.getMediapos());
                // Sizes are scaled through DisplayManagers. When both are zero, a default of
                // 800x480 for position 10 or 540x360 otherwise is scaled instead; if only one is
                // zero, the given values are scaled as they are.
                if (width == 0 && height == 0) {
                    if (mediapos == 10) {
                        width = DisplayManagers.getInstance().changeWidthSize(800);
                        height = DisplayManagers.getInstance().changeHeightSize(480);
                    } else {
                        width = DisplayManagers.getInstance().changeWidthSize(540);
                        height = DisplayManagers.getInstance().changeHeightSize(360);
                    }

                } else {
                    width = DisplayManagers.getInstance().changeWidthSize(width);
                    height = DisplayManagers.getInstance().changeHeightSize(height);
                }

                LayoutParams lp = new RelativeLayout.LayoutParams(width, height);

                // setSudokuParams places the view from mediapos, which defaults to 9 when empty.
                lp = mADView.setSudokuParams(mediapos, lp);

                mADView.setLayoutParams(lp);
                mADView.setAdMedia(info);
                setonClick(mADView, info);
                wmParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                mRelativeLayout.requestFocus();
                mRelativeLayout.requestFocusFromTouch();

                mRelativeLayout.addView(mADView);

                // A finishing Activity gets no window and no onAdStart; isAdd records this so
                // hideAd does not remove a container that was never added.
                if(!((Activity)mContext).isFinishing()){
                    mWindowManager.addView(mRelativeLayout, wmParams);
                    isAdd = true;
                    Lg.i("AdPosEPGListener ADView MeasuredWidth = " + mADView.getMeasuredWidth() + " , MeasuredHeight = " + mADView.getMeasuredHeight());

                    mIAdPosEPGListener.onAdStart();
                }else{
                    isAdd = false;
                }

            }

            // Reports an impression (type 0) for the first entry that reaches here; isReport stays
            // set for the life of this object.
            if (!isReport) {
                isReport = true;
                String Reportvalue = info.getReportvalue();
                ReportManager.getInstance().report(Reportvalue, 0, "0", mReportUrl, mAdPos.id);
            }
        }
    }

    /**
     * Gives the ad view focus so it receives remote-control key events.
     */
    private void setonClick(View view, final MediaInfo info) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flage = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Back closes the overlay and cancels queued ticks, which ends the sequence
                    // without onAdEnd, and consumes the key.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        flage = true;
                        hideAd();
                        if (handler != null && handler.hasMessages(1000))
                            handler.removeMessages(1000);
                        return flage;
                    }
                    // Center and play/pause are consumed even when the entry has no skip type.
                    // Only with a skip type is the jump handed to MediaHandler and a click (type
                    // 1) reported using the first two characters of the position id.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                            || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                        flage = true;
                        if (!TextUtils.isEmpty(info.getSkiptype())) {

                            MediaHandler mediaHandler = new MediaHandler();
                            mediaHandler.handlerMediaInfoSkip(AdPosEPGListener.class.getSimpleName(), mContext,
                                    info, info.getSkiptype());

                            Lg.e("AdPosEPGListener , ReportManager.getInstance().report()");

                            ReportManager.getInstance().report(info.getReportvalue(), 1, "0", mReportUrl, mAdPos.id.substring(0, 2));
                        }
                    }
                }
                // Key-up events and all other keys pass through unconsumed.
                return flage;
            }
        });
    }

    /**
     * Does nothing unless a view exists and mIsShowCurrentAd is true. It then clears that flag,
     * stops the view, and nulls the window manager, container and view so the next showAd builds a
     * new overlay.
     */
    public void hideAd() {

        if (mADView != null && mRelativeLayout != null) {
            if (mIsShowCurrentAd) {
                mIsShowCurrentAd = false; //隐藏本身 状态置位
                mADView.setVisibility(View.GONE);
                mADView.stopAd();
                mRelativeLayout.removeView(mADView);
                // The container is removed from the window only if showAd actually added it.
                if(isAdd)
                    mWindowManager.removeView(mRelativeLayout);

                mWindowManager = null;
                mRelativeLayout = null;
                mADView = null;
            }
        }
    }

}
