package com.hg.video.activity.search;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AppBean implements Serializable {
    public String name;//App名字
    public String action;//启动action
    public Map<String, Object> videoData = new HashMap<>();//视频所需数据
    /**
     * 状态分为以下几类：
     * 0：初始状态
     * 1：已安装，直接可播放
     * 2：下载中
     * 3：下载完成，安装中
     * 5：下载出错
     * 6：安装失败
     */
    public int state = 0;
    public String downLoadUrl;
    public String pakageName;
    public String icon;
}
