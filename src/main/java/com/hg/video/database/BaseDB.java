/*
 * Opens the xUtils SQLite database file at schema version 80 through the application instance.
 * CollcetDB, DownLoadDB, HistoryDB and RecommandDB extend this class, and each gets its own
 * dbUtils handle from this constructor.
 */
package com.hg.video.database;

import android.content.Context;

import com.hg.video.HiApplication;
import com.lidroid.xutils.DbUtils;

public class BaseDB {

    public DbUtils dbUtils;

    public BaseDB(Context context) {
        dbUtils = DbUtils.create(HiApplication.hiApplication, "file_manager.db", 80, new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils db, int oldVersion,
                                  int newVersion) {
                try {
                    // Upgrading from below version 40 drops and recreates the history and collect
                    // tables, which loses their rows, and adds the two time columns to the table
                    // named DownLoadBean.
                    if (oldVersion < 40) {
                        db.dropTable(HistoryBean.class);
                        db.createTableIfNotExist(HistoryBean.class);
                        db.dropTable(CollectBean.class);
                        db.createTableIfNotExist(CollectBean.class);
                        db.execNonQuery("alter table DownLoadBean add start_time Integer");
                        db.execNonQuery("alter table DownLoadBean add downloaded_time Integer");
                    } else if (oldVersion >= 40 && oldVersion < 80) {
                        db.execNonQuery("alter table com_hg_video_database_DownLoadBean add start_time Integer");
                        db.execNonQuery("alter table com_hg_video_database_DownLoadBean add downloaded_time Integer");
                    }
                    db.configAllowTransaction(true);
                    db.configDebug(false);
                } catch (Exception e) {
                }

            }
        });
    }
}
