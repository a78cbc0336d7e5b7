package com.hg.video.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.hg.video.R;
import com.hg.video.Until;
import com.hg.video.activity.login.LoginActivity;
import com.hg.video.activity.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Home screen: splash ad first, then the video-center data; its tiles open their screens with typed extras. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity home() throws Exception {
        // Waits up to 10000 ms for the ad config, so the splash ad is already configured when the
        // home screen starts.
        DalsariaAdManager.getInstance().awaitConfigStored(10000);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeShowsTheVideoCenterDataAndItsTilesOpenTheirScreens() throws Exception {
        final MainActivity home = home();
        // The first tile's title comes from the video-center data; waiting on it means the data
        // has arrived.
        Until.shown("home data", () -> "流浪地球".equals(((TextView) home.findViewById(R.id.txt_01)).getText().toString()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.parent_scrollview).getVisibility());
        assertEquals("专题", ((TextView) home.findViewById(R.id.txt_06)).getText().toString());
        ShadowActivity screen = shadowOf(home);

        home.findViewById(R.id.btn_01).performClick();
        Intent history = screen.getNextStartedActivity();
        assertEquals("android.intent.action.CacheActivity", history.getAction());
        // The mode extra is an int, so the boxed value is compared.
        assertEquals(Integer.valueOf(0), history.getExtras().get("mode"));

        home.findViewById(R.id.btn_07).performClick();
        assertEquals(LoginActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());

        ViewGroup grid = (ViewGroup) home.findViewById(R.id.category_layout);
        assertEquals(6, grid.getChildCount());
        // The click goes to the tile's focus view, not to the tile itself.
        grid.getChildAt(0).findViewById(R.id.focus_view).performClick();
        Intent category = screen.getNextStartedActivity();
        assertEquals("android.intent.action.CategoryActivity", category.getAction());
        assertEquals("电影", category.getStringExtra("filmClassName"));
        assertEquals("movie", category.getStringExtra("channelId"));

        home.findViewById(R.id.btn_05).performClick();
        Intent film = screen.getNextStartedActivity();
        assertEquals("android.intent.action.VideoPlayActivity", film.getAction());
        assertEquals("1001", film.getStringExtra("mid"));
        // The same film number travels as a String in "mid" and as an int in "mark".
        assertEquals(Integer.valueOf(1001), film.getExtras().get("mark"));
        assertEquals("0", film.getExtras().get("mType")); // the launcher server's "mtype", as the film player reads it

        home.findViewById(R.id.btn_10).performClick();
        Intent topics = screen.getNextStartedActivity();
        assertEquals("android.intent.action.SpecialActivity", topics.getAction());
        // The topics travel as a JSON array in a single string extra.
        assertTrue(topics.getStringExtra("specials").startsWith("[{"));
    }

    @Test
    public void keysAndSearchAreIgnoredWhileTheSplashAdShows() throws Exception {
        MainActivity home = home();
        // While the splash ad shows, onKeyDown reports the key as consumed.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        home.findViewById(R.id.category_search_btn).performClick();
        // Search starts nothing while the splash shows.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Twenty seconds of looper time take the home screen past the splash ad.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(20));
        // After the splash, the key is no longer consumed.
        assertTrue(!home.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        home.findViewById(R.id.category_search_btn).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
