/*
 * Describes one header entry with an id, optional intent strings, and image source, text and
 * resource id. The three setters each return this, so they can be chained after either
 * constructor.
 */
package com.hg.video.activity.main;

public class HeadDataModel {
    public String src;
    public String text;
    public int resId;
    public int id;
    public String intent;
    public String intentFromArray;

    public HeadDataModel(int id) {
        this.id = id;
    }

    public HeadDataModel(int id, String intent, String intentFromArray) {
        this.id = id;
        this.intent = intent;
        this.intentFromArray = intentFromArray;
    }

    /**
     * The parameter is stored in src.
     */
    public HeadDataModel setSrc(String scr) {
        this.src = scr;
        return this;
    }

    public HeadDataModel setText(String text) {
        this.text = text;
        return this;
    }

    public HeadDataModel resId(int resId) {
        this.resId = resId;
        return this;
    }
}
