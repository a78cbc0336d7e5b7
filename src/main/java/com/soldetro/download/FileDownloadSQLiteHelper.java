/*
 * Opens SoldeTroDownload.db at version 1 and, on first use, creates the download table with an
 * autoincrement id and columns for start point, total size, URL and status. The no-argument
 * constructor takes its context from FileDownloader.CONTEXT, so that value must be set before a
 * FileDownloadManager is created, since the manager's field initializer calls that constructor.
 */
package com.soldetro.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FileDownloadSQLiteHelper extends SQLiteOpenHelper {

    public static final String SQL_NAME = "SoldeTroDownload.db";

    public FileDownloadSQLiteHelper() {
        super(FileDownloader.CONTEXT, SQL_NAME, null, 1);
    }

    public FileDownloadSQLiteHelper(Context context){
        super(context,SQL_NAME,null,1);
    }

    public FileDownloadSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /* 首次打开数据库时创建下载记录表
    * */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        StringBuilder builder = new StringBuilder();
        builder.append("create table if not exists ");
        builder.append(FileDownloadConstant.TABLE_NAME);
        builder.append("(");
        builder.append(FileDownloadConstant.ID);
        builder.append(" integer primary key autoincrement,");
        builder.append(FileDownloadConstant.START_POINT);
        builder.append(" bigint,");
        builder.append(FileDownloadConstant.TOTAL);
        builder.append(" bigint,");
        builder.append(FileDownloadConstant.DOWNLOAD_URL);
        builder.append(" text not null,");
        builder.append(FileDownloadConstant.DOWNLOAD_STATUS);
        builder.append(" integer");
        builder.append(")");
        sqLiteDatabase.execSQL(builder.toString());

    }

    /**
     * Does nothing. The two short constructors fix the version at 1, so this can only be reached
     * through the four-argument constructor with a higher version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

}
