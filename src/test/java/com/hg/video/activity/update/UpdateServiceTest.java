package com.hg.video.activity.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PayStandIn;
import standin.StandIns;

/** Upgrade check at start: nothing while the app is current; a newer release is downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, together with the reset, so that no release published by an
        // earlier test is still visible.
        StandIns.start();
        PayStandIn.reset();
    }

    @Test
    public void newerReleaseIsDownloadedAndInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // onHandleIntent is called directly and runs on the test thread, so its effects are
        // visible as soon as it returns.
        UpdateService service = Robolectric.buildIntentService(UpdateService.class).create().get();
        service.onHandleIntent(new Intent(app, UpdateService.class));
        // While nothing newer is published, no installer is started.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Publishes release 2 with these bytes. The next check must download it and start the
        // installer.
        PayStandIn.publish("sha_fa", 2, "APK v2".getBytes("UTF-8"));
        service.onHandleIntent(new Intent(app, UpdateService.class));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("/update.apk"));
        // The APK goes to the external cache dir, or to the internal one when that is null.
        File dir = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        assertEquals("APK v2", new String(Files.readAllBytes(new File(dir, "update.apk").toPath()), "UTF-8"));
    }
}
