package com.mirono.player.lib.core.letv;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.lecloud.sdk.player.IPlayer;
import com.lecloud.sdk.player.base.BaseMediaPlayer;
import com.lecloud.sdk.surfaceview.ISurfaceView;
import com.lecloud.sdk.surfaceview.impl.BaseSurfaceView;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;

/** A LeCloud video on demand: the LeCloud player drawing into its surface, its states handed to the listener. */
public class CPVodVideoView extends FrameLayout implements IMediaDataVideoView {
	private final BaseMediaPlayer player = new BaseMediaPlayer();
	private final BaseSurfaceView surfaceView;

	public CPVodVideoView(Context context) {
		super(context);
		surfaceView = new BaseSurfaceView(context);
		addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public IPlayer getMediaPlayer() {
		return player;
	}

	public ISurfaceView getSurfaceView() {
		return surfaceView;
	}

	@Override
	public void setVideoViewListener(VideoViewListener listener) {
		player.setOnStateListener(listener);
	}

	@Override
	public void setDataSource(Bundle bundle) {
		player.setDataSource(bundle);
	}

	@Override
	public void onStart() {
		player.start();
	}

	@Override
	public void onPause() {
		player.pause();
	}

	@Override
	public void stopAndRelease() {
		player.stop();
		player.clearDataSource();
	}

	@Override
	public long getDuration() {
		return player.getDuration();
	}

	@Override
	public long getCurrentPosition() {
		return player.getCurrentPosition();
	}
}
