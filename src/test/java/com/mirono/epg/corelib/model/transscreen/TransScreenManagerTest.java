package com.mirono.epg.corelib.model.transscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.cylalor.tv.common.ap.TestDaemon;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.tvutils.BaseApplication;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Favourites kept locally and synced with the server; failed calls wait in a queue replayed from five rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TransScreenManagerTest {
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
	public void favouritesArePulledOnceAndAddedLocallyAndOnTheServer() throws Exception {
		// The server list holds one film, s1.
		daemon.on("ctype=2&page=1", "<r><page>1</page><pagetotal>24</pagetotal><total>1</total><contentlist>"
				+ "<content><mid>s1</mid><title>Server</title><imgurl>i</imgurl><mtype>0</mtype></content>"
				+ "</contentlist></r>");
		daemon.on("ctype=1&mid=m2", "<r><result>0</result><error/></r>");
		// The film is stored locally and also sent with ctype=1.
		TransScreenManager.GetInstance().addFavorite("m2", "本地", "img");
		// The parameters are sent in the order mid, imgurl, title.
		assertNotNull(daemon.take("ctype=1&mid=m2&imgurl=img&title=本地"));
		List<Film> films = TransScreenManager.GetInstance().getFavoriteList(1, 10).getFilmList();
		// The list holds the local m2 plus the server's s1.
		assertEquals(2, films.size());
		// A successful add leaves nothing in the queue.
		assertEquals(0, DBManager.getInstance().getQueueFilmCount());
	}

	@Test
	public void failedCallsAreQueuedAndReplayedFromFiveOn() throws Exception {
		// These four queued calls are below the five rows that start a replay.
		for (int i = 0; i < 4; i++) {
			TransScreenManager.GetInstance().addQueue(daemon.url("transscreenresume") + "&n=" + i, "");
		}
		assertEquals(4, DBManager.getInstance().getQueueFilmCount());
		daemon.on("/transscreenresume", "<r><result>0</result></r>");
		// With four rows the service replays nothing, so the count still reads 4 after 300 ms.
		Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
		Thread.sleep(300);
		assertEquals(4, DBManager.getInstance().getQueueFilmCount());
		// A fifth row reaches the replay threshold.
		DBManager.getInstance().addQueueFilm(daemon.url("transscreenresume") + "&n=4", "");
		Robolectric.buildService(SyncService.class).create().startCommand(0, 2);
		// The replay runs on another thread, so the test waits up to 5 s for the queue to empty.
		for (int i = 0; i < 50 && DBManager.getInstance().getQueueFilmCount() > 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(0, DBManager.getInstance().getQueueFilmCount());
	}

	@Test
	public void deletingAFavouriteTellsTheServerItIsADelete() throws Exception {
		// ctype=3 marks the call as a delete.
		daemon.on("ctype=3&mid=m1", "<r><result>0</result><error/></r>");
		assertEquals("0", TransScreenManager.GetInstance().deleteFavoriteById("m1").getResultCode());
	}

	@Test
	public void programEntryOfAKnownFilmIsUpdated() throws Exception {
		// Adding the same mid again updates sid and play time instead of adding a row.
		TransScreenManager.GetInstance().addProgram("m1", "1", "img", 10, "Film");
		TransScreenManager.GetInstance().addProgram("m1", "2", "img", 95, "Film");
		List<ProgramFilm> programs = TransScreenManager.GetInstance().getProgramList();
		assertEquals(1, programs.size());
		assertEquals("2", programs.get(0).getSid());
		assertEquals(95, programs.get(0).getPlayTime());
	}
}
