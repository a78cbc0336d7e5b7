/*
 * Groups one film class with a title and its list of films, held in plain public fields.
 */
package com.hg.video.activity.main;

import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.navigation.FilmClass;

import java.util.List;

public class FootDataModel {
    public FilmClass filmClass;
    public String title;
    public List<Film> films;

}
