package com.soldetro.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resumable download engine: a paused download goes on from the bytes it has, over an HTTP 206 range. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @Test
    public void resumesAPausedDownloadFromItsByteOffset() throws Exception {
        // A fixed seed makes the bytes the same on every run.
        final byte[] file = new byte[200000];
        new Random(1).nextBytes(file);
        final List<String> ranges = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String range = request.getHeader("Range");
                ranges.add(range);
                // Keeping only the digits turns "bytes=0-" into 0 and "bytes=51234-" into 51234.
                // This works for the open-ended ranges the asserts expect.
                int from = Integer.parseInt(range.replaceAll("[^0-9]", ""));
                // Always 206 with the rest of the file from the asked offset, throttled to 20000
                // bytes per 50 ms. At that rate 200000 bytes take about half a second, so the
                // pause at 50000 lands mid-transfer.
                return new MockResponse().setResponseCode(206)
                        .setHeader("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length)
                        .setBody(new Buffer().write(file, from, file.length - from))
                        .throttleBody(20000, 50, TimeUnit.MILLISECONDS);
            }
        });
        File dir = Files.createTempDirectory("dl").toFile();
        FileDownloader.init(RuntimeEnvironment.getApplication(), new FileDownloader.Builder()
                .setDownloadDir(dir + "/").setOkHttpClient(new OkHttpClient()).setThreadCount(1));
        final String url = server.url("/app.apk").toString();
        // -1 means "not paused yet". It also limits the pause to the first progress report at or
        // past 50000 bytes.
        final long[] paused = {-1};
        final String[] done = {null};
        FileDownloader.setDownloadListener(new SimpleFileDownloadListener() {
            @Override
            public void onDownloading(String u, long soFar, long total, int percent) {
                if (soFar >= 50000 && paused[0] < 0) FileDownloader.pause(url);
            }

            @Override
            public void onPause(String u, long soFar, long total, int percent) {
                // The byte count at the pause is exactly the offset the resumed request must ask
                // for.
                paused[0] = soFar;
            }

            @Override
            public void onComplete(String u, String path) {
                done[0] = path;
            }
        });

        FileDownloader.start(url, "app.apk");
        // Each round sleeps and then runs the main looper, so queued callbacks are delivered.
        // After 1000 rounds the loop gives up and leaves failure to the asserts.
        for (int i = 0; i < 1000 && paused[0] < 0; i++) idle();
        // Lets the paused transfer wind down before the same URL is started again.
        Thread.sleep(200);
        FileDownloader.start(url, "app.apk");
        for (int i = 0; i < 1000 && done[0] == null; i++) idle();

        assertEquals("bytes=0-", ranges.get(0));
        // The resume asks for the paused byte count, and the final file equals the source. No
        // bytes are lost or written twice.
        assertEquals("bytes=" + paused[0] + "-", ranges.get(1));
        assertArrayEquals(file, Files.readAllBytes(new File(done[0]).toPath()));
        assertEquals(FileDownloadStatus.Complete, FileDownloader.getFileDownloadStatus(url).status);
        server.shutdown();
    }

    @Test
    public void aServerThatIgnoresTheRangeSendsTheWholeFile() throws Exception {
        byte[] file = "the whole file, answered with 200".getBytes();
        MockWebServer server = new MockWebServer();
        // A plain 200 with the whole body, whatever Range was asked for.
        server.enqueue(new MockResponse().setBody(new Buffer().write(file)));
        FileDownloader.init(RuntimeEnvironment.getApplication(), new FileDownloader.Builder()
                .setDownloadDir(Files.createTempDirectory("dl") + "/").setOkHttpClient(new OkHttpClient()).setThreadCount(1));
        final String[] done = {null};
        FileDownloader.setDownloadListener(new SimpleFileDownloadListener() {
            @Override
            public void onComplete(String u, String path) {
                done[0] = path;
            }
        });
        FileDownloader.start(server.url("/whole.apk").toString(), "whole.apk");
        for (int i = 0; i < 1000 && done[0] == null; i++) idle();
        assertArrayEquals(file, Files.readAllBytes(new File(done[0]).toPath()));
        server.shutdown();
    }

    static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
