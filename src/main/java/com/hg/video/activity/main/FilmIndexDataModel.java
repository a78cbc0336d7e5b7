package com.hg.video.activity.main;

import java.util.List;

/**
 * 首页一行影片的规则: 标题, 主分类名, 以及每个子分类取几部
 */
public class FilmIndexDataModel {

    public String title;
    private String typeName;
    private List<FilmChildDataModel> childData;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<FilmChildDataModel> getChildData() {
        return childData;
    }

    public void setChildData(List<FilmChildDataModel> childData) {
        this.childData = childData;
    }

    public static class FilmChildDataModel {
        private String typeName;
        private int itemLength;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public int getItemLength() {
            return itemLength;
        }

        public void setItemLength(int itemLength) {
            this.itemLength = itemLength;
        }
    }
}
