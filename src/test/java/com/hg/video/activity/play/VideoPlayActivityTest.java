package com.hg.video.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylalor.tv.common.ap.AuthManager;
import com.dalsaria.euthenia.ui.container.AdContainer;
import com.hg.video.Dbs;
import com.hg.video.R;
import com.hg.video.Until;
import com.hg.video.activity.main.MainActivity;
import com.hg.video.activity.pay.PayActivity;
import com.hg.video.config.HttpConfig;
import com.hg.video.database.HistoryBean;
import com.hg.video.database.HistoryDB;
import com.quarotix.view.VideoDisplayView;
import com.vo.sdk.Config;
import com.vo.sdk.VPlay;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.PayStandIn;
import standin.StandIns;

/**
 * The film player as the category, search and topic screens start it. The licence stands: the first test meets the
 * refusing auth daemon; the others begin behind it, the test answering as the auth daemon and the EPG.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<MediaPlayer> players = new ArrayList<>();
    private MockWebServer daemon;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        PayStandIn.reset();
        Dbs.fresh();
        HttpConfig.Login.UID = null;
        // Every medium reports 600000 ms (10 minutes) and prepares at once; the end-of-part test
        // depends on this length.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Records players in creation order; play() takes the first as the film's player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() throws Exception {
        if (daemon != null) {
            try {
                // Shutting down can throw while requests are still coming in.
                daemon.shutdown();
            } catch (java.io.IOException stillAsked) {
                // the player's background tasks may still be retrying when a test ends
            }
        }
    }

    /** The auth daemon and EPG: film 1001 (priced by the pay server) and the free series 2001 of 3 parts, part 2 not authorised. */
    private void startDaemon() throws Exception {
        daemon = new MockWebServer();
        daemon.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // Built per request from the port, so every URL in a response points back to this
                // server.
                String base = "http://127.0.0.1:" + daemon.getPort();
                String path;
                try {
                    // Paths carry URL-encoded JSON; decoding them lets the "action" and "fid"
                    // matches below work on plain text.
                    path = URLDecoder.decode(r.getPath(), "UTF-8");
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(400);
                }
                // The first matching branch wins, so specific checks must stay above the broader
                // contains checks.
                if (path.startsWith("/user")) {
                    return ok("<user><status>0</status><uid>u1</uid><hid>h1</hid><oemid>100</oemid></user>");
                } else if (path.contains("urllist")) {
                    return ok("<urllist><status>0</status><paylist>" + base + "/epg?a=1</paylist></urllist>");
                } else if (path.contains("filmmid=1001")) {
                    // A single part with nothing unauthorised; the price comes from the pay
                    // server.
                    return ok(detail(base, "1001", "流浪地球", "1", ""));
                } else if (path.contains("filmmid=2001")) {
                    // Three parts, with part 2 listed as unauthorised.
                    return ok(detail(base, "2001", "长安十二时辰", "3", "2"));
                } else if (path.contains("filmmid=3001")) {
                    // Film 3001 becomes a series: Stype is set to 1 and its source URL points at
                    // "/series".
                    return ok(detail(base, "3001", "哈利波特", "1", "").replace("Stype=\"0\"", "Stype=\"1\"")
                            .replace("/content?mid=3001&amp;sid=", "/series?mid=3001"));
                } else if (path.startsWith("/series")) {
                    return ok(seriesPage(Integer.parseInt(param(path, "page=(\\d+)")), Integer.parseInt(param(path, "pagesize=(\\d+)"))));
                } else if (path.startsWith("/content")) {
                    // The fid is "f<mid>-<sid>", e.g. mid 2001 and sid 3 give "f2001-3".
                    String fid = "f" + param(path, "mid=(\\d+)") + "-" + param(path, "sid=(\\d+)");
                    return ok("<FilmSet Status=\"0\"><Content ContentName=\"c\" Fid=\"" + fid + "\" Is3dvideo=\"0\" DownUrl=\"\"/></FilmSet>");
                } else if (path.contains("\"action\":\"query\"")) {
                    // A single product with a fee of 0.
                    return ok("<root><status>0</status><FilmProduct Pid=\"p1\" Name=\"单片\" Ptype=\"1\" Fee=\"0\"/></root>");
                } else if (path.contains("playurl")) {
                    // The play URL echoes the fid back: "f1001-1" gives "/p/f1001-1.m3u8".
                    return ok("<root><status>0</status><resultdesc>ok</resultdesc><playurl>/p/"
                            + param(path, "\"fid\":\"([^\"]*)\"") + ".m3u8</playurl></root>");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        daemon.start();
        // Order matters: initialise the library, point the auth port at this server, drop cached
        // auth so it is asked again, then mark the library as initialised.
        VPlay.GetInstance().initApp(app);
        Config.GetInstance().setAUTH_PORT(String.valueOf(daemon.getPort()));
        AuthManager.GetInstance().clear();
        MainActivity.HAS_INIT_VPLAY = true;
    }

    private static String detail(String base, String mid, String name, String parts, String unauthorised) {
        // SourceUrl ends in "sid=" so the part number can be appended; "&amp;" is the XML escape
        // for "&".
        return "<FilmSet Status=\"0\"><ContentSet ContentCount=\"" + parts + "\" ContentTrueCount=\"" + parts
                + "\" UnAuthorList=\"" + unauthorised + "\"/><Film Mid=\"" + mid + "\" Mtype=\"1\" Stype=\"0\" Year=\"2019\""
                + " LongTime=\"125\" Area=\"中国\"><FilmName>" + name + "</FilmName><Actor>吴京</Actor><SourceUrl>" + base
                + "/content?mid=" + mid + "&amp;sid=</SourceUrl><Introduction>简介</Introduction></Film></FilmSet>";
    }

    /** The 30 films of series 3001, one page of them. */
    private static String seriesPage(int page, int size) {
        StringBuilder xml = new StringBuilder("<FilmClass Status=\"0\" AllFilmCount=\"30\" PageIndex=\"" + page + "\">");
        // Page p of size s covers (p-1)*s+1 up to min(30, p*s); page 2 of size 20 gives films 21
        // to 30.
        for (int i = (page - 1) * size + 1; i <= Math.min(30, page * size); i++) {
            // Mids are "31" plus a two-digit index: 5 gives 3105, 12 gives 3112.
            xml.append("<Film Mid=\"31").append(i < 10 ? "0" : "").append(i).append("\" Mtype=\"1\" Stype=\"0\"><FilmName>第")
                    .append(i).append("部</FilmName></Film>");
        }
        return xml.append("</FilmClass>").toString();
    }

    private static String param(String path, String regex) {
        Matcher m = Pattern.compile(regex).matcher(path);
        // An empty string is returned when the pattern is absent.
        return m.find() ? m.group(1) : "";
    }

    private static MockResponse ok(String body) {
        return new MockResponse().setBody(body);
    }

    /** The extras CategoryActivity sends. */
    private VideoPlayActivity open(String mid, String name) {
        Intent intent = new Intent(app, VideoPlayActivity.class).putExtra("mid", mid).putExtra("mType", "1").putExtra("name", name);
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Null when no toast has been shown.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.hg.highglass_library.R.id.message)).getText().toString();
    }

    /** The window's video surface comes up (the device's compositor does it), then the pre-roll ad, if any, plays through. */
    private MediaPlayer play(final VideoPlayActivity screen) throws Exception {
        VideoDisplayView surface = screen.findViewById(R.id.surface_view);
        // Nothing else creates the surface under the test, so the test calls surfaceCreated
        // itself.
        surface.surfaceCreated(surface.getHolder());
        final ViewGroup playLayout = screen.findViewById(R.id.play_layout);
        // A pre-roll ad shows as the last child of the play layout.
        Until.shown("pre-roll ad or film", () -> playLayout.getChildAt(playLayout.getChildCount() - 1) instanceof AdContainer
                || screen.isPlaying());
        if (playLayout.getChildAt(playLayout.getChildCount() - 1) instanceof AdContainer) {
            AdContainer ad = (AdContainer) playLayout.getChildAt(playLayout.getChildCount() - 1);
            assertFalse("the film waits for the ad", screen.isPlaying());
            // Finishes the ad by calling its completion listener directly.
            shadowOf((android.widget.VideoView) ad.getChildAt(0)).getOnCompletionListener().onCompletion(null);
        }
        Until.shown("film playing", screen::isPlaying);
        return players.get(0);
    }

    private String proxied(String fid) {
        // The film plays through the local proxy on port 5656, carrying the fid's play path and
        // the auth port, e.g. "/p/f1001-1.m3u8".
        return "http://127.0.0.1:5656/play?url='/p/" + fid + ".m3u8'&authport=" + daemon.getPort();
    }

    @Test
    public void refusedLicenceLeavesTheScreenWithTheNetworkError() throws Exception {
        // Marked as not initialised and with auth cleared, the player must run the licence check
        // itself, and it is refused.
        MainActivity.HAS_INIT_VPLAY = false;
        AuthManager.GetInstance().clear();
        VideoPlayActivity screen = open("1001", "流浪地球");
        Until.shown("network error", () -> "网络异常".equals(toast()));
        // The detail never loads, so the name stays empty.
        assertEquals("", text(screen, R.id.video_play_name_tv));
        assertFalse(screen.isPlaying());
    }

    @Test
    public void unpaidFilmShowsItsPriceAndPlaysOnlyOncePaid() throws Exception {
        startDaemon();
        VideoPlayActivity screen = open("1001", "流浪地球");
        Until.shown("price", () -> screen.findViewById(R.id.video_play_activity_buy_ll).getVisibility() == View.VISIBLE);
        assertEquals("价格：5.0", text(screen, R.id.video_play_price_tv));
        assertEquals("流浪地球", text(screen, R.id.video_play_name_tv));
        // A player exists but is given no data source.
        assertNull("nothing plays", shadowOf(players.get(0)).getDataSource());

        screen.findViewById(R.id.video_play_activity_buy_btn).performClick();
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1001", pay.getStringExtra("mid"));
        assertEquals(5.0f, pay.getFloatExtra("price", 0), 0.001);

        PayStandIn.logIn(Build.SERIAL, "u1", "小明", "x"); // the user logs in and pays on the pay screen
        PayStandIn.markPaid("u1", "1001");
        // Delivered as if the pay screen had returned OK after payment.
        shadowOf(screen).receiveResult(pay, Activity.RESULT_OK, null);
        MediaPlayer film = play(screen);
        assertEquals(DataSource.toDataSource(proxied("f1001-1")), shadowOf(film).getDataSource());
        assertEquals(View.GONE, screen.findViewById(R.id.video_play_activity_buy_ll).getVisibility());
        assertEquals("u1", HttpConfig.Login.UID);
    }

    @Test
    public void partsSkipTheUnauthorisedResumeFromHistoryAndTheNextPlaysAtTheEnd() throws Exception {
        startDaemon();
        HistoryBean seen = new HistoryBean();
        seen.movieID = "2001";
        seen.contentID = "f2001-1";
        // 30000 ms is the 30-second resume point.
        seen.historyTime = 30000;
        seen.mPath = "";
        HistoryDB.getinstance(app).insertToDB(seen);
        VideoPlayActivity screen = open("2001", "长安十二时辰");
        Until.shown("detail", () -> text(screen, R.id.video_play_name_tv).equals("长安十二时辰 1"));
        assertEquals("年代：2019", text(screen, R.id.video_play_age_tv));
        assertEquals("时长：125分钟", text(screen, R.id.video_play_duration_tv));
        MyGridView parts = screen.findViewById(R.id.video_play_episode_gv);
        // Three parts minus unauthorised part 2 leave two entries, the second being "3".
        assertEquals(2, parts.getAdapter().getCount());
        assertEquals("3", parts.getAdapter().getItem(1));

        MediaPlayer film = play(screen);
        assertEquals(DataSource.toDataSource(proxied("f2001-1")), shadowOf(film).getDataSource());
        // Checked as at least 30000 because playback may already have moved on.
        assertTrue("resumed at 30 s", screen.getCurrentPosition() >= 30000);

        // 600 s matches the 600000 ms duration set in setUp, so part 1 completes; part 2 is
        // unauthorised, so part 3 follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600)); // to the end of part 1
        Until.shown("part 3", () -> text(screen, R.id.video_play_name_tv).equals("长安十二时辰 3"));
        Until.shown("part 3 playing", () -> DataSource.toDataSource(proxied("f2001-3")).equals(shadowOf(film).getDataSource()));
        // Part 1's history is saved at its full length.
        assertEquals(600000, HistoryDB.getinstance(app).findByContentID("f2001-1").historyTime);
    }

    @Test
    public void aSeriesListsAllItsFilmsPageByPage() throws Exception {
        startDaemon();
        VideoPlayActivity screen = open("3001", "哈利波特");
        MyGridView list = screen.findViewById(R.id.video_play_episode_gv);
        // Waits until the adapter has switched to the series list and holds all 30 films.
        Until.shown("all 30 films", () -> list.getAdapter() instanceof SeriesAdapter && list.getAdapter().getCount() == 30);
        for (int i = 0; i < 30; i++) {
            assertEquals("第" + (i + 1) + "部", ((SeriesAdapter) list.getAdapter()).getItem(i).getFilmName());
        }
    }

    private static void press(Activity a, int keyCode) {
        // A full down and up pair, because some keys act only on key-up; idling then runs the
        // posted work.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fullScreenMenuSwitchesToRightLeft3DWithTheVolumeOverlayAndBackReturnsToTheWindow() throws Exception {
        startDaemon();
        VideoPlayActivity screen = open("2001", "长安十二时辰");
        play(screen);
        screen.findViewById(R.id.video_play_activity_full_btn).performClick();
        // Full screen widens the play layout to 1920.
        assertEquals(1920, screen.findViewById(R.id.play_layout).getLayoutParams().width);
        press(screen, KeyEvent.KEYCODE_MENU); // the menu opens on key-up
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_menu).getVisibility());
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER); // "3D": the film player offers side-by-side and right-left
        // The first 3D choice takes focus; item 2 of the second level is hidden.
        assertTrue(screen.findViewById(R.id.video_menu_2d_second_3_btn).hasFocus());
        assertEquals(View.GONE, screen.findViewById(R.id.video_menu_2d_second_2_rl).getVisibility());
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.video_menu_2d_second_3_iv).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.video_play_progress_3d).getVisibility());

        press(screen, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_volume_3d).getVisibility());
        // The 3D volume overlay hides itself after three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, screen.findViewById(R.id.layout_volume_3d).getVisibility());

        press(screen, KeyEvent.KEYCODE_BACK); // menu: back to its first level
        press(screen, KeyEvent.KEYCODE_BACK); // closes the menu
        press(screen, KeyEvent.KEYCODE_BACK); // the small window again
        // Back from full screen restores the window width of 581 without finishing the screen.
        assertEquals(581, screen.findViewById(R.id.play_layout).getLayoutParams().width);
        assertFalse(screen.isFinishing());
    }
}
