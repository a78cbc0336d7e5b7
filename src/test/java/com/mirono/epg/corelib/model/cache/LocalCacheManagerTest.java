package com.mirono.epg.corelib.model.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylalor.tv.common.ap.TestDaemon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cache notice: the first serials are stored, a changed serial asks for the caches to be cleared. */
@RunWith(RobolectricTestRunner.class)
public class LocalCacheManagerTest {
	private TestDaemon daemon;

	@Before
	public void setUp() throws Exception {
		daemon = TestDaemon.start(RuntimeEnvironment.getApplication()).withUrlList();
	}

	@After
	public void tearDown() throws Exception {
		daemon.server.shutdown();
	}

	private void notice(String play, String portal) {
		// timer_task_delay is given in seconds; the two serials are play and portal.
		daemon.on("/cachenotice", "{\"status\":\"1\",\"client_notice_type\":\"1\",\"play_cache_serial\":\"" + play
				+ "\",\"authentry_cache_serial\":\"" + portal + "\",\"timer_task_delay\":\"12\"}");
	}

	@Test
	public void aChangedSerialClearsTheCache() throws Exception {
		notice("p1", "a1");
		// The first notice has nothing stored to compare against, so nothing is cleared and the
		// serials are stored.
		LocalCacheManager.CheckClearCacheItem first = LocalCacheManager.GetInstance().isNeedClearCache();
		assertFalse(first.isNeedClearProgramCache);
		assertEquals("p1", LocalCacheManager.GetInstance().getLocalProgramSerial());
		// A delay of 12 s becomes 12000 ms.
		assertEquals(12000, LocalCacheManager.GetInstance().getCheckTime());
		notice("p2", "a1");
		LocalCacheManager.CheckClearCacheItem second = LocalCacheManager.GetInstance().isNeedClearCache();
		// Only the play serial changed, so only the program cache is cleared.
		assertTrue(second.isNeedClearProgramCache);
		assertFalse(second.isNeedClearPortalCache);
		// The second request reports the stored serials, play then portal, as lcs.
		assertNotNull(daemon.take("&lcs=p1,a1"));
	}
}
