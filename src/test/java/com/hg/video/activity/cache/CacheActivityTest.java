package com.hg.video.activity.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hg.library.config.SystemProperty;
import com.hg.video.Dbs;
import com.hg.video.R;
import com.hg.video.Until;
import com.hg.video.VideoLoadService;
import com.hg.video.activity.play.VideoPlayActivity;
import com.hg.video.activity.play.vr.VrVideoPlayActivity;
import com.hg.video.database.CollcetDB;
import com.hg.video.database.CollectBean;
import com.hg.video.database.DownLoadBean;
import com.hg.video.database.DownLoadDB;
import com.hg.video.database.HistoryBean;
import com.hg.video.database.HistoryDB;

import java.io.File;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** My videos as the home screen's head buttons open it (action CacheActivity, extra mode), against the record server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi") // the TV screen the layouts are drawn for
public class CacheActivityTest {

    /**
     * 86,400,000 ms.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        Dbs.fresh();
        // bindService from the screens returns this service's binder, so they and the test share
        // one service.
        VideoLoadService service = Robolectric.setupService(VideoLoadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoLoadService.class),
                service.onBind(new Intent()));
    }

    /** Opens the screen as a head button of the home screen does. */
    private CacheActivity open(int mode) {
        // Opened by the implicit action the home screen uses; mode picks the list shown.
        Intent intent = new Intent("android.intent.action.CacheActivity").putExtra("mode", mode);
        // resolveActivity returns null if the manifest lacks the action, and this line then
        // throws.
        ActivityInfo target = app.getPackageManager().resolveActivity(intent, 0).activityInfo; // the manifest's entry
        intent.setClassName(target.packageName, target.name);
        CacheActivity screen = Robolectric.buildActivity(CacheActivity.class, intent).setup().get();
        // Runs the work posted during setup, such as filling the grid.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static HistoryBean history(String mid, String name, String type, long age) {
        HistoryBean b = new HistoryBean();
        b.movieID = mid;
        b.name = name;
        b.mType = type;
        b.contentID = "c" + mid;
        b.sid = "1";
        b.mPath = "";
        // The age in ms before now decides whether the row falls in this week or earlier.
        b.creatTime = System.currentTimeMillis() - age;
        return b;
    }

    private static DownLoadBean download(String mid, String sid, int state) {
        DownLoadBean b = new DownLoadBean();
        b.movieID = mid;
        b.sid = sid;
        // The ID joins movie and episode, e.g. m4 and 1 give "cm41", the folder the downloaded
        // test's file lives in.
        b.contentID = "c" + mid + sid;
        b.name = "film " + mid;
        b.mType = "1";
        b.state = state;
        return b;
    }

    /**
     * Down then up, as a remote sends them; the idle runs whatever the key posted.
     */
    private static void press(CacheActivity screen, int keyCode) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HistoryGridView grid(CacheActivity screen) {
        return screen.findViewById(R.id.activity_cache_lv);
    }

    /**
     * Reads the list straight from the record server; the try closes the response.
     */
    private static String recordList(String mark) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url("https://api.video-service.example/Record/getRecordList/"
                + SystemProperty.SN + "/" + mark + "/1/20/1001").build()).execute()) {
            return r.body().string();
        }
    }

    @Test
    public void historyGroupsThisWeekAndEarlierAndOpensTheRightPlayer() throws Exception {
        HistoryDB db = HistoryDB.getinstance(app);
        db.insertToDB(history("m1", "战狼2", "0", 3600_000));
        db.insertToDB(history("101", "深海探秘", "vr", 2 * DAY));
        db.insertToDB(history("m3", "红海行动", "0", 10 * DAY));
        CacheActivity screen = open(CacheActivity.MODE_HISTORY);
        HistoryGridView grid = grid(screen);
        // State 0 marks a group's first item and carries its title, 1 a plain item, 3 a filler
        // that pads the week to 4.
        assertEquals(5, grid.getAdapter().getCount()); // 2 this week, padded to 4, then 1 earlier
        HistoryBean first = (HistoryBean) grid.getAdapter().getItem(0);
        assertEquals("本周", first.title);
        assertEquals(0, first.state);
        assertEquals(1, ((HistoryBean) grid.getAdapter().getItem(1)).state);
        assertEquals(3, ((HistoryBean) grid.getAdapter().getItem(2)).state);
        assertEquals(3, ((HistoryBean) grid.getAdapter().getItem(3)).state);
        HistoryBean earlier = (HistoryBean) grid.getAdapter().getItem(4);
        assertEquals("更早", earlier.title);
        assertEquals(0, earlier.state);
        assertEquals("本周", ((TextView) grid.getChildAt(0).findViewById(R.id.adapter_history_record_item_title_tv)).getText().toString());
        // The filler makes the earlier group start on a row of its own.
        assertTrue("the earlier row starts under the padded row", grid.getChildAt(4).getTop() >= grid.getChildAt(0).getBottom());

        // Item 0 is m1 of type "0" and opens the normal player with its mid; item 1 is the "vr"
        // film and opens the VR player with its content ID.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent film = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), film.getComponent().getClassName());
        assertEquals("m1", film.getStringExtra("mid"));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent vr = shadowOf(screen).getNextStartedActivity();
        assertEquals(VrVideoPlayActivity.class.getName(), vr.getComponent().getClassName());
        assertEquals("c101", vr.getStringExtra("contentID"));
    }

    @Test
    public void historyMenuDeletesOneHereAndOnTheRecordServerThenAll() throws Exception {
        HistoryDB db = HistoryDB.getinstance(app);
        db.insertToDB(history("1001", "流浪地球", "0", 3600_000));
        db.insertToDB(history("1002", "红海行动", "0", 7200_000));
        // The record server must list 1001 before the screen opens, or the wait below would pass
        // at once.
        assertTrue(recordList("1000").contains("\"1001\""));
        CacheActivity screen = open(CacheActivity.MODE_HISTORY);
        // The menu acts on the grid's focused item; the first one is 1001, the newer of the two.
        grid(screen).requestFocus(View.FOCUS_RIGHT); // D-pad right, from the tab into the grid
        assertTrue(grid(screen).hasFocus());
        press(screen, KeyEvent.KEYCODE_MENU);
        click(ShadowDialog.getLatestDialog(), R.id.cache_menu_delete_one_btn);
        List<HistoryBean> left = db.findAll();
        assertEquals(1, left.size());
        assertEquals("1002", left.get(0).movieID);
        // The server delete runs in the background, so the test polls for it.
        Until.shown("deleted on the record server", () -> !recordList("1000").contains("\"1001\""));

        press(screen, KeyEvent.KEYCODE_MENU);
        click(ShadowDialog.getLatestDialog(), R.id.cache_menu_delete_all_btn);
        // Deleting all asks for confirmation in a second dialog.
        click(ShadowDialog.getLatestDialog(), R.id.cache_delete_dialog_ok_btn);
        assertEquals(0, db.findAll().size());
        // An empty list shows the no-data view.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.all_video_page_no_data).getVisibility());
    }

    @Test
    public void collectionListsTheStoredFilms() throws Exception {
        CollectBean c = new CollectBean();
        c.movieID = "m7";
        c.name = "战狼2";
        c.mPath = "";
        CollcetDB.getinstance(app).insertToDB(c);
        CacheActivity screen = open(CacheActivity.MODE_COLLECTION);
        HistoryGridView grid = grid(screen);
        // Collections have no group headers or fillers: one film, one item.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("战狼2", ((TextView) grid.getChildAt(0).findViewById(R.id.adapter_history_record_item_name_tv)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.all_video_page_no_data).getVisibility());
    }

    @Test
    public void downloadingGroupsSeriesStartsAPausedOneAndPausesAndDeletesAll() throws Exception {
        DownLoadDB db = DownLoadDB.getinstance(app);
        // State 3 shows as paused. m2's two episodes form one series item; m3 stays a single item.
        db.insertToDB(download("m2", "2", 3));
        db.insertToDB(download("m2", "1", 3));
        db.insertToDB(download("m3", "1", 3));
        CacheActivity screen = open(CacheActivity.MODE_DOWNLOADING);
        HistoryGridView grid = grid(screen);
        assertEquals(2, grid.getAdapter().getCount());
        CacheAdapter.ViewHolder series = (CacheAdapter.ViewHolder) grid.getChildAt(0).getTag();
        assertEquals(View.VISIBLE, series.series_rl.getVisibility());
        assertEquals("2", series.series_num_tv.getText().toString());
        CacheAdapter.ViewHolder single = (CacheAdapter.ViewHolder) grid.getChildAt(1).getTag();
        assertEquals("已暂停", single.state.getText().toString());
        // A single item shows its name followed by the sid.
        assertEquals("film m3 1", single.textView.getText().toString());

        // Clicking a paused item queues it again.
        grid.performItemClick(grid.getChildAt(1), 1, 1); // resume the paused one
        assertEquals("等待中", single.state.getText().toString());

        // Opening the series lists its episodes by sid, so sid 1 comes first though sid 2 was
        // inserted first; Back restores the grouped list and hides the title without collapsing
        // it.
        grid.performItemClick(grid.getChildAt(0), 0, 0); // open the series, episodes by sid
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("1", ((DownLoadBeanList) grid.getAdapter().getItem(0)).downLoadBeans.get(0).sid);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_cache_title_tv).getVisibility());
        press(screen, KeyEvent.KEYCODE_BACK);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.activity_cache_title_tv).getVisibility());

        grid.requestFocus(View.FOCUS_RIGHT);
        assertTrue(grid.hasFocus());
        press(screen, KeyEvent.KEYCODE_MENU);
        click(ShadowDialog.getLatestDialog(), R.id.cache_menu_pause_btn);
        // After pausing all, 3 and 4 are the only allowed states for an unfinished download.
        for (DownLoadBean b : db.findNotDownLoad()) {
            assertTrue(b.state == 3 || b.state == 4);
        }
        press(screen, KeyEvent.KEYCODE_MENU);
        click(ShadowDialog.getLatestDialog(), R.id.cache_menu_delete_all_btn);
        click(ShadowDialog.getLatestDialog(), R.id.cache_delete_dialog_ok_btn);
        // The cancel runs through the service, so the test polls until the database has no
        // unfinished rows.
        Until.shown("all cancelled", () -> db.findNotDownLoad().isEmpty());
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void downloadedPlaysTheLocalFileOrOffersToDeleteAMissingOne() throws Exception {
        DownLoadDB db = DownLoadDB.getinstance(app);
        // State 9 rows are the downloaded ones; only m4 gets a local.hi, at the folder its content
        // ID names.
        db.insertToDB(download("m4", "1", 9));
        db.insertToDB(download("m5", "1", 9));
        File file = new File(Environment.getExternalStorageDirectory(), "online_video/cm41/local.hi");
        file.getParentFile().mkdirs();
        file.createNewFile();
        CacheActivity screen = open(CacheActivity.MODE_DOWNLOADED);
        HistoryGridView grid = grid(screen);
        assertEquals(2, grid.getAdapter().getCount());
        // The test does not fix the list order, so m4's position is looked up.
        int m4 = "m4".equals(((DownLoadBeanList) grid.getAdapter().getItem(0)).downLoadBeans.get(0).movieID) ? 0 : 1;

        grid.performItemClick(grid.getChildAt(m4), m4, m4);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("isLocal", false));
        assertEquals("film m4 1", play.getStringExtra("name"));

        // m5 has no local file, so clicking it asks to delete the record; OK removes both the
        // database row and the list item.
        grid.performItemClick(grid.getChildAt(1 - m4), 1 - m4, 1 - m4); // its file is gone
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("视频文件已被删除，是否删除该记录？",
                ((TextView) dialog.findViewById(R.id.cache_delete_dialog_layout_title_tv)).getText().toString());
        click(dialog, R.id.cache_delete_dialog_ok_btn);
        assertNull(db.find("m5", "1"));
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void aHistoryRowWithOnlyAFileGetsItsPosterFromTheLookupByName() throws Exception {
        // Only a file path and a name, no movie ID: the poster is looked up by the name and stored
        // on the row found by its path.
        HistoryBean file = history("", "流浪地球", "9", 3600_000);
        file.mPath = "/sdcard/movies/流浪地球.mp4";
        HistoryDB db = HistoryDB.getinstance(app);
        db.insertToDB(file);
        open(CacheActivity.MODE_HISTORY);
        Until.shown("poster found", () -> db.findByPath(file.mPath).imageURL != null);
        assertEquals("http://resource.videocenter.example/launcher/Upload/posters/recommend_0.png", db.findByPath(file.mPath).imageURL);
    }
}
