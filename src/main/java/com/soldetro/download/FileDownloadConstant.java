/*
 * Names the download table and its columns, along with the default download directory and thread
 * count.
 */
package com.soldetro.download;

import android.os.Environment;

public class FileDownloadConstant {

    //表名
    public static final String TABLE_NAME = "download_tb";

    //ID
    public static final String ID = "_id";

    //断点位置
    public static final String START_POINT = "startPoint";

    //url路径
    public static final String DOWNLOAD_URL = "downloadUrl";

    //下载状态
    public static final String DOWNLOAD_STATUS = "downloadStatus";
    //已下载大小
    public static final String SOFAR= "soFar";
    //文件总大小
    public static final String TOTAL = "total";

    /**
     * Read once at class load from the external storage root; the trailing slash lets a file name
     * be appended directly.
     */
    public static final String DEFAULT_DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SoldeTroDownload/";

    /**
     * Not final, so 3 is only the starting value.
     */
    public static int THREAD_COUNT = 3;

}
