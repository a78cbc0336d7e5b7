/*
 * Attaches a GalleryAdapter over the view's parse-map films for TAB to the gallery from
 * getAnimGallery. Key, click and visibility handling all come from BasePresenter.
 */
package com.hg.video.activity.main.presenter;

import com.hg.library.widget.CuteGallery;
import com.hg.video.R;
import com.hg.video.activity.main.adapter.GalleryAdapter;
import com.hg.video.activity.main.model.FilmClass1;
import com.hg.video.activity.main.view.MainView;

import java.util.List;

public class AnimPresenter extends BasePresenter {

    public AnimPresenter(MainView mainView, List<FilmClass1> filmList) {
        super(mainView, filmList);
        // Set after super() returns, so TAB is still null during init but ready for the map lookup
        // below.
        TAB = "动漫";
        getInstanceGallery().setAdapter(new GalleryAdapter(mContext,
                mainView.getParseMap().get(TAB), R.layout.gallery_item));
    }

    @Override
    public CuteGallery getInstanceGallery() {
        return mainView.getAnimGallery();
    }
}
