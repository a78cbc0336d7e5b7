package com.hg.video.database;

import com.lidroid.xutils.db.annotation.Id;

public class HistoryBean {
    @Id
    public int id;

    public long creatTime = 0;
    public int mark = 1000;// 全部视频：1000 ：儿童， 少儿

    public String movieID;
    public String sid;
    public String contentID;
    public String title;
    public String mPath;
    public int mDuration = 0;//only for video
    public int historyTime;
    public String mType;// 3:图片 9:视频 10:音频
    public String name;
    public String imageURL;
    public int state = 2;//默认为 未支付状态
}
