package com.hg.library.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shared client: text answers on the thread that made the handle, failed answers retried. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Test
    public void deliversBodyTextOnTheMainThread() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("hello"));
        server.start();
        final String[] got = new String[2];
        // The handler is created on the main thread, so its answer must come back there.
        HttpClient.get(server.url("/x").toString(), new TextRequestHandle() {
            @Override
            public void onSuccess(Call call, String content) {
                got[0] = content;
                got[1] = Thread.currentThread() == Looper.getMainLooper().getThread() ? "main" : "other";
            }
        });
        // Polls for up to 5 s (500 × 10 ms). Idling runs the posted callback on the main looper.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("hello", got[0]);
        assertEquals("main", got[1]);
        server.shutdown();
    }

    @Test
    public void retriesAFailedAnswer() throws Exception {
        MockWebServer server = new MockWebServer();
        // A 503 followed by 200: the body "ok" and two requests show one retry.
        server.enqueue(new MockResponse().setResponseCode(503));
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        try (Response response = HttpAgent.getOkHttpClient()
                .newCall(new Request.Builder().url(server.url("/")).build()).execute()) {
            assertEquals("ok", response.body().string());
        }
        assertEquals(2, server.getRequestCount());
        server.shutdown();
    }
}
