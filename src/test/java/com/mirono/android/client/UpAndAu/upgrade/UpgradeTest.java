package com.mirono.android.client.UpAndAu.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirono.android.client.UpAndAu.downloader.FileDownLoaderListener;
import com.mirono.android.client.UpAndAu.downloader.FileDownloader;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The upgrade check answers on the main thread; the APK download writes the whole file. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
	/**
	 * Each test gets a fresh server, which is started before it and shut down after it.
	 */
	private final MockWebServer server = new MockWebServer();

	@Before
	public void setUp() throws Exception {
		server.start();
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	@Test
	public void newerVersionIsReportedWithTheTerminalsAddress() throws Exception {
		// The reply holds resultCode 0 and a version above the "1.0" passed below, so onHasUpgrade
		// is expected.
		server.enqueue(new MockResponse().setBody("<UpdateInfo currentVersion=\"2.0\" fid=\"f9\" sendtime=\"77\">"
				+ "<DataResult resultCode=\"0\"/><ResultText/><DownloadUrl>http://d/app.apk</DownloadUrl></UpdateInfo>"));
		// The anonymous callback can only write into a final array.
		final UpdateInfo[] found = new UpdateInfo[1];
		new AppUpgradeAuxiliaryer("http://127.0.0.1:" + server.getPort(), "o1", "a1", "com.hg.video", "1.0", "h1",
				"u1", "10.0.0.5", new AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack() {
					public void onHasUpgrade(UpdateInfo info) {
						found[0] = info;
					}

					public void onNOUpgrade(UpdateInfo info) {
					}

					public void onError(String error) {
					}
				}).checkVersion();
		// The check runs on another thread and answers through the main looper. The loop sleeps
		// and idles it up to 100 times, about 3 s, until the answer arrives.
		for (int i = 0; i < 100 && found[0] == null; i++) {
			Thread.sleep(30);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("http://d/app.apk", found[0].getDownloadUrl());
		// Parameters come in this fixed order, and sn is empty because none was given. startsWith
		// allows more parameters after uid.
		String path = server.takeRequest(1, TimeUnit.SECONDS).getPath();
		assertTrue(path, path.startsWith("/interface/appplatform_UpdateCheck_updateCheck.htm?oemid=o1&packagename="
				+ "com.hg.video&appId=a1&version=1.0&hid=h1&sn=&ip=10.0.0.5&uid=u1"));
	}

	@Test
	public void apkIsDownloadedWhole() throws Exception {
		// The bytes repeat 0 to 255, so a dropped or shifted chunk shows up in the comparison.
		byte[] apk = new byte[10000];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		// The download makes two requests, and each one needs a full body.
		server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
		server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
		// The download finishes on another thread; the latch waits up to 5 s for
		// onFileDownLoadEnd.
		final CountDownLatch done = new CountDownLatch(1);
		final int[] size = new int[1];
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		new FileDownloader(server.url("/app.apk").toString(), dir.getPath(), "app.apk", 1, "f9", "2.0",
				new FileDownLoaderListener() {
					public void onFileDownLoadBegin(int fileSize) {
						size[0] = fileSize;
					}

					public void onFileDownLoadProgress(int dowloadSize) {
					}

					public void onFileDownLoadEnd() {
						done.countDown();
					}

					public void onFileDownLoadError(String error) {
					}
				}).download();
		assertTrue(done.await(5, TimeUnit.SECONDS));
		// onFileDownLoadBegin reports the whole length of 10000 bytes.
		assertEquals(10000, size[0]);
		assertArrayEquals(apk, Files.readAllBytes(new File(dir, "app.apk").toPath()));
		// The first request is skipped. Only the second one's Range is checked, and it starts at 0
		// because nothing is on disk yet.
		server.takeRequest();
		assertEquals("bytes=0-", server.takeRequest().getHeader("Range"));
	}
}
