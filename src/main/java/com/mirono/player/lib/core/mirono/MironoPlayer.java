package com.mirono.player.lib.core.mirono;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.ProxyManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.player.lib.core.ad.AdPlayer;
import com.mirono.player.lib.core.interfaces.IPlayer;

/** The platform engine: android.media.MediaPlayer drawing into a SurfaceView of the player view. */
public class MironoPlayer extends AdPlayer implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener, SurfaceHolder.Callback {
	private MediaPlayer mPlayer;
	private SurfaceView mSurfaceView;

	@Override
	protected void su_originalInit(Context context) {
		// The player is created once and reused. After stop releases it, prepare comes back here
		// for a new one.
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
			mPlayer.setOnPreparedListener(this);
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener(this);
			mPlayer.setOnInfoListener(this);
			mPlayer.setOnSeekCompleteListener(this);
			mPlayer.setOnBufferingUpdateListener(this);
			// If the surface already exists, surfaceCreated will not fire again, so the display is
			// attached here.
			if (mSurfaceView != null && mSurfaceView.getHolder().getSurface().isValid()) {
				mPlayer.setDisplay(mSurfaceView.getHolder());
			}
		}
		if (mSurfaceView == null) {
			mSurfaceView = new SurfaceView(context);
			mSurfaceView.getHolder().addCallback(this);
			// The surface fills the player view and is added only once.
			mMironoMediaPlayer.addView(mSurfaceView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	protected void su_originalPrepare(Ad ad) {
		if (mPlayer == null) {
			su_originalInit(mContext);
		}
		String url = ad.getPlayUrl();
		// A URL not starting with "http" is routed through the local proxy. It becomes a loopback
		// URL on the ProxyManager port, with the original quoted in url='...' and the auth port
		// appended.
		if (url != null && !url.startsWith("http")) {
			url = "http://127.0.0.1:" + ProxyManager.GetInstance().getProxyPort() + "/play?url='" + url + "'&authport="
					+ AuthManager.GetInstance().getAuthPort();
		}
		try {
			// reset puts the player back to idle, so setDataSource is allowed even after an
			// earlier prepare.
			mPlayer.reset();
			mPlayer.setDataSource(url);
			mPlayer.prepareAsync();
		} catch (Exception e) {
			LogUtil.d("MironoPlayer-->prepare-->" + e);
			// A failure to set the source or start preparing is reported as an unknown media error
			// rather than thrown.
			notifyOnError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	@Override
	protected void su_originalStart() {
		if (mPlayer != null) {
			mPlayer.start();
		}
	}

	@Override
	protected void su_originalPause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	@Override
	protected void su_originalSeek(int msec) {
		if (mPlayer != null) {
			mPlayer.seekTo(msec);
		}
	}

	@Override
	protected void su_originalStop() {
		if (mPlayer != null) {
			// Stop releases the player entirely, and the next prepare builds a new one.
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	protected void su_originalReset() {
		if (mPlayer != null) {
			mPlayer.reset();
		}
	}

	@Override
	protected int su_originalGetDuration() {
		// Duration and position are read only in the Prepared status. Any other state answers 0.
		return mPlayer != null && mCurrentStatus == IPlayer.Status.Prepared ? mPlayer.getDuration() : 0;
	}

	@Override
	protected int su_originalGetCurrentPosition() {
		return mPlayer != null && mCurrentStatus == IPlayer.Status.Prepared ? mPlayer.getCurrentPosition() : 0;
	}

	@Override
	protected boolean isLive() {
		// No known duration (0 or less, including before preparation) counts as live.
		return su_originalGetDuration() <= 0;
	}

	@Override
	public void recycle() {
		su_originalStop();
		if (mSurfaceView != null) {
			mMironoMediaPlayer.removeView(mSurfaceView);
			mSurfaceView = null;
		}
	}

	@Override
	public void setLooping(boolean looping) {
		if (mPlayer != null) {
			mPlayer.setLooping(looping);
		}
	}

	@Override
	public int getVideoHeight() {
		return mPlayer != null ? mPlayer.getVideoHeight() : 0;
	}

	@Override
	public int getVideoWidth() {
		return mPlayer != null ? mPlayer.getVideoWidth() : 0;
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		if (mPlayer != null) {
			mPlayer.setVolume(leftVolume, rightVolume);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mCurrentStatus = IPlayer.Status.Prepared;
		// The prepared notification is wrapped so the ad listener can hold it back and run it
		// later. Without a listener it runs at once.
		Runnable task = new Runnable() {
			@Override
			public void run() {
				notifyOnPrepared();
			}
		};
		if (mMironoAdEventListener != null) {
			mMironoAdEventListener.onPrepared(task);
		} else {
			task.run();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				notifyOnCompletion();
			}
		};
		if (mMironoAdEventListener != null) {
			mMironoAdEventListener.onCompletion(task);
		} else {
			task.run();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// The ad listener sees the error first. The return value comes only from notifyOnError.
		if (mMironoAdEventListener != null) {
			mMironoAdEventListener.onError(what, extra);
		}
		return notifyOnError(what, extra);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (mMironoAdEventListener != null) {
			mMironoAdEventListener.onInfo(what, extra);
		}
		return notifyOnInfo(what, extra);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		notifyOnSeekComplete();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		notifyOnBufferingUpdate(percent);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mPlayer != null) {
			// The surface may be created after the player, so the display is attached when it
			// arrives.
			mPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mPlayer != null) {
			// Detaching on destroy keeps the player from drawing into a surface that is gone.
			mPlayer.setDisplay(null);
		}
	}
}
