/*
 * Stores collected entries as CollectBean rows in the shared database, found and removed by
 * movieID, through a lazily created singleton. Read methods create the table first, so they work
 * on a fresh database. The single-item insert deletes any row with the same movieID and then
 * saves, which makes it a replace. updateDB changes only entries whose movieID is already present.
 */
package com.hg.video.database;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class CollcetDB extends BaseDB {

    private static CollcetDB collectDB;

    public CollcetDB(Context context) {
        super(context);
    }

    public static CollcetDB getinstance(Context context) {
        if (collectDB == null) {
            collectDB = new CollcetDB(context);
        }
        return collectDB;
    }

    public boolean delete(CollectBean collectBean) throws DbException {
        // Removes every row whose movieID matches the bean's, not only the row with the bean's id.
        dbUtils.delete(CollectBean.class, WhereBuilder.b("movieID", "=", collectBean.movieID));
        return true;
    }


    public boolean delete(String movieID) throws DbException {
        dbUtils.delete(CollectBean.class, WhereBuilder.b("movieID", "=", movieID));
        return true;
    }

    public boolean deleteAll() throws DbException {
        dbUtils.deleteAll(CollectBean.class);
        return true;
    }

    public CollectBean find() throws DbException {
        dbUtils.createTableIfNotExist(CollectBean.class);
        return dbUtils.findFirst(CollectBean.class);
    }

    public List<CollectBean> find3() throws DbException {
        dbUtils.createTableIfNotExist(CollectBean.class);
        // The true flag gives descending order, so this returns the three rows with the highest
        // movieID.
        return dbUtils.findAll(Selector.from(CollectBean.class).orderBy("movieID", true).limit(3));
    }

    public List<CollectBean> findAll() throws DbException {
        dbUtils.createTableIfNotExist(CollectBean.class);
        // Newest creatTime first.
        return dbUtils.findAll(Selector.from(CollectBean.class).orderBy("creatTime", true));
    }

    public List<CollectBean> findNotDownLoad() throws DbException {
        dbUtils.createTableIfNotExist(CollectBean.class);
        // Every row whose state is not 9, in ascending order of state.
        return dbUtils.findAll(Selector.from(CollectBean.class)
                .where("state", "!=", 9)
                .orderBy("state", false));
    }

    public List<CollectBean> findDownLoaded() throws DbException {
        dbUtils.createTableIfNotExist(CollectBean.class);
        return dbUtils.findAll(Selector.from(CollectBean.class)
                .where("state", "=", 9)
                .orderBy("name", false));
    }

    public void insertToDB(CollectBean collectBean) throws DbException {
        // Delete-then-save makes this a replace: the old row goes, a new row is written, and
        // saveBindingId copies the generated id back into collectBean.
        if (isExist(collectBean.movieID)) {
            delete(collectBean);
        }

        dbUtils.saveBindingId(collectBean);
    }

    public void updateDB(CollectBean collectBean) throws DbException {
        // The check is by movieID, but update matches the row by the bean's id field, so the bean
        // needs the id of the stored row.
        if (isExist(collectBean.movieID)) {
            dbUtils.update(collectBean);
        }
    }

    public void insertToDB(List<CollectBean> recordBeans) throws DbException {
        // Saves the list as given, without the movieID replace that the single-item insert
        // performs.
        dbUtils.saveAll(recordBeans);
    }

    public boolean isExist(String movieID) throws DbException {
        dbUtils.createTableIfNotExist(CollectBean.class);
        return dbUtils.findFirst(Selector.from(CollectBean.class).where("movieID", "=", movieID)) != null;
    }

    public CollectBean find(String movieID) throws DbException {
        dbUtils.createTableIfNotExist(CollectBean.class);
        return dbUtils.findFirst(Selector.from(CollectBean.class).where("movieID", "=", movieID));
    }
}
