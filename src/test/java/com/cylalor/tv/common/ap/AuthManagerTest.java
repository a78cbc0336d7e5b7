package com.cylalor.tv.common.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The licence check refuses; behind it the daemon's user, URL list and play answers are read. */
@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {
	/**
	 * A fresh daemon per test. Its start also clears the AuthManager singleton, so nothing kept by
	 * an earlier test is served.
	 */
	private TestDaemon daemon;

	@Before
	public void setUp() throws Exception {
		daemon = TestDaemon.start(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() throws Exception {
		daemon.server.shutdown();
	}

	@Test
	public void licenceCheckRefusesAndNothingAnswers() throws Exception {
		// With the server down nothing answers, so the getters below return null instead of a
		// value kept earlier.
		daemon.server.shutdown();
		assertFalse(AuthManager.GetInstance().startAuth());
		assertNull(AuthManager.GetInstance().getUser());
		assertNull(AuthManager.GetInstance().getUrlList());
	}

	@Test
	public void userAndUrlListAreReadAndKeptUntilCleared() throws Exception {
		daemon.withUrlList();
		AuthManager auth = AuthManager.GetInstance();
		assertEquals("0", auth.getUser().getStatus());
		assertEquals("u1", auth.getUser().getUid());
		assertEquals(daemon.url("paylist"), auth.getUrlList().getPayList());
		assertEquals(daemon.url("portal"), auth.getPortalUrl());
		// Two requests, one for the user and one for the URL list. The repeated getUser and the
		// getPortalUrl calls are answered from what was kept.
		assertEquals(2, daemon.server.getRequestCount());
		// clear drops the kept user, so the next getUser asks the daemon again, making the third
		// request.
		auth.clear();
		auth.getUser();
		assertEquals(3, daemon.server.getRequestCount());
	}

	@Test
	public void playUrlSendsTheGivenValuesAndReadsTheTrial() throws Exception {
		daemon.on("\"action\":\"playurl\"", "<root><status>0</status><playurl>/p/1.m3u8</playurl>"
				+ "<priview>1</priview><priviewtime>360</priviewtime><adinfo><status>9</status></adinfo></root>");
		// The null arguments are left out of the request, so no "tracker" key is sent.
		Ad ad = AuthManager.GetInstance().getPlayUrl("m1", "2", "f1", "p1", "1", "", "0", null, null, null, null,
				null, null, null, null, null, "http://ad/x?a=1&b=2", "2.0", "4.0");
		assertEquals("0", ad.getStatus());
		assertEquals("/p/1.m3u8", ad.getPlayUrl());
		assertEquals("360", ad.getPriviewTime());
		assertTrue(ad.getAdxml().contains("<adinfo>"));
		String req = daemon.take("playurl");
		// The request JSON travels in the decoded request line. The JSON writer escapes "/" as
		// "\/", while the ad URL's "&" survives inside the value.
		assertTrue(req, req.contains("\"mid\":\"m1\"") && req.contains("\"adurl\":\"http:\\/\\/ad\\/x?a=1&b=2\""));
		assertFalse(req, req.contains("\"tracker\""));
	}
}
