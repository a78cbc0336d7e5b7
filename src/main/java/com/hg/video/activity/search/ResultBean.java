package com.hg.video.activity.search;

import java.io.Serializable;
import java.util.List;

/**
 * 一条搜索结果: 影片及能播放它的应用
 */
public class ResultBean implements Serializable {
    public String name;
    public String imageUrl;
    public String mType;
    public String mID;
    public List<AppBean> appList;
}
