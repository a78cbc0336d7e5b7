/*
 * Holds the FilmClass entries of one parsed FilmClassList response, plus whatever BaseItem
 * carries.
 */
package com.mirono.epg.corelib.model.navigation;

import com.mirono.epg.corelib.model.base.BaseItem;

import java.util.List;

public class FilmClassInfo extends BaseItem {
    private List<FilmClass> filmList;

    public List<FilmClass> getFilmList() {
        return filmList;
    }

    /**
     * The parser calls this at the closing FilmClassList tag. It keeps the given list reference
     * rather than a copy.
     */
    public void setFilmClassList(List<FilmClass> filmList) {
        this.filmList = filmList;
    }

}
