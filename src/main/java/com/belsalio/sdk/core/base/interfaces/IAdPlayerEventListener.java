/*
 * Callbacks the SDK receives from the player: completion and prepared each take a Runnable,
 * alongside position updates, errors and info codes.
 */
package com.belsalio.sdk.core.base.interfaces;

/**
 * 广告播放器事件派发器
 */
public interface IAdPlayerEventListener {

    /**
     * Same values as Android MediaPlayer's buffering start and end info codes, meant for onInfo's
     * what argument.
     */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    public void onCompletion(Runnable completion);

    public void onPrepared(Runnable prepared);

    public void onPositionChanged(int position);

    public boolean onError(int what, int extra);

    public boolean onInfo(int what, int extra);
}
