/*
 * An auto-id row holding contentID, sid, mid and a state that starts at 0.
 */
package com.hg.video.database;

import com.lidroid.xutils.db.annotation.Id;

public class TVBean {
    @Id
    public int id;
    public String contentID;
    public int state = 0;
    public String sid;
    public String mid;
}
