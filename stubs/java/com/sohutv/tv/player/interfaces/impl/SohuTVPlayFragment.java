/* Stand-in for the Sohu TV player SDK (com.sohutv.tv.player, a playback engine no registry serves): plain; it plays
 * the URL it is given with android.media.MediaPlayer in a SurfaceView and reports to the callback. */
package com.sohutv.tv.player.interfaces.impl;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.sohutv.tv.player.interfaces.ISohuTVPlayerCallback;

public class SohuTVPlayFragment extends Fragment implements SurfaceHolder.Callback {
	private final MediaPlayer player = new MediaPlayer();
	private ISohuTVPlayerCallback callback;
	private boolean prepared;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SurfaceView view = new SurfaceView(inflater.getContext());
		view.getHolder().addCallback(this);
		return view;
	}

	public void setPlayerCallback(final ISohuTVPlayerCallback cb) {
		callback = cb;
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				cb.onPrepared(mp);
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				cb.onCompletion(mp);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return cb.onError(mp, what, extra);
			}
		});
		player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return cb.onInfo(mp, what, extra);
			}
		});
		player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			public void onSeekComplete(MediaPlayer mp) {
				cb.OnSeekCompleteListener();
			}
		});
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				cb.onBufferingUpdate(mp, percent);
			}
		});
		player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				cb.onVideoSizeChanged(mp, width, height);
			}
		});
	}

	public void setVideoParam(String url) throws java.io.IOException {
		prepared = false;
		player.reset();
		player.setDataSource(url);
		player.prepareAsync();
	}

	public void start() {
		player.start();
	}

	public void pause() {
		if (player.isPlaying()) {
			player.pause();
		}
	}

	public void stop() {
		player.stop();
		prepared = false;
	}

	public void seekTo(int msec) {
		player.seekTo(msec);
	}

	public int getDuration() {
		return prepared ? player.getDuration() : 0;
	}

	public int getCurrentPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	public void setVolume(int volume) {
		player.setVolume(volume, volume);
	}

	public void onRelease() {
		prepared = false;
		player.reset();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		player.setDisplay(holder);
		if (callback != null) {
			callback.surfaceCreated(holder);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (callback != null) {
			callback.surfaceChanged(holder, format, width, height);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		player.setDisplay(null);
		if (callback != null) {
			callback.surfaceDestroyed(holder);
		}
	}
}
