package com.hg.library.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Blurred backgrounds (scaled down first) and round avatars, leaving the source bitmap as it was. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageProcessTest {

    @Test
    public void blursADownscaledCopyAndRoundsCorners() {
        Bitmap src = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.BLACK);
        // A white stripe 10 px wide (x 45..54) on black, so the blur has an edge to spread.
        for (int y = 0; y < 50; y++) for (int x = 45; x < 55; x++) src.setPixel(x, y, Color.WHITE);

        // Scaled down by 5 before blurring: 100×50 becomes 20×10.
        Bitmap blurred = ImageProcess.Blur(src, 5, 5f);
        assertEquals(20, blurred.getWidth());
        assertEquals(10, blurred.getHeight());
        // The stripe lands near x 9..10 after scaling. Pixel x 8 beside it turns grey, neither 0
        // nor 255, only if the blur spread it.
        int spread = Color.red(blurred.getPixel(8, 5));
        assertNotEquals(0, spread);
        assertNotEquals(255, spread);
        // The source must be left unchanged.
        assertEquals(Color.WHITE, src.getPixel(50, 10));
        assertEquals(Color.BLACK, src.getPixel(44, 10));
        // A null source gives null.
        assertNull(ImageProcess.Blur(null, 50));

        Bitmap round = ImageProcess.toRoundCorner(src, 25);
        // The corner outside the radius is transparent.
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
        // A point away from the corners and the stripe stays black.
        assertEquals(Color.BLACK, round.getPixel(20, 25));
    }
}
