package com.hg.video.activity.cache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.video.Dbs;
import com.hg.video.R;
import com.hg.video.VideoLoadService;
import com.hg.video.database.DownLoadBean;
import com.hg.video.database.DownLoadDB;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The series picker: pages of 24 episodes, a click queues one download, "cache all" queues the rest. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class CacheSeriesActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Dbs.fresh();
        VideoLoadService service = Robolectric.setupService(VideoLoadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoLoadService.class),
                service.onBind(new Intent()));
    }

    @Test
    public void pagesOf24AClickQueuesOneEpisodeAndCacheAllTheRest() throws Exception {
        // Episode 2 is already downloaded before the screen opens; "cache all" leaves it out.
        DownLoadBean done = new DownLoadBean();
        done.movieID = "m9";
        done.sid = "2";
        done.state = 9;
        DownLoadDB db = DownLoadDB.getinstance(app);
        db.insertToDB(done);
        ArrayList<String> sids = new ArrayList<>();
        // 30 sids "1" to "30" make pages 1~24 and 25~30.
        for (int i = 1; i <= 30; i++) sids.add("" + i);
        Intent intent = new Intent("android.intent.action.CacheSeriesActivity")
                .putExtra("mid", "m9").putStringArrayListExtra("list", sids).putExtra("name", "长安十二时辰").putExtra("mType", "1");
        ActivityInfo target = app.getPackageManager().resolveActivity(intent, 0).activityInfo; // the manifest's entry
        intent.setClassName(target.packageName, target.name);
        CacheSeriesActivity screen = Robolectric.buildActivity(CacheSeriesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout pages = screen.findViewById(R.id.cache_series_ll);
        assertEquals("1~24", ((TextView) pages.getChildAt(0)).getText().toString());
        assertEquals("25~30", ((TextView) pages.getChildAt(1)).getText().toString());
        GridView grid = screen.findViewById(R.id.cache_series_gv);
        assertEquals(24, grid.getAdapter().getCount());
        assertEquals("第1集", ((TextView) grid.getChildAt(0).findViewById(R.id.adapter_cache_series_item_tv)).getText().toString());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Button manager = screen.findViewById(R.id.cache_series_download_manager_btn);
        // The counter shows only episodes queued here, not episode 2 already downloaded.
        assertEquals("下载(1)", manager.getText().toString());
        // One click writes a database row for that episode.
        assertEquals("m9", db.find("m9", "1").movieID);

        // Focusing a page tab switches the grid with no click; the second page holds the last 6
        // episodes.
        pages.getChildAt(1).requestFocus();
        assertEquals(6, grid.getAdapter().getCount());

        screen.findViewById(R.id.cache_series_all_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // 28 = 30 episodes, less episode 1 queued by the click, less episode 2 already downloaded.
        assertEquals("确定要缓存28集视频吗？", ((TextView) confirm.findViewById(R.id.dialog_cache_title_tv)).getText().toString());
        confirm.findViewById(R.id.dialog_cache_ok_btn).performClick();
        // 1 + 28 = 29 queued; the database also keeps episode 2, giving 30 rows.
        assertEquals("下载(29)", manager.getText().toString());
        assertEquals(30, db.findAll().size());

        manager.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CacheActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check.
        assertEquals(2, next.getIntExtra("mode", -1));
    }
}
