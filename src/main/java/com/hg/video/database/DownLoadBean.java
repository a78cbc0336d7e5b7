/*
 * Row shape for one download, stored by xUtils with an auto id. URL is NOT NULL and defaults to
 * empty, sid defaults to empty for the movieID+sid key, and state starts at -1. The two time
 * fields order DownLoadDB's lists.
 */
package com.hg.video.database;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;

public class DownLoadBean {
    @Id
    public int id;
    public String movieID;
    public String contentID;
    public String sid = "";
    public String name;
    public String imageURL;
    public String introduction;
    public String actor;
    public String area;
    public String duration;
    public String price;
    public String age;
    public String mType;
    public int progress;
    @NotNull
    public String URL = "";
    public int state = -1;// 0:未开始 1:排队中 2:开始 3:暂停 4：重新排队中 9：完成
    public long start_time; // 开始时间
    public long downloaded_time; // 完成时间
}
