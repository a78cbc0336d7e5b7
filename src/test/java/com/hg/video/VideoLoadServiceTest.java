package com.hg.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.hg.video.database.DownLoadBean;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Offline downloads: a film whose play URL is known (a resumed download) goes through the vendor's local proxy
 * (127.0.0.1:5663: playlist, second-level playlist, segments) into local.hi; a new EPG film stops at the licence.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoLoadServiceTest {

    /**
     * Listens on the fixed address the app's play URLs use, so the port must be free while a test
     * runs.
     */
    private final MockWebServer proxy = new MockWebServer();
    /**
     * Written by the test thread, read on the server's dispatcher thread.
     */
    private volatile boolean slow;

    @Before
    public void setUp() throws Exception {
        proxy.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                String path = r.getPath();
                if (path.equals("/play/1001")) {
                    // The top-level playlist names one variant by an absolute URL back to this
                    // server.
                    return new MockResponse().setBody("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nhttp://127.0.0.1:5663/index.m3u8\n");
                } else if (path.equals("/index.m3u8")) {
                    StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
                    // 40 segments of 100 + i bytes: 100 to 139 bytes, 4,780 in all.
                    for (int i = 0; i < 40; i++) {
                        list.append("#EXTINF:10,\nseg?length=").append(100 + i).append("&offset=").append(i).append('\n');
                    }
                    return new MockResponse().setBody(list.append("#EXT-X-ENDLIST\n").toString());
                } else if (path.startsWith("/seg?length=")) {
                    // Offset 12 is just past "/seg?length="; the number ends at the first '&'.
                    int length = Integer.parseInt(path.substring(12, path.indexOf('&')));
                    byte[] data = new byte[length];
                    // Each length gets its own fill letter, e.g. 100 % 26 = 22 gives 'w', so
                    // misplaced segments change the joined bytes.
                    Arrays.fill(data, (byte) ('a' + length % 26));
                    return new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(new Buffer().write(data))
                            .setBodyDelay(slow ? 100 : 0, TimeUnit.MILLISECONDS);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        proxy.start(java.net.InetAddress.getByName("127.0.0.1"), 5663);
        // External storage reports 1,048,576 blocks free and available instead of none.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
    }

    @After
    public void tearDown() throws Exception {
        proxy.shutdown();
    }

    private static DownLoadBean film(String mid, String contentID, String url) {
        DownLoadBean bean = new DownLoadBean();
        bean.movieID = mid;
        bean.sid = "1";
        bean.mType = "0";
        bean.name = "film " + mid;
        bean.contentID = contentID;
        bean.URL = url;
        bean.state = VideoLoadService.STATE_WAITING; // as the episode list queues it
        return bean;
    }

    @Test
    public void knownPlayUrlIsDownloadedAndJoinedWhileANewFilmStopsAtTheLicence() throws Exception {
        final VideoLoadService service = Robolectric.buildService(VideoLoadService.class).create().get();
        service.addDownLoading(film("1001", "c1001", "http://127.0.0.1:5663/play/1001"));
        Until.shown("downloaded", () -> service.getState("1001", "1") == VideoLoadService.STATE_DOWNLOADED);
        File dir = new File(VideoLoadService.CACHE_DIR + "c1001");
        long expected = 0;
        // 40 × 100 + (0 + 1 + … + 39) = 4,000 + 780 = 4,780.
        for (int i = 0; i < 40; i++) expected += 100 + i;
        // local.hi holds every segment, so its length is the sum of all segment lengths.
        assertEquals(expected, new File(dir, "local.hi").length());

        // No content ID or play URL, so nothing is fetched from the proxy; the download ends at
        // the licence as STATE_FAILED.
        service.addDownLoading(film("2002", "", ""));
        Until.shown("failed", () -> service.getState("2002", "1") == VideoLoadService.STATE_FAILED);
    }

    @Test
    public void aDownloadCutOffByTheNetworkWaitsForItAndGoesOnWhenItComesBack() throws Exception {
        slow = true;
        final VideoLoadService service = Robolectric.buildService(VideoLoadService.class).create().get();
        service.addDownLoading(film("1001", "c1001", "http://127.0.0.1:5663/play/1001"));
        Until.shown("downloading", () -> service.getState("1001", "1") == VideoLoadService.STATE_DOWNLOADING);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same networks can be restored afterwards.
        NetworkInfo[] up = cm.getAllNetworkInfo();
        for (NetworkInfo n : up) {
            // Every network is marked disconnected before the broadcast, so anything reading
            // connectivity on it sees no network.
            shadowOf(cm).setNetworkInfo(n.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    n.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
        service.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Until.shown("waiting for the network", () -> service.getState("1001", "1") == VideoLoadService.STATE_WAITING_NET);
        // Gives the running segment time to end; the next check proves the download stays waiting
        // rather than moving on.
        Thread.sleep(500); // the running download notices the pause at its next segment
        Until.shown("still waiting for the network", () -> service.getState("1001", "1") == VideoLoadService.STATE_WAITING_NET);

        for (NetworkInfo n : up) {
            // The original NetworkInfo objects come back, so the broadcast reports the network as
            // it was.
            shadowOf(cm).setNetworkInfo(n.getType(), n);
        }
        service.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Until.shown("downloaded", () -> service.getState("1001", "1") == VideoLoadService.STATE_DOWNLOADED);
    }
}
