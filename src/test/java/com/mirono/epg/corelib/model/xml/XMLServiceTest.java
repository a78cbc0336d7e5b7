package com.mirono.epg.corelib.model.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.cylalor.tv.common.ap.TestDaemon;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.tvutils.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Prefetched film pages are served from the XML cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class XMLServiceTest {
	private TestDaemon daemon;

	@Before
	public void setUp() throws Exception {
		daemon = TestDaemon.start(RuntimeEnvironment.getApplication()).withUrlList();
	}

	@After
	public void tearDown() throws Exception {
		daemon.server.shutdown();
	}

	@Test
	public void prefetchedPagesAreReadFromTheCache() throws Exception {
		// Every page gets this same reply, with PageCount 2.
		daemon.on("/films", "<FilmClass Status=\"0\" PageCount=\"2\"><Film Mid=\"m1\"/></FilmClass>");
		XMLService service = Robolectric.buildService(XMLService.class).create().get();
		// The prefetch requests both pages, 1 and 2, ten films each.
		service.loadFilms("movie", daemon.url("films"), 2, 10);
		assertNotNull(daemon.take("&page=1&pagesize=10"));
		assertNotNull(daemon.take("&page=2&pagesize=10"));
		// The cache files are written after the replies arrive, so the test waits before reading.
		Thread.sleep(200);
		// Page 2 must come from the cache, so the request count stays the same.
		int requests = daemon.server.getRequestCount();
		assertEquals("m1", MovieManager.GetInstance().getMovies("movie", daemon.url("films"), 2, 10).getFilmList()
				.get(0).getMid());
		assertEquals(requests, daemon.server.getRequestCount());
	}
}
