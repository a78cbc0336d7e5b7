package com.mirono.epg.corelib.model.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cylalor.tv.common.ap.TestDaemon;
import com.mirono.tvutils.BaseApplication;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Film lists, detail, episode, series, prices, search and related films from the EPG behind the check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MovieManagerTest {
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
	public void filmsOfACategoryArePagedByTheServer() throws Exception {
		// PageCount and AllFilmCount are taken from the reply as given, not counted from the two
		// films.
		daemon.on("/films", "<FilmClass Status=\"0\" PageCount=\"4\" PageIndex=\"2\" AllFilmCount=\"31\"><Error/>"
				+ "<Film Mid=\"m1\" Mtype=\"0\"><FilmName>A</FilmName></Film><Film Mid=\"m2\"><FilmName>B</FilmName></Film>"
				+ "</FilmClass>");
		FilmAndPageInfo page = MovieManager.GetInstance().getMovies("movie", daemon.url("films"), 2, 10);
		assertEquals(4, page.getPageCount());
		assertEquals("B", page.getFilmList().get(1).getFilmName());
		// An empty time is sent, and page and pagesize come last.
		assertTrue(daemon.take("/films").endsWith("&time=&page=2&pagesize=10"));
		// Topic lists go through the same parser, so 31 comes back unchanged.
		assertEquals(31, MovieManager.GetInstance().getFilmsOfTopic(daemon.url("films"), 1, 10).getAllFilmCount());
	}

	@Test
	public void detailAndEpisodeAreReadWithTheStatusInverted() throws Exception {
		// Status 0 from the server is read as "1" in Detail.
		daemon.on("ctype=4&filmmid=m1", "<FilmSet Status=\"0\"><Error/><ContentSet ContentCount=\"2\"/>"
				+ "<Film Mid=\"m1\" Mtype=\"1\"/><FilmName>Film</FilmName><SourceUrl>" + daemon.url("content")
				+ "&amp;sid=</SourceUrl></FilmSet>");
		daemon.on("/content", "<FilmSet Status=\"0\"><Content ContentName=\"E2\" Fid=\"f2\" DownUrl=\"/d/2\"/></FilmSet>");
		Detail detail = MovieManager.GetInstance().getDetailFromMid("m1");
		assertEquals("1", detail.getStatus());
		assertEquals("Film", detail.getFilmName());
		ContentInfo content = MovieManager.GetInstance().getContentInfo(detail.getContentUrl(), "2");
		assertEquals("f2", content.getContent().getFid());
		assertTrue(daemon.take("/content").endsWith("&sid=2"));
	}

	@Test
	public void pricesFollowTheFilmsOrder() throws Exception {
		// The reply lists m2 first, but prices come back in the films' order, matched by Mid: m1
		// gives 3, m2 gives 5.
		daemon.on("action=movieprice", "<r><FilmPrice Mid=\"m2\" Price=\"5\"/><FilmPrice Mid=\"m1\" Price=\"3\"/></r>");
		Film a = new Film();
		a.setMid("m1");
		a.setMType("0");
		Film b = new Film();
		b.setMid("m2");
		b.setMType("1");
		assertEquals(Arrays.asList("3", "5"), MovieManager.GetInstance().getMoviesListForPrice(Arrays.asList(a, b)));
	}

	@Test
	public void searchSendsTheKeywordAndCountsThePages() throws Exception {
		daemon.on("/searchall", "<resource count=\"21\" page=\"1\" pagesize=\"10\"><movieinfo><mid>m9</mid>"
				+ "<catid>c</catid><cnname>星际</cnname></movieinfo></resource>");
		FilmAndPageInfo info = SearchManager.GetInstance().search("星际", 1, 10, SearchManager.SearchType.Keyword, "");
		// The page count rounds up: 21 results at 10 per page give 3 pages.
		assertEquals(3, info.getPageCount());
		assertEquals("m9", info.getFilmList().get(0).getMid());
		// The keyword goes first, then pg and limit.
		assertTrue(daemon.take("/searchall").endsWith("&keyword=星际&pg=1&limit=10"));
		daemon.on("/related", "<resource count=\"1\"><movieinfo><mid>m3</mid></movieinfo></resource>");
		assertEquals("m3", SearchManager.GetInstance().getRelatedMovies("m9", 20).get(0).getMid());
		// Related films are asked for with format=1 and the given limit of 20.
		assertNotNull(daemon.take("&format=1&mid=m9&limit=20"));
	}
}
