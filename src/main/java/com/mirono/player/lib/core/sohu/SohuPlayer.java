/*
 * Adapts a TV play fragment to the AdPlayer contract. initPlayer inflates a full-size layout into
 * the host player view once, finds the fragment by resource id in the activity's support fragment
 * manager, and then hands off to the superclass. The su_original hooks forward seek, stop,
 * prepare, start, pause, duration, position and reset to that fragment; each does nothing or
 * returns 0 while no fragment is held. The inner listener relays fragment events through the
 * inherited notify methods, and an ad event listener, when set, can take over completion, prepared
 * and error.
 */
package com.mirono.player.lib.core.sohu;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.MResource;
import com.sohutv.tv.player.interfaces.ISohuTVPlayerCallback;
import com.sohutv.tv.player.interfaces.impl.SohuTVPlayFragment;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
import com.mirono.player.lib.core.ad.AdPlayer;
import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.player.lib.core.interfaces.IPlayer;

public class SohuPlayer extends AdPlayer {

	/**
	 * Set by initPlayer. It stays null if the lookup fails, and it is cleared again by release.
	 */
	private SohuTVPlayFragment mPlayer = null;
	private FragmentManager mFragmentManager = null;
	/**
	 * Kept across initPlayer calls so the layout is inflated and added to the host only once.
	 */
	private View mLayout = null;

	@Override
	public void initPlayer(final MironoMediaPlayer player, final Context context, final MironoMediaPlayerListener l, final IPlayReport report) {
		// Without this reuse, each init would add another full-size copy of the layout to the
		// player view.
		if (null == mLayout) {
			LogUtil.d("SohuPlayer-->initPlayer-->mLayout == null");
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int layoutId = MResource.getIdByName(context, "layout", "cs_vooleplayer_sohu");
			LogUtil.d("SohuPlayer-->initPlayer-->layoutId-->"+layoutId);
			mLayout = inflater.inflate(layoutId, null);
			player.addView(mLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		} else {
			LogUtil.d("SohuPlayer-->initPlayer-->mLayout != null");
		}
		// Shown on every init, including when the layout is reused from an earlier session.
		mLayout.setVisibility(View.VISIBLE);
		
		// The cast needs the context to be a FragmentActivity; any other context throws
		// ClassCastException here.
		mFragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
		int playerId = MResource.getIdByName(context, "id", "play_fragment");
		LogUtil.d("SohuPlayer-->initPlayer-->playerId-->"+playerId);
		// This is null when the inflated layout holds no fragment with this id, and then every
		// hook below does nothing.
		mPlayer = (SohuTVPlayFragment)mFragmentManager.findFragmentById(playerId);

		// Runs after mPlayer is assigned, so any hook reached from the superclass already sees the
		// fragment.
		super.initPlayer(player, context, l, report);
	}

	@Override
	protected void su_originalSeek(int position) {
		if (null != mPlayer) {
			LogUtil.d("SohuPlayer-->su_originalSeek");
			mPlayer.seekTo(position);
		}
	}

	@Override
	protected void su_originalStop() {
		if (null != mPlayer) {
			LogUtil.d("SohuPlayer-->su_originalStop");
			mPlayer.stop();
		}
	}

	@Override
	protected void su_originalInit(Context context) {
		if (null != mPlayer) {
			LogUtil.d("SohuPlayer-->su_originalInit");
			mPlayer.setPlayerCallback(new SohuPlayerListener());
		}
	}

	@Override
	protected void su_originalPrepare(Ad video) {
		if (null != mPlayer) {
			// A failure in getPlayUrl or setVideoParam, including a null video, is only logged.
			// The fragment is left without a new source and no error is reported to listeners.
			try {
				String url = video.getPlayUrl();
				LogUtil.d("SohuPlayer-->su_originalPrepare-->url-->"+url);
				mPlayer.setVideoParam(url);
			} catch (Exception e) {
				LogUtil.d("SohuPlayer-->su_originalPrepare-->exception-->"+e.toString());
			}
		}
	}

	@Override
	protected void su_originalStart() {
		if (null != mPlayer) {
			LogUtil.d("SohuPlayer-->su_originalStart");
			mPlayer.start();
		}
	}

	@Override
	protected void su_originalPause() {
		if (null != mPlayer) {
			LogUtil.d("SohuPlayer-->su_originalPause");
			mPlayer.pause();
		}
	}

	@Override
	protected int su_originalGetDuration() {
		if (null != mPlayer) {
			int time = mPlayer.getDuration();
			LogUtil.d("SohuPlayer-->su_originalGetDuration-->status-->"+mCurrentStatus+"-->time-->"+time);
			return time;
		}
		return 0;
	}

	@Override
	protected int su_originalGetCurrentPosition() {
		if (null != mPlayer) {
			return mPlayer.getCurrentPosition();
		}
		return 0;
	}

	@Override
	protected void su_originalReset() {
		LogUtil.d("SohuPlayer-->su_originalReset");
		if (null != mPlayer) {
			mPlayer.onRelease();
		}
	}

	@Override
	protected boolean isLive() {
		return false;
	}

	@Override
	public void release() {
		if (null != mPlayer) {
			LogUtil.d("SohuPlayer-->release");
			mPlayer.onRelease();
			mPlayer = null;
		}
		super.release();
	}
	
	@Override
	public void recycle() {
		LogUtil.d("SohuPlayer-->recycle");
		if (null != mPlayer) {
			mPlayer.onRelease();
		}
		mFragmentManager = null;
	}

	@Override
	public void setLooping(boolean loop) {
		if (null != mPlayer) {
			mPlayer.setRetainInstance(true);
		}
	}

	@Override
	public int getVideoHeight() {
		if (null != mPlayer) {
			return mPlayer.getVideoHeight();
		}
		return 0;
	}

	@Override
	public int getVideoWidth() {
		if (null != mPlayer) {
			return mPlayer.getVideoWidth();
		}
		return 0;
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		if (null != mPlayer) {
			mPlayer.setVolume(Math.round(leftVolume));
		}
	}

	/**
	 * Registered on the fragment by su_originalInit. It translates fragment callbacks into the
	 * player's notify calls.
	 */
	public class SohuPlayerListener implements ISohuTVPlayerCallback {

		@Override
		public void OnSeekCompleteListener() {
			LogUtil.d("SohuPlayer-->onSeekComplete");
			notifyOnSeekComplete();
		}

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			LogUtil.d("SohuPlayer-->onBufferingUpdate-->percent-->"+percent);
			notifyOnBufferingUpdate(percent);
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			LogUtil.d("SohuPlayer-->onCompletion");
			// Wrapping the notification lets an ad listener decide when, or whether, the app hears
			// of completion. Without an ad listener it runs at once.
			Runnable appTask = new Runnable() {
				@Override
				public void run() {
					notifyOnCompletion();
				}
			};
			if (null != mMironoAdEventListener) {
				mMironoAdEventListener.onCompletion(appTask);
			} else {
				appTask.run();
			}
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			LogUtil.d("SohuPlayer-->onError-->what-->"+what+"-->extra-->"+extra);
			// When an ad listener is set, its result is returned and the status is not changed to
			// Error.
			if (null != mMironoAdEventListener) {
				return mMironoAdEventListener.onError(what, extra);
			} else {
				mCurrentStatus = IPlayer.Status.Error;
				return notifyOnError(what, extra);
			}
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			LogUtil.d("SohuPlayer-->onInfo-->what-->"+what+"-->extra-->"+extra);
			// Unlike errors, info events reach the ad listener and the app listeners both, and the
			// app listeners' result is returned.
			if (null != mMironoAdEventListener) {
				mMironoAdEventListener.onInfo(what, extra);
			}
			return notifyOnInfo(what, extra);
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			LogUtil.d("SohuPlayer-->onPrepared");
			// Set before the task runs or is deferred, so the status reads Prepared even while an
			// ad listener holds back the notification.
			mCurrentStatus = IPlayer.Status.Prepared;
			Runnable appTask = new Runnable() {
				@Override
				public void run() {
					notifyOnPrepared();
				}
			};
			if (null != mMironoAdEventListener) {
				mMironoAdEventListener.onPrepared(appTask);
			} else {
				appTask.run();
			}
		}

		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			LogUtil.d("SohuPlayer-->onVideoSizeChanged");
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			LogUtil.d("SohuPlayer-->surfaceChanged");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			LogUtil.d("SohuPlayer-->surfaceCreated");
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			LogUtil.d("SohuPlayer-->surfaceDestroyed");
		}
		
	}
}
