/* Stand-in for the Skyworth/tianci device player SDK (not served): the player's error, info and state values. */
package com.tianci.framework.player.kernel.parameter;

public class SkyPlayerParameter {

    public enum SkyPlayerError {
        NO_PLAY_URL, PLAY_ERROR
    }

    public enum SkyPlayerInfo {
        BUFFERING_START, BUFFERING_END
    }

    public enum SkyPlayerState {
        STATE_IDLE, STATE_INITIALIZED, STATE_PREPARING, STATE_PREPARED, STATE_STARTED, STATE_PAUSED,
        STATE_COMPLETED, STATE_ERROR, STATE_RELEASED
    }
}
