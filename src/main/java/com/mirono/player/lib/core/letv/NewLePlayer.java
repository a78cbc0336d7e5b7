/*
 * Adapts a LeCloud video view and its media player to the AdPlayer lifecycle, whose su_original
 * hooks drive playback. su_originalPrepare picks a live or on-demand view from the ad, replaces
 * the current view when its type differs, attaches it full size to the host player and gives it a
 * parameter bundle. Later playback calls go to mPlayer when it exists, otherwise to the view.
 * Player events come back through mVideoViewListener and become the host's notify callbacks, some
 * deferred through the ad event listener. Duration polling also retries playback after the network
 * returns.
 */
package com.mirono.player.lib.core.letv;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.utils.LogUtil;
import com.hg.library.utils.NetworkUtils;
import com.lecloud.sdk.player.IPlayer;
import com.lecloud.sdk.player.base.BaseMediaPlayer;
import com.lecloud.sdk.surfaceview.ISurfaceView;
import com.lecloud.sdk.surfaceview.impl.BaseSurfaceView;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
import com.mirono.player.lib.core.ad.AdPlayer;
import com.mirono.player.lib.core.interfaces.IPlayReport;

public class NewLePlayer extends AdPlayer{

	private IPlayer mPlayer = null;
	private IMediaDataVideoView videoView = null;
	private boolean isLive = false;
	/**
	 * Set to false only when a completion event arrives with no network. su_originalGetDuration
	 * sets it back to true and retries once the network returns, but only on the live or no-view
	 * branch.
	 */
	private boolean isConnected = true;			//网络是否连通

	@Override
	public void initPlayer(MironoMediaPlayer mediaplayer, Context context,
			MironoMediaPlayerListener listener, IPlayReport report) {
		LogUtil.d("NewLePlayer-->initPlayer");
		initMediaPlayer(context);
		super.initPlayer(mediaplayer, context, listener, report);
	}
	
	private void initMediaPlayer(Context context) {
	
	}

	@Override
	public void setLooping(boolean looping) {
		
	}

	@Override
	public int getVideoHeight() {
		LogUtil.d("NewLePlayer->getVideoHeight");
		// Gives 0 until su_originalPrepare has obtained a player from a view.
		return mPlayer != null ? mPlayer.getVideoHeight() : 0;
	}

	@Override
	public int getVideoWidth() {
		LogUtil.d("NewLePlayer->getVideoWidth");
		return mPlayer != null ? mPlayer.getVideoWidth() : 0;
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		LogUtil.d("NewLePlayer->setVolume");
		if (mPlayer != null) {
			mPlayer.setVolume(leftVolume, rightVolume);
		}
	}

	@Override
	public void recycle() {
		
	}

	@Override
	protected void su_originalSeek(int msec) {
		LogUtil.d("NewLePlayer->su_originalSeek");
		// Seeks are dropped for live streams; isLive is set by the latest prepare.
		if (mPlayer != null && !isLive) {
			mPlayer.seekTo(msec);
		} 
	}

	@Override
	protected void su_originalStop() {
		LogUtil.d("NewLePlayer->su_originalStop");
		if (mPlayer != null) {
			mPlayer.stop();
		}
	}

	@Override
	protected void su_originalInit(Context context) {
		LogUtil.d("NewLePlayer->su_originalInit");
		// videoView stays null until the first prepare, which attaches the listener itself, so
		// this only rebinds a view left from an earlier prepare.
		if (videoView != null) {
			videoView.setVideoViewListener(mVideoViewListener);
		}
	}

	@Override
	protected void su_originalPrepare(Ad ad) {
		LogUtil.d("NewLePlayer->su_originalPrepare");
		Bundle bundle = null;
		// Only the exact string "2" selects live; any other value, including null, takes the
		// on-demand path.
		if ("2".equals(ad.getIsLiveShow())) {
			isLive = true;
			// A view of the right type is reused and keeps its mPlayer. Otherwise releaseVideoView
			// clears both, so the null check below fetches the new view's player.
			if (!(videoView instanceof CPActionLiveVideoView)) {
				releaseVideoView();
				videoView = new CPActionLiveVideoView(mContext);
				videoView.setVideoViewListener(mVideoViewListener);
			}
			if (mPlayer == null) {
				mPlayer = ((CPActionLiveVideoView)videoView).getMediaPlayer();
			}
			// Live and on-demand params are built from the same ad fields in a different order;
			// on-demand passes three empty strings.
			bundle = LetvParamsUtils.setActionLiveParams(ad.getLefid(), false, ad.getLep(), ad.getLeuu());
		} else {
			isLive = false;
			if (!(videoView instanceof CPVodVideoView)) {
				releaseVideoView();
				videoView = new CPVodVideoView(mContext);
				videoView.setVideoViewListener(mVideoViewListener);
			}
			if (mPlayer == null) {
				mPlayer = ((CPVodVideoView)videoView).getMediaPlayer();
			}
			bundle = LetvParamsUtils.setVodParams(ad.getLeuu(), ad.getLefid(), "", "", "", ad.getLep());
		}
		// The view fills the host player before its data source is set.
		mMironoMediaPlayer.addView((View)videoView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		videoView.setDataSource(bundle);
	}

	/**
	 * Stops the view and detaches it from its parent before dropping it. mPlayer is cleared even
	 * when there is no view, so the next prepare fetches a fresh player.
	 */
	private void releaseVideoView() {
		if (videoView != null) {
			videoView.stopAndRelease();
			ViewParent parent = ((View)videoView).getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup)parent).removeView((View)videoView);
			}
			videoView = null;
		}
		mPlayer = null;
	}

	@Override
	protected void su_originalStart() {
		LogUtil.d("NewLePlayer->su_originalStart");
		// The view's lifecycle call is only a fallback for when no player was obtained; pause and
		// reset follow the same order.
		if (mPlayer != null) {
			mPlayer.start();
		} else if (videoView != null) {
			videoView.onStart();
		}
	}

	@Override
	protected void su_originalPause() {
		LogUtil.d("NewLePlayer->su_originalPause");
		if (mPlayer != null) {
			mPlayer.pause();
		} else if (videoView != null) {
			videoView.onPause();
		}
	}

	@Override
	protected void su_originalReset() {
		LogUtil.d("NewLePlayer->su_originalReset");
		if (mPlayer != null) {
			mPlayer.reset();
		} else if (videoView != null) {
			videoView.stopAndRelease();
		}
	}

	@Override
	protected int su_originalGetDuration() {
		LogUtil.d("NewLePlayer->su_originalGetDuration, mPlayer " + (mPlayer == null ? "= null" : "!= null"));
		int duration = 0;
		// Live streams report 0. This branch is on-demand only; the else branch handles live or no
		// view.
		if (videoView != null && !isLive) {
			if (mPlayer != null) {
				LogUtil.d("NewLePlayer->su_originalGetDuration, mPlayer, duration = " + mPlayer.getDuration());
				duration = (int)mPlayer.getDuration();
			} else {
				LogUtil.d("NewLePlayer->su_originalGetDuration, duration = " + videoView.getDuration());
				duration = (int)videoView.getDuration();
			}
		} else {
			// 断网后网络恢复时重新请求播放
			if (!isConnected && NetworkUtils.isNetworkConnected(mContext)) {
				if (mPlayer != null) {
					LogUtil.d("NewLePlayer->su_originalGetDuration, 断网后恢复，重新请求播放...");
					isConnected = true;
					((BaseMediaPlayer)mPlayer).clearDataSource();
					mPlayer.retry();
				} else {
					LogUtil.d("NewLePlayer->su_originalGetDuration, 断网后恢复，但是mediaplayer为空");
				}
			}
		}
		return duration;
	}

	@Override
	protected int su_originalGetCurrentPosition() {
		LogUtil.d("NewLePlayer->su_originalGetCurrentPosition, mPlayer " + (mPlayer == null ? "= null" : "!= null"));
		int currentPosition = 0;
		if (videoView != null && !isLive) {
			if (mPlayer != null) {
				LogUtil.d("NewLePlayer->su_originalGetDuration, mPlayer, currentPosition = " + mPlayer.getCurrentPosition());
				currentPosition = (int)mPlayer.getCurrentPosition();
			} else {
				LogUtil.d("NewLePlayer->su_originalGetCurrentPosition, currentPosition = " + videoView.getCurrentPosition());
				currentPosition = (int)videoView.getCurrentPosition();
			}
		}
		return currentPosition;
	}

	@Override
	protected boolean isLive() {
		return isLive;
	}

	VideoViewListener mVideoViewListener = new VideoViewListener() {

		@Override
		public void onStateResult(int event, Bundle bundle) {
			// Every state event goes to both handlers, the general one first.
			handlePlayerEvent(event, bundle);
			handleLiveEvent(event, bundle);
		}
	};
	
	private void handlePlayerEvent(int event, Bundle bundle) {
		switch (event) {
		case 201:
			LogUtil.d("NewPlayer, PLAY_BUFFERING");
			break;
		case 202:
			// A completion without network is treated as a drop: only isConnected is cleared, no
			// completion is reported, and the duration poll later retries.
			if (NetworkUtils.isNetworkConnected(mContext)) {
				LogUtil.d("NewPlayer, PLAY_COMPLETION, connected");
				Runnable appTask_completion = new Runnable() {

					@Override
					public void run() {
						notifyOnCompletion();
						mPreviewTime = 0;
					}
				};
				// With an ad event listener, the listener gets the runnable and decides when the
				// completion is reported and mPreviewTime is reset. Without one, it runs at once.
				if (mMironoAdEventListener != null) {
					mMironoAdEventListener.onCompletion(appTask_completion);
				} else {
					appTask_completion.run();
				}
			} else {
				isConnected = false;
				LogUtil.d("NewPlayer, PLAY_COMPLETION, disconnected");
			}
			break;
		case 205:
			LogUtil.d("NewPlayer, PLAY_ERROR");
			// The same error code is passed as both arguments, to the ad listener and then to the
			// host.
			int errorCode = bundle.getInt("errorCode");
			if (mMironoAdEventListener != null) {
				mMironoAdEventListener.onError(errorCode, errorCode);
			}
			mCurrentStatus = com.mirono.player.lib.core.interfaces.IPlayer.Status.Error;
			notifyOnError(errorCode, errorCode);
			break;
		case 206:
			int code = bundle.getInt("status_code");
			LogUtil.d("NewPlayer, PLAY_INFO, code = "+code);
			// Only these two status codes are forwarded, mapped to info 701 and 702 with the value
			// in both arguments. Other codes are only logged.
			if (code == 500004) {
				if (mMironoAdEventListener != null) {
					mMironoAdEventListener.onInfo(701, 701);
				}
				notifyOnInfo(701, 701);
			} else if (code == 500005) {
				if (mMironoAdEventListener != null) {
					mMironoAdEventListener.onInfo(702, 702);
				}
				notifyOnInfo(702, 702);
			}
			break;
		case 207:
			LogUtil.d("NewPlayer, PLAY_LOADINGSTART");
			break;
		case 208:
			LogUtil.d("NewPlayer, PLAY_PREPARED");
			// The status is set before notifying, so callbacks run with Prepared whether they run
			// now or later through the ad listener.
			mCurrentStatus = com.mirono.player.lib.core.interfaces.IPlayer.Status.Prepared;
			Runnable appTask_prepared = new Runnable() {

				@Override
				public void run() {
					notifyOnPrepared();
				}
			};
			if (mMironoAdEventListener != null) {
				mMironoAdEventListener.onPrepared(appTask_prepared);
			} else {
				appTask_prepared.run();
			}
			break;
		case 209:
			LogUtil.d("NewPlayer, PLAY_SEEK_COMPLETE");
			notifyOnSeekComplete();
			break;
		case 210:
			// The surface view is taken from whichever concrete view type is current. Display mode
			// 1 is always set, but the size is only forwarded when width <= height. For example,
			// 720x1280 is passed on, while 1920x1080 is only logged.
			if (videoView != null) {
				ISurfaceView surfaceView = null;
				if (videoView instanceof CPActionLiveVideoView) {
					surfaceView = ((CPActionLiveVideoView)videoView).getSurfaceView();
				} else if (videoView instanceof CPVodVideoView) {
					surfaceView = ((CPVodVideoView)videoView).getSurfaceView();
				}
				if (surfaceView != null && (Object)surfaceView instanceof BaseSurfaceView) {
					((BaseSurfaceView)(Object)surfaceView).setDisplayMode(1);
					int width = bundle.getInt("width");
					int height = bundle.getInt("height");
					LogUtil.d("NewLePlayer->handlePlayerEvent, width = "+width+", height = "+height);
					if (width <= height) {
						((BaseSurfaceView)(Object)surfaceView).onVideoSizeChanged(width, height);
					}
					
				}
			}
			break;
		default:
			break;
		}
	}

	// 直播回调通知
	private void handleLiveEvent(int event, Bundle bundle) {
	}
}
