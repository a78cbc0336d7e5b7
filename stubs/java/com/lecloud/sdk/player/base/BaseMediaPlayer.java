/* Stand-in for the LeCloud player SDK (com.lecloud.sdk, a playback engine no registry serves): plain; it can not
 * reach the LeCloud cloud that turns uu/vu/live ids into media, so a data source ends in an error event. */
package com.lecloud.sdk.player.base;

import android.os.Bundle;

import com.lecloud.sdk.player.IPlayer;
import com.lecloud.sdk.videoview.VideoViewListener;

public class BaseMediaPlayer implements IPlayer {
	public static final int EVENT_PLAY_ERROR = 205;
	public static final int EVENT_SEEK_COMPLETE = 209;
	private VideoViewListener listener;
	private Bundle dataSource;
	private boolean started;

	public void setOnStateListener(VideoViewListener listener) {
		this.listener = listener;
	}

	public void setDataSource(Bundle bundle) {
		dataSource = bundle;
		Bundle error = new Bundle();
		error.putInt("errorCode", -1);
		if (listener != null) {
			listener.onStateResult(EVENT_PLAY_ERROR, error);
		}
	}

	public void clearDataSource() {
		dataSource = null;
		started = false;
	}

	public int getVideoHeight() {
		return 0;
	}

	public int getVideoWidth() {
		return 0;
	}

	public void setVolume(float leftVolume, float rightVolume) {
	}

	public void seekTo(long msec) {
		if (listener != null) {
			listener.onStateResult(EVENT_SEEK_COMPLETE, new Bundle());
		}
	}

	public void start() {
		started = dataSource != null;
	}

	public void pause() {
		started = false;
	}

	public void stop() {
		started = false;
	}

	public void reset() {
		clearDataSource();
	}

	public long getDuration() {
		return 0;
	}

	public long getCurrentPosition() {
		return 0;
	}

	public void retry() {
		if (dataSource != null) {
			setDataSource(dataSource);
		}
	}
}
