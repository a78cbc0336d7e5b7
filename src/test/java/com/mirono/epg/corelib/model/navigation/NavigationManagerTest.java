package com.mirono.epg.corelib.model.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylalor.tv.common.ap.LevelManager;
import com.cylalor.tv.common.ap.TestDaemon;
import com.mirono.tvutils.BaseApplication;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Home tabs and sub-categories: status inversion, child mode, the XML file cache and its expiry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NavigationManagerTest {
	/**
	 * This shared reply holds two tabs and server status 0.
	 */
	private static final String LIST = "<FilmClassList Status=\"0\" PageCount=\"1\" PageIndex=\"1\"><Error/>"
			+ "<FilmClass FilmClassName=\"电影\" ChannelCode=\"movie\" FilmClassUrl=\"u1\"/>"
			+ "<FilmClass FilmClassName=\"剧集\" ChannelCode=\"tv\" FilmClassUrl=\"u2\"/></FilmClassList>";
	private TestDaemon daemon;

	@Before
	public void setUp() throws Exception {
		daemon = TestDaemon.start(RuntimeEnvironment.getApplication()).withUrlList();
		// the home tabs are kept in the singleton for the process: start from none, as a new process does
		java.lang.reflect.Field tabs = NavigationManager.class.getDeclaredField("mainNavItems");
		tabs.setAccessible(true);
		tabs.set(NavigationManager.GetInstance(), null);
	}

	@After
	public void tearDown() throws Exception {
		// The level listener is shared across the process; clearing it keeps child mode out of
		// other tests.
		LevelManager.GetInstance().setLevelManagerListener(null);
		daemon.server.shutdown();
	}

	@Test
	public void homeTabsAreReadOnceWithTheServersStatusInverted() throws Exception {
		daemon.on("ctype=2&nopage=1", LIST);
		FilmClassInfo info = NavigationManager.GetInstance().getMainCategoryList();
		// Server status "0" is read as "1".
		assertEquals("1", info.getStatus());
		assertEquals("剧集", info.getFilmList().get(1).getFilmClassName());
		// A second call is answered from memory and sends no request.
		int requests = daemon.server.getRequestCount();
		NavigationManager.GetInstance().getMainCategoryList();
		assertEquals(requests, daemon.server.getRequestCount());
	}

	@Test
	public void subCategoriesInChildModeAreCachedUntilTheCacheExpires() throws Exception {
		// LEVEL_CHILDREN adds level=1 to the request and keeps the files apart under child.
		LevelManager.GetInstance().setLevelManagerListener(new LevelManager.LevelManagerListener() {
			public boolean getSupport3D() {
				return true;
			}

			public LevelManager.Level getLevel() {
				return LevelManager.Level.LEVEL_CHILDREN;
			}

			public String getInterfaceVersionCode() {
				return "";
			}
		});
		daemon.on("/cate", LIST);
		String url = daemon.url("cate");
		assertEquals(2, NavigationManager.GetInstance().getCategoryListByUrl("movie", url).getFilmList().size());
		// In child mode, nopage=1 and level=1 are appended.
		assertTrue(daemon.take("/cate").endsWith("&nopage=1&level=1"));
		int requests = daemon.server.getRequestCount();
		NavigationManager.GetInstance().getCategoryListByUrl("movie", url);
		assertEquals(requests, daemon.server.getRequestCount());
		// The cache file sits in a directory named after the request path.
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "6ml/child/cate");
		for (File f : dir.listFiles()) {
			// Backdating the files by 61 minutes puts them past expiry without waiting.
			f.setLastModified(System.currentTimeMillis() - 61 * 60 * 1000L);
		}
		NavigationManager.GetInstance().getCategoryListByUrl("movie", url);
		// Exactly one new request is made: the expired file is fetched again.
		assertEquals(requests + 1, daemon.server.getRequestCount());
	}
}
