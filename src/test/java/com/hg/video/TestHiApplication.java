package com.hg.video;

/**
 * The app as Robolectric runs it (Robolectric picks "Test" + the manifest's application class): a device sets the
 * app's native library dir, which Fresco's SoLoader reads at VPlay.initApp; Robolectric leaves it unset. The servers
 * are up and the store app is installed before the app starts, as on a device (the ad SDK syncs at start). Each test's app is a new process on a
 * device: the AdSystem singleton of an earlier test's app is dropped.
 */
public class TestHiApplication extends HiApplication {

	@Override
	public void onCreate() {
		// Must come before super.onCreate, which reaches VPlay.initApp where SoLoader reads it.
		getApplicationInfo().nativeLibraryDir = getFilesDir().getAbsolutePath();
		try {
			standin.StandIns.start();
			standin.StoreApp.install(this, getFilesDir() + "/store/"); // the store app, as a device has it
		} catch (Exception e) {
			// The app does not start at all without its servers and store app.
			throw new IllegalStateException(e);
		}
		try {
			// Cleared before super.onCreate, so this app's start creates the AdSystem anew rather
			// than reusing an earlier test's.
			java.lang.reflect.Field adSystem = com.db.android.api.AdSystem.class.getDeclaredField("instance");
			adSystem.setAccessible(true);
			adSystem.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
