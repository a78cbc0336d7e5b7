package com.dalsaria.euthenia.manager;

import static com.dalsaria.euthenia.AdServer.received;
import static com.dalsaria.euthenia.AdServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.euthenia.AdServer;
import com.dalsaria.euthenia.ad.base.core.AdPosition;
import com.dalsaria.euthenia.ad.model2.AdContent;
import com.dalsaria.euthenia.ad.model2.Advertisement;
import com.dalsaria.euthenia.ad.model2.TransmitRequest;
import com.dalsaria.euthenia.ad.model2.MonitorCache;
import com.dalsaria.euthenia.dao.FavoriteDao;
import com.dalsaria.euthenia.database.dao.DaoFactory;
import com.dalsaria.euthenia.report.device.DeviceInfoReporterImpl;
import com.dalsaria.euthenia.report.upload.MonitorUploadTask;
import com.dalsaria.euthenia.storage.SdkPrefs;
import com.dalsaria.euthenia.ui.IAdContainer;
import com.dalsaria.euthenia.ui.container.AdContainer;
import com.dalsaria.euthenia.ui.container.element.ElementType;
import com.dalsaria.euthenia.ui.container.element.widget.AppIconElement;
import com.dalsaria.euthenia.ui.container.element.widget.SkipElement;
import com.dalsaria.euthenia.ui.style.gif.GifAdView;
import com.dalsaria.euthenia.ui.style.image.ImageAdView;
import com.dalsaria.euthenia.ui.style.video.VideoAdView;
import com.dalsaria.euthenia.video.cache.VideoCache;
import com.db.android.api.AdSystem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ad jobs as MainActivity (splash) and MediaHelper (pre-roll) run them, against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the SDK alone, without the app's start-up sync
public class AdJobsTest {

    private Activity activity;

    @Before
    public void setUp() throws Throwable {
        // Clears the server between tests; the exact received(...) counts below assume only this
        // test's requests are in it.
        AdServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The ad container is added as the parent's last child. An empty parent gives getChildAt(-1),
     * which is null, so this returns null too.
     */
    private AdContainer adOnScreen(ViewGroup parent) {
        View last = parent.getChildAt(parent.getChildCount() - 1);
        return last instanceof AdContainer ? (AdContainer) last : null;
    }

    /**
     * Advances the main looper's clock, so countdowns and skip timers run without real waiting.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void splashShowsTheSyncedAdForItsSecondsAndReportsTheDisplay() throws Throwable {
        AdSystem.getInstance(RuntimeEnvironment.getApplication()).init(AdServer.PUBLISHER, AdServer.SECRET);
        // Blocks for up to 10 s until the config is stored. A splash opened before the first
        // switch answer fails, as noAdBeforeTheFirstSwitchAnswer shows.
        DalsariaAdManager.getInstance().awaitConfigStored(10000);
        final IAdContainer splash = DalsariaAdManager.getInstance().createSplashAdContainer(activity);
        Recorder recorder = new Recorder();
        splash.setOnAdDisplayListener(recorder);
        splash.open();
        // Loading is asynchronous, so right after open() the container is still before displaying.
        assertTrue(splash.isBeforeDisplaying());
        waitFor(splash::isDisplaying);

        ViewGroup content = activity.findViewById(android.R.id.content);
        AdContainer ad = adOnScreen(content);
        assertNotNull(ad);
        assertTrue(((ImageAdView) ad.getChildAt(0)).getDrawable() != null);
        assertNotNull(ad.getElement(ElementType.COUNTDOWN));
        assertNotNull(ad.getElement(ElementType.APP_ICON));
        // The ad must hold focus, or key presses never reach it.
        assertTrue(ad.hasFocus());

        // Five seconds is the ad's own duration, the same 5 that is reported in the display report
        // below.
        idleFor(5);
        assertEquals(Arrays.asList("displaying", "finished"), recorder.events);
        // Every callback must arrive on the main thread.
        assertFalse(recorder.offMainThread);
        assertFalse(splash.isDisplaying());
        assertEquals(null, adOnScreen(content));

        // The three reports are sent in the background in any order, so wait for all of them.
        waitFor(() -> !received("/ad/transmitResult").isEmpty() && !received("/monitor/view").isEmpty()
                && !received("/ad/position").isEmpty());
        JsonObject shown = transmitted(received("/ad/transmitResult").get(0));
        assertEquals(9001, shown.get("adid").getAsInt());
        assertEquals(5, shown.get("duration").getAsInt());
        assertEquals(0, shown.get("istriggered").getAsInt());
        assertEquals("101", received("/monitor/view").get(0).get("p").getAsString());
        assertEquals("1", received("/ad/position").get(0).get("adposition").getAsString());
    }

    @Test
    public void syncDropsExpiredAdsAndSendsDisplaysLeftFromAnEarlierRun() throws Throwable {
        // Called here only for its side effects before the DAOs are used; the container is not
        // opened.
        DalsariaAdManager.getInstance().createSplashAdContainer(activity);
        Advertisement expired = new Advertisement();
        expired.setAdId(5L);
        // Closed one second ago, so the sync must delete it.
        expired.setCloseDate(System.currentTimeMillis() - 1000);
        DaoFactory.getInstance().getAdvertisementDao().insert(expired);
        TransmitRequest left = new TransmitRequest();
        left.setAdKey("K1");
        left.setAdId(9001L);
        left.setDuration(4);
        // Still valid for an hour, so the sync sends it instead of discarding it.
        left.setCloseDate(System.currentTimeMillis() + 3600_000L);
        DaoFactory.getInstance().getAdStateDao().insert(left);

        AdServer.sync(RuntimeEnvironment.getApplication());
        waitFor(() -> received("/ad/transmitResult").size() == 1);
        assertEquals(left.getUuid(), transmitted(received("/ad/transmitResult").get(0)).get("uuid").getAsString());
        // Deletion happens after the upload is answered, off the test thread, so it is polled
        // rather than asserted.
        waitFor(() -> DaoFactory.getInstance().getAdStateDao().queryByEntity(left) == null);
        assertNull(DaoFactory.getInstance().getAdvertisementDao().queryByEntity(expired));
    }

    @Test
    public void splashKeysSkipOnlyAfterSkipTimeTriggerTheClickAndBackTerminates() throws Throwable {
        AdServer.sync(RuntimeEnvironment.getApplication());
        Recorder skipped = new Recorder();
        IAdContainer first = open(skipped);
        // Before the skip time, RIGHT is ignored and the ad keeps showing.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(first.isDisplaying());
        // After 3 seconds the skip time has passed and the skip hint appears.
        idleFor(3);
        AdContainer ad = adOnScreen(activity.findViewById(android.R.id.content));
        View hint = ad.getElement(ElementType.SKIP).getSubElementsFromWidget().get(SkipElement.SkipPart.SKIP_AD_TAG);
        View icon = ((AppIconElement) ad.getElement(ElementType.APP_ICON)).getAppIcon();
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertFalse("the skip hint clears the app icon", Rect.intersects(
                new Rect(hint.getLeft(), hint.getTop(), hint.getRight(), hint.getBottom()),
                new Rect(icon.getLeft(), icon.getTop(), icon.getRight(), icon.getBottom())));
        // The same key now skips.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(Arrays.asList("displaying", "skipped"), skipped.events);

        Recorder triggered = new Recorder();
        open(triggered);
        // CENTER is the click. It opens the ad's page and reports the click.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Arrays.asList("displaying", "triggered"), triggered.events);
        assertEquals("https://gold.euthenia.example/page/9001",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Two display reports by now: the skipped ad and the clicked one.
        waitFor(() -> received("/ad/doClick").size() == 1 && received("/monitor/click").size() == 1
                && received("/ad/transmitResult").size() == 2);

        Recorder back = new Recorder();
        open(back);
        // BACK ends the ad as terminated but must not finish the host activity.
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(Arrays.asList("displaying", "terminated"), back.events);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void preRollPlaysInItsParentAndTheFilmStartsWhenItEnds() throws Throwable {
        AdServer.sync(RuntimeEnvironment.getApplication());
        RelativeLayout playLayout = new RelativeLayout(activity);
        activity.setContentView(playLayout);
        IAdContainer preRoll = DalsariaAdManager.getInstance().createVideoPreAdContainer(activity);
        // Without a parent view, the pre-roll would not go into the play layout.
        preRoll.setParentView(playLayout);
        Recorder recorder = new Recorder();
        preRoll.setOnAdDisplayListener(recorder);
        preRoll.open();
        waitFor(preRoll::isDisplaying);

        VideoAdView video = (VideoAdView) adOnScreen(playLayout).getChildAt(0);
        // Even 15 seconds of clock time does not end a video ad; only completion does.
        idleFor(15);
        assertTrue("the video, not the clock, ends a video ad", preRoll.isDisplaying());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(Arrays.asList("displaying", "finished"), recorder.events);
        // The parent is emptied so the film can take the layout.
        assertEquals(0, playLayout.getChildCount());
    }

    @Test
    public void videoErrorIsReportedAndEndsTheAdAsFinished() throws Throwable {
        AdServer.sync(RuntimeEnvironment.getApplication());
        RelativeLayout playLayout = new RelativeLayout(activity);
        activity.setContentView(playLayout);
        IAdContainer preRoll = DalsariaAdManager.getInstance().createVideoPreAdContainer(activity);
        preRoll.setParentView(playLayout);
        Recorder recorder = new Recorder();
        preRoll.setOnAdDisplayListener(recorder);
        preRoll.open();
        waitFor(preRoll::isDisplaying);

        VideoAdView video = (VideoAdView) adOnScreen(playLayout).getChildAt(0);
        // what=1 and extra=-1004 are reported as code "1" and msg "1/-1004". The ad ends as
        // finished, not failed.
        shadowOf(video).getOnErrorListener().onError(null, 1, -1004);
        assertEquals(Arrays.asList("displaying", "finished"), recorder.events);
        waitFor(() -> received("/postActivity").size() == 1);
        assertEquals("1", received("/postActivity").get(0).get("code").getAsString());
        assertEquals("1/-1004", received("/postActivity").get(0).get("msg").getAsString());
    }

    @Test
    public void gifSplashLoopsItsFramesUntilItsTotalCapIsReached() throws Throwable {
        // This config allows two showings of the GIF splash in total.
        AdServer.control("set?config=config-gif.json");
        AdServer.sync(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 2; i++) {
            Recorder recorder = new Recorder();
            IAdContainer splash = open(recorder);
            AdContainer ad = adOnScreen((ViewGroup) activity.findViewById(android.R.id.content));
            GifAdView gif = (GifAdView) ad.getChildAt(0);
            assertNotNull(gif.getDrawable());
            // The config's isshowad 0 hides the ad tag.
            assertTrue("isshowad 0 hides the tag", ad.findViewWithTag("ad_tag").getVisibility() != View.VISIBLE);
            idleFor(3);
            assertEquals(Arrays.asList("displaying", "finished"), recorder.events);
            assertFalse(splash.isDisplaying());
        }
        Recorder capped = new Recorder();
        // Opened by hand because open() waits for displaying, which never comes once the cap is
        // used up.
        IAdContainer third = DalsariaAdManager.getInstance().createSplashAdContainer(activity);
        third.setOnAdDisplayListener(capped);
        third.open();
        waitFor(() -> !capped.events.isEmpty());
        assertEquals(Arrays.asList("failed"), capped.events);
    }

    @Test
    public void noAdBeforeTheFirstSwitchAnswer() throws Throwable {
        // No sync has run, so there is no switch answer and the splash fails at once.
        Recorder recorder = new Recorder();
        IAdContainer splash = DalsariaAdManager.getInstance().createSplashAdContainer(activity);
        splash.setOnAdDisplayListener(recorder);
        splash.open();
        waitFor(() -> !recorder.events.isEmpty());
        assertEquals(Arrays.asList("failed"), recorder.events);
        // A failed splash is no longer before displaying.
        assertFalse(splash.isBeforeDisplaying());
    }

    @Test
    public void switchedOffSdkFetchesNoConfigAndShowsNoAd() throws Throwable {
        // The switch answer turns the SDK off; the switch is asked once and the config is never
        // fetched.
        AdServer.control("set?switch=1");
        AdServer.sync(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        IAdContainer splash = DalsariaAdManager.getInstance().createSplashAdContainer(activity);
        splash.setOnAdDisplayListener(recorder);
        splash.open();
        waitFor(() -> !recorder.events.isEmpty());
        assertEquals(Arrays.asList("failed"), recorder.events);
        assertEquals(1, received("/sdk/switch").size());
        assertTrue(received("/ad/config").isEmpty());
    }

    @Test
    public void deviceIsRegisteredOnce() throws Throwable {
        AdServer.sync(RuntimeEnvironment.getApplication());
        // Waits for both the request and the stored flag, because the second report skips only
        // once the flag is set.
        waitFor(() -> received("/device/register").size() == 1 && SdkPrefs.isDeviceInfoUploaded());
        new DeviceInfoReporterImpl().report();
        // Lets any work posted by the second report run before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received("/device/register").size());
    }

    @Test
    public void suspiciousAnswerWipesTheDatabase() throws Throwable {
        AdServer.control("set?suspicious=1");
        AdServer.sync(RuntimeEnvironment.getApplication());
        open(new Recorder());
        // After the suspicious answer and one showing, the splash placements are wiped, so the
        // next splash fails.
        idleFor(5);
        waitFor(() -> DaoFactory.getInstance().getPlacementDao().queryByPosition(AdPosition.SPLASH).isEmpty());
        Recorder recorder = new Recorder();
        IAdContainer next = DalsariaAdManager.getInstance().createSplashAdContainer(activity);
        next.setOnAdDisplayListener(recorder);
        next.open();
        waitFor(() -> !recorder.events.isEmpty());
        assertEquals(Arrays.asList("failed"), recorder.events);
    }

    @Test
    public void monitorHitIsRetriedOnNetworkErrorsUpToSixTries() throws Throwable {
        DalsariaAdManager.getInstance().createSplashAdContainer(activity);
        // Monitor hits are stored through this DAO.
        FavoriteDao monitors = DaoFactory.getInstance().getAdConfigDao();
        MonitorCache hit = new MonitorCache();
        // The offline host fails, so the hit stays stored and its retry count goes from 0 to 1.
        hit.setMonitor("https://offline.euthenia.example/monitor/view?p=1");
        hit.setRetryCount(0);
        monitors.insert(hit);
        new MonitorUploadTask().upload(hit);
        assertEquals(1, monitors.queryByEntity(hit).getRetryCountOrDefault(0));

        // At 6 retries a failed try deletes the hit instead of counting it again.
        hit.setRetryCount(6);
        new MonitorUploadTask().upload(hit);
        assertNull(monitors.queryByEntity(hit));

        // A hit that gets an answer is deleted after one request.
        MonitorCache answered = new MonitorCache();
        answered.setMonitor("https://gold.euthenia.example/monitor/view?p=2");
        monitors.insert(answered);
        new MonitorUploadTask().upload(answered);
        assertNull(monitors.queryByEntity(answered));
        assertEquals(1, received("/monitor/view").size());
    }

    @Test
    public void materialIsDownloadedOnceCheckedAndDroppedWhenItsAdExpires() throws Throwable {
        DalsariaAdManager.getInstance().createSplashAdContainer(activity);
        String url = "https://gold.euthenia.example/material/splash.jpg";
        // The downloaded file is checked against this digest.
        String md5 = "ee201e2185a25f0739baf8cf1db58eaf";
        File file = VideoCache.fetch(url, md5);
        // Compared as a count rather than as exactly 1, because the point is that the second fetch
        // adds no request.
        int downloads = received("/material/splash.jpg").size();
        assertTrue(downloads > 0);
        assertEquals(file, VideoCache.fetch(url, md5));
        assertEquals("served from the cache", downloads, received("/material/splash.jpg").size());
        try {
            // A digest that does not match the download is refused, and nothing is cached under
            // it.
            VideoCache.fetch("https://gold.euthenia.example/material/splash.gif", md5.replace('e', 'f'));
            fail("a material whose MD5 differs is refused");
        } catch (IllegalStateException expected) {
            assertNull(VideoCache.getCache(null, md5.replace('e', 'f')));
        }

        AdContent content = new AdContent();
        content.setAdId(7L);
        content.setMd5(md5);
        content.setCloseTime(System.currentTimeMillis() - 1000);
        DaoFactory.getInstance().getAdContentDao().insert(content);
        // Deleting the expired content row also removes its cached file, found through the shared
        // MD5.
        DaoFactory.getInstance().getAdContentDao().deleteBefore(7L);
        assertFalse(file.exists());
        assertTrue(DaoFactory.getInstance().getAdContentDao().queryList(null, null, null, null).isEmpty());
    }

    /**
     * For ads expected to show only, since this waits until displaying.
     */
    private IAdContainer open(Recorder recorder) throws Throwable {
        IAdContainer splash = DalsariaAdManager.getInstance().createSplashAdContainer(activity);
        splash.setOnAdDisplayListener(recorder);
        splash.open();
        waitFor(splash::isDisplaying);
        return splash;
    }

    /**
     * Down then up, then idle, so the key's posted work has run before the caller checks.
     */
    private void press(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * adids arrives as a JSON array encoded inside a string, so it is parsed a second time. Only
     * the first entry is used.
     */
    private static JsonObject transmitted(JsonObject request) {
        JsonArray adids = JsonParser.parseString(request.get("adids").getAsString()).getAsJsonArray();
        return adids.get(0).getAsJsonObject();
    }
}
