package com.mirono.player.lib.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The embeddable player plays a plain media URL through the platform player engine. */
@RunWith(RobolectricTestRunner.class)
public class MironoMediaPlayerTest {

    @Test
    public void normalUrlIsPreparedPlayedAndCompleted() {
        String url = "http://media.example/film.mp4";
        // Without media info for the URL, the platform player engine cannot prepare it. The length
        // is 3000 ms and preparation has no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<String>();
        MironoMediaPlayer player = new MironoMediaPlayer(activity);
        activity.setContentView(player);
        player.setMediaPlayerListener(new MironoMediaPlayerListener() {
            public void onPrepared() { events.add("prepared"); }
            public void onCompletion() { events.add("completed"); }
            public boolean onInfo(int what, int extra) { return false; }
            public void onSeekComplete() { events.add("seek"); }
            public void onBufferingUpdate(int percent) { }
            public void onError(int what, int extra, String errorCode, String status, String desc) {
                events.add("error " + errorCode);
            }
        });

        player.prepareNormal(url);
        // onPrepared is delivered through the main looper, so it fires only once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[prepared]", events.toString());
        // The duration is the 3000 ms registered above.
        assertEquals(3000, player.getDuration());

        player.start();
        // Moving the clock 4 s, past the 3 s length, plays to the end; no seek or error is
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals("[prepared, completed]", events.toString());
    }
}
