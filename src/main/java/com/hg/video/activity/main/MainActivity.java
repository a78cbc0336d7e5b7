/*
 * Shows a splash ad and then builds a TV home screen from two JSON feeds: a header of ten fixed
 * tiles, a category grid, and rows of film cards. onCreate opens the ad container and runs init
 * once the ad is displaying, fails, or throws on open. init starts background services,
 * initialises the VPlay SDK once per process and sends two OkHttp requests. The rule response goes
 * to parse on the OkHttp thread; parse matches each row's names against VPlay navigation and posts
 * one genView per non-empty row to the UI thread. The home response is stored in headPaserData,
 * the JSON root that getIntent, getIntentFromArray, getValue and getValueFromArray read, so
 * initViewData is posted only after that field is set.
 */
package com.hg.video.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.manager.OnAdDisplayListenerAdapter;
import com.dalsaria.euthenia.ui.IAdContainer;
import com.hg.library.http.HttpAgent;
import com.hg.library.utils.NetworkUtils;
import com.hg.library.widget.HiToast;
import com.hg.library.widget.MarqueeTextView;
import com.hg.video.BaseActivity;
import com.hg.video.R;
import com.hg.video.VideoLoadService;
import com.hg.video.activity.login.LoginActivity;
import com.hg.video.activity.login.RequestUIDService;
import com.hg.video.activity.search.SearchActivity;
import com.hg.video.activity.update.UpdateService;
import com.vo.sdk.VPlay;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.navigation.FilmClass;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    private static final String TAG = "online_video_main";
    private static final String FOLDER = Environment.getExternalStorageDirectory().getPath() + "/hjkj_online/";
    /**
     * Static, so it survives across instances of this activity in the same process. It is set to
     * true only by the SDK's onInitCompleted callback, whatever boolean that callback receives,
     * and init checks it to skip a second initialisation.
     */
    public static boolean HAS_INIT_VPLAY = false;

    /**
     * Created in onCreate and queried by onKeyDown and the search button, which both ignore input
     * while the ad is about to show or is showing.
     */
    private IAdContainer adContainer;

    /**
     * Home-screen data endpoint; its body is decoded by XmlAndJsonDecoder, and the "data:" entry
     * becomes headPaserData.
     */
    String url = "https://data.videocenter.example/launcher/home/get_video_center";
    /**
     * Row-rule endpoint whose body is handed to parse.
     */
    String url_1 = "https://data.videocenter.example/launcher/home/get_rule";
    /**
     * JSON root for all key lookups. It stays null until the home request succeeds, is written on
     * the OkHttp thread and is read on the UI thread through runOnUiThread.
     */
    private String headPaserData;

    /**
     * Filled by parse and not cleared in this class, so every parse call appends to the rows
     * already stored.
     */
    private List<FilmIndexDataModel> filmDataModels = new ArrayList<>();

    /**
     * Top-level VPlay navigation, fetched lazily by the first getFilms call and reused after that.
     */
    List<FilmClass> mainNavigation;

    /**
     * Focus handler for the film cards built in genView. It scales the card to 1.1, lightens the
     * title strip and scrolls the title as a marquee while focused, then reverts to the dark strip
     * and an end ellipsis. The card must be a ViewGroup whose second child is a MarqueeTextView
     * and which contains a title_txt view.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            View view = v.findViewById(R.id.title_txt);
            MarqueeTextView textView = (MarqueeTextView) ((ViewGroup) v).getChildAt(1);
            if (hasFocus) {
                v.animate().scaleX(1.1f).scaleY(1.1f).start();
                view.setBackgroundColor(0xfff8f8f8);
                textView.setTextColor(getResources().getColor(R.color.text_color));
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                v.animate().scaleX(1f).scaleY(1f).start();
                view.setBackgroundColor(0xcc000000);
                textView.setTextColor(0xffffffff);
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    };

    /**
     * The UID and update services start before the ad opens. init is reached from onDisplaying,
     * from onFailed, or from the catch when open throws, so the home screen is built in each of
     * those cases.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        startService(new Intent(this, RequestUIDService.class));
        startService(new Intent(this, UpdateService.class));

        adContainer = DalsariaAdManager.getInstance().createSplashAdContainer(this);
        adContainer.setOnAdDisplayListener(new OnAdDisplayListenerAdapter() {
            @Override
            public void onDisplaying() {
                init();
            }

            @Override
            public void onFailed(Throwable throwable) {
                Log.e(TAG, "当贝点金显示广告失败: ", throwable);
                init();
            }
        });

        // open is wrapped so that an exception from the ad library still lets the home screen
        // load.
        try {
            adContainer.open();
        } catch (Exception e) {
            init();
        }
    }

    /**
     * Fills the header, posters, titles and category grid from headPaserData, so it must run on
     * the UI thread after that field is set. The first four header models carry inline intent
     * JSON. The last six point at an entry of the "data_video_center_recommand" array by index and
     * are resolved later against headPaserData.
     */
    private void initViewData() {
        //获取内置数据
        HeadDataModel[] intentHeadViewModels = new HeadDataModel[]{
                new HeadDataModel(R.id.btn_01, "{'intent_action':'android.intent.action.CacheActivity','intent_data':['mode','0']}", null),
                new HeadDataModel(R.id.btn_02, "{'intent_action':'com.hg.killer_whale.file_manager.MainActivity','intent_data':[]}", null),
                new HeadDataModel(R.id.btn_03, "{'intent_action':'android.intent.action.CacheActivity','intent_data':['mode','3']}", null),
                new HeadDataModel(R.id.btn_04, "{'intent_action':'android.intent.action.CacheActivity','intent_data':['mode','1']}", null),

                new HeadDataModel(R.id.btn_05, null, "{'item_data':'data_video_center_recommand','item_index':'0','name':'intent'}"),
                new HeadDataModel(R.id.btn_06, null, "{'item_data':'data_video_center_recommand','item_index':'1','name':'intent'}"),
                new HeadDataModel(R.id.btn_07, null, "{'item_data':'data_video_center_recommand','item_index':'2','name':'intent'}"),
                new HeadDataModel(R.id.btn_08, null, "{'item_data':'data_video_center_recommand','item_index':'3','name':'intent'}"),
                new HeadDataModel(R.id.btn_09, null, "{'item_data':'data_video_center_recommand','item_index':'4','name':'intent'}"),
                new HeadDataModel(R.id.btn_10, null, "{'item_data':'data_video_center_recommand','item_index':'5','name':'intent'}"),

        };
        // This local listener hides the field of the same name inside this method. It is attached
        // to header indexes 4, 7, 8 and 9, and it expects the tile's second child to be a
        // TextView.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ViewGroup viewGroup = (ViewGroup) v;
                TextView textView = (TextView) viewGroup.getChildAt(1);
                if (hasFocus) {
                    v.animate().scaleX(1.1f).scaleY(1.1f).start();
                    viewGroup.getChildAt(1).setBackgroundColor(0xfff8f8f8);
                    textView.setTextColor(getResources().getColor(R.color.text_color));
                } else {
                    v.animate().scaleX(1f).scaleY(1f).start();
                    viewGroup.getChildAt(1).setBackgroundColor(0xcc000000);
                    textView.setTextColor(0xffffffff);
                }
            }
        };
        // Walks the header tiles by array index. Indexes 5 and 6 get their own focus and click
        // handling, indexes 0 to 3 only scale on focus, and the rest use the local listener above.
        for (int i = 0; i < intentHeadViewModels.length; i++) {
            HeadDataModel headViewModel = intentHeadViewModels[i];
            View view = findViewById(headViewModel.id);
            // The btn_06 and btn_07 tiles switch between a red background when focused and a dark
            // grey one otherwise, and the intent stored in their own models is not used.
            if (i == 5 || i == 6) {
                view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            v.animate().scaleX(1.1f).scaleY(1.1f).start();
                            v.setBackgroundColor(0xffec5741);
                        } else {
                            v.animate().scaleX(1f).scaleY(1f).start();
                            v.setBackgroundColor(0xcc313734);
                        }
                    }
                });
                if (i == 5) {
                    // btn_06 reuses the intent parsed from the first model, so it opens the same
                    // target as btn_01.
                    view.setOnClickListener(new OnGenClickListener(this, getIntent(intentHeadViewModels[0].intent)));
                } else {
                    // btn_07 always opens the login screen.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        }
                    });
                }
            } else {

                if (i < 4) {
                    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                v.animate().scaleX(1.1f).scaleY(1.1f).start();
                            } else {
                                v.animate().scaleX(1f).scaleY(1f).start();
                            }
                        }
                    });
                } else {
                    view.setOnFocusChangeListener(onFocusChangeListener);

                }

                // An inline JSON intent is parsed directly. Otherwise the reference is resolved,
                // for example item_index '0' becomes data_video_center_recommand[0].intent. If the
                // lookup fails, the listener is given a null intent.
                if (headViewModel.intent != null) {
                    view.setOnClickListener(new OnGenClickListener(this, getIntent(headViewModel.intent)));
                } else {
                    view.setOnClickListener(new OnGenClickListener(this, getIntentFromArray(headViewModel.intentFromArray)));
                }
            }

        }

        // The first four images are fixed icon addresses. The other six are poster_url values
        // looked up through getValue for recommended entries 0 to 5.
        HeadDataModel[] srcHeadDataModel = new HeadDataModel[10];
        srcHeadDataModel[0] = new HeadDataModel(R.id.img_01).setSrc("http://resource.videocenter.example/launcher/Upload/video_center_history.png");
        srcHeadDataModel[1] = new HeadDataModel(R.id.img_02).setSrc("http://resource.videocenter.example/launcher/Upload/video_center_local.png");
        srcHeadDataModel[2] = new HeadDataModel(R.id.img_03).setSrc("http://resource.videocenter.example/launcher/Upload/video_center_cache.png");
        srcHeadDataModel[3] = new HeadDataModel(R.id.img_04).setSrc("http://resource.videocenter.example/launcher/Upload/video_center_collect.png");
        srcHeadDataModel[4] = new HeadDataModel(R.id.img_05).setSrc(getValue("{'item_data':'data_video_center_recommand','item_index':'0','name':'poster_url'}"));
        srcHeadDataModel[5] = new HeadDataModel(R.id.img_06).setSrc(getValue("{'item_data':'data_video_center_recommand','item_index':'1','name':'poster_url'}"));
        srcHeadDataModel[6] = new HeadDataModel(R.id.img_07).setSrc(getValue("{'item_data':'data_video_center_recommand','item_index':'2','name':'poster_url'}"));
        srcHeadDataModel[7] = new HeadDataModel(R.id.img_08).setSrc(getValue("{'item_data':'data_video_center_recommand','item_index':'3','name':'poster_url'}"));
        srcHeadDataModel[8] = new HeadDataModel(R.id.img_09).setSrc(getValue("{'item_data':'data_video_center_recommand','item_index':'4','name':'poster_url'}"));
        srcHeadDataModel[9] = new HeadDataModel(R.id.img_10).setSrc(getValue("{'item_data':'data_video_center_recommand','item_index':'5','name':'poster_url'}"));
        for (int i = 0; i < srcHeadDataModel.length; i++) {
            HeadDataModel headDataModel = srcHeadDataModel[i];
            ImageView imageView = findViewById(headDataModel.id);
            // Posters (i > 3) go straight to Glide with only an error drawable. The icons use
            // loadImg, whose switch has no case for img_01 to img_04, so they get load_default as
            // both placeholder and error.
            if (i > 3) {
                // This callback can arrive after the activity is gone, and Glide refuses to start
                // a load for a destroyed activity, so the load is skipped in that case.
                if (!isDestroyed()) {
                    Glide.with(this).load(headDataModel.src).error(R.drawable.load_default).into(imageView);
                }
            } else {
                loadImg(imageView, headDataModel.src);
            }
        }

        // The six titles come from the "name" field of the same six recommended entries that
        // supply the posters and intents.
        HeadDataModel[] textHeadDataModel = new HeadDataModel[6];
        textHeadDataModel[0] = new HeadDataModel(R.id.txt_01).setText(getValue("{'item_data':'data_video_center_recommand','item_index':'0','name':'name'}"));
        textHeadDataModel[1] = new HeadDataModel(R.id.txt_02).setText(getValue("{'item_data':'data_video_center_recommand','item_index':'1','name':'name'}"));
        textHeadDataModel[2] = new HeadDataModel(R.id.txt_03).setText(getValue("{'item_data':'data_video_center_recommand','item_index':'2','name':'name'}"));
        textHeadDataModel[3] = new HeadDataModel(R.id.txt_04).setText(getValue("{'item_data':'data_video_center_recommand','item_index':'3','name':'name'}"));
        textHeadDataModel[4] = new HeadDataModel(R.id.txt_05).setText(getValue("{'item_data':'data_video_center_recommand','item_index':'4','name':'name'}"));
        textHeadDataModel[5] = new HeadDataModel(R.id.txt_06).setText(getValue("{'item_data':'data_video_center_recommand','item_index':'5','name':'name'}"));
        for (int i = 0; i < textHeadDataModel.length; i++) {
            HeadDataModel headDataModel = textHeadDataModel[i];
            TextView textView = findViewById(headDataModel.id);
            textView.setText(headDataModel.text);
        }

        GridLayout gridLayout = findViewById(R.id.category_layout);
        // Category tiles scale further than the header tiles: 1.2 instead of 1.1.
        View.OnFocusChangeListener onFocusChangeListener1 = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.animate().scaleX(1.2f).scaleY(1.2f).start();
                } else {
                    v.animate().scaleX(1f).scaleY(1f).start();
                }
            }
        };
        // Each category entry needs poster_url, name and intent. A missing key throws
        // JSONException, which stops the loop, but tiles already added to the grid stay.
        try {
            JSONObject jsonObject = new JSONObject(headPaserData);
            JSONArray data_video_center_category = jsonObject.getJSONArray("data_video_center_category");
            for (int i = 0; i < data_video_center_category.length(); i++) {
                JSONObject jsonObject1 = data_video_center_category.getJSONObject(i);
                View view = View.inflate(this, R.layout.main_item_view_03, null);
                View focus_view = view.findViewById(R.id.focus_view);
                ImageView imageView = view.findViewById(R.id.icon);
                TextView textView = view.findViewById(R.id.name);

                String icon_url = jsonObject1.getString("poster_url");
                String name = jsonObject1.getString("name");
                // The intent object is turned back into a string so that getIntent sees a leading
                // '{' and parses it inline instead of treating it as a root key.
                final Intent intent = getIntent(jsonObject1.getJSONObject("intent").toString());

                textView.setText(name);
                if (!isDestroyed()) {
                    Glide.with(this).load(icon_url).error(R.drawable.load_default).into(imageView);
                }
                focus_view.setOnFocusChangeListener(onFocusChangeListener1);
                // The intent is built once per tile when the grid is made, and each click starts
                // that same Intent.
                focus_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(intent);
                    }
                });
                gridLayout.addView(view);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Chooses placeholder and error art by the view's size: 785x330 for img_05, 370x330 for img_06
     * and img_07, 510x260 for img_08 to img_10, and load_default for any other id.
     */
    public void loadImg(ImageView view, String url) {
        int resId = R.drawable.load_default;
        switch (view.getId()) {
            case R.id.img_05:
                resId = R.drawable.load_default_785x330;
                break;
            case R.id.img_06:
                resId = R.drawable.load_default_370x330;
                break;
            case R.id.img_07:
                resId = R.drawable.load_default_370x330;
                break;
            case R.id.img_08:
                resId = R.drawable.load_default_510x260;
                break;
            case R.id.img_09:
                resId = R.drawable.load_default_510x260;
                break;
            case R.id.img_10:
                resId = R.drawable.load_default_510x260;
                break;
        }
        if (!isDestroyed()) {
            Glide.with(this).load(url).placeholder(resId).error(resId).into(view);
        }
    }

    /**
     * Runs when the ad phase ends. It reveals the scroll view, gives the header tiles a temporary
     * scale-on-focus handler, initialises VPlay and starts VideoLoadService. It then sends the two
     * data requests and wires the search button, which takes initial focus.
     */
    private void init() {
        findViewById(R.id.parent_scrollview).setVisibility(View.VISIBLE);
        int[] headViewId = new int[]{R.id.btn_01, R.id.btn_02, R.id.btn_03, R.id.btn_04, R.id.btn_05,
                R.id.btn_06, R.id.btn_07, R.id.btn_08, R.id.btn_09, R.id.btn_10,};
        View.OnFocusChangeListener tempLis = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.animate().scaleX(1.1f).scaleY(1.1f).start();
                } else {
                    v.animate().scaleX(1f).scaleY(1f).start();
                }
            }
        };
        // These handlers are replaced tile by tile once initViewData runs with the home data.
        for (int i = 0; i < headViewId.length; i++) {
            findViewById(headViewId[i]).setOnFocusChangeListener(tempLis);
        }

        if (!HAS_INIT_VPLAY) {
            VPlay.GetInstance().setSdkListener(new VPlay.SDKListener() {
                @Override
                public void onInitCompleted(boolean b) {
                    HAS_INIT_VPLAY = true;
                }

                @Override
                public void onReleaseCompleted() {

                }
            });
            // The SDK is initialised with the version string "1.0". The flag flips only later,
            // from the callback, so another init call before that callback would initialise again.
            VPlay.GetInstance().initSDKInfo(this, "1.0");
        }


        startService(new Intent(this, VideoLoadService.class));

        // Being offline only shows a toast; both requests below are still sent.
        if (!NetworkUtils.isNetworkConnected(this)) {
            HiToast.showMessage(this, getString(R.string.network_error_1), Toast.LENGTH_LONG);
        }

        //获取影片数据
        Request request = new Request.Builder().url(url_1).build();
        // A failed rule request is ignored, so no film rows appear. On success, parse runs on
        // OkHttp's background thread, which is why parse itself posts genView to the UI thread and
        // calls the VPlay SDK directly.
        HttpAgent.getOkHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once, so it is read into a string before
                // parsing.
                final String json = response.body().string();
                parse(json);
            }
        });


        //获取主页内置视频数据
        Request mRequest = new Request.Builder().url(url).build();
        // Requested separately from the rule data; the two responses can arrive in either order
        // because parse does not read headPaserData.
        HttpAgent.getOkHttpClient().newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                // The decoder turns the body into a map, and the "data:" entry, cast to String, is
                // the JSON root used by every lookup helper.
                XmlAndJsonDecoder xmlAndJsonDecoder = new XmlAndJsonDecoder();
                xmlAndJsonDecoder.decode(new StringReader(json));
                String data = (String) xmlAndJsonDecoder.getDatas().get("data:");
                // The field is assigned before initViewData is posted, so the helpers already see
                // the new root when initViewData runs.
                headPaserData = data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initViewData();
                    }
                });
            }
        });

        //search_layout
        final TextView category_search_btn = (TextView) findViewById(R.id.category_search_btn);
        // The focused search button shows the second hint string in the theme text colour;
        // unfocused, it shows the first hint in white.
        category_search_btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    category_search_btn.setText(getResources().getString(R.string.search_hint_2));
                    category_search_btn.setTextColor(getResources().getColor(R.color.text_color));
                    v.animate().scaleX(1.1f).scaleY(1.1f).start();
                } else {
                    category_search_btn.setText(getResources().getString(R.string.search_hint_1));
                    category_search_btn.setTextColor(0xFFFFFFFF);
                    v.animate().scaleX(1f).scaleY(1f).start();
                }
            }
        });

        category_search_btn.requestFocus();
        category_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made while the ad is still on screen are dropped.
                if (!adContainer.isBeforeDisplaying() && !adContainer.isDisplaying()) {
                    startActivity(new Intent(MainActivity.this, SearchActivity.class));
                }
            }
        });

    }


    /**
     * Expects {"item":[{"title":..., "data":[typeName, child, count, child, count, ...]}]}. For
     * example, data ["A","B","4","C","6"] gives type "A" with the children (B, 4) and (C, 6). A
     * JSONException ends the loop, but rows already added stay in filmDataModels.
     */
    private void parse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray item = jsonObject.getJSONArray("item");
            for (int i = 0; i < item.length(); i++) {
                JSONObject jsonObject1 = item.getJSONObject(i);
                FilmIndexDataModel filmDataModel = new FilmIndexDataModel();
                String title = jsonObject1.getString("title");
                JSONArray data1 = jsonObject1.getJSONArray("data");
                String typeName = data1.getString(0);
                filmDataModel.setTitle(title);
                filmDataModel.setTypeName(typeName);
                List<FilmIndexDataModel.FilmChildDataModel> filmChildDataModels = new ArrayList<>();
                FilmIndexDataModel.FilmChildDataModel filmChildDataModel = null;
                // Odd positions start a new child with that name, and the following even position
                // sets its item count and stores it. A trailing name with no count after it is
                // never added.
                for (int j = 1; j < data1.length(); j++) {
                    if (j % 2 == 1) {
                        //新增
                        filmChildDataModel = new FilmIndexDataModel.FilmChildDataModel();
                        filmChildDataModel.setTypeName(data1.getString(j));
                    } else {
                        filmChildDataModel.setItemLength(Integer.valueOf(data1.getString(j)));
                        filmChildDataModels.add(filmChildDataModel);
                    }
                }
                filmDataModel.setChildData(filmChildDataModels);
                filmDataModels.add(filmDataModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For each stored row, every child's films are collected through getFilms, which also sets
        // the row's filmClass. Rows with no films are skipped. Each remaining row is posted to the
        // UI thread on its own, so rows are appended in rule order.
        final List<FootDataModel> footDataModels = new ArrayList<>();
        for (int i = 0; i < filmDataModels.size(); i++) {
            final FilmIndexDataModel filmDataModel = filmDataModels.get(i);
            String typeName1 = filmDataModel.getTypeName();
            final FootDataModel footDataModel = new FootDataModel();
            footDataModel.films = new ArrayList<>();
            footDataModel.title = filmDataModel.title;
            List<FilmIndexDataModel.FilmChildDataModel> childData = filmDataModel.getChildData();
            for (int j = 0; j < childData.size(); j++) {
                FilmIndexDataModel.FilmChildDataModel filmChildDataModel = childData.get(j);
                String typeName2 = filmChildDataModel.getTypeName();
                int length = filmChildDataModel.getItemLength();
                // A null return, meaning no match or a failed SDK call, just leaves that child's
                // films out.
                List<Film> films = getFilms(footDataModel, typeName1, typeName2, length);
                if (films != null) {
                    footDataModel.films.addAll(films);
                }

            }
            if (footDataModel.films.size() > 0) {
                footDataModels.add(footDataModel);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        genView(footDataModel);
                    }
                });
            }
        }
    }


    /**
     * Adds one titled row to parent_view: a card for each film, then a trailing tile that opens
     * the whole category. The trailing tile reads footDataModel.filmClass, which getFilms sets
     * when the row's type name matches. Must run on the UI thread.
     */
    public void genView(final FootDataModel footDataModel) {
        ViewGroup parent_view = (ViewGroup) this.findViewById(R.id.parent_view);
        View parent = View.inflate(this, R.layout.main_item_view_parent, null);
        TextView txt_view = (TextView) parent.findViewById(R.id.title);
        txt_view.setText(footDataModel.title);

        ViewGroup item_parent = (ViewGroup) parent.findViewById(R.id.item_parent);
        final List<Film> films = footDataModel.films;
        for (int j = 0; j < films.size(); j++) {
            final Film film = films.get(j);
            View child = View.inflate(this, R.layout.main_item_view_01, null);
            View focus_view = child.findViewById(R.id.focus_view);
            focus_view.setOnFocusChangeListener(onFocusChangeListener);


            ImageView icon_iv = (ImageView) child.findViewById(R.id.icon_iv);
            TextView title_txt = (TextView) child.findViewById(R.id.title_txt);
            if (!isDestroyed()) {
                Glide.with(this).load(film.getImgUrl()).placeholder(R.drawable.load_default_235x345).error(R.drawable.load_default_235x345).into(icon_iv);
            }
            title_txt.setText(film.getFilmName());
            item_parent.addView(child);

            // Every film's click sends its mid, mtype and template, plus a fixed mark of "1001",
            // through putExtra, which picks each extra's type and adds the special player keys.
            focus_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("android.intent.action.VideoPlayActivity");
                    putExtra(intent, "mid", film.getMid());
                    putExtra(intent, "mtype", film.getMType());
                    putExtra(intent, "mark", "1001");
                    putExtra(intent, "template", film.getTemplate());
                    startActivity(intent);
                }
            });

        }
        View child_02 = View.inflate(this, R.layout.main_item_view_02, null);
        View focus_view = child_02.findViewById(R.id.focus_view);
        // On focus the tile scales to 1.2 and its first child turns red; otherwise that child
        // turns dark grey.
        focus_view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ViewGroup viewGroup = (ViewGroup) v;
                if (hasFocus) {
                    v.animate().scaleX(1.2f).scaleY(1.2f).start();
                    viewGroup.getChildAt(0).setBackgroundColor(0xffec5741);
                } else {
                    v.animate().scaleX(1f).scaleY(1f).start();
                    viewGroup.getChildAt(0).setBackgroundColor(0xcc313734);
                }
            }
        });
        // Opens the category screen with the channel id, channel code, class URL and class name of
        // the top-level class matched for this row.
        focus_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.intent.action.CategoryActivity");
                putExtra(intent, "channelId", footDataModel.filmClass.getChannelId());
                putExtra(intent, "channelCode", footDataModel.filmClass.getChannelCode());
                putExtra(intent, "filmClassUrl", footDataModel.filmClass.getFilmClassUrl());
                putExtra(intent, "filmClassName", footDataModel.filmClass.getFilmClassName());
                startActivity(intent);
            }
        });
        item_parent.addView(child_02);
        parent_view.addView(parent);
    }

    /**
     * Builds the rows in list order by calling genView on each model; the same UI-thread rule
     * applies.
     */
    public void genViews(List<FootDataModel> footDataModels) {
        for (int i = 0; i < footDataModels.size(); i++) {
            genView(footDataModels.get(i));
        }
    }

    /**
     * Finds the top-level class whose name equals typeName1 and stores it on footDataModel. It
     * then searches that class's sub-navigation for typeName2 and fetches page 1 with room for
     * three times the needed count. If the top-level name matches but the child does not, the
     * search goes on through later classes. Any exception, including from the SDK, is logged and
     * gives null, the same as no match.
     */
    public List<Film> getFilms(FootDataModel footDataModel, String typeName1, String typeName2, int length) {
        if (mainNavigation == null) {
            mainNavigation = VPlay.GetInstance().getMainNavigation();
        }
        try {
            for (int i = 0; i < mainNavigation.size(); i++) {
                FilmClass filmClass = mainNavigation.get(i);
                String filmClassName = filmClass.getFilmClassName();
                if (typeName1.equals(filmClassName)) {
                    footDataModel.filmClass = filmClass;
                    List<FilmClass> navigationByFilmClass = VPlay.GetInstance().getNavigationByFilmClass(filmClass);
                    for (int j = 0; j < navigationByFilmClass.size(); j++) {
                        FilmClass filmClass1 = navigationByFilmClass.get(j);
                        String filmClassName1 = filmClass1.getFilmClassName();
                        if (typeName2.equals(filmClassName1)) {
                            // Example: length 4 asks for 12 films. If 12 come back, indexes 11
                            // down to 4 are removed, which leaves the first 4.
                            FilmAndPageInfo moviesByFilmClass = VPlay.GetInstance().getMoviesByFilmClass(filmClass1, 1, length * 3);
                            List<Film> filmList = moviesByFilmClass.getFilmList();

                            int length1 = filmList.size();
                            if (length1 > length) {
                                // Removing from the end means the indexes still to be removed do
                                // not shift during the loop.
                                for (int k = length1; k > length; k--) {
                                    filmList.remove(k - 1);
                                }
                            }
                            return filmList;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "获取数据失败");
        }
        return null;
    }


    /**
     * The key is either inline JSON starting with '{' or the name of a top-level object in
     * headPaserData. intent_data is a flat list of name/value pairs; for example ['mode','0'] adds
     * the extra "mode" through putExtra. Returns null for an empty key, a missing field, or an
     * odd-length intent_data, where reading i + 1 throws JSONException.
     */
    private Intent getIntent(String key) {
        Intent intent = null;
        try {

            byte[] bytes = key.getBytes();
            if (bytes.length == 0) {
                return null;
            }
            JSONObject jsonObject = null;
            // '{' is one ASCII byte, so checking the first byte tells inline JSON apart from a
            // root key name.
            if (bytes[0] == '{') {
                jsonObject = new JSONObject(key);
            } else {
                jsonObject = new JSONObject(getDataRoot());
                jsonObject = jsonObject.getJSONObject(key);
            }
            String intent_action = jsonObject.getString("intent_action");
            intent = new Intent(intent_action);
            JSONArray intent_data = jsonObject.getJSONArray("intent_data");
            for (int i = 0; i < intent_data.length(); i = i + 2) {
                String name = intent_data.getString(i);
                String value = intent_data.getString(i + 1);
                putExtra(intent, name, value);
            }
            return intent;
        } catch (JSONException e) {
            e.printStackTrace();
            intent = null;
        }
        return intent;
    }

    /**
     * The key names an array, an index and a field, and the intent object is read from
     * headPaserData[item_data][item_index][name]. For example, the btn_05 key resolves to
     * data_video_center_recommand[0].intent. Pairs are added the same way as in getIntent, and any
     * JSON error gives null.
     */
    private Intent getIntentFromArray(String key) {
        Intent intent = null;
        try {

            JSONObject jsonObject = new JSONObject(key);
            String arrayName = jsonObject.getString("item_data");
            int index = Integer.valueOf(jsonObject.getString("item_index"));
            String jsonName = jsonObject.getString("name");
            jsonObject = new JSONObject(getDataRoot());
            jsonObject = jsonObject.getJSONArray(arrayName).getJSONObject(index).getJSONObject(jsonName);

            String intent_action = jsonObject.getString("intent_action");
            intent = new Intent(intent_action);
            JSONArray intent_data = jsonObject.getJSONArray("intent_data");
            for (int i = 0; i < intent_data.length(); i = i + 2) {
                String name = intent_data.getString(i);
                String value = intent_data.getString(i + 1);
                putExtra(intent, name, value);
            }
            return intent;
        } catch (JSONException e) {
            e.printStackTrace();
            intent = null;
        }
        return intent;
    }

    /**
     * Returns the raw home JSON string; every lookup parses it again with new JSONObject instead
     * of keeping a parsed tree.
     */
    private String getDataRoot() {
        return headPaserData;
    }

    /**
     * Stores each value as a Float or an Integer when PUtils.isFloat or PUtils.isInt accepts it,
     * checked in that order, and otherwise as a String. The first action checked returns early and
     * keeps "mid" as a String. For the player and category actions, certain names are put again as
     * Strings; a second put under the same name replaces the earlier extra.
     */
    public void putExtra(Intent intent, String name, String value) {
        //处理特殊业务
        if ("com.hijing.paytest.play".equals(intent.getAction()) && "mid".equals(name)) {
            intent.putExtra(name, value);
            return;
        }
        if (PUtils.isFloat(value)) {
            intent.putExtra(name, Float.valueOf(value));
        } else if (PUtils.isInt(value)) {
            intent.putExtra(name, Integer.valueOf(value));
        } else {
            intent.putExtra(name, value);
        }
        //处理特殊参数
        if ("android.intent.action.VideoPlayActivity".equals(intent.getAction())) {
            if ("mid".equals(name)) {
                intent.putExtra(name, value);
            } else if ("mtype".equals(name)) {
                intent.putExtra("mType", value);
            }
        }
        // For the category screen, "is3D" and "channelId" end up as Strings whatever form the type
        // check chose.
        if ("android.intent.action.CategoryActivity".equals(intent.getAction())) {
            if ("is3D".equals(name)) {
                intent.putExtra(name, value);
            } else if ("channelId".equals(name)) {
                intent.putExtra(name, value);
            }
        }
    }

    /**
     * Accepts three key forms. A leading '{' means an array reference resolved by
     * getValueFromArray, and a key that PUtils.isHttpProtocol accepts is returned as it is. Any
     * other key is read as a top-level string of headPaserData. Returns null for an empty key or a
     * failed lookup.
     */
    protected String getValue(String key) {

        String value = null;
        byte[] bytes = key.getBytes();
        if (bytes.length == 0) {
            return null;
        }
        if (bytes[0] == '{') {
            value = getValueFromArray(key);
        } else if (PUtils.isHttpProtocol(bytes)) {
            value = key;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(getDataRoot());
                value = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Reads headPaserData[item_data][item_index][name] as a string. For example, item_index '1'
     * with name 'poster_url' gives data_video_center_recommand[1].poster_url. Keys without a
     * leading '{' are returned unchanged, and JSON errors are logged and give null.
     */
    protected String getValueFromArray(String key) {
        String value = null;
        byte[] bytes = key.getBytes();
        if (bytes.length == 0) {
            return null;
        }
        if (bytes[0] == '{') {
            try {
                JSONObject jsonObject = new JSONObject(key);
                String arrayName = jsonObject.getString("item_data");
                int index = Integer.valueOf(jsonObject.getString("item_index"));
                String name = jsonObject.getString("name");
                jsonObject = new JSONObject(getDataRoot());
                value = jsonObject.getJSONArray(arrayName).getJSONObject(index).getString(name);

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "getValueFromArray: " + e.fillInStackTrace());
            }
        } else {
            value = key;
        }
        return value;
    }


    /**
     * Consumes every key while the splash ad is pending or showing, so the user cannot move
     * through or leave the screen until the ad finishes.
     */
    @Override
    protected boolean onKeyDown(KeyEvent event) {
        if (adContainer.isBeforeDisplaying() || adContainer.isDisplaying()) {
            return true;
        }
        return super.onKeyDown(event);
    }

    /**
     * Holds a context and an intent fixed when the listener is created; each click starts that
     * same intent from that context.
     */
    public static class OnGenClickListener implements View.OnClickListener {
        private Context context;
        private Intent intent;

        public OnGenClickListener(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        @Override
        public void onClick(View v) {
            context.startActivity(intent);
        }
    }
}
