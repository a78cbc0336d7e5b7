package com.hg.library.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.soldetro.download.FileDownloadStatus;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Downloading an app through the store app (installed with the app): status, start broadcast, progress broadcasts back. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadServiceTest {

    @Test
    public void storeDownloadsAnAvailableAppAndReportsBack() throws Exception {
        MockWebServer server = new MockWebServer();
        // 206 Partial Content with the whole body.
        server.enqueue(new MockResponse().setResponseCode(206).setBody("APK-BYTES"));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        String url = server.url("/game.apk").toString();

        final StringBuilder events = new StringBuilder();
        final String[] path = {null};
        FileDownloadService service = new FileDownloadService(app);
        service.setOnFileDownloadInfoListener(new FileDownloadServiceListener(events) {
            @Override
            public void onComplete(String url, String filePath) {
                path[0] = filePath;
            }
        });
        service.attachService();
        // Before starting, the URL must be reported as available.
        assertEquals(FileDownloadStatus.Available, service.getDownloadStatus(url).status);
        service.start(url, "game.apk");
        // Polls for up to 5 s (500 × 10 ms) until onComplete gives a path; idling delivers the
        // broadcasts.
        for (int i = 0; i < 500 && path[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The broadcasts must arrive in this order: waiting, then start, then downloading.
        assertTrue(events.toString(), events.toString().startsWith("waiting start downloading"));
        assertEquals("APK-BYTES", new String(Files.readAllBytes(new File(path[0]).toPath()), "UTF-8"));
        assertEquals(FileDownloadStatus.Complete, service.getDownloadStatus(url).status);
        server.shutdown();
    }

    /**
     * Records only start, waiting, downloading and error in arrival order; pause, completion and
     * install events are ignored here.
     */
    static class FileDownloadServiceListener implements FileDownloadService.OnFileDownloadInfoListener {
        final StringBuilder events;

        FileDownloadServiceListener(StringBuilder events) {
            this.events = events;
        }

        public void onStart(String url) {
            events.append("start ");
        }

        public void onWaiting(String url, long soFar, long total, int percent) {
            events.append("waiting ");
        }

        public void onDownloading(String url, long soFar, long total, int percent) {
            events.append("downloading ");
        }

        public void onPause(String url, long soFar, long total, int percent) {
        }

        public void onComplete(String url, String filePath) {
        }

        public void onError(String url, int httpCode, int errorCode, String errorMessage) {
            events.append("error ");
        }

        public void onInstallSuccess(String packageName, String uri) {
        }

        public void onInstallFailed(String packageName) {
        }
    }
}
