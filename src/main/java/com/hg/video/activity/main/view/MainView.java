/*
 * Declares what the main screen exposes to code that drives it: the category galleries plus a
 * settable temporary gallery, an executor service, a shadow image, a progress view, the presenter
 * list, a map of film lists keyed by string, and the context, along with superDispatchKeyEvent for
 * key events.
 */
package com.hg.video.activity.main.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.hg.library.widget.CuteGallery;
import com.hg.video.activity.main.presenter.BasePresenter;
import com.mirono.epg.corelib.model.movie.Film;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public interface MainView {
    boolean superDispatchKeyEvent(KeyEvent event);

    CuteGallery getTabGallery();

    CuteGallery getHistoryGallery();

    CuteGallery getMovieGallery();

    CuteGallery getAnimGallery();

    CuteGallery getTVGallery();

    CuteGallery getDocGallery();

    CuteGallery getArtsGallery();

    CuteGallery getLifeGallery();

    CuteGallery getGameGallery();

    CuteGallery getTempGallery();

    ExecutorService getExecutorService();

    ImageView getShadowView();

    View getProgressBar();

    List<BasePresenter> getPresenters();

    Map<String, List<Film>> getParseMap();

    Context getContext();

    void setTempGallery(CuteGallery cuteGallery);
}
