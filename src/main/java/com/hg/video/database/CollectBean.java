/*
 * A history-shaped row whose own mark field defaults to 1001, hiding HistoryBean's 1000.
 */
package com.hg.video.database;

public class CollectBean extends HistoryBean {
    /**
     * 视频分类：儿童， 少儿
     */
    public int mark = 1001;
}
