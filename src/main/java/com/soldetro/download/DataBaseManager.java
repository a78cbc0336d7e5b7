/*
 * Abstract entry point for a reference-counted SQLite database; getDefault wraps the given helper
 * in a new DataBaseManagerImp, so each call gets its own counter.
 */
package com.soldetro.download;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public  abstract class DataBaseManager {

    public static DataBaseManager getDefault(SQLiteOpenHelper sqLiteOpenHelper){
        return new DataBaseManagerImp(sqLiteOpenHelper);
    }

    public abstract SQLiteDatabase openDataBase();

    public abstract void closeDataBase( );

    public abstract void close();
}
