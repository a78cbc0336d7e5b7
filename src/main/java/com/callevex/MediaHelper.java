/*
 * Wraps one Android MediaPlayer for a single playback screen. A caller first passes a callback
 * interface and context through setActivity, then sets a URI, which resets the player, picks a
 * data source and prepares it asynchronously. When preparation finishes, the player resumes from a
 * stored history position, updates the screen through the callback, and opens a pre-roll ad
 * container whose callbacks start the actual playback. Buffering, seek, completion and error
 * events go to the same callback. Stopping releases the player either inline or on a worker
 * thread, keeping the last position so getCurrentPosition still answers afterwards.
 */
package com.callevex;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.view.ViewGroup;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.manager.OnAdDisplayListener;
import com.dalsaria.euthenia.ui.IAdContainer;
import com.hg.video.activity.play.VideoPlayActivity;
import com.quarotix.MediaUtil;

import java.io.File;

/**
 * 视频播放器，简单的封装了MediaPlayer
 */
public class MediaHelper extends MediaUtil {
    private static final String TAG = "MediaHelper";
    /**
     * Length in milliseconds, 0 until prepare reads it from the player; openVideo sets it back to
     * 0 on each reopen.
     */
    private int mDuration = 0;
    private Uri mUri;//文件路径
    private MediaPlayer mMediaPlayer = null;//播放器
    public boolean mIsPrepared;//播放器是否处于就绪状态
    private int mCurrentBufferPercentage;//网络缓冲百分比
    private int currentPostiont = 0;//停止播放时候保存当前进度

    /**
     * Resume position in milliseconds used by prepare; it is not cleared after the seek, so each
     * later preparation on this instance seeks there again unless setHistoryTime changes it.
     */
    private int historyTime = 0;

    private boolean compeleted = false;//播放完成标记

    private MediaPlayer mediaPlayer;//在后台线程中释放的播放器

    private Context context;

    private boolean hasReset = false;//播放过程中重置标志

    private MediaHelperInterface mediaHelperInterface;//媒体播放接口

    /**
     * Unlike mPreparedListener, this variant also clears hasReset and always runs prepare.
     */
    MediaPlayer.OnPreparedListener mPreparedListenerReset = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            compeleted = false;
            hasReset = false;
            prepare();
        }
    };

    MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            compeleted = false;
            // While hasReset is true a finished preparation is ignored, so neither prepare nor the
            // ad it opens runs.
            if (!hasReset)
                prepare();
        }
    };

    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Makes getCurrentPosition report the full duration until the next preparation clears
            // the flag.
            compeleted = true;
            // 播放完成
            mediaHelperInterface.showVideoController();
            //去播放下一集
            mediaHelperInterface.getNextEpisode();
            
        }
    };

    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            mediaHelperInterface.hideVideoController();
            if (mMediaPlayer != null)
                mMediaPlayer.setScreenOnWhilePlaying(false);
            // The dialog is shown only while the callback still reports a window token for its
            // view.
            if (null != mediaHelperInterface.getWindowToken()) {
                mediaHelperInterface.showErrorDialog();
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and the next-episode step is skipped.
            return true;
        }
    };

    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            mCurrentBufferPercentage = percent;
        }
    };

    public MediaHelper() {
        init();//初始化
    }

    private void init() {
        mMediaPlayer = new MediaPlayer();

        mMediaPlayer.setOnCompletionListener(mCompletionListener);

        mMediaPlayer.setOnErrorListener(mErrorListener);

        mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);

        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {

                // Buffering start shows the loading view; buffering end and MEDIA_INFO_UNKNOWN
                // both hide it, and every other info code is ignored but still reported as
                // handled.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    // 缓冲
                    mediaHelperInterface.showLoading();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    mediaHelperInterface.dismissLoading();
                } else if (what == MediaPlayer.MEDIA_INFO_UNKNOWN) {
                    mediaHelperInterface.dismissLoading();
                }
                return true;
            }
        });

        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                mediaHelperInterface.dismissLoading();
            }
        });

        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setScreenOnWhilePlaying(true);
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        mIsPrepared = false;
        // When the context is the video play screen and it refuses playback, the URI is kept but
        // the player is not opened; a later restart can open it.
        if (context instanceof VideoPlayActivity) {
            VideoPlayActivity mActivity = (VideoPlayActivity) context;
            if (!mActivity.canPlay()) {
                Log.e("fuck you","!canPlay");
                return;
            }
        }
        openVideo();
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            try {
                // Saving the position first lets getCurrentPosition keep returning it after the
                // player is released.
                currentPostiont = mMediaPlayer.getCurrentPosition();
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
                // Clearing the URI makes openVideo and restart return early until setVideoURI
                // supplies a new one.
                mUri=null;
                System.gc();
            } catch (Exception e) {

            }
        }
    }

    public void openVideo() {
        if (mUri == null) {
            return;
        }
        try {
            mMediaPlayer.reset();
            mDuration = 0;
            mCurrentBufferPercentage = 0;

            mMediaPlayer.setOnPreparedListener(mPreparedListener);

            String path = mUri.toString();
            // Only emulated-storage URIs get special handling; any other URI, such as a network
            // stream, goes to the player unchanged.
            if (path.contains("/storage/emulated")) {
                // ISO 文件和目录改用 /data/media 下的路径播放
                if (path.endsWith("ISO") || path.endsWith("iso")) {
                    // Example: a URI whose path is /storage/emulated/0/movie.iso is played from
                    // /data/media/0/movie.iso.
                    path = mUri.getPath().replace("/storage/emulated", "/data/media");
                    mMediaPlayer.setDataSource(context, Uri.fromFile(new File(path)));
                } else {
                    File file = new File(mUri.getPath());
                    String path1 = null;
                    if (!file.exists()) {
                        // A missing local file goes straight to the error path without
                        // prepareAsync, so no prepared callback follows.
                        mErrorListener.onError(mMediaPlayer, 0, 0);
                        return;
                    } else if (file.isDirectory()) {
                        path1 = mUri.getPath().replace("/storage/emulated", "/data/media");
                        mMediaPlayer.setDataSource(context, Uri.fromFile(new File(path1)));
                    } else {
                        mMediaPlayer.setDataSource(context, mUri);
                    }
                }
            } else {
                mMediaPlayer.setDataSource(context, mUri);
            }
            // Preparation finishes later on the prepared listener, which calls prepare; playback
            // does not start here.
            mMediaPlayer.prepareAsync();
        } catch (Exception ex) {
            // A failure while setting the source is reported through the same listener the player
            // uses, hiding the controller and possibly showing the error dialog.
            mErrorListener.onError(mMediaPlayer, 0, 0);
            ex.printStackTrace();
        }
    }

    private void prepare() {
        if (mMediaPlayer != null) {
            // Set before the resume seek because seekTo does nothing while mIsPrepared is false.
            mIsPrepared = true;
            mDuration = mMediaPlayer.getDuration();
            // Example with a 60000 ms video: a history of 59000 is within 2000 ms of the end and
            // becomes 0, a history of 500 is under 1000 and becomes 0, and 30000 is kept and
            // sought to.
            if (mMediaPlayer.getDuration() - historyTime < 2000) {
                historyTime = 0;
            }
            if (historyTime < 1000) {
                historyTime = 0;
            }
            if (historyTime > 0) {
                seekTo(historyTime);
            }
            mediaHelperInterface.setMaxWh();
            mediaHelperInterface.setScreenSizeMode(1);//设置默认比例
            mediaHelperInterface.acquireWakeLock();
            mediaHelperInterface.dismissLoading();
            mediaHelperInterface.showVideoController();

            // The player is started only when the ad fails, is triggered, finishes or is skipped,
            // or when opening it throws; displaying, closing and termination leave it unstarted.
            IAdContainer videoPreAdContainer = DalsariaAdManager.getInstance().createVideoPreAdContainer(context);
            //此处即为活动/片段容器非广告View的父容器
            videoPreAdContainer.setParentView((ViewGroup) ((Activity) context).findViewById(com.hg.video.R.id.play_layout));
            videoPreAdContainer.setOnAdDisplayListener(new OnAdDisplayListener() {
                @Override
                public void onFailed(Throwable throwable) {
                    Log.e(TAG, "onFailed: ", throwable);
                    if (mMediaPlayer != null)
                        mMediaPlayer.start();
                }

                @Override
                public void onTriggered() {
                    if (mMediaPlayer != null)
                        mMediaPlayer.start();
                }

                @Override
                public void onDisplaying() {

                }

                @Override
                public void onClosed() {

                }

                @Override
                public void onFinished() {
                    if (mMediaPlayer != null)
                        mMediaPlayer.start();
                }

                @Override
                public void onSkipped() {
                    if (mMediaPlayer != null)
                        mMediaPlayer.start();
                }

                @Override
                public void onTerminated() {

                }
            });
            try {
                videoPreAdContainer.open();
            } catch (Exception e) {
                mMediaPlayer.start();
            }

        }
    }

    public void start() {
        // The wake lock is taken even when the player is not yet prepared and therefore is not
        // started.
        mediaHelperInterface.acquireWakeLock();
        if (mMediaPlayer != null && mIsPrepared) {
            mMediaPlayer.start();
        }

    }

    public void pause() {
        if (mMediaPlayer != null && mIsPrepared) {
            // The wake lock is released only if the player was actually playing, so pausing an
            // already paused player leaves it held.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mediaHelperInterface.releaseWakeLock();
                System.gc();
            }
        }
    }

    @Override
    public void restart() {
        openVideo();
    }

    private void reset() {
        mMediaPlayer.reset();
    }

    /**
     * Unlike stopPlayback, the player is detached at once and released on a worker thread, so this
     * returns without waiting and keeps the URI.
     */
    public void StopPlay() {
        if (mMediaPlayer != null) {
            mediaPlayer = mMediaPlayer;
            // Clearing the field first makes every other method treat the helper as having no
            // player while the worker is still releasing it.
            mMediaPlayer = null;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The position is written from the worker thread, so a getCurrentPosition
                        // call right after StopPlay may still return the older value.
                        currentPostiont = mediaPlayer.getCurrentPosition();
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    } catch (Exception e) {

                    }
                }
            }).start();
        }
    }

    public int getDuration() {
        return mDuration;
    }

    public int getCurrentPosition() {
        if (mMediaPlayer != null && mIsPrepared) {
            try {
                if (compeleted) {
                    return mMediaPlayer.getDuration();
                } else {
                    return mMediaPlayer.getCurrentPosition();
                }
            } catch (Exception ex) {
            }
        }
        // Fallback when there is no prepared player or the query throws: the position saved by the
        // last stop, or 0.
        return currentPostiont;
    }

    public void seekTo(int msec) {
        // Requests before preparation are dropped, not queued; a resume position goes through
        // setHistoryTime instead.
        if (mMediaPlayer != null && mIsPrepared) {
            try {
                mMediaPlayer.seekTo(msec);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mIsPrepared ? mMediaPlayer.isPlaying() : false;
    }

    //返回已缓冲的百分比
    public int getBufferPercentage() {
        // Reports 0 once the player has been released, even if a percentage was stored.
        if (mMediaPlayer != null) {
            return mCurrentBufferPercentage;
        }
        return 0;
    }

    /**
     * Must be called before setVideoURI and before any player event, since the listeners and
     * openVideo use both values without null checks.
     */
    public void setActivity(MediaHelperInterface mediaHelperInterface, Context context) {
        this.mediaHelperInterface = mediaHelperInterface;
        this.context = context;
    }

    @Override
    public boolean isPrepare() {
        return mIsPrepared && mMediaPlayer != null;
    }

    /**
     * Takes effect at the next preparation, where prepare may zero it as shown there.
     */
    public void setHistoryTime(int historyTime) {
        this.historyTime = historyTime;
    }

    @Override
    public MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    private void showErrorDialog() {
        mediaHelperInterface.showErrorDialog();
    }

    /**
     * 播放器接口
     */
    public interface MediaHelperInterface {
        void showLoading();

        void dismissLoading();

        void getNextEpisode();

        void finish();

        void hideVideoController();

        void showVideoController();

        void showErrorDialog();

        void setMaxWh();

        /**
         * prepare passes 1 as the default mode.
         */
        void setScreenSizeMode(int screen_original);

        void acquireWakeLock();

        void releaseWakeLock();

        IBinder getWindowToken();
    }
}
