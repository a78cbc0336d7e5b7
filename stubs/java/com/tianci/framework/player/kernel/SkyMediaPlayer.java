/*
 * Stand-in for the Skyworth/tianci device player (com.tianci.framework.player.kernel, a device's player, not served):
 * a plain player that hands on to android.media.MediaPlayer and reports its events to a SkyAbstractPlayerListener.
 */
package com.tianci.framework.player.kernel;

import android.content.Context;
import android.media.MediaPlayer;

import com.tianci.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.tianci.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerError;
import com.tianci.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerInfo;
import com.tianci.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerState;

public class SkyMediaPlayer {

    private MediaPlayer player;
    private SkyAbstractPlayerListener listener;
    private SkyPlayerState state = SkyPlayerState.STATE_IDLE;

    public void init(Context context, SkyAbstractPlayerListener listener) {
        this.listener = listener;
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                state = SkyPlayerState.STATE_PREPARED;
                if (SkyMediaPlayer.this.listener != null) SkyMediaPlayer.this.listener.onPrepared();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = SkyPlayerState.STATE_COMPLETED;
                if (SkyMediaPlayer.this.listener != null) SkyMediaPlayer.this.listener.onCompletion();
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (SkyMediaPlayer.this.listener != null) SkyMediaPlayer.this.listener.onSeekComplete();
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (SkyMediaPlayer.this.listener != null) SkyMediaPlayer.this.listener.onBufferingUpdate(percent);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                SkyPlayerInfo info = what == MediaPlayer.MEDIA_INFO_BUFFERING_START ? SkyPlayerInfo.BUFFERING_START
                        : what == MediaPlayer.MEDIA_INFO_BUFFERING_END ? SkyPlayerInfo.BUFFERING_END : null;
                if (info != null && SkyMediaPlayer.this.listener != null) SkyMediaPlayer.this.listener.onInfo(info, "");
                return info != null;
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                state = SkyPlayerState.STATE_ERROR;
                if (SkyMediaPlayer.this.listener != null) SkyMediaPlayer.this.listener.onError(SkyPlayerError.PLAY_ERROR);
                return true;
            }
        });
        if (listener != null) listener.onInitDone(true);
    }

    public void load(String url) {
        if (url == null || url.length() == 0) {
            if (listener != null) listener.onError(SkyPlayerError.NO_PLAY_URL);
            return;
        }
        try {
            player.reset();
            player.setDataSource(url);
            state = SkyPlayerState.STATE_PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            state = SkyPlayerState.STATE_ERROR;
            if (listener != null) listener.onError(SkyPlayerError.PLAY_ERROR);
        }
    }

    public void start() {
        if (player == null) return;
        player.start();
        state = SkyPlayerState.STATE_STARTED;
    }

    public void pause() {
        if (player == null || !player.isPlaying()) return;
        player.pause();
        state = SkyPlayerState.STATE_PAUSED;
    }

    public void seek(int msec) {
        if (player != null) player.seekTo(msec);
    }

    public boolean release() {
        if (player == null) return false;
        player.release();
        player = null;
        state = SkyPlayerState.STATE_RELEASED;
        return true;
    }

    public int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public int getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public SkyPlayerState getPlayerState() {
        return state;
    }
}
