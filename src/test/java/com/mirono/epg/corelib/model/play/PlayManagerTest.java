package com.mirono.epg.corelib.model.play;

import static org.junit.Assert.assertEquals;

import com.cylalor.tv.common.ap.TestDaemon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Play authorisation: the daemon's answer decides free / ordered / viewed / charge; no answer is retried. */
@RunWith(RobolectricTestRunner.class)
public class PlayManagerTest {
	/**
	 * %s is the film's fee; the monthly product p2 always costs 30.
	 */
	private static final String PRODUCTS = "<FilmProduct Pid=\"p1\" Name=\"Film\" Fee=\"%s\"/><FilmProduct Pid=\"p2\" Name=\"Month\" Fee=\"30\"/>";
	private TestDaemon daemon;

	@Before
	public void setUp() throws Exception {
		daemon = TestDaemon.start(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() throws Exception {
		daemon.server.shutdown();
	}

	private PlayInfo answer(String order, String pid, String viewed, String fee) {
		// This matches the JSON query request; each call registers a new answer first.
		daemon.on("\"action\":\"query\"", "<r><status>0</status><order>" + order + "</order><pid>" + pid + "</pid><viewed>"
				+ viewed + "</viewed><endtime>20270101</endtime>" + String.format(PRODUCTS, fee) + "</r>");
		return PlayManager.GetInstance().getPlayInfo("m1", "f1", "1", "0", null, null);
	}

	@Test
	public void orderStatesFollowTheProductsAndTheUsersOrders() throws Exception {
		// A fee of 0 makes the film FREE even though the user holds no order.
		PlayInfo free = answer("1", "", "1", "0");
		assertEquals(PlayManager.OrderInfo.FREE, ReflectionHelpers.getField(free, "orderInfo"));
		// order 0 means ORDERED, and the current product is the one named by pid.
		PlayInfo ordered = answer("0", "p2", "1", "5");
		assertEquals(PlayManager.OrderInfo.ORDERED, ReflectionHelpers.getField(ordered, "orderInfo"));
		assertEquals("p2", ordered.getCurrentProduct().getPid());
		// viewed 0 with a fee gives VIEWED, not CHARGE.
		assertEquals(PlayManager.OrderInfo.VIEWED, ReflectionHelpers.getField(answer("1", "", "0", "5"), "orderInfo"));
		// With no order, viewed 1 and fee 5, the result is CHARGE with status "0", offering the
		// film product p1.
		PlayInfo charge = answer("1", "", "1", "5");
		assertEquals("0", charge.getStatus());
		assertEquals(PlayManager.OrderInfo.CHARGE, ReflectionHelpers.getField(charge, "orderInfo"));
		assertEquals("p1", charge.getCurrentProduct().getPid());
	}

	@Test
	public void noAnswerIsTriedFiveTimesThenRefused() throws Exception {
		// With no reply registered, every query fails; after five tries the status is "1".
		PlayInfo info = PlayManager.GetInstance().getPlayInfo("m1", "f1", "1", "0", null, null);
		assertEquals("1", info.getStatus());
		int queries = 0;
		// Queries are counted by draining them until take returns null.
		while (daemon.take("\"action\":\"query\"") != null) {
			queries++;
		}
		assertEquals(5, queries);
	}
}
