/*
 * Coordinates the ads of on-demand playback: a loading ad, pre-roll, mid-roll breaks, in-movie
 * scene ads, a pause ad and an exit ad, each with its own listener. onPrepare creates the timer
 * and passes the ad XML to an asynchronous parser. Its callback builds the listeners and a slice
 * list that splits the raw timeline into movie and mid-roll spans, then posts the message that
 * shows the loading ad. After onStart, a one-second timer task reads the raw player position and
 * posts messages to the handler, which sets the isShow flags and the UI controller's seek and exit
 * locks. onSeek, getCurrentPosition and getDuration convert between movie time and the raw
 * timeline using the pre-roll length.
 */
package com.belsalio.sdk.core.controller.v30;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.Utils.v30.Utils;
import com.belsalio.sdk.core.VAdType;
import com.belsalio.sdk.core.base.AdEvent;
import com.belsalio.sdk.core.base.AdInfo;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.Slice;
import com.belsalio.sdk.core.model.v30.AdPosBaseListener;
import com.belsalio.sdk.core.model.v30.AdPosExitListener;
import com.belsalio.sdk.core.model.v30.AdPosLoadingListener;
import com.belsalio.sdk.core.model.v30.AdPosPauseListener;
import com.belsalio.sdk.core.model.v30.AdPosTVCListener;
import com.belsalio.sdk.core.model.v30.AdPosTVCMiddleListener;
import com.belsalio.sdk.core.model.v30.AdPosTVDListener;
import com.belsalio.sdk.core.model.v30.parser.ApiDataParser;
import com.belsalio.sdk.core.model.v30.parser.ApiResponseListener;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.AdTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <pre>
 * Class Description :
 *          AdEpgPlayerController类继承AdBasePlayerController类,
 *          控制点播播放过程中的加载、前贴片、中贴片、片中场景、暂停和退出广告。
 * </pre>
 */
public class AdEpgPlayerController extends AdBasePlayerController {

    /**
     * 加载广告
     */
    private AdPosLoadingListener mAdPosLoadingListener = null;
    /**
     * 暂停广告
     */
    private AdPosPauseListener mAdPosPauseListener = null;
    /**
     * 退出广告
     */
    private AdPosExitListener mAdPosExitListener = null;
    /**
     * 前贴片广告
     */
    private AdPosTVCListener mAdPosTVCListener = null;
    /**
     * 中贴片广告
     */
    private AdPosTVCMiddleListener mAdPosTVCMiddleListener = null;
    /**
     * 片中场景广告
     */
    private AdPosTVDListener mAdPosTVDListener = null;
    /**
     * 上报
     */
    private ReportManager mReportManager;
    /**
     * 返回的全部的广告信息
     */
    private List<AdPos> adPosList;
    /**
     * 定时器
     */

    private Timer mTimer;
    /**
     * 定时执行的任务
     */
    private TimerTask mTimerTask;
    /**
     * 表示从正片中切分出来的具体片段
     */
    private List<Slice> mSlices = new ArrayList<Slice>();

    /**
     * 新的拖拽的位置 单位为秒
     */
    private int onSeekPosition = -1;

    /**
     * 文字遮罩的开始时间
     */
    private int TextStartTime = -1;

    /**
     * 文字遮罩的持续时间
     */
    private int TextLength = 0;

    /**
     * 角标的status(0 隐藏；1 显示)
     */
    private int status = 0;

    /**
     * 表示前帖片的长度，单位为秒
     */
    private int mTVCAdAllLength = 0;

    /**
     * 当前的位置，单位为秒
     */
    private int mMediaPlayerCurrentPosition;
    /**
     * seek之前播放器的位置
     */
    private int mPreviousBreakPoint = 0;
    /**
     * 角标
     */
    private AdTextView textView;
    private String text;
    private RelativeLayout relativeLayout;
    /**
     * 判断是否显示角标
     */
    private boolean isTextView = false;

    /**
     * 消息
     */
    private static final int MSG_PARSER_FINISH = 2001;
    /**
     * Handler message codes. The timer task posts TCV_SHOWING, TCV_SHOW_END, MOVIE_SHOW,
     * TVC_MIDDLE_SHOW and TVD_SHOWING with the raw position in seconds as arg1. PARSER_FINISH
     * comes from the parse callback.
     */
    private static final int MSG_TCV_SHOWING = 2002;
    private static final int MSG_TCV_SHOW_END = 2003;
    private static final int MSG_MOVIE_SHOW = 2004;
    private static final int MSG_TVC_MIDDLE_SHOW = 2005;
    private static final int MSG_TVD_SHOWING = 2006;
    private static final int MSG_TVD_SHOW_END = 2007;
    /**
     * Guards the single scheduling of the current mTimerTask in onStart. onReset clears it, so a
     * later onStart schedules again.
     */
    private boolean mHasStartTimer = false;
    /**
     * Assigned in onPrepare from the ad view's context.
     */
    private Context context;
    /**
     * Set while the loading ad runs. It keeps the pause ad from appearing and selects the back-key
     * branch that stops the loading ad and exits.
     */
    private boolean isShowLoadingAd = false;
    /**
     * Set by the scene ad's start callback and by the return values of its start and notice calls
     * in the handler. While it is true, the center key and pause open that ad and back closes it.
     */
    private boolean isShowTVD = false;
    /**
     * True from the pre-roll's start callback until its end callback, a MOVIE_SHOW message, a back
     * key or a reset. Pause and buffering use it to freeze the pre-roll countdown.
     */
    private boolean isShowTVC = false;
    /**
     * Set when the polled position falls inside a mid-roll slice and cleared by MOVIE_SHOW, so it
     * tracks which kind of slice the playhead is in.
     */
    private boolean isShowTVCMiddle = false;
    /**
     * True while the pause ad is up. It stops onPause from showing the pause ad a second time, and
     * back then exits directly.
     */
    private boolean isShowPauseAd = false;
    /**
     * Marks the exit ad as showing. While it is set, onClickKeyBack only records trace code 0 and
     * takes no other action.
     */
    private boolean isShowExitAd = false;
    /**
     * Code of the last back-key branch taken. onClickKeyBack writes it and onKeyDown logs it.
     */
    private String mTraceLogTpye = "-1";// Trace Log 统计
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * this controller. The timer task posts here, which moves listener and UI calls off the timer
     * thread.
     */
    Handler handler = new Handler() {

        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            Lg.i("AdEpgPlayerController , handler what = " + msg.what
                    + " , obj = " + msg.obj);
            switch (msg.what) {
            // Parsing has finished. The loading ad's start and end callbacks are attached before
            // show() is called, and exit stays locked while a loading ad exists.
            case AdEpgPlayerController.MSG_PARSER_FINISH:
                if (mAdPosLoadingListener != null) {
                    mAdPlayerUIController.setCanExit(false);
                    mAdPosLoadingListener
                            .setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {

                                @Override
                                public void onAdStart() {
                                    Lg.d("AdPosLoadingListener , onAdStart()");
                                    isShowLoadingAd = true;
                                    mIsPlayerLoading = true;
                                    notifyAdEvent(new AdEvent(
                                            AdEvent.AdType.LOADING,
                                            AdEvent.AdStatus.AD_START));
                                }

                                @Override
                                public void onAdEnd() {
                                    Lg.d("AdPosLoadingListener-->show()-->onAdEnd():loading\u5e7f\u544a\u5c55\u793a\u5b8c\u6210");
                                    // Both flags are cleared before onCountComplete, so the pause
                                    // ad and the normal back-key branches can apply again.
                                    isShowLoadingAd = false;
                                    mIsPlayerLoading = false;
                                    onCountComplete();
                                }

                            });

                    if (null != mAdPosLoadingListener) {
                        mAdPosLoadingListener.show();
                    }
                }
                break;

            // The pre-roll progress and end messages need no handling here; the pre-roll's own
            // start and end callbacks maintain isShowTVC.
            case AdEpgPlayerController.MSG_TCV_SHOWING:
                break;

            case AdEpgPlayerController.MSG_TCV_SHOW_END:

                break;

            // The playhead is in a movie slice, or no mid-roll exists. Both ad flags are cleared
            // and seeking is allowed again; exit stays locked.
            case AdEpgPlayerController.MSG_MOVIE_SHOW:
                isShowTVCMiddle = false;
                isShowTVC = false;
                if (mAdPlayerUIController != null) {
                    mAdPlayerUIController.setCanExit(false);
                    mAdPlayerUIController.setCanSeek(true);
                }
                break;

            // The playhead is inside a mid-roll slice. Seek and exit are locked, and the mid-roll
            // listener draws its countdown from the current raw position in seconds.
            case AdEpgPlayerController.MSG_TVC_MIDDLE_SHOW:
                if (mAdPosTVCMiddleListener != null) {
                    isShowTVCMiddle = true;
                    mAdPlayerUIController.setCanExit(false);
                    mAdPlayerUIController.setCanSeek(false);
                    mAdPosTVCMiddleListener.showCountDownTime(mMediaPlayerCurrentPosition);
                }
                break;

            // Scene ads are polled each second with the raw position. While none is showing, start
            // is tried and the position is recorded in onSeekPosition. Once one shows, start and
            // then notice are called, and notice's result alone decides whether it still counts as
            // showing.
            case AdEpgPlayerController.MSG_TVD_SHOWING:
                if (!isShowTVD) {
                    if (mAdPosTVDListener != null && mAdPlayer != null) {
                        isShowTVD = mAdPosTVDListener.start(msg.arg1);
                        onSeekPosition = msg.arg1;
                    }
                } else {
                    if (mAdPosTVDListener != null && mAdPlayer != null) {
                        isShowTVD = mAdPosTVDListener.start(msg.arg1);
                        isShowTVD = mAdPosTVDListener.notice(msg.arg1);
                    }
                }

                break;

            case AdEpgPlayerController.MSG_TVD_SHOW_END:
                break;
            default:
                break;
            }
        }
    };

    /**
     * Creates the timer that onStart will schedule and locks seeking before the base prepare runs.
     * The ad XML is parsed only when the register exists after the base prepare.
     */
    @Override
    public void onPrepare(String adXml) {
        Lg.i("AdEpgPlayerController , onPrepare()");
        createTimer();
        context = mAdPlayerUIController.getAdView().getContext();
        mAdPlayerUIController.setCanSeek(false);
        Lg.i("AdEpgPlayerController , onPrepare()-->setCanSeek(false)");
        Lg.d("AdEpgPlayerController , onPrepare() , mAdRegister = "
                + mAdRegister);
        invokeSuperPrepare(adXml);
        if (null == mAdRegister) {
            return;
        }
        // Both the default report URL and the default ad info must be non-null. Otherwise no
        // listeners are built and mSlices is left as it is. If it is empty, the timer never posts
        // MOVIE_SHOW, so seeking stays locked unless onStart unlocks it.
        if (null != mAdRegister.defaultreporturl) {
            if (null != mAdRegister.defaultadinf) {
                Lg.d("AdEpgPlayerController-->onPrepare-->mAdRegister check ok");
                parserXml(adXml);
            }
        }
    }

    /**
     * <pre>
     * 方法描述：调用父类的onPrepare
     * @param adXml
     * 返回值：void
     * </pre>
     */
    private void invokeSuperPrepare(String adXml) {
        Lg.e("AdEpgPlayerController , invokeSuperPrepare()");
        super.onPrepare(adXml);
    }

    /**
     * <pre>
     * 方法描述：
     * @param pos  单位为毫秒
     * 返回值：void
     * </pre>
     */
    @Override
    public void onStart(int pos) {
        Lg.e("AdEpgPlayerController , onStart(int pos) , position = "
                + pos);
        Lg.e("AdEpgPlayerController , onStart(int pos) , position = "
                + Utils.secondToString(pos / 1000));
        // Without a pre-roll the movie starts at once, so the UI is told now. With a pre-roll, the
        // pre-roll's end callback makes this call instead.
        if (null == mAdPosTVCListener) {
            mAdPlayerUIController.onMovieStart();
        }
        // The base start runs before the break point is stored. The stored value, in milliseconds
        // as passed, is what the pre-roll end callback later seeks back to.
        super.onStart(pos);
        // 记录上一次播放前的位置
        mPreviousBreakPoint = pos;
        // Schedules the task with no delay and a period of 1000 ms. A TimerTask can be scheduled
        // only once, and Timer.schedule throws IllegalStateException on a repeat, so the flag
        // keeps repeated onStart calls from scheduling it twice.
        if (!mHasStartTimer) {
            mTimer.schedule(mTimerTask, 0, 1 * 1000);
            mHasStartTimer = true;
        }
        //根据前贴片广告的时间显示倒计时
        if (!isShowTVC && (mAdPosTVCListener != null)) {
            // Until the pre-roll reports its start, its countdown shows the full pre-roll length.
            mAdPosTVCListener.showCountDownTime(mAdPosTVCListener.getAdAllLength());
        }
        // With no pre-roll, a nonzero resume position is applied immediately by unlocking seek and
        // seeking the UI to pos. With a pre-roll, that seek waits for the pre-roll to end.
        if ((null == mAdPosTVCListener) && (0 != pos)) {
            if (null != mAdPlayerUIController) {
                mAdPlayerUIController.setCanSeek(true);
                mAdPlayerUIController.onSeek(pos);
            }
        }
    }

    /**
     * <pre>
     * 方法描述：播放器暂停后重新播放
     * 返回值：void
     * </pre>
     */
    @Override
    public void onStart() {
        // Resumes after a pause. The pause ad is stopped, exit stays locked when an exit ad
        // exists, and a running pre-roll countdown is unfrozen before the base resume.
        Lg.e("AdEpgPlayerController , onStart():\u64ad\u653e\u5668\u6682\u505c-->\u91cd\u65b0\u64ad\u653e");
        if (null != mAdPosPauseListener) {
            mAdPosPauseListener.stop();
            isShowPauseAd = false;
        }
        if (null != mAdPosExitListener) {
            mAdPlayerUIController.setCanExit(false);
        }
        if (isShowTVC) {
            mAdPosTVCListener.setTVCPause(false);
        }
        super.onStart();
    }

    /**
     * <pre>
     * 方法描述： 播放器暂停
     * 返回值：void
     * </pre>
     */
    @Override
    public void onPause() {
        Lg.e("AdEpgPlayerController , onPause() , isShowTVD = " + isShowTVD
                + " , isShowTVC = " + isShowTVC + " , isShowTVCMiddle = "
                + isShowTVCMiddle);

        // The base pause runs first. Then an active pre-roll has its countdown frozen and is
        // opened, and an active scene ad is opened.
        super.onPause();

        if (isShowTVC && (null != mAdPosTVCListener)) {
            mAdPosTVCListener.setTVCPause(true);
            mAdPosTVCListener.open();
        }

        if (isShowTVD && (null != mAdPosTVDListener)) {
            mAdPosTVDListener.open();
        }

        if (isShowTVCMiddle) {
        }

        // The pause ad appears only when no loading ad, scene ad, pre-roll or mid-roll is on
        // screen and it is not already up.
        if (!isShowLoadingAd && !isShowTVD && !isShowTVC && !isShowTVCMiddle
                && !isShowPauseAd) {
            if (null != mAdPosPauseListener) {
                mAdPosPauseListener.showPauseAd();
                isShowPauseAd = true;
            }
        }
    }

    /**
     * <pre>
     * 方法描述： 重置
     * 返回值：void
     * </pre>
     */
    @Override
    public void onReset() {
        // Returns every flag, position and the slice list to their start values, cancels the
        // timer, and stops and drops the loading, pause, scene, pre-roll and mid-roll listeners.
        // The exit listener is kept, so the exit ad's start callback can call onReset and the ad
        // still runs.
        Lg.e("AdEpgPlayerController , onReset()");
        //状态参数重置
        mHasStartTimer = false;
        isShowLoadingAd = false;
        isShowTVD = false;
        isShowTVC = false;
        isShowTVCMiddle = false;
        isShowPauseAd = false;
        isShowExitAd = false;
        //其他参数重置
        onSeekPosition = -1;
        TextStartTime = -1;
        TextLength = 0;
        status = 0;
        adPosList = null;
        mTVCAdAllLength = 0;
        mMediaPlayerCurrentPosition = 0;
        textView = null;
        text = "";
        relativeLayout = null;
        isTextView = false;
        mSlices.clear();
        // 取消计时器
        if (null != mTimer) {
            // A cancelled Timer cannot take new tasks, so it is dropped. The task is cancelled but
            // its reference stays until createTimer replaces it.
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mTimerTask) {
            mTimerTask.cancel();
        }
        if ((null != mAdPosPauseListener) && isShowPauseAd) {
            mAdPosPauseListener.reset();
        }
        if (null != mAdPosLoadingListener) {
            mAdPosLoadingListener.stop();
        }
        if (null != mAdPosPauseListener) {
            mAdPosPauseListener.stop();
        }
        if (null != mAdPosTVDListener) {
            mAdPosTVDListener.stop();
        }
        if (null != mAdPosTVCListener) {
            mAdPosTVCListener.stop();
        }
        if (null != mAdPosTVCMiddleListener) {
            mAdPosTVCMiddleListener.reset();
        }
        // mAdPosExitListener is not cleared here, so back handling after a reset can still offer
        // the exit ad.
        mAdPosLoadingListener = null;
        mAdPosPauseListener = null;
        mAdPosTVCListener = null;
        mAdPosTVCMiddleListener = null;
        mAdPosTVDListener = null;
        // Seeking is unlocked so that a lock set by any ad does not outlast the reset.
        mAdPlayerUIController.setCanSeek(true);
        super.onReset();

    }

    @Override
    public void onStop() {
        // Both branches call the base stop, so stopping behaves the same whether or not the exit
        // ad is showing.
        if (isShowExitAd) {
            onStopExit();
        } else {
            onStopExit();
        }
    }

    private void onStopExit() {
        super.onStop();
    }

    /**
     * <pre>
     * 方法描述： 配置信息
     * @param list
     * 返回值：void
     * </pre>
     */
    public void setAdPosList(List<AdPos> list) {
        // Stores the list as given. Parsing builds the listeners from the parser result rather
        // than from this list, and onReset sets the field back to null.
        adPosList = list;
    }


    /**
     * Maps a movie position in milliseconds to the raw timeline in seconds by adding the pre-roll
     * length. A target inside a mid-roll is moved to that break's start, and seek is locked so the
     * break plays. For example, with a 15 s pre-roll and a mid-roll slice from 615 to 645, pos
     * 620000 gives 15 + 620 = 635. That lies in the slice, so the base seek goes to 615000 ms.
     */
    @Override
    public void onSeek(int pos) {
        Log.d("ooxx", "AdEpgPlayerController , onSeek() , position = " + pos);
        // Integer division drops the sub-second part: 125999 ms becomes 125 s.
        onSeekPosition = mTVCAdAllLength + pos / 1000;
        // With only the placeholder slice (no mid-roll) no adjustment is made. The mid-roll
        // interval is half-open here, so a target exactly at a break's end counts as movie time.
        if (mSlices.size() > 1) {
            for (Slice mSlice : mSlices) {
                if (onSeekPosition >= mSlice.mStartTime
                        && onSeekPosition < mSlice.mEndTime && mSlice.mIsTVCMiddle) {
                    onSeekPosition = mSlice.mStartTime;
                    Log.d("ooxx",
                            "AdEpgPlayerController ,seek\u5230\u4e2d\u8d34\u7247 , onSeekPosition = "
                                    + onSeekPosition);
                    mAdPlayerUIController.setCanSeek(false);

                }
            }
        }
        Log.d("ooxx", "AdEpgPlayerController , onSeek() , onSeekPosition = "
                + onSeekPosition);
        super.onSeek(onSeekPosition * 1000);
    }

    /**
     * <pre>
     * 方法描述：获取当前播放点,去除广告时间部分进度
     * @return
     * 返回值：int
     * </pre>
     */
    @Override
    public int getCurrentPosition() {
        // Hides the pre-roll from the caller by subtracting the pre-roll seconds times 1000 from
        // the raw milliseconds, floored at 0. For a 15 s pre-roll, raw 20000 ms gives 5000, and
        // raw 8000 ms gives 0 while the pre-roll plays.
        if (mTVCAdAllLength != -1) {
            return (super.getCurrentPosition()
                    - (mTVCAdAllLength*1000)) < 0 ? 0
                    : (super.getCurrentPosition() - mTVCAdAllLength*1000);
        } else {
            return super.getCurrentPosition();
        }
    }

    /**
     * <pre>
     * 方法描述：获取总时长，去除广告的
     * @return
     * 返回值：int
     * </pre>
     */
    @Override
    public int getDuration() {
        // Subtracts only the pre-roll, in milliseconds, and applies no floor. For example, raw
        // 3615000 ms with a 15 s pre-roll gives 3600000.
        if (mTVCAdAllLength != -1) {
            return (super.getDuration()) - mTVCAdAllLength*1000;
        } else {
            return super.getDuration();
        }
    }

    /**
     * 异步解析返回的广告数据
     *
     * @param data
     */
    private void parserXml(String data) {
        // Hands the XML to ApiDataParser. Its callback builds the slices and listeners and then
        // sends PARSER_FINISH to the handler with zero delay.
        Lg.d("AdEpgPlayerController , parserXml():\u89e3\u6790\u70b9\u64ad\u7684\u5e7f\u544axml\u6570\u636e");
        if (null != mAdRegister) {
            final ApiDataParser apidata = new ApiDataParser();
            apidata.asynGetApiData(data,
                    new ApiResponseListener<AdInfo>() {

                        @Override
                        public void onApiCompleted(AdInfo mAdInfo) {
                            Lg.d("AdEpgPlayerController , onApiCompleted()");
                            // Placeholder slice from -1 to -1. Without a mid-roll it stays the
                            // only slice, and the timer reads a single slice as movie-only
                            // playback.
                            mSlices.add(new Slice(-1, -1, false, null));
                            if (mAdInfo != null && mAdInfo.adPostions != null
                                    && mAdInfo.adPostions.size() > 0) {
                                setVADTypeData(mAdInfo.adPostions);
                            }
                            handler.sendMessageDelayed(
                                    handler.obtainMessage(
                                            AdEpgPlayerController.MSG_PARSER_FINISH,
                                            "\u89e3\u6790\u6570\u636e\u5b8c\u6210"), 0);

                        }
                    }
            );
        }
    }

    /**
     * <pre>
     * 方法描述：根据解析出来的数据进行分类
     * @param list
     * 返回值：void
     * </pre>
     */
    private void setVADTypeData(List<AdPos> list) {
        // Walks the ad positions once and builds a listener by id. A later entry with the same id
        // replaces the earlier listener, ids that match no branch are ignored, and every branch
        // needs a non-empty media list.
        Lg.d("AdEpgPlayerController , setVADTypeData()");
        for (AdPos mAdvertisPos : list) {
            if (VAdType.AD_PLAY_D_LOADING.equals(mAdvertisPos.id)) {
                if (mAdvertisPos.mediaInfoList.size() > 0) {
                    mAdPosLoadingListener = new AdPosLoadingListener();
                    mAdPosLoadingListener.setData(mAdvertisPos);
                    mAdPosLoadingListener.setReportUrl(mAdRegister.defaultreporturl);
                    mAdPosLoadingListener.setViewGroup(mAdPlayerUIController
                            .getAdView());
                }
            } else if (VAdType.AD_PLAY_D_TVC_START.equals(mAdvertisPos.id)) {
                if (mAdvertisPos.mediaInfoList.size() > 0) {
                    mAdPosTVCListener = new AdPosTVCListener();
                    mAdPosTVCListener
                            .setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {

                                @Override
                                public void onAdStart() {
                                    Lg.d("AdPosTVCListener , \u524d\u8d34\u7247 , onAdStart()");
                                    // While the pre-roll plays, seek and exit are locked.
                                    isShowTVC = true;
                                    mAdPlayerUIController.setCanSeek(false);
                                    mAdPlayerUIController.setCanExit(false);
                                }

                                @Override
                                public void onAdEnd() {
                                    Lg.d("AdPosTVCListener , \u524d\u8d34\u7247 , onAdEnd()");
                                    isShowTVC = false;
                                    // When the pre-roll ends, the movie start is signalled and
                                    // seek is unlocked. The listener is then stopped and dropped,
                                    // so the timer and onPause no longer treat a pre-roll as
                                    // present. A nonzero break point from onStart is sought to,
                                    // shifted by the pre-roll length.
                                    mAdPlayerUIController.onMovieStart();
                                    mAdPlayerUIController.setCanSeek(true);
                                    if (null != mAdPosTVCListener) {
                                        mAdPosTVCListener.stop();
                                        mAdPosTVCListener = null;
                                    }
                                    if ((mPreviousBreakPoint != 0)
                                            && (mAdPlayerUIController != null)) {
                                        mAdPlayerUIController
                                                .onSeek(mPreviousBreakPoint
                                                        + mTVCAdAllLength);
                                    }
                                }
                            });
                    mAdPosTVCListener.setViewGroup(mAdPlayerUIController
                            .getAdView());
                    mAdPosTVCListener.setData(mAdvertisPos);
                    mAdPosTVCListener.setReportUrl(mAdRegister.defaultreporturl);
                    // The pre-roll length in seconds becomes the offset for every raw/movie
                    // conversion and every slice. parseInt throws NumberFormatException if
                    // allLength is not a whole number. An entry processed before this one still
                    // sees the previous value.
                    mTVCAdAllLength = Integer.parseInt(mAdvertisPos.allLength);
                }
            } else if (VAdType.AD_PLAY_D_TVC_MIDDLE.equals(mAdvertisPos.id)) { // 中贴
                if (mAdvertisPos.mediaInfoList != null
                        && mAdvertisPos.mediaInfoList.size() > 0) {
                    // If the first medium has no source, no slicing happens, and the mid-roll
                    // listener gets the slice list as it stands.
                    if (!TextUtils.isEmpty(mAdvertisPos.mediaInfoList.get(0)
                            .getSource())) {
                        // The placeholder is replaced by 2n+1 slices for n mid-roll media. Even
                        // indexes are movie spans; odd indexes are mid-roll spans that carry their
                        // medium. All are offset by the pre-roll length, and an empty starttime or
                        // length counts as 0. With a 15 s pre-roll and one break at 600 lasting
                        // 30, k=0 gives 15 to 615, k=1 gives mid-roll 615 to 645, and k=2 gives
                        // 645 to -1.
                        mSlices.clear();
                        // 将正片按中贴片广告位切割：偶数下标为正片片段，奇数下标为中贴片
                        for (int k = 0; k < mAdvertisPos.mediaInfoList.size() * 2 + 1; k++) {
                            if (k % 2 == 0) {
                                int start = 0;
                                int lenght = 0;
                                // The first movie span starts at 0 plus the offset. Each later one
                                // starts where the previous break ends, at that break's start plus
                                // its length.
                                if (k != 0) {
                                    start = Integer
                                            .parseInt(TextUtils
                                                    .isEmpty(mAdvertisPos.mediaInfoList
                                                            .get(k / 2 - 1)
                                                            .getStarttime()) ? "0"
                                                    : mAdvertisPos.mediaInfoList
                                                    .get(k / 2 - 1)
                                                    .getStarttime());
                                    lenght = Integer
                                            .parseInt(TextUtils
                                                    .isEmpty(mAdvertisPos.mediaInfoList
                                                            .get(k / 2 - 1)
                                                            .getLength()) ? "0"
                                                    : mAdvertisPos.mediaInfoList
                                                    .get(k / 2 - 1)
                                                    .getLength());
                                }
                                // The last movie span gets end -1, which the timer treats as
                                // running to the end of playback.
                                if (k == mAdvertisPos.mediaInfoList.size() * 2) {
                                    int nextStart = -1;
                                    mSlices.add(new Slice(mTVCAdAllLength
                                            + start + lenght, nextStart, false,
                                            null));
                                } else {
                                    int nextStart = Integer
                                            .parseInt(TextUtils
                                                    .isEmpty(mAdvertisPos.mediaInfoList
                                                            .get(k / 2)
                                                            .getStarttime()) ? "0"
                                                    : mAdvertisPos.mediaInfoList
                                                    .get(k / 2)
                                                    .getStarttime());
                                    mSlices.add(new Slice(mTVCAdAllLength
                                            + start + lenght, mTVCAdAllLength
                                            + nextStart, false, null));
                                }
                            } else {
                                int start = Integer
                                        .parseInt(TextUtils
                                                .isEmpty(mAdvertisPos.mediaInfoList
                                                        .get((k - 1) / 2)
                                                        .getStarttime()) ? "0"
                                                : mAdvertisPos.mediaInfoList
                                                .get((k - 1) / 2)
                                                .getStarttime());
                                int lenght = Integer
                                        .parseInt(TextUtils
                                                .isEmpty(mAdvertisPos.mediaInfoList
                                                        .get((k - 1) / 2)
                                                        .getLength()) ? "0"
                                                : mAdvertisPos.mediaInfoList
                                                .get((k - 1) / 2).getLength());
                                // Non-numeric starttime or length values make parseInt throw,
                                // which aborts the rest of setVADTypeData.
                                mSlices.add(new Slice(mTVCAdAllLength + start,
                                        mTVCAdAllLength + start + lenght, true,
                                        mAdvertisPos.mediaInfoList
                                                .get((k - 1) / 2)));
                            }
                        }
                    }
                    Lg.e("\u4e2d\u8d34\u7247\u5207\u5272\u6570\u636e = " + mSlices.toString());
                    // The mid-roll listener receives the slice list and the pre-roll length. Its
                    // start and end callbacks only log.
                    mAdPosTVCMiddleListener = new AdPosTVCMiddleListener();
                    mAdPosTVCMiddleListener.setViewGroup(mAdPlayerUIController
                            .getAdView());
                    mAdPosTVCMiddleListener.setData(mAdvertisPos, mSlices,
                            mTVCAdAllLength);
                    mAdPosTVCMiddleListener.setReportUrl(mAdRegister.defaultreporturl);
                    mAdPosTVCMiddleListener
                            .setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {

                                @Override
                                public void onAdStart() {
                                    Lg.e("_________________\u4e2d\u8d34\u7247\u5f00\u59cb");
                                }

                                @Override
                                public void onAdEnd() {
                                    Lg.e("_________________\u4e2d\u8d34\u7247\u7ed3\u675f");
                                }
                            });

                }
            } else if (VAdType.AD_PLAY_D_EXIT.equals(mAdvertisPos.id)) {
                if (mAdvertisPos.mediaInfoList.size() > 0) {
                    mAdPosExitListener = new AdPosExitListener();
                    mAdPosExitListener.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {

                        @Override
                        public void onAdStart() {
                            // Starting the exit ad first resets all ad state, which also clears
                            // isShowExitAd. The flag is then set again so back presses during the
                            // exit ad do nothing further.
                            onReset();
                            isShowExitAd = true;

                            mAdPlayerUIController.setCanExit(false);
                        }

                        @Override
                        public void onAdEnd() {
                            // When the exit ad ends, exit is allowed and the UI is told to exit.
                            isShowExitAd = false;
                            if (mAdPlayerUIController != null) {
                                mAdPlayerUIController.setCanExit(true);
                                mAdPlayerUIController.onExit();
                            }
                        }

                    });
                    mAdPosExitListener.setData(mAdvertisPos);
                    mAdPosExitListener.setReportUrl(mAdRegister.defaultreporturl);
                    mAdPosExitListener.setViewGroup(mAdPlayerUIController
                            .getAdView());
                }
            } else if (VAdType.AD_PLAY_D_PAUSE.equals(mAdvertisPos.id)) {
                if (mAdvertisPos.mediaInfoList.size() > 0) {
                    mAdPosPauseListener = new AdPosPauseListener();
                    mAdPosPauseListener.setData(mAdvertisPos);
                    mAdPosPauseListener.setReportUrl(mAdRegister.defaultreporturl);
                    mAdPosPauseListener.setViewGroup(mAdPlayerUIController
                            .getAdView());
                }
            } else if (VAdType.AD_PLAY_D_TVD.equals(mAdvertisPos.id)) {
                if (mAdvertisPos.mediaInfoList.size() > 0
                        && !TextUtils.isEmpty(mAdvertisPos.mediaInfoList.get(0)
                        .getSource())) {
                    // A scene ad is built only when its first medium has a source.
                    mAdPosTVDListener = new AdPosTVDListener(10);
                    mAdPosTVDListener.setAdPosStatusListener(new AdPosBaseListener.IAdPosStatusListener() {

                        @Override
                        public void onAdStart() {
                            isShowTVD = true;
                            Lg.d("AdPosTVCListener , \u7247\u4e2d\u573a\u666f\u5e7f\u544a , onAdStart()");
                        }

                        @Override
                        public void onAdEnd() {
                            isShowTVD = false;
                            Lg.d("AdPosTVCListener , \u7247\u4e2d\u573a\u666f\u5e7f\u544a , onAdEnd()");
                        }
                    });
                    mAdPosTVDListener.setData(mAdvertisPos);
                    mAdPosTVDListener.setReportUrl(mAdRegister.defaultreporturl);
                    mAdPosTVDListener.setViewGroup(mAdPlayerUIController
                            .getAdView());
                } else if (mAdvertisPos.mediaInfoList.size() > 0) {
                    //上报入点
                    mReportManager = ReportManager.getInstance();
                    // A scene entry whose first medium has no source is never shown. Only that
                    // medium's report value is sent once to the default report URL, tagged with
                    // the first two characters of the position id.
                    mReportManager.report(mAdvertisPos.mediaInfoList.get(0).getReportvalue(), 0, "0", mAdRegister.defaultreporturl, mAdvertisPos.id.substring(0, 2));
                }

            }
        }
        // Runs after all entries are seen, so the scene listener gets the pre-roll length whatever
        // the order of the scene and pre-roll entries.
        if (mAdPosTVDListener != null) {
            mAdPosTVDListener.setTime(mTVCAdAllLength);
        }
    }



    @Override
    public boolean onKeyDown(int keyCode) {
        // Back runs the exit chain in onClickKeyBack. Center opens the scene ad if one shows,
        // otherwise the pre-roll if it runs. The key is then always passed to the base, whose
        // result is returned.
        Lg.d("AdEpgPlayerController , onKeyDown() , keyCode = " + keyCode);
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            onClickKeyBack();
            Lg.e("AdEpgPlayerController , onClickKeyBack() , traceLogTpye = " + mTraceLogTpye);
            break;
        case KeyEvent.KEYCODE_DPAD_CENTER:
            if (isShowTVD) {
                mAdPosTVDListener.open();
            } else if (isShowTVC) {
                mAdPosTVCListener.open();
            }
            break;
        default:
            break;
        }
        return super.onKeyDown(keyCode);
    }

    /**
     * <pre>
     * 方法描述：按Back退出时的逻辑控制
     * 返回值：void
     * </pre>
     */
    private void onClickKeyBack() {
        // Checks states in a fixed order and acts on the first that holds. An exit ad showing
        // takes the key. A loading ad or pre-roll is stopped, followed by reset and exit. During a
        // mid-roll, a scene ad is closed first; otherwise the exit ad is offered or the player
        // exits. A pause ad leads to reset and exit. Otherwise a scene ad is closed, then the exit
        // ad is offered, and only then does the player exit.
        Lg.e("AdEpgPlayerController , onClickKeyBack()");
        if (isShowExitAd) {
            mTraceLogTpye = "0";
        } else if (isShowLoadingAd && (null != mAdPosLoadingListener)) {
            mTraceLogTpye = "1";
            isShowLoadingAd = false;
            mAdPosLoadingListener.stop();
            isShowLoadingAd = false;
            onReset();
            mAdPlayerUIController.onExit();
        } else if (isShowTVC && (null != mAdPosTVCListener)) {
            mTraceLogTpye = "2";
            isShowTVC = false;
            mAdPosTVCListener.stop();
            onReset();
            mAdPlayerUIController.onExit();
        } else if (isShowTVCMiddle && isShowTVD && (mAdPosTVDListener != null)) {
            mTraceLogTpye = "3";
            mAdPosTVDListener.stop();
            isShowTVD = false;
        } else if (isShowTVCMiddle && !isShowTVD) {
            // In a mid-roll with no scene ad, the mid-roll flag is dropped. The exit ad is shown
            // if one exists, and its start callback sets isShowExitAd; otherwise the player resets
            // and exits.
            isShowTVCMiddle = false;

            if (!isShowExitAd && (null != mAdPosExitListener)) {
                mTraceLogTpye = "4.1";
                mAdPosExitListener.show();
            } else {
                mTraceLogTpye = "4.2";
                onReset();
                mAdPlayerUIController.onExit();
            }
        } else if (isShowPauseAd) {
            mTraceLogTpye = "5";
            onReset();
            mAdPlayerUIController.onExit();
        } else {
            // Re-tests the flags because this branch is also reached when the loading or pre-roll
            // flag is set but its listener is null. In that case the code falls through to reset
            // and exit.
            if (!isShowLoadingAd && !isShowTVC && !isShowTVCMiddle
                    && !isShowPauseAd) {
                if (isShowTVD && mAdPosTVDListener != null) {
                    mTraceLogTpye = "6.1";
                    isShowTVD = false;
                    mAdPosTVDListener.stop();
                    return;
                }
                if (!isShowExitAd && mAdPosExitListener != null) {
                    isShowExitAd = true;
                    mTraceLogTpye = "6.2";
                    mAdPosExitListener.show();
                    return;
                }
            }
            // Fallback when nothing above took the key: reset everything and leave.
            mTraceLogTpye = "9999";
            onReset();
            mAdPlayerUIController.onExit();
        }
    }

    /**
     * Builds a new Timer and the polling task but does not schedule it. Each run converts the raw
     * player position, which includes the pre-roll, to whole seconds and classifies it.
     */
    private void createTimer() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Nothing is polled until a player is attached.
                if (mAdPlayer == null) {
                    return;
                }
                int mediaPlayerPosition = mAdPlayer.originalGetCurrentPosition();
                Lg.d("AdEpgPlayerController , TimerTask#run() , "
                        + "mediaPlayer original position = "
                        + mediaPlayerPosition);
                // Truncates to whole seconds: 16999 ms becomes 16.
                mMediaPlayerCurrentPosition = mediaPlayerPosition / 1000;
                Lg.d("AdEpgPlayerController , TimerTask#run() , mediaPlayer position = "
                        + mMediaPlayerCurrentPosition
                        + " , TVC Ad allLength = " + mTVCAdAllLength);
                // Seconds from 0 up to and including the pre-roll length count as pre-roll. With
                // no pre-roll (length 0) only second 0 falls here, and with a non-negative length,
                // negative positions post nothing.
                if ((mMediaPlayerCurrentPosition <= mTVCAdAllLength)
                        && (mMediaPlayerCurrentPosition >= 0)) {
                    if (null != mAdPosTVCListener) {
                        Message messageShowingTVC = Message.obtain();
                        messageShowingTVC
                                .setTarget(AdEpgPlayerController.this.handler);
                        messageShowingTVC.what = AdEpgPlayerController.MSG_TCV_SHOWING;
                        messageShowingTVC.obj = "msg_tcv_showing";
                        messageShowingTVC.arg1 = mMediaPlayerCurrentPosition;
                        messageShowingTVC.sendToTarget();
                    }
                } else if (mMediaPlayerCurrentPosition > mTVCAdAllLength) {
                    // Past the pre-roll the scene listener is polled on every tick. The handler
                    // decides whether to call start or notice.
                    if (null != mAdPosTVDListener) {
                        Message messageShowingTVD = Message.obtain();
                        messageShowingTVD
                                .setTarget(AdEpgPlayerController.this.handler);
                        messageShowingTVD.what = AdEpgPlayerController.MSG_TVD_SHOWING;
                        messageShowingTVD.obj = "msg_tvd_showing";
                        messageShowingTVD.arg1 = mMediaPlayerCurrentPosition;
                        messageShowingTVD.sendToTarget();
                    }
                    if (isShowTVC && (null != mAdPosTVCListener)) {
                        Message messageShowingTVCEnd = Message.obtain();
                        messageShowingTVCEnd
                                .setTarget(AdEpgPlayerController.this.handler);
                        messageShowingTVCEnd.what = AdEpgPlayerController.MSG_TCV_SHOW_END;
                        messageShowingTVCEnd.obj = "msg_tcv_show_end";
                        messageShowingTVCEnd.arg1 = mMediaPlayerCurrentPosition;
                        messageShowingTVCEnd.sendToTarget();
                    }
                    // A single slice is the parse placeholder, meaning no mid-roll, so every tick
                    // past the pre-roll is movie time.
                    if (mSlices.size() == 1) {
                        Message messageShowMovie = Message.obtain();
                        messageShowMovie
                                .setTarget(AdEpgPlayerController.this.handler);
                        messageShowMovie.what = AdEpgPlayerController.MSG_MOVIE_SHOW;
                        messageShowMovie.obj = "msg_movie_show";
                        messageShowMovie.arg1 = mMediaPlayerCurrentPosition;
                        messageShowMovie.sendToTarget();
                    } else {
                        // Slice bounds are inclusive here, so at a boundary second both
                        // neighbouring slices match and both messages are posted in list order.
                        // With slices 15–615 and 615–645, second 615 posts MOVIE_SHOW and then
                        // TVC_MIDDLE_SHOW.
                        for (Slice mSlice : mSlices) {
                            if (mMediaPlayerCurrentPosition >= mSlice.mStartTime
                                    && mMediaPlayerCurrentPosition <= mSlice.mEndTime) {
                                if (mSlice.mIsTVCMiddle) {
                                    Message messageShowTVCMiddle = Message
                                            .obtain();
                                    messageShowTVCMiddle
                                            .setTarget(AdEpgPlayerController.this.handler);
                                    messageShowTVCMiddle.what = AdEpgPlayerController.MSG_TVC_MIDDLE_SHOW;
                                    messageShowTVCMiddle.obj = "msg_tvc_middle_show";
                                    messageShowTVCMiddle.arg1 = mMediaPlayerCurrentPosition;
                                    messageShowTVCMiddle.sendToTarget();

                                } else {
                                    Message messageShowMovie = Message.obtain();
                                    messageShowMovie
                                            .setTarget(AdEpgPlayerController.this.handler);
                                    messageShowMovie.what = AdEpgPlayerController.MSG_MOVIE_SHOW;
                                    messageShowMovie.obj = "msg_movie_show";
                                    messageShowMovie.arg1 = mMediaPlayerCurrentPosition;
                                    messageShowMovie.sendToTarget();
                                }
                            }
                            // 最后一个正片片段没有结束时间
                            if (mMediaPlayerCurrentPosition >= mSlice.mStartTime
                                    && mSlice.mEndTime == -1
                                    && !mSlice.mIsTVCMiddle) {
                                // A separate check is needed because the range test above can
                                // never match an end of -1.
                                Message messageShowMovie = Message.obtain();
                                messageShowMovie
                                        .setTarget(AdEpgPlayerController.this.handler);
                                messageShowMovie.what = AdEpgPlayerController.MSG_MOVIE_SHOW;
                                messageShowMovie.obj = "msg_movie_show";
                                messageShowMovie.arg1 = mMediaPlayerCurrentPosition;
                                messageShowMovie.sendToTarget();
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * <pre>
     * 方法描述： 视频结束回调
     *
     * 返回值：void
     * </pre>
     */
    @Override
    public void onCompletion(final Runnable appListenerTask) {
        // Stops polling at the end of the media and drops both timer and task, so no further ticks
        // are scheduled. A new onPrepare creates them again.
        Lg.e("AdEpgPlayerController , onCompletion()");
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
            mTimerTask = null;
        }
        super.onCompletion(appListenerTask);
    }

    /**
     * 描述：info回调
     *
     * @param what
     * @param extra
     */
    @Override
    public boolean onInfo(int what, int extra) {
        // Buffering start freezes the pre-roll countdown and buffering end unfreezes it. Every
        // info code is reported as handled by returning true.
        Lg.e("AdEpgPlayerController , onInfo() , what = " + what + " , extra = " + extra);
        switch (what) {
        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
            if (isShowTVC) {
                mAdPosTVCListener.setTVCPause(true);
            }
            break;
        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            if (isShowTVC) {
                mAdPosTVCListener.setTVCPause(false);
            }
            break;
        default:
            break;
        }
        return true;
    }

}
