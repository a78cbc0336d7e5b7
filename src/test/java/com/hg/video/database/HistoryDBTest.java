package com.hg.video.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Play history: one record per film (by id, else by path), the newest first. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDBTest {

    /**
     * Builds one play record; movieID or mPath identifies the film, and creatTime decides the
     * order.
     */
    private static HistoryBean watched(String movieID, String path, String sid, long time) {
        HistoryBean b = new HistoryBean();
        b.movieID = movieID;
        b.mPath = path;
        b.sid = sid;
        b.creatTime = time;
        return b;
    }

    @Test
    public void rewatchingAFilmReplacesItsRecordAndComesFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HistoryDB db = HistoryDB.getinstance(app);
        // The database outlives a single test, so it is emptied first; leftover rows would change
        // the counts below.
        db.deleteAll();
        db.insertToDB(watched("1001", null, "1", 100));
        db.insertToDB(watched("1002", null, "1", 200));
        db.insertToDB(watched(null, "/sdcard/a.mp4", null, 300));
        // This is the same id with a later time and another sid, so it replaces the record from
        // 100.
        db.insertToDB(watched("1001", null, "5", 400));
        db.insertToDB(watched(null, "/sdcard/a.mp4", null, 500));

        List<HistoryBean> all = db.findAll();
        // Five inserts cover three films, because 1001 and the path are each kept once.
        assertEquals(3, all.size());
        // The newest creatTime comes first: 500, then 400, then 200.
        assertEquals("/sdcard/a.mp4", all.get(0).mPath);
        assertEquals("1001", all.get(1).movieID);
        assertEquals("5", all.get(1).sid);
        assertEquals("1002", all.get(2).movieID);
        assertEquals("5", db.find("1001").sid);
    }
}
