package com.dalsaria.euthenia.manager;

import static com.dalsaria.euthenia.AdServer.received;
import static com.dalsaria.euthenia.AdServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.euthenia.AdServer;
import com.dalsaria.euthenia.ui.IAdContainer;
import com.dalsaria.euthenia.ui.container.AdContainer;
import com.dalsaria.euthenia.ui.container.element.ElementType;
import com.dalsaria.euthenia.ui.style.image.ImageAdView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad jobs as MainActivity (splash) and MediaHelper (pre-roll) run them, against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AdServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AdContainer adOnScreen(ViewGroup parent) {
        View last = parent.getChildAt(parent.getChildCount() - 1);
        return last instanceof AdContainer ? (AdContainer) last : null;
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void splashShowsTheSyncedAdForItsSecondsAndReportsTheDisplay() throws Exception {
        AdServer.sync(RuntimeEnvironment.getApplication());
        final IAdContainer splash = DalsariaAdManager.getInstance().createSplashAdContainer(activity);
        Recorder recorder = new Recorder();
        splash.setOnAdDisplayListener(recorder);
        splash.open();
        assertTrue(splash.isBeforeDisplaying());
        waitFor(splash::isDisplaying);

        ViewGroup content = activity.findViewById(android.R.id.content);
        AdContainer ad = adOnScreen(content);
        assertNotNull(ad);
        assertTrue(((ImageAdView) ad.getChildAt(0)).getDrawable() != null);
        assertNotNull(ad.getElement(ElementType.COUNTDOWN));
        assertNotNull(ad.getElement(ElementType.APP_ICON));
        assertTrue(ad.hasFocus());

        idleFor(5);
        assertEquals(Arrays.asList("displaying", "finished"), recorder.events);
        assertFalse(recorder.offMainThread);
        assertFalse(splash.isDisplaying());
        assertEquals(null, adOnScreen(content));

        waitFor(() -> !received("/ad/transmitResult").isEmpty() && !received("/monitor/view").isEmpty());
        JsonObject shown = transmitted(received("/ad/transmitResult").get(0));
        assertEquals(9001, shown.get("adid").getAsInt());
        assertEquals(5, shown.get("duration").getAsInt());
        assertEquals(0, shown.get("istriggered").getAsInt());
        assertEquals("p=101", "p=" + received("/monitor/view").get(0).get("p").getAsString());
    }

    private static JsonObject transmitted(JsonObject request) {
        JsonArray adids = JsonParser.parseString(request.get("adids").getAsString()).getAsJsonArray();
        return adids.get(0).getAsJsonObject();
    }
}
