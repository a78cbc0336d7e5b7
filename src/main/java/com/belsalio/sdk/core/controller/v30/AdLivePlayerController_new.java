/*
 * Fetches the live-TV ad position on a background thread when playback is prepared, wires it to
 * the player's ad view and report URL, then drives it with a repeating one-second timer that
 * passes elapsed time to it. A status listener keeps isView in step with whether the ad is
 * showing. Reset and error hide the ad and stop the timer, and a prepare sequence counter shared
 * under this object's monitor stops a fetch that finishes after a reset from restarting the timer.
 */
package com.belsalio.sdk.core.controller.v30;

import android.view.KeyEvent;

import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.VAdType;
import com.belsalio.sdk.core.base.AdInfo;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.model.v30.AdPosBaseListener;
import com.belsalio.sdk.core.model.v30.AdPosTVDLiveListener;
import com.belsalio.sdk.core.model.v30.parser.ApiDataParser;
import com.belsalio.sdk.core.model.v30.parser.ApiResponseListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告播放控制器--直播
 * 准备时加载广告位并设置一个计时器，每秒通知广告位
 * 重置或出错时取消计时器
 */
class AdLivePlayerController_new extends AdBasePlayerController {

    /**
     * Tick period in milliseconds, also passed to onTime as the time elapsed per tick.
     */
    private static final int TIME_PERIOD = 1000;
    private AdPosTVDLiveListener adposScene = null;

    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    boolean isView = false;

    /**
     * Generation counter guarded by this object's monitor; each prepare and each stop increments
     * it. For example, prepare sets it to 1 and reset bumps it to 2, so a fetch still holding 1
     * does not start the timer.
     */
    private int mPrepareSeq = 0;

    @Override
    public void onPrepare(String path) {

        // Ads load only when registration supplies both defaults; otherwise only the base prepare
        // runs.
        if (mAdRegister != null && mAdRegister.defaultreporturl != null && mAdRegister.defaultadinf != null) {
            final int prepareSeq;
            synchronized (this) {
                prepareSeq = ++mPrepareSeq;
            }
            // The fetch runs off the caller's thread so the base onPrepare below is not held up by
            // it.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    List<AdPos> datas = VAdSDK.getInstance().
                            getAdInfos(VAdType.AD_PLAY_Z_TVD_LIVE, "", "", "","");

                    if (datas != null && datas.size() > 0) {
                        for (AdPos adPosData : datas) {
                            // Every matching entry builds a new position and replaces the field,
                            // so the last match in the list wins.
                            if (adPosData != null && VAdType.AD_PLAY_Z_TVD_LIVE.equals(adPosData.id)) {
                                adposScene = new AdPosTVDLiveListener();
                                adposScene.setReportUrl(mAdRegister.defaultreporturl);
                                adposScene.setViewGroup(mAdPlayerUIController.getAdView());
                                // These callbacks keep isView current for onKeyDown.
                                adposScene.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {

                                    @Override
                                    public void onAdStart() {
                                        isView = true;
                                    }

                                    @Override
                                    public void onAdEnd() {
                                        isView = false;
                                    }
                                });
                                adposScene.setData(adPosData);
                            }
                        }

                        // The check and the start share the monitor with stopPlayerTimer, so a
                        // stop cannot slip in between them.
                        synchronized (AdLivePlayerController_new.this) {
                            if (prepareSeq == mPrepareSeq) {
                                startPlayerTimer();
                            }
                        }
                    }
                }
            }).start();

        }

        super.onPrepare(path);
    }

    private void startPlayerTimer() {
        if (null == mTimer) {
            mTimer = new Timer();
        }
        // Schedules only when no task exists, so repeated calls never add a second periodic task.
        if (null == mTimerTask) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (adposScene != null) {
                        adposScene.onTime(TIME_PERIOD);
                    }
                }
            };
            // First tick fires immediately, then every second; each tick reads the current field,
            // so a replaced position gets the ticks.
            mTimer.schedule(mTimerTask, 0, TIME_PERIOD);
        }
    }

    private synchronized void stopPlayerTimer() {
        // Invalidates any fetch still in flight.
        mPrepareSeq++;
        if (null != mTimer) {
            mTimer.cancel();
            // A cancelled java.util.Timer cannot schedule again, so it is dropped and the next
            // start creates a fresh one.
            mTimer = null;
        }
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onReset() {
        // The ad is hidden but the position object is kept.
        if (adposScene != null)
            adposScene.hideAd();

        stopPlayerTimer();

        super.onReset();
    }

    /**
     * Parses ad info for the path through ApiDataParser and builds the live position as onPrepare
     * does, without starting the timer.
     */
    private void onAnalytical(String path) {
        ApiDataParser apiDataParser = new ApiDataParser();
        apiDataParser.synGetApiData(path, new ApiResponseListener<AdInfo>() {

            @Override
            public void onApiCompleted(AdInfo adInfo) {
                if (adInfo != null && adInfo.adPostions != null && adInfo.adPostions.size() > 0) {
                    for (AdPos adPosData : adInfo.adPostions) {
                        if (adPosData != null && VAdType.AD_PLAY_Z_TVD_LIVE.equals(adPosData.id)) {
                            adposScene = new AdPosTVDLiveListener();
                            adposScene.setReportUrl(mAdRegister.defaultreporturl);
                            adposScene.setViewGroup(mAdPlayerUIController.getAdView());
                            adposScene.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {

                                @Override
                                public void onAdStart() {
                                    isView = true;
                                }

                                @Override
                                public void onAdEnd() {
                                    isView = false;
                                }
                            });
                            adposScene.setData(adPosData);
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (adposScene != null) {
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (isView && adposScene != null) {
                }
                break;
        }
        // The result always comes from the base controller.
        return super.onKeyDown(keyCode);
    }

    @Override
    public boolean onError(int what, int extra) {
        // Same teardown as reset before deferring to the base error handling.
        if (adposScene != null)
            adposScene.hideAd();
        stopPlayerTimer();
        return super.onError(what, extra);
    }
}
