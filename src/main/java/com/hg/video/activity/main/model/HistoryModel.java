/*
 * JSON-style record whose list field holds the same type. One class can therefore carry a status
 * with a list of entries, and also each entry's name, url, mid and type.
 */
package com.hg.video.activity.main.model;

import java.util.List;

public class HistoryModel {
    public String status;
    public List<HistoryModel> data;
    public String name;
    public String url;
    public String mid;
    public String type;

    @Override
    public String toString() {
        // Prints every field, including the nested list through each entry's own toString.
        return "HistoryModel{" +
                "status='" + status + '\'' +
                ", data=" + data +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", mid='" + mid + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
