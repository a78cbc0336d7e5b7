/* Stand-in for the Sohu TV player SDK (com.sohutv.tv.player, a playback engine no registry serves): plain; it plays
 * the URL it is given with android.media.MediaPlayer in a SurfaceView and reports to the callback. */
package com.sohutv.tv.player.interfaces;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

public interface ISohuTVPlayerCallback {
	void OnSeekCompleteListener();

	void onBufferingUpdate(MediaPlayer mp, int percent);

	void onCompletion(MediaPlayer mp);

	boolean onError(MediaPlayer mp, int what, int extra);

	boolean onInfo(MediaPlayer mp, int what, int extra);

	void onPrepared(MediaPlayer mp);

	void onVideoSizeChanged(MediaPlayer mp, int width, int height);

	void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

	void surfaceCreated(SurfaceHolder holder);

	void surfaceDestroyed(SurfaceHolder holder);
}
