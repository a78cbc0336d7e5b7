package com.hg.library.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hg.highglass_library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** TV toast and the focus halo on posters and detail tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    @Test
    public void toastShowsTheMessage() {
        HiToast.showMessage(RuntimeEnvironment.getApplication(), "已加入收藏", Toast.LENGTH_SHORT);
        Toast shown = ShadowToast.getLatestToast();
        assertEquals("已加入收藏", ((TextView) shown.getView().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void haloIsDrawnOnlyWhileFocused() {
        Context app = RuntimeEnvironment.getApplication();
        HaloRelativeLayout poster = new HaloRelativeLayout(app);
        poster.setScaleNum(4);
        poster.setSetBold(0, 8, 21, 14);
        // Before focus nothing is drawn here, so the pixel stays the transparent 0 the bitmap was
        // erased to.
        assertEquals(0, edgePixel(poster, 2, 30));
        poster.setHasFocus(true);
        // Once focused, the pixel at x = 2 is fully opaque: alpha is the top byte of the ARGB int.
        assertEquals(0xFF, edgePixel(poster, 2, 30) >>> 24);
        // Even with focus, the halo leaves y = 1 clear while y = 30 is drawn, so it does not cover
        // the whole edge.
        assertEquals(0, edgePixel(poster, 2, 1));

        HaloButton tab = new HaloButton(app, null);
        tab.setSpeed(100);
        tab.setHasFocus(true);
        // The button's halo appears over time on the main looper; 200 ms of looper time lets it
        // finish before the draw.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(0xFF, edgePixel(tab, 1, 30) >>> 24);
    }

    /**
     * Lays the view out at exactly 200 x 100, draws it once and returns the ARGB pixel at (x, y).
     */
    static int edgePixel(View view, int x, int y) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // Starts fully transparent, so any nonzero pixel came from the view.
        bitmap.eraseColor(0);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }
}
