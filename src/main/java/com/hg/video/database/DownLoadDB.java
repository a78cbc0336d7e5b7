/*
 * Keeps download records as DownLoadBean rows in the shared database, identifying one download by
 * the pair movieID plus sid, through a lazily created singleton. insertToDB replaces any row with
 * the same pair, updateDB acts only when the pair already exists, and delete removes rows by that
 * pair. The list queries split rows into finished ones (state 9) and the rest, each ordered by its
 * own time column. Read methods create the table first if it does not exist.
 */
package com.hg.video.database;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class DownLoadDB extends BaseDB {

    private static DownLoadDB downLoadDB;

    public DownLoadDB(Context context) {
        super(context);
    }

    public static DownLoadDB getinstance(Context context) {
        if (downLoadDB == null) {
            downLoadDB = new DownLoadDB(context);
        }
        return downLoadDB;
    }

    public boolean delete(DownLoadBean downloadBean) throws DbException {
        // Both movieID and sid must match; a bean with sid left at its default "" matches only
        // rows stored with an empty sid.
        dbUtils.delete(DownLoadBean.class, WhereBuilder.b("movieID", "=", downloadBean.movieID).and
                ("sid", "=", downloadBean.sid));
        return true;
    }

    public boolean deleteAll() throws DbException {
        dbUtils.deleteAll(DownLoadBean.class);
        return true;
    }

    public DownLoadBean find() throws DbException {
        dbUtils.createTableIfNotExist(DownLoadBean.class);
        return dbUtils.findFirst(DownLoadBean.class);
    }

    public List<DownLoadBean> find3() throws DbException {
        dbUtils.createTableIfNotExist(DownLoadBean.class);
        // The three rows with the highest contentID, in descending order.
        return dbUtils.findAll(Selector.from(DownLoadBean.class)
                .orderBy("contentID", true).limit(3));
    }

    public List<DownLoadBean> findAll() throws DbException {
        dbUtils.createTableIfNotExist(DownLoadBean.class);
        // No ordering is requested, so rows come back in the order SQLite returns them.
        return dbUtils.findAll(DownLoadBean.class);
    }

    public List<DownLoadBean> findNotDownLoad() throws DbException {
        dbUtils.createTableIfNotExist(DownLoadBean.class);
        // Excludes states 9, 6 and 5 and lists everything else, including the default -1, with the
        // oldest start_time first.
        return dbUtils.findAll(Selector.from(DownLoadBean.class)
                .where("state", "!=", 9)
                .and("state", "!=", 6)
                .and("state", "!=", 5)
				.orderBy("start_time", false));
    }

    public List<DownLoadBean> findDownLoaded() throws DbException {
        dbUtils.createTableIfNotExist(DownLoadBean.class);
        // Finished rows only, with the most recently finished (largest downloaded_time) first.
        return dbUtils.findAll(Selector.from(DownLoadBean.class)
                .where("state", "=", 9)
                .orderBy("downloaded_time", true));
    }

    public void insertToDB(DownLoadBean downLoadBean) throws DbException {
        // Replace by movieID+sid: the old row is deleted, then the bean is saved as a new row, and
        // saveBindingId copies its generated id back into downLoadBean.
        if (isExist(downLoadBean)) {
            delete(downLoadBean);
        }
        dbUtils.saveBindingId(downLoadBean);
    }

    public void updateDB(DownLoadBean downLoadBean) throws DbException {
        // Existence is checked by movieID+sid, but update matches on the bean's id, so the bean
        // needs the id of the stored row, such as one returned by find.
        if (isExist(downLoadBean)) {
            dbUtils.update(downLoadBean);
        }
    }

    public void insertToDB(List<DownLoadBean> downLoadBeans) throws DbException {
        // Saved as given, without the movieID+sid replace.
        dbUtils.saveAll(downLoadBeans);
    }

    public boolean isExist(DownLoadBean downLoadBean) throws DbException {
        dbUtils.createTableIfNotExist(DownLoadBean.class);
        return dbUtils.findFirst(Selector.from(DownLoadBean.class).where("movieID", "=", downLoadBean.movieID).and
                ("sid", "=", downLoadBean.sid)) != null;
    }

    public DownLoadBean find(String contentID) throws DbException {
        dbUtils.createTableIfNotExist(DownLoadBean.class);
        // Looks up by contentID alone; if several rows share it, only the first one found is
        // returned.
        return dbUtils.findFirst(Selector.from(DownLoadBean.class).where("contentID", "=", contentID));
    }

    public DownLoadBean find(DownLoadBean downLoadBean) throws DbException {
        dbUtils.createTableIfNotExist(DownLoadBean.class);
        return dbUtils.findFirst(Selector.from(DownLoadBean.class).where("movieID", "=", downLoadBean.movieID).and
                ("sid", "=", downLoadBean.sid));
    }

    public DownLoadBean find(String movieID, String sid) throws DbException {
        dbUtils.createTableIfNotExist(DownLoadBean.class);
        return dbUtils.findFirst(Selector.from(DownLoadBean.class).where("movieID", "=", movieID).and("sid", "=", sid));
    }
}
