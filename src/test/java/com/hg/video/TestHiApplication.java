package com.hg.video;

/**
 * The app as Robolectric runs it (Robolectric picks "Test" + the manifest's application class): a device sets the
 * app's native library dir, which Fresco's SoLoader reads at VPlay.initApp; Robolectric leaves it unset. The servers
 * are up before the app starts, as on a device (the ad SDK syncs at start).
 */
public class TestHiApplication extends HiApplication {

	@Override
	public void onCreate() {
		getApplicationInfo().nativeLibraryDir = getFilesDir().getAbsolutePath();
		try {
			standin.StandIns.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
