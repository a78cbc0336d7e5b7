/*
 * An auto-id row holding a name within a type group, used by RecommandDB.
 */
package com.hg.video.database;

import com.lidroid.xutils.db.annotation.Id;

public class RecommandBean {
    @Id
    public int id;
    public String type;
    public String name;
}
