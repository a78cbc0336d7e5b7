package com.hg.video.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.video.R;
import com.hg.video.Until;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Watch in another app: installed players play at once; another is downloaded and installed by the store app, then plays. */
@RunWith(RobolectricTestRunner.class)
public class AppPlayActivityTest {

    /**
     * The tile launches an intent with this action, and the videoData entries become extras of
     * their own types: "vid" as a String, "episode" as an int (checked at the end).
     */
    private static AppBean app(String name, String pkg, String url) {
        AppBean a = new AppBean();
        a.name = name;
        a.pakageName = pkg;
        a.action = pkg + ".PLAY";
        a.downLoadUrl = url;
        a.videoData.put("vid", "v-1001");
        a.videoData.put("episode", 3);
        return a;
    }

    @Test
    public void installedPlayerPlaysAndAnotherIsInstalledThroughTheStoreThenPlays() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        MockWebServer store = new MockWebServer();
        // target/player.apk must exist before the test runs. Only one response is enqueued, so
        // only one download request is answered, with status 206.
        store.enqueue(new MockResponse().setResponseCode(206).setBody(new Buffer().write(Files.readAllBytes(Paths.get("target/player.apk")))));
        store.start();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.other.player";
        // At the start only com.other.player counts as installed.
        shadowOf(context.getPackageManager()).installPackage(installed);

        ResultBean film = new ResultBean();
        film.name = "流浪地球";
        film.appList = new ArrayList<>();
        film.appList.add(app("其他播放器", "com.other.player", store.url("/other.apk").toString()));
        film.appList.add(app("新播放器", "com.new.player", store.url("/new.apk").toString()));
        Intent intent = new Intent(context, AppPlayActivity.class).putExtra("bean", film);
        final AppPlayActivity screen = Robolectric.buildActivity(AppPlayActivity.class, intent).setup().get();

        assertEquals("点击下方应用，观看《流浪地球》", ((TextView) screen.findViewById(R.id.app_play_tv)).getText().toString());
        final ViewGroup tiles = (ViewGroup) screen.findViewById(R.id.app_play_sv);
        assertEquals(2, tiles.getChildCount());
        // An installed player's icon has no color filter; a missing one is tinted.
        assertNull(((ImageView) tiles.getChildAt(0).findViewById(R.id.adapter_app_iv)).getColorFilter());
        assertNotNull(((ImageView) tiles.getChildAt(1).findViewById(R.id.adapter_app_iv)).getColorFilter());

        tiles.getChildAt(1).performClick();
        // Waits for the tile to read 安装中 and for the package manager to report com.new.player as
        // installed.
        Until.shown("download and install through the store", () -> "安装中".equals(
                ((TextView) tiles.getChildAt(1).findViewById(R.id.adapter_app_name_tv)).getText().toString())
                && context.getPackageManager().getPackageInfo("com.new.player", 0) != null);
        // Two seconds on the looper restore the tile's name and clear the tint. The player is
        // launched then as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("新播放器", ((TextView) tiles.getChildAt(1).findViewById(R.id.adapter_app_name_tv)).getText().toString());
        assertNull(((ImageView) tiles.getChildAt(1).findViewById(R.id.adapter_app_iv)).getColorFilter());
        Intent played = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.new.player.PLAY", played.getAction());
        // Launching the player finishes this screen.
        assertTrue(screen.isFinishing());

        // A new screen from the same intent now finds both players installed.
        AppPlayActivity again = Robolectric.buildActivity(AppPlayActivity.class, intent).setup().get();
        ViewGroup both = (ViewGroup) again.findViewById(R.id.app_play_sv);
        assertNull(((ImageView) both.getChildAt(1).findViewById(R.id.adapter_app_iv)).getColorFilter());
        both.getChildAt(0).performClick();
        Intent play = shadowOf(again).getNextStartedActivity();
        assertEquals("com.other.player.PLAY", play.getAction());
        assertEquals("v-1001", play.getStringExtra("vid"));
        assertEquals(3, play.getIntExtra("episode", 0));
        store.shutdown();
    }
}
