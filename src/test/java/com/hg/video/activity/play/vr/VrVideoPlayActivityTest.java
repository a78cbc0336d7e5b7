package com.hg.video.activity.play.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalsaria.euthenia.AdServer;
import com.dalsaria.euthenia.ui.container.AdContainer;
import com.hg.video.R;
import com.hg.video.Dbs;
import com.hg.video.Until;
import com.hg.video.VideoLoadService;
import com.hg.video.database.DownLoadBean;
import com.hg.video.database.DownLoadDB;
import com.hg.video.database.HistoryBean;
import com.hg.video.database.HistoryDB;
import com.hg.video.activity.play.VideoPlayMenu1;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;


/** The VR player as the VR category, search and My videos start it, against the VR API and ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class VrVideoPlayActivityTest {

    /**
     * Every MediaPlayer created during a test, in creation order. playThroughPreRoll returns entry
     * 0 as the film, so a test that opens a second screen and reads its player must clear the list
     * first.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<VrVideoPlayActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Each test starts from the same ad state: reset, then sync, before any screen opens.
        AdServer.reset();
        AdServer.sync(RuntimeEnvironment.getApplication());
        // Every data source reports one hour (3,600,000 ms). That keeps the 10–60 s seeks and the
        // 42 s resume inside the film, and it is the mDuration the history row must carry.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The tests read HistoryDB row 0 and count DownLoadDB rows, so they depend on the database
        // state set here.
        Dbs.fresh();
    }

    /** The extras LandScapeVRActivity sends for a videoset: its first video's id and the videoset (channel) id. */
    private VrVideoPlayActivity open(String videoId, String videosetId, Intent extra) {
        // mType "vr" and contentID (the videoset id) are what pause later writes into the history
        // row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VrVideoPlayActivity.class)
                .putExtra("mid", videoId).putExtra("mType", "vr").putExtra("name", "深海探秘").putExtra("contentID", videosetId);
        // putExtras goes after the base extras, so a key in extra overrides the same key set
        // above.
        if (extra != null) intent.putExtras(extra);
        // The controller is kept so a test can drive lifecycle steps such as pause after setup has
        // resumed the screen.
        controller = Robolectric.buildActivity(VrVideoPlayActivity.class, intent).setup();
        return controller.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sends a full down/up pair, then drains the main looper so work posted by the key has run
     * before the caller asserts.
     */
    private static void press(Activity a, int keyCode) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the pre-roll ad in the play window (the ad SDK shows it once its background sync has stored the ad
     * config; without one it fails and the film starts at once) and watches it to its end: the film waits for it.
     */
    private MediaPlayer playThroughPreRoll(final VrVideoPlayActivity screen) throws Exception {
        final ViewGroup playLayout = screen.findViewById(R.id.play_layout);
        // Looks at the last (topmost) child of play_layout. Either the ad container or the playing
        // film ends the wait.
        Until.shown("pre-roll ad or film", () -> playLayout.getChildAt(playLayout.getChildCount() - 1) instanceof AdContainer
                || screen.isPlaying());
        if (playLayout.getChildAt(playLayout.getChildCount() - 1) instanceof AdContainer) {
            AdContainer ad = (AdContainer) playLayout.getChildAt(playLayout.getChildCount() - 1);
            assertFalse("the film waits for the ad", screen.isPlaying());
            // Calls the ad video's completion listener directly, with a null player. That ends the
            // pre-roll.
            shadowOf((android.widget.VideoView) ad.getChildAt(0)).getOnCompletionListener().onCompletion(null);
        }
        Until.shown("film playing", screen::isPlaying);
        // Takes the first player created as the film's.
        return players.get(0);
    }

    @Test
    public void detailPreRollThenTheFilmFromItsFirstPlayUrlAndRelatedVideosets() throws Exception {
        VrVideoPlayActivity screen = open("1001", "101", null);
        // The detail arrives asynchronously, so the test waits on one field before reading the
        // others.
        Until.shown("detail", () -> text(screen, R.id.video_play_age_tv).equals("年代：2017"));
        assertEquals("时长：5分钟", text(screen, R.id.video_play_duration_tv));
        assertEquals("主演：演员1", text(screen, R.id.video_play_actor_tv));
        assertEquals("深海探秘的全景视频", text(screen, R.id.video_play_introduction_tv));
        MediaPlayer film = playThroughPreRoll(screen);
        // uhd_url is empty: hd_url is the first one set
        assertEquals(DataSource.toDataSource("http://media.vrsdk.example/1001/hd.mp4"), shadowOf(film).getDataSource());
        // The related videosets load after the detail and only then make the row visible.
        Until.shown("related", () -> screen.findViewById(R.id.video_play_activity_recommend_ll).getVisibility() == View.VISIBLE);
        VrRecommendGallery related = screen.findViewById(R.id.video_play_recommend_gv);
        assertEquals("极地之旅", ((com.hg.video.activity.category.landscape.VRBean) related.getAdapter().getItem(0)).name);
    }

    @Test
    public void fullScreenKeysPauseSeekSwitchTo3DAndBack() throws Exception {
        VrVideoPlayActivity screen = open("1001", "101", null);
        playThroughPreRoll(screen);
        // Full screen resizes play_layout to 1920×1080. The small window is 581 wide (checked at
        // the end).
        screen.findViewById(R.id.video_play_activity_full_btn).performClick();
        ViewGroup.LayoutParams lp = screen.findViewById(R.id.play_layout).getLayoutParams();
        assertEquals(1920, lp.width);
        assertEquals(1080, lp.height);

        // In full screen, DPAD_CENTER toggles between pause and play.
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(screen.isPlaying());
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(screen.isPlaying());

        press(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The film has just started, so one right press lands near 10 s. The 500 ms delta absorbs
        // clock drift.
        assertEquals(10000, screen.getCurrentPosition(), 500);

        press(screen, KeyEvent.KEYCODE_MENU);
        VideoPlayMenu1 menu = screen.findViewById(R.id.layout_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER); // "3D" opens the second level, focus on up-down
        Button upDown = screen.findViewById(R.id.video_menu_2d_second_2_btn);
        assertTrue(upDown.hasFocus());
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        // Choosing up-down shows the 3D progress bar and marks the chosen item.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.video_play_progress_3d).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.video_menu_2d_second_2_iv).getVisibility());

        press(screen, KeyEvent.KEYCODE_VOLUME_UP);
        // In 3D mode the volume key shows the 3D volume layout.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_volume_3d).getVisibility());

        press(screen, KeyEvent.KEYCODE_BACK); // back to the menu's first level
        press(screen, KeyEvent.KEYCODE_BACK); // closes the menu
        assertEquals(View.GONE, menu.getVisibility());
        press(screen, KeyEvent.KEYCODE_BACK); // back to the small window
        lp = screen.findViewById(R.id.play_layout).getLayoutParams();
        assertEquals(581, lp.width);
        // The third BACK only leaves full screen; the activity stays open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void holdingRightSeeksInStepsGrowingFrom10To60Seconds() throws Exception {
        VrVideoPlayActivity screen = open("1001", "101", null);
        playThroughPreRoll(screen);
        screen.findViewById(R.id.video_play_activity_full_btn).performClick();
        List<Integer> steps = new ArrayList<>();
        long start = System.currentTimeMillis();
        // The loop runs on the wall clock with real sleeps, so the step can grow with how long the
        // key has been held.
        while (System.currentTimeMillis() - start < 3300) { // the key repeats every 100 ms for 3.3 s
            int before = screen.getCurrentPosition();
            press(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
            // Adds 50 ms, then truncates to whole seconds. For example, 10,030 ms becomes
            // 10,080/1000*1000 = 10,000, and 19,960 ms becomes 20,010 → 20,000.
            steps.add((screen.getCurrentPosition() - before + 50) / 1000 * 1000);
            Thread.sleep(100);
        }
        assertEquals(10000, (int) steps.get(0));
        // Steps never shrink while the key is held.
        for (int k = 1; k < steps.size(); k++) {
            assertTrue(steps.toString(), steps.get(k) >= steps.get(k - 1));
        }
        assertTrue(steps.toString(), steps.contains(20000) && steps.contains(30000));
        // Steps stop growing at 60 s.
        assertEquals(60000, (int) steps.get(steps.size() - 1));
        // A 300 ms pause without presses ends the hold, so the next press counts as a new one.
        Thread.sleep(300);
        int before = screen.getCurrentPosition();
        press(screen, KeyEvent.KEYCODE_DPAD_RIGHT); // a new press starts again at 10 s
        assertEquals(10000, screen.getCurrentPosition() - before, 100);
    }

    @Test
    public void pauseWritesTheHistoryRow() throws Exception {
        VrVideoPlayActivity screen = open("1001", "101", null);
        playThroughPreRoll(screen);
        // Advances the looper clock 42 s while the film plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(42)); // watched for 42 s
        int watched = screen.getCurrentPosition(); // the 42 s, plus whatever else moved the shared test clock
        assertTrue(watched >= 42000);
        // Pausing is what writes the history row.
        controller.pause();
        HistoryBean row = HistoryDB.getinstance(screen).findAll().get(0);
        assertEquals("1001", row.movieID);
        assertEquals("101", row.contentID);
        // A VR video carries no sid, so the row stores an empty string.
        assertEquals("", row.sid);
        assertEquals("vr", row.mType);
        // historyTime must equal the position at pause exactly, so nothing may move the clock
        // between reading it and pausing.
        assertEquals(watched, row.historyTime);
        assertEquals(3600000, row.mDuration);
    }

    @Test
    public void reopeningResumesWhereTheHistoryRowLeftOff() throws Exception {
        HistoryBean row = new HistoryBean();
        row.movieID = "1001";
        row.contentID = "101"; // as pause writes it: the videoset id
        row.historyTime = 42000;
        HistoryDB.getinstance(RuntimeEnvironment.getApplication()).insertToDB(row);
        VrVideoPlayActivity screen = open("1001", "101", null);
        playThroughPreRoll(screen);
        // Reopening seeks to historyTime. The 500 ms delta absorbs clock drift.
        assertEquals(42000, screen.getCurrentPosition(), 500);
    }

    @Test
    public void downloadedVideoPlaysFromItsLocalFile() throws Exception {
        // The local file is keyed by the videoset id "101", not the video id. An empty file
        // suffices, because only its existence and path are checked.
        File file = new File(VideoLoadService.CACHE_DIR + "101" + VideoLoadService.LOCAL_VIDEO_NAME);
        file.getParentFile().mkdirs();
        file.createNewFile();
        Intent local = new Intent().putExtra("isLocal", true).putExtra("age", "2017").putExtra("duration", "5分钟");
        VrVideoPlayActivity screen = open("1001", "101", local);
        assertEquals("已缓存", text(screen, R.id.video_play_activity_cache_tv));
        // Even a downloaded video plays after the pre-roll.
        MediaPlayer film = playThroughPreRoll(screen);
        assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(film).getDataSource());
    }

    @Test
    public void menuInTheSmallWindowCountsUnfinishedDownloads() throws Exception {
        DownLoadBean queued = new DownLoadBean();
        queued.movieID = "m1";
        queued.sid = "1";
        // This single row in state 3 is counted as unfinished, giving the count of 1.
        queued.state = 3;
        DownLoadDB.getinstance(RuntimeEnvironment.getApplication()).insertToDB(queued);
        VrVideoPlayActivity screen = open("1001", "101", null);
        playThroughPreRoll(screen);
        // In the small window, MENU opens menu_ll rather than the full-screen VideoPlayMenu1.
        press(screen, KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.menu_ll).getVisibility());
        assertEquals("下载(1)", text(screen, R.id.menu_download_btn));
        press(screen, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, screen.findViewById(R.id.menu_ll).getVisibility());
    }

    @Test
    public void playUrlIsTheFirstSetOfUhdHdSdMp3() throws Exception {
        // 1018 has uhd set. 1019 has only the mp3. 1020 has none of the four, so it shows a toast
        // instead of playing.
        VrVideoPlayActivity uhd = open("1018", "101", null);
        assertEquals(DataSource.toDataSource("http://media.vrsdk.example/1018/uhd.mp4"), shadowOf(playThroughPreRoll(uhd)).getDataSource());
        // Cleared so that players.get(0) is 1019's player.
        players.clear();
        VrVideoPlayActivity mp3 = open("1019", "101", null);
        assertEquals(DataSource.toDataSource("http://media.vrsdk.example/1019/audio.mp3"), shadowOf(playThroughPreRoll(mp3)).getDataSource());
        open("1020", "101", null);
        Until.shown("no URL", () -> ShadowToast.getLatestToast() != null
                && "获取数据失败".equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(com.hg.highglass_library.R.id.message)).getText().toString()));
    }
}
