/*
 * Stores and queries TVBean rows through the inherited dbUtils, with contentID as the practical
 * key. Read methods create the table first so queries on a fresh database don't fail on a missing
 * table. A single insert replaces any row with the same contentID, while an update only touches a
 * row that already exists. A state of 9 splits rows into the downloaded and not-downloaded lists.
 */
package com.hg.video.database;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class TVDB extends BaseDB {

    private static TVDB tvDB;

    public TVDB(Context context) {
        super(context);
    }

    /**
     * Lazily creates one shared instance; once it exists, the context passed to later calls is
     * ignored.
     */
    public static TVDB getinstance(Context context) {
        if (tvDB == null) {
            tvDB = new TVDB(context);
        }
        return tvDB;
    }

    public boolean delete(TVBean tvBean) throws DbException {
        dbUtils.delete(TVBean.class, WhereBuilder.b("contentID", "=", tvBean.contentID));
        return true;
    }


    public boolean delete(String contentID) throws DbException {
        dbUtils.delete(TVBean.class, WhereBuilder.b("contentID", "=", contentID));
        return true;
    }

    public boolean deleteAll() throws DbException {
        dbUtils.deleteAll(TVBean.class);
        return true;
    }

    public TVBean find() throws DbException {
        dbUtils.createTableIfNotExist(TVBean.class);
        return dbUtils.findFirst(TVBean.class);
    }

    public List<TVBean> findAll() throws DbException {
        dbUtils.createTableIfNotExist(TVBean.class);
        return dbUtils.findAll(TVBean.class);
    }

    public List<TVBean> findNotDownLoad() throws DbException {
        dbUtils.createTableIfNotExist(TVBean.class);
        // Rows whose state is anything but 9, sorted by state ascending because the second orderBy
        // argument is false.
        return dbUtils.findAll(Selector.from(TVBean.class).where("state", "!=", 9).orderBy
                ("state", false));
    }

    public List<TVBean> findDownLoaded() throws DbException {
        dbUtils.createTableIfNotExist(TVBean.class);
        return dbUtils.findAll(Selector.from(TVBean.class).where("state", "=", 9).orderBy
                ("state", false));
    }

    /**
     * An existing row with this contentID is removed first, so inserting the same contentID twice
     * leaves one row; saveBindingId then writes the generated id back into the bean.
     */
    public void insertToDB(TVBean tvBean) throws DbException {
        if (isExist(tvBean.contentID)) {
            delete(tvBean);
        }
        dbUtils.saveBindingId(tvBean);
    }

    public void updateDB(TVBean tvBean) throws DbException {
        if (isExist(tvBean.contentID)) {
            dbUtils.update(tvBean);
        }
    }

    public void insertToDB(List<TVBean> recordBeans) throws DbException {
        dbUtils.saveAll(recordBeans);
    }

    public boolean isExist(String contentID) throws DbException {
        dbUtils.createTableIfNotExist(TVBean.class);
        return dbUtils.findFirst(Selector.from(TVBean.class).where("contentID", "=", contentID)) != null;
    }

    public TVBean find(String movieID, String sid) throws DbException {
        dbUtils.createTableIfNotExist(TVBean.class);
        // Matches the column named "mid" against movieID; returns null when no row matches.
        return dbUtils.findFirst(Selector.from(TVBean.class).where("mid", "=", movieID).and("sid", "=", sid));
    }
}
