/*
 * Plays a film, or one episode or film of a series, chosen by the intent's id, type, image URL,
 * name and episode number. It sets up the VPlay SDK once if needed, then chains AsyncTasks
 * (detail, content, play info with price, then play URL); each task's onPostExecute starts the
 * next, and the last hands the URL to MediaHelper. The player sits either in a 581x346 preview box
 * beside the details or at 1920x1080, and most key and touch handling branches on the inSmallSize
 * flag kept by setInSmallSize. Main-thread Handlers drive the loading spinner, the error dialog, a
 * clock overlay, a 3D volume overlay and wake lock release. Playback position is written to
 * HistoryDB when pausing, switching titles or moving to the next episode, and read back to resume.
 * A title with a price shows a buy button that opens PayActivity, and a Timer polls the price
 * until it becomes zero.
 */
package com.hg.video.activity.play;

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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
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

import com.hg.library.graph.ImageProcess;
import com.hg.library.http.HttpAgent;
import com.hg.library.utils.InputManager;
import com.hg.library.widget.HaloButton;
import com.hg.library.widget.HiToast;
import com.hg.video.BaseActivity;
import com.hg.video.HiApplication;
import com.hg.video.R;
import com.hg.video.activity.main.MainActivity;
import com.hg.video.activity.pay.PayActivity;
import com.hg.video.common.SharedPrefHelper;
import com.hg.video.config.HttpConfig;
import com.hg.video.database.HistoryBean;
import com.hg.video.database.HistoryDB;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.callevex.MediaHelper;
import com.quarotix.view.PlayView;
import com.vo.sdk.VPlay;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.play.PlayInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback target for its own menu (VideoMenuAction), the on-screen controller
 * (VideoPlayerControl), the MediaHelper and the PlayView. Those views call back into these methods
 * and do not keep playback state of their own. Nearly every input handler branches on inSmallSize:
 * true while the video sits in the preview box beside the details, false in full screen.
 */
public class VideoPlayActivity extends BaseActivity implements VideoPlayMenu1.VideoMenuAction, VideoController.VideoPlayerControl, View.OnClickListener, View.OnFocusChangeListener, MediaHelper.MediaHelperInterface, PlayView.PlayViewInterface {
    /**
     * Used both as the log tag in getFilmPrice and as the tag of the screen wake lock.
     */
    private final String TAG = VideoPlayActivity.class.getName();
    private final int TopView_FADEOUT = 0;
    private final int SHOWTIME = 2000;


    /**
     * 系统菜单控制对象
     */
    private VideoPlayMenu1 mMenuView = null;
    /**
     * 控制条
     */
    private ViewGroup controller = null;
    /**
     * 标记是否已经显示了菜单
     */
    private boolean isShownMenu;
    /**
     * mediaplayer的可视控制器
     */
    private VideoController mVideoController;
    /**
     * Gets this activity and the 3D flag in initView; set3DMode keeps its 3D flag in step with the
     * controller and the menu.
     */
    private VideoProgressFullScreen progressFullScreen;//全屏进度条

    /**
     * Gets this activity and the MediaHelper in initView; moves between preview and full screen go
     * through its setFullSize and setSmallSize calls.
     */
    public PlayView playView;
    /**
     * Created in onCreate before initView, because initView passes it to playView; every start,
     * pause, seek and position query in this class is delegated to it.
     */
    private MediaHelper mediaHelper;
    private int historyTime = 0;

    public RelativeLayout play_layout;
    private LinearLayout menu_ll;
    private Button menu_history_btn;
    private Button menu_collect_btn;
    private Button menu_download_btn;
    private Button menu_off_line_btn;

    private HaloButton video_play_activity_full_btn;
    private HaloButton video_play_activity_episode_btn;
    private HaloButton video_play_activity_buy_btn;
    private HaloButton video_play_activity_share_btn;
    private HaloButton video_play_activity_recommend_btn;

    private LinearLayout video_play_activity_buy_ll;
    private LinearLayout video_play_activity_episode_ll;
    private LinearLayout video_play_activity_recommend_ll;

    private TextView video_play_name_tv;
    private TextView video_play_age_tv;
    private TextView video_play_duration_tv;
    private TextView video_play_area_tv;
    private TextView video_play_price_tv;
    private TextView video_play_actor_tv;
    private TextView video_play_introduction_tv;

    private RelativeLayout video_play_buy_remind_rl;
    private ImageView video_play_buy_remind_iv;

    private ImageView video_play_bg;

    private LinearLayout video_play_detail_ll;
    private LinearLayout video_play_episode_ll;
    private LinearLayout video_play_recommend_ll;

    private MyGridView video_play_episode_gv;
    private RecommendGallery video_play_recommend_gv;

    private EpisodeAdapter episodeAdapter;
    private RecommendAdapter recommendAdapter;
    private SeriesAdapter seriesAdapter;

    private Detail detail;
    /**
     * Film id used by every lookup task; replaced when a recommendation or series item is chosen,
     * and by GetSeriesByDetailTask with the id of the series' first film.
     */
    private String mid = null;
    /**
     * Episode number kept as a string, starting at "1"; onCreate falls back to "1" when the intent
     * gives none, and picking another title resets it to "1".
     */
    private String sid = "1";// 记录所需播放的影片
    /**
     * Index into episodeAdapter of the episode playing; changed only by an episode-grid click or
     * by getNextEpisode, which reads it to decide whether a next episode exists.
     */
    private int curSidPos = 0;//当前播放的影片  标记位置
    private String videoName;
    private String mtype = null;
    private String imageUrl = null;
    private FilmAndPageInfo filmAndPageInfo;

    private LinearLayout video_play_progress_2d;
    private LinearLayout video_play_progress_3d;

    /**
     * Blurred copy of the poster shown behind the details and behind the buy reminder; recycled in
     * onDestroy.
     */
    private Bitmap blurBitmap;
    /**
     * 记录播放的URL
     */
    private String playUrl;
    private PlayInfo playInfo;

    /**
     * Written only by set3DMode; while true, dispatchKeyEvent draws its own volume overlay and
     * does not pass volume keys on to the system.
     */
    private boolean isIn3DMode = false;

    private ViewGroup layout_volume_3d;
    private ImageView ico_volume_3d_left;
    private ImageView ico_volume_3d_right;
    private ImageView ico_volume_3d_left_mid;
    private ImageView ico_volume_3d_right_mid;

    /**
     * Checked by every task's onPostExecute, so that a result arriving after onDestroy touches no
     * views and starts no further task.
     */
    private boolean isActivityRunning = true;


    public TextView mPercentText;//系统加载
    public View mPercentView;//系统加载文本
    public View mProgressView;//系统Loading显示
    private ProgressBar myProgress;

    /**
     * Clock text driven by the TIME_REMIND loop in mHandler.
     */
    TextView time_reminder;

    /**
     * The wake lock is created in onCreate; if that throws, it stays null and acquireWakeLock and
     * releaseWakeLock then do nothing.
     */
    PowerManager mPowerManager;
    PowerManager.WakeLock mWakeLock;

    private final static int VIDEO_STATE = 23;

    /**
     * Message codes for progress_Handler: SHOW_PROCESS_FLAG makes mProgressView visible and
     * HIDE_PROCESS_FLAG makes it invisible.
     */
    public static final int SHOW_PROCESS_FLAG = 7;
    public static final int HIDE_PROCESS_FLAG = 8;//隐藏 系统Loading
    public static final int SHOW_REMIN_DIALOG = 18;

    /**
     * Seek steps in milliseconds that getTime returns for D-pad left and right: 10, 20, 30 and 60
     * seconds as a run of quick presses goes on longer.
     */
    private final static int TIME_LEVEL_1 = 10000;
    private final static int TIME_LEVEL_2 = 20000;
    private final static int TIME_LEVEL_3 = 30000;
    private final static int TIME_LEVEL_4 = 60000;

    /**
     * Time of the last seek key press; read and written only by getTime.
     */
    private long press_key_time = 0;//记录上次按键的时间
    /**
     * Time at which the current run of quick seek presses began; getTime compares against it to
     * pick the step size.
     */
    private long press_key_time_record = 0;//记录第连续按键第一次的时间


    /**
     * isMuted and currentVolume hold the last music-stream reading taken when a volume key is
     * handled in 3D mode; -1 stands for muted or below range and selects the "off" icons.
     */
    private boolean isMuted;
    private int currentVolume = -1;
    private AudioManager audioManager;

    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    /**
     * Captured in onPause before pausing and read in onResume; it starts as true, so the first
     * onResume calls start.
     */
    private boolean mWasPlayingWhenPaused = true;

    /**
     * True while the player is in the preview box, false in full screen; written only by
     * setInSmallSize.
     */
    private boolean inSmallSize = true;//判断视频是否全屏

    private float truePrice = 0.0f;
    private float temPrice = 0.0f;
    /**
     * Set in GetDetialTask from the detail's stype. It decides which adapter backs the episode
     * grid, what a grid click does, and whether load(false) fetches only the chosen series film's
     * detail.
     */
    private boolean isSeriesVideo = false;

    /**
     * Price from getFilmPrice, -1 before the first answer. Above 0 the buy button shows and the
     * chain stops before the play URL; 0 lets GetPlayInfoTask go on to GetPlayUrlTask.
     */
    private float mPrice = -1;

    /**
     * Content of the current episode, set by GetContentTask; GetPlayInfoTask, GetPlayUrlTask and
     * the history code read its fid.
     */
    private Content content;

    /**
     * The same list object is handed to seriesAdapter, so the page tasks fill it in place and only
     * need notifyDataSetChanged.
     */
    private List<Film> seriesFilm;


    /**
     * Message codes for mHandler: GET_CHARGE_RESULT runs GetChargeResultTask, and TIME_REMIND
     * drives the once-a-second clock loop.
     */
    private static final int GET_CHARGE_RESULT = 22;
    private static final int TIME_REMIND = 21;
    /**
     * Latest price polling task from pollingPayStatus; cancelled and set to null when the price
     * reaches 0, in GetPlayInfoTask, and in onStop.
     */
    private TimerTask timerTask;

    private Timer timer = new Timer();


    /**
     * 唤醒锁释放Handler
     */
    public Handler hh = new Handler() {

        // Message 1 releases the screen wake lock; onPause removes any earlier one and posts it
        // with a 2000 ms delay.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    releaseWakeLock();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 显示播放错误对话框
     */
    public Handler errorDialogHandler = new Handler() {

        // Runs on the main thread, so showErrorDialog can post to it from any thread. onError
        // first clears all mHandler messages, which also stops the clock loop, and hides the
        // spinner; the dialog's button closes the activity.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onError();
            final CustomDialog myDialog = new CustomDialog(VideoPlayActivity.this,
                    R.layout.video_error_dialog, R.style.MyDialogStyle);
            Button button = (Button) myDialog.findViewById(R.id.btn);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Finish();
                }
            });
            myDialog.show();
        }
    };

    /**
     * 显示 系统Loading
     */
    public Handler progress_Handler = new Handler() {
        // showLoading, dismissLoading, load and the episode code post here, so the spinner's
        // visibility is always changed on the main thread whichever thread asks.
        @Override
        public void handleMessage(Message msg) {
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
     * Message 0 hides the 3D volume overlay. Each 3D volume key press removes the pending one and
     * posts a new one 3000 ms later, so the overlay disappears three seconds after the last press.
     */
    Handler dismissVolumeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    layout_volume_3d.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Pauses playback when the screen turns off; registered in onResume and unregistered in
     * onPause, so it listens only while the activity is in the foreground.
     */
    private BroadcastReceiver mScreencloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                if (mediaHelper != null) {
                    mediaHelper.pause();
                }
            }
        }
    };


    /**
     * Main-thread handler for the clock overlay and the paid-status check; onDestroy removes
     * TIME_REMIND and onError clears every message.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TopView_FADEOUT:
                    mHandler.removeMessages(SHOWTIME);
                    mHandler.removeMessages(TopView_FADEOUT);
                    break;
                // The clock shows only near each half-hour boundary of epoch time: t is epoch
                // seconds modulo 1800, and the text stays hidden for t from 10 to 1790. For
                // example at t = 1795 or t = 4 the time is written and shown, while at t = 600 it
                // is hidden. While inSmallSize is true the text is updated but not made visible.
                case TIME_REMIND:
                    long time = System.currentTimeMillis();
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    Date d1 = new Date(time);
                    String t1 = sdf.format(d1);
                    long t = (time / 1000) % 1800;
                    if (t >= 10 && t <= 1790) {
                        time_reminder.setVisibility(View.INVISIBLE);
                    } else {
                        time_reminder.setText(t1);
                        if (!inSmallSize) {
                            time_reminder.setVisibility(View.VISIBLE);

                        }
                    }
                    // Reposting itself every second keeps the loop alive until TIME_REMIND is
                    // removed in onDestroy or all messages are cleared in onError.
                    mHandler.sendEmptyMessageDelayed(TIME_REMIND, 1000);
                    break;
                // GetChargeResultTask posts this again 5000 ms later while the status answer is
                // "1002", which makes a repeating check.
                case GET_CHARGE_RESULT:
                    new GetChargeResultTask().execute();
                    break;

            }
        }
    };
    private String movieName;

    /**
     * Reads the film id, type, image URL, name and episode from the intent, builds the MediaHelper
     * and the views, prepares the wake lock and audio manager, and then starts loading. When the
     * VPlay SDK has not been set up yet, loading waits for its onInitCompleted callback. With no
     * connected network nothing is loaded and only a toast is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        isActivityRunning = true;
        // With no intent the whole set-up, views included, is skipped.
        Intent intent = getIntent();
        if (intent != null) {
            getSharedPreferences("online_video", MODE_PRIVATE);
            seriesFilm = new ArrayList<Film>();
            Film film = new Film();
            mid = intent.getStringExtra("mid");
            mtype = intent.getStringExtra("mType");
            imageUrl = intent.getStringExtra("imageUrl");
            movieName = intent.getStringExtra("name");
            sid = intent.getStringExtra("sid");
            // Both null and empty are replaced, so later string comparisons and "name + sid"
            // titles always have an episode number.
            if (sid == null || sid.equals("")) {
                sid = "1";
            }

            film.setMid(mid);
            film.setMType(mtype);
            film.setImgUrl(imageUrl);
            // Must come before initView, which hands this helper to playView.
            mediaHelper = new MediaHelper();
            mediaHelper.setActivity(this, this);
            initView();
            try {
                mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);

            } catch (Exception e) {
                e.printStackTrace();
            }
            mFormatBuilder = new StringBuilder();

            mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

            if (isNetworkAvailable(this)) {
                // MainActivity.HAS_INIT_VPLAY is a static flag shared across activities; once it
                // is true, later activities call load at once instead of setting the SDK up again.
                if (!MainActivity.HAS_INIT_VPLAY) {
                    VPlay.GetInstance().setSdkListener(new VPlay.SDKListener() {

                        @Override
                        public void onReleaseCompleted() {

                        }

                        @Override
                        public void onInitCompleted(boolean success) {
                            // Wrapped in runOnUiThread because load changes views and starts
                            // AsyncTasks, which must happen on the main thread whatever thread the
                            // SDK calls back on.
                            VideoPlayActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    load(true);
                                }
                            });
                            MainActivity.HAS_INIT_VPLAY = true;
                        }
                    });
                    // Starts the SDK set-up; the listener registered just above receives the
                    // outcome and triggers the first load.
                    VPlay.GetInstance().initSDKInfo(
                            this,
                            "1.0");
                } else {
                    load(true);
                }
            } else {
                HiToast.showMessage(this, getString(R.string.network_error_and_try_again), 0).show();
            }
        }
    }


    /**
     * Looks up every view, wires listeners, and creates the controller and the adapters. It also
     * starts the clock loop by sending TIME_REMIND, so the loop runs from creation until onDestroy
     * or onError.
     */
    private void initView() {
        video_play_buy_remind_rl = (RelativeLayout) findViewById(R.id.video_play_buy_remind_rl);
        video_play_buy_remind_iv = (ImageView) findViewById(R.id.video_play_buy_remind_iv);
        mMenuView = (VideoPlayMenu1) findViewById(R.id.layout_menu);
        mMenuView.setVideoMenuAction(this);
        mMenuView.isVr(false);
        mMenuView.set3DMode(false, 0);
        playView = (PlayView) findViewById(R.id.play_view);
        playView.setActivity(this, mediaHelper);
        playView.setSmallWh();

        playView.setMode(false, 0);
        layout_volume_3d = (ViewGroup) findViewById(R.id.layout_volume_3d);
        ico_volume_3d_left = (ImageView) layout_volume_3d.findViewById(R.id.ico_volume_3d_left);
        ico_volume_3d_right = (ImageView) layout_volume_3d.findViewById(R.id.ico_volume_3d_right);
        ico_volume_3d_left_mid = (ImageView) layout_volume_3d.findViewById(R.id.ico_volume_3d_left_mid);
        ico_volume_3d_right_mid = (ImageView) layout_volume_3d.findViewById(R.id.ico_volume_3d_right_mid);

        controller = (ViewGroup) findViewById(R.id.layout_controller);
        // videoName is still null at this point, so the controller is built with an empty title.
        mVideoController = new VideoController(this, controller, videoName == null ? "" : "" + videoName, -1, false);
        mVideoController.setMediaPlayer(this);

        progressFullScreen = (VideoProgressFullScreen) findViewById(R.id.video_full_screen_progress);
        myProgress = (ProgressBar) findViewById(R.id.myProgress);
        mProgressView = findViewById(R.id.progress_indicator);
        mPercentView = findViewById(R.id.percent_indicator);
        mPercentView.setVisibility(View.INVISIBLE);
        mPercentText = (TextView) mPercentView.findViewById(R.id.percent_text);

        isActivityRunning = true;

        time_reminder = (TextView) findViewById((R.id.time_reminder));

        mHandler.sendEmptyMessage(TIME_REMIND);

        progressFullScreen.setmActivity(this);
        progressFullScreen.setIs3DFormat(isIn3DMode);

        play_layout = (RelativeLayout) findViewById(R.id.play_layout);
        video_play_activity_full_btn = (HaloButton) findViewById(R.id.video_play_activity_full_btn);
        video_play_activity_episode_btn = (HaloButton) findViewById(R.id.video_play_activity_episode_btn);
        video_play_activity_buy_btn = (HaloButton) findViewById(R.id.video_play_activity_buy_btn);
        video_play_activity_share_btn = (HaloButton) findViewById(R.id.video_play_activity_share_btn);
        video_play_activity_recommend_btn = (HaloButton) findViewById(R.id.video_play_activity_recommend_btn);

        video_play_activity_buy_ll = (LinearLayout) findViewById(R.id.video_play_activity_buy_ll);
        video_play_activity_episode_ll = (LinearLayout) findViewById(R.id.video_play_activity_episode_ll);
        video_play_activity_recommend_ll = (LinearLayout) findViewById(R.id.video_play_activity_recommend_ll);

        video_play_activity_full_btn.setScaleNum(4);
        video_play_activity_full_btn.setSpeed(100);
        video_play_activity_full_btn.setLeftMargin(100);
        video_play_activity_episode_btn.setScaleNum(4);
        video_play_activity_episode_btn.setSpeed(100);
        video_play_activity_episode_btn.setLeftMargin(100);
        video_play_activity_buy_btn.setScaleNum(4);
        video_play_activity_buy_btn.setSpeed(100);
        video_play_activity_buy_btn.setLeftMargin(100);
        video_play_activity_recommend_btn.setScaleNum(4);
        video_play_activity_recommend_btn.setSpeed(100);
        video_play_activity_recommend_btn.setLeftMargin(100);

        // Each drawable is shifted right by 40 px (50 px for buy) through setBounds, since
        // setCompoundDrawables draws with the bounds as given.
        Drawable full_screen_drawable = getResources().getDrawable(R.drawable.full_screen_selector);
        full_screen_drawable.setBounds(40, 0, 40 + full_screen_drawable.getMinimumWidth(), full_screen_drawable.getMinimumHeight());
        video_play_activity_full_btn.setCompoundDrawables(full_screen_drawable, null, null, null);
        Drawable buy_drawable = getResources().getDrawable(R.drawable.movie_buy_selector);
        buy_drawable.setBounds(50, 0, 50 + buy_drawable.getMinimumWidth(), buy_drawable.getMinimumHeight());
        video_play_activity_buy_btn.setCompoundDrawables(buy_drawable, null, null, null);

        Drawable share_drawable = getResources().getDrawable(R.drawable.movie_share_selector);
        share_drawable.setBounds(40, 0, 40 + share_drawable.getMinimumWidth(), share_drawable.getMinimumHeight());
        video_play_activity_share_btn.setCompoundDrawables(share_drawable, null, null, null);

        Drawable episode_drawable = getResources().getDrawable(R.drawable.movie_episode_selector);
        episode_drawable.setBounds(40, 0, 40 + episode_drawable.getMinimumWidth(), episode_drawable.getMinimumHeight());
        video_play_activity_episode_btn.setCompoundDrawables(episode_drawable, null, null, null);

        Drawable recommend_drawable = getResources().getDrawable(R.drawable.movie_recommend_selector);
        recommend_drawable.setBounds(40, 0, 40 + recommend_drawable.getMinimumWidth(), recommend_drawable.getMinimumHeight());
        video_play_activity_recommend_btn.setCompoundDrawables(recommend_drawable, null, null, null);

        Drawable cache_drawable = getResources().getDrawable(R.drawable.movie_cache_selector);
        cache_drawable.setBounds(40, 0, 40 + cache_drawable.getMinimumWidth(), cache_drawable.getMinimumHeight());

        Drawable collect_drawable = getResources().getDrawable(R.drawable.movie_collect_selector);
        collect_drawable.setBounds(40, 0, 40 + collect_drawable.getMinimumWidth(), collect_drawable.getMinimumHeight());


        // Only full screen, buy and share get click listeners; the episode and recommend buttons
        // work through onFocusChange, which swaps the visible panel when they gain focus.
        video_play_activity_full_btn.setOnClickListener(this);
        video_play_activity_buy_btn.setOnClickListener(this);
        video_play_activity_share_btn.setOnClickListener(this);

        video_play_activity_full_btn.setOnFocusChangeListener(this);
        video_play_activity_episode_btn.setOnFocusChangeListener(this);
        video_play_activity_buy_btn.setOnFocusChangeListener(this);
        video_play_activity_share_btn.setOnFocusChangeListener(this);
        video_play_activity_recommend_btn.setOnFocusChangeListener(this);


        video_play_name_tv = (TextView) findViewById(R.id.video_play_name_tv);
        video_play_age_tv = (TextView) findViewById(R.id.video_play_age_tv);
        video_play_duration_tv = (TextView) findViewById(R.id.video_play_duration_tv);
        video_play_area_tv = (TextView) findViewById(R.id.video_play_area_tv);
        video_play_price_tv = (TextView) findViewById(R.id.video_play_price_tv);
        video_play_actor_tv = (TextView) findViewById(R.id.video_play_actor_tv);
        video_play_introduction_tv = (TextView) findViewById(R.id.video_play_introduction_tv);
        video_play_bg = (ImageView) findViewById(R.id.video_play_bg_iv);
        video_play_progress_2d = (LinearLayout) findViewById(R.id.video_play_progress_2d);
        video_play_progress_3d = (LinearLayout) findViewById(R.id.video_play_progress_3d);
        video_play_detail_ll = (LinearLayout) findViewById(R.id.video_play_detail_ll);
        video_play_episode_ll = (LinearLayout) findViewById(R.id.video_play_episode_ll);
        video_play_recommend_ll = (LinearLayout) findViewById(R.id.video_play_recommend_ll);
        video_play_episode_gv = (MyGridView) findViewById(R.id.video_play_episode_gv);
        video_play_recommend_gv = (RecommendGallery) findViewById(R.id.video_play_recommend_gv);
        episodeAdapter = new EpisodeAdapter(this);
        seriesAdapter = new SeriesAdapter(this);
        video_play_episode_gv.setAdapter(episodeAdapter);
        // A grid click means two things: for an episodic film the item is an episode number, and
        // for a series it is another Film of the series.
        video_play_episode_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (!isSeriesVideo) {
                    curSidPos = position;
                    String s = episodeAdapter.getItem(position);
                    // Clicking the episode already playing does nothing; otherwise the title is
                    // updated and GetContentTask fetches the new episode with the same detail.
                    if (!sid.equals(s)) {
                        sid = s;
                        video_play_name_tv.setText(detail.getFilmName() + " " + sid);
                        progress_Handler.sendEmptyMessage(SHOW_PROCESS_FLAG);
                        new GetContentTask().execute();
                    }
                } else {
                    // History is written before mid, mtype and sid are replaced, so the position
                    // is stored against the title that was playing.
                    insertHistory();
                    Film film = seriesAdapter.getItem(position);
                    mid = film.getMid();
                    mtype = film.getMType();
                    imageUrl = film.getImgUrl();
                    movieName = film.getFilmName();
                    sid = "1";
                    // load(false) with isSeriesVideo still true takes the GetSeriesDetialTask
                    // path, which keeps the series list and recommendations and loads only the
                    // chosen film.
                    load(false);
                }
            }
        });


        recommendAdapter = new RecommendAdapter(this);
        video_play_recommend_gv.setAdapter(recommendAdapter);
        video_play_recommend_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Same order as the series branch: save history for the old title first, then
                // switch the ids.
                insertHistory();
                Film film = recommendAdapter.getItem(position);
                mid = film.getMid();
                mtype = film.getMType();
                imageUrl = film.getImgUrl();
                movieName = film.getFilmName();
                sid = "1";
                // load(true) fetches the detail, recommendations and series list again, since the
                // new title may be a different kind.
                load(true);
            }
        });


        menu_ll = (LinearLayout) findViewById(R.id.menu_ll);
        menu_history_btn = (Button) findViewById(R.id.menu_history_btn);
        menu_collect_btn = (Button) findViewById(R.id.menu_collect_btn);
        menu_download_btn = (Button) findViewById(R.id.menu_download_btn);
        menu_off_line_btn = (Button) findViewById(R.id.menu_off_line_btn);

        // menu_ll is hidden again by the Back key in preview mode and by onResume.
        menu_history_btn.setOnClickListener(this);
        menu_collect_btn.setOnClickListener(this);
        menu_download_btn.setOnClickListener(this);
        menu_off_line_btn.setOnClickListener(this);
    }

    /**
     * Resets the details panel and episode list, pauses current playback, loads the new poster and
     * holds the wake lock, then starts the task chain. The first task differs: a series film
     * chosen from the grid needs only its own detail, while any other request fetches the detail,
     * the recommendations and, for a series, a fresh film list.
     */
    private void load(boolean needRegetDetail) {
        video_play_name_tv.setText("");
        video_play_age_tv.setText("");
        video_play_duration_tv.setText("");
        video_play_area_tv.setText("");
        video_play_actor_tv.setText("");
        video_play_introduction_tv.setText("");
        video_play_price_tv.setText("");

        // Cleared before any task starts, so a click in the meantime cannot pick an episode of the
        // previous title.
        episodeAdapter.setList(null);

        episodeAdapter.notifyDataSetChanged();


        video_play_recommend_gv.cleanCurrentView();
        video_play_activity_buy_ll.setVisibility(View.GONE);
        video_play_activity_recommend_ll.setVisibility(View.GONE);
        // Pausing first keeps the old title from playing on while the new one loads.
        mediaHelper.pause();
        loadBlurBackGround();
        acquireWakeLock();
        video_play_activity_full_btn.setFocusableInTouchMode(true);
        video_play_activity_full_btn.setFocusable(true);
        // Focus goes to the full-screen button, so its onFocusChange shows the details panel.
        video_play_activity_full_btn.requestFocus();
        progress_Handler.sendEmptyMessage(SHOW_PROCESS_FLAG);
        // Example: a title opened with load(true) runs GetDetialTask, which for stype "1" goes on
        // to GetSeriesByDetailTask and then GetSeriesDetialTask; a later grid click calls
        // load(false) and runs only GetSeriesDetialTask.
        if (isSeriesVideo && !needRegetDetail) {
            new GetSeriesDetialTask().execute();
        } else {
            // The recommendation and series lists are emptied, so stale entries do not show while
            // the new ones load.
            new GetDetialTask().execute();
            recommendAdapter.setList(null);
            recommendAdapter.notifyDataSetChanged();
            new GetRecommendTask().execute();
            seriesAdapter.setList(null);
            seriesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Menu callback for the 3D format: 0 is plain 2D, while 1 and 3 switch to 3D with that type,
     * passed to both playView and set3DMode; other values change nothing. Always returns false.
     */
    @Override
    public boolean mode3D(int mode3d) {
        switch (mode3d) {
            case 0:
                playView.setMode(false, 0);
                set3DMode(false, mode3d);
                break;
            case 1:
                playView.setMode(false, 1);
                set3DMode(true, mode3d);
                break;
            case 3:
                playView.setMode(false, 3);
                set3DMode(true, mode3d);
                break;
        }
        return false;
    }

    @Override
    public int getBrightMode() {
        return 0;
    }

    @Override
    public int getVolumeMode() {
        return 0;
    }

    /**
     * Releases only when held, so an extra call after release does nothing; any exception is
     * printed and otherwise ignored.
     */
    @Override
    public void releaseWakeLock() {
        if (mWakeLock != null) {
            try {
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                    mWakeLock.setReferenceCounted(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acquires only when not already held, so repeated load calls do not stack acquisitions.
     */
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

    /**
     * The controller is shown only in full screen; requests made in the preview box are ignored.
     */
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
    public void setScreenSizeMode(int mode) {

    }

    /**
     * Does anything only when mPrice is above 0. Every 200 ms, starting 200 ms from now, it asks
     * the server for the price on the Timer thread, where blocking network calls are allowed. When
     * the answer is 0 the task cancels itself and GetPlayInfoTask fetches the play info and URL.
     * onResume starts this polling and onStop cancels it.
     */
    private void pollingPayStatus() {
        if (mPrice > 0f) {
            timer.schedule(timerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        float price = getFilmPrice(mid);
                        if (price == 0f) {
                            timerTask.cancel();
                            timerTask = null;
                            new GetPlayInfoTask().execute();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, 200, 200);
        }
    }

    /**
     * Removes every pending mHandler message and callback, including the clock loop and any
     * charge-status recheck, and hides the spinner; returns false.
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
     * Switches the progress bars between their 2D and 3D layouts and passes the flag to the
     * controller, the menu and the full-screen progress, so all of them render for the same
     * format.
     */
    private void set3DMode(boolean if3d, int m3d_type) {
        if (if3d) {
            isIn3DMode = true;
            video_play_progress_3d.setVisibility(View.VISIBLE);
            video_play_progress_2d.setVisibility(View.GONE);
        } else {
            video_play_progress_3d.setVisibility(View.GONE);
            video_play_progress_2d.setVisibility(View.VISIBLE);
            isIn3DMode = false;
        }
        mVideoController.setIs3DFormat(if3d);
        mMenuView.set3DMode(if3d, m3d_type);
        progressFullScreen.setIs3DFormat(if3d);
    }

    private void updateFullProgress() {
        int show = SharedPrefHelper.getInstance().getProgressNumber();
        if (show == 0) {
            progressFullScreen.hide();
        } else {
            if (!inSmallSize) {//如果是小屏状态 进度条不显示
                progressFullScreen.show();
            }

        }
    }

    /**
     * In full screen every ACTION_UP is consumed here and never reaches the views; when no menu is
     * shown it also toggles play and pause and shows the controller. Other touch actions, and
     * every touch in the preview box, take the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = true;
        if (ev.getAction() == MotionEvent.ACTION_UP && !inSmallSize) {
            if (!isShownMenu) {
                if (mediaHelper.isPlaying())
                    pause();
                else start();
                mVideoController.show();
            }
        } else {
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }

    /**
     * Handles keys before the views see them. In the preview box volume keys go to the system. In
     * full screen an Enter-type key on ACTION_DOWN toggles playback unless the menu is open. In 3D
     * mode the volume keys are handled here and show a custom overlay; any other key takes the
     * normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (inSmallSize && (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)) {
            return super.dispatchKeyEvent(event);
        }


        // InputManager.handledEnterKeyEvent decides which key codes count as Enter; onKeyDown
        // later consumes the same keys, so they do not act twice.
        if (!inSmallSize && event.getAction() == KeyEvent.ACTION_DOWN && InputManager.handledEnterKeyEvent(event.getKeyCode())) {
            if (!isShownMenu) {
                if (mediaHelper.isPlaying()) pause();
                else start();
                mVideoController.show();
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        } else if (isIn3DMode) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    // Removing the pending hide message and posting a new one restarts the
                    // three-second timer on each press.
                    dismissVolumeHandler.removeMessages(0);
                    layout_volume_3d.setVisibility(View.VISIBLE);
                    dismissVolumeHandler.sendEmptyMessageDelayed(0, 3000);
                    // Flag 0 asks AudioManager to show no system volume UI, since the overlay
                    // below takes its place.
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER, 0);
                    currentVolume = audioManager
                            .getStreamVolume(AudioManager.STREAM_MUSIC);
                    isMuted = false;
                    // isStreamMute exists from API 23; on older releases the stream is taken as
                    // not muted.
                    if (Build.VERSION.SDK_INT >= 23) {
                        isMuted = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
                    }
                    // A muted stream shows the off icons whatever its level; for example level 5
                    // while muted becomes -1.
                    if (isMuted || currentVolume < -1) {
                        currentVolume = -1;
                    }
                    // Levels 1 to 7 use volume_on_1 for the middle icons and 8 to 16 use
                    // volume_on, with side icons volume_1 to volume_16; 0 and -1 hide the side
                    // icons and show volume_off. A level above 16 matches no case here and leaves
                    // the icons as they were.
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
                    }
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                    dismissVolumeHandler.removeMessages(0);
                    layout_volume_3d.setVisibility(View.VISIBLE);
                    dismissVolumeHandler.sendEmptyMessageDelayed(0, 3000);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE, 0);
                    currentVolume = audioManager
                            .getStreamVolume(AudioManager.STREAM_MUSIC);
                    isMuted = false;
                    if (Build.VERSION.SDK_INT >= 23) {
                        isMuted = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
                    }
                    // The cap keeps the reading inside the switch's cases; for example a reading
                    // of 20 is drawn as 16.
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
                    }
                    return true;
                }

            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * In full screen the Menu key opens or closes the player menu on key release; in the preview
     * box it takes the normal handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (inSmallSize) {
            return super.onKeyUp(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleMenuView();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Three states are checked in order: the buy reminder, the preview box, then full screen. With
     * the reminder visible every key is consumed and Back hides it. In full screen the open menu
     * gets keys first, and Back closes the menu or calls playView.setSmallSize(false). Media,
     * Enter and D-pad keys act on playback only once mediaHelper reports it is prepared and no
     * menu is open.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (video_play_buy_remind_rl.getVisibility() == View.VISIBLE) { //显示温馨提示 购买
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                video_play_buy_remind_rl.setVisibility(View.GONE);
            }
        } else if (inSmallSize) {
            // The enlarge call does not consume the key: the chain below then passes it to
            // super.onKeyDown.
            if (video_play_activity_recommend_btn.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                video_play_recommend_gv.scaleBigger();
            }
            // Moving up out of the gallery shrinks it and puts focus back on the recommend button;
            // the key is consumed.
            if (video_play_recommend_gv.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                video_play_recommend_gv.scalesmaller();
                video_play_activity_recommend_btn.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_BACK && menu_ll.getVisibility() == View.VISIBLE) {
                // Back first closes the side menu; only a later Back, with the menu gone, reaches
                // super.
                menu_ll.setVisibility(View.GONE);
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            // The open menu gets the first chance at every key; when it consumes the key nothing
            // below runs.
            if (isShownMenu && mMenuView.onKeyDown(keyCode, event)) return true;

            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (isShownMenu) {
                    toggleMenuView();
                } else {
                    playView.setSmallSize(false);
                }
            } else if (mediaHelper.isPrepare() && keyCode != KeyEvent.KEYCODE_SEARCH
                    && keyCode != KeyEvent.KEYCODE_CALL && keyCode != KeyEvent.KEYCODE_ENDCALL
                    && mVideoController != null && !isShownMenu) {
                // Play/pause and headset keys toggle playback; pausing shows the controller and
                // resuming hides it.
                if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    if (mediaHelper.isPlaying()) {
                        pause();
                        mVideoController.show();
                    } else {
                        start();
                        mVideoController.hide();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && mediaHelper.isPlaying()) {
                    pause();
                    mVideoController.show();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                    start();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    pause();
                    return true;
                } else if (InputManager.handledEnterKeyEvent(keyCode) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!isShownMenu) {
                        // getTime gives the step, so a held key seeks farther on each press.
                        // Example: 600000 ms into the video, a first press seeks to 590000.
                        int position = mediaHelper.getCurrentPosition() - getTime();
                        mediaHelper.seekTo(position);
                        mVideoController.show();
                        return true;
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!isShownMenu) {
                        int position = mediaHelper.getCurrentPosition() + getTime();
                        // Stepping past the end plays the next episode. Example: at 5995000 of
                        // 6000000 ms a 10000 ms step gives 6005000, which is past the end, so
                        // playback pauses and getNextEpisode runs.
                        if (position > mediaHelper.getDuration()) {
                            mediaHelper.pause();
                            getNextEpisode();
                            mVideoController.hide();
                        } else {
                            mediaHelper.seekTo(position);
                            mVideoController.show();
                        }
                        return true;
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }

        // Reached by every branch that does not return super's answer, so those keys count as
        // consumed.
        return true;
    }


    /**
     * Marks the activity as gone so pending tasks stop, ends the clock loop, stops playback and
     * recycles the blurred bitmap.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityRunning = false;
        mHandler.removeMessages(TIME_REMIND);
        if (playView != null) {
            mediaHelper.StopPlay();
        }
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registerReceiver call in onResume.
        unregisterReceiver(mScreencloseReceiver);
        mHandler.removeMessages(SHOW_REMIN_DIALOG);
        if (playView != null) {
            // Read before pausing, so onResume knows whether to start again.
            mWasPlayingWhenPaused = mediaHelper.isPlaying();
            mediaHelper.pause();
        }
        hideVideoController();
        // The lock is released 2000 ms later rather than at once; removing an earlier message
        // leaves only one release pending.
        hh.removeMessages(1);
        hh.sendEmptyMessageDelayed(1, 2000);

        // Saves the current position, so the next start of this content, here or in a later visit,
        // resumes from it.
        insertHistory();
    }

    /**
     * Registers the screen-off receiver again, then either resumes playback from the stored
     * history position or keeps it paused, depending on what onPause saw. It also hides the side
     * menu and starts price polling, which does work only for a title with a price.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(mScreencloseReceiver, new
                IntentFilter(Intent.ACTION_SCREEN_OFF));
        isActivityRunning = true;

        if (mWasPlayingWhenPaused) {
            try {
                HistoryDB historyDB = HistoryDB.getinstance(this);
                // content is null until GetContentTask finishes, so on the first resume no history
                // is looked up.
                if (content != null) {
                    HistoryBean historyBean = historyDB.findByContentID(content.getFid());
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
        updateCacheState();
        pollingPayStatus();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Stops price polling while the activity is not visible; the next onResume schedules a new
     * poll.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Writes a history row for the current content with the playback position and duration. The
     * name falls back to movieName when the title view is empty, as it is right after load clears
     * it, and contentID is an empty string before any content has loaded. Any exception, including
     * a failing database write, is ignored.
     */
    private void insertHistory() {
        if (playView != null) {
            try {
                int position = mediaHelper.getCurrentPosition();

                HistoryBean historyBean = new HistoryBean();
                historyBean.creatTime = System.currentTimeMillis();
                historyBean.name = video_play_name_tv.getText().toString().equals("") ? movieName : video_play_name_tv.getText().toString();
                historyBean.mType = mtype;
                historyBean.sid = sid;
                historyBean.imageURL = imageUrl;
                historyBean.contentID = content == null ? "" : content.getFid();
                historyBean.historyTime = position;
                historyBean.movieID = mid;
                historyBean.mark = 1000;
                historyBean.mDuration = mediaHelper.getDuration();
                historyBean.mPath = "";
                HistoryDB.getinstance(this).insertToDB(historyBean);
            } catch (Exception e) {
            }
        }
    }

    private int updateCacheState() {
        return -1;
    }

    /**
     * Opening gives the menu focus and calls initLayout before showing it; closing only hides it.
     * isShownMenu mirrors the menu's visibility and gates key and touch handling.
     */
    public void toggleMenuView() {
        if (!isShownMenu) {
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


    /**
     * Step for one seek key press, chosen by how long quick presses have gone on. A gap over 200
     * ms since the last press starts a new run and returns 10000. A gap under 200 ms continues the
     * run and picks by its age: under 1 s 10000, 1 to 2 s 20000, 2 to 3 s 30000, 3 s or more
     * 60000. Example: a key repeating every 50 ms, held 2.5 s, seeks 30000 ms per press. A gap of
     * exactly 200 ms returns 0 and updates nothing.
     */
    private int getTime() {
        long curren_time = System.currentTimeMillis();

        if (curren_time - press_key_time > 200) {
            press_key_time = curren_time;
            press_key_time_record = curren_time;
            return TIME_LEVEL_1;
        } else if (curren_time - press_key_time < 200) {
            press_key_time = curren_time;
            //判断一次快进快退的时间
            if (curren_time - press_key_time_record < 1000) {
                return TIME_LEVEL_1;

            } else if ((1000 <= curren_time - press_key_time_record) && (curren_time - press_key_time_record < 2000)) {
                return TIME_LEVEL_2;
            } else if ((2000 <= curren_time - press_key_time_record) && (curren_time - press_key_time_record < 3000)) {
                return TIME_LEVEL_3;
            } else if (3000 <= curren_time - press_key_time_record) {
                return TIME_LEVEL_4;
            }

        }


        return 0;
    }

    /**
     * These methods implement VideoController.VideoPlayerControl by passing each call to
     * mediaHelper.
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


    /**
     * Places the player in raw pixels: 581 by 346 at left 324, top 95 for the preview box, or 1920
     * by 1080 at the origin for full screen. Each switch also closes the player menu and hides the
     * controller, so neither stays over a player of the other size.
     */
    @Override
    public void setInSmallSize(boolean m_inSmallSize) {
        inSmallSize = m_inSmallSize;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) play_layout.getLayoutParams();
        if (inSmallSize) {
            params.width = 581;
            params.height = 346;
            params.setMargins(324, 95, 0, 0);
        } else {
            params.width = 1920;
            params.height = 1080;
            params.setMargins(0, 0, 0, 0);
        }
        play_layout.setLayoutParams(params);
        if (mMenuView.getVisibility() == View.VISIBLE) {
            toggleMenuView();
        }
        if (mVideoController.isShowing()) {
            mVideoController.hide();
        }
    }

    /**
     * Full screen asks playView to enlarge; buy opens PayActivity with the name, id and price, and
     * its result arrives in onActivityResult.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.video_play_activity_full_btn:
                playView.setFullSize();
                break;

            case R.id.video_play_activity_buy_btn:
                startActivityForResult(new Intent(this, PayActivity.class).putExtra("movieName", movieName)
                        .putExtra("mid", mid).putExtra("price", mPrice), 0);
                break;

        }
    }

    /**
     * Gaining focus switches the lower panel: full screen, share and buy show the details, episode
     * shows the episode grid, and recommend shows the gallery. The swap happens only when that
     * panel is not already visible. Losing focus clears the HaloButton focus state for the four
     * buttons listed.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            int i = view.getId();
            switch (i) {
                case R.id.video_play_activity_full_btn:
                case R.id.video_play_activity_share_btn:
                    if (video_play_detail_ll.getVisibility() != View.VISIBLE) {
                        video_play_detail_ll.setVisibility(View.VISIBLE);
                        video_play_recommend_ll.setVisibility(View.GONE);
                        video_play_episode_ll.setVisibility(View.GONE);
                        video_play_activity_full_btn.setHasFocus(true);
                    }
                    break;

                case R.id.video_play_activity_buy_btn:
                    if (video_play_detail_ll.getVisibility() != View.VISIBLE) {
                        video_play_detail_ll.setVisibility(View.VISIBLE);
                        video_play_recommend_ll.setVisibility(View.GONE);
                        video_play_episode_ll.setVisibility(View.GONE);
                        video_play_activity_buy_btn.setHasFocus(true);
                    }
                    break;

                case R.id.video_play_activity_episode_btn:
                    if (video_play_episode_ll.getVisibility() != View.VISIBLE) {
                        video_play_episode_ll.setVisibility(View.VISIBLE);
                        video_play_recommend_ll.setVisibility(View.GONE);
                        video_play_detail_ll.setVisibility(View.GONE);
                        video_play_activity_episode_btn.setHasFocus(true);
                    }
                    break;
                case R.id.video_play_activity_recommend_btn:
                    if (video_play_recommend_ll.getVisibility() != View.VISIBLE) {
                        video_play_recommend_ll.setVisibility(View.VISIBLE);
                        video_play_episode_ll.setVisibility(View.GONE);
                        video_play_detail_ll.setVisibility(View.GONE);
                        video_play_activity_recommend_btn.setHasFocus(true);
                    }
                    break;

            }
        } else {
            int i = view.getId();
            switch (i) {
                case R.id.video_play_activity_full_btn:
                    video_play_activity_full_btn.setHasFocus(false);
                    break;

                case R.id.video_play_activity_buy_btn:
                    video_play_activity_buy_btn.setHasFocus(false);
                    break;

                case R.id.video_play_activity_episode_btn:
                    video_play_activity_episode_btn.setHasFocus(false);
                    break;
                case R.id.video_play_activity_recommend_btn:
                    video_play_activity_recommend_btn.setHasFocus(false);
                    break;
            }
        }
    }

    /**
     * Does nothing when imageUrl is null. Otherwise the default background shows while loading and
     * on failure or cancel; on success a blurred copy (radius 50) of the image replaces both the
     * details background and the buy reminder image.
     */
    private void loadBlurBackGround() {
        if (imageUrl != null) {
            ImageLoader.getInstance().loadImage(
                    imageUrl,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            video_play_bg
                                    .setImageResource(R.drawable.video_play_bg_iv_default);
                            video_play_buy_remind_iv
                                    .setImageResource(R.drawable.video_play_bg_iv_default);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            video_play_bg
                                    .setImageResource(R.drawable.video_play_bg_iv_default);
                            video_play_buy_remind_iv
                                    .setImageResource(R.drawable.video_play_bg_iv_default);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            blurBitmap = ImageProcess.Blur(loadedImage, 50.0f);
                            video_play_bg.setImageBitmap(blurBitmap);
                            video_play_buy_remind_iv.setImageBitmap(blurBitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            video_play_bg
                                    .setImageResource(R.drawable.video_play_bg_iv_default);
                            video_play_buy_remind_iv
                                    .setImageResource(R.drawable.video_play_bg_iv_default);
                        }
                    });

        }
    }

    /**
     * True when any network reported by ConnectivityManager is CONNECTED; false when there is no
     * manager, no list, or no connected entry.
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
    public void setMaxWh() {

    }

    @Override
    public IBinder getWindowToken() {
        return null;
    }

    /**
     * Posting lets MediaHelper or PlayView report errors from any thread; the dialog itself is
     * built in errorDialogHandler.
     */
    @Override
    public void showErrorDialog() {
        errorDialogHandler.sendEmptyMessage(0);
    }

    @Override
    public void showLoading() {
        progress_Handler.sendEmptyMessage(SHOW_PROCESS_FLAG);

    }

    @Override
    public void dismissLoading() {
        progress_Handler.sendEmptyMessage(HIDE_PROCESS_FLAG);

    }

    /**
     * Saves history, then plays the next entry of episodeAdapter when there is one, keeping the
     * detail and running only GetContentTask for the new sid. Example: with 10 episodes and
     * curSidPos 9 there is no next one, so playView.setSmallSize(true) is called instead.
     */
    @Override
    public void getNextEpisode() {
        insertHistory();
        if (curSidPos < episodeAdapter.getCount() - 1) {//当前视频是否为最后一集
            curSidPos++;

            sid = episodeAdapter.getItem(curSidPos);
            video_play_name_tv.setText(detail.getFilmName() + " " + sid);
            progress_Handler.sendEmptyMessage(SHOW_PROCESS_FLAG);
            new GetContentTask().execute();
        } else {
            playView.setSmallSize(true);
        }

    }

    /**
     * Any OK result is taken as a finished purchase: the buy controls hide, mPrice is set to 0,
     * and GetPlayInfoTask runs, which asks the server for the price again before fetching the URL.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            video_play_activity_buy_ll.setVisibility(View.GONE);
            video_play_price_tv.setVisibility(View.GONE);

            mPrice = 0;

            new GetPlayInfoTask().execute();

        }
    }

    /**
     * Blocking network call; both callers run it off the main thread. When no user id is cached in
     * HttpConfig.Login.UID it first requests the login info and stores data.uid from a response
     * whose code is 10000. It then requests the film's pay info and returns data.price as a float
     * when the code is 10003, otherwise 0. Example: a price string "12.5" gives 12.5f. IO and JSON
     * errors go to the caller.
     */
    private float getFilmPrice(String mid) throws JSONException, IOException {
        if (HttpConfig.Login.UID == null) {
            Response response = HttpAgent.getOkHttpClient().newCall(new Request.Builder()
                    .url(HttpConfig.Pay.LOGIN_INFO).build()).execute();
            String resString = response.body().string();
            Log.e(TAG, "run: " + resString);
            JSONObject jo = new JSONObject(resString);
            if (jo.getInt("code") == 10000) {
                HttpConfig.Login.UID = jo.getJSONObject("data").getString("uid");
            }
        }

        Response response1 = HttpAgent.getOkHttpClient().newCall(new Request.Builder()
                .url(HttpConfig.Pay.PAY_MOVIE_INFO(HttpConfig.Login.UID, mid)).build()).execute();
        if (response1 != null) {
            String result = response1.body().string();
            JSONObject jso = new JSONObject(result);
            if (jso.getInt("code") == 10003) {
                JSONObject jsonObject = jso.getJSONObject("data");
                String price = jsonObject.getString("price");
                return Float.valueOf(price);
            }
        }
        return 0f;
    }

    /**
     * Single attempt to fetch the film detail. On the main thread it picks series or episodic: a
     * series swaps the grid to a one-column film list and loads that list, while an episodic film
     * fills the details, builds the episode numbers and goes on to GetContentTask. A null detail
     * leads only to HiToast.showMessage with the network error text.
     */
    private class GetDetialTask extends AsyncTask<String, Integer, Detail> {

        @Override
        protected Detail doInBackground(String... params) {
            Detail mydetail = null;
            try {
                mydetail = VPlay.GetInstance().getDetailFromMid(mid);
            } catch (Exception e) {
                mydetail = null;
            }

            return mydetail;
        }

        @Override
        protected void onPostExecute(Detail mydetail) {
            super.onPostExecute(mydetail);
            if (isActivityRunning) {
                if (mydetail != null) {
                    detail = mydetail;
                    movieName = detail.getFilmName();
                    // stype "1" marks a series; any other value, null included, takes the episodic
                    // path.
                    if (detail.getStype() != null && detail.getStype().equals("1")) {
                        isSeriesVideo = true;
                        video_play_episode_gv.setNumColumns(1);
                        video_play_episode_gv.setColumnWidth(1271);
                        video_play_episode_gv.setAdapter(seriesAdapter);
                        seriesAdapter.setList(seriesFilm);
                        new GetSeriesByDetailTask().execute();
                    } else {
                        isSeriesVideo = false;
                        // Six narrow columns for episode numbers, against one wide column for
                        // series films in the branch above.
                        video_play_episode_gv.setNumColumns(6);
                        video_play_episode_gv.setColumnWidth(188);
                        video_play_episode_gv.setAdapter(episodeAdapter);

                        video_play_age_tv.setText(getString(R.string.movie_age) + (detail.getYear() == null ? "" : detail.getYear()));
                        video_play_duration_tv.setText(getString(R.string.movie_duration) + (detail.getLongTime() == null ? "" : detail.getLongTime() + getString(R.string.minute)));
                        video_play_area_tv.setText(getString(R.string.movie_area) + (detail.getArea() == null ? "" : detail.getArea()));
                        video_play_actor_tv.setText(getString(R.string.movie_actor) + (detail.getActor() == null ? "" : detail.getActor()));
                        video_play_introduction_tv
                                .setText(detail.getIntroduction());

                        // A count that is missing or not a number becomes 0, and 1 is also turned
                        // into 0, so a single-episode film builds no episode list.
                        int episodeCount = 0;
                        try {
                            episodeCount = Integer.parseInt(detail
                                    .getContentTrueCount());
                        } catch (Exception e) {
                            episodeCount = 0;
                        }
                        List<String> sidList = new ArrayList<String>();
                        List<String> disableSids = detail.getUnEnableList();
                        if (episodeCount == 1) {
                            episodeCount = 0;
                        }

                        // Numbers 1 to the count, skipping those in the disabled list. Example:
                        // count 5 with disabled ["3"] gives "1", "2", "4", "5".
                        for (int i = 1; i < episodeCount + 1; i++) {
                            if (disableSids == null) {
                                sidList.add(i + "");
                            } else {
                                if (!disableSids.contains("" + i)) {
                                    sidList.add(i + "");
                                }
                            }
                        }

                        // With no episodes listed the film plays as sid "1".
                        if (sidList.isEmpty()) {
                            sid = "1";
                        }
                        // Only multi-episode films get the episode button and the episode number
                        // after the title.
                        if (episodeCount > 1) {
                            video_play_name_tv.setText(detail.getFilmName() + " " + sid);
                            video_play_activity_episode_ll.setVisibility(View.VISIBLE);
                        } else {
                            video_play_activity_episode_ll.setVisibility(View.GONE);
                            video_play_name_tv.setText(detail.getFilmName());
                        }
                        episodeAdapter.setList(sidList);

                        episodeAdapter.notifyDataSetChanged();
                        // When the intent carried no image, the detail's images are tried,
                        // getImgUrlZ first, and the background is loaded again.
                        if (imageUrl == null) {
                            imageUrl = detail.getImgUrlZ();
                            if (imageUrl == null) {
                                imageUrl = detail.getImgUrl();
                            }
                            loadBlurBackGround();
                        }
                        new GetContentTask().execute();
                    }
                } else {
                    HiToast.showMessage(VideoPlayActivity.this, getString(R.string.network_error), 0);
                }
            }
        }

    }

    /**
     * Fetches the detail of one series film, up to three attempts, stopping at the first non-null
     * result. It then fills the details, always takes the image URL from the detail, reloads the
     * background and goes on to GetContentTask.
     */
    private class GetSeriesDetialTask extends AsyncTask<String, Integer, Detail> {

        @Override
        protected Detail doInBackground(String... params) {
            Detail mydetail = null;
            for (int i = 0; i < 3; i++) {
                try {
                    mydetail = VPlay.GetInstance().getDetailFromMid(mid);
                    if (mydetail != null) {
                        return mydetail;
                    }
                } catch (Exception e) {
                    mydetail = null;
                }
            }
            return mydetail;
        }

        @Override
        protected void onPostExecute(Detail mydetail) {
            super.onPostExecute(mydetail);
            if (isActivityRunning) {
                if (mydetail != null) {
                    detail = mydetail;
                    video_play_age_tv.setText(getString(R.string.movie_age) + detail.getYear());
                    video_play_duration_tv.setText(getString(R.string.movie_duration) + detail.getLongTime() + getString(R.string.minute));
                    video_play_area_tv.setText(getString(R.string.movie_area) + detail.getArea());
                    video_play_actor_tv.setText(getString(R.string.movie_actor) + detail.getActor());
                    video_play_introduction_tv
                            .setText(detail.getIntroduction());

                    video_play_name_tv.setText(detail.getFilmName());

                    imageUrl = detail.getImgUrl();
                    loadBlurBackGround();
                    new GetContentTask().execute();
                } else {
                    HiToast.showMessage(VideoPlayActivity.this, getString(R.string.network_error), 0);
                }
            }
        }

    }

    /**
     * Needs content from GetContentTask. In the background it fetches the play info and also
     * refreshes mPrice, cancelling price polling once the price is 0. On the main thread a
     * positive price shows the buy button and price and ends the chain there; otherwise
     * GetPlayUrlTask fetches the stream URL.
     */
    private class GetPlayInfoTask extends AsyncTask<String, Integer, PlayInfo> {

        @Override
        protected PlayInfo doInBackground(String... params) {
            PlayInfo myPlayInfo = null;
            try {
                myPlayInfo = VPlay.GetInstance().getPlayInfo(mid,
                        content.getFid(), sid, mtype);
            } catch (Exception e) {
                myPlayInfo = null;
            }

            try {
                mPrice = getFilmPrice(mid);
                if (mPrice == 0 && timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return myPlayInfo;
        }

        @Override
        protected void onPostExecute(PlayInfo myPlayInfo) {
            super.onPostExecute(myPlayInfo);
            if (isActivityRunning) {
                if (myPlayInfo != null) {
                    playInfo = myPlayInfo;
                    if (mPrice > 0) {
                        video_play_activity_buy_ll.setVisibility(View.VISIBLE);
                        video_play_price_tv.setVisibility(View.VISIBLE);

                        // Example: mPrice 6.0 gives the movie_price text followed by "6.0".
                        video_play_price_tv.setText(getString(R.string.movie_price) + mPrice);
                    } else {
                        video_play_activity_buy_ll.setVisibility(View.GONE);
                        video_play_price_tv.setVisibility(View.GONE);
                        new GetPlayUrlTask().execute();

                    }
                } else {
                    HiToast.showMessage(VideoPlayActivity.this, getString(R.string.network_error), 0);
                }
            }
        }

    }

    /**
     * Needs both content and playInfo, and asks for the URL with the current product's id and
     * type; a null or empty URL counts as failure.
     */
    private class GetPlayUrlTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String myPlayUrl = null;

            try {
                myPlayUrl = VPlay.GetInstance().getPlayUrl(mid,
                        sid, content.getFid(), playInfo
                                .getCurrentProduct().getPid(), playInfo
                                .getCurrentProduct().getPtype(),
                        content.getDownUrl());
            } catch (Exception e) {
                myPlayUrl = null;
            }


            return myPlayUrl;
        }

        @Override
        protected void onPostExecute(String myPlayUrl) {
            super.onPostExecute(myPlayUrl);
            if (isActivityRunning) {
                if (myPlayUrl != null && !myPlayUrl.equals("")) {
                    playUrl = myPlayUrl;
                    try {
                        HistoryDB historyDB = HistoryDB.getinstance(VideoPlayActivity.this);
                        HistoryBean historyBean = historyDB.findByContentID(content.getFid());
                        if (historyBean != null) {
                            mediaHelper.setHistoryTime(historyBean.historyTime);
                        } else {
                            // Resetting to 0 when there is no history keeps an earlier title's
                            // resume point from applying to this one.
                            mediaHelper.setHistoryTime(0);
                        }
                    } catch (Exception e) {

                    }
                    // Setting the URI is the last step of the chain; MediaHelper takes over
                    // playback from here.
                    mediaHelper.setVideoURI(Uri.parse(playUrl));
                } else {
                    HiToast.showMessage(VideoPlayActivity.this, getString(R.string.network_error), 0);
                }
            }
        }

    }

    /**
     * Fetches the content for the current detail and sid, up to three attempts. On success it
     * stores it, switches to 3D when the content flag is "1" or the film name looks 3D (only in
     * full screen), and goes on to GetPlayInfoTask.
     */
    private class GetContentTask extends AsyncTask<String, Integer, Content> {

        @Override
        protected Content doInBackground(String... params) {
            Content myContent = null;
            for (int i = 0; i < 3; i++) {
                try {
                    myContent = VPlay.GetInstance().getContent(detail, sid);
                    if (myContent != null) {
                        return myContent;
                    }
                } catch (Exception e) {
                    myContent = null;
                }
            }
            return myContent;
        }

        @Override
        protected void onPostExecute(Content myContent) {
            super.onPostExecute(myContent);
            if (isActivityRunning) {
                if (myContent != null) {
                    content = myContent;
                    if (content.getIs3dvideo().equals("1") || is3DVideo(detail.getFilmName())) {
                        if (!inSmallSize) {
                            set3DMode(true, 1);
                        }
                    }
                    new GetPlayInfoTask().execute();
                } else {
                    HiToast.showMessage(VideoPlayActivity.this, getString(R.string.network_error), 0);
                }
            }
        }

    }

    /**
     * Asks for up to 20 related films for mid; a null or empty list hides the recommend button.
     */
    private class GetRecommendTask extends AsyncTask<String, Integer, List<Film>> {

        @Override
        protected List<Film> doInBackground(String... params) {
            List<Film> myFilms = null;
            try {
                myFilms = VPlay.GetInstance().getRelatedMovies(mid, 20);
            } catch (Exception e) {
                myFilms = null;
            }

            return myFilms;
        }

        @Override
        protected void onPostExecute(List<Film> films) {
            super.onPostExecute(films);
            if (isActivityRunning) {
                if (films != null && films.size() > 0) {
                    video_play_activity_recommend_ll.setVisibility(View.VISIBLE);
                    recommendAdapter.setList(films);
                    recommendAdapter.notifyDataSetChanged();
                    // The selection starts at 100 times the list size, for example 2000 for 20
                    // films, rather than at 0.
                    video_play_recommend_gv.setSelection(films.size() * 100);
                } else {
                    video_play_activity_recommend_ll.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Loads the first page (24 films) of the series, retrying up to three times while the result
     * is null or empty. On success it replaces seriesFilm, switches mid to the first film, starts
     * fetching further pages when the total exceeds what is loaded, and runs GetSeriesDetialTask
     * for that first film.
     */
    private class GetSeriesByDetailTask extends AsyncTask<String, Integer, FilmAndPageInfo> {

        @Override
        protected FilmAndPageInfo doInBackground(String... params) {
            // This local shadows the field of the same name; the field is set only in
            // onPostExecute, where the other-page tasks read its total.
            FilmAndPageInfo filmAndPageInfo = null;
            for (int i = 0; i < 3; i++) {
                try {
                    filmAndPageInfo = VPlay.GetInstance().getSeriesByDetail(detail, 1, 24);
                    if (filmAndPageInfo != null) {
                        if (filmAndPageInfo.getFilmList() != null) {
                            if (filmAndPageInfo.getFilmList().size() > 0) {
                                return filmAndPageInfo;
                            }
                        }
                    }
                } catch (Exception e) {
                    filmAndPageInfo = null;
                }
            }
            return filmAndPageInfo;
        }

        @Override
        protected void onPostExecute(FilmAndPageInfo mfilmAndPageInfo) {
            super.onPostExecute(mfilmAndPageInfo);
            if (isActivityRunning) {
                if (mfilmAndPageInfo != null) {
                    if (mfilmAndPageInfo.getFilmList().size() == 0) {
                        HiToast.showMessage(VideoPlayActivity.this, getString(R.string.show_unload), 0);
                    } else {
                        filmAndPageInfo = mfilmAndPageInfo;
                        video_play_activity_episode_ll.setVisibility(View.VISIBLE);
                        seriesFilm.clear();
                        seriesFilm.addAll(filmAndPageInfo.getFilmList());
                        seriesAdapter.notifyDataSetChanged();
                        // A series starts playing with its first film, whatever id the activity
                        // was opened with.
                        mid = seriesFilm.get(0).getMid();
                        if (filmAndPageInfo.getAllFilmCount() > seriesFilm.size()) {
                            new GetSeriesByDetailOtherPageTask(detail, 2).execute();
                        }
                        new GetSeriesDetialTask().execute();
                    }
                } else {
                    HiToast.showMessage(VideoPlayActivity.this, getString(R.string.network_error), 0);
                }
            }
        }
    }


    /**
     * Fetches one further page of 24 series films and, while the first page's total still exceeds
     * the films loaded, chains a task for the next page. Example: a total of 60 loads pages 1, 2
     * and 3 (24 + 24 + 12) and then stops. A page that is still null after three tries ends the
     * chain.
     */
    private class GetSeriesByDetailOtherPageTask extends AsyncTask<String, Integer, FilmAndPageInfo> {
        private int pageCount;
        /**
         * Only the content URL is copied into a fresh Detail, so getSeriesByDetail sees just that
         * field here.
         */
        private Detail detail = new Detail();

        GetSeriesByDetailOtherPageTask(Detail mdetail, int count) {
            detail.setContentUrl(mdetail.getContentUrl());
            pageCount = count;
        }

        @Override
        protected FilmAndPageInfo doInBackground(String... params) {
            FilmAndPageInfo temfilmAndPageInfo = null;
            for (int i = 0; i < 3; i++) {
                try {
                    temfilmAndPageInfo = VPlay.GetInstance().getSeriesByDetail(detail, pageCount, 24);
                    if (temfilmAndPageInfo != null) {
                        if (temfilmAndPageInfo.getFilmList() != null && !temfilmAndPageInfo.getFilmList().isEmpty()) {
                            return temfilmAndPageInfo;
                        }
                    }
                } catch (Exception e) {
                }
            }
            return temfilmAndPageInfo;
        }

        @Override
        protected void onPostExecute(FilmAndPageInfo mfilmAndPageInfo) {
            super.onPostExecute(mfilmAndPageInfo);
            if (isActivityRunning) {
                if (mfilmAndPageInfo != null) {
                    seriesFilm.addAll(mfilmAndPageInfo.getFilmList());
                    seriesAdapter.notifyDataSetChanged();
                    if (filmAndPageInfo.getAllFilmCount() > seriesFilm.size()) {
                        // ++pageCount increments before the call, so the task for page 2 starts
                        // the one for page 3.
                        new GetSeriesByDetailOtherPageTask(detail, ++pageCount).execute();
                    }
                }
            }
        }
    }

    /**
     * Checks the film's paid status for the logged-in user. With no usable user id (null, empty or
     * "0") it returns "1000" without a request. Otherwise it tries up to three GET requests with
     * 10 s timeouts and stops at the first non-empty body, whose joined lines become the result;
     * failed attempts are ignored.
     */
    private class GetChargeResultTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String response = "1000";
            if (HttpConfig.Login.UID == null || HttpConfig.Login.UID.equals("") || HttpConfig.Login.UID.equals("0")) {
                return response;
            } else {
                for (int i = 0; i < 3; i++) {
                    URL mUrl = null;
                    HttpURLConnection conn = null;
                    InputStream is = null;
                    BufferedReader br = null;
                    try {
                        String url = "http://ucenter.example/movieStatus.php?movieID=" + mid + "&uid=" + HttpConfig.Login.UID;
                        mUrl = new URL(url);
                        conn = (HttpURLConnection) mUrl.openConnection();
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        is = conn.getInputStream();
                        br = new BufferedReader(new InputStreamReader(is));
                        String mResponse = "";
                        String str = null;
                        // Lines are joined without separators, so a multi-line body is compared as
                        // one string.
                        while ((str = br.readLine()) != null) {
                            mResponse += str;
                        }
                        is.close();
                        br.close();
                        response = mResponse;
                        conn.disconnect();
                        if (response != null && !response.isEmpty()) {
                            break;
                        }
                    } catch (Exception e) {

                    }
                }
                return response;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (isActivityRunning) {
                // "1001" hides the reminder, the price and the buy button; "1002" shows the
                // reminder and checks again in 5000 ms; any other answer, "1000" included, hides
                // the reminder and shows the buy button with the price taken from truePrice.
                if (result.equals("1001")) {
                    video_play_buy_remind_rl.setVisibility(View.GONE);
                    video_play_price_tv.setVisibility(View.GONE);
                    video_play_activity_buy_ll.setVisibility(View.GONE);
                } else if (result.equals("1002")) {
                    video_play_buy_remind_rl.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(GET_CHARGE_RESULT, 5000);
                } else {
                    video_play_buy_remind_rl.setVisibility(View.GONE);
                    video_play_price_tv.setVisibility(View.VISIBLE);
                    video_play_activity_buy_ll.setVisibility(View.VISIBLE);
                    video_play_price_tv.setText(getString(R.string.movie_price) + truePrice);
                }
            }
        }
    }


    /**
     * open4K and canPlay pass straight through to playView.
     */
    public void open4K(boolean is4k) {
        playView.open4K(is4k);
    }

    public boolean canPlay() {
        return playView.canPlay();
    }

    /**
     * True when the name contains one of the listed spellings of a 3D or half side-by-side tag.
     * Example: "Movie 3D" is true, while "Half-sbs" is false, since only the exact spellings
     * listed match.
     */
    private boolean is3DVideo(String name) {
        return name != null && !name.isEmpty() && (name.contains("3D") || name.contains("3d") || name.contains("HSBS") || name.contains("hsbs") || name.contains("Half-SBS") || name.contains("half_sbs"));
    }


}
