package com.hg.video.activity.main.model;

import com.mirono.epg.corelib.model.navigation.FilmClass;

public class FilmClass1 extends FilmClass {
    private String FilmClassUrl;

    /**
     * @return the filmClassUrl
     */
    @Override
    public String getFilmClassUrl() {
        return FilmClassUrl;
    }

    /**
     * @param filmClassUrl the filmClassUrl to set
     */
    @Override
    public void setFilmClassUrl(String filmClassUrl) {
        FilmClassUrl = filmClassUrl;
    }

}
