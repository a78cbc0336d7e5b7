/*
 * Shares one writable database between callers by counting references. Calls to openDataBase and
 * closeDataBase must be paired: the first open fetches the database from the helper and the last
 * close closes it.
 */
package com.soldetro.download;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

class DataBaseManagerImp extends DataBaseManager {

    SQLiteDatabase database;

    SQLiteOpenHelper sqLiteOpenHelper;

    AtomicInteger atomicInteger = new AtomicInteger();

    /**
     * A null helper is rejected with IllegalStateException, but only after it has been stored.
     */
    public DataBaseManagerImp(SQLiteOpenHelper sqLiteOpenHelper){
        this.sqLiteOpenHelper = sqLiteOpenHelper;
        if(sqLiteOpenHelper == null){
            throw new IllegalStateException( SQLiteOpenHelper.class.getSimpleName() + " is null" );
        }
    }

    @Override
    public synchronized SQLiteDatabase openDataBase() {
        if(atomicInteger.incrementAndGet() ==1){
            //引用计数：只在第一次打开时获取数据库
            database = sqLiteOpenHelper.getWritableDatabase();
        }
        return database;
    }

    @Override
    public synchronized void closeDataBase() {
        if(atomicInteger.decrementAndGet() == 0){
            database.close();
        }
    }

    @Override
    public synchronized void close() {
        // Closes the helper regardless of the reference count.
        sqLiteOpenHelper.close();
    }



}
