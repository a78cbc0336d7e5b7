package com.hg.video.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylalor.tv.common.ap.TestDaemon;
import com.hg.video.R;
import com.hg.video.Until;
import com.iflytek.cloud.SpeechRecognizer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Search: hot words (vendor stand-in, cached for offline starts), T9 keys, voice input, empty keyword, no results, category tabs. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Text of the first entry in one of the hot-word lists.
     */
    private static String first(SearchActivity screen, int list) {
        LinearLayout lv = (LinearLayout) screen.findViewById(list);
        return ((TextView) lv.getChildAt(0).findViewById(R.id.adapter_search_all_recommand_name_tv)).getText().toString();
    }

    /**
     * Dispatches to the view itself, not through the window, so focus plays no part and nothing
     * idles the looper.
     */
    private static void key(View v, int code) {
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void hotWordsComeFromTheVendorAndStayForAnOfflineStart() throws Exception {
        final SearchActivity online = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Until.shown("hot words", () -> "流浪地球".equals(first(online, R.id.search_all_recommand_movie_lv)));
        assertEquals("庆余年", first(online, R.id.search_all_recommand_teleplay_lv));
        assertEquals("深海探秘", first(online, R.id.search_all_recommand_vr_lv));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the second screen is offline. It must show the words cached by
        // the first screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        SearchActivity offline = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("流浪地球", first(offline, R.id.search_all_recommand_movie_lv));
        assertEquals("庆余年", first(offline, R.id.search_all_recommand_teleplay_lv));
        assertEquals("深海探秘", first(offline, R.id.search_all_recommand_vr_lv));
    }

    @Test
    public void t9KeyTypesALetterThenSearchFindsNothingBehindTheLicence() throws Exception {
        final SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = (EditText) screen.findViewById(R.id.search_all_edit);
        KeyView keys = (KeyView) screen.findViewById(R.id.search_all_key_view);
        View key7 = screen.findViewById(R.id.search_all_keyboard_7);
        // Clicking key 7 opens the pad for that key and hides the key while the pad is open.
        key7.performClick();
        assertTrue(keys.isOpen());
        assertEquals(View.INVISIBLE, key7.getVisibility());
        // Two RIGHT presses and OK type Q, close the pad and show key 7 again.
        key(keys, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(keys, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(keys, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Q", edit.getText().toString());
        assertFalse(keys.isOpen());
        assertEquals(View.VISIBLE, key7.getVisibility());

        screen.findViewById(R.id.search_all_keyboard_11).performClick();
        key(keys, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Q0", edit.getText().toString());

        // One second on the looper is enough for the typed text to start the search and show the
        // result panel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_all_result_rl).getVisibility());
        Until.shown("no data", () -> screen.findViewById(R.id.search_all_no_data_ll).getVisibility() == View.VISIBLE);

        // Two presses of key 12 empty the two-character text. An empty keyword hides the results
        // and brings back the hot words.
        screen.findViewById(R.id.search_all_keyboard_12).performClick();
        screen.findViewById(R.id.search_all_keyboard_12).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_all_recommand_rl).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.search_all_result_rl).getVisibility());
    }

    @Test
    public void voiceInputAppendsTheRecognisedTextAndSilenceShowsTheError() throws Exception {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = (EditText) screen.findViewById(R.id.search_all_edit);
        // The first record session returns this text. The second returns none, which is the
        // silence case.
        SpeechRecognizer.recognise("流浪地球");
        // onKeyDown and onKeyUp are called directly, without going through dispatch.
        screen.onKeyDown(KeyEvent.KEYCODE_MEDIA_RECORD, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_RECORD));
        screen.onKeyUp(KeyEvent.KEYCODE_MEDIA_RECORD, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_RECORD));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("流浪地球", edit.getText().toString());

        screen.onKeyDown(KeyEvent.KEYCODE_MEDIA_RECORD, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_RECORD));
        screen.onKeyUp(KeyEvent.KEYCODE_MEDIA_RECORD, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_RECORD));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertTrue(((TextView) error.findViewById(R.id.dialog_speech_error_message_tv)).getText().length() > 0);
        // The error dialog closes itself within three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(error.isShowing());
    }

    /** Behind the licence (the test serves the search): UP from the results reaches the tabs above them, 电影 keeps the films. */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public void movieTabAboveTheResultsKeepsOnlyTheFilms() throws Exception {
        TestDaemon daemon = TestDaemon.start(RuntimeEnvironment.getApplication()).withUrlList();
        StringBuilder xml = new StringBuilder("<resource count=\"4\" page=\"1\" pagesize=\"50\">");
        // The mtypes 0, 1, 6 and 13. Only 0 and 13 stay under the 电影 tab (checked at the end).
        String[] types = { "0", "1", "6", "13" };
        for (int i = 0; i < types.length; i++) {
            xml.append("<movieinfo><mid>m").append(i).append("</mid><mtype>").append(types[i]).append("</mtype><cnname>片")
                    .append(i).append("</cnname></movieinfo>");
        }
        daemon.on("/searchall", xml.append("</resource>").toString());
        Object thread = ReflectionHelpers.callStaticMethod(Class.forName("android.app.ActivityThread"), "currentActivityThread");
        ((Instrumentation) ReflectionHelpers.callInstanceMethod(thread, "getInstrumentation")).setInTouchMode(false); // a TV
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Sets the keyword directly; the second of idling lets the search run.
        screen.setText("T");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final GridView grid = (GridView) screen.findViewById(R.id.search_all_gv);
        Until.shown("results", () -> grid.getAdapter().getCount() == 4);

        View window = screen.getWindow().getDecorView();
        // From key 3, RIGHT moves into the results, then UP reaches the 全部 tab above them.
        screen.findViewById(R.id.search_all_keyboard_3).requestFocus();
        key(window, KeyEvent.KEYCODE_DPAD_RIGHT);
        shadowOf(Looper.getMainLooper()).idle();
        key(window, KeyEvent.KEYCODE_DPAD_UP);
        View all = screen.findViewById(R.id.search_all_category_all_tv);
        assertTrue(all.hasFocus());
        assertTrue(all.focusSearch(View.FOCUS_RIGHT).requestFocus()); // RIGHT, which nothing handles, moves the focus
        assertTrue(screen.findViewById(R.id.search_all_category_movie_tv).hasFocus());
        // Moving focus onto the 电影 tab is enough to filter the grid; no OK press is needed.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("0", ((ResultBean) grid.getAdapter().getItem(0)).mType);
        assertEquals("13", ((ResultBean) grid.getAdapter().getItem(1)).mType);
        daemon.server.shutdown();
    }
}
