package com.hg.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hg.highglass_library.R;
import com.hg.library.graph.Fonts;
import com.hg.library.ui.StatusBarView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Network check, status bar state, focus animation and OK keys, local object caches. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class) // the library alone, without the app's start-up
public class UtilsTest {

    @Test
    public void networkCountsOnlyWhenConnected() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both states report an available Wi-Fi network, so only CONNECTING versus CONNECTED
        // decides the result.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(NetworkUtils.isNetworkConnected(app));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isNetworkConnected(app));
    }

    @Test
    public void statusBarShowsTheBatteryLevel() {
        Application app = RuntimeEnvironment.getApplication();
        Fonts.init(app);
        SystemDevState.build(app);
        StatusBarView bar = new StatusBarView(app, Robolectric.buildAttributeSet().build());
        SystemDevState.getInstance().registerSystemDevStateListener(bar);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The broadcast is delivered only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42%", ((TextView) bar.findViewById(R.id.battery_txt)).getText().toString());
        // The state holder is a shared instance, so the bar is unregistered before the next test.
        SystemDevState.getInstance().unregisterSystemStateListener();
    }

    @Test
    public void focusAnimationScalesTheItemAndOkKeysCount() {
        View poster = new View(RuntimeEnvironment.getApplication());
        AnimUtils.scaleAnim(poster, AnimUtils.DURATION, 1f, 1.07f);
        // The 300 ms wait must cover AnimUtils.DURATION, or the scale would be read mid-animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1.07f, poster.getScaleX(), 1e-6f);
        assertEquals(1.07f, poster.getScaleY(), 1e-6f);
        // CENTER counts as an OK key; LEFT does not.
        assertTrue(InputManager.handledEnterKeyEvent(KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(InputManager.handledEnterKeyEvent(KeyEvent.KEYCODE_DPAD_LEFT));
    }

    @Test
    public void cachesObjectsInFilesAndOnDisk() {
        Application app = RuntimeEnvironment.getApplication();
        // An ArrayList is used because it is serializable.
        ArrayList<String> films = new ArrayList<>(Arrays.asList("深海探秘", "极地之旅"));
        // The name contains a slash and the values are non-ASCII; both must round-trip.
        IoUtils.writeObjectToFile(app, "category/films", films);
        assertEquals(films, IoUtils.readObjectFromFile(app, "category/films"));

        DiskCacheUtils.build(app);
        // The key contains a space and slashes and is still used as it stands.
        DiskCacheUtils.put("http://img.example/poster 1.jpg", films);
        assertEquals(films, DiskCacheUtils.getObj("http://img.example/poster 1.jpg"));
    }
}
