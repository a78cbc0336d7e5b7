package com.soldetro.download;

/**
 * 错误描述的 静态变量
 */

public final class FileDownloadError {

    /**
     * 错误码
     * */
    public static final int UN_KNOW = 20; //未定义错误
    public static final int TIME_OUT = 21; //连接超时
    public static final int FILE_NOT_FOUND = 22; //文件没有找到
    public static final int UN_KNOW_HOST = 23; //未知主机


}
