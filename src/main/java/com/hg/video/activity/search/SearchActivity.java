/*
 * Runs a remote-control search screen that takes a query from three sources: a custom keypad
 * (KeyView plus twelve image buttons), the system soft keyboard, or iFlytek speech dictation.
 * Every text change schedules a START_SEARCH message 1000 ms later, so the search is debounced.
 * startSearch clears the five category lists and starts three sources that store their answers in
 * tmpOnLine, tmpMore and tmpVR. resortData waits until all three are non-null, then interleaves
 * them into allList and sorts them by mType into the movie, TV and comic lists; curMode decides
 * which list the GridView shows. While the field is empty, ranked recommendation columns are
 * shown, loaded from RecommandDB or built-in titles and refreshed from a remote JSON endpoint. The
 * enlarged, haloed look of the focused poster is managed by hand through currentView and the
 * SCALE_BIGER message.
 */
package com.hg.video.activity.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sellario.hotcastsdk.network.hotcastvedio.SellaRio;

import com.hg.library.Interface.SystemDevStateListener;
import com.hg.library.graph.ImageProcess;
import com.hg.library.utils.AnimUtils;
import com.hg.library.utils.IoUtils;
import com.hg.library.utils.SystemDevState;
import com.hg.library.widget.HaloRelativeLayout;
import com.hg.library.widget.HiToast;
import com.hg.video.R;
import com.hg.video.VideoLoadService;
import com.hg.video.activity.play.VideoPlayActivity;
import com.hg.video.activity.play.vr.VrVideoPlayActivity;
import com.hg.video.database.RecommandBean;
import com.hg.video.database.RecommandDB;
import com.hg.video.speech.util.JsonParser;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.umeng.analytics.MobclickAgent;
import com.vo.sdk.VPlay;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.movie.SearchManager;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance handles all input routing: it is the click and focus listener for every keypad
 * button and category tab, and the KeyInterface target that keyView calls back through setText and
 * getFocus.
 */
public class SearchActivity extends Activity implements View.OnClickListener, KeyInterface, android.view.View.OnFocusChangeListener {

    private ImageView search_all_mic_iv, search_all_remind_mic_iv;
    private EditText search_all_edit;
    private KeyView keyView;
    private RelativeLayout search_all_keyboard_rl, search_all_root_rl, search_all_result_rl;
    private LinearLayout search_all_no_data_ll, search_all_recommand_movie_lv, search_all_recommand_teleplay_lv, search_all_recommand_vr_lv, search_all_recommand_rl;
    private ProgressBar search_all_loading_iv;
    private GridView search_all_gv;
    private SearchResultAdapter adapter; // 搜索结果列表适配器
    /**
     * Result buckets that resortData refills. allList holds every result in interleaved order and
     * the other four hold subsets, so one ResultBean can sit in allList and in one subset.
     * startSearch clears them in place; they are never reassigned after init.
     */
    private List<ResultBean> allList, movieList, teleList, comicList, VRList;
    private final int START_SEARCH = 1; // 开始搜索
    private final int SCALE_BIGER = 2; // 当锁定item之后,item自动放大1.07倍; 当从推荐跳到结果的时候自动定位到第一个并有放大特效
    private final int SHOW_ERRORDIALOG = 3; // 显示语音控件不可用的错误提示
    private final int HIDE_ERRORDIALOG = 4; // 隐藏提示
    private final int MODE_ALL = 0; // 综合
    private final int MODE_MOVIE = 1; // 电影
    private final int MODE_TELE = 2; // 电视剧
    private final int MODE_COMIC = 3; // 动漫
    private final int MODE_VR = 4; // VR
    private ImageButton search_all_keyboard_1, search_all_keyboard_2, search_all_keyboard_3,
            search_all_keyboard_4, search_all_keyboard_5, search_all_keyboard_6, search_all_keyboard_7,
            search_all_keyboard_8, search_all_keyboard_9, search_all_keyboard_10, search_all_keyboard_11,
            search_all_keyboard_12;
    private TextView search_all_category_all_tv, search_all_category_movie_tv,
            search_all_category_tele_tv, search_all_category_comic_tv, search_all_category_vr_tv;
    /**
     * Created in setParam, so it is null until the record key has been pressed once; onKeyDown
     * calls setParam before it uses the toast.
     */
    private Toast toast;
    /**
     * Reused by showTip while it is showing. HIDE_ERRORDIALOG dismisses it 3000 ms after the
     * latest tip.
     */
    private Dialog errorDialog;
    private View currentView; // 当前的view
    /**
     * Built with the no-argument constructor during field initialization, so it runs on the thread
     * that creates the activity, the main thread. START_SEARCH works as a debounce token: senders
     * remove any pending copy first, so only the last delay survives.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_SEARCH:
                    startSearch();
                    break;
                case SCALE_BIGER:
                    // The grid is made focusable before selecting, so requestFocus can move focus
                    // there from the keypad or a tab. A seletedPos of -1 (nothing chosen yet) maps
                    // to the first cell.
                    search_all_gv.setFocusable(true);
                    search_all_gv.setFocusableInTouchMode(true);
                    search_all_gv.setSelection(seletedPos == -1 ? 0 : seletedPos);
                    search_all_gv.requestFocus();
                    View view = search_all_gv.getSelectedView();
                    currentView = view;
                    // A scaleX of 1.00f means the cell is not enlarged yet. This guard stops a
                    // second 1.00-to-1.07 animation on a cell that is already scaled, for example
                    // when onResume sends this message while the grid still has focus.
                    if (view != null && view.getScaleX() == 1.00f) {
                        HaloRelativeLayout poster_rl  = (HaloRelativeLayout) view.findViewById(R.id.adapter_search_all_result_item_poster_rl);
                        poster_rl.setHasFocus(true);
                        AnimUtils.scaleAnim(view, 200, 1.00f, 1.07f);
                    }
                    break;
                case HIDE_ERRORDIALOG:
                    if (errorDialog != null && errorDialog.isShowing()) {
                        errorDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The active category, one of MODE_ALL to MODE_VR. It is changed by tab focus and by the
     * recommendation click listeners, and read by resortData, printResult and the up-key handler
     * to pick the list and the tab.
     */
    private int curMode = MODE_ALL;
    /**
     * The last grid position selected while the grid had focus; -1 before any selection.
     * startSearch and a switch to a non-"all" tab reset it to 0, so SCALE_BIGER starts at the
     * first cell.
     */
    private int seletedPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiti_search_all);
        // Must run before anything touches the views. It also creates mIat and mSharedPreferences,
        // which setParam needs later.
        init();
        SellaRio.createSDK("YOUR_SELLARIO_APP_ID", this);
        if (VideoLoadService.isNetworkAvailable(SearchActivity.this)) {
            // Runs only with a network. The columns are first built by initRecommand from the
            // database or built-in titles; this task replaces them only if the server answers with
            // errorCode 0.
            new MyRecommandTack().execute();
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // The five lists are created once here and afterwards only cleared and refilled.
        VRList = new ArrayList<>();
        allList = new ArrayList<>();
        movieList = new ArrayList<>();
        teleList = new ArrayList<>();
        comicList = new ArrayList<>();

        search_all_mic_iv = (ImageView) findViewById(R.id.search_all_mic_iv);
        search_all_edit = (EditText) findViewById(R.id.search_all_edit);
        keyView = (KeyView) findViewById(R.id.search_all_key_view);
        keyView.setKeyInterface(this);
        search_all_keyboard_rl = (RelativeLayout) findViewById(R.id.search_all_keyboard_rl);
        search_all_no_data_ll = (LinearLayout) findViewById(R.id.search_all_no_data_ll);
        search_all_root_rl = (RelativeLayout) findViewById(R.id.search_all_root_rl);
        search_all_loading_iv = (ProgressBar) findViewById(R.id.search_all_loading_iv);

        search_all_recommand_movie_lv = (LinearLayout) findViewById(R.id.search_all_recommand_movie_lv);
        search_all_recommand_teleplay_lv = (LinearLayout) findViewById(R.id.search_all_recommand_teleplay_lv);
        search_all_recommand_vr_lv = (LinearLayout) findViewById(R.id.search_all_recommand_vr_lv);
        search_all_recommand_rl = (LinearLayout) findViewById(R.id.search_all_recommand_rl);
        search_all_result_rl = (RelativeLayout) findViewById(R.id.search_all_result_rl);
        search_all_remind_mic_iv = (ImageView) findViewById(R.id.search_all_remind_mic_iv);
        search_all_gv = (GridView) findViewById(R.id.search_all_gv);
        adapter = new SearchResultAdapter(this);
        search_all_gv.setAdapter(adapter);

        // Fills the three recommendation LinearLayouts looked up just above, so it must come after
        // those findViewById calls.
        initRecommand();

        search_all_keyboard_1 = (ImageButton) findViewById(R.id.search_all_keyboard_1);
        search_all_keyboard_2 = (ImageButton) findViewById(R.id.search_all_keyboard_2);
        search_all_keyboard_3 = (ImageButton) findViewById(R.id.search_all_keyboard_3);
        search_all_keyboard_4 = (ImageButton) findViewById(R.id.search_all_keyboard_4);
        search_all_keyboard_5 = (ImageButton) findViewById(R.id.search_all_keyboard_5);
        search_all_keyboard_6 = (ImageButton) findViewById(R.id.search_all_keyboard_6);
        search_all_keyboard_7 = (ImageButton) findViewById(R.id.search_all_keyboard_7);
        search_all_keyboard_8 = (ImageButton) findViewById(R.id.search_all_keyboard_8);
        search_all_keyboard_9 = (ImageButton) findViewById(R.id.search_all_keyboard_9);
        search_all_keyboard_10 = (ImageButton) findViewById(R.id.search_all_keyboard_10);
        search_all_keyboard_11 = (ImageButton) findViewById(R.id.search_all_keyboard_11);
        search_all_keyboard_12 = (ImageButton) findViewById(R.id.search_all_keyboard_12);
        search_all_category_all_tv = (TextView) findViewById(R.id.search_all_category_all_tv);
        search_all_category_movie_tv = (TextView) findViewById(R.id.search_all_category_movie_tv);
        search_all_category_tele_tv = (TextView) findViewById(R.id.search_all_category_tele_tv);
        search_all_category_comic_tv = (TextView) findViewById(R.id.search_all_category_comic_tv);
        search_all_category_vr_tv = (TextView) findViewById(R.id.search_all_category_vr_tv);

        // Uses every keypad button and category tab, so it must follow all of their lookups.
        initListener();
        // 语音转文字
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        // setParam reads the language, endpoint timeouts and punctuation settings from here; its
        // defaults apply when a key is absent.
        mSharedPreferences = getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
    }

    /**
     * Every keypad button gets both click and focus listeners. The category tabs get only focus
     * listeners, because moving focus onto a tab is what switches the category.
     */
    private void initListener() {
        search_all_keyboard_1.setOnClickListener(this);
        search_all_keyboard_2.setOnClickListener(this);
        search_all_keyboard_3.setOnClickListener(this);
        search_all_keyboard_4.setOnClickListener(this);
        search_all_keyboard_5.setOnClickListener(this);
        search_all_keyboard_6.setOnClickListener(this);
        search_all_keyboard_7.setOnClickListener(this);
        search_all_keyboard_8.setOnClickListener(this);
        search_all_keyboard_9.setOnClickListener(this);
        search_all_keyboard_10.setOnClickListener(this);
        search_all_keyboard_11.setOnClickListener(this);
        search_all_keyboard_12.setOnClickListener(this);

        search_all_keyboard_1.setOnFocusChangeListener(this);
        search_all_keyboard_2.setOnFocusChangeListener(this);
        search_all_keyboard_3.setOnFocusChangeListener(this);
        search_all_keyboard_4.setOnFocusChangeListener(this);
        search_all_keyboard_5.setOnFocusChangeListener(this);
        search_all_keyboard_6.setOnFocusChangeListener(this);
        search_all_keyboard_7.setOnFocusChangeListener(this);
        search_all_keyboard_8.setOnFocusChangeListener(this);
        search_all_keyboard_9.setOnFocusChangeListener(this);
        search_all_keyboard_10.setOnFocusChangeListener(this);
        search_all_keyboard_11.setOnFocusChangeListener(this);
        search_all_keyboard_12.setOnFocusChangeListener(this);
        search_all_category_all_tv.setOnFocusChangeListener(this);
        search_all_category_movie_tv.setOnFocusChangeListener(this);
        search_all_category_tele_tv.setOnFocusChangeListener(this);
        search_all_category_comic_tv.setOnFocusChangeListener(this);
        search_all_category_vr_tv.setOnFocusChangeListener(this);

        search_all_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only items with at least one AppBean are handled, and the first AppBean decides
                // the route. Package "com.hg.video" plays inside this app; any other package opens
                // AppPlayActivity with the whole bean.
                ResultBean b = adapter.getItem(position);
                if (b.appList != null && b.appList.size() > 0) {
                    if (b.appList.get(0).pakageName.equals("com.hg.video")) {
                        // The three mType strings listed here go to the VR player, which also gets
                        // age, description, actors and channel_id from the first AppBean's
                        // videoData map. Any other type goes to the regular player with only id,
                        // type, image URL and name.
                        if (b.mType.equals("vr") || b.mType.equals("vr_letf_right") || b.mType.equals("3d_top_bottom")) {
                            Intent intent = new Intent(SearchActivity.this, VrVideoPlayActivity.class);
                            intent.putExtra("mid", b.mID);
                            intent.putExtra("mType", b.mType);
                            intent.putExtra("imageUrl", b.imageUrl);
                            intent.putExtra("name", b.name);
                            // Each videoData value is cast to String, so these keys must hold a
                            // String or null; any other type throws ClassCastException.
                            intent.putExtra("age", (String) b.appList.get(0).videoData.get("age"));
                            intent.putExtra("introduction", (String) b.appList.get(0).videoData.get("description"));
                            intent.putExtra("actor", (String) b.appList.get(0).videoData.get("actors"));
                            intent.putExtra("contentID", (String) b.appList.get(0).videoData.get("channel_id"));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(SearchActivity.this, VideoPlayActivity.class);
                            intent.putExtra("mid", b.mID);
                            intent.putExtra("mType", b.mType);
                            intent.putExtra("imageUrl", b.imageUrl);
                            intent.putExtra("name", b.name);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(SearchActivity.this, AppPlayActivity.class);
                        // blurBg snapshots and blurs the current screen to use as the next
                        // screen's background. It returns null when no drawing cache is produced.
                        intent.putExtra("bg", blurBg());
                        Bundle bundle = new Bundle(); //创建Bundle对象
                        // putSerializable needs ResultBean, and everything it references, to
                        // implement Serializable.
                        bundle.putSerializable("bean", b);
                        intent.putExtras(bundle);    //装入数据
                        startActivity(intent);
                    }
                }
            }
        });

        search_all_gv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Acts only while the grid holds focus, so selection changes made while focus is
                // elsewhere neither move seletedPos nor scale cells.
                if (search_all_gv.hasFocus()) {
                    seletedPos = position;
                    // The previous cell is shrunk back to 1.00 and loses its halo before the new
                    // cell is enlarged. currentView then points at the enlarged cell, which the
                    // key handlers later shrink.
                    if (currentView != null) {
                        HaloRelativeLayout poster_rl = (HaloRelativeLayout) currentView.findViewById(R.id.adapter_search_all_result_item_poster_rl);
                        poster_rl.setHasFocus(false);
                        AnimUtils.scaleAnim(currentView, 200, 1.07f, 1.00f);
                    }
                    if (view != null) {
                        HaloRelativeLayout poster_rl = (HaloRelativeLayout) view.findViewById(R.id.adapter_search_all_result_item_poster_rl);
                        poster_rl.setHasFocus(true);
                        AnimUtils.scaleAnim(view, 200, 1.00f, 1.07f);
                        currentView = view;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        search_all_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 在录音状态下 不进行查询
                mHandler.removeMessages(START_SEARCH);
                // Each edit cancels the pending search. For non-empty text while not dictating, it
                // schedules a new search 1000 ms later, so typing "a" then "b" quickly runs one
                // search for "ab". During dictation, printResult schedules the search itself when
                // the last chunk arrives.
                if (s != null && !s.toString().isEmpty() && !isListening) {
                    mHandler.sendEmptyMessageDelayed(START_SEARCH, 1000);
                }

                // Clearing the text switches back to the recommendation panel at once. A search
                // already running still reports back, and resortData then keeps recommendations
                // visible because the field is empty.
                if (s.toString().isEmpty()) {
                    search_all_loading_iv.setVisibility(View.GONE);
                    search_all_recommand_rl.setVisibility(View.VISIBLE);
                    search_all_result_rl.setVisibility(View.GONE);
                    search_all_no_data_ll.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Matched by unregisterStateBar in onPause, so the status bar listens only while the
        // screen is in the foreground.
        registerStateBar();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // Restores the enlarged look when coming back to the screen with the grid focused, for
        // example after returning from a player.
        if (search_all_gv.hasFocus()) {
            mHandler.sendEmptyMessage(SCALE_BIGER);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterStateBar();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Buttons 2 to 9 and 11 call keyView.initText with their digit (11 passes 0) and then hide
        // themselves; getFocus shows a button again when keyView reports that digit. Button 1
        // appends "1" through setText, 10 moves the cursor to the field and forces the soft
        // keyboard, and 12 deletes the last character.
        switch (v.getId()) {
        case R.id.search_all_keyboard_1:
            setText("1");
            break;
        case R.id.search_all_keyboard_2:
            if (keyView != null) {
                keyView.initText(2);
                // Postpones a pending search so a half-typed query does not fire while a key is
                // being used.
                resendMessage();
            }
            // All twelve buttons are shown first, so the one just pressed is the only one left
            // hidden.
            reSetKeyBoard();
            search_all_keyboard_2.setVisibility(View.INVISIBLE);
            break;
        case R.id.search_all_keyboard_3:
            if (keyView != null) {
                keyView.initText(3);
                resendMessage();
            }
            reSetKeyBoard();
            search_all_keyboard_3.setVisibility(View.INVISIBLE);
            break;
        case R.id.search_all_keyboard_4:
            if (keyView != null) {
                keyView.initText(4);
                resendMessage();
            }
            reSetKeyBoard();
            search_all_keyboard_4.setVisibility(View.INVISIBLE);
            break;
        case R.id.search_all_keyboard_5:
            if (keyView != null) {
                keyView.initText(5);
                resendMessage();
            }
            reSetKeyBoard();
            search_all_keyboard_5.setVisibility(View.INVISIBLE);
            break;
        case R.id.search_all_keyboard_6:
            if (keyView != null) {
                keyView.initText(6);
                resendMessage();
            }
            reSetKeyBoard();
            search_all_keyboard_6.setVisibility(View.INVISIBLE);
            break;
        case R.id.search_all_keyboard_7:
            if (keyView != null) {
                keyView.initText(7);
                resendMessage();
            }
            reSetKeyBoard();
            search_all_keyboard_7.setVisibility(View.INVISIBLE);
            break;
        case R.id.search_all_keyboard_8:
            if (keyView != null) {
                keyView.initText(8);
                resendMessage();
            }
            reSetKeyBoard();
            search_all_keyboard_8.setVisibility(View.INVISIBLE);
            break;
        case R.id.search_all_keyboard_9:
            if (keyView != null) {
                keyView.initText(9);
                resendMessage();
            }
            reSetKeyBoard();
            search_all_keyboard_9.setVisibility(View.INVISIBLE);
            break;
        case R.id.search_all_keyboard_10:
            // Focus and cursor go to the end of the field before the soft keyboard opens, so typed
            // characters are appended.
            search_all_edit.setFocusable(true);
            search_all_edit.requestFocus();
            search_all_edit.setSelection(search_all_edit.length());
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(search_all_edit, InputMethodManager.SHOW_FORCED);
            resendMessage();
            break;
        case R.id.search_all_keyboard_11:
            if (keyView != null) {
                keyView.initText(0);
                resendMessage();
            }
            reSetKeyBoard();
            search_all_keyboard_11.setVisibility(View.INVISIBLE);
            break;
        case R.id.search_all_keyboard_12:
            deleteKey();
            break;
        default:
            break;
        }
    }

    @Override
    public void setText(String str) {
        search_all_edit.append(str);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
            case R.id.search_all_keyboard_1:
            case R.id.search_all_keyboard_2:
            case R.id.search_all_keyboard_3:
            case R.id.search_all_keyboard_4:
            case R.id.search_all_keyboard_5:
            case R.id.search_all_keyboard_6:
            case R.id.search_all_keyboard_7:
            case R.id.search_all_keyboard_8:
            case R.id.search_all_keyboard_9:
            case R.id.search_all_keyboard_10:
            case R.id.search_all_keyboard_11:
            case R.id.search_all_keyboard_12:
                resendMessage();
                break;
            case R.id.search_all_category_all_tv:
                // Switching to MODE_ALL keeps seletedPos; the other four tabs set it to 0 before
                // switching.
                if (curMode != MODE_ALL) {
                    curMode = MODE_ALL;
                    // categoryReset clears all five tab backgrounds; the focused tab's background
                    // is then set right after the switch.
                    categoryReset();
                    setList(allList);
                }
                search_all_category_all_tv.setBackgroundResource(R.drawable.search_all_category_selected);
                break;
            case R.id.search_all_category_movie_tv:
                if (curMode != MODE_MOVIE) {
                    seletedPos = 0;
                    curMode = MODE_MOVIE;
                    categoryReset();
                    setList(movieList);
                }
                search_all_category_movie_tv.setBackgroundResource(R.drawable.search_all_category_selected1);
                break;
            case R.id.search_all_category_tele_tv:
                if (curMode != MODE_TELE) {
                    seletedPos = 0;
                    curMode = MODE_TELE;
                    categoryReset();
                    setList(teleList);
                }
                search_all_category_tele_tv.setBackgroundResource(R.drawable.search_all_category_selected1);
                break;
            case R.id.search_all_category_comic_tv:
                if (curMode != MODE_COMIC) {
                    seletedPos = 0;
                    curMode = MODE_COMIC;
                    categoryReset();
                    setList(comicList);
                }
                search_all_category_comic_tv.setBackgroundResource(R.drawable.search_all_category_selected1);
                break;
            case R.id.search_all_category_vr_tv:
                if (curMode != MODE_VR) {
                    seletedPos = 0;
                    curMode = MODE_VR;
                    categoryReset();
                    setList(VRList);
                }
                search_all_category_vr_tv.setBackgroundResource(R.drawable.search_all_category_selected1);
                break;
            default:
                break;
            }
        } else {
            switch (v.getId()) {
            // Example: focus leaves the movie tab while curMode is MODE_MOVIE, so it keeps
            // search_all_category_unselected1 as the active marker. Focus leaving the "all" tab in
            // another mode clears its background. The "all" tab uses its own drawable pair; the
            // other four share the ...1 variants.
            case R.id.search_all_category_all_tv:
                if (curMode != MODE_ALL) {
                    search_all_category_all_tv.setBackground(null);
                }else{
                    search_all_category_all_tv.setBackgroundResource(R.drawable.search_all_category_unselected);
                }

                break;
            case R.id.search_all_category_movie_tv:
                if (curMode != MODE_MOVIE) {
                    search_all_category_movie_tv.setBackground(null);
                }else{
                    search_all_category_movie_tv.setBackgroundResource(R.drawable.search_all_category_unselected1);
                }
                break;
            case R.id.search_all_category_tele_tv:
                if (curMode != MODE_TELE) {
                    search_all_category_tele_tv.setBackground(null);
                }else{
                    search_all_category_tele_tv.setBackgroundResource(R.drawable.search_all_category_unselected1);
                }
                break;
            case R.id.search_all_category_comic_tv:
                if (curMode != MODE_COMIC) {
                    search_all_category_comic_tv.setBackground(null);
                }else{
                    search_all_category_comic_tv.setBackgroundResource(R.drawable.search_all_category_unselected1);
                }
                break;
            case R.id.search_all_category_vr_tv:
                if (curMode != MODE_VR) {
                    search_all_category_vr_tv.setBackground(null);
                }else{
                    search_all_category_vr_tv.setBackgroundResource(R.drawable.search_all_category_unselected1);
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void getFocus(int num) {
        switch (num) {
        case 2:
            search_all_keyboard_2.setVisibility(View.VISIBLE);
            search_all_keyboard_2.requestFocus();
            break;
        case 3:
            search_all_keyboard_3.setVisibility(View.VISIBLE);
            search_all_keyboard_3.requestFocus();
            break;
        case 4:
            search_all_keyboard_4.setVisibility(View.VISIBLE);
            search_all_keyboard_4.requestFocus();
            break;
        case 5:
            search_all_keyboard_5.setVisibility(View.VISIBLE);
            search_all_keyboard_5.requestFocus();
            break;
        case 6:
            search_all_keyboard_6.setVisibility(View.VISIBLE);
            search_all_keyboard_6.requestFocus();
            break;
        case 7:
            search_all_keyboard_7.setVisibility(View.VISIBLE);
            search_all_keyboard_7.requestFocus();
            break;
        case 8:
            search_all_keyboard_8.setVisibility(View.VISIBLE);
            search_all_keyboard_8.requestFocus();
            break;
        case 9:
            search_all_keyboard_9.setVisibility(View.VISIBLE);
            search_all_keyboard_9.requestFocus();
            break;
        case 0:
            search_all_keyboard_11.setVisibility(View.VISIBLE);
            search_all_keyboard_11.requestFocus();
            break;

        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
            // isListening blocks a second start while the key auto-repeats, and it stops the
            // TextWatcher from searching on partial text. onError or the last chunk in printResult
            // sets it back to false.
            if (!isListening) {
                isListening = true;
                // setParam must run before the toast is used here, because setParam is what
                // creates the toast.
                mIatResults.clear();
                setParam();
                mIat.startListening(mRecognizerListener);
                // 语音滚动控件
                search_all_mic_iv.setImageResource(R.drawable.mic_saying_ico);
                toast.setText(getString(R.string.text_begin));
                toast.show();
            }
            return true;
        } else if (!handleKeyCode(keyCode)) {
            if (search_all_keyboard_12.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                deleteKey();
            }
            // Up from the grid shrinks the enlarged cell and sends focus to the tab of the active
            // category, instead of letting the framework pick the nearest view. Returning true
            // skips the default navigation.
            if (search_all_gv.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (currentView != null) {
                    currentView.setPressed(false);
                    HaloRelativeLayout poster_rl = (HaloRelativeLayout) currentView.findViewById(R.id.adapter_search_all_result_item_poster_rl);
                    poster_rl.setHasFocus(false);
                    AnimUtils.scaleAnim(currentView, 200, 1.07f, 1.00f);
                }
                switch (curMode) {
                case MODE_ALL:
                    search_all_category_all_tv.setFocusableInTouchMode(true);
                    search_all_category_all_tv.setFocusable(true);
                    search_all_category_all_tv.requestFocus();
                    break;
                case MODE_MOVIE:
                    search_all_category_movie_tv.setFocusableInTouchMode(true);
                    search_all_category_movie_tv.setFocusable(true);
                    search_all_category_movie_tv.requestFocus();
                    break;
                case MODE_TELE:
                    search_all_category_tele_tv.setFocusableInTouchMode(true);
                    search_all_category_tele_tv.setFocusable(true);
                    search_all_category_tele_tv.requestFocus();
                    break;
                case MODE_COMIC:
                    search_all_category_comic_tv.setFocusableInTouchMode(true);
                    search_all_category_comic_tv.setFocusable(true);
                    search_all_category_comic_tv.requestFocus();
                    break;
                case MODE_VR:
                    search_all_category_vr_tv.setFocusableInTouchMode(true);
                    search_all_category_vr_tv.setFocusable(true);
                    search_all_category_vr_tv.requestFocus();
                    break;
                default:
                    break;
                }
                return true;
            }
            // Left from the grid only shrinks the current cell; the default handling below still
            // moves focus.
            if (search_all_gv.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (currentView != null) {
                    currentView.setPressed(false);
                    HaloRelativeLayout poster_rl = (HaloRelativeLayout) currentView.findViewById(R.id.adapter_search_all_result_item_poster_rl);
                    poster_rl.setHasFocus(false);
                    AnimUtils.scaleAnim(currentView, 200, 1.07f, 1.00f);
                }
            }
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
            mIat.stopListening();
            // 语音滚动控件
            search_all_mic_iv.setImageResource(R.drawable.mic_not_saying_ico);
            ret = true;
        } else {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

    // -----------------------------以下是讯飞语音-----------------------------------------
    // 语音听写控件
    private SpeechRecognizer mIat;
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    private SharedPreferences mSharedPreferences;
    // 引擎类型
    private String mEngineType = "cloud";
    /**
     * Package-private flag shared by the key handlers, the TextWatcher and the recognizer
     * callbacks. It is true from the record key press until the last result or an error.
     */
    boolean isListening = false;
    /**
     * 初始化监听器（语音到语义）。
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // A non-zero init code is shown in the error dialog together with the code; the
            // recognizer object is still kept in mIat.
            if (code != 0) {
                showTip("初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onError(SpeechError error) {
            // Resets listening so the next record press can start again and later edits can
            // trigger searches.
            isListening = false;
            search_all_remind_mic_iv.setImageResource(R.drawable.mic_status_0);
            showTip(error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            search_all_remind_mic_iv.setImageResource(R.drawable.mic_status_0);
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results, isLast);
        }

        // Maps the volume to seven icons in steps of five. 0 shows status_0, 1 to 4 status_1, 5 to
        // 9 status_2, up to 20 to 24 status_5; 25 or more, and any negative value, shows status_6.
        // Example: volume 12 falls in 10 to 14 and shows status_3.
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // 根据音量大小切换麦克风图标
            if (volume == 0) {
                search_all_remind_mic_iv.setImageResource(R.drawable.mic_status_0);
            } else if (volume < 5 && volume > 0) {
                search_all_remind_mic_iv.setImageResource(R.drawable.mic_status_1);
            } else if (volume < 10 && volume >= 5) {
                search_all_remind_mic_iv.setImageResource(R.drawable.mic_status_2);
            } else if (volume < 15 && volume >= 10) {
                search_all_remind_mic_iv.setImageResource(R.drawable.mic_status_3);
            } else if (volume < 20 && volume >= 15) {
                search_all_remind_mic_iv.setImageResource(R.drawable.mic_status_4);
            } else if (volume < 25 && volume >= 20) {
                search_all_remind_mic_iv.setImageResource(R.drawable.mic_status_5);
            } else {
                search_all_remind_mic_iv.setImageResource(R.drawable.mic_status_6);
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

        // "en_us" selects English with no accent. Any other stored value, "mandarin" by default,
        // selects Chinese and is passed as the accent.
        String lag = mSharedPreferences.getString("iat_language_preference", "mandarin");
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
        } else {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            mIat.setParameter(SpeechConstant.ACCENT, lag);
        }
        // 设置语音前端点
        mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString("iat_vadbos_preference", "4000"));
        // 设置语音后端点
        mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString("iat_vadeos_preference", "2000"));
        // 设置标点符号
        mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString("iat_punc_preference", "0"));
        // 设置音频保存格式和路径
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // The recorded audio is saved as wav at msc/iat.wav under the external storage root.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
        // A new toast is made on every setParam call. onKeyDown sets its text right after calling
        // setParam, which is why setParam has to come first.
        toast = Toast.makeText(SearchActivity.this, "", Toast.LENGTH_SHORT);
    }

    /**
     * While the dialog is showing, only its text is replaced, so no second dialog stacks up.
     * Either way the hide timer restarts, so the dialog closes 3000 ms after the latest tip.
     */
    private void showTip(String str) {
        if (errorDialog != null && errorDialog.isShowing()) {
            TextView tip = (TextView) errorDialog.findViewById(R.id.dialog_speech_error_message_tv);
            tip.setText(str);
        } else {
            errorDialog = new Dialog(this, R.style.dlg_confirm);
            errorDialog.setContentView(R.layout.dialog_speech_error);
            TextView tip = (TextView) errorDialog.findViewById(R.id.dialog_speech_error_message_tv);
            tip.setText(str);
            errorDialog.show();
        }
        mHandler.removeMessages(HIDE_ERRORDIALOG);
        mHandler.sendEmptyMessageDelayed(HIDE_ERRORDIALOG, 3000);

    }

    /**
     * Each chunk is appended to the current text, so a query dictated in several chunks builds up
     * in one field, and the cursor moves to the end. isListening is still true for these chunks,
     * so the TextWatcher cancels pending searches without scheduling new ones.
     */
    private void printResult(RecognizerResult results, boolean isLast) {
        String text = JsonParser.parseIatResult(results.getResultString());
        search_all_edit.setText(search_all_edit.getText().toString() + text);
        search_all_edit.setSelection(search_all_edit.length());
        // On the last chunk listening ends and a search is scheduled 1000 ms later. Focus moves to
        // the active category tab unless it is already in the keypad area or the field.
        if (isLast) {
            isListening = false;
            // The field stops being focusable after dictation; button 10 makes it focusable again
            // before it requests focus.
            search_all_edit.setFocusable(false);
            mHandler.removeMessages(START_SEARCH);
            mHandler.sendEmptyMessageDelayed(START_SEARCH, 1000);
            search_all_remind_mic_iv.setImageResource(R.drawable.mic_status_0);
            if (!search_all_keyboard_rl.hasFocus() && !search_all_edit.hasFocus()) {
                switch (curMode) {
                case MODE_ALL:
                    search_all_category_all_tv.requestFocus();
                    break;
                case MODE_MOVIE:
                    search_all_category_movie_tv.requestFocus();
                    break;
                case MODE_TELE:
                    search_all_category_tele_tv.requestFocus();
                    break;
                case MODE_COMIC:
                    search_all_category_comic_tv.requestFocus();
                    break;
                case MODE_VR:
                    search_all_category_vr_tv.requestFocus();
                    break;
                default:
                    break;
                }
            }

        }
    }

    // -----------------------------以上是讯飞语音-----------------------------------------

    private void reSetKeyBoard() {
        // Shows all twelve keypad buttons; onClick hides the pressed one afterwards.
        search_all_keyboard_1.setVisibility(View.VISIBLE);
        search_all_keyboard_2.setVisibility(View.VISIBLE);
        search_all_keyboard_3.setVisibility(View.VISIBLE);
        search_all_keyboard_4.setVisibility(View.VISIBLE);
        search_all_keyboard_5.setVisibility(View.VISIBLE);
        search_all_keyboard_6.setVisibility(View.VISIBLE);
        search_all_keyboard_7.setVisibility(View.VISIBLE);
        search_all_keyboard_8.setVisibility(View.VISIBLE);
        search_all_keyboard_9.setVisibility(View.VISIBLE);
        search_all_keyboard_10.setVisibility(View.VISIBLE);
        search_all_keyboard_11.setVisibility(View.VISIBLE);
        search_all_keyboard_12.setVisibility(View.VISIBLE);
    }

    /**
     * 给adapter设置数据源 如果没有数据且不在检索中 则把emptyview设置出来 否则 设置gridview
     * @param list 数据源
     */
    private void setList(List<ResultBean> list) {
        // An empty list shows the no-data view only when no search is loading. While loading, even
        // an empty list goes to the adapter, so the grid is cleared instead of showing the
        // previous category.
        if (list.isEmpty() && search_all_loading_iv.getVisibility() != View.VISIBLE) {
            search_all_no_data_ll.setVisibility(View.VISIBLE);
            search_all_gv.setVisibility(View.GONE);
        } else {
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            search_all_no_data_ll.setVisibility(View.GONE);
            search_all_gv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clicking a recommendation copies its title from the view tag into the field, which fires the
     * debounced search through the TextWatcher. It then sets curMode to the matching category and
     * focuses that tab. Because curMode is already set, the tab's focus handler skips setList and
     * only sets the background.
     */
    private View.OnClickListener mRecommandMovieListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String name = (String) v.getTag();
            search_all_edit.setText(name);
            search_all_edit.setSelection(search_all_edit.length());
            curMode = MODE_MOVIE;
            categoryReset();
            search_all_category_movie_tv.requestFocus();
        }
    };
    private View.OnClickListener mRecommandTeleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String name = (String) v.getTag();
            search_all_edit.setText(name);
            search_all_edit.setSelection(search_all_edit.length());
            curMode = MODE_TELE;
            categoryReset();
            search_all_category_tele_tv.requestFocus();
        }
    };
    private View.OnClickListener mRecommandVRListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String name = (String) v.getTag();
            search_all_edit.setText(name);
            search_all_edit.setSelection(search_all_edit.length());
            curMode = MODE_VR;
            categoryReset();
            search_all_category_vr_tv.requestFocus();
        }
    };

    // 初始化推荐列表
    private void initRecommand() {
        // The database reads sit in one try block, so an exception leaves that list and every list
        // after it null.
        List<RecommandBean> movieList = null, teleList = null, vrList = null;
        try {
            movieList = RecommandDB.getinstance(this).find("movie");
            teleList = RecommandDB.getinstance(this).find("tele");
            vrList = RecommandDB.getinstance(this).find("vr");
        } catch (Exception e) {
        }

        // A null or empty result falls back to eight built-in titles of the same type; the VR and
        // TV blocks below do the same.
        if (movieList == null || movieList.size() == 0) {
            movieList = new ArrayList<>();
            RecommandBean b = new RecommandBean();
            b.type = "movie";
            b.name = "奥斯卡闹史上最大乌龙";
            RecommandBean b1 = new RecommandBean();
            b1.type = "movie";
            b1.name = "爱宠大机密";
            RecommandBean b2 = new RecommandBean();
            b2.type = "movie";
            b2.name = "但丁密码";
            RecommandBean b3 = new RecommandBean();
            b3.type = "movie";
            b3.name = "谍影重重5";
            RecommandBean b4 = new RecommandBean();
            b4.type = "movie";
            b4.name = "鲨滩";
            RecommandBean b5 = new RecommandBean();
            b5.type = "movie";
            b5.name = "火锅英雄";
            RecommandBean b6 = new RecommandBean();
            b6.type = "movie";
            b6.name = "铁道飞虎";
            RecommandBean b7 = new RecommandBean();
            b7.type = "movie";
            b7.name = "海洋奇缘";
            movieList.add(b);
            movieList.add(b1);
            movieList.add(b2);
            movieList.add(b3);
            movieList.add(b4);
            movieList.add(b5);
            movieList.add(b6);
            movieList.add(b7);
        }

        if (teleList == null || teleList.size() == 0) {
            teleList = new ArrayList<>();
            RecommandBean b = new RecommandBean();
            b.type = "tele";
            b.name = "大秦帝国之裂变";
            RecommandBean b1 = new RecommandBean();
            b1.type = "tele";
            b1.name = "青丘狐传说";
            RecommandBean b2 = new RecommandBean();
            b2.type = "tele";
            b2.name = "守婚如玉";
            RecommandBean b3 = new RecommandBean();
            b3.type = "tele";
            b3.name = "三生三世十里桃花";
            RecommandBean b4 = new RecommandBean();
            b4.type = "tele";
            b4.name = "大唐荣耀";
            RecommandBean b5 = new RecommandBean();
            b5.type = "tele";
            b5.name = "青云志2";
            RecommandBean b6 = new RecommandBean();
            b6.type = "tele";
            b6.name = "爱来的刚好";
            RecommandBean b7 = new RecommandBean();
            b7.type = "tele";
            b7.name = "周末父母";
            teleList.add(b);
            teleList.add(b1);
            teleList.add(b2);
            teleList.add(b3);
            teleList.add(b4);
            teleList.add(b5);
            teleList.add(b6);
            teleList.add(b7);
        }

        if (vrList == null || vrList.size() == 0) {
            vrList = new ArrayList<>();
            RecommandBean b = new RecommandBean();
            b.type = "vr";
            b.name = "MIX版舞神对决";
            RecommandBean b1 = new RecommandBean();
            b1.type = "vr";
            b1.name = "部落战争：野猪骑士";
            RecommandBean b2 = new RecommandBean();
            b2.type = "vr";
            b2.name = "幸田的早安kiss";
            RecommandBean b3 = new RecommandBean();
            b3.type = "vr";
            b3.name = "女生宿舍";
            RecommandBean b4 = new RecommandBean();
            b4.type = "vr";
            b4.name = "色狼，别闹";
            RecommandBean b5 = new RecommandBean();
            b5.type = "vr";
            b5.name = "自由野生海豚";
            RecommandBean b6 = new RecommandBean();
            b6.type = "vr";
            b6.name = "夫子庙";
            RecommandBean b7 = new RecommandBean();
            b7.type = "vr";
            b7.name = "高空跳伞";
            vrList.add(b);
            vrList.add(b1);
            vrList.add(b2);
            vrList.add(b3);
            vrList.add(b4);
            vrList.add(b5);
            vrList.add(b6);
            vrList.add(b7);
        }

        // Each row is inflated from the same layout and numbered from 1, so index 0 shows "1".
        // Rows 1 to 3 get white text on the green badge and later rows grey text on the other
        // badge. The last row gets a fixed id and points its down-focus at itself, so D-pad down
        // stops at the bottom of the column.
        int i;
        for (i = 0; i < movieList.size(); i++) {
            View v = LayoutInflater.from(this).inflate(R.layout.adapter_search_all_recommand, null);
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            TextView num_tv = (TextView) v.findViewById(R.id.adapter_search_all_recommand_num_tv);
            TextView name_tv = (TextView) v.findViewById(R.id.adapter_search_all_recommand_name_tv);
            num_tv.setText(i + 1 + "");
            if (i < 3) {
                num_tv.setTextColor(Color.WHITE);
                num_tv.setBackgroundResource(R.drawable.search_all_recommand_num_green);
            } else {
                num_tv.setTextColor(Color.GRAY);
                num_tv.setBackgroundResource(R.drawable.search_all_recommand_num_withe);
            }
            name_tv.setText(movieList.get(i).name);
            if (i == movieList.size() - 1) {
                v.setId(R.id.search_all_recommand_movie_last);
                v.setNextFocusDownId(R.id.search_all_recommand_movie_last);
            }
            // The tag holds the title that the click listener copies into the search field.
            v.setTag(movieList.get(i).name);
            v.setOnClickListener(mRecommandMovieListener);
            search_all_recommand_movie_lv.addView(v);
        }
        for (i = 0; i < teleList.size(); i++) {
            View v = LayoutInflater.from(this).inflate(R.layout.adapter_search_all_recommand, null);
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            TextView num_tv = (TextView) v.findViewById(R.id.adapter_search_all_recommand_num_tv);
            TextView name_tv = (TextView) v.findViewById(R.id.adapter_search_all_recommand_name_tv);
            num_tv.setText(i + 1 + "");
            if (i < 3) {
                num_tv.setTextColor(Color.WHITE);
                num_tv.setBackgroundResource(R.drawable.search_all_recommand_num_green);
            } else {
                num_tv.setTextColor(Color.GRAY);
                num_tv.setBackgroundResource(R.drawable.search_all_recommand_num_withe);
            }
            name_tv.setText(teleList.get(i).name);
            if (i == teleList.size() - 1) {
                v.setId(R.id.search_all_recommand_teleplay_last);
                v.setNextFocusDownId(R.id.search_all_recommand_teleplay_last);
            }
            v.setTag(teleList.get(i).name);
            v.setOnClickListener(mRecommandTeleListener);
            search_all_recommand_teleplay_lv.addView(v);
        }
        for (i = 0; i < vrList.size(); i++) {
            View v = LayoutInflater.from(this).inflate(R.layout.adapter_search_all_recommand, null);
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            TextView num_tv = (TextView) v.findViewById(R.id.adapter_search_all_recommand_num_tv);
            TextView name_tv = (TextView) v.findViewById(R.id.adapter_search_all_recommand_name_tv);
            num_tv.setText(i + 1 + "");
            if (i < 3) {
                num_tv.setTextColor(Color.WHITE);
                num_tv.setBackgroundResource(R.drawable.search_all_recommand_num_green);
            } else {
                num_tv.setTextColor(Color.GRAY);
                num_tv.setBackgroundResource(R.drawable.search_all_recommand_num_withe);
            }
            name_tv.setText(vrList.get(i).name);
            if (i == vrList.size() - 1) {
                v.setId(R.id.search_all_recommand_vr_last);
                v.setNextFocusDownId(R.id.search_all_recommand_vr_last);
            }
            v.setTag(vrList.get(i).name);
            v.setOnClickListener(mRecommandVRListener);
            search_all_recommand_vr_lv.addView(v);
        }

    }

    /**
     * 对按上下左右进行处理
     */
    private boolean handleKeyCode(int keyCode) {
        // keyView上下左右键盘获取gridview的焦点
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Right from the rightmost keypad column (buttons 3, 6, 9, 12) goes to the grid
            // through SCALE_BIGER when results are shown and there is at least one item. When the
            // recommendation panel is shown, it goes to the first movie recommendation, and the
            // key is consumed even if that column has no rows.
            if (search_all_result_rl.getVisibility() == View.VISIBLE) {
                if ((search_all_keyboard_3.hasFocus() || search_all_keyboard_6.hasFocus() || search_all_keyboard_9.hasFocus() || search_all_keyboard_12.hasFocus()) && search_all_gv.getAdapter().getCount() > 0) {
                    mHandler.sendEmptyMessage(SCALE_BIGER);
                    return true;
                }

            } else {
                if (search_all_keyboard_3.hasFocus() || search_all_keyboard_6.hasFocus() || search_all_keyboard_9.hasFocus() || search_all_keyboard_12.hasFocus()) {
                    View v = search_all_recommand_movie_lv.getChildAt(0);
                    if (v != null) {
                        v.requestFocus();
                    }
                    return true;
                }
            }
        }
        // Down from any category tab goes to the grid only if the adapter has items. Otherwise the
        // method returns false and the default handling moves focus.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (search_all_category_all_tv.hasFocus() || search_all_category_movie_tv.hasFocus() || search_all_category_tele_tv.hasFocus() || search_all_category_comic_tv.hasFocus() || search_all_category_vr_tv.hasFocus()) {
                if (search_all_gv.getAdapter().getCount() > 0) {
                    mHandler.sendEmptyMessage(SCALE_BIGER);
                    return true;
                }
            }
        }
        // false means the key was not handled here, and onKeyDown goes on with its own checks.
        return false;
    }

    /**
     * Removes the last character; an empty field is left as it is. setText fires the TextWatcher,
     * so deleting down to empty shows recommendations and any other deletion restarts the search
     * delay.
     */
    private void deleteKey() {
        String text = search_all_edit.getText().toString();
        if (!text.isEmpty()) {
            if (text.length() == 1) {
                search_all_edit.setText("");
            } else {
                search_all_edit.setText(text.substring(0, text.length() - 1));
            }
        }
    }

    /**
     * Clears all five tab backgrounds; callers then give the tab that should look selected its own
     * background.
     */
    private void categoryReset() {
        search_all_category_all_tv.setBackground(null);
        search_all_category_movie_tv.setBackground(null);
        search_all_category_tele_tv.setBackground(null);
        search_all_category_comic_tv.setBackground(null);
        search_all_category_vr_tv.setBackground(null);
    }

    private void registerStateBar() {
        View v = findViewById(R.id.status_bar_view);
        if (v != null) {
            // The view is cast to SystemDevStateListener, so status_bar_view in the layout must
            // implement that interface. A layout without that view skips registration.
            SystemDevState.getInstance().registerSystemDevStateListener((SystemDevStateListener) v);
        }
    }

    private void unregisterStateBar() {
        SystemDevState.getInstance().unregisterSystemStateListener();
    }

    /**
     * The query of the latest startSearch. Each task compares its own keyword with this one in
     * onPostExecute and drops its result if a newer search has started since.
     */
    private String curKeyWord = "";
    /**
     * Per-source results for the current query. null means that source has not reported yet;
     * resortData waits until all three are non-null.
     */
    private List<ResultBean> tmpOnLine, tmpMore,tmpVR;


    /**
     * Fetches recommendation titles off the main thread and returns the raw JSON only when
     * errorCode is 0, otherwise null. onPostExecute runs on the main thread, rebuilds each column
     * from data.movie, data.tele and data.vr, and replaces the database rows of that type.
     */
    private class MyRecommandTack extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                URL uri = new URL("https://data.vendor.example/search/Data/getRecommendList");
                URLConnection ucon = uri.openConnection();
                InputStream is = ucon.getInputStream();
                String result = IoUtils.toString(is);
                JSONObject errObj = new JSONObject(result);
                // An errorCode other than 0 falls through to return null, so the columns keep what
                // they had.
                int state = errObj.getInt("errorCode");
                if (state == 0) {
                    return result;
                }
            } catch (Exception e) {
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // org.json's getJSONArray throws when a key is missing, so a missing key sends
                    // control to the catch block. Columns processed before that point stay
                    // updated; later ones keep their old rows.
                    JSONObject obj = new JSONObject(result).getJSONObject("data");
                    JSONArray ar = obj.getJSONArray("movie");

                    if (ar != null) {
                        // Old rows of this type are deleted before the new list is inserted, and
                        // the column's views are removed before the new ones are added, so the
                        // data is replaced, not appended.
                        RecommandDB.getinstance(SearchActivity.this).delete("movie");
                        List<RecommandBean> list = new ArrayList<RecommandBean>();
                        search_all_recommand_movie_lv.removeAllViews();
                        for (int i = 0; i < ar.length(); i++) {
                            RecommandBean b = new RecommandBean();
                            b.type = "movie";
                            b.name = ar.getString(i);
                            list.add(b);

                            View v = LayoutInflater.from(SearchActivity.this).inflate(R.layout.adapter_search_all_recommand, null);
                            v.setFocusable(true);
                            v.setFocusableInTouchMode(true);
                            TextView num_tv = (TextView) v.findViewById(R.id.adapter_search_all_recommand_num_tv);
                            TextView name_tv = (TextView) v.findViewById(R.id.adapter_search_all_recommand_name_tv);
                            num_tv.setText(i + 1 + "");
                            if (i < 3) {
                                num_tv.setTextColor(Color.WHITE);
                                num_tv.setBackgroundResource(R.drawable.search_all_recommand_num_green);
                            } else {
                                num_tv.setTextColor(Color.GRAY);
                                num_tv.setBackgroundResource(R.drawable.search_all_recommand_num_withe);
                            }
                            name_tv.setText(b.name);
                            if (i == ar.length() - 1) {
                                v.setId(R.id.search_all_recommand_movie_last);
                                v.setNextFocusDownId(R.id.search_all_recommand_movie_last);
                            }
                            v.setTag(b.name);
                            v.setOnClickListener(mRecommandMovieListener);
                            search_all_recommand_movie_lv.addView(v);
                        }
                        RecommandDB.getinstance(SearchActivity.this).insertToDB(list);
                    }

                    ar = obj.getJSONArray("tele");
                    if (ar != null) {
                        RecommandDB.getinstance(SearchActivity.this).delete("tele");
                        List<RecommandBean> list = new ArrayList<RecommandBean>();
                        search_all_recommand_teleplay_lv.removeAllViews();
                        for (int i = 0; i < ar.length(); i++) {
                            RecommandBean b = new RecommandBean();
                            b.type = "tele";
                            b.name = ar.getString(i);
                            list.add(b);

                            View v = LayoutInflater.from(SearchActivity.this).inflate(R.layout.adapter_search_all_recommand, null);
                            v.setFocusable(true);
                            v.setFocusableInTouchMode(true);
                            TextView num_tv = (TextView) v.findViewById(R.id.adapter_search_all_recommand_num_tv);
                            TextView name_tv = (TextView) v.findViewById(R.id.adapter_search_all_recommand_name_tv);
                            num_tv.setText(i + 1 + "");
                            if (i < 3) {
                                num_tv.setTextColor(Color.WHITE);
                                num_tv.setBackgroundResource(R.drawable.search_all_recommand_num_green);
                            } else {
                                num_tv.setTextColor(Color.GRAY);
                                num_tv.setBackgroundResource(R.drawable.search_all_recommand_num_withe);
                            }
                            name_tv.setText(b.name);
                            if (i == ar.length() - 1) {
                                v.setId(R.id.search_all_recommand_teleplay_last);
                                v.setNextFocusDownId(R.id.search_all_recommand_teleplay_last);
                            }
                            v.setTag(b.name);
                            v.setOnClickListener(mRecommandTeleListener);
                            search_all_recommand_teleplay_lv.addView(v);
                        }
                        RecommandDB.getinstance(SearchActivity.this).insertToDB(list);
                    }

                    ar = obj.getJSONArray("vr");
                    if (ar != null) {
                        RecommandDB.getinstance(SearchActivity.this).delete("vr");
                        List<RecommandBean> list = new ArrayList<RecommandBean>();
                        search_all_recommand_vr_lv.removeAllViews();
                        for (int i = 0; i < ar.length(); i++) {
                            RecommandBean b = new RecommandBean();
                            b.type = "vr";
                            b.name = ar.getString(i);
                            list.add(b);

                            View v = LayoutInflater.from(SearchActivity.this).inflate(R.layout.adapter_search_all_recommand, null);
                            v.setFocusable(true);
                            v.setFocusableInTouchMode(true);
                            TextView num_tv = (TextView) v.findViewById(R.id.adapter_search_all_recommand_num_tv);
                            TextView name_tv = (TextView) v.findViewById(R.id.adapter_search_all_recommand_name_tv);
                            num_tv.setText(i + 1 + "");
                            if (i < 3) {
                                num_tv.setTextColor(Color.WHITE);
                                num_tv.setBackgroundResource(R.drawable.search_all_recommand_num_green);
                            } else {
                                num_tv.setTextColor(Color.GRAY);
                                num_tv.setBackgroundResource(R.drawable.search_all_recommand_num_withe);
                            }
                            name_tv.setText(b.name);
                            if (i == ar.length() - 1) {
                                v.setId(R.id.search_all_recommand_vr_last);
                                v.setNextFocusDownId(R.id.search_all_recommand_vr_last);
                            }
                            v.setTag(b.name);
                            v.setOnClickListener(mRecommandVRListener);
                            search_all_recommand_vr_lv.addView(v);
                        }
                        RecommandDB.getinstance(SearchActivity.this).insertToDB(list);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Runs the keyword search through VPlay (page 1, 50 items) in the background; an exception
     * yields null. onPostExecute drops results for an outdated keyword. Otherwise each Film
     * becomes a ResultBean with one AppBean for "com.hg.video", so a click plays it inside this
     * app, and the list becomes tmpOnLine (empty when the result or its film list is null).
     */
    private class MyOnlineTack extends AsyncTask<String, Integer, FilmAndPageInfo> {
        private String keyWord;

        @Override
        protected FilmAndPageInfo doInBackground(String... params) {
            FilmAndPageInfo f = null;
            try {
                // The keyword is kept on the task so onPostExecute can compare it with curKeyWord.
                keyWord = params[0];
                f = VPlay.GetInstance().search(keyWord, 1, 50, SearchManager.SearchType.Keyword);
            } catch (Exception e) {

            }
            return f;
        }

        @Override
        protected void onPostExecute(FilmAndPageInfo result) {
            super.onPostExecute(result);

            // A search started after this one has replaced curKeyWord, so this result is discarded
            // and tmpOnLine is left for the newer task.
            if (keyWord.equals(curKeyWord)) {
                if (result != null) {
                    List<Film> list = result.getFilmList();
                    if (list != null) {
                        List<ResultBean> onlineList = new ArrayList<ResultBean>();
                        for (int i = 0; i < list.size(); i++) {
                            ResultBean b = new ResultBean();
                            b.name = list.get(i).getFilmName();
                            b.imageUrl = list.get(i).getImgUrl();
                            b.appList = new ArrayList<AppBean>();
                            AppBean ab = new AppBean();
                            ab.pakageName = "com.hg.video";
                            b.appList.add(ab);
                            b.mType = list.get(i).getMType();
                            b.mID = list.get(i).getMid();

                            // Results with these two mid values are left out.
                            if (!"69618045".equals(b.mID) && !"98773843".equals(b.mID)) {
                                onlineList.add(b);
                            }
                        }
                        tmpOnLine = onlineList;
                    } else {
                        tmpOnLine = new ArrayList<ResultBean>();
                    }
                } else {
                    tmpOnLine = new ArrayList<ResultBean>();
                }
                // resortData does nothing until the other two sources have also reported.
                resortData();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Second source for the same keyword. Its doInBackground returns no list, so onPostExecute
     * stores an empty tmpMore for the current keyword, and resortData can proceed.
     */
    private class MyMoreTack extends AsyncTask<String, Integer, List<ResultBean>> {
        private String keyWord;

        @Override
        protected List<ResultBean> doInBackground(String... params) {
            keyWord = params[0];
            List<ResultBean> moreList = null;
            return moreList;
        }

        @Override
        protected void onPostExecute(List<ResultBean> result) {
            super.onPostExecute(result);
            // Same stale-keyword check as MyOnlineTack; a null result is turned into an empty list
            // so the merge is not blocked.
            if (keyWord.equals(curKeyWord)) {
                if (result == null) {
                    tmpMore = new ArrayList<ResultBean>();
                } else {
                    tmpMore = result;
                }
                resortData();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Runs on the main thread from the START_SEARCH message. Without a network it only shows a
     * toast and leaves the screen as it is. An empty query shows recommendations. Otherwise it
     * resets the three source slots, clears the buckets, records curKeyWord, shows the loading
     * indicator and the results panel, and starts the three sources.
     */
    private void startSearch() {
        if (!VideoLoadService.isNetworkAvailable(this)) {
            HiToast.showMessage(this, "网络未连接", Toast.LENGTH_SHORT);
        } else {
            seletedPos = 0;
            String keyWord = search_all_edit.getText().toString();
            if (keyWord == null || keyWord.isEmpty()) {
                search_all_recommand_rl.setVisibility(View.VISIBLE);
                search_all_result_rl.setVisibility(View.GONE);
                search_all_no_data_ll.setVisibility(View.GONE);
            } else {
                // Nulling the slots first makes resortData wait for fresh answers, so a fast
                // source cannot be merged with the previous query's data.
                tmpOnLine = null;
                tmpMore = null;
                tmpVR = null;

                VRList.clear();
                movieList.clear();
                allList.clear();
                teleList.clear();
                comicList.clear();
                // Refreshes the adapter at once, so the grid does not show the last query's items
                // while loading.
                adapter.notifyDataSetChanged();

                // The tasks report in onPostExecute on the main thread, which happens only after
                // this method returns, so they always compare against this new value.
                curKeyWord = keyWord;
                search_all_loading_iv.setVisibility(View.VISIBLE);
                search_all_recommand_rl.setVisibility(View.GONE);
                search_all_result_rl.setVisibility(View.VISIBLE);
                search_all_no_data_ll.setVisibility(View.GONE);

                // 在线视频 和 其他来源 分开搜索
                new MyOnlineTack().execute(keyWord);
                new MyMoreTack().execute(keyWord);
                // Sets tmpVR before this method returns. Its call to resortData returns early,
                // because the two AsyncTasks cannot have delivered yet.
                getVRData(keyWord, 1);
            }
        }
    }

    private void getVRData(String keyWord, int page) {
         // vr数据
            List<ResultBean> list = new ArrayList<>();
            getVRData(list);
    }

    private void getVRData(List<ResultBean> vrList) {
        // Records the VR result and tries the merge, which happens only once the other two slots
        // are filled too.
        tmpVR = vrList;
        resortData();
    }


    /**
     * 对返回的各种结果进行数据排列
     */
    private void resortData() {
        // max is the largest of the three sizes, and the loop takes item i from online, then
        // other, then VR, so results interleave. Example: online [A,B,C], other [X] and VR [V1,V2]
        // give allList A, X, V1, B, V2, C. VR items go straight into allList and VRList; the rest
        // go through handleResult to be sorted by type.
        if (tmpOnLine != null && tmpMore != null && tmpVR != null ) {
            search_all_loading_iv.setVisibility(View.GONE);
            int max;
            if (tmpOnLine.size() > tmpMore.size()) {
                max = tmpOnLine.size();
            } else {
                max = tmpMore.size();
            }
            // Using <= leaves max unchanged on a tie; the result is the largest of the three sizes
            // either way.
            if (max <= tmpVR.size()) {
                max = tmpVR.size();
            }
            for (int i = 0; i < max; i++) {
                if (i < tmpOnLine.size()) {
                   handleResult(tmpOnLine.get(i));
                }
                if (i < tmpMore.size()) {
                    handleResult(tmpMore.get(i));
                }
                if (i < tmpVR.size()) {
                    allList.add(tmpVR.get(i));
                    VRList.add(tmpVR.get(i));
                }
            }
            // The bucket for the active category goes to the adapter directly, bypassing setList's
            // no-data check, which is applied just below.
            switch (curMode) {
                case MODE_ALL:
                    adapter.setList(allList);
                    break;
                case MODE_MOVIE:
                    adapter.setList(movieList);
                    break;
                case MODE_TELE:
                    adapter.setList(teleList);
                    break;
                case MODE_COMIC:
                    adapter.setList(comicList);
                    break;
                case MODE_VR:
                    adapter.setList(VRList);
                    break;
                default:
                    break;
            }
            // An empty result with an emptied field means the text was cleared while the search
            // ran, so the recommendation panel is shown instead of the no-data view.
            if (adapter.getCount() != 0) {
                search_all_no_data_ll.setVisibility(View.GONE);
                search_all_gv.setVisibility(View.VISIBLE);
            } else {
                // 在页面没有信息的情况下 判断是因为搜索词为空而没信息还是因为获取到的数据本身就没有
                if (search_all_edit.getText().toString().isEmpty()) {
                    search_all_loading_iv.setVisibility(View.GONE);
                    search_all_recommand_rl.setVisibility(View.VISIBLE);
                } else {
                    search_all_no_data_ll.setVisibility(View.VISIBLE);
                    search_all_gv.setVisibility(View.GONE);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Every online or other-source item goes into allList. mType "0" or "13" also files it under
     * movies, "1" under TV, and "6" under comics; any other type appears only in the "all" view.
     * mType must not be null, because equals is called on it.
     */
    private void handleResult(ResultBean b) {
        allList.add(b);
            // 按照电影 电视剧 动漫来分类
        if(b.mType.equals("0")||b.mType.equals("13")){
            movieList.add(b);
        }else if(b.mType.equals("1")){
            teleList.add(b);
        }else if(b.mType.equals("6")){
            comicList.add(b);
        }


    }

    /**
     * Restarts the 1000 ms delay only when a search is already pending. Browsing the keypad
     * postpones a half-typed query but never starts a new search.
     */
    private void resendMessage() {
        if (mHandler.hasMessages(START_SEARCH)) {
            mHandler.removeMessages(START_SEARCH);
            mHandler.sendEmptyMessageDelayed(START_SEARCH, 1000);
        }
    }

    /**
     * Enables the root layout's drawing cache to take a snapshot and blurs it with
     * ImageProcess.Blur, passing 5 and 5f. Returns null when no cache bitmap is produced.
     */
    private Bitmap blurBg() {
        search_all_root_rl.setDrawingCacheEnabled(true);
        Bitmap bm = search_all_root_rl.getDrawingCache();
        if (bm == null) {
            return null;
        } else {
            bm = ImageProcess.Blur(bm, 5, 5f);
            search_all_root_rl.setDrawingCacheEnabled(false);
            return bm;
        }
    }

}
