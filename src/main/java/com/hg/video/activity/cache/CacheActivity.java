/*
 * Runs a remote-driven screen with four tabs over one grid: watch history, collections, downloads
 * in progress and finished downloads. Focusing a tab button changes the grid's adapter and mode.
 * History and collection rows come from local databases. Download rows come from the bound
 * VideoLoadService, which also calls back with progress and state changes. Downloads are grouped
 * by movieID, and a group with several episodes opens into a second level; firstLevelList keeps
 * the grouped list so Back and deletions can return to it. The menu key opens dialogs that pause,
 * start or delete items. Handlers share mode, list, firstLevelList, isInSecondLevel, firstLevelPos
 * and currentView.
 */
package com.hg.video.activity.cache;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.hg.library.config.SystemProperty;
import com.hg.library.http.HttpClient;
import com.hg.library.http.TextRequestHandle;
import com.hg.library.utils.AnimUtils;
import com.hg.library.widget.HiToast;
import com.hg.video.R;
import com.hg.video.VideoLoadService;
import com.hg.video.activity.play.VideoPlayActivity;
import com.hg.video.activity.play.vr.VrVideoPlayActivity;
import com.hg.video.database.CollcetDB;
import com.hg.video.database.CollectBean;
import com.hg.video.database.DownLoadBean;
import com.hg.video.database.DownLoadDB;
import com.hg.video.database.HistoryBean;
import com.hg.video.database.HistoryDB;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

public class CacheActivity extends Activity implements VideoLoadService.LoadServiceFace, View.OnFocusChangeListener,
        View.OnClickListener {

    /**
     * These four codes pick the tab whose data fills the grid. They are read from the "mode"
     * intent extra and passed to HistoryGridView.setMode. MODE_HISTORY (0) also serves as the
     * Handler message code that reloads history, because onActivityResult posts it as a message
     * what.
     */
    public static final int MODE_HISTORY = 0;
    public static final int MODE_COLLECTION = 1;
    public static final int MODE_DOWNLOADING = 2;
    public static final int MODE_DOWNLOADED = 3;

    /**
     * The one grid used by every tab. Its adapter is swapped among myAdapter, historyAdapter and
     * collectAdapter as the mode changes, so code that reads the adapter's count or items works on
     * whichever tab is active.
     */
    private HistoryGridView activity_cache_lv;
    private Button activity_cache_history_btn;
    private Button activity_cache_collect_btn;
    private Button activity_cache_download_btn;
    private Button activity_cache_cache_btn;
    private TextView activity_cache_title_tv;

    /**
     * myAdapter draws both download tabs. historyAdapter and collectAdapter are both
     * HistoryAdapter instances; the collection one is filled with CollectBean objects stored in a
     * List<HistoryBean>.
     */
    private CacheAdapter myAdapter;
    private HistoryAdapter historyAdapter;
    private HistoryAdapter collectAdapter;
    /**
     * The list the download grid shows right now. At the first level it is the same object as
     * firstLevelList, so removing from it there also changes firstLevelList. Inside a series it is
     * a new list of one-episode wrappers.
     */
    private List<DownLoadBeanList> list;
    /**
     * The grouped download list built by handleCacheList. Back, and deletions that leave one
     * episode in an open series, restore list to this object.
     */
    private List<DownLoadBeanList> firstLevelList;
    /**
     * The episode list of the series that was opened. It is the same list object held by that
     * group inside firstLevelList, so removing an episode here also shrinks the group.
     */
    private List<DownLoadBean> secondLevelList;

    /**
     * Set when a series is opened. Back and several deletions reselect this row after returning to
     * the first level. The delete-all dialog also uses it as the index of the whole series to
     * remove. It stays -1 until a series is opened.
     */
    private int firstLevelPos = -1;//第一层位置，当前位置。

    private VideoLoadService videoLoadService;
    /**
     * onServiceConnected registers this activity for download callbacks. It loads a download tab
     * because those lists need the service. History and collection do not wait for the connection;
     * onCreate loads them at once.
     */
    private ServiceConnection loadServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The service's listener is cleared before the reference is dropped, so no more
            // callbacks reach this activity through it.
            videoLoadService.setInterface(null);
            videoLoadService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            VideoLoadService.MyBinder binder = (VideoLoadService.MyBinder) service;
            videoLoadService = binder.getService();
            videoLoadService.setInterface(CacheActivity.this);
            // mode is read when the connection arrives. If the user has already moved to a
            // download tab, onFocusChange skipped the load because videoLoadService was still
            // null, and this switch loads that tab now.
            switch (mode) {
                case MODE_DOWNLOADING:
                    initDownLoadingList();
                    break;
                case MODE_DOWNLOADED:
                    initDownLoadedList();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * mode is the active tab. tempMode is the tab whose button updateFocus will focus; each caller
     * assigns it just before calling updateFocus.
     */
    private int mode = MODE_HISTORY;
    private int tempMode = mode;

    /**
     * The grid position last reported by the selection listener, or -1 when nothing is selected.
     * showMenuDialog and deleteOne index the current list or adapter with it.
     */
    private int selectedPos = -1;

    /**
     * Kept so that neither showdeleteDialog overload builds a second confirmation dialog while one
     * is still showing.
     */
    private Dialog deleteAllDialog;

    /**
     * isFirstTime lets initFirstTime run its focus setup once per activity. isInSecondLevel means
     * the grid shows one series' episodes. isDeleteAll is set after every download was deleted, so
     * the next switch to a download tab only reattaches myAdapter, which already holds an empty
     * list.
     */
    private boolean isFirstTime = true;
    private boolean isInSecondLevel = false;
    private boolean isDeleteAll = false;

    /**
     * 1000*60*60*24*7 = 604,800,000 ms. The product is computed in int arithmetic and still fits
     * below Integer.MAX_VALUE before it is widened to long.
     */
    public static final long WEEK_TIME = 1000 * 60 * 60 * 24 * 7;

    /**
     * Handler message code that enlarges the selected cell. It shares the message-code space with
     * MODE_HISTORY (0), which triggers a history reload.
     */
    public static final int SCALE_BIGER = 4;
    /**
     * The cell currently scaled up to 1.07. It is remembered so the next selection change, Left or
     * Back can scale that same view back to 1.0.
     */
    private View currentView;

    /**
     * Message 0 reloads history. If the reloaded list has items, it focuses the first cell and
     * posts SCALE_BIGER 100 ms later, so the grid has laid out a selected child by the time it is
     * enlarged. SCALE_BIGER scales whatever cell is selected when it runs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    initHistoryList();
                    if (activity_cache_lv.getAdapter().getCount() > 0) {
                        activity_cache_lv.setFocusableInTouchMode(true);
                        activity_cache_lv.setFocusable(true);
                        activity_cache_lv.requestFocus();
                        activity_cache_lv.setSelection(0);
                        sendEmptyMessageDelayed(SCALE_BIGER, 100);
                    }
                    break;
                case SCALE_BIGER:
                    // getSelectedView can return null when the grid is empty or not yet laid out,
                    // and then nothing is animated.
                    currentView = activity_cache_lv.getSelectedView();
                    if (currentView != null) {
                        // History cells enlarge only their inner main layout, while the other tabs
                        // scale the whole cell. This matches what onItemSelected does, so a later
                        // shrink targets the same view.
                        if (mode == MODE_HISTORY) {
                            currentView = currentView.findViewById(R.id.adapter_history_record_item_main_rl);
                        }
                        AnimUtils.scaleAnim(currentView, 200, 1.0F, 1.07F);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache);
        // If the "mode" extra is missing, the screen opens on the collection tab, not on history.
        mode = getIntent().getIntExtra("mode", MODE_COLLECTION);
        tempMode = mode;
        init();
        // The service is both started and bound. Started, it keeps running after unbindService in
        // onDestroy. Bound, it hands back a MyBinder that is cast directly to reach the service
        // object.
        startService(new Intent(this, VideoLoadService.class));
        bindService(new Intent(this, VideoLoadService.class), loadServiceConnection, BIND_AUTO_CREATE);
        // History and collection read local databases, so they load here. The two download tabs
        // load later, in onServiceConnected.
        switch (mode) {
            case MODE_HISTORY:
                initHistoryList();
                break;
            case MODE_COLLECTION:
                initCollectList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeInterface is called only when the service is connected. The connection is unbound
        // after that in any case.
        if (videoLoadService != null) {
            videoLoadService.removeInterface(this);
        }
        unbindService(loadServiceConnection);
    }

    @SuppressWarnings("ResourceType")
    private void init() {
        activity_cache_history_btn = (Button) findViewById(R.id.activity_cache_history_btn);
        activity_cache_collect_btn = (Button) findViewById(R.id.activity_cache_collect_btn);
        activity_cache_download_btn = (Button) findViewById(R.id.activity_cache_download_btn);
        activity_cache_cache_btn = (Button) findViewById(R.id.activity_cache_cache_btn);
        activity_cache_lv = (HistoryGridView) findViewById(R.id.activity_cache_lv);
        activity_cache_title_tv = (TextView) findViewById(R.id.activity_cache_title_tv);
        list = new ArrayList<DownLoadBeanList>();
        myAdapter = new CacheAdapter(this);
        collectAdapter = new HistoryAdapter(this);
        historyAdapter = new HistoryAdapter(this);
        activity_cache_lv.setAdapter(myAdapter);
        // Moves the 1.07 enlargement from the previous cell to the newly selected one and records
        // selectedPos. The previous cell is shrunk even when the new view is null.
        activity_cache_lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPos = position;
                if (mode == MODE_HISTORY) {
                    if (currentView != null) {
                        AnimUtils.scaleAnim(currentView, 200, 1.07F, 1.0F);
                    }
                    if (view != null) {
                        View tmpView = view.findViewById(R.id.adapter_history_record_item_main_rl);
                        AnimUtils.scaleAnim(tmpView, 200, 1.0F, 1.07F);
                        currentView = tmpView;
                    }
                } else {
                    if (currentView != null) {
                        AnimUtils.scaleAnim(currentView, 200, 1.07F, 1.0F);
                    }
                    if (view != null) {
                        AnimUtils.scaleAnim(view, 200, 1.0F, 1.07F);
                        currentView = view;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With -1, showMenuDialog skips both download menus, because its bounds check
                // fails.
                selectedPos = -1;
            }
        });
        // Handles a click according to the active tab. History and collection start a player.
        // Downloading opens a series or toggles start and pause. Downloaded opens a series, plays
        // the file, or offers to delete a record whose file is gone.
        activity_cache_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (mode) {
                    case MODE_HISTORY:
                    case MODE_COLLECTION:
                        // Both adapters hold HistoryBean items, because initCollectList adds each
                        // CollectBean to a List<HistoryBean>. One cast therefore serves both tabs.
                        HistoryBean recordbean = (HistoryBean) activity_cache_lv.getAdapter().getItem(position);
                        // These three mType values send the record to the VR player with its
                        // stored fields. A null mType skips the check and goes to the normal
                        // player path.
                        if (recordbean.mType != null && (recordbean.mType.equals("vr") || recordbean.mType.equals("vr_letf_right") || recordbean.mType.equals("3d_top_bottom"))) {
                            Intent vrIntent = new Intent(CacheActivity.this, VrVideoPlayActivity.class);
                            vrIntent.putExtra("mid", recordbean.movieID);
                            vrIntent.putExtra("imageUrl", recordbean.imageURL);
                            vrIntent.putExtra("name", recordbean.name);
                            vrIntent.putExtra("historyTime", recordbean.historyTime);
                            vrIntent.putExtra("mType", recordbean.mType);
                            vrIntent.putExtra("contentID", recordbean.contentID);
                            // Request code 0 with startActivityForResult makes onActivityResult
                            // run when the player returns, and it reloads collection or history
                            // then.
                            startActivityForResult(vrIntent, 0);
                        } else {
                            // A record with a movieID is online content. If a local.hi marker
                            // exists at online_video/<contentID> on external storage, it plays
                            // from the downloaded record's metadata with isLocal true. Otherwise
                            // it passes the history record's own fields.
                            if (recordbean.movieID != null && !recordbean.movieID.equals("")) {
                                File recordfile = new File(Environment.getExternalStorageDirectory() + "/online_video/" + recordbean.contentID + "/local.hi");
                                Intent recordintent = new Intent(CacheActivity.this, VideoPlayActivity.class);
                                boolean isLocal = false;
                                if (recordfile.exists()) {
                                    // If the download lookup throws, including a null-result
                                    // dereference, the exception is swallowed and isLocal stays
                                    // false. The fields below then overwrite the keys that were
                                    // already set.
                                    try {
                                        DownLoadBean downLoadBean = DownLoadDB.getinstance(CacheActivity.this).find(recordbean.contentID);
                                        recordintent.putExtra("mid", downLoadBean.movieID);
                                        recordintent.putExtra("mType", downLoadBean.mType);
                                        recordintent.putExtra("imageUrl", downLoadBean.imageURL);
                                        recordintent.putExtra("name", downLoadBean.name);
                                        recordintent.putExtra("sid", downLoadBean.sid);
                                        recordintent.putExtra("contentID", downLoadBean.contentID);
                                        recordintent.putExtra("age", downLoadBean.age);
                                        recordintent.putExtra("price", downLoadBean.price);
                                        recordintent.putExtra("area", downLoadBean.area);
                                        recordintent.putExtra("actor", downLoadBean.actor);
                                        recordintent.putExtra("duration", downLoadBean.duration);
                                        recordintent.putExtra("introduction", downLoadBean.introduction);
                                        recordintent.putExtra("isLocal", true);
                                        isLocal = true;
                                    } catch (Exception e) {
                                    }
                                }
                                if (!isLocal) {
                                    Bundle bundles = new Bundle();
                                    recordintent.putExtras(bundles);
                                    recordintent.putExtra("mid", recordbean.movieID);
                                    recordintent.putExtra("mType", recordbean.mType);
                                    recordintent.putExtra("imageUrl", recordbean.imageURL);
                                    recordintent.putExtra("name", recordbean.name);
                                    recordintent.putExtra("sid", recordbean.sid);
                                }
                                startActivityForResult(recordintent, 0);
                            }else  if (recordbean.mPath != null && !recordbean.mPath.equals("")) {
                                File myFile = new File(recordbean.mPath);
                                if (myFile.exists()) {
                                    Intent it = new Intent("com.haijing.highglass.playvideo.VIEW");
                                    Uri uri = Uri.fromFile(new File(recordbean.mPath));
                                    it.setDataAndType(uri, "video/*");
                                    startActivityForResult(it, 0);
                                } else {
                                    HiToast.showMessage(CacheActivity.this, getString(R.string.video_file_gone), 0);
                                }
                            }
                        }
                        break;
                    case MODE_DOWNLOADING: {
                        // A row with several episodes opens as a second level. Each episode is
                        // wrapped in its own one-element DownLoadBeanList, so the adapter can draw
                        // it like a first-level row. list is replaced, while firstLevelList still
                        // points to the grouped list.
                        if (list.get(position).downLoadBeans.size() > 1) {
                            List<DownLoadBeanList> lists = new ArrayList<DownLoadBeanList>();
                            secondLevelList = list.get(position).downLoadBeans;
                            for (int i = 0; i < list.get(position).downLoadBeans.size(); i++) {
                                DownLoadBeanList downLoadBeanList = new DownLoadBeanList();
                                downLoadBeanList.downLoadBeans = new ArrayList<DownLoadBean>();
                                downLoadBeanList.downLoadBeans.add(list.get(position).downLoadBeans.get(i));
                                lists.add(downLoadBeanList);
                            }
                            activity_cache_title_tv.setVisibility(View.VISIBLE);
                            activity_cache_title_tv.setText(list.get(position).downLoadBeans.get(0).name);
                            list = lists;
                            // The first wrapper is taken out before sorting by sid and put back at
                            // index 0. The group was already sorted by sortList in
                            // handleCacheList, so index 0 normally holds the lowest sid. Example:
                            // sids 1,3,2 give 1, then sorted 2,3, giving 1,2,3.
                            DownLoadBeanList loadBeanList = list.get(0);
                            list.remove(0);
                            sortByNameasc(list);
                            list.add(0, loadBeanList);
                            // The loop keeps the last index whose state is 11 or 8, and that
                            // wrapper moves to the top. With matches at indexes 1 and 3, index 3
                            // ends up first and the others shift down by one.
                            int pos = -1;
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).downLoadBeans.get(0).state == 11 || list.get(i).downLoadBeans.get(0).state == 8) {
                                    pos = i;
                                }
                            }
                            if (pos != -1) {
                                DownLoadBeanList loadBeanList1 = list.get(pos);
                                list.remove(pos);
                                list.add(0, loadBeanList1);
                            }
                            // Selection goes to the first episode. firstLevelPos stores the
                            // group's row so Back can return to it.
                            activity_cache_lv.setSelection(0);
                            myAdapter.setList(list);
                            myAdapter.notifyDataSetChanged();
                            isInSecondLevel = true;
                            firstLevelPos = position;
                        } else {
                            // States 11, 8 and 4 make the click do nothing.
                            if (list.get(position).downLoadBeans.get(0).state == 11
                                    || list.get(position).downLoadBeans.get(0).state == 8
                                    || list.get(position).downLoadBeans.get(0).state == 4) {

                            } else if (list.get(position).downLoadBeans.get(0).state == 3
                                    || list.get(position).downLoadBeans.get(0).state == 7) {
                                // States 3 and 7 ask the service to start the download. A result
                                // of 14 or 12 shows the failure toast and leaves the row
                                // unchanged. Any other result becomes the bean's state, and the
                                // row is redrawn through its ViewHolder instead of a full
                                // notifyDataSetChanged.
                                if (videoLoadService != null) {
                                    int state = videoLoadService.startDownLoading(list.get(position).downLoadBeans.get(0));
                                    if (state == 14 || state == 12) {
                                        HiToast.showMessage(CacheActivity.this, getString(R.string.cache_menu_operaton_failed), Toast.LENGTH_SHORT);
                                    } else {
                                        list.get(position).downLoadBeans.get(0).state = state;
                                        CacheAdapter.ViewHolder holder = (CacheAdapter.ViewHolder) view.getTag();
                                        holder.state.setText(myAdapter.getString(state));
                                        holder.progress_cp.setVisibility(View.GONE);
                                        holder.state_iv.setVisibility(View.VISIBLE);
                                        holder.state_iv.setImageResource(myAdapter.getImage(state));
                                    }
                                }
                            } else {
                                // Any other state asks the service to pause. A result of -1 keeps
                                // the stored state and text. In every case the stored progress is
                                // reset to 0, and the row shows the icon that getImage returns for
                                // state 4.
                                if (videoLoadService != null) {
                                    int state = videoLoadService.pauseDownLoading(list.get(position).downLoadBeans.get(0));
                                    CacheAdapter.ViewHolder holder = (CacheAdapter.ViewHolder) view.getTag();
                                    if (state != -1) {
                                        list.get(position).downLoadBeans.get(0).state = state;
                                        holder.state.setText(myAdapter.getString(state));
                                    }
                                    list.get(position).downLoadBeans.get(0).progress = 0;
                                    holder.progress_cp.setVisibility(View.GONE);
                                    holder.state_iv.setVisibility(View.VISIBLE);
                                    holder.state_iv.setImageResource(myAdapter.getImage(4));
                                    holder.progress.setText("");
                                }
                            }
                        }
                    }
                    break;
                    case MODE_DOWNLOADED: {
                        // The downloaded tab opens a series the same way, sorted by numeric sid.
                        // Unlike the downloading tab, it does not keep the first episode at the
                        // top and does not move any row by state.
                        if (list.get(position).downLoadBeans.size() > 1) {
                            secondLevelList = list.get(position).downLoadBeans;
                            List<DownLoadBeanList> lists = new ArrayList<DownLoadBeanList>();
                            for (int i = 0; i < list.get(position).downLoadBeans.size(); i++) {
                                DownLoadBeanList downLoadBeanList = new DownLoadBeanList();
                                downLoadBeanList.downLoadBeans = new ArrayList<DownLoadBean>();
                                downLoadBeanList.downLoadBeans.add(list.get(position).downLoadBeans.get(i));
                                lists.add(downLoadBeanList);
                            }
                            activity_cache_title_tv.setVisibility(View.VISIBLE);
                            activity_cache_title_tv.setText(list.get(position).downLoadBeans.get(0).name);
                            list = lists;
                            sortByNameasc(list);
                            activity_cache_lv.setSelection(0);
                            myAdapter.setList(list);
                            myAdapter.notifyDataSetChanged();
                            isInSecondLevel = true;
                            firstLevelPos = position;
                        } else {
                            DownLoadBean bean = list.get(position).downLoadBeans.get(0);
                            // A single download plays only if its local.hi marker file exists.
                            // Otherwise showdeleteDialog offers to remove the record whose file is
                            // gone.
                            File file = new File(Environment.getExternalStorageDirectory() + "/online_video/" + bean.contentID + "/local.hi");
                            if (file.exists()) {
                                Intent intent;
                                if (bean.mType.equals("vr") || bean.mType.equals("vr_letf_right") || bean.mType.equals("3d_top_bottom")) {
                                    intent = new Intent(CacheActivity.this, VrVideoPlayActivity.class);
                                } else {
                                    intent = new Intent(CacheActivity.this, VideoPlayActivity.class);
                                }
                                intent.putExtra("mid", bean.movieID);
                                intent.putExtra("mType", bean.mType);
                                String name = bean.name;
                                // For mType "1" or "6" the episode sid is appended to the title.
                                // For example, name "Show" with sid "3" is passed as "Show 3".
                                if (bean.mType != null && (bean.mType.equals("1") || bean.mType.equals("6"))) {
                                    name = name + " " + bean.sid;
                                }
                                intent.putExtra("imageUrl", bean.imageURL);
                                intent.putExtra("name", name);
                                intent.putExtra("sid", bean.sid);
                                intent.putExtra("contentID", bean.contentID);
                                intent.putExtra("age", bean.age);
                                intent.putExtra("price", bean.price);
                                intent.putExtra("area", bean.area);
                                intent.putExtra("actor", bean.actor);
                                intent.putExtra("duration", bean.duration);
                                intent.putExtra("introduction", bean.introduction);
                                intent.putExtra("isLocal", true);
                                // Plain startActivity is used here, so returning from this player
                                // does not reach onActivityResult.
                                startActivity(intent);
                            } else {
                                showdeleteDialog(list.get(position));
                            }
                        }
                    }
                    break;
                }
            }
        });
        // Tabs switch on focus, not on click; onClick has an empty body. Moving with the D-pad
        // between buttons therefore loads each tab it passes.
        activity_cache_history_btn.setOnFocusChangeListener(this);
        activity_cache_collect_btn.setOnFocusChangeListener(this);
        activity_cache_download_btn.setOnFocusChangeListener(this);
        activity_cache_cache_btn.setOnFocusChangeListener(this);
        // The first requestFocus fires onFocusChange for the start tab. Because mode already
        // matches, only the colours change.
        switch (mode) {
            case MODE_HISTORY:
                activity_cache_history_btn.requestFocus();
                break;
            case MODE_COLLECTION:
                activity_cache_collect_btn.requestFocus();
                break;
            case MODE_DOWNLOADING:
                activity_cache_download_btn.requestFocus();
                break;
            case MODE_DOWNLOADED:
                activity_cache_cache_btn.requestFocus();
                break;
        }
    }


    @SuppressWarnings("ResourceType")
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.activity_cache_history_btn:
                    activity_cache_history_btn.setBackgroundColor(getResources().getColor(R.color.cache_red));
                    activity_cache_collect_btn.setBackgroundColor(getResources().getColor(R.color.transparent));
                    activity_cache_download_btn.setBackgroundColor(getResources().getColor(R.color.transparent));
                    activity_cache_cache_btn.setBackgroundColor(getResources().getColor(R.color.transparent));
                    if (mode != MODE_HISTORY) {
                        mode = MODE_HISTORY;
                        initHistoryList();
                        isInSecondLevel = false;
                        activity_cache_title_tv.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.id.activity_cache_collect_btn:
                    activity_cache_collect_btn.setBackgroundColor(getResources().getColor(R.color.cache_red));
                    activity_cache_history_btn.setBackgroundColor(getResources().getColor(R.color.transparent));
                    activity_cache_download_btn.setBackgroundColor(getResources().getColor(R.color.transparent));
                    activity_cache_cache_btn.setBackgroundColor(getResources().getColor(R.color.transparent));
                    if (mode != MODE_COLLECTION) {
                        mode = MODE_COLLECTION;
                        initCollectList();
                        isInSecondLevel = false;
                        activity_cache_title_tv.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.id.activity_cache_download_btn:
                    activity_cache_collect_btn.setBackgroundColor(getResources().getColor(R.color.transparent));
                    activity_cache_history_btn.setBackgroundColor(getResources().getColor(R.color.transparent));
                    activity_cache_download_btn.setBackgroundColor(getResources().getColor(R.color.cache_red));
                    activity_cache_cache_btn.setBackgroundColor(getResources().getColor(R.color.transparent));
                    if (mode != MODE_DOWNLOADING) {
                        mode = MODE_DOWNLOADING;
                        // After a delete-all the download list is already empty, so reattaching
                        // myAdapter is enough. The flag is consumed here, so the next switch
                        // reloads from the service again.
                        if (isDeleteAll) {
                            isDeleteAll = false;
                            activity_cache_lv.setAdapter(myAdapter);
                        } else {
                            // If the service is not bound yet, nothing loads here.
                            // onServiceConnected later loads the tab that mode then names.
                            if (videoLoadService != null) {
                                initDownLoadingList();
                                isInSecondLevel = false;
                                activity_cache_title_tv.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    break;
                case R.id.activity_cache_cache_btn:
                    activity_cache_collect_btn.setBackgroundColor(getResources().getColor(R.color.transparent));
                    activity_cache_history_btn.setBackgroundColor(getResources().getColor(R.color.transparent));
                    activity_cache_download_btn.setBackgroundColor(getResources().getColor(R.color.transparent));
                    activity_cache_cache_btn.setBackgroundColor(getResources().getColor(R.color.cache_red));
                    if (mode != MODE_DOWNLOADED) {
                        mode = MODE_DOWNLOADED;
                        if (isDeleteAll) {
                            isDeleteAll = false;
                            activity_cache_lv.setAdapter(myAdapter);
                        } else {
                            if (videoLoadService != null) {
                                initDownLoadedList();
                                isInSecondLevel = false;
                                activity_cache_title_tv.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Gives focus back to the active tab's button. Left uses it when the user leaves the grid.
     */
    private void requestFocus() {
        switch (mode) {
            case MODE_HISTORY:
                activity_cache_history_btn.requestFocus();
                break;
            case MODE_COLLECTION:
                activity_cache_collect_btn.requestFocus();
                break;
            case MODE_DOWNLOADING:
                activity_cache_download_btn.requestFocus();
                break;
            case MODE_DOWNLOADED:
                activity_cache_cache_btn.requestFocus();
                break;
        }
    }

    @SuppressWarnings("ResourceType")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Moving right from a tab into a non-empty grid turns that tab gray, which marks the
        // active tab while focus sits in the grid. KEYCODE_* are static KeyEvent constants read
        // through the event instance.
        if (keyCode == event.KEYCODE_DPAD_RIGHT) {
            if (activity_cache_history_btn.hasFocus() && activity_cache_lv.getAdapter().getCount() > 0) {
                activity_cache_history_btn.setBackgroundColor(getResources().getColor(R.color.cache_gray));
            }
            if (activity_cache_collect_btn.hasFocus() && activity_cache_lv.getAdapter().getCount() > 0) {
                activity_cache_collect_btn.setBackgroundColor(getResources().getColor(R.color.cache_gray));
            }
            if (activity_cache_download_btn.hasFocus() && activity_cache_lv.getAdapter().getCount() > 0) {
                activity_cache_download_btn.setBackgroundColor(getResources().getColor(R.color.cache_gray));
            }
            if (activity_cache_cache_btn.hasFocus() && activity_cache_lv.getAdapter().getCount() > 0) {
                activity_cache_cache_btn.setBackgroundColor(getResources().getColor(R.color.cache_gray));
            }
        }
        // Down and Up make the button being left transparent, because onFocusChange paints the
        // newly focused one red. Down has no check for the last button and Up none for the first.
        if (keyCode == event.KEYCODE_DPAD_DOWN) {
            if (activity_cache_history_btn.hasFocus()) {
                activity_cache_history_btn.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            if (activity_cache_collect_btn.hasFocus()) {
                activity_cache_collect_btn.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            if (activity_cache_download_btn.hasFocus()) {
                activity_cache_download_btn.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        }
        if (keyCode == event.KEYCODE_DPAD_UP) {
            if (activity_cache_collect_btn.hasFocus()) {
                activity_cache_collect_btn.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            if (activity_cache_download_btn.hasFocus()) {
                activity_cache_download_btn.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            if (activity_cache_cache_btn.hasFocus()) {
                activity_cache_cache_btn.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        }
        // Left from the grid clears the selection, shrinks the enlarged cell and refocuses the
        // mode's button. It returns false, so the event is not reported as handled.
        if (keyCode == event.KEYCODE_DPAD_LEFT && activity_cache_lv.hasFocus()) {
            activity_cache_lv.setSelection(-1);
            if (currentView != null) {
                AnimUtils.scaleAnim(currentView, 200, 1.07F, 1.0F);
            }
            requestFocus();
            return false;
        } else if (keyCode == event.KEYCODE_MENU) {
            if (activity_cache_lv.hasFocus()) {
                showMenuDialog(mode);
                return true;
            }
            return false;
        } else if (keyCode == event.KEYCODE_BACK) {
            if (isInSecondLevel) {
                list = firstLevelList;
                myAdapter.setList(list);
                myAdapter.notifyDataSetChanged();
                isInSecondLevel = false;
                activity_cache_title_tv.setVisibility(View.INVISIBLE);
                if (currentView != null) {
                    AnimUtils.scaleAnim(currentView, 200, 1.07F, 1.0F);
                } else {
                    View view = activity_cache_lv.getSelectedView();
                    if (view != null) {
                        AnimUtils.scaleAnim(view, 200, 1.07F, 1.0F);
                    }
                }
                activity_cache_lv.setSelection(firstLevelPos);
                mHandler.sendEmptyMessage(SCALE_BIGER);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void updateService(String contentID, int state, int progress) {
        if (list == null) {
            return;
        }
        int pos = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).downLoadBeans.size() == 1) {
                if (contentID.equals(list.get(i).downLoadBeans.get(0).movieID + list.get(i).downLoadBeans.get(0).sid)) {
                    pos = i;
                    break;
                }
            }
        }
        if (pos != -1) {
            list.get(pos).downLoadBeans.get(0).progress = progress;
            if (list.get(pos).downLoadBeans.get(0).state == 0 || list.get(pos).downLoadBeans.get(0).state == 11) {
                updatePorgress(pos, state, progress);
            }
            return;
        }
    }

    @Override
    public void updateState(String contentID, int state) {
        if (list == null) {
            return;
        }
        int pos = -1;
        int firstPos = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).downLoadBeans.size() == 1) {
                if (contentID.equals(list.get(i).downLoadBeans.get(0).movieID + list.get(i).downLoadBeans.get(0).sid)) {
                    pos = i;
                    break;
                }
            } else {
                //list(第一层)有可能发生改变
                for (int m = 0; m < list.get(i).downLoadBeans.size(); m++) {
                    if (contentID.equals(list.get(i).downLoadBeans.get(m).movieID + list.get(i).downLoadBeans.get(m).sid)) {
                        firstPos = i;
                        pos = m;
                        break;
                    }
                }
            }
        }
        // For a hit inside a group, state 9 removes that episode. An emptied group removes its
        // row. Otherwise the visible row is updated in place: a group down to one episode hides
        // its series badge, and for mType 1 or 6 shows "name sid"; a larger group shows the new
        // count.
        if (firstPos != -1) {
            list.get(firstPos).downLoadBeans.get(pos).state = state;
            if (state == 9) {
                list.get(firstPos).downLoadBeans.remove(pos);
                if (list.get(firstPos).downLoadBeans.size() == 0) {
                    list.remove(firstPos);
                    myAdapter.notifyDataSetChanged();
                } else {
                    // A child view exists only for visible rows. Its index is the position minus
                    // the first visible position, and rows outside the visible range are skipped.
                    int visiblePosition = activity_cache_lv.getFirstVisiblePosition();
                    int index = firstPos - visiblePosition;
                    int lastPosition = activity_cache_lv.getLastVisiblePosition();
                    if (index >= 0 && firstPos <= lastPosition) {
                        View view = activity_cache_lv.getChildAt(index);
                        if (view != null) {
                            CacheAdapter.ViewHolder holder = (CacheAdapter.ViewHolder) view.getTag();
                            if (list.get(firstPos).downLoadBeans.size() == 1) {
                                holder.series_rl.setVisibility(View.GONE);
                                DownLoadBean bean = list.get(firstPos).downLoadBeans.get(0);
                                if (bean.mType.equals("1") || bean.mType.equals("6")) {
                                    holder.textView.setText(bean.name + " " + bean.sid);
                                }
                            } else {
                                holder.series_num_tv.setText(list.get(firstPos).downLoadBeans.size() + "");
                            }
                        }
                    }
                }
            }
        } else {
            // A single-row hit stores the new state and hands the redraw to updateState(int, int).
            if (pos != -1) {
                list.get(pos).downLoadBeans.get(0).state = state;
                updateState(pos, state);
            }
        }
    }

    @Override
    public void needUpdateDownload() {
        if (mode == MODE_DOWNLOADED) {
            List<DownLoadBean> tmpList = videoLoadService.getDownLoadedList();
            firstLevelList = list = handleCacheList(tmpList);
            myAdapter.setList(list);
            myAdapter.notifyDataSetChanged();
            if (list == null || list.size() == 0) {
                activity_cache_cache_btn.requestFocus();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mode == MODE_COLLECTION) {
            if (resultCode == RESULT_OK) {
                initCollectList();
                activity_cache_lv.setFocusableInTouchMode(true);
                activity_cache_lv.requestFocus();
                if (activity_cache_lv.getAdapter().getCount() > 0) {
                    activity_cache_lv.setSelection(0);
                    mHandler.sendEmptyMessageDelayed(SCALE_BIGER, 100);
                }
            }
        } else if (mode == MODE_HISTORY) {
            mHandler.sendEmptyMessageDelayed(MODE_HISTORY, 500);
        }
    }

    /**
     * Redraws the state text and circular progress of one visible download row, and only on the
     * downloading tab. For example, with first visible 4, position 6 uses child 2; position 3
     * gives index -1 and is skipped. Off-screen rows are left to the adapter to rebind.
     */
    public void updatePorgress(int position, int state, int progress) {
        if (mode == MODE_DOWNLOADING) {
            int visiblePosition = activity_cache_lv.getFirstVisiblePosition();
            int index = position - visiblePosition;
            int lastPosition = activity_cache_lv.getLastVisiblePosition();
            if (index >= 0 && position <= lastPosition) {
                View view = activity_cache_lv.getChildAt(index);
                if (view != null) {
                    CacheAdapter.ViewHolder holder = (CacheAdapter.ViewHolder) view.getTag();
                    if (holder != null) {
                        holder.state.setText(myAdapter.getString(state));
                        holder.state_iv.setVisibility(View.GONE);
                        holder.progress_cp.setVisibility(View.VISIBLE);
                        holder.progress.setText(progress + "%");
                        holder.progress_cp.setFromDegree(progress);
                    }
                }
            }
        }
    }

    /**
     * Redraws a visible row by state. States 0 and 11 show the bean's stored progress. State 1
     * shows an empty ring. States 2, 3, 7, 10 and 15 show the state icon. State 9 removes the row.
     */
    public void updateState(int position, int state) {
        int visiblePosition = activity_cache_lv.getFirstVisiblePosition();
        int index = position - visiblePosition;
        int lastPosition = activity_cache_lv.getLastVisiblePosition();
        if (index >= 0 && position <= lastPosition) {
            View view = activity_cache_lv.getChildAt(index);
            if (view != null) {
                CacheAdapter.ViewHolder holder = (CacheAdapter.ViewHolder) view.getTag();
                holder.state.setText(myAdapter.getString(state));
                holder.state_iv.setImageResource(myAdapter.getImage(state));

                if (holder != null) {
                    switch (state) {
                        case 0:
                        case 11:
                            holder.state_iv.setVisibility(View.GONE);
                            holder.progress_cp.setVisibility(View.VISIBLE);
                            holder.progress.setText(list.get(position).downLoadBeans.get(0).progress + "%");
                            holder.progress_cp.setFromDegree(list.get(position).downLoadBeans.get(0).progress);
                            break;
                        case 1:
                            holder.state_iv.setVisibility(View.GONE);
                            holder.progress_cp.setVisibility(View.VISIBLE);
                            holder.progress.setText("");
                            holder.progress_cp.setFromDegree(0);
                            break;
                        case 2:
                        case 3:
                        case 7:
                        case 10:
                        case 15:
                            holder.progress_cp.setVisibility(View.GONE);
                            holder.state_iv.setVisibility(View.VISIBLE);
                            holder.progress.setText("");
                            break;
                        // Inside a series, the episode is also removed from secondLevelList, which
                        // is the group's own list in firstLevelList, so the group shrinks too.
                        // When one episode is left, the view returns to the first level and
                        // reselects the group.
                        case 9:
                            if (isInSecondLevel) {
                                DownLoadBeanList downLoadBeanList = list.get(position);
                                if (secondLevelList != null) {
                                    secondLevelList.remove(downLoadBeanList.downLoadBeans.get(0));
                                }
                            }
                            list.remove(position);
                            if (isInSecondLevel && list.size() == 1) {
                                //为0的可能性不在第二层发生。
                                list = firstLevelList;
                                isInSecondLevel = false;
                                activity_cache_title_tv.setVisibility(View.INVISIBLE);
                                myAdapter.setList(list);
                                if (currentView != null) {
                                    AnimUtils.scaleAnim(currentView, 200, 1.07F, 1.0F);
                                } else {
                                    View tmp = activity_cache_lv.getSelectedView();
                                    if (tmp != null) {
                                        AnimUtils.scaleAnim(tmp, 200, 1.07F, 1.0F);
                                    }
                                }
                                activity_cache_lv.setSelection(firstLevelPos);
                                myAdapter.notifyDataSetChanged();
                                mHandler.sendEmptyMessage(SCALE_BIGER);
                            } else {
                                // At the first level, once the last row is gone, updateFocus moves
                                // focus from the empty grid to this mode's tab button.
                                tempMode = mode;
                                boolean canUpdate = (list.size() == 0);
                                myAdapter.notifyDataSetChanged();
                                if (canUpdate) {
                                    updateFocus();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Clears all four tab colours and focuses tempMode's button. The focus change then runs
     * onFocusChange, which paints that button red. Callers call it after a list empties so focus
     * does not stay in the empty grid.
     */
    private void updateFocus() {
        activity_cache_history_btn.setBackgroundColor(getResources().getColor(R.color.transparent));
        activity_cache_collect_btn.setBackgroundColor(getResources().getColor(R.color.transparent));
        activity_cache_download_btn.setBackgroundColor(getResources().getColor(R.color.transparent));
        activity_cache_cache_btn.setBackgroundColor(getResources().getColor(R.color.transparent));
        switch (tempMode) {
            case MODE_HISTORY:
                activity_cache_history_btn.requestFocus();
                break;
            case MODE_COLLECTION:
                activity_cache_collect_btn.requestFocus();
                break;
            case MODE_DOWNLOADING:
                activity_cache_download_btn.requestFocus();
                break;
            case MODE_DOWNLOADED:
                activity_cache_cache_btn.requestFocus();
                break;
        }
    }

    /**
     * Needs a bound service; it is called from onServiceConnected or after a null check. It groups
     * the pending downloads, and a null result becomes an empty list. Then it moves the last
     * one-episode row in state 11 or 8 to the top.
     */
    private void initDownLoadingList() {
        activity_cache_title_tv.setVisibility(View.INVISIBLE);
        List<DownLoadBean> tmpList = videoLoadService.getDownLoadList();
        firstLevelList = list = handleCacheList(tmpList);
        int pos = -1;
        if (list == null) {
            firstLevelList = list = new ArrayList<DownLoadBeanList>();
        }
        // Only one-episode rows are checked, so a group never moves to the top here.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).downLoadBeans.size() == 1) {
                if (list.get(i).downLoadBeans.get(0).state == 11 || list.get(i).downLoadBeans.get(0).state == 8) {
                    pos = i;
                }
            }
        }
        if (pos != -1) {
            DownLoadBeanList loadBeanList = list.get(pos);
            list.remove(pos);
            list.add(0, loadBeanList);
        }
        activity_cache_lv.setMode(MODE_DOWNLOADING);
        activity_cache_lv.setAdapter(myAdapter);
        myAdapter.setList(list);
        myAdapter.notifyDataSetChanged();
        // initFirstTime does its focus setup only on the first load of the activity, whichever tab
        // that is.
        initFirstTime();
    }

    private void initDownLoadedList() {
        activity_cache_title_tv.setVisibility(View.INVISIBLE);
        List<DownLoadBean> tmpList = videoLoadService.getDownLoadedList();
        firstLevelList = list = handleCacheList(tmpList);
        if (list == null) {
            firstLevelList = list = new ArrayList<DownLoadBeanList>();
        }
        activity_cache_lv.setMode(MODE_DOWNLOADED);
        activity_cache_lv.setAdapter(myAdapter);
        myAdapter.setList(list);
        myAdapter.notifyDataSetChanged();
        initFirstTime();
    }

    /**
     * Groups beans by movieID and keeps each group's first-appearance order. Example: A/1, B/1,
     * A/2 gives [A/1, A/2], [B/1]. Groups with more than one bean are then sorted by numeric sid.
     * Null input returns null, and an empty input returns an empty list.
     */
    private List<DownLoadBeanList> handleCacheList(List<DownLoadBean> list) {
        List<DownLoadBeanList> lists = null;
        if (list == null) {
            lists = null;
        } else {
            lists = new ArrayList<DownLoadBeanList>();
            for (int i = 0; i < list.size(); i++) {
                boolean isSeries = false;
                for (int m = 0; m < lists.size(); m++) {
                    if (lists.get(m).downLoadBeans.size() > 0) {
                        if (lists.get(m).downLoadBeans.get(0).movieID.equals(list.get(i).movieID)) {
                            isSeries = true;
                            lists.get(m).downLoadBeans.add(list.get(i));
                            break;
                        }
                    }
                }
                if (!isSeries) {
                    DownLoadBeanList loadBeanList = new DownLoadBeanList();
                    loadBeanList.downLoadBeans = new ArrayList<DownLoadBean>();
                    loadBeanList.downLoadBeans.add(list.get(i));
                    lists.add(loadBeanList);
                }
            }
            for (int i = 0; i < lists.size(); i++) {
                if (lists.get(i).downLoadBeans.size() > 1) {
                    sortList(lists.get(i).downLoadBeans);
                }
            }
        }
        return lists;
    }

    /**
     * Beans with a null sid sort after the others, and numeric sids sort ascending. If a sid fails
     * to parse, the exception is caught and the comparison returns -1.
     */
    private void sortList(List<DownLoadBean> beanList) {
        Collections.sort(beanList, new Comparator<DownLoadBean>() {
            @Override
            public int compare(DownLoadBean lhs, DownLoadBean rhs) {
                try {
                    if (lhs.sid == null) {
                        return 1;
                    }
                    if (rhs.sid == null) {
                        return -1;
                    }
                    int lhs_sid = Integer.parseInt(lhs.sid);
                    int rhs_sid = Integer.parseInt(rhs.sid);
                    return lhs_sid <= rhs_sid ? -1 : 1;
                } catch (Exception e) {
                    return -1;
                }
            }
        });
    }

    /**
     * Switches the grid to the history adapter and loads every record. If the database throws, the
     * list stays null; ajustHistory then returns at once and the adapter receives null.
     */
    private void initHistoryList() {
        activity_cache_lv.setMode(MODE_HISTORY);
        activity_cache_lv.setAdapter(historyAdapter);
        List<HistoryBean> list = null;
        try {
            list = HistoryDB.getinstance(CacheActivity.this).findAll();
        } catch (Exception e) {
            Log.e("fuck you", e.toString() + "sssss");
        }
        ajustHistory(list);
        historyAdapter.setList(list);
        historyAdapter.notifyDataSetChanged();
        initFirstTime();
    }

    /**
     * Drops state-3 placeholders left by a previous pass, then labels records as this week or
     * earlier, giving state 0 to the first record of a section and 1 to the rest. The two
     * shortcuts check only the first and last record, so they expect the list ordered newest
     * first.
     */
    private void ajustHistory(List<HistoryBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Placeholders are collected first and removed afterwards, so the scan never skips entries
        // while the list shrinks. This makes it safe for deleteOne to call the method again on the
        // adapter's list.
        List<HistoryBean> nullList = new ArrayList<HistoryBean>();
        int i;
        for (i = 0; i < list.size(); i++) {
            if (list.get(i).state == 3) {
                nullList.add(list.get(i));
            }
        }
        for (int m = nullList.size() - 1; m >= 0; m--) {
            list.remove(nullList.get(m));
        }
        if (System.currentTimeMillis() - list.get(0).creatTime > WEEK_TIME) {
            for (i = 0; i < list.size(); i++) {
                HistoryBean bean = list.get(i);
                bean.title = getString(R.string.this_week_earlier);
                if (i == 0) {
                    bean.state = 0;
                } else {
                    bean.state = 1;
                }
            }
            return;
        }
        if (System.currentTimeMillis() - list.get(list.size() - 1).creatTime < WEEK_TIME) {
            for (i = 0; i < list.size(); i++) {
                HistoryBean bean = list.get(i);
                bean.title = getString(R.string.this_week);
                if (i == 0) {
                    bean.state = 0;
                } else {
                    bean.state = 1;
                }
            }
            return;
        }

        List<HistoryBean> thisWeekList = new ArrayList<HistoryBean>();
        List<HistoryBean> earlierList = new ArrayList<HistoryBean>();
        for (i = 0; i < list.size(); i++) {
            if (System.currentTimeMillis() - list.get(i).creatTime < WEEK_TIME) {
                thisWeekList.add(list.get(i));
            } else {
                earlierList.add(list.get(i));
            }
        }

        for (i = 0; i < thisWeekList.size(); i++) {
            HistoryBean bean = thisWeekList.get(i);
            bean.title = getString(R.string.this_week);
            if (i == 0) {
                bean.state = 0;
            } else {
                bean.state = 1;
            }
        }

        for (i = 0; i < earlierList.size(); i++) {
            HistoryBean bean = earlierList.get(i);
            bean.title = getString(R.string.earlier);
            if (i == 0) {
                bean.state = 0;
            } else {
                bean.state = 1;
            }
        }
        // In the mixed case, the this-week section is padded with state-3 placeholders up to a
        // multiple of four. For example, 6 records leave a remainder of 2, so 2 are added to make
        // 8. The earlier section then starts after that padding.
        int n = thisWeekList.size() % 4;
        if (n != 0) {
            for (i = 0; i < 4 - n; i++) {
                HistoryBean bean = new HistoryBean();
                bean.state = 3;
                thisWeekList.add(bean);
            }
        }
        // The list is refilled in place rather than replaced, because callers keep the same
        // reference, including the adapter list that deleteOne passes in.
        list.clear();
        list.addAll(thisWeekList);
        list.addAll(earlierList);
    }

    /**
     * Each CollectBean goes into a List<HistoryBean>, so HistoryAdapter can show collections with
     * history's layout. If the database throws, the adapter gets an empty list.
     */
    private void initCollectList() {
        activity_cache_lv.setMode(MODE_COLLECTION);
        activity_cache_lv.setAdapter(collectAdapter);
        List<CollectBean> list = null;
        try {
            list = CollcetDB.getinstance(CacheActivity.this).findAll();
        } catch (Exception e) {
        }
        List<HistoryBean> historyBeans = new ArrayList<HistoryBean>();
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                historyBeans.add(list.get(i));
            }
        }
        collectAdapter.setList(historyBeans);
        collectAdapter.notifyDataSetChanged();
        initFirstTime();
    }

    /**
     * Runs once. If the first loaded list has items, it grays the active tab, focuses the grid,
     * selects row 0 and enlarges it over 300 ms. isFirstTime is cleared even when the list is
     * empty, so a tab loaded later does not get this setup.
     */
    private void initFirstTime() {
        if (isFirstTime) {
            isFirstTime = false;
            if (activity_cache_lv.getAdapter().getCount() > 0) {
                switch (mode) {
                    case MODE_HISTORY:
                        activity_cache_history_btn.setBackgroundColor(getResources().getColor(R.color.cache_gray));
                        break;
                    case MODE_COLLECTION:
                        activity_cache_collect_btn.setBackgroundColor(getResources().getColor(R.color.cache_gray));
                        break;
                    case MODE_DOWNLOADING:
                        activity_cache_download_btn.setBackgroundColor(getResources().getColor(R.color.cache_gray));
                        break;
                    case MODE_DOWNLOADED:
                        activity_cache_cache_btn.setBackgroundColor(getResources().getColor(R.color.cache_gray));
                        break;
                }
                activity_cache_lv.requestFocus();
                activity_cache_lv.setSelection(0);
                currentView = activity_cache_lv.getSelectedView();
                if (currentView != null)
                    AnimUtils.scaleAnim(currentView, 300, 1.0F, 1.07F);
            }
        }
    }


    /**
     * History and collection get the two-button dialog with no bean. The download tabs need
     * selectedPos to fall within list, otherwise no dialog opens.
     */
    private void showMenuDialog(int mode) {
        switch (mode) {
            case MODE_HISTORY:
            case MODE_COLLECTION:
                showTowBtnDialog(mode, null);
                break;
            case MODE_DOWNLOADED:
                if (selectedPos < 0 || selectedPos >= list.size()) {
                    break;
                }
                showTowBtnDialog(mode, list.get(selectedPos));
                break;
            case MODE_DOWNLOADING:
                if (selectedPos < 0 || selectedPos >= list.size()) {
                    break;
                }
                showFourBtnDialog(list.get(selectedPos));
                break;
        }
    }

    /**
     * Offers pause all, start all, delete the selected item or its whole series, and delete all.
     * The delete-one label changes when the selected row is a group of several episodes.
     */
    private void showFourBtnDialog(final DownLoadBeanList bean) {
        final Dialog dialog = new Dialog(CacheActivity.this, R.style.dlg_confirm);
        dialog.setContentView(R.layout.dialog_cache_four_btn_layout);
        Button pause_all_btn = (Button) dialog.findViewById(R.id.cache_menu_pause_btn);
        Button start_all_btn = (Button) dialog.findViewById(R.id.cache_menu_start_btn);
        Button delete_one_btn = (Button) dialog.findViewById(R.id.cache_menu_delete_one_btn);
        Button delete_all_btn = (Button) dialog.findViewById(R.id.cache_menu_delete_all_btn);
        if (bean.downLoadBeans.size() > 1) {
            delete_one_btn.setText(R.string.delete_series);
        } else {
            delete_one_btn.setText(R.string.cache_menu_delete_one);
        }
        pause_all_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoLoadService != null) {
                    // Inside a series, every episode not in state 11, 8 or 4 is marked 3 locally.
                    // All of the series' beans are then passed to the service in one call. At the
                    // first level, every bean in every row gets the same marking, followed by
                    // pauseAll.
                    if (isInSecondLevel) {
                        for (int i = 0; i < list.size(); i++) {
                            int state = list.get(i).downLoadBeans.get(0).state;
                            if (state != 11 && state != 8 && state != 4) {
                                list.get(i).downLoadBeans.get(0).state = 3;
                            }
                        }
                        myAdapter.notifyDataSetChanged();
                        List<DownLoadBean> beans = new ArrayList<DownLoadBean>();
                        for (int i = 0; i < list.size(); i++) {
                            beans.add(list.get(i).downLoadBeans.get(0));
                        }
                        videoLoadService.pauseDownLoading(beans);
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).downLoadBeans.size() == 1) {
                                int state = list.get(i).downLoadBeans.get(0).state;
                                if (state != 11 && state != 8 && state != 4) {
                                    list.get(i).downLoadBeans.get(0).state = 3;
                                }
                            } else {
                                for (int m = 0; m < list.get(i).downLoadBeans.size(); m++) {
                                    int state = list.get(i).downLoadBeans.get(m).state;
                                    if (state != 11 && state != 8 && state != 4) {
                                        list.get(i).downLoadBeans.get(m).state = 3;
                                    }
                                }
                            }
                        }
                        videoLoadService.pauseAll();
                    }
                }
                dialog.dismiss();
            }
        });
        // The service is asked to start each bean in turn. Results 14 and 12 are treated as
        // failures: inside a series each failure shows a toast, while at the first level they are
        // skipped without a toast. Other results become the bean's state.
        start_all_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoLoadService != null) {
                    if (isInSecondLevel) {
                        for (int i = 0; i < list.size(); i++) {
                            int state = videoLoadService.startDownLoading(list.get(i).downLoadBeans.get(0));
                            if (state == 14 || state == 12) {
                                HiToast.showMessage(CacheActivity.this, getString(R.string.cache_menu_operaton_failed), Toast.LENGTH_SHORT);
                            } else {
                                list.get(i).downLoadBeans.get(0).state = state;
                            }
                        }
                        myAdapter.notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).downLoadBeans.size() == 1) {
                                int state = videoLoadService.startDownLoading(list.get(i).downLoadBeans.get(0));
                                if (state != 14 && state != 12) {
                                    list.get(i).downLoadBeans.get(0).state = state;
                                }
                            } else {
                                for (int m = 0; m < list.get(i).downLoadBeans.size(); m++) {
                                    int state = videoLoadService.startDownLoading(list.get(i).downLoadBeans.get(m));
                                    if (state != 14 && state != 12) {
                                        list.get(i).downLoadBeans.get(m).state = state;
                                    }
                                }
                            }
                        }
                        myAdapter.notifyDataSetChanged();
                    }
                }
                dialog.dismiss();
            }
        });
        delete_one_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoLoadService != null) {
                    if (isInSecondLevel) {
                        // Finds the selected episode in its group by its movieID+sid key and
                        // removes it there, then removes the wrapper from list. When one episode
                        // is left, the view returns to the first level and reselects the group.
                        int firstPos = -1;
                        int secondPos = -1;
                        for (int i = 0; i < firstLevelList.size(); i++) {
                            if (firstLevelList.get(i).downLoadBeans.size() > 1) {
                                for (int m = 0; m < firstLevelList.get(i).downLoadBeans.size(); m++) {
                                    if ((bean.downLoadBeans.get(0).movieID + bean.downLoadBeans.get(0).sid).equals(firstLevelList.get(i).downLoadBeans.get(m).movieID + firstLevelList.get(i).downLoadBeans.get(m).sid)) {
                                        firstPos = i;
                                        secondPos = m;
                                    }
                                }
                            }
                        }
                        if (firstPos != -1 && secondPos != -1) {
                            firstLevelList.get(firstPos).downLoadBeans.remove(secondPos);
                        }
                        list.remove(bean);
                        if (list.size() == 1) {
                            list = firstLevelList;
                            isInSecondLevel = false;
                            activity_cache_title_tv.setVisibility(View.INVISIBLE);
                            myAdapter.setList(list);
                            if (currentView != null) {
                                AnimUtils.scaleAnim(currentView, 200, 1.07F, 1.0F);
                            } else {
                                View tmp = activity_cache_lv.getSelectedView();
                                if (tmp != null) {
                                    AnimUtils.scaleAnim(tmp, 200, 1.07F, 1.0F);
                                }
                            }
                            activity_cache_lv.setSelection(firstLevelPos);
                            mHandler.sendEmptyMessage(SCALE_BIGER);
                        }
                    } else {
                        // At the first level the whole row is removed. For a series, every episode
                        // in it is then cancelled through the service.
                        firstLevelList.remove(bean);
                        list = firstLevelList;
                        myAdapter.setList(list);
                    }
                    for (int i = 0; i < bean.downLoadBeans.size(); i++) {
                        videoLoadService.cancleDownLoading(bean.downLoadBeans.get(i));
                    }
                    // If the list became empty, updateFocus moves focus from the grid to this
                    // mode's tab button.
                    tempMode = mode;
                    boolean canUpdate = (list.size() == 0);
                    myAdapter.notifyDataSetChanged();
                    if (canUpdate) {
                        updateFocus();
                    }
                }
                dialog.dismiss();
            }
        });
        delete_all_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete all goes through the confirmation dialog before anything is removed.
                showdeleteDialog(MODE_DOWNLOADING, bean);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The mode parameter shadows the field. beans is null for history and collection, and the &&
     * check means it is read only in MODE_DOWNLOADED. The downloaded branch removes the item or
     * series from the lists, then asks the service to cancel each of its beans.
     */
    private void showTowBtnDialog(final int mode, final DownLoadBeanList beans) {
        final Dialog dialog = new Dialog(CacheActivity.this, R.style.dlg_confirm);
        dialog.setContentView(R.layout.dialog_cache_two_btn_layout);
        Button delete_one_btn = (Button) dialog.findViewById(R.id.cache_menu_delete_one_btn);
        Button delete_all_btn = (Button) dialog.findViewById(R.id.cache_menu_delete_all_btn);
        if (mode == MODE_DOWNLOADED && beans.downLoadBeans.size() > 1) {
            delete_one_btn.setText(R.string.delete_series);
        } else {
            delete_one_btn.setText(R.string.cache_menu_delete_one);
        }
        delete_one_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History and collection deletions go to deleteOne, which works from selectedPos
                // rather than from beans.
                if (mode == MODE_DOWNLOADED) {
                    if (videoLoadService != null) {
                        if (isInSecondLevel) {
                            int firstPos = -1;
                            int secondPos = -1;
                            for (int i = 0; i < firstLevelList.size(); i++) {
                                if (firstLevelList.get(i).downLoadBeans.size() > 1) {
                                    for (int m = 0; m < firstLevelList.get(i).downLoadBeans.size(); m++) {
                                        if ((beans.downLoadBeans.get(0).movieID + beans.downLoadBeans.get(0).sid).equals(firstLevelList.get(i).downLoadBeans.get(m).movieID + firstLevelList.get(i).downLoadBeans.get(m).sid)) {
                                            firstPos = i;
                                            secondPos = m;
                                        }
                                    }
                                }
                            }
                            if (firstPos != -1 && secondPos != -1) {
                                firstLevelList.get(firstPos).downLoadBeans.remove(secondPos);
                            }
                            list.remove(beans);
                            if (list.size() == 1) {
                                list = firstLevelList;
                                isInSecondLevel = false;
                                activity_cache_title_tv.setVisibility(View.INVISIBLE);
                                myAdapter.setList(list);
                                if (currentView != null) {
                                    AnimUtils.scaleAnim(currentView, 200, 1.07F, 1.0F);
                                } else {
                                    View tmp = activity_cache_lv.getSelectedView();
                                    if (tmp != null) {
                                        AnimUtils.scaleAnim(tmp, 200, 1.07F, 1.0F);
                                    }
                                }
                                activity_cache_lv.setSelection(firstLevelPos);
                                myAdapter.notifyDataSetChanged();
                                mHandler.sendEmptyMessage(SCALE_BIGER);
                            }
                        } else {
                            firstLevelList.remove(beans);
                            list = firstLevelList;
                            myAdapter.setList(list);
                        }
                        // The adapter is notified before the service cancels the beans, and focus
                        // moves only if the list became empty.
                        tempMode = mode;
                        boolean canUpdate = (list.size() == 0);
                        myAdapter.notifyDataSetChanged();
                        for (int i = 0; i < beans.downLoadBeans.size(); i++) {
                            videoLoadService.cancleDownLoading(beans.downLoadBeans.get(i));
                        }
                        if (canUpdate) {
                            updateFocus();
                        }
                    }
                } else {
                    deleteOne(mode);
                }
                dialog.dismiss();
            }
        });
        delete_all_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdeleteDialog(mode, beans);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Removes the selected history or collection record locally, sends a remote delete, and
     * removes the row from the adapter. Any exception is swallowed. After a history delete,
     * ajustHistory recomputes section labels and placeholder padding. canUpdate is computed before
     * the removal, so a count of 1 means the last record is going.
     */
    private void deleteOne(int mode) {
        try {
            HistoryBean historyBean;
            CollectBean collectBean;
            boolean canUpdate = false;
            switch (mode) {
                case MODE_HISTORY:
                    historyBean = (HistoryBean) activity_cache_lv.getAdapter().getItem(selectedPos);
                    HistoryDB.getinstance(CacheActivity.this).delete(historyBean);
                    deleteOneOnServer(historyBean.movieID, "/1000");
                    canUpdate = (historyAdapter.getCount() - 1 == 0);
                    historyAdapter.removiePos(selectedPos);
                    ajustHistory(historyAdapter.getList());
                    historyAdapter.notifyDataSetChanged();
                    mHandler.sendEmptyMessageDelayed(SCALE_BIGER, 100);
                    break;
                case MODE_COLLECTION:
                    collectBean = (CollectBean) activity_cache_lv.getAdapter().getItem(selectedPos);
                    CollcetDB.getinstance(CacheActivity.this).delete(collectBean.movieID);
                    deleteOneOnServer(collectBean.movieID, "/1001");
                    canUpdate = (collectAdapter.getCount() - 1 == 0);
                    collectAdapter.removiePos(selectedPos);
                    mHandler.sendEmptyMessageDelayed(SCALE_BIGER, 100);
                    break;
            }
            // this.mode is needed because the parameter shadows the field. On the history tab
            // updateFocus is never called here, even when the list empties.
            tempMode = this.mode;
            if (canUpdate && tempMode != MODE_HISTORY) {
                updateFocus();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Confirms delete-all and is built only when no confirmation is showing. In the downloaded or
     * downloading tab inside a series, it deletes the whole open series at firstLevelPos and
     * returns to the first level. At the first level it clears every download and sets
     * isDeleteAll.
     */
    private void showdeleteDialog(final int mode, final DownLoadBeanList bean) {
        if (deleteAllDialog == null || !deleteAllDialog.isShowing()) {
            deleteAllDialog = new Dialog(CacheActivity.this, R.style.dlg_confirm);
            deleteAllDialog.setContentView(R.layout.cache_delete_dialog_layout);
            Button ok_btn = (Button) deleteAllDialog.findViewById(R.id.cache_delete_dialog_ok_btn);
            Button cancle_btn = (Button) deleteAllDialog.findViewById(R.id.cache_delete_dialog_cancle_btn);
            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == MODE_DOWNLOADED) {
                        if (videoLoadService != null) {
                            if (isInSecondLevel) {
                                // The beans are copied before the group is removed from
                                // firstLevelList, so the service still receives all of them
                                // afterwards.
                                List<DownLoadBean> beans = new ArrayList<>();
                                for (int i = 0; i < firstLevelList.get(firstLevelPos).downLoadBeans.size(); i++) {
                                    beans.add(firstLevelList.get(firstLevelPos).downLoadBeans.get(i));
                                }
                                int tmpPos;
                                // When the removed row was the last of several, firstLevelPos
                                // moves back one. For example, size 3 with position 2 becomes 1;
                                // with a single row it stays 0.
                                if (firstLevelPos == firstLevelList.size() - 1 && firstLevelList.size() > 1) {
                                    tmpPos = firstLevelPos - 1;
                                } else {
                                    tmpPos = firstLevelPos;
                                }
                                firstLevelList.remove(firstLevelPos);
                                list = firstLevelList;
                                tempMode = mode;
                                firstLevelPos = tmpPos;

                                boolean update = false;
                                if (list.size() == 0) {
                                    update = true;
                                }
                                myAdapter.setList(list);
                                myAdapter.notifyDataSetChanged();
                                for (int i = 0; i < beans.size(); i++) {
                                    videoLoadService.deleteDownloaded(beans.get(i));
                                }
                                isInSecondLevel = false;
                                activity_cache_title_tv.setVisibility(View.INVISIBLE);
                                if (update) {
                                    updateFocus();
                                }
                            } else {
                                tempMode = mode;
                                list = new ArrayList<>();
                                firstLevelList = list;
                                myAdapter.setList(list);
                                myAdapter.notifyDataSetChanged();
                                videoLoadService.deleteDownloadedAll();
                                isDeleteAll = true;
                                updateFocus();
                            }
                        }
                    } else if (mode == MODE_DOWNLOADING) {
                        if (videoLoadService != null) {
                            if (isInSecondLevel) {
                                List<DownLoadBean> beans = new ArrayList<>();
                                for (int i = 0; i < firstLevelList.get(firstLevelPos).downLoadBeans.size(); i++) {
                                    beans.add(firstLevelList.get(firstLevelPos).downLoadBeans.get(i));
                                }
                                int tmpPos;
                                if (firstLevelPos == firstLevelList.size() - 1 && firstLevelList.size() > 1) {
                                    tmpPos = firstLevelPos - 1;
                                } else {
                                    tmpPos = firstLevelPos;
                                }
                                firstLevelList.remove(firstLevelPos);
                                list = firstLevelList;
                                tempMode = mode;
                                firstLevelPos = tmpPos;

                                boolean update = false;
                                if (list.size() == 0) {
                                    update = true;
                                }
                                myAdapter.setList(list);
                                myAdapter.notifyDataSetChanged();
                                // The service gets the series as one batch and then each bean
                                // again separately.
                                videoLoadService.cancleDownLoading(beans);
                                if (update) {
                                    updateFocus();
                                }
                                for (int i = 0; i < beans.size(); i++) {
                                    videoLoadService.cancleDownLoading(beans.get(i));
                                }
                            } else {
                                tempMode = mode;
                                list = new ArrayList<>();
                                firstLevelList = list;
                                myAdapter.setList(list);
                                myAdapter.notifyDataSetChanged();
                                videoLoadService.cancleAll();
                                isDeleteAll = true;
                                updateFocus();
                            }
                        }
                    } else {
                        // History and collection: wipe the local database, send the remote wipe,
                        // reload and clear the adapter. currentView is dropped because its cell is
                        // gone. Any exception is swallowed, and on the history tab focus is not
                        // moved.
                        try {
                            switch (mode) {
                                case MODE_HISTORY:
                                    HistoryDB.getinstance(CacheActivity.this).deleteAll();
                                    deleteAllOnServer("/1000");
                                    initHistoryList();
                                    historyAdapter.clear();
                                    break;
                                case MODE_COLLECTION:
                                    CollcetDB.getinstance(CacheActivity.this).deleteAll();
                                    deleteAllOnServer("/1001");
                                    initCollectList();
                                    collectAdapter.clear();
                                    break;
                            }
                            currentView = null;
                            tempMode = mode;
                            if (tempMode != MODE_HISTORY)
                                updateFocus();
                        } catch (Exception e) {

                        }
                    }
                    deleteAllDialog.dismiss();
                }
            });
            cancle_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAllDialog.dismiss();
                }
            });
            deleteAllDialog.show();
        }
    }

    /**
     * Shown when a downloaded item's file is missing, to remove its record. Inside a series the
     * episode is removed from its group and the view returns to the first level. At the first
     * level the row is removed. Then the service deletes the first bean, and an empty grid sends
     * focus to the downloaded tab.
     */
    private void showdeleteDialog(final DownLoadBeanList bean) {
        if (deleteAllDialog == null || !deleteAllDialog.isShowing()) {
            deleteAllDialog = new Dialog(CacheActivity.this, R.style.dlg_confirm);
            deleteAllDialog.setContentView(R.layout.cache_delete_dialog_layout);
            Button ok_btn = (Button) deleteAllDialog.findViewById(R.id.cache_delete_dialog_ok_btn);
            Button cancle_btn = (Button) deleteAllDialog.findViewById(R.id.cache_delete_dialog_cancle_btn);
            TextView textTV = (TextView) deleteAllDialog.findViewById(R.id.cache_delete_dialog_layout_title_tv);
            textTV.setText(R.string.file_delete_and_delete_record);
            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoLoadService != null) {
                        if (isInSecondLevel) {
                            int firstPos = -1;
                            int secondPos = -1;
                            for (int i = 0; i < firstLevelList.size(); i++) {
                                if (firstLevelList.get(i).downLoadBeans.size() > 1) {
                                    for (int m = 0; m < firstLevelList.get(i).downLoadBeans.size(); m++) {
                                        if ((bean.downLoadBeans.get(0).movieID + bean.downLoadBeans.get(0).sid).equals(firstLevelList.get(i).downLoadBeans.get(m).movieID + firstLevelList.get(i).downLoadBeans.get(m).sid)) {
                                            firstPos = i;
                                            secondPos = m;
                                        }
                                    }
                                }
                            }
                            if (firstPos != -1 && secondPos != -1) {
                                firstLevelList.get(firstPos).downLoadBeans.remove(secondPos);
                                list = firstLevelList;
                                myAdapter.setList(list);
                                isInSecondLevel = false;
                                activity_cache_title_tv.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            firstLevelList.remove(bean);
                            list = firstLevelList;
                            myAdapter.setList(list);
                        }
                    }
                    videoLoadService.deleteDownloaded(bean.downLoadBeans.get(0));
                    myAdapter.notifyDataSetChanged();
                    if (myAdapter.getCount() == 0) {
                        tempMode = MODE_DOWNLOADED;
                        updateFocus();
                    }
                    deleteAllDialog.dismiss();
                }
            });
            cancle_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAllDialog.dismiss();
                }
            });
            deleteAllDialog.show();
        }
    }

    /**
     * Sends a remote delete-all as a GET request built from the device's SystemProperty.SN and the
     * mode suffix. Every callback only calls super, so the response and any failure are ignored.
     */
    private void deleteAllOnServer(String mode) {
        HttpClient.get("https://api.video-service.example/Record/getRecordList/" + SystemProperty.SN + mode + "/1/2/1001", new TextRequestHandle() {
            @Override
            public void onFailure(Call call, String error) {
                super.onFailure(call, error);
            }

            @Override
            public void onFailure(String error, Call call, IOException ex) {
                super.onFailure(error, call, ex);
            }

            @Override
            public void onSuccess(Call call, String content) {
                super.onSuccess(call, content);
            }
        });
    }

    /**
     * Sends a remote delete for one record as a GET whose path holds the device's SN, the movie id
     * and the mode suffix. The result is ignored, as in deleteAllOnServer.
     */
    private void deleteOneOnServer(String mid, String mode) {
        HttpClient.get("https://api.video-service.example/record/delMovie/" + SystemProperty.SN + "/" + mid + mode, new TextRequestHandle() {
            @Override
            public void onFailure(Call call, String error) {
                super.onFailure(call, error);
            }

            @Override
            public void onFailure(String error, Call call, IOException ex) {
                super.onFailure(error, call, ex);
            }

            @Override
            public void onSuccess(Call call, String content) {
                super.onSuccess(call, content);
            }
        });
    }

    /**
     * Sorts wrappers by the numeric sid of their first bean, in ascending order. Null or
     * unparsable sids compare equal to each other and sort after numeric ones; Collections.sort
     * keeps their relative order. Example: "10", "2", null gives "2", "10", null.
     */
    public static void sortByNameasc(List<DownLoadBeanList> fileList) {
        Collections.sort(fileList, new Comparator<DownLoadBeanList>() {

            @Override
            public int compare(DownLoadBeanList file1, DownLoadBeanList file2) {
                Integer num1 = parseSid(file1.downLoadBeans.get(0).sid);
                Integer num2 = parseSid(file2.downLoadBeans.get(0).sid);
                if (num1 == null || num2 == null) {
                    return num1 == null ? (num2 == null ? 0 : 1) : -1;
                }
                // The boxed Integers are compared with < and >, which unboxes them, so equal
                // values give 0 and not a reference comparison.
                return num1 < num2 ? -1 : (num1 > num2 ? 1 : 0);
            }
        });
    }

    /**
     * Integer.valueOf throws NumberFormatException for null as well as for non-numeric text. Both
     * cases return null here, which the comparator sorts last.
     */
    private static Integer parseSid(String sid) {
        try {
            return Integer.valueOf(sid);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
