/*
 * Static helpers the download code shares: they store and read per-URL progress rows in SQLite,
 * create the download directory, check a saved resume point against the file on disk and build a
 * hex string from an MD5 digest. Every database method is static synchronized, so worker threads
 * and the handler thread take turns on the class lock. Rows are found by matching the download_url
 * column with LIKE against the URL. Each row holds the bytes written, the total and a status code
 * from FileDownloadStatus or FileDownloadError.
 */
package com.soldetro.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.security.MessageDigest;

/**
 * 下载相关的数据库与文件工具方法
 * */

public class FileDownloadUtils {

    private static final String TAG = "FileDownloadUtils";

    /**
     * 验证当前存放路径是否存在，若不存在则 创建
     * */
    public static boolean checkDirExistsAndCreate(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            // mkdir creates only the last path element, so it returns false when the parent
            // directory is missing.
            return file.mkdir();
        }
        return true;
    }

    // 更新下载状态，更新数据库

    public synchronized static boolean upDateDatabase(FileDownloadSQLiteHelper sqLiteHelper,
            String downloadUrl,
            long soFar, long total, int downloadStatus) {
        // eachFlag 0 skips the throttling check, so every call writes.
        return upDateDatabase(sqLiteHelper, downloadUrl, soFar, total, downloadStatus, 0);
    }

    //下载进度的变化 -> 更新数据库
    public synchronized static boolean upDateDatabase(FileDownloadSQLiteHelper sqLiteHelper,
            String downloadUrl,
            long soFar, long total, int downloadStatus, int eachFlag) {
        // Throttles progress writes: with eachFlag 10 the step is 100/10 = 10, so percent 37
        // returns false without writing while 40 is saved.
        if (eachFlag > 0) {
            int percent = (int) (((double) soFar / (double) total) * 100);
            if (percent % (100 / eachFlag) != 0) {
                return false;
            }
        }
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
        // With no wildcard characters in the URL, LIKE compares the whole string, ignoring ASCII
        // case as SQLite does by default.
        Cursor cursor = db
                .query(FileDownloadConstant.TABLE_NAME,
                        null,
                        FileDownloadConstant.DOWNLOAD_URL + " like ?",
                        new String[]{downloadUrl},
                        null,
                        null,
                        null);
        ContentValues contentValues = new ContentValues();
        contentValues.put(FileDownloadConstant.START_POINT, soFar);
        contentValues.put(FileDownloadConstant.DOWNLOAD_URL, downloadUrl);
        contentValues.put(FileDownloadConstant.DOWNLOAD_STATUS, downloadStatus);
        contentValues.put(FileDownloadConstant.TOTAL, total);

        //已有记录则更新，否则插入
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            cursor.close();
            if (db.isOpen()) {
                db.update(FileDownloadConstant.TABLE_NAME, contentValues,
                        FileDownloadConstant.DOWNLOAD_URL + " like ?",
                        new String[]{downloadUrl});
            } else {
                return false;
            }
        } else {
            if (db.isOpen()) {
                db.insert(FileDownloadConstant.TABLE_NAME, null, contentValues);
            } else {
                return false;
            }
        }
        // True means an update or insert was issued; the number of affected rows is not checked.
        return true;
    }

    //从数据库 获取已保存的 进度 可以断点下载的情况下 有用
    public synchronized static long getStartPoint(FileDownloadSQLiteHelper sqLiteHelper,
            String downloadUrl) {
        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        // Stays 0 when the database is closed or no row matches, so the download starts from the
        // beginning.
        long point = 0L;
        if (db.isOpen()) {
            Cursor cursor = db.query(FileDownloadConstant.TABLE_NAME,
                    null,
                    FileDownloadConstant.DOWNLOAD_URL + " like ?",
                    new String[]{downloadUrl},
                    null,
                    null,
                    null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                point = cursor.getLong(cursor.getColumnIndex(FileDownloadConstant.START_POINT));
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return point;
    }

    // 获取下载的相关的信息
    public synchronized  static FileDownloadModel getFileDownloadStatus(FileDownloadSQLiteHelper sqLiteHelper,
            String downloadUrl) {
        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        // Without a matching row the model keeps status Available and zero counts.
        FileDownloadModel fileDownloadModel = new FileDownloadModel();
        fileDownloadModel.downloadUrl = downloadUrl;
        if (db.isOpen()) {
            Cursor cursor = db.query(FileDownloadConstant.TABLE_NAME,
                    null,
                    FileDownloadConstant.DOWNLOAD_URL + " like ?",
                    new String[]{downloadUrl},
                    null,
                    null,
                    null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                fileDownloadModel.soFar = cursor
                        .getLong(cursor.getColumnIndex(FileDownloadConstant.START_POINT));
                fileDownloadModel.total = cursor
                        .getLong(cursor.getColumnIndex(FileDownloadConstant.TOTAL));
                fileDownloadModel.status = cursor
                        .getInt(cursor.getColumnIndex(FileDownloadConstant.DOWNLOAD_STATUS));
                // A row with total 0 gives NaN, which the int cast turns into 0; an error row with
                // soFar 0 and total 1 also gives 0.
                fileDownloadModel.percent = (int) (((double) fileDownloadModel.soFar / (double) fileDownloadModel.total) * 100);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileDownloadModel;
    }

    //检查断点和文件大小
    public static long checkPoint(long point, String filePath) {
        File outputFile = new File(filePath);
        // Example: saved 4096 but the file holds 3000 bytes, so the file is deleted and 0 is
        // returned. A missing file has length 0, so a saved 0 passes unchanged.
        if (point != outputFile.length()) {
            point = 0L;
            boolean isDelete = outputFile.delete();
            Log.e(TAG, "checkPoint: isDelete=" + isDelete);
        }
        return point;
    }

    /**
     * Digests the string's bytes in the platform default charset and returns 16 hex characters, or
     * null if anything throws.
     */
    public static String parseMD5(String s) {
        try {
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式，取中间16位
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < md.length; offset++) {
                // Java bytes are signed, so adding 256 maps -128..-1 to 128..255.
                int i = md[offset];
                if (i < 0) {
                    i += 256;
                }
                // Values below 16 give one hex digit, so a leading zero keeps every byte at two
                // characters and the full string at 32.
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            // Characters 8 to 23 are the middle 16 of the 32.
            return buf.toString().substring(8, 24);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
