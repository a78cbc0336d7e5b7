package com.dalsaria.euthenia.core.local.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.storage.EutheniaDbHelper;
import com.dalsaria.euthenia.storage.SdCardContextWrapper;

import java.io.File;

/**
 * 打开 SDK 的数据库; 数据库文件被删除(自毁)后下次使用时重新建库
 */
public final class DatabaseManager {

    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private Context context;
    private EutheniaDbHelper helper;
    private SQLiteDatabase database;

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public synchronized SQLiteDatabase getDatabase() {
        Context appContext = DalsariaAdManager.getInstance().getApplicationContext();
        if (database != null && (context != appContext || !new File(database.getPath()).exists())) {
            helper.close();
            database = null;
        }
        if (database == null) {
            context = appContext;
            helper = new EutheniaDbHelper(new SdCardContextWrapper(appContext));
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized File getDatabaseFile() {
        return new File(getDatabase().getPath());
    }
}
