/*
 * Shows a remote-friendly browser of VR video channels: the channel list is fetched first, each
 * channel becomes a button in the CategoryFrame, and the videos of the chosen channel fill a
 * two-column grid. Selecting a channel sets currentPos and either shows that channel's cached
 * items from filmMap or starts loading its page 1. getData keeps requesting the next page of the
 * shown channel while pages come back full, and tracks progress per channel in loadedMap. Key
 * handling moves focus between frame and grid and keeps currentView's halo and scale in step.
 * Clicking a poster opens the VR player with the item's fields as extras.
 */
package com.hg.video.activity.category.landscape;

import android.content.Intent;
import android.graphics.Bitmap;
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

import cn.sellario.hotcastsdk.network.NetData;
import cn.sellario.hotcastsdk.network.hotcastvedio.SellaRio;

import com.hg.library.graph.ImageProcess;
import com.hg.library.utils.AnimUtils;
import com.hg.library.widget.HaloRelativeLayout;
import com.hg.library.widget.HiToast;
import com.hg.video.BaseActivity;
import com.hg.video.R;
import com.hg.video.activity.category.CategoryFrame;
import com.hg.video.activity.play.MyGridView;
import com.hg.video.activity.play.vr.VrVideoPlayActivity;
import com.hg.video.activity.search.SearchActivity;
import com.sellario.net.exception.HttpException;
import com.sellario.net.http.ResponseInfo;
import com.sellario.net.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LandScapeVRActivity extends BaseActivity implements CategoryFrame.OnItemSelectedListener {
    /**
     * Matches the "/10" page size sent in getData; a page holding exactly this many rows is taken
     * to mean more may follow.
     */
    private final int PAGE_SIZE = 10;
    private Handler handler;
    private MyGridView activity_category_gridview;
    private CategoryFrame categoryFrame;
    private LandScapeVrAdapter adapter;
    private Button menu_off_line_btn, menu_download_btn, menu_collect_btn, menu_history_btn;
    private LinearLayout menu_ll;
    /**
     * Channel index (position in secondLevel) to every item loaded so far for it, pages appended
     * in arrival order.
     */
    private Map<Integer, List<VRBean>> filmMap;
    /**
     * Channel index to the last full page stored, or -1 once a short page showed the channel has
     * no more.
     */
    private Map<Integer, Integer> loadedMap;
    private LinearLayout category_loading_view;//加载条
    /**
     * Channels in server order, minus the one removed in initCategoryFrame; a list index here is
     * the channel index used by both maps and by CategoryFrame callbacks.
     */
    private List<VRBean> secondLevel;
    /**
     * Cleared in onDestroy so late network responses stop touching views.
     */
    private boolean isActivityRuning = true;
    /**
     * Channel on screen; responses for other channels are still cached but neither displayed nor
     * followed by a next-page request.
     */
    private int currentPos = 0;
    /**
     * While true, the first displayed load moves focus into the grid; selecting any channel other
     * than 0 clears it.
     */
    private boolean isFirstTime = true;
    /**
     * Grid cell currently drawn with halo and 1.07 scale; each handler shrinks it back before
     * highlighting another.
     */
    private View currentView;
    private RelativeLayout category_root_rl;//根布局
    private TextView category_search_btn;//搜索btn
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       isActivityRuning=true;
        setContentView(R.layout.activity_category);
       // The SDK is set up before init() and getSecondLevel() issue their first request.
       SellaRio.createSDK("haijing", LandScapeVRActivity.this);
        init();
        // Must run after init(), since it uses category_loading_view and fills the secondLevel
        // list created there.
        getSecondLevel();// 获取二级分类
    }


    /**
     * 初始化
     */
    private void init() {
        secondLevel = new ArrayList<VRBean>();
        filmMap = new HashMap<Integer, List<VRBean>>();
        loadedMap = new HashMap<Integer, Integer>();

        category_root_rl = (RelativeLayout) findViewById(R.id.category_root_rl);
        category_search_btn = (TextView) findViewById(R.id.category_search_btn);
        category_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LandScapeVRActivity.this, SearchActivity.class);
                // The search screen gets a blurred snapshot of this layout to use as its
                // background.
                i.putExtra("bg", blurBg());
                startActivity(i);
                overridePendingTransitionForAlpha();
            }
        });
        category_search_btn.setText(getResources().getString(R.string.search_hint_1));
        final View shadow = findViewById(R.id.shadow);

        // Focus toggles the shadow and swaps between the two hint texts.
        category_search_btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    shadow.setVisibility(View.VISIBLE);
                    category_search_btn.setText(getResources().getString(R.string.search_hint_2));
                } else {
                    shadow.setVisibility(View.GONE);
                    category_search_btn.setText(getResources().getString(R.string.search_hint_1));
                }
            }
        });
        categoryFrame = (CategoryFrame) findViewById(R.id.activity_category_frame);
        categoryFrame.setOnItemSelectedListerner(this);

        activity_category_gridview = (MyGridView) findViewById(R.id.activity_category_gridview);
        adapter = new LandScapeVrAdapter(this);
        // Two fixed columns, each 561 pixels wide.
        activity_category_gridview.setNumColumns(2);
        activity_category_gridview.setColumnWidth(561);
        activity_category_gridview.setAdapter(adapter);
        activity_category_gridview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Shrinks the previous cell from 1.07 back to 1 and drops its halo before
                // enlarging the newly selected one.
                if (currentView != null) {
                    final HaloRelativeLayout haloRelativeLayout = (HaloRelativeLayout) currentView.findViewById(R.id.adapter_landscape_item_poster_rl);
                    haloRelativeLayout.setHasFocus(false);
                    AnimUtils.scaleAnim(currentView, 200, 1.07f, 1f);
                }
                final HaloRelativeLayout haloRelativeLayout = (HaloRelativeLayout) view.findViewById(R.id.adapter_landscape_item_poster_rl);
                haloRelativeLayout.setHasFocus(true);
                AnimUtils.scaleAnim(view, 200, 1f, 1.07f);
                currentView = view;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        activity_category_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "mid" carries the id of the item's first video, while "contentID" carries the id
                // of the video set it came from.
                VRBean bean = adapter.getItem(position);
                Intent pIntnt = new Intent(LandScapeVRActivity.this, VrVideoPlayActivity.class);
                pIntnt.putExtra("mid", bean.id);
                pIntnt.putExtra("mType", bean.type);                                                              //视频类型
                pIntnt.putExtra("imageUrl", bean.post_url);                                                          //视频封面URL
                pIntnt.putExtra("name", bean.name);                                                             //视频名称
                pIntnt.putExtra("age", bean.age);                                                               //视频年份
                pIntnt.putExtra("introduction", bean.description);                                                  //视频介绍
                pIntnt.putExtra("duration", bean.video_time);                                                   //视频时长
                pIntnt.putExtra("actor", bean.actors);                                                          //视频演员
                pIntnt.putExtra("published_at", bean.published_at);    //视频上映时间
                pIntnt.putExtra("contentID", bean.channel_id);

                startActivity(pIntnt);

            }
        });
        category_loading_view = (LinearLayout) findViewById(R.id.category_loading_view);
        menu_ll = (LinearLayout) findViewById(R.id.menu_ll);
        menu_history_btn = (Button) findViewById(R.id.menu_history_btn);
        menu_collect_btn = (Button) findViewById(R.id.menu_collect_btn);
        menu_download_btn = (Button) findViewById(R.id.menu_download_btn);
        menu_off_line_btn = (Button) findViewById(R.id.menu_off_line_btn);
    }

    /**
     * 获取二级分类数据
     */
    private void getSecondLevel() {
        // Stays visible until a page of the shown channel arrives in getData; if the channel list
        // fails it is never hidden.
        category_loading_view.setVisibility(View.VISIBLE);
        NetData.getChannels(new RequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                try {
                    JSONObject jObj = new JSONObject(responseInfo.result.toString());
                    // Success needs "message" equal to "success"; a different message, a parse
                    // error or an HTTP failure all show the same toast.
                    if (!jObj.getString("message").equals("success")) {
                        HiToast.showMessage(LandScapeVRActivity.this, getString(R.string.get_data_failed), 0);
                    } else {
                        JSONArray jArray = jObj.getJSONArray("data");
                        // Only name and id are read; position i becomes the channel index.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject vrObj = jArray.getJSONObject(i);
                            VRBean vrBean = new VRBean();
                            vrBean.name = vrObj.getString("name");
                            vrBean.id = vrObj.getString("id");
                            secondLevel.add(vrBean);
                        }
                        // Runs only after the whole list is parsed, so the frame is built once
                        // with every channel.
                        initCategoryFrame();
                    }
                } catch (Exception e) {
                    HiToast.showMessage(LandScapeVRActivity.this, getString(R.string.get_data_failed), 0);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                HiToast.showMessage(LandScapeVRActivity.this, getString(R.string.get_data_failed), 0);
            }
        });
    }

    /**
     * 初始化CategoryFrame
     */
    private void initCategoryFrame() {
        // With no channels nothing is built and no video request is sent.
        if (secondLevel == null || secondLevel.size() == 0) return;
        int index = -1;
        // The loop keeps the last match, so only one entry is removed; for names [A, 3D影院, B,
        // 3D影院] index 3 goes and index 1 stays.
        for (int i = 0; i < secondLevel.size(); i++) {
            if (secondLevel.get(i).name.equals("3D影院")) {
                index = i;
            }
        }
        if (index != -1) {
            // Removed before buttons are built so frame positions and secondLevel indexes stay
            // aligned.
            secondLevel.remove(index);
        }
        for (int i = 0; i < secondLevel.size(); i++) {
            VRBean vrBean = secondLevel.get(i);
            // Each channel is a 218x125 halo layout at 0.2 alpha holding a transparent full-size
            // button with the channel name.
            HaloRelativeLayout rl = new HaloRelativeLayout(this);
            rl.setSetBold(0, 8, 21, 14);
            rl.setScaleNum(4);
            rl.setBackgroundColor(0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(218, 125);
            rl.setLayoutParams(lp);
            rl.setAlpha(0.2f);
            Button button = new Button(this);
            RelativeLayout.LayoutParams btnLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            button.setLayoutParams(btnLP);
            button.setBackgroundColor(0);
            button.setTextColor(0xffffffff);
            button.setTextSize(28);
            button.setText(vrBean.name + "");
            button.setGravity(Gravity.CENTER);
            rl.addView(button);
            categoryFrame.addView(rl);
        }
        // Channel 0 is requested here; currentPos is still 0, so its first page is displayed on
        // arrival.
        getData(0, 1);
        categoryFrame.initlayout();
        categoryFrame.requestFocus();
        // The search button only becomes focusable once channels exist.
        category_search_btn.setFocusable(true);
        category_search_btn.setFocusableInTouchMode(true);
    }


    /**
     * 获取视频内容数据
     */
    private void getData(final int channel, final int pageNum) {
        // The page path is "page/size", e.g. page 3 is requested as "3/10".
        NetData.getVideosets(secondLevel.get(channel).id, pageNum + "/10", new RequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                // Responses arriving after onDestroy are dropped.
                if (isActivityRuning == true) {
                    try {
                        JSONObject jObj = new JSONObject(responseInfo.result.toString());
                        if (!jObj.getString("message").equals("success")) {
                            // Errors toast only for page 1 of the channel on screen; failures of
                            // background or later pages stay silent.
                            if (pageNum == 1 && currentPos == channel)
                                HiToast.showMessage(LandScapeVRActivity.this, getString(R.string.get_data_failed), 0);
                        } else {
                            List<VRBean> vrBeans = new ArrayList<VRBean>();
                            JSONArray jArray = jObj.getJSONArray("data");
                            for (int i = 0; i < jArray.length(); i++) {
                                VRBean bean = new VRBean();
                                JSONObject vrObj = jArray.getJSONObject(i);
                                bean.name = vrObj.getString("name");
                                bean.channel_id = vrObj.getString("id");
                                JSONArray post_array = vrObj.getJSONArray("post_url");
                                if (post_array.length() > 0) {
                                    // The last poster URL in the array is used.
                                    bean.post_url = post_array.getString(post_array.length() - 1);
                                }
                                bean.actors = vrObj.getString("actors");
                                bean.video_time = vrObj.getString("video_time");
                                // updated_at is taken as seconds, scaled to milliseconds, and only
                                // the year (getYear() + 1900) is kept as the age.
                                long time = vrObj.getLong("updated_at");
                                try {
                                    Date date = new Date(time * 1000);
                                    bean.age = date.getYear() + 1900 + "";
                                } catch (Exception e) {

                                }
                                // An empty or absent "description" falls back to "desc"; if "desc"
                                // is also absent, getString throws and the catch below drops the
                                // whole page.
                                if (vrObj.optString("description") != null && !vrObj.optString("description").equals("")) {
                                    bean.description = vrObj.getString("description");
                                } else {
                                    bean.description = vrObj.getString("desc");
                                }
                                JSONArray videoArray = vrObj.getJSONArray("videos");

                                // Entries without videos are skipped; the first video gives the
                                // id, and its type defaults to "vr" when absent.
                                if (videoArray.length() > 0) {
                                    bean.id = videoArray.getJSONObject(0).getString("id");
                                    if (videoArray.getJSONObject(0).has("type")) {
                                        bean.type = videoArray.getJSONObject(0).getString("type");
                                    } else {
                                        bean.type = "vr";
                                    }
                                    vrBeans.add(bean);
                                }
                            }
                            // A page is stored only if the channel has no record yet, or it is
                            // unfinished and the page is newer than the last one stored; with
                            // {2:3}, page 3 is ignored and page 4 appended, and with {2:-1} every
                            // page is ignored.
                            if (!loadedMap.containsKey(channel) ||
                                    loadedMap.get(channel) != -1 && loadedMap.get(channel) < pageNum) { //如果列表中本页没数据，再添加
                                if (filmMap.containsKey(channel)) {
                                    filmMap.get(channel).addAll(vrBeans);
                                } else {
                                    filmMap.put(channel, vrBeans);
                                }
                                // Only shown if the user has not since moved to another channel.
                                if (currentPos == channel) {
                                    category_loading_view.setVisibility(View.GONE);
                                    adapter.setList(filmMap.get(channel));
                                    // The first display focuses the grid unless the menu is open;
                                    // later page-1 loads just clear the selection.
                                    if (isFirstTime) {
                                        isFirstTime = false;
                                        if (menu_ll.getVisibility() != View.VISIBLE) {
                                            activity_category_gridview.setFocusableInTouchMode(true);
                                            activity_category_gridview.setFocusable(true);
                                            activity_category_gridview.requestFocus();
                                            activity_category_gridview.setSelection(0);
                                        }
                                    } else if (pageNum == 1) {
                                        activity_category_gridview.setSelection(-1);
                                    }
                                    adapter.notifyDataSetChanged();
                                }

                                // Counts raw rows, including skipped ones. With 25 rows, pages 1
                                // and 2 are full and chain to the next request, and page 3 (5
                                // rows) marks the channel -1.
                                if (jArray.length() == PAGE_SIZE) {
                                    if (loadedMap.containsKey(channel)) {
                                        loadedMap.remove(channel);
                                    }
                                    loadedMap.put(channel, pageNum);
                                    // The chain stops when the user leaves the channel;
                                    // onItemSelected resumes it from the stored page plus one.
                                    if (currentPos == channel) {
                                        getData(channel, pageNum + 1);
                                    }
                                } else {
                                    if (loadedMap.containsKey(channel)) {
                                        loadedMap.remove(channel);
                                    }
                                    loadedMap.put(channel, -1);
                                }
                            }

                        }
                    } catch (Exception e) {
                        // Parse errors follow the same toast rule as a failed message.
                        if (pageNum == 1 && currentPos == channel)
                            HiToast.showMessage(LandScapeVRActivity.this, getString(R.string.get_data_failed), 0);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (pageNum == 1 && currentPos == channel)
                    HiToast.showMessage(LandScapeVRActivity.this, getString(R.string.get_data_failed), 0);
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Left from the grid clears its selection and highlight and gives the halo to the frame's
        // focused channel; ret stays false so the event is not consumed here.
        if (activity_category_gridview.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            activity_category_gridview.setSelection(-1);
            if (currentView != null) {
                final HaloRelativeLayout haloRelativeLayout = (HaloRelativeLayout) currentView.findViewById(R.id.adapter_landscape_item_poster_rl);
                haloRelativeLayout.setHasFocus(false);
                AnimUtils.scaleAnim(currentView, 200, 1.07f, 1f);
            }
            categoryFrame.getFocusedView().setHasFocus(true);
        } else if (categoryFrame.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Right from the frame enters the grid only when it has items, but the frame's halo is
            // cleared and the key consumed either way.
            if (adapter.getCount() > 0) {
                currentView = null;
                activity_category_gridview.requestFocus();
            }
            categoryFrame.getFocusedView().setHasFocus(false);
            ret = true;
        } else if (activity_category_gridview.hasFocus() &&
                keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Up from the grid drops the highlight and nulls currentView, so the next selection
            // has nothing to shrink.
            activity_category_gridview.setSelection(-1);
            if (currentView != null) {
                final HaloRelativeLayout haloRelativeLayout = (HaloRelativeLayout) currentView.findViewById(R.id.adapter_landscape_item_poster_rl);
                haloRelativeLayout.setHasFocus(false);
                AnimUtils.scaleAnim(currentView, 200, 1.07f, 1f);
                currentView = null;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && menu_ll.getVisibility() == View.VISIBLE) {
            menu_ll.setVisibility(View.GONE);
            handler.sendEmptyMessageDelayed(2, 10);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }


    @Override
    public void onItemSelected(int i) {
        // i is the frame position, equal to the secondLevel index.
        currentPos = i;
        if (currentPos != 0)
            isFirstTime = false;
        // Cached channels show at once, then loading resumes from the page after the stored one
        // unless marked -1; with {1:2}, getData(1, 3) is called.
        if (filmMap.containsKey(i)) {
            category_loading_view.setVisibility(View.GONE);
            adapter.setList(filmMap.get(i));
            activity_category_gridview.setSelection(-1);
            adapter.notifyDataSetChanged();
            if (!loadedMap.containsKey(i) || loadedMap.get(i) != -1) {
                if (!loadedMap.containsKey(i))
                    getData(i, 1);
                else
                    getData(i, loadedMap.get(i) + 1);
            }
        } else {
            // Uncached channels show an empty grid and the loading view until page 1 arrives.
            adapter.setList(new ArrayList<VRBean>());
            adapter.notifyDataSetChanged();
            category_loading_view.setVisibility(View.VISIBLE);
            getData(currentPos, 1);
        }
    }

    private Bitmap blurBg() {
        // The drawing cache provides a bitmap of the root layout, which is blurred with parameters
        // 5 and 5; caching is turned off again right after.
        category_root_rl.setDrawingCacheEnabled(true);
        Bitmap bg = ImageProcess.Blur(category_root_rl.getDrawingCache(),
                5, 5);//模糊背景图
        category_root_rl.setDrawingCacheEnabled(false);
        return bg;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityRuning = true;
        // Re-enlarges the selected cell when returning, e.g. from the player or search.
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityRuning = false;
    }

    {
        // Created in an instance initializer, so it exists before onCreate; the no-argument
        // Handler binds to the constructing thread's looper.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // Case 1 only scales the selected cell; the halo is left untouched.
                        currentView = activity_category_gridview.getSelectedView();
                        if (currentView != null) {
                            AnimUtils.scaleAnim(currentView, 300, 1f, 1.07f);
                        }
                        break;
                    case 2:
                        // Case 2 puts focus back on the grid at its last selected position, if
                        // any, and then gives that cell halo and scale.
                        int position = activity_category_gridview.getSelectedItemPosition();
                        if (position > -1) {
                            activity_category_gridview.setFocusable(true);
                            activity_category_gridview.setFocusableInTouchMode(true);
                            activity_category_gridview.requestFocus();
                            activity_category_gridview.setSelection(position);
                        }
                        currentView = activity_category_gridview.getSelectedView();
                        if (currentView != null) {
                            final HaloRelativeLayout haloRelativeLayout = (HaloRelativeLayout) currentView.findViewById(R.id.adapter_landscape_item_poster_rl);
                            haloRelativeLayout.setHasFocus(true);
                            AnimUtils.scaleAnim(currentView, 200, 1f, 1.07f);
                        }
                        break;
                }
            }
        };

    }
}
