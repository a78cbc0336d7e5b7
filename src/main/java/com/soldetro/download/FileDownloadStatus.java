package com.soldetro.download;

/**
 * 下载文件 的一些状态
 * */

public final class FileDownloadStatus {

    public static final int Available = 0; //可用
    public static final int Complete = 1; //下载完成
    public static final int Waiting = 2; //等待
    public static final int Pause = 3; //暂停
    public static final int Downloading = 4; // 正在下载
    public static final int Start = 5; //下载开始
    public static final int Installing = 6;

}
