package com.hg.video;

import com.hg.video.database.CollcetDB;
import com.hg.video.database.DownLoadDB;
import com.hg.video.database.HistoryDB;
import com.lidroid.xutils.DbUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/** Each test's app has its own data dir: forgets the database singletons an earlier test's app opened. */
public final class Dbs {

    private Dbs() {
    }

    /**
     * Clears each static field whose type is its own class, so the next getinstance opens a
     * database in the current app's data dir.
     */
    public static void fresh() throws Exception {
        for (Class<?> c : new Class<?>[] {HistoryDB.class, DownLoadDB.class, CollcetDB.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // DbUtils keeps its opened instances in this static map; left filled, it would hand back
        // an earlier app's database.
        Field instances = DbUtils.class.getDeclaredField("INSTANCES");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(null)).clear();
    }
}
