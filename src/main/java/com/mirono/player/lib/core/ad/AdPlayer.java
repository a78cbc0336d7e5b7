package com.mirono.player.lib.core.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.base.AdEvent;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerEventListener;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerOperationHandler;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;
import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.ap.AdParser;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.player.lib.core.interfaces.IPlayer;

/**
 * Base of the playback engines: joins an engine (the su_original* hooks) to the ad SDK, which plays its ads around
 * the film, and to the host's listener and play report. A trial (priview) stops the film at its last second.
 */
public abstract class AdPlayer implements IPlayer {
	protected Context mContext;
	protected MironoMediaPlayer mMironoMediaPlayer;
	protected IAdPlayerEventListener mMironoAdEventListener;
	protected int mPreviewTime = 0;
	protected IPlayer.Status mCurrentStatus = IPlayer.Status.IDLE;
	private MironoMediaPlayerListener mListener;
	private IPlayReport mReport;
	private IAdPlayerOperationHandler mHandler;
	private boolean mCanSeek = true;
	private boolean mCanExit = true;
	private final Handler mTrialHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTrialCheck = new Runnable() {
		@Override
		public void run() {
			if (mPreviewTime > 0 && mCurrentStatus == IPlayer.Status.Prepared) {
				if (su_originalGetCurrentPosition() >= mPreviewTime * 1000) {
					su_originalPause();
					notifyOnCompletion();
					return;
				}
				mTrialHandler.postDelayed(this, 500);
			}
		}
	};

	protected abstract void su_originalSeek(int msec);

	protected abstract void su_originalStop();

	protected abstract void su_originalInit(Context context);

	protected abstract void su_originalPrepare(Ad ad);

	protected abstract void su_originalStart();

	protected abstract void su_originalPause();

	protected abstract void su_originalReset();

	protected abstract int su_originalGetDuration();

	protected abstract int su_originalGetCurrentPosition();

	protected abstract boolean isLive();

	@Override
	public void initPlayer(MironoMediaPlayer player, Context context, MironoMediaPlayerListener listener,
			IPlayReport report) {
		mMironoMediaPlayer = player;
		mContext = context;
		mListener = listener;
		mReport = report;
		VAdSDK.getInstance().initEpgPlayerAd(context, mBridge, mUIController);
	}

	private final IAdPlayer mBridge = new IAdPlayer() {
		@Override
		public void originalInit(Context context, IAdPlayerOperationHandler handler, IAdPlayerEventListener listener) {
			mHandler = handler;
			mMironoAdEventListener = listener;
			su_originalInit(context);
		}

		@Override
		public void originalSeek(int msec) {
			su_originalSeek(msec);
		}

		@Override
		public void originalPrepare(String path) {
			prepareFilm(path);
		}

		@Override
		public void originalStart() {
			su_originalStart();
			mTrialHandler.post(mTrialCheck);
		}

		@Override
		public void originalPause() {
			su_originalPause();
		}

		@Override
		public void originalStop() {
			su_originalStop();
		}

		@Override
		public void originalReset() {
			su_originalReset();
		}

		@Override
		public int originalGetCurrentPosition() {
			return su_originalGetCurrentPosition();
		}

		@Override
		public int originalGetDuration() {
			return su_originalGetDuration();
		}

		@Override
		public boolean isAutoPushCurrentPosition() {
			return false;
		}
	};

	private final IAdPlayerUIController mUIController = new IAdPlayerUIController() {
		@Override
		public void onAdEvent(AdEvent adEvent) {
			if (mReport == null) {
				return;
			}
			if (adEvent.getAdStatus() == AdEvent.AdStatus.AD_START) {
				mReport.notifyPause(getCurrentPosition());
			} else {
				mReport.notifyResume(getCurrentPosition());
			}
		}

		@Override
		public void setCanExit(boolean canExit) {
			mCanExit = canExit;
		}

		@Override
		public void setCanSeek(boolean canSeek) {
			mCanSeek = canSeek;
		}

		@Override
		public void onExit() {
			stop();
		}

		@Override
		public void onSeek(int msec) {
			su_originalSeek(msec);
		}

		@Override
		public void onMovieStart() {
			if (mReport != null) {
				mReport.notifyStart();
			}
		}

		@Override
		public ViewGroup getAdView() {
			return mMironoMediaPlayer;
		}
	};

	/** The play answer (or, for a plain player, a media URL) with its trial seconds, handed to the engine. */
	private void prepareFilm(String src) {
		Ad ad;
		if (src != null && src.trim().startsWith("<")) {
			AdParser parser = new AdParser(src);
			parser.parser();
			ad = parser.getAd();
		} else {
			ad = new Ad();
			ad.setPlayUrl(src);
		}
		if (ad == null) {
			notifyOnError(1, 0);
			return;
		}
		if (ad.getPriview() != null && !"0".equals(ad.getPriview()) && ad.getPriviewTime() != null
				&& !"0".equals(ad.getPriviewTime())) {
			mPreviewTime = Integer.parseInt(ad.getPriviewTime());
		} else {
			mPreviewTime = 0;
		}
		if (mReport != null) {
			mReport.notifyPrepare(ad.getPlayUrl());
		}
		su_originalPrepare(ad);
	}

	@Override
	public void prepare(String src) {
		if (mHandler != null) {
			mHandler.onPrepare(src);
		} else {
			prepareFilm(src);
		}
	}

	@Override
	public void start() {
		if (mHandler != null) {
			mHandler.onStart();
		} else {
			su_originalStart();
			mTrialHandler.post(mTrialCheck);
		}
	}

	@Override
	public void start(int msec) {
		if (mHandler != null) {
			mHandler.onStart(msec);
		} else {
			su_originalSeek(msec);
			start();
		}
	}

	@Override
	public void seekTo(int msec) {
		if (!mCanSeek) {
			return;
		}
		if (mReport != null) {
			mReport.notifySeek(getCurrentPosition(), msec);
		}
		if (mHandler != null) {
			mHandler.onSeek(msec);
		} else {
			su_originalSeek(msec);
		}
	}

	@Override
	public void pause() {
		if (mHandler != null) {
			mHandler.onPause();
		} else {
			su_originalPause();
		}
		if (mReport != null) {
			mReport.notifyPause(getCurrentPosition());
		}
	}

	@Override
	public void stop() {
		mTrialHandler.removeCallbacks(mTrialCheck);
		if (mReport != null) {
			mReport.notifyStop(getCurrentPosition());
		}
		if (mHandler != null) {
			mHandler.onStop();
			mHandler.onReset();
		} else {
			su_originalStop();
		}
	}

	@Override
	public void reset() {
		mTrialHandler.removeCallbacks(mTrialCheck);
		if (mReport != null) {
			mReport.notifyResetStart();
		}
		if (mHandler != null) {
			mHandler.onReset();
		} else {
			su_originalReset();
		}
		mCurrentStatus = IPlayer.Status.IDLE;
		if (mReport != null) {
			mReport.notifyResetEnd();
		}
	}

	@Override
	public void release() {
		mTrialHandler.removeCallbacks(mTrialCheck);
		VAdSDK.getInstance().releasePlayerAd();
		su_originalStop();
		mHandler = null;
		mMironoAdEventListener = null;
		mCurrentStatus = IPlayer.Status.IDLE;
		if (mReport != null) {
			mReport.notifyRelease();
		}
	}

	@Override
	public int getCurrentPosition() {
		return mHandler != null ? mHandler.getCurrentPosition() : su_originalGetCurrentPosition();
	}

	@Override
	public int getDuration() {
		return mHandler != null ? mHandler.getDuration() : su_originalGetDuration();
	}

	@Override
	public IPlayer.Status getCurrentStatus() {
		return mCurrentStatus;
	}

	@Override
	public boolean onKeyDown(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !mCanExit) {
			return true;
		}
		return mHandler != null && mHandler.onKeyDown(keyCode);
	}

	protected void notifyOnCompletion() {
		mTrialHandler.removeCallbacks(mTrialCheck);
		if (mReport != null) {
			mReport.notifyCompletion(getCurrentPosition());
		}
		if (mListener != null) {
			mListener.onCompletion();
		}
	}

	protected boolean notifyOnError(int what, int extra) {
		mCurrentStatus = IPlayer.Status.Error;
		if (mReport != null) {
			mReport.notifyError(getCurrentPosition());
		}
		if (mListener != null) {
			mListener.onError(what, extra, MironoMediaPlayer.ERROR_PLAYER, String.valueOf(what), "");
		}
		return true;
	}

	protected boolean notifyOnInfo(int what, int extra) {
		if (mReport != null) {
			if (what == IAdPlayerEventListener.MEDIA_INFO_BUFFERING_START) {
				mReport.notifyBufferStart(getCurrentPosition());
			} else if (what == IAdPlayerEventListener.MEDIA_INFO_BUFFERING_END) {
				mReport.notifyBufferEnd(getCurrentPosition());
			}
		}
		return mListener != null && mListener.onInfo(what, extra);
	}

	protected void notifyOnPrepared() {
		mCurrentStatus = IPlayer.Status.Prepared;
		if (mReport != null) {
			mReport.notifyOnPrePared(su_originalGetDuration());
		}
		if (mListener != null) {
			mListener.onPrepared();
		}
	}

	protected void notifyOnSeekComplete() {
		if (mListener != null) {
			mListener.onSeekComplete();
		}
	}

	protected void notifyOnBufferingUpdate(int percent) {
		if (mListener != null) {
			mListener.onBufferingUpdate(percent);
		}
	}
}
