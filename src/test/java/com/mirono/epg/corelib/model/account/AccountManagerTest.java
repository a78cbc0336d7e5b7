package com.mirono.epg.corelib.model.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cylalor.tv.common.ap.TestDaemon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account server: the user's products, an order that is refused, a film order number, a short link. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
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
	public void productsOrdersAndShortLinks() throws Exception {
		// Each on() pairs a fragment of a request with the reply it gets.
		daemon.on("action=userproduct", "<r><status>0</status><resultdesc/><FilmProduct Pid=\"p2\" Name=\"Month\" "
				+ "Fee=\"30\" Ptype=\"2\"/></r>");
		// The trailing & keeps this from matching other actions whose names start with order.
		// Status 2 is a refusal.
		daemon.on("action=order&", "<r><respsequenceno>1</respsequenceno><status>2</status><resultdesc>no balance"
				+ "</resultdesc></r>");
		daemon.on("action=filmorder", "<r><status>0</status><orderid>o7</orderid><money>5</money></r>");
		daemon.on("action=shortlink", "{\"expire_seconds\":\"60\",\"ticket\":\"t\",\"url\":\"http://s/1\"}");
		AccountManager account = AccountManager.GetInstance();
		ProductListInfo products = account.getUserProduct();
		assertEquals("0", products.getStatus());
		Product month = products.getProductList().get(0);
		assertEquals("Month", month.getName());
		// A refused order still returns a result, not null.
		assertNotNull(account.order(month));
		String order = daemon.take("action=order&");
		// Pid and Ptype from the product reply are sent after uid, hid and oemid.
		assertTrue(order, order.contains("&uid=u1&hid=h1&oemid=o1&pid=p2&ptype=2"));
		assertEquals("0", account.getFilmOrderNo("5", "m1", "1", "f1", "片", "15", "p1", "1", null).getStatus());
		// The mobile order URL is passed to the shortlink action, and the "url" field of the JSON
		// reply is returned.
		assertEquals("http://s/1", account.getShortLink(account.getMobileOrderUrl("5", "片", "p1", "1")));
	}
}
