/*
 * Shared logic for presenters that each drive one CuteGallery owned by a MainView. Construction
 * stores the view and calls init, which takes the context and registers this object as the
 * gallery's key and click listener, so a subclass must be able to return its gallery before its
 * own constructor body runs. A click either opens VideoPlayActivity for a film from the view's
 * parse map under TAB, or opens CategoryActivity for the matching FilmClass1. show and hide swap
 * which gallery the view records as its temp gallery, and left and right keys briefly hide the
 * shadow view.
 */
package com.hg.video.activity.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.hg.library.utils.DiskCacheUtils;
import com.hg.library.utils.NetworkUtils;
import com.hg.library.widget.CuteAdapter;
import com.hg.library.widget.CuteGallery;
import com.hg.library.widget.HiToast;
import com.hg.video.R;
import com.hg.video.activity.category.CategoryActivity;
import com.hg.video.activity.main.model.FilmClass1;
import com.hg.video.activity.main.view.MainView;
import com.hg.video.activity.play.VideoPlayActivity;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.navigation.FilmClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BasePresenter implements CuteGallery.OnkeyListener,
        AdapterView.OnItemClickListener {
    /**
     * Simple name of the runtime subclass, so log lines identify the concrete presenter.
     */
    protected final String TAG = this.getClass().getSimpleName();
    protected Context mContext;
    protected MainView mainView;
    protected List<FilmClass1> classList;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the presenter.
     */
    private Handler handler = new Handler();
    protected Map<String, List<Film>> classMap;
    /**
     * Key into mainView.getParseMap() and the name matched against classList; each subclass
     * assigns it after super() returns, so it is null while init runs.
     */
    public String TAB;
    List<String> tabList = new ArrayList<String>() {{
        add("动漫");
        add("游戏");
        add("电视剧");
        add("电影");
        add("综艺");
        add("纪录片");
        add("观影记录");
        add("生活");
    }};

    public BasePresenter(MainView mainView) {
        this.mainView = mainView;
        init();
    }

    public BasePresenter(MainView mainView, List<FilmClass1> classList) {
        this.mainView = mainView;
        this.classList = classList;
        init();
    }

    /**
     * Subclasses may override this; TabPresenter does so without calling super, so mContext is not
     * set here for it.
     */
    protected void init() {
        mContext = mainView.getContext();
        setListener(getInstanceGallery());
    }

    protected List<Film> adapterList = new ArrayList<>();

    private void setListener(CuteGallery gallery) {
        gallery.setOnKeyEventListener(this);
        gallery.setOnItemClickListener(this);
    }

    /**
     * Linear scan returning the first entry whose name equals filmClassName, or null when none
     * matches; each entry's name must be non-null because equals is called on it.
     */
    public FilmClass parseFilmClass(List<FilmClass> classList, String filmClassName) {

        for (int i = 0; i < classList.size(); i++) {
            if (classList.get(i).getFilmClassName().equals(filmClassName)) {
                return classList.get(i);
            }
        }
        return null;
    }

    /**
     * Hides whichever gallery the view currently records, makes this presenter's gallery the
     * recorded one, then shows it, so this path leaves one visible gallery.
     */
    public void show() {
        mainView.getTempGallery().setVisibility(View.GONE);
        mainView.setTempGallery(getInstanceGallery());
        mainView.getTempGallery().setVisibility(View.VISIBLE);
    }

    /**
     * Same swap as show, but the new gallery is hidden too; afterwards the temp slot points at
     * this presenter's gallery and nothing shown through it is visible.
     */
    public void hide() {
        mainView.getTempGallery().setVisibility(View.GONE);
        mainView.setTempGallery(getInstanceGallery());
        mainView.getTempGallery().setVisibility(View.GONE);
    }

    public abstract CuteGallery getInstanceGallery();

    @Override
    public void onKeyLeft(View v) {
        mainView.getShadowView().setVisibility(View.GONE);
        timer();
    }

    @Override
    public void onKeyRight(View v) {
        mainView.getShadowView().setVisibility(View.GONE);
        timer();
    }

    /**
     * Re-shows the shadow view 380 ms after the key press that hid it, on the handler's thread.
     */
    private void timer() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainView.getShadowView().setVisibility(View.VISIBLE);
            }
        }, 380);
    }

    /**
     * 启动视频播放
     */
    protected void startVideoPlay(Film film) {
        // A film without an image URL is ignored just like a null film, so no playback starts for
        // it.
        if (film == null||film.getImgUrl()==null) {
            return;
        }
        Intent intent = new Intent(mContext, VideoPlayActivity.class);
        intent.putExtra("mid", film.getMid());
        intent.putExtra("mType", film.getMType());
        intent.putExtra("imageUrl", film.getImgUrl());
        intent.putExtra("name", film.getFilmName());
        mContext.startActivity(intent);
    }

    /**
     * Opens CategoryActivity with the class's fields plus category as extras; when the network
     * check fails it shows the network_error toast and starts nothing.
     */
    protected void putExtra(FilmClass filmClass, int category) {
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            HiToast.showMessage(mContext, mContext.getString(R.string.network_error), 0);
            return;
        }
        Intent intent = new Intent(mContext, CategoryActivity.class);
        intent.putExtra("filmClassName", filmClass.getFilmClassName());
        intent.putExtra("filmClassUrl", filmClass.getFilmClassUrl());
        intent.putExtra("channelId", filmClass.getChannelId());
        intent.putExtra("channelCode", filmClass.getChannelCode());
        intent.putExtra("mType", filmClass.getMtype());
        intent.putExtra("template", filmClass.getTemplate());
        intent.putExtra("keyValue", filmClass.getKeyValue());
        intent.putExtra("category", category);
        mContext.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e(TAG, "onItemClick: ");
        // Gallery position 6 opens the category screen for this tab instead of playing a film,
        // passing the tab gallery's selected position as category; if no class name equals TAB,
        // nothing happens.
        if (position == 6) {
            for (int i = 0; i < classList.size(); i++) {
                if (classList.get(i).getFilmClassName().equals(TAB)) {
                    String str = JSON.toJSONString(classList.get(i), true);
                    Log.e(TAG, "onItemClick: " + str);
                    putExtra(classList.get(i),mainView.getTabGallery().getSelectedPosition());
                    return;
                }
            }
        } else {
            // position indexes the same parse-map list the gallery adapter was built from; a
            // missing list means no action.
            List<Film> list = mainView.getParseMap().get(TAB);
            if (list != null) {
                startVideoPlay(list.get(position));
            }
        }
    }

    /**
     * Releases the adapter's resources when one is set; a gallery without an adapter is left
     * alone.
     */
    public void destroy() {
        CuteAdapter cuteAdapter = getInstanceGallery().getAdapter();
        if (cuteAdapter != null) {
            cuteAdapter.destroy();
        }

    }

    /**
     * Runnable that, when run, stores bitmap in the disk cache under url, so the write can be
     * handed to another thread.
     */
    protected class MyThread implements Runnable {
        private String url;
        private Bitmap bitmap;

        public MyThread(String url, Bitmap bitmap) {
            this.url = url;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            DiskCacheUtils.put(url, bitmap);
        }
    }
}
