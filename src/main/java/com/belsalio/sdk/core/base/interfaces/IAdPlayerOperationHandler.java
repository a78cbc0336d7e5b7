/*
 * Operations the SDK exposes to the host player: key handling, start (optionally from a position),
 * pause, stop, prepare, seek, reset, and position and duration queries.
 */
package com.belsalio.sdk.core.base.interfaces;

/**
 * 广告播放器操作句柄
 */
public interface IAdPlayerOperationHandler {

    public boolean onKeyDown(int keyCode);

    public void onStart(int position);

    public void onStart();

    public void onPause();

    public void onStop();

    public void onPrepare(String path);

    public void onSeek(int msec);

    public void onReset();

    public int getCurrentPosition();

    public int getDuration();
}
