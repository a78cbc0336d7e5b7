package com.mirono.android.client.UpAndAu.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The downloaded APK goes to the installer through the app's file provider. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {

	@Test
	public void apkIsOfferedToTheInstaller() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File apk = new File(app.getFilesDir(), "app.apk");
		// The file only has to exist, since only the resulting intent is checked.
		apk.createNewFile();
		UpgradeManager.GetInstance().install(app, apk);
		Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", intent.getType());
		// The installer gets a content URI through the provider, not a file URI; the name follows
		// the files segment.
		assertEquals("content://com.hg.video.fileprovider/files/app.apk", intent.getData().toString());
		// Without the read grant, the installer could not open the content URI.
		assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}
}
