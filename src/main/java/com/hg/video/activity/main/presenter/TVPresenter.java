/*
 * Wires the gallery from getTVGallery the same way as the other content presenters. After
 * BasePresenter registers the listeners, it sets TAB and builds a GalleryAdapter over the
 * parse-map films under that key.
 */
package com.hg.video.activity.main.presenter;

import android.util.Log;

import com.hg.library.widget.CuteGallery;
import com.hg.video.R;
import com.hg.video.activity.main.adapter.GalleryAdapter;
import com.hg.video.activity.main.model.FilmClass1;
import com.hg.video.activity.main.view.MainView;
import com.mirono.epg.corelib.model.movie.Film;

import java.util.List;

public class TVPresenter extends BasePresenter {

    public TVPresenter(MainView mainView, List<FilmClass1> classList) {
        super(mainView, classList);
        TAB="电视剧";
        // Fetched only for the log line; the adapter below does its own lookup with the same key.
        List<Film> list = mainView.getParseMap().get(TAB);
        Log.e(TAG, "TVPresenter: "+list );
        getInstanceGallery().setAdapter(new GalleryAdapter(mContext,
                mainView.getParseMap().get(TAB), R.layout.gallery_item));
    }

    @Override
    public CuteGallery getInstanceGallery() {
        return mainView.getTVGallery();
    }
}
