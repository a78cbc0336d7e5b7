/*
 * Hooks into the host UI for ad playback: event delivery, whether exit and seek are allowed, exit,
 * seek and movie-start notices, and the ad container view.
 */
package com.belsalio.sdk.core.base.interfaces;

import android.view.ViewGroup;

import com.belsalio.sdk.core.base.AdEvent;

/**
 * 广告播放器使用的UI控制
 */
public interface IAdPlayerUIController {

    public void onAdEvent(AdEvent adEvent);

    public void setCanExit(boolean canExit);

    public void setCanSeek(boolean canSeek);

    public void onExit();

    public void onSeek(int msec);

    public void onMovieStart();

    public ViewGroup getAdView();
}
