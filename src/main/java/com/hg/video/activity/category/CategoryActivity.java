/*
 * Shows a television-style category browser. A column of sub-category buttons sits in
 * CategoryFrame and a poster grid fills the rest of the screen, and D-pad focus moves between
 * them, and up to the search button, by hand in onKeyDown. onCreate builds a FilmClass from the
 * intent and makes sure the VPlay SDK has been initialised. LoadSecondLevel then fetches the
 * sub-categories, and initCategoryFrame adds one button per sub-category and loads the first one.
 * Choosing a sub-category calls onItemSelected, which either shows the list cached in filmMap or
 * starts a first-page task; chained next-page tasks append further pages of 100 to that cached
 * list. filmMap, isLoadedMap and continuAsync are keyed by sub-category index and shared by every
 * task, and a task whose sub-category is off screen parks its successor in continuAsync instead of
 * running it.
 */
package com.hg.video.activity.category;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.library.graph.ImageProcess;
import com.hg.library.utils.AnimUtils;
import com.hg.library.utils.IoUtils;
import com.hg.library.widget.HaloRelativeLayout;
import com.hg.library.widget.HiToast;
import com.hg.video.BaseActivity;
import com.hg.video.R;
import com.hg.video.activity.main.MainActivity;
import com.hg.video.activity.play.MyGridView;
import com.hg.video.activity.play.VideoPlayActivity;
import com.hg.video.activity.search.SearchActivity;
import com.vo.sdk.VPlay;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.navigation.FilmClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryActivity extends BaseActivity implements CategoryFrame.OnItemSelectedListener{
    private LinearLayout category_loading_view;
    private RelativeLayout category_root_rl;
    private TextView category_search_btn;
    private CategoryFrame categoryFrame;

    /**
     * Film list per sub-category index. Next-page tasks append into the stored list object itself,
     * so the adapter shows the added films after notifyDataSetChanged without setList being called
     * again.
     */
    private Map<Integer, List<Film>> filmMap;
    /**
     * Per index: false while a first-page load is in flight, true once it has finished with or
     * without films. A missing key means the index was never requested.
     */
    private Map<Integer, Boolean> isLoadedMap;
    /**
     * Next-page task parked for an index the user had moved away from. onItemSelected executes it
     * and removes it when that index is shown again; a newer parked task replaces an older one.
     */
    private Map<Integer, AsyncTask> continuAsync;
    /**
     * Index of the sub-category on screen. Each task compares its own position with it before
     * touching the grid or the loading view.
     */
    private int currentPos = 0;
    private MyGridView activity_category_gridview;
    private CategoryAdapter adapter;
    private List<FilmClass> secondLevel;
    private FilmClass filmClass;
    /**
     * Grid item that is currently enlarged and haloed. It is set to null when focus leaves the
     * grid upward or into the grid from the frame, so the next selection does not shrink a view
     * that is no longer marked.
     */
    private View currentView;
    /**
     * Read from the intent extra "category", and -1 when that extra is absent. Only the value 3
     * changes behaviour: it adds the 3D entry and reorders the sub-category list.
     */
    private int category = 1;

    private LinearLayout menu_ll;
    private Button menu_history_btn;
    private Button menu_collect_btn;
    private Button menu_off_line_btn;
    private Button menu_download_btn;

    /**
     * Cleared in onDestroy. Every task's onPostExecute returns early while it is false, so results
     * that arrive after the screen has closed are dropped.
     */
    private boolean isActivityRuning = true;

    /**
     * Stays true until the first page of index 0 is shown or another index is selected. Only while
     * it is true does a first-page result give the grid focus and select item 0; otherwise the
     * selection is cleared.
     */
    private boolean isFirstTime = true;

    /**
     * Last grid position selected, or -1 for none. The handler uses it to restore the selection.
     */
    private int seletedPos = -1;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 is sent from onResume. It returns focus to the grid at the remembered
                // item, or at item 0 when there is none. The item is enlarged only if its scaleX
                // is still 1, so an item that is already at 1.07 is not scaled a second time.
                case 1:
                    activity_category_gridview.setFocusable(true);
                    activity_category_gridview.setFocusableInTouchMode(true);
                    activity_category_gridview.setSelection(seletedPos != -1 ? seletedPos : 0);
                    activity_category_gridview.requestFocus();
                    currentView = activity_category_gridview.getSelectedView();
                    if (currentView != null && currentView.getScaleX() == 1f) {
                        HaloRelativeLayout haloRelativeLayout = (HaloRelativeLayout) currentView.findViewById(R.id.adapter_category_item_poster_rl);
                        haloRelativeLayout.setHasFocus(true);
                        AnimUtils.scaleAnim(currentView, 200, 1f, 1.07f);
                    }
                    break;
                // Message 2 is sent 10 ms after the menu is hidden. It also marks the item as
                // pressed and scales it without checking its current scale.
                case 2:
                    // Clamps the position into the adapter's range. With 5 films and seletedPos 7,
                    // 7 > 4, so the selection falls back to item 0.
                    if (seletedPos == -1)
                        seletedPos = 0;
                    if (seletedPos > activity_category_gridview.getAdapter().getCount()-1)
                        seletedPos = 0;
                    activity_category_gridview.setFocusable(true);
                    activity_category_gridview.setFocusableInTouchMode(true);
                    activity_category_gridview.setSelection(seletedPos);
                    activity_category_gridview.requestFocus();
                    currentView = activity_category_gridview.getSelectedView();
                    if (currentView != null) {
                        currentView.setPressed(true);
                        HaloRelativeLayout haloRelativeLayout = (HaloRelativeLayout) currentView.findViewById(R.id.adapter_category_item_poster_rl);
                        haloRelativeLayout.setHasFocus(true);
                        AnimUtils.scaleAnim(currentView, 200, 1f, 1.07f);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActivityRuning = true;
        setContentView(R.layout.activity_category);
        // init must run first, because initFilmClass changes the grid's column count and the
        // adapter's type, and both are created in init.
        init();
        initFilmClass();
        // HAS_INIT_VPLAY is a static flag shared with MainActivity. It is set before initSDKInfo
        // is called, so only the first screen to get here registers the listener and starts
        // initialisation. Every later screen loads at once.
        if (!MainActivity.HAS_INIT_VPLAY) {
            MainActivity.HAS_INIT_VPLAY = true;
            VPlay.GetInstance().setSdkListener(new VPlay.SDKListener() {
                @Override
                public void onInitCompleted(boolean b) {
                    MainActivity.HAS_INIT_VPLAY = true;
                    // The init callback may arrive off the UI thread. AsyncTask.execute must be
                    // called on the UI thread, so the load is posted through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new LoadSecondLevel().execute();
                        }
                    });
                }

                @Override
                public void onReleaseCompleted() {

                }
            });
            VPlay.GetInstance().initSDKInfo(this, "1.0");
        }else{
            new LoadSecondLevel().execute();
        }
    }

    /**
     * Creates the shared maps and looks up the views. It also wires the search button, grid
     * selection and grid click handlers. It must run before any task starts, because every task
     * reads these maps.
     */
    private void init() {
        secondLevel = new ArrayList<FilmClass>();
        filmMap = new HashMap<Integer, List<Film>>();
        isLoadedMap = new HashMap<Integer, Boolean>();
        continuAsync = new HashMap<Integer, AsyncTask>();
        category_root_rl = (RelativeLayout) findViewById(R.id.category_root_rl);
        category_search_btn = (TextView) findViewById(R.id.category_search_btn);
        category_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoryActivity.this, SearchActivity.class);
                // Sends a blurred snapshot of the current screen as the "bg" extra. The value is
                // null when the drawing cache cannot be built.
                intent.putExtra("bg", blurBg());
                startActivity(intent);
                overridePendingTransitionForAlpha();
            }
        });
        category_search_btn.setText(getResources().getString(R.string.search_hint_1));
        final View shadow = findViewById(R.id.shadow);
        // The shadow view and the alternate hint text are shown only while the search button holds
        // focus.
        category_search_btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    shadow.setVisibility(View.VISIBLE);
                    category_search_btn.setText(getResources().getString(R.string.search_hint_2));
                }else {
                    shadow.setVisibility(View.GONE);
                    category_search_btn.setText(getResources().getString(R.string.search_hint_1));
                }
            }
        });
        categoryFrame = (CategoryFrame) findViewById(R.id.activity_category_frame);
        categoryFrame.setOnItemSelectedListerner(this);

        activity_category_gridview = (MyGridView) findViewById(R.id.activity_category_gridview);
        adapter = new CategoryAdapter(this);
        activity_category_gridview.setAdapter(adapter);
        activity_category_gridview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, final int position, long id) {
                // Remembers the position so onResume and the menu's back handling can restore it.
                seletedPos = position;
                // Shrinks the previously marked item before marking the new one, so at most one
                // poster is shown enlarged (1.07 over 200 ms) with its halo on.
                if (currentView != null) {
                    HaloRelativeLayout haloRelativeLayout = (HaloRelativeLayout) currentView.findViewById(R.id.adapter_category_item_poster_rl);
                    haloRelativeLayout.setHasFocus(false);
                    AnimUtils.scaleAnim(currentView, 200, 1.07f, 1f);
                }
                HaloRelativeLayout haloRelativeLayout = (HaloRelativeLayout) itemView.findViewById(R.id.adapter_category_item_poster_rl);
                haloRelativeLayout.setHasFocus(true);
                AnimUtils.scaleAnim(itemView, 200, 1f, 1.07f);
                currentView = itemView;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        activity_category_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The play screen receives the film's mid, mType, large image URL and name as
                // extras.
                Film film = adapter.getItem(position);
                Intent intent = new Intent(CategoryActivity.this,VideoPlayActivity.class);
                intent.putExtra("mid", film.getMid());
                intent.putExtra("mType", film.getMType());
                intent.putExtra("imageUrl", film.getImgUrlB());
                intent.putExtra("name", film.getFilmName());
                startActivity(intent);
            }
        });
        category_loading_view = (LinearLayout) findViewById(R.id.category_loading_view);
        menu_ll = (LinearLayout) findViewById(R.id.menu_ll);
        menu_history_btn = (Button) findViewById(R.id.menu_history_btn);
        menu_collect_btn = (Button) findViewById(R.id.menu_collect_btn);
        menu_download_btn = (Button) findViewById(R.id.menu_download_btn);
        menu_off_line_btn = (Button) findViewById(R.id.menu_off_line_btn);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (activity_category_gridview.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // LEFT in the grid clears its selection, unmarks the current poster and moves the halo
            // to the frame's focused item. The method returns false, so the framework still
            // handles the key.
            activity_category_gridview.setSelection(-1);
            seletedPos = -1;
            if (currentView != null) {
                HaloRelativeLayout haloRelativeLayout = (HaloRelativeLayout) currentView.findViewById(R.id.adapter_category_item_poster_rl);
                haloRelativeLayout.setHasFocus(false);
                AnimUtils.scaleAnim(currentView, 200, 1.07f, 1f);
            }
            ((HaloRelativeLayout)categoryFrame.getFocusedView()).setHasFocus(true);
            return false;
        }else if (categoryFrame.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // RIGHT from the frame enters the grid only if it holds films. In both cases the
            // frame's halo is switched off and the key is consumed.
            if (adapter.getCount() > 0) {
                currentView = null;
                activity_category_gridview.requestFocus();
            }
            ((HaloRelativeLayout)categoryFrame.getFocusedView()).setHasFocus(false);
            return true;
        }else if (activity_category_gridview.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // UP from the grid unmarks the poster and sends focus to the search button.
            if (currentView != null) {
                HaloRelativeLayout haloRelativeLayout = (HaloRelativeLayout) currentView.findViewById(R.id.adapter_category_item_poster_rl);
                haloRelativeLayout.setHasFocus(false);
                AnimUtils.scaleAnim(currentView, 200, 1.07f, 1f);
                currentView = null;
            }
            category_search_btn.requestFocus();
            return true;
        }else if (category_search_btn.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // DOWN from the search button returns to the grid's selected item and scales it back
            // up from 1.0 to 1.07.
            activity_category_gridview.requestFocus();
            currentView = activity_category_gridview.getSelectedView();
            if (currentView != null) {
                HaloRelativeLayout haloRelativeLayout = (HaloRelativeLayout) currentView.findViewById(R.id.adapter_category_item_poster_rl);
                haloRelativeLayout.setHasFocus(false);
                AnimUtils.scaleAnim(currentView, 200, 1.0f, 1.07f);
            }
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK && menu_ll.getVisibility() == View.VISIBLE) {
            menu_ll.setVisibility(View.GONE);
            handler.sendEmptyMessageDelayed(2, 10);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemSelected(final int position) {
        currentPos = position;
        // Any move off index 0 ends the first-time auto-focus described at isFirstTime.
        if (currentPos != 0) {
            isFirstTime = false;
        }
        // Cached path: shows the stored list with no selection. If a next-page task was parked for
        // this index, it is executed now; instanceof picks the right type to cast to. The task is
        // removed from the map so it is not started twice.
        if (filmMap.containsKey(position)) {
            category_loading_view.setVisibility(View.GONE);
            adapter.setList(filmMap.get(position));
            activity_category_gridview.setSelection(-1);
            seletedPos = -1;
            adapter.notifyDataSetChanged();
            if (continuAsync.containsKey(currentPos)) {
                if (continuAsync.get(currentPos) instanceof Load3DFilmNextPage) {
                    Load3DFilmNextPage load3DFilmNextPage = (Load3DFilmNextPage) continuAsync.get(currentPos);
                    load3DFilmNextPage.execute();
                }else {
                    LoadFilmsNextPage loadFilmsNextPage = (LoadFilmsNextPage) continuAsync.get(currentPos);
                    loadFilmsNextPage.execute();
                }
                continuAsync.remove(currentPos);
            }
       }else {
            // Uncached path: the grid is emptied while the new load runs.
            adapter.setList(new ArrayList<Film>());
            adapter.notifyDataSetChanged();

            // 3D专区
            if (!isLoadedMap.containsKey(position) || isLoadedMap.get(position)) {
                // The entry whose channel id is "3d" is the one LoadSecondLevel adds for category
                // 3. It is replaced by a hard-coded FilmClass and loaded through Load3DFilms.
                if (secondLevel.get(position).getChannelId().equals("3d")) {
                    FilmClass film3D = new FilmClass();
                    film3D.setFilmClassName("3D专区");
                    film3D.setFilmClassUrl("http://filmlist.upotv.cn/filmlist?spid=20120629&epgid=100951&ispay=1&reduce=1&oemid=45005&hid=CCB8A80A8A26&uid=106632901&is3d=1&v=2.0&cpid=10001000,10000150,10006005,10006005,10006004&responseformat=xml&ctype=3&column=3743");
                    film3D.setChannelId("3743");
                    film3D.setChannelCode("cate_3Dty_3Dcgq_134433156213");
                    film3D.setMtype("6");
                    film3D.setTemplate("");
                    film3D.setKeyValue("cartooncate");
                    new Load3DFilms(film3D, position).execute();
                }else {
                    new LoadFilms(secondLevel.get(position), position).execute();
                }
            }
        }
    }

    /**
     * Fetches the sub-categories of filmClass while the loading view is shown. It then hands them
     * to initCategoryFrame, or closes the screen when none arrive.
     */
    private class LoadSecondLevel extends AsyncTask<String, Integer, List<FilmClass>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            category_loading_view.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<FilmClass> doInBackground(String... strings) {
            List<FilmClass> filmClasses = null;
            // Makes up to three attempts. Exceptions are swallowed, and the loop stops at the
            // first non-empty result. After three failures the result is null or empty.
            for (int i = 0; i < 3; i++) {
                try {
                    filmClasses = VPlay.GetInstance().getNavigationByFilmClass(filmClass);
                    if (filmClasses != null && filmClasses.size() > 0) {
                        break;
                    }
                }catch (Exception e) {

                }
            }
            return filmClasses;
        }

        @Override
        protected void onPostExecute(List<FilmClass> filmClasses) {
            super.onPostExecute(filmClasses);
            if (!isActivityRuning) return;
            category_loading_view.setVisibility(View.GONE);
            if (filmClasses != null && filmClasses.size() != 0) {
                secondLevel = filmClasses;
                // For category 3, a synthetic entry with channel id "3d" is appended.
                // initCategoryFrame later moves it to index 1.
                switch (category) {
                    case 3:
                        FilmClass furmClass3D = new FilmClass();
                        furmClass3D.setChannelId("3d");
                        furmClass3D.setFilmClassName("3D");
                        secondLevel.add(furmClass3D);
                        break;
                }
                initCategoryFrame();
            }else {
                // No sub-categories after three attempts shows a network-error toast and closes
                // the activity.
                HiToast.showMessage(CategoryActivity.this, getString(R.string.network_error), 0);
                finish();
            }
        }
    }

    /**
     * Loads page 1, with up to 100 films, for one sub-category index. It then starts or parks the
     * chain of LoadFilmsNextPage tasks that fetch the remaining pages.
     */
    private class LoadFilms extends AsyncTask<String, Integer, FilmAndPageInfo> {
        int position = -1;
        FilmClass filmClass;
        boolean canExcute = true;
        public LoadFilms(FilmClass filmClass, int position) {
            // The constructor runs on the caller's thread, here the UI thread. If a load for this
            // index is already in flight, this instance becomes a no-op in all three callbacks.
            // Either way the index is then marked in flight (false).
            if (isLoadedMap.containsKey(position)) {
                if (!isLoadedMap.get(position)) canExcute = false;
            }
	    	if(isLoadedMap.containsKey(position)) isLoadedMap.remove(position);
	    	isLoadedMap.put(position,false);
            this.filmClass = filmClass;
            this.position = position;
        }

        @Override
        protected FilmAndPageInfo doInBackground(String... strings) {
            FilmAndPageInfo filmAndPageInfo = null;
            if (canExcute == false) {
                return filmAndPageInfo;
            }
            // Same three-attempt retry as LoadSecondLevel, asking for page 1 with a page size of
            // 100.
            for (int i = 0; i < 3; i++) {
                try {
                    filmAndPageInfo = VPlay.GetInstance().getMoviesByFilmClass(filmClass, 1, 100);
                    if (filmAndPageInfo != null && filmAndPageInfo.getFilmList() != null && filmAndPageInfo.getFilmList().size() > 0) {
                        break;
                    }
                }catch (Exception e) {

                }
            }
            return filmAndPageInfo;
        }

        @Override
        protected void onPostExecute(FilmAndPageInfo filmAndPageInfo) {
            super.onPostExecute(filmAndPageInfo);
            if (canExcute == false) return;
            if (!isActivityRuning) return;

            // The index is marked finished even when no films came back. That lets onItemSelected
            // retry it later.
            isLoadedMap.remove(position);
            isLoadedMap.put(position, true);
            if (filmAndPageInfo != null && filmAndPageInfo.getFilmList() != null && filmAndPageInfo.getFilmList().size() != 0) {
                if (position == currentPos) {
                    category_loading_view.setVisibility(View.GONE);
                }
                if (filmMap.containsKey(position)) filmMap.remove(position);
                filmMap.put(position, filmAndPageInfo.getFilmList());
                if (currentPos == position) {
                    adapter.setList(filmMap.get(position));
                    // Only the very first list shown grabs focus and selects item 0, and only
                    // while the menu is hidden. Later lists are shown with no selection.
                    if (isFirstTime) {
                        isFirstTime = false;
                        if (menu_ll.getVisibility() != View.VISIBLE) {
                            activity_category_gridview.setFocusableInTouchMode(true);
                            activity_category_gridview.setFocusable(true);
                            activity_category_gridview.requestFocus();
                            activity_category_gridview.setSelection(0);
                        }
                    }else {
                        activity_category_gridview.setSelection(-1);
                        seletedPos = -1;
                    }
                    adapter.notifyDataSetChanged();
                }

                // next
                if (filmAndPageInfo.getPageCount() > 1) {
                    if (currentPos != position) {
                        if (continuAsync.containsKey(position)) continuAsync.remove(position);
                        continuAsync.put(position, new LoadFilmsNextPage(filmClass, position, 2));
                    }else {
                        new LoadFilmsNextPage(filmClass, position, 2).execute();
                    }
                }
            }else {
                // An empty result only hides the loading view; no list is stored.
                if (position == currentPos)
                    category_loading_view.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (canExcute == false) return;
            if (position == currentPos)
                category_loading_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches page curPage for an index whose page-1 list is already in filmMap, and appends it to
     * that list. It keeps chaining until the reported page count is reached. A page that comes
     * back empty or fails ends the chain.
     */
    private class LoadFilmsNextPage extends AsyncTask<String, Integer, FilmAndPageInfo> {
        int position = -1;
        int curPage = -1;
        FilmClass filmClass;

        public LoadFilmsNextPage(FilmClass filmClass, int position, int curPage) {
            this.filmClass = filmClass;
            this.position = position;
            this.curPage = curPage;
        }

        @Override
        protected FilmAndPageInfo doInBackground(String... strings) {
            FilmAndPageInfo filmAndPageInfo = null;
            for (int i = 0; i < 3; i++) {
                try {
                    filmAndPageInfo = VPlay.GetInstance().getMoviesByFilmClass(filmClass, curPage, 100);
                    if (filmAndPageInfo != null && filmAndPageInfo.getFilmList() != null && filmAndPageInfo.getFilmList().size() > 0) {
                        break;
                    }
                }catch (Exception e) {

                }
            }
            return filmAndPageInfo;
        }

        @Override
        protected void onPostExecute(FilmAndPageInfo filmAndPageInfo) {
            super.onPostExecute(filmAndPageInfo);
            if (!isActivityRuning) return;
            if (filmAndPageInfo != null && filmAndPageInfo.getFilmList() != null && filmAndPageInfo.getFilmList().size() != 0) {
                // The list exists, because the first-page task stored it before creating this
                // task.
                List<Film> filmList = filmMap.get(position);
                filmList.addAll(filmAndPageInfo.getFilmList());
                if (currentPos == position) {
                    adapter.notifyDataSetChanged();
                }
                // Chains while pageCount > curPage. With pageCount 3, page 2 chains page 3 and
                // page 3 stops.
                if (filmAndPageInfo.getPageCount() > curPage) {
                    if (currentPos != position) {
                        if (continuAsync.containsKey(position)) continuAsync.remove(position);
                        continuAsync.put(position, new LoadFilmsNextPage(filmClass, position, curPage+1));
                    }else {
                        new LoadFilmsNextPage(filmClass, position, curPage+1).execute();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Adds one button to CategoryFrame per sub-category, then loads index 0. For category 3 it
     * first reorders the list.
     */
    private void initCategoryFrame() {
        if (secondLevel == null || secondLevel.size() == 0) return;
        // For category 3 the last entry moves to index 1, then the new last entry moves to index
        // 2. The entry named super_qing, if present, then moves to index 2. Example: [A,B,C,D,3D]
        // becomes [A,3D,B,C,D], then [A,3D,D,B,C]; if C is super_qing the list ends as
        // [A,3D,C,D,B].
        if (category == 3) {
            FilmClass filmClass3d = secondLevel.get(secondLevel.size() - 1);
            secondLevel.remove(secondLevel.size() - 1);
            secondLevel.add(1, filmClass3d);

            FilmClass filmClassAll = secondLevel.get(secondLevel.size() - 1);
            secondLevel.remove(secondLevel.size() - 1);
            secondLevel.add(2, filmClassAll);

            FilmClass superQing = null;
            for (int i = 0; i < secondLevel.size(); i++) {
                FilmClass filmClass = secondLevel.get(i);
                if (filmClass.getFilmClassName().equals(getString(R.string.super_qing))) {
                    superQing = filmClass;
                    break;
                }
            }
            if (superQing != null) {
                secondLevel.remove(superQing);
                secondLevel.add(2, superQing);
            }
        }

        for (int i = 0; i < secondLevel.size(); i++) {
            FilmClass filmClass = secondLevel.get(i);
            // Each entry is a fixed 218x125 HaloRelativeLayout at 0.2 alpha. It holds a
            // transparent, full-size button with white 28-size centred text. Appending "" turns a
            // null name into the text "null".
            HaloRelativeLayout rl = new HaloRelativeLayout(CategoryActivity.this);
            rl.setSetBold(0, 8, 21, 14);
            rl.setScaleNum(4);
            rl.setBackgroundColor(0x00000000);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(218, 125);
            rl.setLayoutParams(lp);
            rl.setAlpha(0.2f);
            Button button = new Button(this);
            RelativeLayout.LayoutParams btnLP = new RelativeLayout.LayoutParams(-1, -1);
            button.setLayoutParams(btnLP);
            button.setBackgroundColor(0);
            button.setTextColor(0xffffffff);
            button.setTextSize(28f);
            button.setText(filmClass.getFilmClassName()+"");
            button.setGravity(Gravity.CENTER);
            rl.addView(button);
            categoryFrame.addView(rl);
        }
        // Index 0 is loaded before the frame lays out, which matches currentPos starting at 0.
        new LoadFilms(secondLevel.get(0), 0).execute();
        categoryFrame.initlayout();
        categoryFrame.requestFocus();
        // The is3D extra "1" calls categoryFrame.up() once, and "2" calls it twice. Any other
        // value leaves the frame where initlayout put it.
        if(is3D!=null &&is3D.equals("1")){
            categoryFrame.up();

        }else if(is3D!=null && is3D.equals("2")){
            categoryFrame.up();
            categoryFrame.up();
        }
        // The search button becomes focusable only after the frame exists, so focus cannot land
        // there before the sub-categories have loaded.
        category_search_btn.setFocusable(true);
        category_search_btn.setFocusableInTouchMode(true);
    }

    /**
     * Returns a blurred copy of the root layout's drawing cache, or null when no cache could be
     * drawn.
     */
    private Bitmap blurBg() {
        category_root_rl.setDrawingCacheEnabled(true);
        Bitmap bitmap = category_root_rl.getDrawingCache();
        if (bitmap == null) return null;
        bitmap = ImageProcess.Blur(bitmap, 5, 5f);
        category_root_rl.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityRuning = true;
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityRuning = false;
    }

    /**
     * Fills filmClass from the intent. When the intent carries an action, the url and channel id
     * come from the first JSON entry whose channelCode matches. The entries are read from a saved
     * file, or from the asset with the same name when that file is absent. With no action or no
     * match, the url, channel id and channel code extras are used.
     */
    private void initFilmClass() {
        category = getIntent().getIntExtra("category", -1);
        filmClass = new FilmClass();
        is3D=getIntent().getStringExtra("is3D");
        Intent intent = getIntent();
        String filmClassName = getIntent().getStringExtra("filmClassName");
        // This one class name switches the grid to 3 columns of width 420 and sets the adapter to
        // type 1.
        if ("生活".equals(filmClassName)) {
            activity_category_gridview.setNumColumns(3);
            adapter.setType(1);
            activity_category_gridview.setColumnWidth(420);
        }
        filmClass.setFilmClassName(filmClassName);
        // An action counts as present only when it is non-null, not empty and not the literal text
        // "null".
        if (getIntent().getAction() != null
                && !getIntent().getAction().equals("")
                && !getIntent().getAction().equals("null")
                ) {
            String channelCode = intent.getStringExtra("channelCode");
            String json = (String) IoUtils.readObjectFromFile(
                    this, "main_default_data.json");
            // No saved copy: the asset is parsed, and the method returns on a match. If nothing
            // matches, json still holds the asset text, and the block below parses it a second
            // time.
            if (json == null) {
                try {
                    json = IoUtils
                            .toString(getAssets().open("main_default_data.json"));
                    JSONArray jsonArray = new JSONArray(json);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            if (object.getString("channelCode").equals(channelCode)) {
                                filmClass.setFilmClassUrl(object.getString("filmClassUrl"));
                                filmClass.setChannelId(object.getString("channelId"));
                                filmClass.setChannelCode(channelCode);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
            // Any parse error or missing key is swallowed, and the code falls through to the
            // intent extras.
            try {
                JSONArray jsonArray = new JSONArray(json);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        if (object.getString("channelCode").equals(channelCode)) {
                            filmClass.setFilmClassUrl(object.getString("filmClassUrl"));
                            filmClass.setChannelId(object.getString("channelId"));
                            filmClass.setChannelCode(channelCode);
                            return;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        // The extras may be absent, which leaves the corresponding fields null.
        filmClass.setFilmClassUrl(getIntent().getStringExtra("filmClassUrl"));
        filmClass.setChannelId(getIntent().getStringExtra("channelId"));
        filmClass.setChannelCode(getIntent().getStringExtra("channelCode"));
    }

    /**
     * Set from the intent in initFilmClass, where a missing extra replaces the default "0" with
     * null. initCategoryFrame reads it.
     */
    private String is3D="0";

    /**
     * First-page load for the synthetic 3D entry. It uses the same in-flight guard and caching as
     * LoadFilms, but the follow-up tasks carry a stage number (curCa) so that later hard-coded
     * classes can be appended to the same list.
     */
    private class Load3DFilms extends AsyncTask<String, Integer, FilmAndPageInfo> {
        int position = -1;
        FilmClass filmClass;
        boolean canExcute = true;

        public Load3DFilms(FilmClass filmClass, int position) {
            if (isLoadedMap.containsKey(position)) {
                if (!isLoadedMap.get(position)) canExcute = false;
            }
            if (isLoadedMap.containsKey(position)) isLoadedMap.remove(position);
            isLoadedMap.put(position,false);
            this.filmClass = filmClass;
            this.position = position;
        }

        @Override
        protected FilmAndPageInfo doInBackground(String... strings) {
            FilmAndPageInfo filmAndPageInfo = null;
            if (canExcute == false) {
                return filmAndPageInfo;
            }
            for (int i = 0; i < 3; i++) {
                try {
                    filmAndPageInfo = VPlay.GetInstance().getMoviesByFilmClass(filmClass, 1, 100);
                    if (filmAndPageInfo != null && filmAndPageInfo.getFilmList() != null && filmAndPageInfo.getFilmList().size() > 0) {
                        break;
                    }
                }catch (Exception e) {

                }
            }
            return filmAndPageInfo;
        }

        @Override
        protected void onPostExecute(FilmAndPageInfo filmAndPageInfo) {
            super.onPostExecute(filmAndPageInfo);
            if (canExcute == false) return;
            if (!isActivityRuning) return;
            isLoadedMap.remove(position);
            isLoadedMap.put(position, true);
            if (filmAndPageInfo != null && filmAndPageInfo.getFilmList() != null && filmAndPageInfo.getFilmList().size() != 0) {
                if (filmMap.containsKey(position)) filmMap.remove(position);
                filmMap.put(position, filmAndPageInfo.getFilmList());
                // Unlike LoadFilms, there is no first-time auto-focus here; the list is always
                // shown with no selection.
                if (currentPos == position) {
                    category_loading_view.setVisibility(View.GONE);
                    adapter.setList(filmMap.get(position));
                    activity_category_gridview.setSelection(-1);
                    seletedPos = -1;
                    adapter.notifyDataSetChanged();
                }

                // next
                if (filmAndPageInfo.getPageCount() > 1) {
                    if (currentPos != position) {
                        if (continuAsync.containsKey(position)) continuAsync.remove(position);
                        continuAsync.put(position, new Load3DFilmNextPage(filmClass, position, 2, 1));
                    }else {
                        new Load3DFilmNextPage(filmClass, position, 2, 1).execute();
                    }
                }else {
                    FilmClass film3D = new FilmClass();
                    film3D.setFilmClassName("3D超高清");
                    film3D.setFilmClassUrl("http://filmlist.mirono.com/filmlist?spid=20120629&epgid=100951&ispay=1&reduce=1&oemid=45005&hid=0123456789123450&uid=156316012&is3d=1&v=2.0&cpid=10001000,10000150,10006005,10006005,10006004&responseformat=xml&ctype=3&column=3743");
                    film3D.setChannelId("3743");
                    film3D.setChannelCode("cate_3Dty_3Dcgq_134433156213");
                    film3D.setMtype("0");
                    film3D.setTemplate("");
                    film3D.setKeyValue("moviecate");
                    if (currentPos != position) {
                        if (continuAsync.containsKey(position)) continuAsync.remove(position);
                        continuAsync.put(position, new Load3DFilmNextPage(film3D, position, 1, 2));
                    }else {
                        new Load3DFilmNextPage(film3D, position, 1, 2).execute();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (canExcute == false) return;
            if (position == currentPos)
                category_loading_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends one page of a 3D class to the index's cached list. curCa records which hard-coded
     * class is being read, so the chain can move on to the next class once the current one runs
     * out of pages.
     */
    private class Load3DFilmNextPage extends AsyncTask<String, Integer, FilmAndPageInfo> {
        int position = -1;
        int curPage = -1;
        FilmClass filmClass;
        int curCa = 1;

        public Load3DFilmNextPage(FilmClass filmClass, int position, int curPage, int curCa) {
            this.filmClass = filmClass;
            this.position = position;
            this.curPage = curPage;
            this.curCa = curCa;
        }

        @Override
        protected FilmAndPageInfo doInBackground(String... strings) {
            FilmAndPageInfo filmAndPageInfo = null;
            for (int i = 0; i < 3; i++) {
                try {
                    filmAndPageInfo = VPlay.GetInstance().getMoviesByFilmClass(filmClass, curPage, 100);
                    if (filmAndPageInfo != null && filmAndPageInfo.getFilmList() != null && filmAndPageInfo.getFilmList().size() > 0) {
                        break;
                    }
                }catch (Exception e) {

                }
            }
            return filmAndPageInfo;
        }

        @Override
        protected void onPostExecute(FilmAndPageInfo filmAndPageInfo) {
            super.onPostExecute(filmAndPageInfo);
            if (!isActivityRuning) return;
            // An empty or failed page ends the whole chain, including any classes not yet reached.
            if (filmAndPageInfo != null && filmAndPageInfo.getFilmList() != null && filmAndPageInfo.getFilmList().size() != 0) {
                List<Film> filmList = filmMap.get(position);
                filmList.addAll(filmAndPageInfo.getFilmList());
                if (currentPos == position) {
                    adapter.notifyDataSetChanged();
                }
                // More pages of the same class keep the same stage.
                if (filmAndPageInfo.getPageCount() > curPage) {
                    if (currentPos != position) {
                        if (continuAsync.containsKey(position)) continuAsync.remove(position);
                        continuAsync.put(position, new Load3DFilmNextPage(filmClass, position, curPage+1, curCa));
                    }else {
                        new Load3DFilmNextPage(filmClass, position, curPage+1, curCa).execute();
                    }
                }else {
                    // When a class runs out of pages: stage 1 moves on to the second class at
                    // stage 2, and stage 2 moves on to the class with channel id 3744 at stage 3.
                    // When stage 3 runs out, the chain ends. For example, if each class has 2
                    // pages, the list grows through six pages in total.
                    if (curCa == 1) {
                        curCa ++;
                        FilmClass film3D = new FilmClass();
                        film3D.setFilmClassName("3D超高清");
                        film3D.setFilmClassUrl("http://filmlist.mirono.com/filmlist?spid=20120629&epgid=100951&ispay=1&reduce=1&oemid=45005&hid=0123456789123450&uid=156316012&is3d=1&v=2.0&cpid=10001000,10000150,10006005,10006005,10006004&responseformat=xml&ctype=3&column=3743");
                        film3D.setChannelId("3743");
                        film3D.setChannelCode("cate_3Dty_3Dcgq_134433156213");
                        film3D.setMtype("0");
                        film3D.setTemplate("");
                        film3D.setKeyValue("moviecate");
                        if (currentPos != position) {
                            if (continuAsync.containsKey(position)) continuAsync.remove(position);
                            continuAsync.put(position, new Load3DFilmNextPage(film3D, position, 1, curCa));
                        }else {
                            new Load3DFilmNextPage(film3D, position, 1, curCa).execute();
                        }
                    }
                    else if (curCa == 2) {
                        curCa ++;
                        FilmClass film3D = new FilmClass();
                        film3D.setFilmClassName("3D标清");
                        film3D.setFilmClassUrl(" http://filmlist.mirono.com/filmlist?spid=20120629&epgid=100951&ispay=1&reduce=1&oemid=45005&hid=0123456789123450&uid=156316012&is3d=1&v=2.0&cpid=10001000,10000150,10006005,10006005,10006004&responseformat=xml&ctype=3&column=3744");
                        film3D.setChannelId("3744");
                        film3D.setChannelCode("cate_3Dty_3Dbq_13443315872386821");
                        film3D.setMtype("0");
                        film3D.setTemplate("");
                        film3D.setKeyValue("moviecate");
                        if (currentPos != position) {
                            if (continuAsync.containsKey(position)) continuAsync.remove(position);
                            continuAsync.put(position, new Load3DFilmNextPage(film3D, position, 1, curCa));
                        }else {
                            new Load3DFilmNextPage(film3D, position, 1, curCa).execute();
                        }
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
