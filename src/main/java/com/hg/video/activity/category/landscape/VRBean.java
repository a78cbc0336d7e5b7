/*
 * Holds one video entry as public String fields, each null until a caller assigns it.
 */
package com.hg.video.activity.category.landscape;

public class VRBean {
 public   String name;
 public   String channel_id;
 public   String id;//视频id
 public   String type;
 public   String description;
 public   String age;
 public   String post_url;
 public   String published_at;
 public   String  actors;
 public   String   video_time;
}
