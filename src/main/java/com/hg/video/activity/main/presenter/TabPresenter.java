/*
 * Drives the top tab gallery. Selecting a tab shows or hides the content presenter at the same
 * index, and clicking a tab opens CategoryActivity for the class whose name matches that tab's
 * title. The class list arrives later through setData, so clicks before then do nothing.
 */
package com.hg.video.activity.main.presenter;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.hg.library.widget.CuteGallery;
import com.hg.video.activity.main.model.FilmClass1;
import com.hg.video.activity.main.view.MainView;
import com.mirono.epg.corelib.model.movie.Film;

import java.util.List;

public class TabPresenter extends BasePresenter implements AdapterView.OnItemSelectedListener{

    public TabPresenter(MainView view) {
        super(view);
        // Needed because the overridden init skips BasePresenter.init, which is where mContext is
        // normally set.
        mContext = view.getContext();
    }

    @Override
    public CuteGallery getInstanceGallery() {
        return mainView.getTabGallery();
    }

    /**
     * Replaces the base setup: focuses the selected tab view and registers this object for
     * selection as well as key and click events.
     */
    @Override
    protected void init() {
        getInstanceGallery().getSelectedView().requestFocus();
        getInstanceGallery().setOnSelectItemListener(this);
        getInstanceGallery().setOnKeyEventListener(this);
        getInstanceGallery().setOnItemClickListener(this);
    }

    /**
     * Indexed by tab gallery position, so the gallery's tab order must match this array.
     */
    String[] tabTitle = {"纪录片", "综艺", "动漫", "电影", "电视剧", "游戏", "生活"};

    public void setData(List<FilmClass1> list) {
        this.classList = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (classList != null) {

            for (int i = 0; i < classList.size(); i++) {
                if (classList.get(i).getFilmClassName().equals(tabTitle[position])) {
                    JSON.toJSONString(classList.get(i), true);
                    Log.e(TAG, "onItemClick: "+classList.get(i).getFilmClassName());
                    putExtra(classList.get(i), mainView.getTabGallery().getSelectedPosition());
                    return;
                }
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Acts only once the view holds all seven content presenters. position then picks the
        // presenter with the same index, which is hidden when its parse-map list is null or empty
        // and shown otherwise.
        if (mainView.getPresenters().size() == 7) {

            BasePresenter presenter = mainView.getPresenters().get(position);
            List<Film> list = mainView.getParseMap().get(presenter.TAB);
            if (list == null || list.size() == 0) {
                presenter.hide();
            } else {
                presenter.show();

            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
