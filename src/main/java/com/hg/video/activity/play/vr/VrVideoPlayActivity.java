/*
 * Plays one VR video, either from a cached local file or from a stream URL fetched over the
 * network, in a small preview frame that can be switched to full screen. onCreate copies the
 * launching Intent's extras into vrBean and binds the views. For a cached video it plays the file
 * at once; otherwise load() sends three independent requests (details, play URL, related videos)
 * whose callbacks fill the labels, start playback and fill the recommendation gallery. MediaHelper
 * does the actual playback. PlayView, VideoController and VideoPlayMenu1 call back into this class
 * through the interfaces it implements. The flags inSmallSize, isShownMenu and isIn3DMode decide
 * how touch and key events are handled. The playback position is written to HistoryDB on pause and
 * before another video is chosen, and it is read back before playback starts.
 */
package com.hg.video.activity.play.vr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellario.hotcastsdk.network.NetData;
import cn.sellario.hotcastsdk.network.hotcastvedio.SellaRio;

import com.hg.library.config.SystemProperty;
import com.hg.library.graph.ImageProcess;
import com.hg.library.utils.InputManager;
import com.hg.library.widget.HaloButton;
import com.hg.library.widget.HiToast;
import com.hg.video.BaseActivity;
import com.hg.video.R;
import com.hg.video.activity.category.landscape.VRBean;
import com.hg.video.activity.play.CustomDialog;
import com.hg.video.activity.play.VideoController;
import com.hg.video.activity.play.VideoPlayMenu1;
import com.hg.video.database.DownLoadBean;
import com.hg.video.database.DownLoadDB;
import com.hg.video.database.HistoryBean;
import com.hg.video.database.HistoryDB;
import com.sellario.net.exception.HttpException;
import com.sellario.net.http.ResponseInfo;
import com.sellario.net.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.callevex.MediaHelper;
import com.quarotix.view.PlayView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the callback interfaces of MediaHelper, the menu, the controller, PlayView and the
 * click and focus listeners, so each of those components drives this Activity through the
 * overrides below.
 */
public class VrVideoPlayActivity extends BaseActivity implements MediaHelper.MediaHelperInterface,
        VideoPlayMenu1.VideoMenuAction, VideoController.VideoPlayerControl, View.OnClickListener,
        View.OnFocusChangeListener, PlayView.PlayViewInterface {


    /**
     * Used as the tag of the screen wake lock created in onCreate.
     */
    private final String TAG = "com.hg.video.activity.play.VideoPlayActivity";

    private PlayView playView;
    /**
     * Message code 1 releases the wake lock; onPause posts it with a two-second delay, so the
     * screen stays bright briefly after leaving and is then allowed to dim.
     */
    public Handler hh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    releaseWakeLock();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private VideoController mVideoController;
    /**
     * Written only by set3DMode; while false, dispatchKeyEvent leaves the volume keys to the
     * system instead of drawing the side-by-side volume overlay.
     */
    private boolean isIn3DMode;
    /**
     * Message code 0 for mHandler; its case removes pending messages that carry this code or the
     * code SHOWTIME.
     */
    private final int TopView_FADEOUT = 0;
    private final int SHOWTIME = 2000;
    private int historyTime;
    private ImageView video_play_bg;
    private VideoPlayMenu1 mMenuView;
    private ViewGroup controller;
    private MediaHelper mediaHelper;
    /**
     * Shared buffer for stringForTime: mFormatter appends into this builder, so the builder must
     * be cleared before each format or the results would run together.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    /*监听锁屏，锁屏时暂停播放*/
    private BroadcastReceiver mScreencloseReceiver = new BroadcastReceiver() {
        // Holds the action of the most recent broadcast; it is overwritten on every call.
        String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();

            // The filter registered in onResume lists only ACTION_SCREEN_OFF, so this test matches
            // every broadcast this receiver gets.
            if (action.equals(Intent.ACTION_SCREEN_OFF)) { // 锁屏
                if (mediaHelper != null) {
                    mediaHelper.pause();
                }
            }

        }
    };
    /**
     * Both are set in onCreate; if creating the wake lock throws, mWakeLock stays null and
     * acquireWakeLock and releaseWakeLock do nothing.
     */
    PowerManager mPowerManager;
    PowerManager.WakeLock mWakeLock;
    /**
     * mProgressView is the loading spinner toggled through progress_Handler; mPercentView starts
     * hidden in initView.
     */
    public View mProgressView;
    public View mPercentView;
    /*菜单功能按钮*/
    private Button menu_off_line_btn, menu_history_btn, menu_download_btn, menu_collect_btn;
    private ProgressBar myProgress;
    private LinearLayout menu_ll, video_play_progress_2d, video_play_progress_3d;
    private RelativeLayout play_layout;
    private AudioManager audioManager;
    /**
     * Full-screen progress view; it is told the Activity and the 3D state in initView and again on
     * every mode change.
     */
    private VrVideoProgressFullScreen progressFullScreen;
    private HaloButton video_play_activity_full_btn, video_play_activity_recommend_btn;
    private TextView video_play_name_tv, video_play_age_tv, video_play_duration_tv, video_play_area_tv,
            video_play_actor_tv, video_play_introduction_tv;
    private LinearLayout video_play_detail_ll, video_play_recommend_ll, video_play_activity_cache_ll, video_play_activity_collect_ll, video_play_activity_recommend_ll;
    private VrRecommendGallery video_play_recommend_gv;
    private VrRecommendAdapter recommendAdapter;
    private ViewGroup layout_volume_3d;
    private ImageView ico_volume_3d_left, ico_volume_3d_right, ico_volume_3d_left_mid, ico_volume_3d_right_mid;
    private TextView video_play_activity_cache_tv;
    private TextView video_play_activity_collect_tv;
    public TextView mPercentText;
    /**
     * The video currently shown; it is replaced when a recommended item is clicked, and every
     * request, label and history record reads its fields.
     */
    private VRBean vrBean;
    /**
     * Either the path of the cached file or the stream URL chosen in the play URL callback.
     */
    private String playUrl;
    /**
     * The blurred poster shown as background; kept so onDestroy can recycle it.
     */
    private Bitmap blurBitmap;
    /**
     * Any message clears mHandler and the spinner through onError, then shows an error dialog
     * whose button closes the Activity.
     */
    public Handler errorDialogHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            onError();
            CustomDialog dialog = new CustomDialog(
                    VrVideoPlayActivity.this, R.layout.video_error_dialog,
                    R.style.MyDialogStyle);
            Button btn = (Button) dialog.findViewById(R.id.btn);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Finish();
                }


            });
            dialog.show();
        }
    };
    TextView time_reminder;
    /**
     * Created on the main thread, so the spinner's visibility is always changed on that thread,
     * whichever thread calls showLoading or dismissLoading.
     */
    public Handler progress_Handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SHOW_PROCESS_FLAG:
                    mProgressView.setVisibility(View.VISIBLE);
                    break;
                case HIDE_PROCESS_FLAG:
                    mProgressView.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };
    /**
     * True while mMenuView is visible; only toggleMenuView changes it, and while it is set the
     * full-size key and touch handling defers to the menu.
     */
    private boolean isShownMenu;
    /**
     * Seek steps returned by getTime, in milliseconds: 10 s, 20 s, 30 s and 60 s.
     */
    private static final int TIME_LEVEL_1 = 1 * 10 * 1000;
    private static final int TIME_LEVEL_2 = 2 * 10 * 1000;
    private static final int TIME_LEVEL_3 = 3 * 10 * 1000;
    private static final int TIME_LEVEL_4 = 6 * 10 * 1000;
    /**
     * Starts true, so the first onResume starts playback; onPause stores whether the player was
     * running.
     */
    private boolean mWasPlayingWhenPaused = true;
    /**
     * Last music stream level read in dispatchKeyEvent; -1 stands for muted and selects the same
     * icons as 0.
     */
    private int currentVolume = -1;
    private boolean isMuted = false;
    /**
     * Start of the current run of quick key presses; press_key_time below holds the time of the
     * latest press.
     */
    private long press_key_time_record;
    /**
     * True while the video sits in the preview frame; written through setInSmallSize and read by
     * almost every input handler.
     */
    private boolean inSmallSize = true;
    private long press_key_time = 0;
    /**
     * TIME_REMIND drives the once-per-second clock loop in mHandler; SHOW_REMIN_DIALOG messages
     * are dropped in onPause.
     */
    private static final int TIME_REMIND = 21;
    public static final int SHOW_PROCESS_FLAG = 7;
    public static final int HIDE_PROCESS_FLAG = 8;
    public static final int SHOW_REMIN_DIALOG = 18;
    private static final int VIDEO_STATE = 23;
    /**
     * Set true in onCreate, initView and onResume and false in onDestroy.
     */
    private boolean isActivityRunning = true;
    /**
     * Read once from the Intent; true selects the cached-file path in onCreate.
     */
    private boolean isLocal = false;
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TopView_FADEOUT:
                    // SHOWTIME is 2000, so this drops messages with what code 2000 as well as code
                    // 0.
                    mHandler.removeMessages(SHOWTIME);
                    mHandler.removeMessages(TopView_FADEOUT);
                    break;

                case TIME_REMIND:
                    // Reads the wall clock once so the shown text and the half-hour test use the
                    // same instant.
                    long time1 = System.currentTimeMillis();
                    SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss");
                    Date d9 = new Date(time1);
                    String t2 = format1.format(d9);
                    // Seconds since the epoch modulo 1800 give the position inside the current
                    // half-hour block, counted from 0 to 1799.
                    long num2 = (time1 / 1000) % (30 * 60);
                    // 仅在整点和半点前后10秒内显示时间
                    if (num2 >= 10 && num2 <= 1800 - 10) {
                        time_reminder.setVisibility(View.INVISIBLE);
                    } else {
                        time_reminder.setText(t2);
                        // In the preview frame the text is still updated but stays hidden; it only
                        // becomes visible in full size.
                        if (!inSmallSize) {
                            time_reminder.setVisibility(View.VISIBLE);
                        }
                    }
                    // Reposts itself every second; the loop starts in initView and stops when
                    // onDestroy removes TIME_REMIND or onError clears all mHandler messages.
                    mHandler.sendEmptyMessageDelayed(TIME_REMIND, 1000);
                    break;
            }
        }
    };
    /**
     * 定时隐藏3D音量显示
     */
    Handler dismissVolumeHandler = new Handler() {
        // Message 0 hides the overlay; each volume key press removes the pending message and sends
        // a new one 3000 ms later, so the overlay disappears three seconds after the last press.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    layout_volume_3d.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public IBinder getWindowToken() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vrvideo_play);
        isActivityRunning = true;
        Intent localIntent = getIntent();
        if (localIntent != null) {
            SellaRio.createSDK("haijing", this);

            getSharedPreferences("online_video", Context.MODE_PRIVATE);

            isLocal = localIntent.getBooleanExtra("isLocal", false);
            vrBean = new VRBean();
            // The "mid" extra becomes vrBean.id, the key for the play URL request; "contentID"
            // below becomes channel_id, the key for details, related videos and history.
            vrBean.id = localIntent.getStringExtra("mid");

            vrBean.type = localIntent.getStringExtra("mType");
            // A missing type extra defaults to "vr", the same default used for related items.
            if (null == vrBean.type) {
                vrBean.type = "vr";
            }
            vrBean.post_url = localIntent.getStringExtra("imageUrl");
            vrBean.name = localIntent.getStringExtra("name");
            vrBean.channel_id = localIntent.getStringExtra("contentID");

            vrBean.age = localIntent.getStringExtra("age");
            vrBean.video_time = localIntent.getStringExtra("duration");
            vrBean.actors = localIntent.getStringExtra("actor");
            vrBean.description = localIntent.getStringExtra("introduction");
            // The player must exist before initView, because initView hands it to
            // playView.setActivity.
            mediaHelper = new MediaHelper();
            mediaHelper.setActivity(this, this);
            initView();
            // A failure here is only printed; with mWakeLock left null the acquire and release
            // helpers do nothing.
            try {
                mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mFormatBuilder = new StringBuilder();
            mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // A cached video shows the Intent's values as they came, marks the cache as done and
            // hides the recommendation tab.
            if (isLocal) {
                video_play_name_tv.setText(vrBean.name + "");

                video_play_age_tv.setText(vrBean.age + "");
                video_play_duration_tv.setText(vrBean.video_time + "");
                video_play_actor_tv.setText(vrBean.actors + "");
                video_play_introduction_tv.setText(vrBean.description + "");
                video_play_area_tv.setText(getString(R.string.movie_area));
                video_play_activity_cache_tv.setText(R.string.cache_success);
                video_play_activity_cache_ll.setVisibility(View.VISIBLE);
                video_play_activity_recommend_ll.setVisibility(View.GONE);
                // The cached file path is built from the cache directory, the content id and the
                // fixed local file name, so each content id maps to one file.
                playUrl = com.hg.video.VideoLoadService.CACHE_DIR + vrBean.channel_id + com.hg.video.VideoLoadService.LOCAL_VIDEO_NAME;
                mediaHelper.setVideoURI(Uri.parse(playUrl));
                // Without a network the collect panel stays hidden and no related videos are
                // requested; the local file still plays.
                if (!isNetworkAvailable(this)) {
                    video_play_activity_collect_ll.setVisibility(View.GONE);

                } else {
                    video_play_activity_collect_ll.setVisibility(View.VISIBLE);
                    getRelationVideo();
                }
            } else {

                // For a streamed video without a network only a toast is shown; no request is sent
                // and no source is given to the player.
                if (isNetworkAvailable(this)) {
                    load();
                } else {
                    HiToast.showMessage(this, getString(R.string.network_error_and_try_again), Toast.LENGTH_SHORT).show();
                }

            }

        }
    }

    /**
     * Binds every view and wires the listeners; it reads mediaHelper, so it must run after the
     * player is created.
     */
    private void initView() {
        mMenuView = (VideoPlayMenu1) this.findViewById(R.id.layout_menu);
        mMenuView.setVideoMenuAction(this);
        // The menu starts in VR mode with 2D selected, and playView starts small with mode (true,
        // 0), the same call mode3D makes for mode 0.
        mMenuView.isVr(true);
        mMenuView.set3DMode(false, 0);
        playView = (PlayView) this.findViewById(R.id.play_view);
        playView.setActivity(this, mediaHelper);
        playView.setSmallWh();
        playView.setMode(!false, 0);
        layout_volume_3d = (ViewGroup) this.findViewById(R.id.layout_volume_3d);
        ico_volume_3d_left = (ImageView) layout_volume_3d.findViewById(R.id.ico_volume_3d_left);
        ico_volume_3d_right = (ImageView) layout_volume_3d.findViewById(R.id.ico_volume_3d_right);
        ico_volume_3d_left_mid = (ImageView) layout_volume_3d.findViewById(R.id.ico_volume_3d_left_mid);
        ico_volume_3d_right_mid = (ImageView) layout_volume_3d.findViewById(R.id.ico_volume_3d_right_mid);
        controller = (ViewGroup) findViewById(R.id.layout_controller);

        // The controller is built over layout_controller and is given this Activity as its player,
        // so its actions come back through start, pause, seekTo and the other delegates below.
        mVideoController = new VideoController(this, controller, "", -1, false);
        mVideoController.setMediaPlayer(this);

        progressFullScreen = (VrVideoProgressFullScreen) this.findViewById(R.id.video_full_screen_progress);

        myProgress = (ProgressBar) this.findViewById(R.id.myProgress);
        mProgressView = (View) this.findViewById(R.id.progress_indicator);
        mPercentView = (View) this.findViewById(R.id.percent_indicator);
        mPercentView.setVisibility(View.INVISIBLE);
        mPercentText = (TextView) mPercentView.findViewById(R.id.percent_text);
        isActivityRunning = true;


        time_reminder = (TextView) findViewById(R.id.time_reminder);
        // Starts the once-per-second clock loop handled in mHandler.
        mHandler.sendEmptyMessage(TIME_REMIND);
        progressFullScreen.setmActivity(this);
        // isIn3DMode still has its default false here, so the full-screen progress starts in 2D.
        progressFullScreen.setIs3DFormat(isIn3DMode);

        play_layout = (RelativeLayout) findViewById(R.id.play_layout);
        video_play_activity_full_btn = (HaloButton) findViewById(R.id.video_play_activity_full_btn);
        video_play_activity_recommend_btn = (HaloButton) findViewById(R.id.video_play_activity_recommend_btn);
        video_play_activity_recommend_ll = (LinearLayout) findViewById(R.id.video_play_activity_recommend_ll);
        video_play_activity_cache_ll = (LinearLayout) findViewById(R.id.video_play_activity_cache_ll);
        video_play_activity_collect_ll = (LinearLayout) findViewById(R.id.video_play_activity_collect_ll);
        video_play_activity_cache_tv = (TextView) findViewById(R.id.video_play_activity_cache_tv);
        video_play_activity_full_btn.setScaleNum(4);
        video_play_activity_full_btn.setSpeed(100);
        video_play_activity_full_btn.setLeftMargin(100);

        video_play_activity_recommend_btn.setScaleNum(4);
        video_play_activity_recommend_btn.setSpeed(100);
        video_play_activity_recommend_btn.setLeftMargin(100);
        Drawable fullScreenDrawable = getResources().getDrawable(R.drawable.full_screen_selector);

        // Left edge 40 and right edge width + 40 keep the icon's own size while shifting it 40 px
        // right; a 60 px icon is drawn from 40 to 100.
        fullScreenDrawable.setBounds(40, 0, fullScreenDrawable.getMinimumWidth() + 40, fullScreenDrawable.getMinimumHeight());

        video_play_activity_full_btn.setCompoundDrawables(fullScreenDrawable, null, null, null);

        Drawable recommendDrawable = getResources().getDrawable(R.drawable.movie_recommend_selector);

        recommendDrawable.setBounds(40, 0, recommendDrawable.getMinimumWidth() + 40, recommendDrawable.getMinimumHeight());

        video_play_activity_recommend_btn.setCompoundDrawables(recommendDrawable, null, null, null);

        Drawable cacheDrawable = getResources().getDrawable(R.drawable.movie_cache_selector);
        cacheDrawable.setBounds(40, 0, cacheDrawable.getMinimumWidth() + 40, cacheDrawable.getMinimumHeight());

        Drawable collectDrawable = getResources().getDrawable(R.drawable.movie_collect_selector);
        collectDrawable.setBounds(40, 0, collectDrawable.getMinimumWidth() + 40, collectDrawable.getMinimumHeight());
        // Only the full-size button gets a click listener; both buttons get the focus listener
        // that switches between the detail and recommendation panels.
        video_play_activity_full_btn.setOnClickListener(this);
        video_play_activity_full_btn.setOnFocusChangeListener(this);
        video_play_activity_recommend_btn.setOnFocusChangeListener(this);

        video_play_name_tv = (TextView) findViewById(R.id.video_play_name_tv);
        video_play_age_tv = (TextView) findViewById(R.id.video_play_age_tv);
        video_play_duration_tv = (TextView) findViewById(R.id.video_play_duration_tv);
        video_play_area_tv = (TextView) findViewById(R.id.video_play_area_tv);
        video_play_actor_tv = (TextView) findViewById(R.id.video_play_actor_tv);
        video_play_introduction_tv = (TextView) findViewById(R.id.video_play_introduction_tv);
        video_play_bg = (ImageView) findViewById(R.id.video_play_bg_iv);
        video_play_progress_2d = (LinearLayout) findViewById(R.id.video_play_progress_2d);
        video_play_progress_3d = (LinearLayout) findViewById(R.id.video_play_progress_3d);
        video_play_detail_ll = (LinearLayout) findViewById(R.id.video_play_detail_ll);
        video_play_recommend_ll = (LinearLayout) findViewById(R.id.video_play_recommend_ll);
        video_play_recommend_gv = (VrRecommendGallery) findViewById(R.id.video_play_recommend_gv);
        recommendAdapter = new VrRecommendAdapter(this);

        video_play_recommend_gv.setAdapter(recommendAdapter);

        /**
         * 下方视频bar
         */
        video_play_recommend_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                insertHistory();

                vrBean = recommendAdapter.getItem(position);
                load();
            }
        });

        menu_ll = (LinearLayout) findViewById(R.id.menu_ll);
        menu_history_btn = (Button) findViewById(R.id.menu_history_btn);
        menu_collect_btn = (Button) findViewById(R.id.menu_collect_btn);
        menu_download_btn = (Button) findViewById(R.id.menu_download_btn);
        menu_off_line_btn = (Button) findViewById(R.id.menu_off_line_btn);


    }


    /*根据url播放电影*/
    private void load() {
        video_play_name_tv.setText(vrBean.name + "");

        video_play_age_tv.setText(getString(R.string.movie_age));
        video_play_duration_tv.setText(getString(R.string.movie_duration));
        video_play_area_tv.setText(getString(R.string.movie_area));
        video_play_actor_tv.setText(getString(R.string.movie_actor));
        video_play_recommend_gv.cleanCurrentView();
        video_play_activity_cache_ll.setVisibility(View.GONE);
        video_play_activity_collect_ll.setVisibility(View.GONE);
        video_play_activity_recommend_ll.setVisibility(View.GONE);
        // acquireWakeLock skips the call while the lock is held, so calling load again for another
        // video does not stack acquisitions.
        acquireWakeLock();
        video_play_activity_full_btn.setFocusableInTouchMode(true);
        video_play_activity_full_btn.setFocusable(true);
        video_play_activity_full_btn.requestFocus();
        progress_Handler.sendEmptyMessage(SHOW_PROCESS_FLAG);

        // Empties the gallery so the previous video's recommendations are gone while the related
        // request is pending.
        recommendAdapter.setList(null);
        recommendAdapter.notifyDataSetChanged();
        NetData.getDetail(vrBean.channel_id, new RequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    JSONObject mJson = new JSONObject(responseInfo.result
                            .toString());
                    // Anything but "success", or any JSON error caught below, leaves the labels
                    // showing bare captions.
                    if (mJson.getString("message").equals("success")) {


                        JSONObject dataOne = mJson.getJSONObject("data");


                        // updated_at is in seconds; multiplying by 1000 gives the milliseconds
                        // Date expects, and getYear counts from 1900, so adding 1900 gives the
                        // calendar year shown as the age label.
                        long time = dataOne.getLong("updated_at");
                        try {
                            Date date = new Date(time * 1000);
                            vrBean.age = date.getYear() + 1900 + "";
                        } catch (Exception e) {

                        }
                        // optString gives an empty string for a missing key, so an absent or empty
                        // description falls back to the desc field.
                        if (dataOne.optString("description") != null && !dataOne.optString("description").equals("")) {
                            vrBean.description = dataOne.getString("description");
                        } else {
                            vrBean.description = dataOne.getString("desc");
                        }
                        JSONArray arrayOne = dataOne.getJSONArray("post_url");
                        // The first poster in the array is used only when the Intent supplied
                        // none; loadBlurBackGround then uses whichever poster vrBean holds.
                        if (arrayOne != null && arrayOne.length() > 0 && vrBean.post_url == null) {
                            vrBean.post_url = arrayOne.getString(0);
                        }
                        // The background loads before actors and video_time are read; getString
                        // throws on a missing key, which skips the label updates below but leaves
                        // the background request sent.
                        loadBlurBackGround();
                        vrBean.actors = dataOne.getString("actors");
                        vrBean.video_time = dataOne.getString("video_time");

                        video_play_age_tv.setText(getString(R.string.movie_age) + vrBean.age);
                        video_play_duration_tv.setText(getString(R.string.movie_duration) + vrBean.video_time);
                        video_play_actor_tv.setText(getString(R.string.movie_actor) + vrBean.actors);
                        video_play_introduction_tv.setText(vrBean.description + "");
                        // The collect panel appears only after details were parsed in full.
                        video_play_activity_collect_ll.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
        // The stream request uses vrBean.id, not channel_id.
        NetData.getPlayerURL(vrBean.id, new RequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    JSONObject mJson = new JSONObject(responseInfo.result.toString());
                    // A non-success reply hides the spinner and leaves the player without a
                    // source.
                    if (!mJson.getString("message").equals("success")) {
                        HiToast.showMessage(VrVideoPlayActivity.this, getString(R.string.get_data_failed), Toast.LENGTH_SHORT);
                        dismissLoading();
                    } else {
                        JSONObject dataThree = mJson.getJSONObject("data");
                        // Tries uhd_url, then hd_url, sd_url and mp3_url and keeps the first
                        // non-empty value; for example an empty uhd_url and a non-empty hd_url
                        // plays hd_url. getString throws on a missing key, which goes to the catch
                        // below.
                        String m3u8Url = dataThree.getString("uhd_url");
                        if (m3u8Url == null || m3u8Url.equals("")) {
                            m3u8Url = dataThree.getString("hd_url");
                        }
                        if (m3u8Url == null || m3u8Url.equals("")) {
                            m3u8Url = dataThree.getString("sd_url");
                        }
                        if (m3u8Url == null || m3u8Url.equals("")) {
                            m3u8Url = dataThree.getString("mp3_url");
                        }
                        // All four fields empty ends here with a toast and the spinner hidden.
                        if (m3u8Url == null || m3u8Url.equals("")) {
                            HiToast.showMessage(VrVideoPlayActivity.this, getString(R.string.get_data_failed), Toast.LENGTH_SHORT);
                            dismissLoading();
                            return;
                        }
                        playUrl = m3u8Url;
                        video_play_activity_cache_ll.setVisibility(View.VISIBLE);
                        // The saved position is handed to the player before the new source is set,
                        // and restoreHistoryTime resets it to 0 first, so a video without history
                        // does not inherit the previous one's position.
                        restoreHistoryTime();
                        mediaHelper.setVideoURI(Uri.parse(playUrl));


                    }

                } catch (Exception e) {
                    HiToast.showMessage(VrVideoPlayActivity.this, getString(R.string.get_data_failed), Toast.LENGTH_SHORT);
                    dismissLoading();
                    return;
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                HiToast.showMessage(VrVideoPlayActivity.this, getString(R.string.get_data_failed), Toast.LENGTH_SHORT);
                dismissLoading();
            }
        });
        // Sent without waiting for the other two requests.
        getRelationVideo();

    }

    /**
     * Requests videos related to channel_id and turns each entry into a VRBean for the
     * recommendation gallery; a failed request or a parse error leaves the gallery as it was.
     */
    private void getRelationVideo() {
        NetData.getRelation(vrBean.channel_id, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    JSONObject mJson = new JSONObject(responseInfo.result
                            .toString());
                    if (mJson.getString("message").equals("success")) {

                        VRBean vrBeanTmp;
                        List<VRBean> tmp = new ArrayList<VRBean>();

                        JSONArray dataArrayOne = mJson.getJSONArray("data");
                        for (int i = 0; i < dataArrayOne.length(); i++) {
                            vrBeanTmp = new VRBean();
                            JSONObject obj = dataArrayOne.getJSONObject(i);
                            vrBeanTmp.name = obj.getString("name");
                            vrBeanTmp.channel_id = obj.getString("id");
                            // Unlike the detail request, this takes the last poster in the array.
                            JSONArray postArray = obj.getJSONArray("post_url");
                            if (postArray.length() > 0) {
                                vrBeanTmp.post_url = postArray.getString(postArray.length() - 1);
                            }

                            vrBeanTmp.actors = obj.getString("actors");
                            vrBeanTmp.published_at = obj.getString("published_at");
                            vrBeanTmp.video_time = obj.getString("video_time");
                            // Same conversion as in load: seconds times 1000, then years since
                            // 1900 plus 1900 gives the age label.
                            long time = obj.getLong("updated_at");
                            try {
                                Date date = new Date(time * 1000);
                                vrBeanTmp.age = date.getYear() + 1900 + "";
                            } catch (Exception e) {

                            }
                            if (obj.optString("description") != null && !obj.optString("description").equals("")) {
                                vrBeanTmp.description = obj.getString("description");
                            } else {
                                vrBeanTmp.description = obj.getString("desc");

                            }

                            // Only entries with at least one video are added, taking id and type
                            // from the first video, so tmp can hold fewer items than the data
                            // array.
                            JSONArray jsonArray = obj.getJSONArray("videos");
                            if (jsonArray.length() > 0) {
                                vrBeanTmp.id = jsonArray.getJSONObject(0).getString("id");
                                if (jsonArray.getJSONObject(0).has("type")) {
                                    vrBeanTmp.type = jsonArray.getJSONObject(0).getString("type");
                                } else {
                                    vrBeanTmp.type = "vr";
                                }
                                tmp.add(vrBeanTmp);
                            }
                        }

                        // Visibility follows the length of the raw data array, not the size of
                        // tmp.
                        if (dataArrayOne.length() > 0) {
                            video_play_activity_recommend_ll.setVisibility(View.VISIBLE);

                            recommendAdapter.setList(tmp);
                            recommendAdapter.notifyDataSetChanged();
                            // The starting selection is a multiple of the list size; for 5 items
                            // it is 500, and 500 modulo 5 is 0.
                            video_play_recommend_gv.setSelection(tmp.size() * 100);
                        } else {
                            video_play_activity_recommend_ll.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {

                }
            }

            // Failures are ignored; the recommendation tab keeps the state load gave it.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }


    /**
     * Releases only a held lock; a failure is printed and otherwise ignored.
     */
    @Override
    public void releaseWakeLock() {
        if (mWakeLock != null) {
            try {
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                    // After the release the lock is no longer reference counted, so from then on
                    // one release undoes any number of acquisitions.
                    mWakeLock.setReferenceCounted(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void acquireWakeLock() {
        if (mWakeLock != null) {
            try {
                if (!mWakeLock.isHeld()) {
                    mWakeLock.acquire();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void showVideoController() {
        if (!inSmallSize) {
            mVideoController.show();
        }
    }


    @Override
    public void hideVideoController() {
        mVideoController.hide();
    }

    @Override
    public void dismissLoading() {
        progress_Handler.sendEmptyMessage(VrVideoPlayActivity.HIDE_PROCESS_FLAG);

    }

    @Override
    public void getNextEpisode() {

    }

    /**
     * Clears every pending mHandler message, which also stops the clock loop, hides the spinner
     * and returns false.
     */
    public boolean onError() {
        mHandler.removeCallbacksAndMessages(null);
        mProgressView.setVisibility(View.INVISIBLE);
        return false;
    }

    public void Finish() {
        finish();
    }

    /**
     * Converts milliseconds to minutes and seconds: 125000 ms is 125 s, giving "02:05"; 6000000 ms
     * is 100 minutes, so three minute digits are used, giving "100:00".
     */
    public String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60;
        // Clears the shared buffer, because mFormatter appends to it on every call.
        mFormatBuilder.setLength(0);
        return minutes >= 100 ? mFormatter.format("%03d:%02d", minutes, seconds)
                .toString() : mFormatter.format("%02d:%02d", minutes, seconds)
                .toString();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && !inSmallSize) {
            if (!isShownMenu) {
                if (mediaHelper.isPlaying()) {
                    pause();
                } else {
                    start();
                }
                mVideoController.show();
            }

            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (inSmallSize && (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)) {
            // Equals the plain default dispatch; the volume keys reach the system volume handling.
            return false || super.dispatchKeyEvent(event);
        }
        // Only the key-down of keys accepted by InputManager.handledEnterKeyEvent toggles playback
        // here; their key-up falls through to the checks below.
        if (!inSmallSize && event.getAction() == KeyEvent.ACTION_DOWN && InputManager.handledEnterKeyEvent(event.getKeyCode())) {

            if (!isShownMenu) {
                if (mediaHelper.isPlaying()) {
                    pause();
                } else {
                    start();
                }
                mVideoController.show();

            } else {
                // With the menu open the confirm key takes the normal path so the menu can handle
                // it.
                return super.dispatchKeyEvent(event);
            }

            return true;
        }
        // Outside 3D mode the volume keys, and any key not handled above, take the normal path.
        if (!isIn3DMode) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                // Restarts the three-second hide timer on every press.
                dismissVolumeHandler.removeMessages(0);
                layout_volume_3d.setVisibility(View.VISIBLE);
                dismissVolumeHandler.sendEmptyMessageDelayed(0, 3000);
                // Flags 0 change the music volume without the system volume panel; the level is
                // read back afterwards to pick the icons.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                isMuted = false;
                // isStreamMute exists only from API level 23, so on older systems the mute state
                // is taken as false.
                if (Build.VERSION.SDK_INT >= 23) {
                    isMuted = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
                }
                // A muted stream is shown as -1; no upper cap is applied when lowering.
                if (isMuted || currentVolume < -1) {
                    currentVolume = -1;
                }
                // Levels 0 and -1 hide the side bars and show the off icon; 1 to 7 show the
                // matching bar image with the first "on" icon; 8 to 16 use the second "on" icon.
                // Any other level hits default and leaves the icons as they were. For level 5 both
                // copies show volume_5 with volume_on_1.
                switch (currentVolume) {
                    case -1:
                        ico_volume_3d_left.setVisibility(View.GONE);
                        ico_volume_3d_right.setVisibility(View.GONE);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_off);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_off);
                        break;
                    case 0:
                        ico_volume_3d_left.setVisibility(View.GONE);
                        ico_volume_3d_right.setVisibility(View.GONE);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_off);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_off);
                        break;
                    case 1:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_1);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_1);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on_1);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on_1);
                        break;
                    case 2:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_2);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_2);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on_1);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on_1);
                        break;
                    case 3:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_3);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_3);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on_1);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on_1);
                        break;
                    case 4:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_4);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_4);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on_1);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on_1);
                        break;
                    case 5:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_5);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_5);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on_1);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on_1);
                        break;
                    case 6:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_6);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_6);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on_1);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on_1);
                        break;
                    case 7:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_7);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_7);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on_1);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on_1);
                        break;
                    case 8:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_8);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_8);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on);
                        break;
                    case 9:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_9);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_9);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on);
                        break;
                    case 10:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_10);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_10);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on);
                        break;
                    case 11:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_11);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_11);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on);
                        break;
                    case 12:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_12);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_12);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on);
                        break;
                    case 13:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_13);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_13);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on);
                        break;
                    case 14:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_14);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_14);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on);
                        break;
                    case 15:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_15);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_15);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on);
                        break;
                    case 16:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_16);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_16);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on);
                        break;
                    default:
                        break;
                }
                // The key is consumed so the system volume panel does not appear as well.
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                dismissVolumeHandler.removeMessages(0);
                layout_volume_3d.setVisibility(View.VISIBLE);
                dismissVolumeHandler.sendEmptyMessageDelayed(0, 3000);
                // Raises the level by one step without the system panel, then reads back the new
                // level.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                isMuted = false;
                if (Build.VERSION.SDK_INT >= 23) {
                    isMuted = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
                }
                // Levels above 16 are shown as 16, the highest icon set; mute is checked after
                // this and overrides it with -1.
                if (currentVolume > 16) {
                    currentVolume = 16;
                }
                if (isMuted) {
                    currentVolume = -1;
                }

                switch (currentVolume) {
                    case -1:
                        ico_volume_3d_left.setVisibility(View.GONE);
                        ico_volume_3d_right.setVisibility(View.GONE);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_off);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_off);
                        break;
                    case 0:
                        ico_volume_3d_left.setVisibility(View.GONE);
                        ico_volume_3d_right.setVisibility(View.GONE);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_off);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_off);
                        break;
                    case 1:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_1);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_1);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on_1);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on_1);
                        break;
                    case 2:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_2);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_2);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on_1);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on_1);
                        break;
                    case 3:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_3);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_3);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on_1);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on_1);
                        break;
                    case 4:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_4);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_4);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on_1);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on_1);
                        break;
                    case 5:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_5);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_5);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on_1);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on_1);
                        break;
                    case 6:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_6);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_6);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on_1);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on_1);
                        break;
                    case 7:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_7);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_7);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on_1);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on_1);
                        break;
                    case 8:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_8);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_8);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on);
                        break;
                    case 9:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_9);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_9);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on);
                        break;
                    case 10:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_10);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_10);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on);
                        break;
                    case 11:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_11);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_11);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on);
                        break;
                    case 12:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_12);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_12);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on);
                        break;
                    case 13:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_13);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_13);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on);
                        break;
                    case 14:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_14);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_14);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on);
                        break;
                    case 15:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_15);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_15);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on);
                        break;
                    case 16:
                        ico_volume_3d_left.setVisibility(View.VISIBLE);
                        ico_volume_3d_right.setVisibility(View.VISIBLE);
                        ico_volume_3d_left.setImageResource(R.drawable.volume_16);
                        ico_volume_3d_right.setImageResource(R.drawable.volume_16);
                        ico_volume_3d_left_mid.setImageResource(R.drawable.volume_on);
                        ico_volume_3d_right_mid.setImageResource(R.drawable.volume_on);
                        break;
                    default:
                        break;
                }
                return true;
            }
        }
        // Key-up events and other keys in 3D mode take the normal path.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected boolean onKeyMenu(KeyEvent event) {
        if (inSmallSize) {
            if (menu_ll.getVisibility() != View.VISIBLE) {
                menu_ll.setVisibility(View.VISIBLE);
                try {
                    List<DownLoadBean> list = DownLoadDB.getinstance(
                            VrVideoPlayActivity.this).findNotDownLoad();
                    if (list != null && !list.isEmpty()) {

                        menu_download_btn.setText(getString(R.string.download)
                                + "(" + list.size() + ")");
                    } else {
                        menu_download_btn.setText(R.string.download);
                    }
                } catch (Exception e) {
                    menu_download_btn.setText(R.string.download);
                }
                // Focus goes to the history button and the gallery is shrunk, so it is not left
                // enlarged behind the bar.
                menu_history_btn.requestFocus();
                video_play_recommend_gv.scalesmaller();
                return true;
            } else {
                menu_ll.setVisibility(View.GONE);
                return super.onKeyMenu(event);
            }
        } else {
            toggleMenuView();
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (inSmallSize) {
            if (video_play_activity_recommend_btn.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == event.ACTION_DOWN) {
                // There is no return here; the key still takes the normal path below, which moves
                // the focus down to the gallery.
                video_play_recommend_gv.scaleBigger();
            }
            // Moving up from the gallery shrinks it and returns focus to the recommendation
            // button; this branch ends at the final return true, which consumes the key.
            if (video_play_recommend_gv.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == event.ACTION_DOWN) {
                video_play_recommend_gv.scalesmaller();
                video_play_activity_recommend_btn.requestFocus();

            } else {
                // Back first closes the button bar; only when the bar is hidden does it reach the
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && menu_ll.getVisibility() == View.VISIBLE) {

                    menu_ll.setVisibility(View.GONE);
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
        } else {
            // An open menu that handles the key consumes it before any playback handling.
            if (isShownMenu && mMenuView.onKeyDown(keyCode, event)) {
                return true;
            }
            // Back closes the menu if it is open, otherwise calls playView.setSmallSize(false);
            // either way the key is consumed and the Activity does not close from full size.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (isShownMenu) {
                    toggleMenuView();
                } else {
                    playView.setSmallSize(false);
                }
                return true;
            } else {
                // Playback keys are handled only once the player is prepared and the menu is
                // closed; search and call keys are excluded.
                if (mediaHelper.isPrepare() && keyCode != KeyEvent.KEYCODE_SEARCH
                        && keyCode != KeyEvent.KEYCODE_CALL
                        && keyCode != KeyEvent.KEYCODE_ENDCALL
                        && mVideoController != null && !isShownMenu) {
                    int pos;
                    // Pausing shows the controller; resuming hides it.
                    if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                        if (mediaHelper.isPlaying()) {
                            pause();
                            mVideoController.show();
                        } else {
                            start();
                            mVideoController.hide();
                        }
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && mediaHelper.isPlaying()) {
                        this.pause();
                        mVideoController.show();
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                        this.start();
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                        this.pause();
                        return true;
                    }
                    // A confirm key-down that reaches this point is consumed with no further
                    // action.
                    if (InputManager.handledEnterKeyEvent(keyCode) && event.getAction() == KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (!isShownMenu) {
                            // Steps back by getTime's amount; near the start the position can be
                            // negative, for example 5000 minus 10000 gives -5000, and it is passed
                            // to seekTo unchanged.
                            pos = mediaHelper.getCurrentPosition() - getTime();
                            mediaHelper.seekTo(pos);
                            mVideoController.show();
                            return true;
                        } else {
                            return super.onKeyDown(keyCode, event);
                        }
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (!isShownMenu) {
                            // If a forward step passes the duration, the player pauses and
                            // getNextEpisode is called instead of seeking; for example 95000 plus
                            // 10000 against a duration of 100000.
                            pos = mediaHelper.getCurrentPosition() + getTime();
                            if (pos > mediaHelper.getDuration()) {
                                mediaHelper.pause();
                                getNextEpisode();
                                mVideoController.hide();
                                return true;
                            } else {
                                mediaHelper.seekTo(pos);
                            }
                            mVideoController.show();
                            return true;
                        } else {
                            return super.onKeyDown(keyCode, event);
                        }
                    }
                }
            }
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityRunning = false;
        /**
         * 移除handler事务
         */
        mHandler.removeMessages(TIME_REMIND);

        if (null != mediaHelper) {
            mediaHelper.StopPlay();
        }
        if (null != blurBitmap && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mScreencloseReceiver);
        mHandler.removeMessages(SHOW_REMIN_DIALOG);
        hideVideoController();
        playView.onPause();

        if (mediaHelper != null) {
            mWasPlayingWhenPaused = mediaHelper.isPlaying();
            mediaHelper.pause();
        }
        // The earlier release message is removed first, so at most one delayed release is pending.
        hh.removeMessages(1);
        hh.sendEmptyMessageDelayed(1, 2 * 1000);

        // The position is stored after pausing, so it matches the point where playback stopped.
        insertHistory();
    }


    @Override
    protected void onResume() {
        super.onResume();
        playView.onResume();
        registerReceiver(mScreencloseReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        isActivityRunning = true;

        if (mWasPlayingWhenPaused) {
            try {
                HistoryDB db = HistoryDB.getinstance(this);
                // History is looked up by content id; any database error is ignored and playback
                // starts without a stored position.
                if (null != vrBean.channel_id) {
                    HistoryBean historyBean = db.findByContentID(vrBean.channel_id);

                    if (historyBean != null) {
                        mediaHelper.setHistoryTime(historyBean.historyTime);
                    }
                }

            } catch (Exception e) {

            }
            mediaHelper.start();
        } else {
            mediaHelper.pause();
        }
        if (menu_ll.getVisibility() == View.VISIBLE) {
            menu_ll.setVisibility(View.GONE);
        }
        // Returns -1 and changes nothing.
        updateCacheState();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * 插入观看历史记录
     */

    private void insertHistory() {
        if (playView != null) {
            try {
                JSONObject obj = new JSONObject();
                int time = mediaHelper.getCurrentPosition();
                // A position of 0 returns from the whole method, so nothing is written for a video
                // that has not played.
                if (time == 0) {
                    return;
                }
                obj.put("url", vrBean.post_url);
                // The label text wins over vrBean.name unless the label is empty.
                obj.put("name", video_play_name_tv.getText().toString().equals("") ? vrBean.name : video_play_name_tv.getText().toString());
                obj.put("type", vrBean.type);
                obj.put("id", vrBean.id);
                obj.put("uid", SystemProperty.SN);
                obj.put("sid", "");
                obj.put("contentID", vrBean.channel_id);
                obj.put("historyTime", "" + time);
                obj.put("mark", "" + 1000);
                obj.put("mPath", "");
                obj.put("mDuration", "" + mediaHelper.getDuration());

                obj.toString();
            } catch (Exception e) {

            }


            // The record is stamped with the current time; the position is read again here because
            // the earlier block's value is out of scope.
            try {
                int time = mediaHelper.getCurrentPosition();
                HistoryBean item = new HistoryBean();
                item.creatTime = System.currentTimeMillis();
                item.name = video_play_name_tv.getText().toString().equals("") ? vrBean.name : video_play_name_tv.getText().toString();
                item.mType = vrBean.type;
                item.sid = "";
                item.imageURL = vrBean.post_url;
                item.contentID = vrBean.channel_id;
                item.historyTime = time;
                item.movieID = vrBean.id;
                item.mark = 1000;
                item.mDuration = mediaHelper.getDuration();
                item.mPath = "";
                HistoryDB.getinstance(this).insertToDB(item);
            } catch (Exception e) {

            }
        }

    }

    /**
     * Sets the player's start position for the current video: 0 first, then the stored position
     * when HistoryDB has a record for channel_id; lookup errors leave it at 0.
     */
    private void restoreHistoryTime() {
        mediaHelper.setHistoryTime(0);
        try {
            if (null != vrBean.channel_id) {
                HistoryBean historyBean = HistoryDB.getinstance(this).findByContentID(vrBean.channel_id);
                if (historyBean != null) {
                    mediaHelper.setHistoryTime(historyBean.historyTime);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Always returns -1.
     */
    private int updateCacheState() {
        return -1;
    }

    /**
     * Opening takes focus and rebuilds the menu layout before showing it; closing only hides it.
     * isShownMenu is updated to match in both cases.
     */
    public void toggleMenuView() {
        if (isShownMenu == false) {
            mMenuView.setFocusable(true);
            mMenuView.setFocusableInTouchMode(true);
            mMenuView.requestFocus();
            mMenuView.initLayout();
            mMenuView.setVisibility(View.VISIBLE);
            isShownMenu = true;
        } else {
            mMenuView.setVisibility(View.GONE);
            isShownMenu = false;
        }
    }

    /*连续按键时按住时长递增跳转步长*/
    private int getTime() {

        int tmp = 0;
        long curren_time;

        curren_time = System.currentTimeMillis();

        if (curren_time - press_key_time > 200) {
            press_key_time = curren_time;
            press_key_time_record = curren_time;
            return TIME_LEVEL_1;
        } else if (curren_time - press_key_time < 200) {
            press_key_time = curren_time;
            if (curren_time - press_key_time_record < 1000) {
                return TIME_LEVEL_1;
            } else if (1000 <= (curren_time - press_key_time_record) && (curren_time - press_key_time_record) < 2000) {
                return TIME_LEVEL_2;
            } else if (2000 <= (curren_time - press_key_time_record) && (curren_time - press_key_time_record) < 3000) {
                return TIME_LEVEL_3;
            } else if (3000 <= (curren_time - press_key_time_record)) {
                return TIME_LEVEL_4;
            }
        }
        return tmp;
    }

    @Override
    public boolean mode3D(int mode) {
        switch (mode) {
            case 0:
                playView.setMode(true, 0);
                set3DMode(false, mode);

                break;
            case 1:
                playView.setMode(true, 1);
                set3DMode(true, mode);

                break;
            case 2:
                playView.setMode(true, 2);
                set3DMode(true, mode);

                break;

        }

        return false;
    }

    /**
     * Switches between the 2D and 3D progress layouts, sets isIn3DMode for the volume key
     * handling, and passes the state to the controller, the menu and the full-screen progress so
     * all of them stay in step.
     */
    private void set3DMode(boolean is3D, int type) {
        if (is3D) {
            isIn3DMode = true;
            video_play_progress_3d.setVisibility(View.VISIBLE);
            video_play_progress_2d.setVisibility(View.GONE);
        } else {
            video_play_progress_3d.setVisibility(View.GONE);
            video_play_progress_2d.setVisibility(View.VISIBLE);
            isIn3DMode = false;
        }
        mVideoController.setIs3DFormat(is3D);
        mMenuView.set3DMode(is3D, type);
        progressFullScreen.setIs3DFormat(is3D);
    }

    @Override
    public int getBrightMode() {
        return 0;
    }

    /**
     * The player methods below delegate straight to mediaHelper; VideoController reads and drives
     * playback through them.
     */
    public void start() {
        mediaHelper.start();
    }

    @Override
    public void pause() {
        mediaHelper.pause();
    }

    @Override
    public int getDuration() {
        return mediaHelper.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mediaHelper.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        mediaHelper.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return mediaHelper.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mediaHelper.getBufferPercentage();
    }

    @Override
    public int getVolumeMode() {
        return 0;
    }

    @Override
    public void setScreenSizeMode(int curScreenMode) {

    }

    @Override
    public void setInSmallSize(boolean inSmallSize) {
        this.inSmallSize = inSmallSize;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) play_layout.getLayoutParams();
        if (inSmallSize) {
            lp.width = 581;
            lp.height = 346;
            lp.setMargins(324, 95, 0, 0);
        } else {
            lp.width = 1920;
            lp.height = 1080;
            lp.setMargins(0, 0, 0, 0);
        }
        play_layout.setLayoutParams(lp);
        // This tests the menu view's visibility rather than isShownMenu; toggleMenuView then hides
        // it and clears the flag.
        if (mMenuView.getVisibility() == View.VISIBLE) {
            toggleMenuView();
        }
        if (mVideoController.isShowing()) {
            mVideoController.hide();
        }
    }

    @Override
    public void setMaxWh() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_play_activity_full_btn:
                playView.setFullSize();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.video_play_activity_full_btn:
                    if (video_play_detail_ll.getVisibility() != View.VISIBLE) {
                        video_play_detail_ll.setVisibility(View.VISIBLE);
                        video_play_recommend_ll.setVisibility(View.GONE);
                        video_play_activity_full_btn.setHasFocus(true);
                    }
                    break;
                case R.id.video_play_activity_recommend_btn:
                    if (video_play_recommend_ll.getVisibility() != View.VISIBLE) {
                        video_play_recommend_ll.setVisibility(View.VISIBLE);
                        video_play_detail_ll.setVisibility(View.GONE);
                        video_play_activity_recommend_btn.setHasFocus(true);
                    }
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.video_play_activity_full_btn:
                    video_play_activity_full_btn.setHasFocus(false);
                    break;
                case R.id.video_play_activity_recommend_btn:
                    video_play_activity_recommend_btn.setHasFocus(false);
                    break;
            }
        }
    }


    /**
     * Loads the poster asynchronously; the default background is shown while loading and after
     * failure or cancellation. On success the bitmap is blurred with radius 50 and kept in
     * blurBitmap for recycling. Nothing happens when vrBean has no poster.
     */
    private void loadBlurBackGround() {
        if (vrBean.post_url != null) {
            ImageLoader.getInstance().loadImage(vrBean.post_url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    video_play_bg.setImageResource(R.drawable.video_play_bg_iv_default);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    video_play_bg.setImageResource(R.drawable.video_play_bg_iv_default);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    video_play_bg.setImageBitmap(blurBitmap = ImageProcess.Blur(bitmap, 50));
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    video_play_bg.setImageResource(R.drawable.video_play_bg_iv_default);
                }
            });
        }

    }


    /**
     * Returns true as soon as any network from getAllNetworkInfo reports CONNECTED; returns false
     * if the service or the list is missing.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;

                    }
                }

            }

        }
        return false;

    }

    @Override
    public void showErrorDialog() {


    }

    @Override
    public void showLoading() {
        progress_Handler.sendEmptyMessage(VrVideoPlayActivity.SHOW_PROCESS_FLAG);
    }


}
