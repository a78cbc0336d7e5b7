package com.mirono.epg.corelib.model.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cylalor.tv.common.ap.TestDaemon;
import com.mirono.epg.corelib.model.xml.XMLHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/** The started poller asks for the cache notice every timer_task_delay seconds and clears the XML cache on a new serial. */
@RunWith(RobolectricTestRunner.class)
public class LocalCacheServiceTest {
	private TestDaemon daemon;

	@Before
	public void setUp() throws Exception {
		daemon = TestDaemon.start(RuntimeEnvironment.getApplication()).withUrlList();
	}

	@After
	public void tearDown() throws Exception {
		daemon.server.shutdown();
	}

	private void notice(String play) {
		daemon.on("/cachenotice", "{\"status\":\"1\",\"client_notice_type\":\"1\",\"play_cache_serial\":\"" + play
				+ "\",\"authentry_cache_serial\":\"a1\",\"timer_task_delay\":\"1\"}");
	}

	@Test
	public void aNewSerialClearsTheXmlCacheUntilStopped() throws Exception {
		notice("p1");
		LocalCacheManager.GetInstance().isNeedClearCache(); // the first serial is stored, the delay becomes 1 s
		XMLHelper helper = new XMLHelper();
		daemon.on("/paylist", "<FilmClassList/>");
		// This writes a category file for the poller to clear.
		assertTrue(helper.saveMainCategory(daemon.url("paylist")));
		assertTrue(helper.checkMainCategoryExists());

		// The serial changes before the service starts, so its first check sees the change.
		notice("p2");
		ServiceController<LocalCacheService> service = Robolectric.buildService(LocalCacheService.class).create();
		String asked = null;
		// take can come back empty before the request arrives, so it is tried up to three times.
		// The request must carry the stored p1.
		for (int i = 0; i < 3 && asked == null; i++) {
			asked = daemon.take("&lcs=p1,a1");
		}
		assertNotNull(asked);
		// Clearing happens on the poller's thread, so the test waits up to 5 s.
		for (int i = 0; i < 50 && helper.checkMainCategoryExists(); i++) {
			Thread.sleep(100);
		}
		assertFalse(helper.checkMainCategoryExists());

		// The thread is read before destroy, which must end it within 5 s so it stops polling.
		Thread check = ReflectionHelpers.getField(service.get(), "checkThread");
		service.destroy();
		check.join(5000);
		assertFalse(check.isAlive());
	}
}
