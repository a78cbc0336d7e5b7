/*
 * A RelativeLayout that fronts a pluggable playback backend. Callers pick a prepare variant (EPG,
 * film, live, time-shift, playback, or a ready URL or ad XML); it sets the player type, stores the
 * request parameters in fields and starts a background AsyncTask that asks AuthManager for a play
 * URL. When the task delivers an Ad, prepare(Ad) either reports an auth error to the listener or
 * passes the Ad's XML to an IPlayer built by MironoPlayerFactory for the current type. The player
 * and its IPlayReport are rebuilt only when the type changes. Volatile running flags and
 * mRequestSeq let a running task pick up newer parameters instead of a second task being started.
 */
package com.mirono.player.lib.core;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.RelativeLayout;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.ProxyManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.belsalio.sdk.core.VAdSDK;
import com.mirono.player.lib.core.MironoPlayerFactory.PlayerType;
import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.player.lib.core.interfaces.IPlayer;
import com.mirono.player.lib.core.interfaces.IPlayer.Status;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MironoMediaPlayer extends RelativeLayout {

    /**
     * 错误码，播放器内部错误
     */
    public static final String ERROR_PLAYER = "0194100001";

    /**
     * 错误码，播放鉴权失败
     */
    public static final String ERROR_PLAY_AUTH_FAIL = "0191100007";
    /**
     * 错误码，播放鉴权返回错误
     */
    public static final String ERROR_PLAY_AUTH_ERROR = "0191100008";

    /**
     * Passed as both numeric codes of onError whenever authorization fails or returns an error
     * status.
     */
    private static final int PLAY_AUTH_ERROR = -1001;

    /**
     * cdnType values compared in the full prepare overload. "2" and "3" each select their own
     * player type; any other value, null included, falls through to EPG_MIRONO.
     */
    private static final String CP_TYPE_SOHU = "2";
    private static final String CP_TYPE_LETV = "3";

    /**
     * Version strings sent to AuthManager as playUrlVersion and authInterfaceVersion. The "1.0"
     * constant is used for cdnType "3"; the other EPG branches pass empty strings.
     */
    private static final String EPG_AUTH_INTERFACE_VERSION_LETV = "1.0";
    private static final String EPG_AUTH_INTERFACE_VERSION = "";
    private static final String EPG_PLAY_URL_VERSION_LETV = "";
    private static final String EPG_PLAY_URL_VERSION = "";
    /**
     * The film pair is used only by prepareFilm. The live pair is used by the short prepareLive
     * overload, prepareTimeShift and preparePlayBack.
     */
    private static final String FILM_PLAY_URL_VERSION = "2.1";
    private static final String FILM_AUTH_INTERFACE_VERSION = "5.0";
    private static final String LIVE_AUTH_INTERFACE_VERSION = "3.0";
    private static final String LIVE_PLAY_URL_VERSION = "2.0";
    /**
     * Request parameters for GetUrlTask. setPlayData writes them on the calling thread, and the
     * background loop re-reads all of them on every pass. mChargeType starts as Preview, so the
     * download URL is left unchanged until a caller asks for ChargePlay.
     */
    private String mMid = null;
    private String mSid = null;
    private String mFid = null;
    private String mPid = null;
    private String mPtype = null;
    private String mDownUrl = null;
    private String mMtype = null;
    private String mAdCache = null;
    private String mIspid = null;
    private String mCoderate = null;
    private String mMediumtype = null;
    private String mEpgid = null;
    private String mCpid = null;
    private String mCdnType = null;
    private String mAdversion = null;
    private String mStoreType = null;
    private String mAdurl = null;
    private String mPlayUrlVersion = null;
    private String mAuthInterfaceVersion = null;
    private String mIs3rd = null;
    private String mTracker = null;
    private String mBkeUrl = null;
    private String mDataType = null;
    private String mProto = null;
    private String mResourceId = null;
    private PlayType mChargeType = PlayType.Preview;
    private String mMpb = null;
    private String mJumpPlay = null;

    /**
     * Both values go to initReport whenever a report is created, and appid is also sent with every
     * getPlayUrl request. Set them before the first prepare call, or the first report is
     * initialised with "0" and "-1".
     */
    private String apkVersionCode = "0";

    private String appid = "-1";
    private Context mContext = null;
    /**
     * mPlayerType is the type requested by the latest prepare call. mCurrentPlayerType is the type
     * of the player actually built. When they differ, initPlayer builds a new player.
     */
    private PlayerType mCurrentPlayerType = null;
    private PlayerType mPlayerType = null;
    private GetUrlTask mGetUrlTask = null;
    private GetUrlTask40 mGetUrlTask40 = null;
    private IPlayer mPlayer = null;
    private IPlayReport mReport = null;
    private MironoMediaPlayerListener mMironoMediaPlayerListener = null;
    /**
     * Request parameters for GetUrlTask40, written by setPlayData40 and read on each pass of that
     * task's loop.
     */
    private String m40aid = null;
    private String m40mclassify = null;
    private String m40sid = null;
    private String m40msid = null;
    private String m40mid = null;
    private String m40pid = null;
    private String m40playtype = null;
    private String m40jumpplay = null;
    private String m40channelCode = null;
    private PlayType m40chargeType = null;
    private String m40mtype = null;

    private String m40Adversion = null;
    private String m40Adurl = null;
    private String m40PlayUrlVersion = null;
    private String m40AuthInterfaceVersion = null;

    /**
     * Running flags are raised by the tasks and checked by the start methods. mRequestSeq
     * increases with every setPlayData call, so a GetUrlTask pass can tell whether newer data
     * arrived while its request was in flight.
     */
    private volatile boolean isGetUrlTaskRunning = false;
    private volatile boolean isGetUrlTask40Running = false;
    private volatile int mRequestSeq = 0;

    public MironoMediaPlayer(Context context) {
        super(context);
        init(context);
    }

    public MironoMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MironoMediaPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The stored context is later handed to both initReport and initPlayer.
     */
    private void init(Context context) {
        mContext = context;
    }

    public void setMediaPlayerListener(MironoMediaPlayerListener listener) {
        mMironoMediaPlayerListener = listener;
    }

    public void setApkVersionCode(String apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * set play data
     *
     */
    private void setPlayData(String mid, String sid, String fid, String pid,
                             String playtype, String downUrl, String mtype, String adCache,
                             String ispid, String coderate, String mediumtype, String epgid,
                             String cpid, String cdnType, String adversion, String storeType,
                             String adurl, String playUrlVersion, String authInterfaceVersion,
                             String is3rd, String tracker, String bkeUrl, String dataType,
                             String proto, String resourceId, PlayType chargeType, String mpb,
                             final String jumpPlay) {
        // Every field of the next GetUrlTask request is overwritten here, including nulls for
        // unused values, so no value from an earlier request carries over.
        this.mMid = mid;
        this.mSid = sid;
        this.mFid = fid;
        this.mPid = pid;
        this.mPtype = playtype;
        this.mDownUrl = downUrl;
        this.mMtype = mtype;
        this.mAdCache = adCache;
        this.mIspid = ispid;
        this.mCoderate = coderate;
        this.mMediumtype = mediumtype;
        this.mEpgid = epgid;
        this.mCpid = cpid;
        this.mCdnType = cdnType;
        this.mAdversion = adversion;
        this.mStoreType = storeType;
        this.mAdurl = adurl;
        this.mPlayUrlVersion = playUrlVersion;
        this.mAuthInterfaceVersion = authInterfaceVersion;
        this.mIs3rd = is3rd;
        this.mTracker = tracker;
        this.mBkeUrl = bkeUrl;
        this.mDataType = dataType;
        this.mProto = proto;
        this.mResourceId = resourceId;
        this.mChargeType = chargeType;
        this.mMpb = mpb;
        this.mJumpPlay = jumpPlay;
        // The counter is raised only after all fields are written. A GetUrlTask pass that read a
        // half-updated set will therefore always see a changed sequence and run again with the
        // complete set.
        mRequestSeq++;
    }

    private void setPlayData40(String aid, String mclassify, String sid,
                               String msid, String mid, String pid, String playtype,
                               String jumpplay, String channelCode, PlayType chargeType,
                               String mtype, String adversion, String adurl,
                               String playUrlVersion, String authInterfaceVersion) {
        // No sequence counter is raised here. GetUrlTask40 notices a new request only through a
        // change of msid.
        this.m40aid = aid;
        this.m40mclassify = mclassify;
        this.m40sid = sid;
        this.m40msid = msid;
        this.m40mid = mid;
        this.m40pid = pid;
        this.m40playtype = playtype;
        this.m40jumpplay = jumpplay;
        this.m40channelCode = channelCode;
        this.m40chargeType = chargeType;
        this.m40mtype = mtype;
        this.m40Adversion = adversion;
        this.m40Adurl = adurl;
        this.m40PlayUrlVersion = playUrlVersion;
        this.m40AuthInterfaceVersion = authInterfaceVersion;
    }

    /**
     * Cancels a pending film request first, then starts a GetUrlTask only if none is running. If
     * one is running, its loop re-requests with the new fields. Because this method and
     * isRequestDone share the lock, a task cannot clear its flag between this check and its final
     * sequence check. The task is either already finished, so a new one starts, or it will see the
     * new sequence.
     */
    private synchronized void startGetUrlTask() {
        if (mGetUrlTask40 != null) {
            mGetUrlTask40.cancel(true);
        }
        if (!isGetUrlTaskRunning) {
            mGetUrlTask = new GetUrlTask();
            mGetUrlTask.execute();
        }
    }

    /**
     * Film counterpart of startGetUrlTask. It cancels a pending GetUrlTask and starts GetUrlTask40
     * only when none is running; a running one repeats only if msid changed.
     */
    private void startGetUrlTask40() {
        if (mGetUrlTask != null) {
            mGetUrlTask.cancel(true);
        }
        if (!isGetUrlTask40Running) {
            mGetUrlTask40 = new GetUrlTask40();
            mGetUrlTask40.execute();
        }
    }

    /**
     * Ends the loop only when no setPlayData call happened since the pass began, and clears the
     * running flag under the same lock. Example: a pass starts with seq 3, prepareLive raises it
     * to 4 during the request, false is returned, and the next pass runs with seq 4.
     */
    private synchronized boolean isRequestDone(int seq) {
        if (seq != mRequestSeq) {
            return false;
        }
        isGetUrlTaskRunning = false;
        return true;
    }

    /**
     * Skips authorization and hands the string directly to a NORMAL player. The type must be set
     * before prepare(String), because initPlayer builds the player from mPlayerType.
     */
    public void prepareNormal(String url) {
        setPlayerType(PlayerType.NORMAL);
        prepare(url);
    }

    /**
     * The caller already holds the ad XML, so only the auth-start report is sent and no URL
     * request is made.
     */
    public void prepareEpgXml(String adxml, String mid, String fid, String epgid, String cpid, String cdnType) {
        setPlayerType(PlayerType.EPG_MIRONO);

        if (mReport != null) {
            mReport.notifyPlayAuthStart(mid, fid, epgid, cpid, cdnType, null,
                    null, null);
        }
        prepare(adxml);
    }

    /**
     * Live counterpart of prepareEpgXml, reporting only the channel code.
     */
    public void prepareLiveXml(String adxml, String channelCode) {
        setPlayerType(PlayerType.LIVE_MIRONO);

        if (mReport != null) {
            mReport.notifyPlayAuthStart(null, null, null, null, null,
                    channelCode, null, null);
        }
        prepare(adxml);
    }

    /**
     * prepare for epg type
     *
     * @param downUrl downurl
     * @param fid     fid of video
     */
    public void prepare(String mid, String sid, String fid, String downUrl,
                        String mtype) {
        // Short overloads fill every missing value with null and always use Preview charging.
        prepare(mid, sid, fid, null, null, downUrl, mtype, null, null, null,
                null, null, null, PlayType.Preview, null);
    }

    /**
     * prepare for epg type
     *
     * @param downUrl downurl
     * @param fid     fid of video
     */
    public void prepare(String mid, String sid, String fid, String pid,
                        String playtype, String downUrl, String mtype) {
        prepare(mid, sid, fid, pid, playtype, downUrl, mtype, null, null, null,
                null, null, null, PlayType.Preview, null);
    }

    public void prepare(String mid, String sid, String fid, String pid,
                        String playtype, String downUrl, String mtype, String ispid,
                        String coderate, String mediumtype, String epgid, String cpid,
                        String cdnType, PlayType chargeType, String jumpType) {

            // The third-party and resource fields used by live requests are sent as empty strings
            // for EPG content.
            String is3rd = "";
            String tracker = "";
            String bkeUrl = "";
            String dataType = "";
            String proto = "";
            String resourceId = "";
            String authInterfaceVersion;
            String epgPlayUrlVersion;
            // cdnType picks both the player type and the version strings. Only "3" gets non-empty
            // versions; "2" and the default both send empty ones.
            if (CP_TYPE_SOHU.equals(cdnType)) {
                authInterfaceVersion = "";
                epgPlayUrlVersion = "";
                setPlayerType(PlayerType.EPG_SOHU);
            } else if (CP_TYPE_LETV.equals(cdnType)) {
                epgPlayUrlVersion = EPG_PLAY_URL_VERSION_LETV;
                authInterfaceVersion = EPG_AUTH_INTERFACE_VERSION_LETV;
                setPlayerType(PlayerType.EPG_LETV);
            } else {
                authInterfaceVersion = "";
                epgPlayUrlVersion = "";
                setPlayerType(PlayerType.EPG_MIRONO);
            }

            String adversion = VAdSDK.getInstance().getAdVersion();
            LogUtil.d("prepare-->adversion-->" + adversion);
            String adurl;
            // For cdnType "2" and "3", the five-argument ad URL overload is used with false as its
            // last argument. Other values use the four-argument form.
            if (CP_TYPE_SOHU.equals(cdnType) || CP_TYPE_LETV.equals(cdnType)) {
                adurl = VAdSDK.getInstance().getEpgAdRequestUrl(mid, fid, "", mtype, false);
            } else {
                adurl = VAdSDK.getInstance().getEpgAdRequestUrl(mid, fid, "", mtype);
            }
            LogUtil.d("prepare-->adurl-->" + adurl);
            if (mReport != null) {
                mReport.notifyPlayAuthStart(mid, fid, epgid, cpid, cdnType, null,
                        null, null);
            }

            // adCache and mpb are sent as empty strings and storeType as null; jumpType becomes
            // jumpPlay.
            setPlayData(mid, sid, fid, pid, playtype, downUrl, mtype, "",
                    ispid, coderate, mediumtype, epgid, cpid, cdnType, adversion,
                    null, adurl, epgPlayUrlVersion, authInterfaceVersion, is3rd,
                    tracker, bkeUrl, dataType, proto, resourceId, chargeType, "",
                    jumpType);

            startGetUrlTask();
    }

    public void prepareFilm(String aid, String mclassify,
                            String sid, String msid, String mid, String pid,
                            String playtype, String jumpplay, String channelCode,
                            PlayType chargeType, String mtype, String epgid) {

        // Film content uses the separate GetUrlTask40 path with its own fields, and it sends no
        // cdnType.
        String authInterfaceVersion = FILM_AUTH_INTERFACE_VERSION;
        String epgPlayUrlVersion = FILM_PLAY_URL_VERSION;
        setPlayerType(PlayerType.FILM_MIRONO);

        String adversion = VAdSDK.getInstance().getAdVersion();
        LogUtil.d("prepareFilm-->adversion-->" + adversion);
        // The ad URL is built from aid, mid and channelCode rather than mid and fid as in the EPG
        // path.
        String adurl = VAdSDK.getInstance().getEpgAdRequestUrl(aid, mid, channelCode, mtype);
        LogUtil.d("prepareFilm-->adurl-->" + adurl);

        if (mReport != null) {
            // Note the argument positions: aid, mclassify, epgid and pid fill the slots that the
            // EPG path fills with mid, fid, epgid and cpid.
            mReport.notifyPlayAuthStart(aid, mclassify, epgid, pid, null, null, null, null);
        }


        setPlayData40(aid, mclassify, sid, msid, mid, pid, playtype, jumpplay,
                channelCode, chargeType, mtype, adversion, adurl,
                epgPlayUrlVersion, authInterfaceVersion);

        startGetUrlTask40();
    }

    /**
     * prepare for live
     */
    public void prepareLive(String channelCode, String channelName, String is3rd, String tracker, String bkeUrl, String dataType, String proto) {

        // Fetches the ad version and a live ad URL built from empty arguments, then delegates with
        // the live version constants.
        String adversion = VAdSDK.getInstance().getAdVersion();
        LogUtil.d("prepareLive-->adversion-->" + adversion);
        String adurl = VAdSDK.getInstance().getLiveAdRequestUrl("", "", "", "");
        LogUtil.d("prepareLive-->adurl-->" + adurl);
        prepareLive(channelCode, channelName, adversion, adurl, LIVE_PLAY_URL_VERSION, LIVE_AUTH_INTERFACE_VERSION, is3rd, tracker, bkeUrl, dataType, proto);

    }

    public void prepareLive(String channelCode, String channelName, String adversion, String adurl, String playUrlVersion, String authInterfaceVersion, String is3rd, String tracker, String bkeUrl, String dataType, String proto) {
        setPlayerType(PlayerType.LIVE_MIRONO);

        // Live requests use fixed mid, sid and pid of "1". The channel is identified through fid,
        // the URL-encoded "code_name". Example: "12" and "A B" become "12_A+B", since URLEncoder
        // turns a space into "+".
        String mid = "1";

        String sid = "1";
        String fid = "";
        try {
            String cname = channelCode + "_" + channelName;
            fid = URLEncoder.encode(cname, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String pid = "1";
        String playtype = "1000";

        if (mReport != null) {
            // Only this path reports a stop before the auth start, closing the previous channel's
            // session in the report.
            mReport.notifyStop(0);
            mReport.notifyPlayAuthStart(null, null, null, null, null, channelCode,
                    null, null);
        }

        // The channel name is sent as resourceId, and downUrl is null because live requests carry
        // no time range.
        setPlayData(mid, sid, fid, pid, playtype, null, null, null, null, null,
                null, null, null, null, adversion, null, adurl, playUrlVersion,
                authInterfaceVersion, is3rd, tracker, bkeUrl, dataType, proto, channelName,
                PlayType.Preview, "", null);

        startGetUrlTask();
    }

    /**
     * prepare TimeShift
     */
    public void prepareTimeShift(String channelCode, String channelName, String stime) {
        // Same channel identity as live, but the time range travels in downUrl. No auth-start
        // report is sent on this path.
        setPlayerType(PlayerType.LIVE_MIRONO);

        String mid = "1";

        String sid = "1";
        String fid = "";
        try {

            fid = URLEncoder.encode(channelCode + "_" + channelName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String pid = "1";
        String playtype = "1100";

        // Example: stime "100" with oemid "7" gives "stime=100&ext=oid:7", which is then
        // Base64-encoded without line breaks into downUrl.
        String res = "stime=" + stime + "&ext=oid:"
                + AuthManager.GetInstance().getUser().getOemid();
        res = Base64.encodeToString(res.getBytes(), Base64.NO_WRAP);

        setPlayData(mid, sid, fid, pid, playtype, res, null, null, null, null,
                null, null, null, null, null, null, null, LIVE_PLAY_URL_VERSION,
                LIVE_AUTH_INTERFACE_VERSION, "", "", "", "", "", "",
                PlayType.Preview, "", null);

        startGetUrlTask();
    }

    /**
     * prepare playback
     */
    public void preparePlayBack(String channelCode, String channelName, String stime, String etime) {
        preparePlayBack(channelCode, channelName, stime, etime, false);
    }

    /**
     * Like time-shift but with an end time, the PLAYBACK_MIRONO player and an auth-start report
     * that includes both times. isMpb becomes mpb "1", otherwise "".
     */
    public void preparePlayBack(String channelCode, String channelName, String stime, String etime, boolean isMpb) {
        setPlayerType(PlayerType.PLAYBACK_MIRONO);

        String mid = "1";

        String sid = "1";
        String fid = "";
        try {

            fid = URLEncoder.encode(channelCode + "_" + channelName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String pid = "1";
        String playtype = "1500";

        // Example: stime "100", etime "200" and oemid "7" give "stime=100&etime=200&ext=oid:7"
        // before encoding.
        String res = "stime=" + stime + "&etime=" + etime + "&ext=oid:"
                + AuthManager.GetInstance().getUser().getOemid();
        res = Base64.encodeToString(res.getBytes(), Base64.NO_WRAP);
        if (mReport != null) {
            mReport.notifyPlayAuthStart(null, null, null, null, null, channelCode,
                    stime, etime);
        }
        setPlayData(mid, sid, fid, pid, playtype, res, null, null, null, null,
                null, null, null, null, null, null, null, LIVE_PLAY_URL_VERSION,
                LIVE_AUTH_INTERFACE_VERSION, "", "", "", "", "", "",
                PlayType.Preview, isMpb ? "1" : "", null);

        startGetUrlTask();
    }

    /**
     * Decodes the Base64 downUrl, appends "&time=1" and re-encodes without wrapping. Example: the
     * encoded form of "stime=100&ext=oid:7" becomes the encoded form of
     * "stime=100&ext=oid:7&time=1".
     */
    private String changeDownUrlToCharge(String downUrl) {
        byte[] b1 = Base64.decode(downUrl, Base64.DEFAULT);
        String str1 = new String(b1);
        String str2 = str1 + "&time=1";
        String downurl1 = Base64.encodeToString(str2.getBytes(),
                Base64.NO_WRAP);
        return downurl1;
    }

    /**
     * Creates and initialises a fresh report when there is none or when the requested type differs
     * from the built player's type. Because mCurrentPlayerType changes only in initPlayer, each
     * call made before the player is rebuilt creates another report.
     */
    private void setPlayerType(PlayerType playerType) {

        this.mPlayerType = playerType;

        if (mReport == null || mCurrentPlayerType == null || mCurrentPlayerType != mPlayerType) {
            mReport = MironoPlayerFactory.getPlayReport(mPlayerType);
            mReport.initReport(mContext, apkVersionCode, appid);
        }
    }

    /**
     * Runs on the UI thread with the task's result. Success is status "0", or any status that
     * still carries a play URL. Errors reach the listener only when no player exists or it is
     * IDLE, so a failure during playback is not reported.
     */
    private void prepare(Ad ad) {

        if (ad != null) {
            String status = ad.getStatus();

            // Example: status "5" with an empty play URL raises ERROR_PLAY_AUTH_ERROR. Status "5"
            // with a URL is treated as success and played.
            if (!"0".equals(status) && TextUtils.isEmpty(ad.getPlayUrl())) {

                if (mMironoMediaPlayerListener != null
                        && (mPlayer == null || mPlayer.getCurrentStatus() == Status.IDLE)) {
                    mMironoMediaPlayerListener.onError(PLAY_AUTH_ERROR,
                            PLAY_AUTH_ERROR, ERROR_PLAY_AUTH_ERROR, status,
                            ad.getResultDesc());
                }

            } else {

                if (mReport != null) {
                    mReport.notifyPlayAuthEnd(ad.getPlayUrl(),
                            ad.getAuthCode());
                }

                prepare(ad.getAdxml());
            }
        } else {
            LogUtil.d("prepare-->ad==null");
            if (mMironoMediaPlayerListener != null
                    && (mPlayer == null || mPlayer.getCurrentStatus() == Status.IDLE)) {
                // A null Ad means no usable answer came back. It is reported as
                // ERROR_PLAY_AUTH_FAIL with the fixed status "0000000000" and an empty
                // description.
                mMironoMediaPlayerListener.onError(PLAY_AUTH_ERROR,
                        PLAY_AUTH_ERROR, ERROR_PLAY_AUTH_FAIL, "0000000000",
                        "");
            }

        }
    }

    /**
     * Builds or reuses the player for mPlayerType, then gives it the XML or URL to play.
     */
    private void prepare(String adxml) {
        initPlayer();
        if (mPlayer != null) {
            mPlayer.prepare(adxml);
        }
    }

    /**
     * Rebuilds only on a type change, so consecutive requests of one type reuse the same player.
     * The old player is recycled and its views are removed before the new one attaches to this
     * layout.
     */
    private void initPlayer() {

        if (mCurrentPlayerType == null || mCurrentPlayerType != mPlayerType) {

            if (mPlayer != null) {
                mPlayer.recycle();
            }

            removeAllViews();

            mPlayer = MironoPlayerFactory.getPlayer(mPlayerType);
            mPlayer.initPlayer(MironoMediaPlayer.this, mContext,
                    mMironoMediaPlayerListener, mReport);

            // Recording the built type here is what lets later calls of the same type skip the
            // rebuild.
            mCurrentPlayerType = mPlayerType;
        }

    }

    /**
     * Starts playback at the given offset.
     *
     * @param msec the offset in milliseconds from the start
     */
    public void start(int msec) {
        // This and the following control methods forward to the current player and are silently
        // ignored before the first prepare or after release.
        if (mPlayer != null) {
            mPlayer.start(msec);
        }
    }

    public void seekTo(int msec) {
        if (mPlayer != null) {
            mPlayer.seekTo(msec);
        }
    }

    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    public void setLooping(boolean looping) {
        if (mPlayer != null) {
            mPlayer.setLooping(looping);
        }
    }

    public void reset() {
        if (mPlayer != null) {
            mPlayer.reset();
        }
    }

    /**
     * Cancels both URL tasks, so a late result is dropped in onPostExecute, then releases the
     * player. The report is cleared only when a player existed, and clearing mCurrentPlayerType
     * forces the next prepare to build a new player.
     */
    public void release() {
        if (mGetUrlTask != null) {
            mGetUrlTask.cancel(true);
        }
        if (mGetUrlTask40 != null) {
            mGetUrlTask40.cancel(true);
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mReport = null;
        }
        mCurrentPlayerType = null;
    }

    public int getCurrentPosition() {
        // Without a player, position and duration read as 0 and status as IDLE; onKeyDown returns
        // false, meaning unhandled.
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    public Status getCurrentStatus() {
        return mPlayer != null ? mPlayer.getCurrentStatus() : Status.IDLE;
    }

    public boolean onKeyDown(int keyCode) {
        return mPlayer != null ? mPlayer.onKeyDown(keyCode) : false;
    }

    public int getVideoHeight() {
        return mPlayer != null ? mPlayer.getVideoHeight() : 0;
    }

    public int getVideoWidth() {
        return mPlayer != null ? mPlayer.getVideoWidth() : 0;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (mPlayer != null) {
            mPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * ChargePlay makes GetUrlTask append "&time=1" to downUrl and makes GetUrlTask40 send deduct
     * "1"; Preview changes neither.
     */
    public static enum PlayType {
        Preview, ChargePlay
    }

    /**
     * Requests a film play URL off the UI thread and delivers the resulting Ad to prepare(Ad) on
     * the UI thread.
     */
    private class GetUrlTask40 extends AsyncTask<String, Integer, Ad> {
        @Override
        protected void onPreExecute() {
            LogUtil.d("GetUrlTask40-->onPreExecute");
            isGetUrlTask40Running = true;
        }

        @Override
        protected Ad doInBackground(String... params) {
            LogUtil.d("GetUrlTask40-->doInBackground");
            isGetUrlTask40Running = true;
            Ad ad = null;
            // This first snapshot is overwritten at the top of the loop, which copies every field
            // again before each request.
            String aid = m40aid;
            String mclassify = m40mclassify;
            String sid = m40sid;
            String msid = m40msid;
            String mid = m40mid;
            String pid = m40pid;
            String playtype = m40playtype;
            String jumpplay = m40jumpplay;
            String channelCode = m40channelCode;
            PlayType chargeType = m40chargeType;

            String deduct = "";

            if (chargeType == PlayType.ChargePlay) {
                deduct = "1";
            }

            String adversion = m40Adversion;
            String adurl = m40Adurl;
            String playUrlVersion = m40PlayUrlVersion;
            String authInterfaceVersion = m40AuthInterfaceVersion;
            // repeat while the request data was changed during the request
            do {

                // Copies the current film fields into locals so the request uses one consistent
                // set even if prepareFilm runs meanwhile.
                aid = m40aid;
                mclassify = m40mclassify;
                sid = m40sid;
                msid = m40msid;
                mid = m40mid;
                pid = m40pid;
                playtype = m40playtype;
                jumpplay = m40jumpplay;
                channelCode = m40channelCode;
                chargeType = m40chargeType;

                deduct = "";

                if (chargeType == PlayType.ChargePlay) {
                    deduct = "1";
                }
                adversion = m40Adversion;
                adurl = m40Adurl;
                playUrlVersion = m40PlayUrlVersion;
                authInterfaceVersion = m40AuthInterfaceVersion;

                LogUtil.d("GetUrlTask40--->start getplayurl");
                // pid is passed twice, in the seventh and twelfth argument positions.
                ad = AuthManager.GetInstance().getPlayUrl40(
                        aid,
                        mclassify,
                        sid,
                        msid,
                        mid,
                        pid,
                        playtype,
                        adversion,
                        adurl,
                        playUrlVersion,
                        authInterfaceVersion,
                        pid,
                        jumpplay,
                        channelCode,
                        deduct
                );
                LogUtil.d("GetUrlTask40-->mid-->" + mid);
                LogUtil.d("GetUrlTask40-->m40mid-->" + m40mid);


            } while (!msid.equals(m40msid));
            // The loop repeated while the msid used for the request differed from the stored one.
            // A new film request with the same msid does not cause another pass.
            isGetUrlTask40Running = false;

            return ad;
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {
            LogUtil.d("GetUrlTask40-->onProgressUpdate");
        }

        @Override
        protected void onPostExecute(Ad result) {
            LogUtil.d("GetUrlTask40-->onPostExecute");
            isGetUrlTask40Running = false;
            // A cancelled task's result is dropped, so only the latest request reaches the player.
            if (this.isCancelled()) {
                LogUtil.d("GetUrlTask40-->onPostExecute--->isCancelled-->$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
            } else {

                prepare(result);
            }

        }

        @Override
        protected void onCancelled() {
            // Clearing the flag lets the next startGetUrlTask40 create a new task.
            isGetUrlTask40Running = false;
            LogUtil.d("GetUrlTask40-->onCancelled-->$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
        }
    }

    /**
     * Requests a play URL for EPG, live, time-shift and playback content off the UI thread. It
     * loops until no newer request arrived, then posts the Ad to prepare(Ad).
     */
    private class GetUrlTask extends AsyncTask<String, Integer, Ad> {

        @Override
        protected void onPreExecute() {
            LogUtil.d("GetUrlTask-->onPreExecute");
            isGetUrlTaskRunning = true;
        }

        @Override
        protected Ad doInBackground(String... params) {
            LogUtil.d("GetUrlTask-->doInBackground");
            isGetUrlTaskRunning = true;
            Ad ad = null;
            String mid = mMid;
            String sid = mSid;
            String fid = mFid;
            String pid = mPid;
            String ptype = mPtype;
            String downUrl = mDownUrl;
            String mtype = mMtype;
            String adCache = mAdCache;
            String ispid = mIspid;
            String coderate = mCoderate;
            String mediumtype = mMediumtype;
            String epgid = mEpgid;
            String cpid = mCpid;
            String cdnType = mCdnType;
            String adversion = mAdversion;
            String storeType = mStoreType;
            String adurl = mAdurl;
            String playUrlVersion = mPlayUrlVersion;
            String authInterfaceVersion = mAuthInterfaceVersion;
            String is3rd = mIs3rd;
            String tracker = mTracker;
            String bkeUrl = mBkeUrl;
            String dataType = mDataType;
            String proto = mProto;
            String resourceId = mResourceId;
            PlayType chargeType = mChargeType;
            String mpb = mMpb;
            String jumpPlay = mJumpPlay;

            // repeat while the request data was changed during the request
            int seq;
            do {
                // The sequence is captured before the fields are read. Any setPlayData that
                // completes during the read or the request makes isRequestDone fail and causes
                // another pass.
                seq = mRequestSeq;
                mid = mMid;
                sid = mSid;
                fid = mFid;
                pid = mPid;
                ptype = mPtype;
                downUrl = mDownUrl;
                mtype = mMtype;
                adCache = mAdCache;
                ispid = mIspid;
                coderate = mCoderate;
                mediumtype = mMediumtype;
                epgid = mEpgid;
                cpid = mCpid;
                cdnType = mCdnType;
                adversion = mAdversion;
                storeType = mStoreType;
                adurl = mAdurl;
                playUrlVersion = mPlayUrlVersion;
                authInterfaceVersion = mAuthInterfaceVersion;
                is3rd = mIs3rd;
                tracker = mTracker;
                bkeUrl = mBkeUrl;
                dataType = mDataType;
                proto = mProto;
                resourceId = mResourceId;
                chargeType = mChargeType;
                mpb = mMpb;
                jumpPlay = mJumpPlay;

                // The charge suffix is added to the local copy on each pass, so mDownUrl keeps its
                // original value and repeated passes never stack "&time=1".
                if (chargeType == PlayType.ChargePlay) {
                    downUrl = changeDownUrlToCharge(downUrl);
                }
                LogUtil.d("GetUrlTask--->start getplayurl");
                ad = AuthManager.GetInstance().getPlayUrl(mid, sid, fid, pid,
                        ptype, downUrl, mtype, adCache, ispid, coderate,
                        mediumtype, epgid, cpid, cdnType, adversion,
                        storeType, adurl, playUrlVersion, authInterfaceVersion,
                        is3rd, tracker, bkeUrl, dataType, proto, resourceId, mpb, appid, jumpPlay);

                LogUtil.d("GetUrlTask-->fid-->" + fid);
                LogUtil.d("GetUrlTask-->mFid-->" + mFid);
            } while (!isRequestDone(seq));
            // Uses the final pass's values: after a successful live request (playtype "1000",
            // status "0"), ProxyManager starts pre-downloading the URL on its own thread, so the
            // background task does not wait for it.
            if ("1000".equals(ptype) && ad != null && "0".equals(ad.getStatus())) {
                final String url = ad.getPlayUrl();
                new Thread() {
                    @Override
                    public void run() {
                        ProxyManager.GetInstance().preDownloadUrl(url);
                    }
                }.start();
            }
            return ad;
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {
            LogUtil.d("GetUrlTask-->onProgressUpdate");
        }

        @Override
        protected void onPostExecute(Ad result) {
            LogUtil.d("GetUrlTask-->onPostExecute");
            // The flag is cleared whether or not the task was cancelled. A cancelled task's Ad is
            // discarded here, and a successful one flows into prepare(Ad).
            isGetUrlTaskRunning = false;
            if (this.isCancelled()) {
                LogUtil.d("GetUrlTask-->onPostExecute--->isCancelled-->$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
            } else {

                prepare(result);
            }

        }

        @Override
        protected void onCancelled() {
            // Clearing the flag lets the next startGetUrlTask create a new task.
            isGetUrlTaskRunning = false;
            LogUtil.d("GetUrlTask-->onCancelled-->$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
        }

    }
}
