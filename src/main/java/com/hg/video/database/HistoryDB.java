/*
 * Records history entries as HistoryBean rows in the shared database through a lazily created
 * singleton. An entry is identified by movieID when that is non-empty and by mPath otherwise.
 * Every method except deleteByMovieID, deleteByPath and query runs inside a synchronized block on
 * one lock, so those calls on the same instance do not interleave. insertToDB calls delete and the
 * existence checks, which take the same lock; this works because Java monitors are reentrant.
 */
package com.hg.video.database;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.TableUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class HistoryDB extends BaseDB {

    private static HistoryDB historyDB;
    /**
     * Per-instance lock; through the singleton it serializes calls to the synchronized methods.
     */
    private Object lock = new Object();

    public HistoryDB(Context context) {
        super(context);
    }

    public static HistoryDB getinstance(Context context) {
        if (historyDB == null) {
            historyDB = new HistoryDB(context);
        }
        return historyDB;
    }

    public boolean delete(HistoryBean historyBean) throws DbException {
        synchronized (lock) {
            // A null or empty movieID falls back to the path: a bean with movieID "" and mPath
            // "/a.mp4" deletes the rows whose mPath is "/a.mp4".
            if (historyBean.movieID != null && !historyBean.movieID.equals("")) {
                deleteByMovieID(historyBean.movieID);
            } else {
                deleteByPath(historyBean.mPath);
            }
            return true;
        }
    }


    /**
     * Takes no lock itself; delete calls it while already holding the lock.
     */
    public boolean deleteByMovieID(String movieID) throws DbException {
        dbUtils.delete(HistoryBean.class, WhereBuilder.b("movieID", "=", movieID));
        return true;
    }

    public boolean deleteByPath(String path) throws DbException {
        dbUtils.delete(HistoryBean.class, WhereBuilder.b("mPath", "=", path));
        return true;
    }

    public boolean deleteAll() throws DbException {
        synchronized (lock) {
            dbUtils.deleteAll(HistoryBean.class);
            return true;
        }
    }

    public List<HistoryBean> findAll() throws DbException {
        synchronized (lock) {
            dbUtils.createTableIfNotExist(HistoryBean.class);
            return dbUtils.findAll(Selector.from(HistoryBean.class)
                    .orderBy("creatTime", true));
        }
    }

    public void insertToDB(HistoryBean historyBean) throws DbException {
        synchronized (lock) {
            dbUtils.createTableIfNotExist(HistoryBean.class);
            // Same key choice as delete, so the existence check and the removal use the same
            // column; a match is removed and the bean is saved again as a new row.
            if (historyBean.movieID != null && !historyBean.movieID.equals("")) {
                if (isExistID(historyBean.movieID)) {
                    delete(historyBean);
                }
            } else {
                if (isExistPath(historyBean.mPath)) {
                    delete(historyBean);
                }
            }

            // saveBindingId writes the generated id back into historyBean.
            dbUtils.saveBindingId(historyBean);
        }
    }

    public void insertToDB(List<HistoryBean> recordBeans) throws DbException {
        synchronized (lock) {
            // No replace by key here, so entries that are already present are saved again as extra
            // rows.
            dbUtils.saveAll(recordBeans);
        }
    }

    public boolean isExistPath(String path) throws DbException {
        synchronized (lock) {
            dbUtils.createTableIfNotExist(HistoryBean.class);
            return dbUtils.findFirst(Selector.from(HistoryBean.class).where("mPath", "=", path)) != null;
        }
    }

    public boolean isExistID(String movieID) throws DbException {
        synchronized (lock) {
            dbUtils.createTableIfNotExist(HistoryBean.class);
            return dbUtils.findFirst(Selector.from(HistoryBean.class).where("movieID", "=", movieID)) != null;
        }
    }

    public HistoryBean find(String movieID) throws DbException {
        synchronized (lock) {
            dbUtils.createTableIfNotExist(HistoryBean.class);
            return dbUtils.findFirst(Selector.from(HistoryBean.class).where("movieID", "=", movieID));
        }
    }

    public HistoryBean findByPath(String path) throws DbException {
        synchronized (lock) {
            dbUtils.createTableIfNotExist(HistoryBean.class);
            return dbUtils.findFirst(Selector.from(HistoryBean.class).where("mPath", "=", path));
        }
    }

    public HistoryBean findByContentID(String contentID) throws DbException {
        synchronized (lock) {
            dbUtils.createTableIfNotExist(HistoryBean.class);
            return dbUtils.findFirst(Selector.from(HistoryBean.class).where("contentID", "=", contentID));
        }
    }

    /**
     * 按创建时间倒序返回全部历史记录，参数未使用
     */
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) throws DbException {
        // The table name comes from TableUtils, so the raw SQL names the same table the ORM uses
        // for HistoryBean. Unlike the other reads, this does not create the table first, and the
        // caller must close the returned Cursor.
        String orderBy = " order by " + "creatTime" + " desc";
        String sql = "select * from " + TableUtils.getTableName(HistoryBean.class) + orderBy;
        return dbUtils.execQuery(sql);
    }

}
