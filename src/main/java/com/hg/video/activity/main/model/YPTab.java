/*
 * Chinese display labels for the content tabs. It covers the same seven names as YPField, plus
 * History, which has no matching code there.
 */
package com.hg.video.activity.main.model;

public class YPTab {
    public static final String Animation = "动漫";
    public static final String Game = "游戏";
    public static final String TV = "电视剧";
    public static final String Movie = "电影";
    public static final String Variety = "综艺";
    public static final String Doc = "纪录片";
    public static final String Life = "生活";
    public static final String History = "观影记录";
}
