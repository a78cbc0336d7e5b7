package com.hg.library.config;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** After the image loader set-up, posters load through UIL. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderConfigTest {

    @Test
    public void loadsAPosterOnceBuilt() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40×30 PNG; a width of 40 after loading shows the image arrived unscaled.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MockWebServer server = new MockWebServer();
        // Two copies are queued so that a second fetch of the same URL still gets the image.
        for (int i = 0; i < 2; i++) server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        server.start();

        // Must run before ImageLoader.getInstance() is used.
        ImageLoaderConfig.build(RuntimeEnvironment.getApplication());
        Bitmap poster = ImageLoader.getInstance().loadImageSync(server.url("/poster.png").toString(),
                ImageLoaderConfig.showDisplayImage(0));
        assertEquals(40, poster.getWidth());
        server.shutdown();
    }
}
