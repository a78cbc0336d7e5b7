package com.mirono.player.lib.core.interfaces;

import android.content.Context;

import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;

/** A playback engine behind the embeddable MironoMediaPlayer view. */
public interface IPlayer {
	void initPlayer(MironoMediaPlayer player, Context context, MironoMediaPlayerListener listener, IPlayReport report);

	void prepare(String src);

	void start();

	void start(int msec);

	void seekTo(int msec);

	void pause();

	void stop();

	void reset();

	void release();

	void recycle();

	void setLooping(boolean looping);

	int getCurrentPosition();

	int getDuration();

	Status getCurrentStatus();

	boolean onKeyDown(int keyCode);

	int getVideoHeight();

	int getVideoWidth();

	void setVolume(float leftVolume, float rightVolume);

	enum Status {
		IDLE, Prepared, Error
	}
}
