/*
 * Abstracts the host app's media player so the SDK can initialise, prepare, seek, start, pause,
 * stop and reset it, and query its position and duration.
 */
package com.belsalio.sdk.core.base.interfaces;

import android.content.Context;

/**
 * 广告播放器
 */
public interface IAdPlayer {


    public void originalInit(Context context, IAdPlayerOperationHandler adPlayerOpHandler, IAdPlayerEventListener adPlayerEvtListener);

    public void originalSeek(int msec);

    public void originalPrepare(String path);

    public void originalStart();

    public void originalPause();

    public void originalStop();

    public void originalReset();

    public int originalGetCurrentPosition();

    public int originalGetDuration();

    public boolean isAutoPushCurrentPosition();


}
