package com.cylalor.tv.model.channel;

import static org.junit.Assert.assertEquals;

import com.cylalor.tv.model.cache.CacheManager;
import com.vo.sdk.Config;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The live programme guide is read from the server that Config's "b2bprogramurl" names; today's guide is kept. */
@RunWith(RobolectricTestRunner.class)
public class ProgramManagerTest {
	private final MockWebServer server = new MockWebServer();

	@Before
	public void setUp() throws Exception {
		server.start();
		// The configured URL already has a query, so the channel request appends "&channelid=7" to
		// it, as the later assertion shows.
		Config.GetInstance().setB2bProgramUrl(server.url("/guide?v=1").toString());
		// The cache is cleared so that this test's queued response, not a guide kept by an earlier
		// test, answers the first call.
		CacheManager.GetInstance().clear();
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	/**
	 * The guide objects' fields are read by name through reflection.
	 */
	private static Object field(Object o, String name) {
		return ReflectionHelpers.getField(o, name);
	}

	private static Object first(Object o, String listName) {
		return ((List<?>) field(o, listName)).get(0);
	}

	@Test
	public void todaysGuideIsFetchedOnceAndAChannelByItsId() throws Exception {
		server.enqueue(new MockResponse().setBody("<LiveClassList status=\"0\" Time=\"t\"><LiveTvSort AssortName=\"News\">"
				+ "<LiveTv TvId=\"7\" Title=\"CH7\"><ContentSet PlayDate=\"20261211\"><Content PlayerTime=\"08:00\""
				+ " PlayerTimeLong=\"100\" ProgramName=\"Morning\"/></ContentSet></LiveTv></LiveTvSort></LiveClassList>"));
		TodayProgramInfo today = ProgramManager.GetInstance().getTodayProgramInfo(ProgramManager.ProgramType.ALL);
		Object channel = first(first(today, "assortList"), "channelList");
		assertEquals("7", field(channel, "channelId"));
		Object program = first(first(channel, "dateList"), "programItemList");
		assertEquals("Morning", field(program, "programName"));
		// lStartTime is taken from PlayerTimeLong (100), not from PlayerTime "08:00".
		assertEquals(100L, field(program, "lStartTime"));
		assertEquals("/guide?v=1", server.takeRequest(1, TimeUnit.SECONDS).getPath());
		// kept: asked again, no new request (the next one taken below is the channel's)
		assertEquals(today, ProgramManager.GetInstance().getTodayProgramInfo(ProgramManager.ProgramType.ALL));

		// The channel answer has ContentSet directly under the root, with no LiveTvSort or LiveTv
		// around it.
		server.enqueue(new MockResponse().setBody("<LiveClassList status=\"0\"><ContentSet PlayDate=\"20261211\">"
				+ "<Content ProgramName=\"Late\"/></ContentSet></LiveClassList>"));
		ChannelProgramInfo info = ProgramManager.GetInstance().getChannelProgramInfo("7");
		assertEquals("/guide?v=1&channelid=7", server.takeRequest(1, TimeUnit.SECONDS).getPath());
		assertEquals("Late", field(first(first(info, "dateList"), "programItemList"), "programName"));
	}
}
