package com.hg.video.activity.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylalor.tv.common.ap.TestDaemon;
import com.hg.video.R;
import com.hg.video.Until;
import com.hg.video.activity.category.landscape.LandScapeVRActivity;
import com.hg.video.activity.category.landscape.LandScapeVrAdapter;
import com.hg.video.activity.play.vr.VrVideoPlayActivity;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.vo.sdk.VPlay;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Category browser (the EPG stays behind the refused licence) and the VR category browser (VR API stand-in). */
@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {

    @Test
    public void categoryStartedFromHomeEndsWithTheNetworkErrorWhileTheLicenceIsRefused() throws Exception {
        // The empty film list URL and the home screen's movie extras; with the licence refused the
        // screen is expected to finish by itself.
        Intent intent = new Intent("android.intent.action.CategoryActivity")
                .setClassName(RuntimeEnvironment.getApplication(), CategoryActivity.class.getName())
                .putExtra("filmClassName", "电影").putExtra("channelId", "movie").putExtra("channelCode", "movie")
                .putExtra("filmClassUrl", "");
        final CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        // The toast is read only once the screen has finished, so the latest toast is the one
        // raised on leaving.
        Until.shown("closed", screen::isFinishing);
        Toast toast = ShadowToast.getLatestToast();
        // The toast carries its own view from the library layout, so its text is read from that
        // view's message field.
        TextView message = (TextView) toast.getView().findViewById(com.hg.highglass_library.R.id.message);
        assertEquals(screen.getString(R.string.network_error), message.getText().toString());
    }

    /** Behind the licence: the 3D zone's fixed film lists, paged as CategoryActivity asks for them. */
    @Test
    public void threeDZoneFilmListIsPaged() throws Exception {
        FilmClass film3D = new FilmClass();
        // The URL, channel id and code are set as the category screen passes them; only these
        // three fields are filled.
        film3D.setFilmClassUrl("http://filmlist.upotv.cn/filmlist?spid=20120629&epgid=100951&ispay=1&reduce=1&is3d=1"
                + "&v=2.0&responseformat=xml&ctype=3&column=3743");
        film3D.setChannelId("3743");
        film3D.setChannelCode("cate_3Dty_3Dcgq_134433156213");
        // The expected counts fix the paging: two pages in all, and a single film on the page
        // asked for.
        FilmAndPageInfo page = VPlay.GetInstance().getMoviesByFilmClass(film3D, 2, 3);
        assertEquals(2, page.getPageCount());
        assertEquals(1, page.getFilmList().size());
        assertEquals("驯龙高手 3D", page.getFilmList().get(0).getFilmName());
    }

    /** Behind the licence (the test serves the 3D category's sub-categories): the 3D zone lists its three film lists in turn. */
    @Test
    public void threeDZoneListsItsThreeFilmListsOneAfterAnother() throws Exception {
        // Serves the 3D category's sub-category list under "/cate"; it is shut down at the end of
        // the test.
        TestDaemon daemon = TestDaemon.start(RuntimeEnvironment.getApplication());
        // Three sub-categories, each with a list URL on the same server.
        daemon.on("/cate", "<FilmClassList Status=\"0\" PageCount=\"1\" PageIndex=\"1\"><Error/>"
                + "<FilmClass FilmClassName=\"最新\" ChannelCode=\"new\" FilmClassUrl=\"" + daemon.url("new") + "\"/>"
                + "<FilmClass FilmClassName=\"超清\" ChannelCode=\"hd\" FilmClassUrl=\"" + daemon.url("hd") + "\"/>"
                + "<FilmClass FilmClassName=\"全部\" ChannelCode=\"all\" FilmClassUrl=\"" + daemon.url("all") + "\"/></FilmClassList>");
        Intent intent = new Intent("android.intent.action.CategoryActivity") // the home screen's 3D tile, is3D selects the zone
                .setClassName(RuntimeEnvironment.getApplication(), CategoryActivity.class.getName())
                .putExtra("filmClassName", "3D").putExtra("channelId", "3d").putExtra("channelCode", "3d")
                .putExtra("filmClassUrl", daemon.url("cate")).putExtra("category", 3).putExtra("is3D", "1");
        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        final CategoryFrame classes = (CategoryFrame) screen.findViewById(R.id.activity_category_frame);
        final GridView grid = (GridView) screen.findViewById(R.id.activity_category_gridview);
        // Three sub-categories are served, but the frame is expected to hold four children once
        // they are shown.
        Until.shown("sub-categories", () -> classes.getChildCount() == 4);
        // Runs a second of delayed main-looper work so the screen can start loading the film
        // lists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Nine films in all, gathered from three lists loaded one after another.
        Until.shown("upotv 3743, mirono 3743 and 3744", () -> grid.getAdapter().getCount() == 9);
        // Position 8 is the last of the nine, so it comes from the list loaded last.
        assertEquals("海底总动员 3D", ((Film) grid.getAdapter().getItem(8)).getFilmName());
        assertEquals(6, grid.getNumColumns());
        daemon.server.shutdown();
    }

    @Test
    public void vrCategoryListsChannelsAndOpensTheVrPlayer() throws Exception {
        // Started without extras: the VR screen needs none to list its channels.
        final LandScapeVRActivity screen = Robolectric.buildActivity(LandScapeVRActivity.class).setup().get();
        final CategoryFrame channels = (CategoryFrame) screen.findViewById(R.id.activity_category_frame);
        final GridView grid = (GridView) screen.findViewById(R.id.activity_category_gridview);
        Until.shown("videos", () -> grid.getAdapter().getCount() > 0);
        // Each channel child wraps its button as its first child.
        assertEquals(2, channels.getChildCount());
        assertEquals("全景风光", ((Button) ((ViewGroup) channels.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("VR电影", ((Button) ((ViewGroup) channels.getChildAt(1)).getChildAt(0)).getText().toString());
        // Idling alternates with real sleeps because the lists load on other threads and post back
        // to the main looper.
        for (int i = 0; i < 100; i++) { // the first channel is asked for twice at the start: its one page is listed once
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Still three after all that idling: a page asked for twice must not be appended twice.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("长城秋景 (简介)", ((LandScapeVrAdapter) grid.getAdapter()).getItem(2).description); // it has no description

        // A null view and id 0 are enough to reach the item listener for position 0.
        grid.performItemClick(null, 0, 0);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VrVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // Only a non-empty mid is required; its value depends on the channel's data.
        assertTrue(play.getStringExtra("mid").length() > 0);
        assertEquals(((LandScapeVrAdapter) grid.getAdapter()).getItem(0).name, play.getStringExtra("name"));
    }
}
