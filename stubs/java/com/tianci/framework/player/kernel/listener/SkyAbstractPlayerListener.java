/* Stand-in for the Skyworth/tianci device player SDK (not served): the events SkyMediaPlayer reports. */
package com.tianci.framework.player.kernel.listener;

import com.tianci.framework.player.kernel.parameter.SkyPlayerParameter;

public abstract class SkyAbstractPlayerListener {

    public abstract void onSeekComplete();

    public abstract void onPrepared();

    public abstract void onInitDone(boolean success);

    public abstract void onInfo(SkyPlayerParameter.SkyPlayerInfo info, String message);

    public abstract void onError(SkyPlayerParameter.SkyPlayerError error);

    public abstract void onCompletion();

    public abstract void onBufferingUpdate(int percent);
}
