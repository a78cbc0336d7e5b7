package com.soldetro.download;

/**
 * 下载 状态，主要包含百分百，暂停，等待，下载完成，错误
 * */

public class FileDownloadModel {

    public String downloadUrl; //文件链接
    public String packageName; //应用包名
    public int status = FileDownloadStatus.Available; //下载状态
    public long total; //总大小
    public long soFar; //已经下载的大小
    public int percent; //注意这里percent以百分比为单位
}
