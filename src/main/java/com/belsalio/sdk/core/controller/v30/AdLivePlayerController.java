/*
 * Live-playback controller that adds a delayed scene ad position on top of the inherited player
 * handling. Starting schedules a five-second countdown that then starts the position. Stop, reset
 * and the back key stop or reset the position and cancel the countdown. The countdown and the
 * position are the state these overrides share.
 */
package com.belsalio.sdk.core.controller.v30;

import android.os.CountDownTimer;
import android.view.KeyEvent;

import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.model.v30.AdPosBaseListener;
import com.belsalio.sdk.core.model.v30.AdPosTVDListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告播放控制器--直播
 * 开始5秒后启动广告位
 * 停止、重置或返回时取消计时器
 */
class AdLivePlayerController extends AdBasePlayerController {

    /*天广*/

    private AdPosTVDListener adposScene = null;
    int sceneIndex = 0;

    /**
     * Pending countdown from onStart; it is set back to null once cancelled, so a later cancel is
     * skipped.
     */
    CountDownTimer countDownTimer = null;

    @Override
    public void onPrepare(String path) {
        // The path is analysed only when a register object with both report and ad-interface
        // addresses exists; preparation continues either way.
        if(mAdRegister != null && mAdRegister.defaultreporturl != null && mAdRegister.defaultadinf != null)
            onAnalytical(path);

        super.onPrepare(path);
    }

    @Override
    public void onStart() {
        if (adposScene != null) {
            // Runs 5000 ms with 1000 ms ticks; the ticks do nothing, so the position starts once,
            // 5 s after onStart. No timer is created when there is no position.
            countDownTimer = new CountDownTimer(5000, 1000) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    adposScene.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {
                        @Override
                        public void onAdStart() {

                        }

                        @Override
                        public void onAdEnd() {

                        }
                    });
                    adposScene.start(-1);
                }
            }.start();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (adposScene != null)
            adposScene.stop();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onStop();
    }

    @Override
    public void onReset() {
        if (adposScene != null)
            adposScene.reset();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onReset();
    }

    private void onAnalytical(String path) {

    }

    private void onTest() {
        AdPos adPos = new AdPos();
        adPos.id = "17111010";

        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.setSource("http://adinf.example:8080/adPutTest.action?adpos=17111010");

        List<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();
        mediaInfoList.add(mediaInfo);
        adPos.mediaInfoList = mediaInfoList;

        // Post-increment passes the old counter modulo 10: with sceneIndex 12 this passes 2 and
        // leaves the counter at 13.
        adposScene = new AdPosTVDListener(sceneIndex++%10);
        adposScene.setData(adPos);
        adposScene.setViewGroup(mAdPlayerUIController.getAdView());
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (adposScene != null)
                    adposScene.stop();

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                break;
            default:
                return super.onKeyDown(keyCode);
        }
        // The back key is handled here without calling the superclass and returns false; every
        // other key returns the superclass result.
        return false;
    }
}
