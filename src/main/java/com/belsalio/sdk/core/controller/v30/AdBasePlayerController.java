package com.belsalio.sdk.core.controller.v30;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belsalio.sdk.core.base.AdEvent;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerController;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerEventListener;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerOperationHandler;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;

/**
 * Sits between the app's player and the real player: operations are handed on to the player's original calls,
 * player events to the app; the subclasses add the ads.
 */
public abstract class AdBasePlayerController implements IAdPlayerController, IAdPlayerOperationHandler,
        IAdPlayerEventListener {

    protected IAdPlayer mAdPlayer;
    protected IAdPlayerUIController mAdPlayerUIController;
    protected AdRegister mAdRegister;
    protected boolean mIsPlayerLoading;

    private Runnable mPreparedTask;
    private int mPosition;

    @Override
    public void init(Context context, IAdPlayer adPlayer, IAdPlayerUIController uiController, AdRegister adRegister) {
        mAdPlayer = adPlayer;
        mAdPlayerUIController = uiController;
        mAdRegister = adRegister;
        adPlayer.originalInit(context, this, this);
    }

    @Override
    public void release() {
        onReset();
        mAdPlayer = null;
        mAdPlayerUIController = null;
        mAdRegister = null;
    }

    @Override
    public void onPrepare(String path) {
        mAdPlayer.originalPrepare(path);
    }

    @Override
    public void onStart(int position) {
        mAdPlayer.originalStart();
    }

    @Override
    public void onStart() {
        mAdPlayer.originalStart();
    }

    @Override
    public void onPause() {
        mAdPlayer.originalPause();
    }

    @Override
    public void onStop() {
        mAdPlayer.originalStop();
    }

    @Override
    public void onReset() {
        mIsPlayerLoading = false;
        mPreparedTask = null;
        if (mAdPlayer != null) {
            mAdPlayer.originalReset();
        }
    }

    @Override
    public void onSeek(int msec) {
        mAdPlayer.originalSeek(msec);
    }

    @Override
    public int getCurrentPosition() {
        return mAdPlayer.isAutoPushCurrentPosition() ? mPosition : mAdPlayer.originalGetCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mAdPlayer.originalGetDuration();
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        return false;
    }

    @Override
    public void onCompletion(Runnable completion) {
        if (completion != null) {
            completion.run();
        }
    }

    @Override
    public void onPrepared(Runnable prepared) {
        if (mIsPlayerLoading) {
            mPreparedTask = prepared;
        } else if (prepared != null) {
            prepared.run();
        }
    }

    @Override
    public void onPositionChanged(int position) {
        mPosition = position;
    }

    @Override
    public boolean onError(int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(int what, int extra) {
        return false;
    }

    protected void notifyAdEvent(AdEvent adEvent) {
        if (mAdPlayerUIController != null) {
            mAdPlayerUIController.onAdEvent(adEvent);
        }
    }

    /** The loading ad is over: the app hears it and gets the prepared call it was held from. */
    protected void onCountComplete() {
        notifyAdEvent(new AdEvent(AdEvent.AdType.LOADING, AdEvent.AdStatus.AD_END));
        final Runnable task = mPreparedTask;
        mPreparedTask = null;
        if (task != null) {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
