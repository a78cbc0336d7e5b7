package com.belsalio.sdk.core.controller.v30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.RelativeLayout;

import com.belsalio.sdk.core.VAdControllerFactory;
import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.base.interfaces.IAdEpgOperationHandler;
import com.belsalio.sdk.core.view.v30.ExitAdView;
import com.belsalio.sdk.core.view.v30.ExitAdView2;
import com.belsalio.sdk.core.base.interfaces.IAdController;
import com.belsalio.sdk.core.base.AdEvent;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerEventListener;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerOperationHandler;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;
import com.belsalio.sdk.core.base.interfaces.IAdStartupListener;
import com.vo.sdk.VPlay;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

/** Behind the licence: the test answers as the auth daemon (ad registration) and the ad report server. */
@RunWith(RobolectricTestRunner.class)
public class AdEpgPlayerControllerTest {

    /**
     * A 3 s ad at 16111010, a 2 s ad at 16111011 (amid t1), and two image positions without a
     * length.
     */
    private static final String PLAY_XML = "<root><status>0</status><playurl>/p/1.m3u8</playurl><adinfo status=\"0\">"
            + "<adpos id=\"16111010\"><media source=\"http://img.example/l.jpg\" length=\"3\" reportvalue=\"amid=l1\"/></adpos>"
            + "<adpos id=\"16111011\" alllength=\"2\"><media source=\"http://img.example/t.jpg\" length=\"2\" reportvalue=\"amid=t1\"/></adpos>"
            + "<adpos id=\"16111014\"><media source=\"http://img.example/p.jpg\" reportvalue=\"amid=p1\"/></adpos>"
            + "<adpos id=\"16111015\"><media source=\"http://img.example/e.jpg\" name=\"e\" reportvalue=\"amid=e1\"/></adpos>"
            + "</adinfo></root>";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> reports = new ArrayList<String>();
    private MockWebServer server;
    private String base;

    private IAdPlayerOperationHandler op;
    private IAdPlayerEventListener events;
    private final List<String> player = new ArrayList<String>();
    private int position;

    private final List<String> ui = new ArrayList<String>();
    private RelativeLayout adView;

    @Before
    public void setUp() throws Exception {
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getAbsolutePath();
        server = new MockWebServer();
        // The registration and four ad positions are answered by path. Any other request is
        // recorded as a report and gets an empty answer.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                if (r.getPath().contains("adregister")) {
                    // The registration names this server for both reports and ads, so every later
                    // request comes back here. The placeholders are escaped as XML entities.
                    return new MockResponse().setBody("<adregister status=\"0\" resultdesc=\"\"><reporturl>" + base
                            + "/report.action?bigtype={bigtype}&amp;uv=&lt;uv&gt;&amp;type=&lt;type&gt;&amp;starttime=&lt;starttime&gt;"
                            + "&amp;sessionid=&lt;sessionid&gt;</reporturl><adinf>" + base
                            + "/adPut.action</adinf><template></template></adregister>");
                }
                // The trailing "&" matches only requests for exactly this position, not a list
                // that begins with it.
                if (r.getPath().startsWith("/adPut.action?adpos=17111010&")) {
                    return new MockResponse().setBody("<adinfo status=\"0\"><adpos id=\"17111010\"><media source=\"s\""
                            + " starttime=\"0\" length=\"1\" mediapos=\"9\" reportvalue=\"amid=v1\"/></adpos></adinfo>");
                }
                if (r.getPath().startsWith("/adPut.action?adpos=13111011&")) {
                    return new MockResponse().setBody("<adinfo status=\"0\"><adpos id=\"13111011\"><media source=\"s\""
                            + " starttime=\"0\" length=\"1\" reportvalue=\"amid=g1\"/></adpos></adinfo>");
                }
                if (r.getPath().startsWith("/adPut.action?adpos=13161815&")) {
                    return new MockResponse().setBody("<adinfo status=\"0\"><adpos id=\"13161815\">"
                            + "<media source=\"http://img.example/x1.jpg\" name=\"x1\" reportvalue=\"amid=x1\"/>"
                            + "<media source=\"http://img.example/x2.jpg\" name=\"x2\" reportvalue=\"amid=x2\"/>"
                            + "</adpos></adinfo>");
                }
                if (r.getPath().startsWith("/adPut.action?adpos=12111010&")) {
                    return new MockResponse().setBody("<adinfo status=\"0\"><adpos id=\"12111010\"><media"
                            + " source=\"http://img.example/s.jpg\" length=\"2\" reportvalue=\"amid=s1\"/></adpos></adinfo>");
                }
                // Written on the server thread and read by the test thread, hence the lock.
                synchronized (reports) {
                    reports.add(r.getPath());
                }
                return new MockResponse();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getPort();
        VPlay.GetInstance().initApp(app);
        // Pointing the auth port at this server makes register talk to the dispatcher above.
        VAdSDK.getInstance().setAuthPort(String.valueOf(server.getPort()));
        // Registration must succeed before the player ads are set up.
        assertTrue(VAdSDK.getInstance().register("hgvideo"));
        adView = new RelativeLayout(app);
        // This calls TestPlayer.originalInit, which stores the op and events that the tests drive.
        VAdSDK.getInstance().initEpgPlayerAd(app, new TestPlayer(), new TestUi());
    }

    @After
    public void tearDown() throws Exception {
        // The SDK is a shared instance, so it is released to keep one test's ads out of the next.
        VAdSDK.getInstance().releasePlayerAd();
        server.shutdown();
    }

    /**
     * Up to 200 rounds of 20 ms (about 4 s), running main-looper tasks. On failure the message
     * shows the whole list.
     */
    private void waitFor(String entry, List<String> list) throws Exception {
        for (int i = 0; i < 200 && !list.contains(entry); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(entry + " in " + list, list.contains(entry));
    }

    /**
     * The report value is the last part of the path, hence the endsWith match. Returns null after
     * about 4 s.
     */
    private String reportOf(String amid) throws Exception {
        for (int i = 0; i < 200; i++) {
            synchronized (reports) {
                for (String r : reports) {
                    if (r.endsWith("&amid=" + amid)) {
                        return r;
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void loadingAdHoldsPreparedUntilItsCountdownEnds() throws Exception {
        op.onPrepare(PLAY_XML);
        // The real player is asked to prepare at once, not after the ads.
        assertEquals("prepare", player.get(0));
        waitFor("ad LOADING AD_START", ui);
        // The app's prepared callback is held back while the 3 s ad runs.
        events.onPrepared(new Runnable() {
            @Override
            public void run() {
                ui.add("app prepared");
            }
        });
        assertFalse(ui.contains("app prepared"));
        // 3 s matches length="3" of position 16111010.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(ui.contains("ad LOADING AD_END"));
        assertTrue(ui.contains("app prepared"));
    }

    @Test
    public void preRollCountsDownThenTheMovieStarts() throws Exception {
        op.onPrepare(PLAY_XML);
        waitFor("ad LOADING AD_START", ui);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        op.onStart(0);
        // During the 2 s ad, seeking is off and the movie has not started.
        assertTrue(ui.contains("canSeek false"));
        assertFalse(ui.contains("movieStart"));
        String report = reportOf("t1");
        assertNotNull(report);
        // The placeholders are filled (uv 0, type 0, a 14-digit start time, a numeric session id),
        // and the report value is appended last.
        assertTrue(report, report.matches("/report\\.action\\?bigtype=16&uv=0&type=0&starttime=\\d{14}&sessionid=\\d+&amid=t1"));
        // 2 s matches alllength="2". The movie then starts and re-enabling seek is the last UI
        // call.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(ui.contains("movieStart"));
        assertEquals("canSeek true", ui.get(ui.size() - 1));
    }

    @Test
    public void pauseAdShowsOnPauseAndGoesOnResume() throws Exception {
        op.onPrepare(PLAY_XML);
        waitFor("ad LOADING AD_START", ui);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        op.onStart(0);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Baseline taken once the earlier ads are over.
        int children = adView.getChildCount();
        op.onPause();
        assertTrue(player.contains("pause"));
        // Pausing adds exactly one view, and onStart() removes it again.
        assertEquals(children + 1, adView.getChildCount());
        op.onStart();
        assertEquals(children, adView.getChildCount());
    }

    @Test
    public void exitAdShowsOnBackAndExitsOnTheSecondBack() throws Exception {
        op.onPrepare(PLAY_XML);
        waitFor("ad LOADING AD_START", ui);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        op.onStart(0);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // The first Back does not exit. It shows the exit ad and forbids exiting.
        op.onKeyDown(KeyEvent.KEYCODE_BACK);
        assertFalse(ui.contains("exit"));
        assertEquals("canExit false", lastOf("canExit"));
        // The exit ad view is the last child added.
        ViewGroup exit = (ViewGroup) adView.getChildAt(adView.getChildCount() - 1);
        // Back sent to the exit view itself allows exit, calls onExit and removes the view.
        exit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("canExit true", lastOf("canExit"));
        assertTrue(ui.contains("exit"));
        assertEquals(-1, adView.indexOfChild(exit));
    }

    @Test
    public void startUpAdIsCachedThenShownUntilItsCountdownEnds() throws Exception {
        // Fetches position 12111010 (2 s) in the background. showApkStartAd returns true only once
        // it is cached.
        VAdSDK.getInstance().updateApkStartAd(app);
        RelativeLayout screen = new RelativeLayout(app);
        IAdStartupListener listener = new IAdStartupListener() {
            @Override
            public void onAdEnd() {
                ui.add("startup end");
            }
        };
        boolean shown = false;
        for (int i = 0; i < 200 && !shown; i++) {
            Thread.sleep(20);
            shown = VPlay.GetInstance().showApkStartAd(screen, listener);
        }
        assertTrue(shown);
        assertEquals(1, screen.getChildCount());
        // 2 s matches length="2". Afterwards the ad view is gone and onAdEnd has run.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(ui.contains("startup end"));
        assertEquals(0, screen.getChildCount());
    }

    @Test
    public void positionsLeaveThePreRollOutAndSeeksSnapToAMidRoll() throws Exception {
        // A 2 s ad before the movie and a 5 s ad at movie time 10 s.
        op.onPrepare("<adinfo status=\"0\"><adpos id=\"16111011\" alllength=\"2\"><media source=\"t\" length=\"2\"/>"
                + "</adpos><adpos id=\"16111012\"><media source=\"m\" starttime=\"10\" length=\"5\"/></adpos></adinfo>");
        // The raw duration stays 60000 until the ad list is applied.
        for (int i = 0; i < 200 && op.getDuration() == 60000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // 60000 − 2000 = 58000. Only the 2 s ad before the movie is taken off.
        assertEquals(58000, op.getDuration());
        position = 5000;
        // Stream 5000 − 2000 = movie 3000.
        assertEquals(3000, op.getCurrentPosition());
        op.onSeek(11000);
        // Movie 11000 passes the 10 s ad, so the seek snaps to its start: 10000 + 2000 = 12000.
        assertEquals("seek 12000", player.get(player.size() - 1));
        op.onSeek(20000);
        // This seek is mapped with the plain offset: 20000 + 2000.
        assertEquals("seek 22000", player.get(player.size() - 1));
    }

    @Test
    public void adRequestUrlsFollowTheStreamAndTheRegistration() {
        VAdSDK sdk = VAdSDK.getInstance();
        // The default request asks for all six positions, with the commas encoded as %2C.
        assertTrue(sdk.getEpgAdRequestUrl("m1", "f1", "", "0").startsWith(base
                + "/adPut.action?adpos=16111010%2C16111013%2C16111014%2C16111015%2C16111011%2C16111012&"));
        // With false, 16111011 and 16111012 are left out.
        assertEquals(base + "/adPut.action?adpos=16111010%2C16111013%2C16111014%2C16111015&channellist=&contentid=m1"
                + "&channelid=&ispaid=&extinfo=&adversion=3.0.1-2016-0907-123341-release&fid=f1&mtype=0",
                sdk.getEpgAdRequestUrl("m1", "f1", "", "0", false));
        assertTrue(sdk.getLiveAdRequestUrl("", "", "c1", "").startsWith(base + "/adPut.action?adpos=17111010&"));
        sdk.release();
        // After release no URL is built and the result is empty.
        assertEquals("", sdk.getEpgAdRequestUrl("m1", "f1", "", "0"));
    }

    @Test
    public void liveSceneAdIsShownForItsLength() throws Exception {
        IAdController live = VAdControllerFactory.getAdController();
        // Registered directly with this server's report and ad URLs.
        live.register(base + "/report.action?bigtype={bigtype}", base + "/adPut.action", "");
        live.initPlayerAd(IAdController.PLAY_TYPE_LIVE, app, new TestPlayer(), new TestUi());
        op.onPrepare("/live/1");
        assertEquals("prepare", player.get(player.size() - 1));
        // Waits for the 17111010 ad view to appear, then, below, for it to go after its 1 s
        // length.
        for (int i = 0; i < 200 && adView.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, adView.getChildCount());
        assertNotNull(reportOf("v1"));
        for (int i = 0; i < 200 && adView.getChildCount() == 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, adView.getChildCount());
        live.releasePlayerAd();
    }

    @Test
    public void epgFloatingAdIsShownOverTheActivityAndHiddenWhenItPauses() throws Exception {
        IAdController epg = VAdControllerFactory.getAdController();
        epg.register(base + "/report.action?bigtype={bigtype}", base + "/adPut.action", "");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The floating ad opens its own window, so windows are counted before and after.
        int windows = WindowManagerGlobal.getInstance().getViewRootNames().length;
        IAdEpgOperationHandler handler = epg.getEpgOperationHandler();
        handler.onActivityCreate(activity);
        handler.onShowEpgAd("", "", "", "");
        assertNotNull(reportOf("g1"));
        assertEquals(windows + 1, WindowManagerGlobal.getInstance().getViewRootNames().length);
        // Pausing the activity removes that window.
        handler.onActivityPause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(windows, WindowManagerGlobal.getInstance().getViewRootNames().length);
    }

    @Test
    public void exitGridShowsItsTilesAndReportsTheirExposureAndClicks() throws Exception {
        IAdController exit = VAdControllerFactory.getAdController();
        // With only <uv> in the template, reports end up as the uv value followed by the report
        // value.
        exit.register(base + "/report.action?uv=<uv>", base + "/adPut.action", "");
        RelativeLayout screen = new RelativeLayout(app);
        final List<String> clicked = new ArrayList<String>();
        exit.showAd("13161815", app, screen, "", "", "", "", new ExitAdView2.OnItemClickListener() {
            @Override
            public void onItemClick(int position, MediaInfo mediaInfo) {
                clicked.add(position + " " + mediaInfo.getName());
            }
        });
        // Exposure is reported with uv=0, and the second tile is reported too.
        assertTrue(reportOf("x2").contains("uv=0"));
        assertEquals(1, screen.getChildCount());
        // The first tile gives position 0 and name x1, and a uv=1 click report.
        firstClickable(screen.getChildAt(0)).performClick();
        assertEquals("[0 x1]", clicked.toString());
        waitFor("/report.action?uv=1&amid=x1", reports);
    }

    @Test
    public void exitListLeavesOutSourceTypeOneAndReportsTheRest() throws Exception {
        AdPos pos = new AdPos();
        pos.id = "13161816";
        pos.mediaInfoList = new ArrayList<MediaInfo>();
        for (String amid : new String[] {"k1", "d1"}) {
            MediaInfo media = new MediaInfo();
            media.setSource("http://img.example/" + amid + ".jpg");
            // d1 gets source type "1" and k1 gets "0".
            media.setSourcetype(amid.startsWith("d") ? "1" : "0");
            media.setReportvalue("amid=" + amid);
            pos.mediaInfoList.add(media);
        }
        AdRegister register = new AdRegister();
        register.defaultreporturl = base + "/report.action?uv=<uv>";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ExitAdView(activity).setView(pos, activity, register);
        assertNotNull(reportOf("k1"));
        // setView removes the source type 1 entry from the list it is given, leaving only k1.
        assertEquals(1, pos.mediaInfoList.size());
    }

    /**
     * Depth first: the first view in the tree with a click listener, or null.
     */
    private static View firstClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The latest entry starting with prefix, or null if there is none.
     */
    private String lastOf(String prefix) {
        for (int i = ui.size() - 1; i >= 0; i--) {
            if (ui.get(i).startsWith(prefix)) {
                return ui.get(i);
            }
        }
        return null;
    }

    /**
     * Records each call in player. The position is set by the test, and the duration is fixed at
     * 60000.
     */
    private class TestPlayer implements IAdPlayer {
        @Override
        public void originalInit(Context context, IAdPlayerOperationHandler handler, IAdPlayerEventListener listener) {
            // The SDK hands over its handler and listener here, and the tests drive the ads
            // through them.
            op = handler;
            events = listener;
        }

        @Override
        public void originalSeek(int msec) {
            player.add("seek " + msec);
        }

        @Override
        public void originalPrepare(String path) {
            player.add("prepare");
        }

        @Override
        public void originalStart() {
            player.add("start");
        }

        @Override
        public void originalPause() {
            player.add("pause");
        }

        @Override
        public void originalStop() {
            player.add("stop");
        }

        @Override
        public void originalReset() {
            player.add("reset");
        }

        @Override
        public int originalGetCurrentPosition() {
            return position;
        }

        @Override
        public int originalGetDuration() {
            return 60000;
        }

        @Override
        public boolean isAutoPushCurrentPosition() {
            return false;
        }
    }

    /**
     * Records each callback as text in ui, where the tests look for it.
     */
    private class TestUi implements IAdPlayerUIController {
        @Override
        public void onAdEvent(AdEvent e) {
            ui.add("ad " + e.getAdType() + " " + e.getAdStatus());
        }

        @Override
        public void setCanExit(boolean canExit) {
            ui.add("canExit " + canExit);
        }

        @Override
        public void setCanSeek(boolean canSeek) {
            ui.add("canSeek " + canSeek);
        }

        @Override
        public void onExit() {
            ui.add("exit");
        }

        @Override
        public void onSeek(int msec) {
            ui.add("onSeek " + msec);
        }

        @Override
        public void onMovieStart() {
            ui.add("movieStart");
        }

        @Override
        public ViewGroup getAdView() {
            // Ad views go into adView so the tests can count its children.
            return adView;
        }
    }
}
