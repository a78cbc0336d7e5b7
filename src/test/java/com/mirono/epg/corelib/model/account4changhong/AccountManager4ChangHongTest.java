package com.mirono.epg.corelib.model.account4changhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.cylalor.tv.common.ap.TestDaemon;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** A prepaid card is handed out only once registered; its number is then recharged on the account server. */
@RunWith(RobolectricTestRunner.class)
public class AccountManager4ChangHongTest {
	private TestDaemon daemon;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		daemon = TestDaemon.start(RuntimeEnvironment.getApplication()).withUrlList();
	}

	@After
	public void tearDown() throws Exception {
		daemon.server.shutdown();
	}

	@Test
	public void cardIsRechargedOnceRegistered() throws Exception {
		// Before registration there is no card number.
		assertNull(AccountManager4ChangHong.getIntance().getCardno());
		// The card number is sent as requestEncrypt's hex of the prefix and serial.
		String hex = EncryptUtil.requestEncrypt("CARD", "0042", "YOUR_CARD_KEY");
		HttpURLConnection c = (HttpURLConnection) new URL("http://cardauth.example/tv/register.php?cardno=" + hex)
				.openConnection();
		c.setRequestMethod("POST");
		// Registration has to succeed before order() has a number to recharge.
		assertEquals(200, c.getResponseCode());
		// The recharge request carries the plain joined number, actiontype 2 and orderfrom 15.
		daemon.on("&actiontype=2&cardno=CARD0042&orderfrom=15&uid=u1", "<r><status>0</status><balance>30</balance></r>");
		// The status comes from the reply registered above.
		assertEquals("0", AccountManager4ChangHong.getIntance().order());
		assertNotNull(daemon.take("cardno=CARD0042"));
	}
}
