package com.mirono.player.lib.core;

/** What the embeddable player tells its host. */
public interface MironoMediaPlayerListener {
	void onPrepared();

	void onCompletion();

	boolean onInfo(int what, int extra);

	void onSeekComplete();

	void onBufferingUpdate(int percent);

	void onError(int what, int extra, String errorCode, String status, String desc);
}
