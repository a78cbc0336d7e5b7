/*
 * Stores RecommandBean rows grouped by type through a lazily created singleton. delete removes a
 * whole type group, find returns one group, and insertToDB appends a list. The insert never
 * removes existing rows, so replacing a group without duplicates requires deleting that type
 * first.
 */
package com.hg.video.database;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class RecommandDB extends BaseDB {

    private static RecommandDB recommandDB;

    public RecommandDB(Context context) {
        super(context);
    }

    public static RecommandDB getinstance(Context context) {
        if (recommandDB == null) {
            recommandDB = new RecommandDB(context);
        }
        return recommandDB;
    }

    public boolean delete(RecommandBean recommandBean) throws DbException {
        // Uses only the bean's type, so every row in that group is removed, not just this bean.
        dbUtils.delete(RecommandBean.class, WhereBuilder.b("type", "=", recommandBean.type));
        return true;
    }

    public boolean delete(String type) throws DbException {
        dbUtils.delete(RecommandBean.class, WhereBuilder.b("type", "=", type));
        return true;
    }

    public boolean deleteAll() throws DbException {
        dbUtils.deleteAll(RecommandBean.class);
        return true;
    }

    public List<RecommandBean> find(String type) throws DbException {
        dbUtils.createTableIfNotExist(RecommandBean.class);
        return dbUtils.findAll(Selector.from(RecommandBean.class).where("type", "=", type));
    }

    public void insertToDB(List<RecommandBean> recordBeans) throws DbException {
        dbUtils.saveAll(recordBeans);
    }

}
