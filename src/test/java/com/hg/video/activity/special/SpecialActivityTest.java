package com.hg.video.activity.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hg.video.R;
import com.hg.video.activity.play.VideoPlayActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Topic carousel: the fourth topic first, the right key moves on, OK plays the selected film, BACK leaves. */
@RunWith(RobolectricTestRunner.class)
public class SpecialActivityTest {

    private static void key(View v, int code) {
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private static SpecialActivity open(int topics) throws Exception {
        StringBuilder specials = new StringBuilder("[");
        for (int i = 0; i < topics; i++) {
            specials.append(i == 0 ? "" : ",").append("{\"filmName\":\"专题").append(i).append("\",\"description\":\"介绍")
                    .append(i).append("\",\"imgUrl\":\"http://resource.videocenter.example/launcher/Upload/posters/recommend_0.png\",")
                    .append("\"mid\":\"").append(2000 + i).append("\",\"mType\":\"0\"}");
        }
        Intent intent = new Intent("android.intent.action.SpecialActivity")
                .setClassName(RuntimeEnvironment.getApplication(), SpecialActivity.class.getName())
                .putExtra("specials", specials.append("]").toString());
        Object thread = ReflectionHelpers.callStaticMethod(Class.forName("android.app.ActivityThread"), "currentActivityThread");
        ((Instrumentation) ReflectionHelpers.callInstanceMethod(thread, "getInstrumentation")).setInTouchMode(false); // a TV
        SpecialActivity screen = Robolectric.buildActivity(SpecialActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen;
    }

    @Test
    public void carouselShowsTheSelectedTopicAndPlaysIt() throws Exception {
        SpecialActivity screen = open(7);
        TextView title = (TextView) screen.findViewById(R.id.title);
        assertEquals("专题3", title.getText().toString());
        assertEquals("介绍3", ((TextView) screen.findViewById(R.id.title1)).getText().toString());

        SpecialGallery gallery = (SpecialGallery) screen.findViewById(R.id.special_gallery);
        // Robolectric runs the window's first layout (which focuses its first focusable) after the topics arrive; a
        // device runs it before, and SpecialActivity's own requestFocus of the selected topic then holds
        gallery.getSelectedView().requestFocus();
        View window = screen.getWindow().getDecorView();
        key(window, KeyEvent.KEYCODE_DPAD_RIGHT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("专题4", title.getText().toString());

        key(window, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("2004", play.getStringExtra("mid"));
        assertEquals("专题4", play.getStringExtra("name"));

        key(window, KeyEvent.KEYCODE_BACK);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fewerTopicsThanTheCarouselShowsOpenAndLoop() throws Exception {
        SpecialActivity screen = open(5);
        TextView title = (TextView) screen.findViewById(R.id.title);
        assertEquals("专题3", title.getText().toString());
        SpecialGallery gallery = (SpecialGallery) screen.findViewById(R.id.special_gallery);
        gallery.getSelectedView().requestFocus();
        for (int i = 0; i < 2; i++) {
            key(screen.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_RIGHT);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertEquals("专题0", title.getText().toString());
    }
}
