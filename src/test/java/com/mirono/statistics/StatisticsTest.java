package com.mirono.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirono.statistics.reback.StatisticsTerminalInfoBack;
import com.mirono.statistics.report.ReportManager;
import com.mirono.statistics.service.StatisticsPageService;
import com.mirono.statistics.service.StatisticsTerminalInfoService;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The terminal report and the report transport post to the statistics server. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
	private final MockWebServer server = new MockWebServer();

	@Before
	public void setUp() throws Exception {
		server.start();
	}

	@After
	public void tearDown() throws Exception {
		// ReportManager is a shared singleton, so each test releases it. This runs before the
		// server goes down.
		ReportManager.getInstance().release();
		server.shutdown();
	}

	@Test
	public void terminalReportIsPostedAndItsAnswerHandedBack() throws Exception {
		server.enqueue(new MockResponse().setBody("0"));
		// Capacity 1, because the callback is expected to answer once.
		final BlockingQueue<String> answers = new ArrayBlockingQueue<String>(1);
		StatisticsTerminalInfoService.getInstance().initBasicData(server.url("/stat").toString(), "a1", "1.0", "om",
				RuntimeEnvironment.getApplication(), new StatisticsTerminalInfoBack() {
					public void reBack(String result) {
						answers.add(result);
					}
				}, null);
		// The answer arrives on another thread. A null after 20 seconds fails the assert instead
		// of hanging the test.
		assertEquals("0", answers.poll(20, TimeUnit.SECONDS));
		RecordedRequest request = server.takeRequest();
		// The query holds the appid from the call, but the protocol version is fixed at 2.7
		// whatever app version is passed.
		assertTrue(request.getPath(), request.getPath().contains("&appid=a1&version=2.7&action=TerminalInfoReport&stamp="));
		assertTrue(request.getBody().readUtf8().startsWith("{\"type\":\"TerminalInfo\",\"name\":\"terminal\",\"terminal\":{"));
	}

	@Test
	public void reportsAreSentInOrder() throws Exception {
		// One queued response per report. MockWebServer hands them out in the order requests
		// arrive.
		server.enqueue(new MockResponse());
		server.enqueue(new MockResponse());
		ReportManager.getInstance().init(RuntimeEnvironment.getApplication());
		ReportManager.getInstance().doGetReport(server.url("/ad?e=1").toString());
		ReportManager.getInstance().doPostReport(server.url("/play").toString(), "{\"type\":\"x\"}");
		// The GET was queued first and must be recorded first, so reports leave in the order they
		// were made.
		assertEquals("/ad?e=1", server.takeRequest(5, TimeUnit.SECONDS).getPath());
		RecordedRequest post = server.takeRequest(5, TimeUnit.SECONDS);
		assertEquals("application/json; charset=utf-8", post.getHeader("Content-Type"));
		assertEquals("{\"type\":\"x\"}", post.getBody().readUtf8());
	}

	@Test
	public void pageActionIsPostedWithMissingFieldsBlank() throws Exception {
		server.enqueue(new MockResponse().setBody("0"));
		StatisticsPageService.getInstance().initBasicData("h1", "o1", "u1", "a1", "1.0", "com.hg.video",
				server.url("/epg").toString(), 10);
		// The null argument must come out in the body as an empty string, not as null.
		StatisticsPageService.getInstance().transferActionMessage("e1", "home", "m", "f1", null, "click");
		RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
		assertTrue(request.getPath(), request.getPath().startsWith("/epg?oemid=o1&hid=h1&uid=u1&packagename=com.hg.video"
				+ "&appversion=1.0&appid=a1&version=2.7&action=EpgReport&stamp="));
		String json = request.getBody().readUtf8();
		// The body uses ": " between key and value, so a compact JSON writer would not match these
		// strings.
		assertTrue(json, json.contains("\"epgid\": \"e1\"") && json.contains("\"focustype\": \"\","));
	}
}
