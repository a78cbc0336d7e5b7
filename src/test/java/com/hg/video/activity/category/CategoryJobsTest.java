package com.hg.video.activity.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.hg.video.R;
import com.hg.video.Until;
import com.hg.video.activity.category.landscape.LandScapeVRActivity;
import com.hg.video.activity.category.landscape.LandScapeVrAdapter;
import com.hg.video.activity.play.vr.VrVideoPlayActivity;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.vo.sdk.VPlay;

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
        Intent intent = new Intent("android.intent.action.CategoryActivity")
                .setClassName(RuntimeEnvironment.getApplication(), CategoryActivity.class.getName())
                .putExtra("filmClassName", "电影").putExtra("channelId", "movie").putExtra("channelCode", "movie")
                .putExtra("filmClassUrl", "");
        final CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        Until.shown("closed", screen::isFinishing);
        Toast toast = ShadowToast.getLatestToast();
        TextView message = (TextView) toast.getView().findViewById(com.hg.highglass_library.R.id.message);
        assertEquals(screen.getString(R.string.network_error), message.getText().toString());
    }

    /** Behind the licence: the 3D zone's fixed film lists, paged as CategoryActivity asks for them. */
    @Test
    public void threeDZoneFilmListIsPaged() throws Exception {
        FilmClass film3D = new FilmClass();
        film3D.setFilmClassUrl("http://filmlist.upotv.cn/filmlist?spid=20120629&epgid=100951&ispay=1&reduce=1&is3d=1"
                + "&v=2.0&responseformat=xml&ctype=3&column=3743");
        film3D.setChannelId("3743");
        film3D.setChannelCode("cate_3Dty_3Dcgq_134433156213");
        FilmAndPageInfo page = VPlay.GetInstance().getMoviesByFilmClass(film3D, 2, 3);
        assertEquals(2, page.getPageCount());
        assertEquals(1, page.getFilmList().size());
        assertEquals("驯龙高手 3D", page.getFilmList().get(0).getFilmName());
    }

    @Test
    public void vrCategoryListsChannelsAndOpensTheVrPlayer() throws Exception {
        final LandScapeVRActivity screen = Robolectric.buildActivity(LandScapeVRActivity.class).setup().get();
        final CategoryFrame channels = (CategoryFrame) screen.findViewById(R.id.activity_category_frame);
        final GridView grid = (GridView) screen.findViewById(R.id.activity_category_gridview);
        Until.shown("videos", () -> grid.getAdapter().getCount() > 0);
        assertEquals(2, channels.getChildCount());
        assertEquals("VR电影", ((Button) ((ViewGroup) channels.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("全景风光", ((Button) ((ViewGroup) channels.getChildAt(1)).getChildAt(0)).getText().toString());

        grid.performItemClick(null, 0, 0);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VrVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("mid").length() > 0);
        assertEquals(((LandScapeVrAdapter) grid.getAdapter()).getItem(0).name, play.getStringExtra("name"));
    }
}
