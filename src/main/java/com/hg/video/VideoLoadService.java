/*
 * Queues video downloads that are stored in DownLoadDB, runs them in the background, and reports
 * their state to bound clients. Each item is keyed by movieID+sid, and downloadingMap holds the
 * runnables that are currently active, capped at MAX_RUNNABLE_SIZE. A worker never changes the map
 * or the database directly. It posts state messages through sendMessage to the handler, which runs
 * on the thread that created the service. The handler saves the state through updateState, tells
 * every registered LoadServiceFace, and on completion, failure, pause or cancel frees the slot and
 * calls startNext. A connectivity receiver either starts the queue (initSDK, then
 * startDownLoading) or suspends active work with a waiting-for-network state.
 */
package com.hg.video;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.util.Log;

import com.hg.video.activity.main.MainActivity;
import com.hg.video.database.DownLoadBean;
import com.hg.video.database.DownLoadDB;
import com.vo.sdk.VPlay;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.play.PlayInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Clients get this instance through MyBinder and call the public start, pause, cancel and delete
 * methods; results arrive through LoadServiceFace callbacks.
 */
public class VideoLoadService extends Service {

    /**
     * Name of the single merged video file inside each item's CACHE_DIR + contentID folder; both
     * runnable types write their final output here.
     */
    public static final String LOCAL_VIDEO_NAME = "/local.hi";//合并文件名
    /**
     * Local copy of the segment playlist, kept in the item's folder until combining succeeds.
     */
    private static final String M3U8_NAME = "/m3u8.txt";//txt名
    /**
     * Root of all per-item folders; delete() removes CACHE_DIR + contentID recursively.
     */
    public static final String CACHE_DIR = Environment
            .getExternalStorageDirectory() + "/online_video/";

    private static String SERVER_ADD = "http://127.0.0.1:5663/";//服务器地址

    /**
     * These codes serve both as the state stored on a DownLoadBean and as return values of the
     * public methods. For example, STATE_IDLE is also what getState returns when no record exists.
     */
    public static final int STATE_IDLE = -1;//空闲
    public static final int STATE_DOWNLOADING = 0;//正在下载
    public static final int STATE_PREPARING = 1;//准备中
    public static final int STATE_WAITING = 2;//等待
    public static final int STATE_PAUSED = 3;//已经暂停
    public static final int STATE_PAUSING = 4;//正在暂停
    public static final int STATE_CANCLED = 5;//已经取消
    public static final int STATE_CANCLING = 6;//正在取消
    public static final int STATE_FAILED = 7;//加载失败
    public static final int STATE_VERIFYING = 8;//检测文件中
    public static final int STATE_DOWNLOADED = 9;//已经下载
    public static final int STATE_WAITING_NET = 10;//等待网络
    public static final int STATE_COMBINING = 11;//正在组合
    public static final int STATE_ERROR_NO_RECORD = 12;//没有记录
    public static final int STATE_ERROR_OVER_LOAD = 13;//下载已满
    public static final int STATE_ERROR_UNKOWN = 14;//未知错误
    public static final int STATE_STORAGE_NOT_ENOUGH = 15;//空间不足
    public static final int STATE_ERROR_DATABASE = 16;//数据库错误
    public static final int STATE_OK = 17;//复位状态，允许
    public static final int STATE_HAVE = 18;//已经存在
    /**
     * Used only as a handler message code for progress updates; the handler never stores it as a
     * bean state.
     */
    public static final int STATE_SEND_PROGRESS = 19;

    /**
     * Capacity of downloadingMap. Every start path checks it, so with a value of 1 only one
     * download is active at a time, even though the pool has five threads.
     */
    private static final int MAX_RUNNABLE_SIZE = 1;//最大下载数量

    /**
     * Snapshot of not-yet-downloaded rows, refilled by init and startAll before they scan it.
     */
    private List<DownLoadBean> lists;

    private MyReceiver myReceiver;
    private DownLoadDB downLoadDB;
    private Executor executor;
    /**
     * Active runnables keyed by movieID + sid, for example "m1" + "2" gives "m12". A key is
     * removed by pause or network-stop paths directly, or by the handler when a worker reports
     * DOWNLOADED, FAILED, PAUSED or CANCLED.
     */
    private Map<String, MyRunnable> downloadingMap;


    /**
     * Handed to clients by onBind so they can call the service methods directly.
     */
    private MyBinder binder = new MyBinder();
    /**
     * Turns Loge on or off; while false, the segment and combine log lines are dropped.
     */
    private boolean debug = false;

    private void Loge(String tag, String message) {
        if (debug)
            Log.e(tag, message);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    /**
     * Local binder that exposes the running service object to clients in the same process.
     */
    public class MyBinder extends Binder {
        public VideoLoadService getService() {
            return VideoLoadService.this;
        }
    }

    /**
     * Listeners that receive state, progress and list-changed callbacks. onCreate creates this
     * list again, so any listener added before onCreate is discarded.
     */
    private List<LoadServiceFace> loadServiceFaces;

    /**
     * Adds a listener only once, using equals through contains, so repeated calls from the same
     * client do not produce duplicate callbacks.
     */
    public void setInterface(LoadServiceFace loadServiceFace) {
        if (loadServiceFaces == null) {
            loadServiceFaces = new ArrayList<>();
        }
        if (!loadServiceFaces.contains(loadServiceFace))
            loadServiceFaces.add(loadServiceFace);
    }

    /**
     * Removes the listener if it is present; it does nothing if the list was never created.
     */
    public void removeInterface(LoadServiceFace loadServiceFace) {
        if (loadServiceFaces != null) {
            if (loadServiceFaces.contains(loadServiceFace))
                loadServiceFaces.remove(loadServiceFace);
        }
    }

    /**
     * Callbacks take a key string that is always movieID + sid, even though the parameter is named
     * contentID.
     */
    public interface LoadServiceFace {
        void updateState(String contentID, int state);

        void updateService(String contentID, int state, int progress);

        void needUpdateDownload();
    }

    /**
     * Tells listeners the downloaded list has changed; it is called after a download finishes and
     * after a bulk delete.
     */
    private void needUpdateDownload() {
        if (loadServiceFaces != null) {
            for (int i = 0; i < loadServiceFaces.size(); i++) {
                loadServiceFaces.get(i).needUpdateDownload();
            }
        }
    }

    /**
     * Sends a progress value to listeners together with the bean's current state. The handler
     * calls it for each STATE_SEND_PROGRESS message.
     */
    private void updateService(String contentID, int state, int progress) {
        if (loadServiceFaces != null) {
            for (int i = 0; i < loadServiceFaces.size(); i++) {
                loadServiceFaces.get(i).updateService(contentID, state, progress);
            }
        }
    }

    /**
     * Sends a state change to each listener. The DownLoadBean overload calls this after saving the
     * new state.
     */
    private void updateState(String contentID, int newState) {
        if (loadServiceFaces != null) {
            for (int i = 0; i < loadServiceFaces.size(); i++) {
                loadServiceFaces.get(i).updateState(contentID, newState);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loadServiceFaces = new ArrayList<>();
        downLoadDB = new DownLoadDB(this);
        downloadingMap = new HashMap<>();
        // Workers are pooled, but startNext, startRunnable and the other start paths limit how
        // many are submitted through the MAX_RUNNABLE_SIZE check on downloadingMap.
        executor = Executors.newFixedThreadPool(5);

        myReceiver = new MyReceiver();
        // Each connectivity change reaches MyReceiver, which restarts the queue or pauses active
        // items with STATE_WAITING_NET.
        registerReceiver(myReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver so it cannot call into a destroyed service; runnables already
        // submitted to the executor are not touched.
        unregisterReceiver(myReceiver);
    }

    /**
     * Returns rows that are not yet downloaded, or null if the database query throws.
     */
    public List<DownLoadBean> getDownLoadList() {
        List<DownLoadBean> list = null;
        try {
            list = downLoadDB.findNotDownLoad();
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Returns finished rows, or null if the database query throws.
     */
    public List<DownLoadBean> getDownLoadedList() {
        List<DownLoadBean> list = null;
        try {
            list = downLoadDB.findDownLoaded();
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Fills downloadingMap from stored rows without running anything; startDownLoading() executes
     * what this adds. States are scanned in priority order: COMBINING, then VERIFYING,
     * STORAGE_NOT_ENOUGH, WAITING_NET, DOWNLOADING, PREPARING, and finally WAITING, so work that
     * is further along takes the single slot first.
     */
    private void init() {
        try {
            lists = downLoadDB.findNotDownLoad();

            if (lists != null && lists.size() > 0) {

                // initRunnable fills the slot or, when the slot is taken, saves the row as
                // STATE_WAITING. With one slot, the first COMBINING row wins and every later row
                // scanned by these loops is marked waiting.
                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).state == STATE_COMBINING) {//合成中重新执行
                        initRunnable(lists.get(i));
                    }
                }

                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).state == STATE_VERIFYING) {//校验中
                        initRunnable(lists.get(i));
                    }
                }

                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).state == STATE_STORAGE_NOT_ENOUGH) {//空间不足
                        initRunnable(lists.get(i));
                    }
                }

                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).state == STATE_WAITING_NET) {//等待网络
                        initRunnable(lists.get(i));
                    }
                }

                for (int i = 0; i < lists.size(); i++) {//下载中
                    if (lists.get(i).state == STATE_DOWNLOADING) {
                        initRunnable(lists.get(i));
                    }
                }

                for (int i = 0; i < lists.size(); i++) {//准备中
                    if (lists.get(i).state == STATE_PREPARING) {
                        initRunnable(lists.get(i));
                    }
                }

                // This last pass also settles states left half-finished: PAUSING rows become
                // PAUSED and CANCLING rows become CANCLED, which deletes them and their files
                // through updateState.
                for (int i = 0; i < lists.size(); i++) {//等待
                    if (lists.get(i).state == STATE_WAITING) {
                        // Same capacity and duplicate check as initRunnable, but a WAITING row
                        // that does not fit stays as it is instead of being written again.
                        if (downloadingMap.size() < MAX_RUNNABLE_SIZE && !downloadingMap.containsKey(lists.get(i).movieID+lists.get(i).sid)) {
													if ("vr".equals(lists.get(i).mType)||"vr_letf_right".equals(lists.get(i).mType)||"3d_top_bottom".equals(lists.get(i).mType)){
														downloadingMap.put(lists.get(i).movieID+lists.get(i).sid, new VRRunnable(lists.get(i)));
													}else {
														downloadingMap.put(lists.get(i).movieID+lists.get(i).sid, new DownloadRunnable(lists.get(i)));
													}
                        }
                    }
                    if (lists.get(i).state == STATE_PAUSING) {//正在暂停
                        updateState(lists.get(i), STATE_PAUSED);
                    }
                    if (lists.get(i).state == STATE_CANCLING) {//正在取消
                        updateState(lists.get(i), STATE_CANCLED);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Puts a VRRunnable or DownloadRunnable into the map when a slot is free and the key is new;
     * otherwise the bean is stored as STATE_WAITING. Any exception, such as one from a null mType,
     * leaves the row untouched.
     */
    private void initRunnable(DownLoadBean bean) {
        try {
            if (downloadingMap.size() < MAX_RUNNABLE_SIZE && !downloadingMap.containsKey(bean.movieID+bean.sid)) {
							if (bean.mType.equals("vr")||bean.mType.equals("vr_letf_right")||bean.mType.equals("3d_top_bottom")){
								downloadingMap.put(bean.movieID+bean.sid, new VRRunnable(bean));
							}else {
								downloadingMap.put(bean.movieID+bean.sid, new DownloadRunnable(bean));
							}
            } else {
                bean.state = STATE_WAITING;
                downLoadDB.insertToDB(bean);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Picks the next row to start by reading the database again. The priority is COMBINING,
     * VERIFYING, STORAGE_NOT_ENOUGH, WAITING_NET, WAITING, DOWNLOADING, then PREPARING, and rows
     * already in the map are skipped. PAUSED, FAILED and DOWNLOADED rows are never chosen, so
     * paused items wait until a start call is made.
     */
    private MyRunnable getNext() {
        try {
            List<DownLoadBean> list = downLoadDB.findNotDownLoad();

            if (list != null && list.size() > 0) {
                // For COMBINING and VERIFYING rows a DownloadRunnable is always created, whatever
                // the mType, because only that runnable has verify and combine phases.
                for (int i = 0; i < list.size(); i++) {//合成中重新执行
                    if (list.get(i).state == STATE_COMBINING && !downloadingMap.containsKey(list.get(i).movieID+list.get(i).sid)) {
                        return new DownloadRunnable(list.get(i));
                    }
                }

                for (int i = 0; i < list.size(); i++) {//校验中
                    if (list.get(i).state == STATE_VERIFYING && !downloadingMap.containsKey(list.get(i).movieID+list.get(i).sid)) {
                        return new DownloadRunnable(list.get(i));
                    }
                }

                for (int i = 0; i < list.size(); i++) {//空间不足
                    if (list.get(i).state == STATE_STORAGE_NOT_ENOUGH && !downloadingMap.containsKey(list.get(i).movieID+list.get(i).sid)) {
                        return initNextRunnable(list.get(i)
                        );
                    }
                }

                for (int i = 0; i < list.size(); i++) {//等待网络
                    if (list.get(i).state == STATE_WAITING_NET && !downloadingMap.containsKey(list.get(i).movieID+list.get(i).sid)) {
                        return initNextRunnable(list.get(i)
                        );
                    }
                }

                for (int i = 0; i < list.size(); i++) {//等待
                    if (list.get(i).state == STATE_WAITING && !downloadingMap.containsKey(list.get(i).movieID+list.get(i).sid)) {
                        return initNextRunnable(list.get(i)
                        );
                    }
                }

                for (int i = 0; i < list.size(); i++) {//下载中
                    if (list.get(i).state == STATE_DOWNLOADING && !downloadingMap.containsKey(list.get(i).movieID+list.get(i).sid)) {
                        return initNextRunnable(list.get(i)
                        );
                    }
                }

                for (int i = 0; i < list.size(); i++) {//准备中
                    if (list.get(i).state == STATE_PREPARING && !downloadingMap.containsKey(list.get(i).movieID+list.get(i).sid)) {
                        return initNextRunnable(list.get(i)
                        );
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Selects the runnable type from mType: the three listed values are fetched as one file by
     * VRRunnable, and everything else, including a null mType, goes through the segmented
     * DownloadRunnable.
     */
    private MyRunnable initNextRunnable(DownLoadBean bean) {
			if (bean.mType!=null&&(bean.mType.equals("vr")||bean.mType.equals("vr_letf_right")||bean.mType.equals("3d_top_bottom"))){
				return new VRRunnable(bean);
			}else {
				return new DownloadRunnable(bean);
			}
    }

    /**
     * Fills one free slot and submits it. It returns STATE_OK when something started,
     * STATE_ERROR_UNKOWN when nothing is eligible, and STATE_ERROR_OVER_LOAD when the map is full.
     */
    private int startNext() {
        if (downloadingMap.size() < MAX_RUNNABLE_SIZE) {
            MyRunnable tmpRunnable = getNext();
            if (tmpRunnable != null) {
                // The key must be in the map before execute, so later pause or cancel calls can
                // find the runnable even if it has not started yet.
                downloadingMap.put(tmpRunnable.bean.movieID+tmpRunnable.bean.sid, tmpRunnable);
                executor.execute(tmpRunnable);
                return STATE_OK;
            }
            return STATE_ERROR_UNKOWN;
        }
        return STATE_ERROR_OVER_LOAD;
    }

    /**
     * Starts whatever init adds to the map.
     */
    private void startDownLoading() {
        // The keys are copied before init so that runnables already in the map are not submitted
        // to the executor a second time; only entries added by init are executed.
        List<String> runningKeys = new ArrayList<>(downloadingMap.keySet());
        init();
        if (downloadingMap.size() > 0) {
            for (Map.Entry<String, MyRunnable> entry : downloadingMap.entrySet()) {
                MyRunnable val = entry.getValue();
                if (!runningKeys.contains(entry.getKey()))
                    executor.execute(val);
            }
        }

    }

    /**
     * True when a slot is free and this key is not already active. Both conditions guard every
     * start in startAll.
     */
    private boolean canStartNext(DownLoadBean bean) {
        return downloadingMap.size() < MAX_RUNNABLE_SIZE && !downloadingMap.containsKey(bean.movieID+bean.sid);
    }

    /**
     * Starts queued items in the same priority order as init, with PAUSED and PAUSING rows added
     * last so that a user "start all" can resume them. Because canStartNext is checked each time,
     * only the first eligible row gets the one slot.
     */
    public void startAll() {
        try {
            lists = downLoadDB.findNotDownLoad();
            if (lists != null && lists.size() > 0) {
                for (int i = 0; i < lists.size(); i++) {//合成中重新执行
                    // COMBINING rows always get a DownloadRunnable, so that segments already on
                    // disk are merged instead of being downloaded again.
                    if (lists.get(i).state == STATE_COMBINING && canStartNext(lists.get(i))) {
                        DownLoadBean bean = lists.get(i);
                        DownloadRunnable runnable = new DownloadRunnable(bean);
                        downloadingMap.put(bean.movieID+bean.sid, runnable);
                        executor.execute(runnable);
                    }
                }

                for (int i = 0; i < lists.size(); i++) {//校验中
                    if (lists.get(i).state == STATE_VERIFYING && canStartNext(lists.get(i))) {
                        startRunnable(lists.get(i));
                    }
                }

                for (int i = 0; i < lists.size(); i++) {//空间不足
                    if (lists.get(i).state == STATE_STORAGE_NOT_ENOUGH && canStartNext(lists.get(i))) {
                        startRunnable(lists.get(i)
                        );
                    }
                }

                for (int i = 0; i < lists.size(); i++) {//等待网络
                    if (lists.get(i).state == STATE_WAITING_NET && canStartNext(lists.get(i))) {
                        startRunnable(lists.get(i)
                        );
                    }
                }

                for (int i = 0; i < lists.size(); i++) {//下载中
                    if (lists.get(i).state == STATE_DOWNLOADING && canStartNext(lists.get(i))) {
                        startRunnable(lists.get(i)
                        );
                    }
                }

                for (int i = 0; i < lists.size(); i++) {//准备中
                    if (lists.get(i).state == STATE_PREPARING && canStartNext(lists.get(i))) {
                        startRunnable(lists.get(i)
                        );
                    }
                }

                for (int i = 0; i < lists.size(); i++) {//等待
                    if (lists.get(i).state == STATE_WAITING && canStartNext(lists.get(i))) {
                        startRunnable(lists.get(i)
                        );
                    }
                }

                for (int i = 0; i < lists.size(); i++) {//暂停，暂停中
                    if ((lists.get(i).state == STATE_PAUSED || lists.get(i).state == STATE_PAUSING) && canStartNext(lists.get(i))) {
                        startRunnable(lists.get(i)
                        );
                    }
                }
            }
            // Each remaining row that did not get a slot is posted as STATE_WAITING, so the
            // handler saves it and listeners show it as queued.
            List<DownLoadBean> beans = downLoadDB.findNotDownLoad();
            for (int i = 0; i < beans.size(); i++) {
                if (!downloadingMap.containsKey(beans.get(i).movieID+beans.get(i).sid))
                    sendMessage(beans.get(i), STATE_WAITING);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the runnable for the bean's mType, records it under its key and submits it. The
     * caller must have checked capacity first.
     */
    private void startRunnable(DownLoadBean bean) {
				MyRunnable runnable;
				if (bean.mType!=null&&(bean.mType.equals("vr")||bean.mType.equals("vr_letf_right")||bean.mType.equals("3d_top_bottom"))){
					runnable = new VRRunnable(bean);
				}else {
					runnable = new DownloadRunnable(bean);
				}

        downloadingMap.put(bean.movieID+bean.sid, runnable);
        executor.execute(runnable);
    }


    /**
     * Used when connectivity is lost. Active items are marked WAITING_NET and told to stop, but
     * items in VERIFYING or COMBINING are left running because those phases read only local files.
     */
    private void stopDownLoadingCauseNet() {
        List<String> needToRemoveList = new ArrayList<>();
        try {
            if (downloadingMap.size() > 0) {
                for (Map.Entry<String, MyRunnable> entry : downloadingMap.entrySet()) {
                    MyRunnable val = entry.getValue();
                    DownLoadBean bean = val.bean;
                    if (bean.state != STATE_VERIFYING && bean.state != STATE_COMBINING) {
                        sendMessage(bean, STATE_WAITING_NET);
                        // waitNet must be set before setPause, so that both setPause and the
                        // worker's pause check report STATE_WAITING_NET instead of STATE_PAUSED.
                        val.waitNet = true;
                        val.setPause(true);
                        needToRemoveList.add(bean.movieID+bean.sid);
                    }
                }
                // Keys are removed after the entry loop ends, because removing them while
                // iterating the map's entrySet would throw ConcurrentModificationException.
                for (int i = 0; i < needToRemoveList.size(); i++) {
                    downloadingMap.remove(needToRemoveList.get(i));
                }
            }
        } catch (Exception e) {
            // If anything fails, the whole map is cleared, which frees the slot even though some
            // workers may still be stopping.
            downloadingMap.clear();
        }
    }

    /**
     * Returns STATE_IDLE for a null or cancelling bean, STATE_PAUSING when an active download was
     * signalled, and STATE_PAUSED when the bean was only marked.
     */
    public int pauseDownLoading(DownLoadBean bean) {

				if (bean == null) {
            return STATE_IDLE;
        }

        if (bean.state == STATE_CANCLING || bean.state == STATE_CANCLED) {
            return STATE_IDLE;
        }

        // Items in COMBINING or VERIFYING are not interrupted; they fall through to the else
        // branch and are only marked PAUSED.
        if (downloadingMap.containsKey(bean.movieID+bean.sid) && bean.state != STATE_COMBINING && bean.state != STATE_VERIFYING) {
            MyRunnable val = downloadingMap.get(bean.movieID+bean.sid);
            // The key is removed before the signal, so the slot is free at once; when the worker
            // later posts PAUSED, the handler's remove does nothing and it calls startNext.
            downloadingMap.remove(bean.movieID+bean.sid);
            updateState(bean, STATE_PAUSING);
            val.setPause(true);
        } else {
            updateState(bean, STATE_PAUSED);
            return STATE_PAUSED;
        }
        return STATE_PAUSING;
    }

    /**
     * Marks each inactive bean PAUSED and signals the active one. It stops at the first null or
     * cancelling bean, so the beans after it, and the active one, are left unchanged.
     */
    public void pauseDownLoading(List<DownLoadBean> beans) {

        int downloadingPos = -1;

        for (int i = 0; i < beans.size(); i++) {
            DownLoadBean bean = beans.get(i);
            if (bean == null) {
                return;
            }

            if (bean.state == STATE_CANCLING || bean.state == STATE_CANCLED) {
                return;
            }

            if (downloadingMap.containsKey(bean.movieID+bean.sid) && bean.state != STATE_COMBINING && bean.state != STATE_VERIFYING) {
                downloadingPos = i;
            } else {
                updateState(bean, STATE_PAUSED);
            }
        }
        // Unlike the single-bean overload, the key stays in the map here; the handler removes it
        // when the worker reports PAUSED.
        if (downloadingPos != -1) {
            MyRunnable val = downloadingMap.get(beans.get(downloadingPos).movieID+beans.get(downloadingPos).sid);
            updateState(beans.get(downloadingPos), STATE_PAUSING);
            val.setPause(true);
        }
    }

    /**
     * Marks every inactive unfinished row PAUSED, then signals each active runnable except those
     * verifying or combining. The same collect-then-remove pattern as stopDownLoadingCauseNet is
     * used.
     */
    public void pauseAll() {
        List<String> needToRemoveList = new ArrayList<>();
        try {
            List<DownLoadBean> beans = downLoadDB.findNotDownLoad();
            for (int i = 0; i < beans.size(); i++) {
                if (!downloadingMap.containsKey(beans.get(i).movieID+beans.get(i).sid)) {
                    updateState(beans.get(i), STATE_PAUSED);
                }
            }
            if (downloadingMap.size() > 0) {
                for (Map.Entry<String, MyRunnable> entry : downloadingMap.entrySet()) {
                    MyRunnable val = entry.getValue();
                    DownLoadBean bean = val.bean;
                    if (bean.state != STATE_VERIFYING && bean.state != STATE_COMBINING) {
                        updateState(bean, STATE_PAUSING);
                        val.setPause(true);
                        needToRemoveList.add(bean.movieID+bean.sid);
                    }
                }
                for (int i = 0; i < needToRemoveList.size(); i++) {
                    downloadingMap.remove(needToRemoveList.get(i));
                }
            }
        } catch (Exception e) {
            downloadingMap.clear();
        }

    }

    /**
     * An active item is marked CANCLING and stopped through its cancel flag, and the worker's
     * CANCLED message triggers the delete. An inactive item is cancelled at once, and updateState
     * deletes its row and files.
     */
    public void cancleDownLoading(DownLoadBean bean) {

        if (downloadingMap.containsKey(bean.movieID+bean.sid)) {
            MyRunnable val = downloadingMap.get(bean.movieID+bean.sid);
            updateState(bean, STATE_CANCLING);
            val.setCancle(true);
        } else {
            updateState(bean, STATE_CANCLED);
        }
    }

    /**
     * Inactive beans are cancelled directly; only the last one found in the map is signalled.
     */
    public void cancleDownLoading(List<DownLoadBean> beans) {

        int downloadingPos = -1;
        for (int i = 0; i < beans.size(); i++) {
            DownLoadBean bean = beans.get(i);

            if (downloadingMap.containsKey(bean.movieID+bean.sid)) {
                downloadingPos = i;
            } else {
                updateState(bean, STATE_CANCLED);
            }

        }
        if (downloadingPos != -1) {
            MyRunnable val = downloadingMap.get(beans.get(downloadingPos).movieID+beans.get(downloadingPos).sid);
            updateState(beans.get(downloadingPos), STATE_CANCLING);
            val.setCancle(true);
        }
    }

    /**
     * First cancels and deletes every unfinished row that is not active, then signals every active
     * runnable, including ones that are verifying or combining.
     */
    public void cancleAll() {
        try {
            List<DownLoadBean> beans = downLoadDB.findNotDownLoad();
            for (int i = 0; i < beans.size(); i++) {
                if (!downloadingMap.containsKey(beans.get(i).movieID+beans.get(i).sid)) {
                    updateState(beans.get(i), STATE_CANCLED);
                }
            }
        } catch (Exception e) {
        }

        if (downloadingMap.size() > 0) {
            for (Map.Entry<String, MyRunnable> entry : downloadingMap.entrySet()) {
                MyRunnable val = entry.getValue();
                updateState(val.bean, STATE_CANCLING);
                val.setCancle(true);
            }

        }
    }

    /**
     * Deletes each finished row and its cache folder, then tells listeners to reload. The
     * notification is sent even if the loop throws partway through.
     */
    public void deleteDownloadedAll() {
        try {
            List<DownLoadBean> lists = downLoadDB.findDownLoaded();
            if (lists != null && lists.size() > 0) {
                for (int i = 0; i < lists.size(); i++) {
                    DownLoadBean bean = lists.get(i);
                    downLoadDB.delete(bean);
                    delete(bean);
                }
            }
        } catch (Exception e) {
        }
        needUpdateDownload();
    }

    /**
     * Removes one finished item's row and its cache folder; failures are ignored.
     */
    public void deleteDownloaded(DownLoadBean bean) {
        try {
            downLoadDB.delete(bean);
            delete(bean);
        } catch (Exception e) {

        }
    }

    /**
     * Starts one item on user request. Beans already in an active phase return their state
     * unchanged; a full map stores WAITING and returns STATE_ERROR_OVER_LOAD; a null bean returns
     * STATE_ERROR_NO_RECORD; a successful submit returns STATE_WAITING.
     */
    public int startDownLoading(DownLoadBean bean) {
        if (bean != null) {
            try {
                if (bean.state == STATE_COMBINING || bean.state == STATE_VERIFYING || bean.state == STATE_PREPARING || bean.state == STATE_DOWNLOADING ||
                        bean.state == STATE_PAUSING) {
                    return bean.state;
                }
                if (downloadingMap.size() < MAX_RUNNABLE_SIZE) {
                    // With MAX_RUNNABLE_SIZE of 1, this branch runs only when the map is empty, so
                    // the key cannot be present at this point.
                    if (downloadingMap.containsKey(bean.movieID+bean.sid)) {
                        MyRunnable runnable = downloadingMap.get(bean.movieID+bean.sid);
                        runnable.setPause(false);
                    } else {
											MyRunnable runnable;
                        if (bean.mType!=null&&(bean.mType.equals("vr")||bean.mType.equals("vr_letf_right")||bean.mType.equals("3d_top_bottom"))){
													runnable = new VRRunnable(bean);
												}else {
													runnable = new DownloadRunnable(bean);
												}
                        downloadingMap.put(bean.movieID+bean.sid, runnable);
                        executor.execute(runnable);
                    }
                } else {
                    updateState(bean, STATE_WAITING);
                    return STATE_ERROR_OVER_LOAD;
                }
            } catch (Exception e) {
                return STATE_ERROR_UNKOWN;
            }
        } else {
            return STATE_ERROR_NO_RECORD;
        }
        return STATE_WAITING;
    }


    /**
     * Adds a download request. A previous CANCLED, CANCLING or FAILED row is reset to WAITING with
     * a new start time; any other existing row returns STATE_DOWNLOADED or STATE_HAVE without
     * changes. A new row is written and then startNext's result is returned.
     */
    public int addDownLoading(DownLoadBean bean) {
          try {
                DownLoadBean tmp = downLoadDB.find(bean.movieID, bean.sid);
                if (tmp != null && (tmp.state == STATE_CANCLED || tmp.state == STATE_CANCLING || tmp.state == STATE_FAILED)) {
                    bean.start_time = System.currentTimeMillis();
                    bean.state = STATE_WAITING;
                } else if (tmp != null) {
                	return tmp.state == STATE_DOWNLOADED ? STATE_DOWNLOADED : STATE_HAVE;
                }
                bean.start_time = System.currentTimeMillis();
                // A new bean is written with whatever state the caller gave it; getNext only picks
                // it up if that state is one of the queued states it scans.
                downLoadDB.insertToDB(bean);
                return startNext();
            } catch (Exception e) {
                // Any exception from lookup, insert or startNext is reported as a database error.
                return STATE_ERROR_DATABASE;
            }
    }


    /**
     * Returns the stored state, or -1, the value of STATE_IDLE, when there is no row or the query
     * throws.
     */
    public int getState(String mid, String sid) {
        try {
            DownLoadBean bean = downLoadDB.find(mid, sid);
            if (bean != null)
                return bean.state;
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Main path for saving a state change. CANCLED removes the row and the item's files; every
     * other state is written through insertToDB. Listeners are told after the write, with the
     * movieID + sid key.
     */
    private void updateState(DownLoadBean bean, int newState) {
        bean.state = newState;
        try {
            if (newState == STATE_CANCLED) {
                downLoadDB.delete(bean);
                delete(bean);
            } else {
                downLoadDB.insertToDB(bean);
            }

        } catch (Exception e) {
        }
        updateState(bean.movieID+bean.sid, newState);
    }

    /**
     * Saves a bean whose URL and contentID were filled in by the lookup, so later runs can skip
     * resolving them again.
     */
    private void updateDownLoadBean(DownLoadBean bean) {
        try {
            downLoadDB.insertToDB(bean);
        } catch (Exception e) {
        }
    }

    /**
     * Writes only the progress column onto the stored row; if there is no row, the null
     * dereference is caught and nothing is written.
     */
    private void updateProgress(DownLoadBean bean, int progress, int state) {
        try {
            DownLoadBean tmp = downLoadDB.find(bean);
            tmp.progress = progress;
            downLoadDB.updateDB(tmp);
        } catch (Exception e) {
        }
    }

    /**
     * Frees the map slot, deletes the row, and removes CACHE_DIR + contentID recursively. Without
     * a contentID no files are touched.
     */
    private void delete(DownLoadBean bean) {
        downloadingMap.remove(bean.movieID+bean.sid);
        try {
            downLoadDB.delete(bean);
            if (bean.contentID != null && !bean.contentID.isEmpty()) {
                File file = new File(CACHE_DIR + bean.contentID);
                if (file.exists()) {
                    deleteFiles(file);
                }
            }
        } catch (Exception e) {
        }
    }


    //删除文件夹和文件夹里面的文件
    public boolean deleteFiles(File file) {
        // The result reflects only the final delete of the given file or directory; failures on
        // nested entries are not reported. A directory whose listFiles returns null gives false.
        boolean result = false;
        if (file != null) {
            if (file.isFile()) { //判断是否是文件
                result = file.delete(); //删除文件
            } else { //否则如果它是一个目录
                File[] files = file.listFiles(); //声明目录下所有的文件 files[];
                if (files != null) {
                    for (int i = 0; i < files.length; i++) { //遍历目录下所有的文件
                        File f = files[i];
                        if (f.isFile()) { //判断是否文件
                            f.delete(); //删除文件
                        } else { //否则
                            // Subdirectories are emptied by recursion before this level deletes
                            // its own directory, because File.delete fails on a directory that is
                            // not empty.
                            deleteFiles(f); //递规的方式删除文件
                        }
                    }
                    result = file.delete(); //删除文件夹
                }
            }
        }
        return result;
    }


    /**
     * The download lookups depend on the VPlay SDK. If it is already initialised the queue starts
     * at once; otherwise the start is deferred to the SDK's init callback.
     */
    private void initSDK() {
        if (MainActivity.HAS_INIT_VPLAY) {
            startDownLoading();
        } else {
            VPlay.GetInstance().setSdkListener(new VPlay.SDKListener() {

                @Override
                public void onReleaseCompleted() {
                }

                @Override
                public void onInitCompleted(boolean ret) {
                    // The flag is set and the queue starts whatever the ret value reports.
                    MainActivity.HAS_INIT_VPLAY = true;
                    startDownLoading();
                }
            });
            VPlay.GetInstance().initSDKInfo(
                    VideoLoadService.this, "1.0");
        }
    }

    /**
     * 方法简述：线程通知
     */

    private void sendMessage(DownLoadBean bean, int state) {
        // Posts a state change from a worker to the handler; in the posting branch the bean's
        // state field is set first, before the message is posted.
        if ((bean.state == STATE_CANCLING || bean.state == STATE_CANCLED) && (bean.state == STATE_FAILED)) {
            if (state == STATE_CANCLED)
                delete(bean);
        } else {
            // The state is set here on the worker thread, so the runnable's own later checks, such
            // as sendProgressMessage's, already see the new value.
            bean.state = state;

            Message message = new Message();
            message.obj = bean;
            message.what = state;
            // The handler then saves the state, notifies listeners, and for final states frees the
            // slot.
            handler.sendMessage(message);
        }
    }

    /**
     * Posts progress only while the bean is still in the given state. For example, once a pause
     * has set the state to PAUSED, a late DOWNLOADING progress update is dropped.
     */
    private void sendProgressMessage(DownLoadBean bean, int progress, int state) {
        if (bean.state == state) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("progress", progress);
            bundle.putInt("state", state);
            message.setData(bundle);
            message.obj = bean;
            message.what = STATE_SEND_PROGRESS;
            handler.sendMessage(message);
        }
    }

    /**
     * Base runnable holding the bean and the flags that the service's control methods set from
     * outside the worker.
     */
    private class MyRunnable implements Runnable {
        public DownLoadBean bean;
        protected String m3u8URL;
        protected String contentID;
        /**
         * pause and cancle are polled by the worker loops between blocking steps and after each
         * buffer written.
         */
        protected boolean pause = false, cancle = false;
        /**
         * True from run() until the worker returns. It tells setPause and setCancle whether a loop
         * will see the flag or whether they must report the state themselves.
         */
        protected boolean isRunning = false;
        /**
         * Set only by stopDownLoadingCauseNet, so a pause is reported as STATE_WAITING_NET instead
         * of STATE_PAUSED.
         */
        protected boolean waitNet = false;

        public MyRunnable() {
        }

        public MyRunnable(DownLoadBean downLoadBean) {
            this.bean = downLoadBean;
        }

        /**
         * A runnable that is queued but not running has no loop to notice the flag, so the
         * matching state is posted here straight away.
         */
        public void setPause(boolean pause) {
            this.pause = pause;
            if (!isRunning) {
                sendMessage(bean, waitNet ? STATE_WAITING_NET : STATE_PAUSED);
            }
        }

        /**
         * As with setPause, a runnable that is not running posts CANCLED itself; the handler then
         * deletes the item and starts the next one.
         */
        public void setCancle(boolean cancle) {
            this.cancle = cancle;
            if (!isRunning) {
                sendMessage(bean, STATE_CANCLED);
            }
        }

        @Override
        public void run() {
            // Subclasses call this first so that isRunning is true for their whole run.
            isRunning = true;
        }
    }

    //VR下载runnable
    private class VRRunnable extends MyRunnable {
        /**
         * Downloads bean.URL as one stream straight into the merged file, with no playlist or
         * segments.
         */
        public VRRunnable(DownLoadBean bean) {
            super(bean);
        }

        @Override
        public void run() {
            super.run();

            // Unlike DownloadRunnable, no SDK lookup is made; the URL and contentID must already
            // be set on the bean.
            m3u8URL = bean.URL;
            contentID = bean.contentID;

            sendMessage(bean, STATE_PREPARING);

            try {

                // Any earlier merged file is deleted, so an interrupted VR download always starts
                // again from zero bytes.
                File tmpfile = new File(CACHE_DIR
                        + contentID + LOCAL_VIDEO_NAME);
                if (tmpfile.exists()) {
                    tmpfile.delete();
                } else {
                    File parent = new File(CACHE_DIR
                            + contentID);
                    if (!parent.exists())
                        parent.mkdirs();
                }
                tmpfile.createNewFile();

                URL uri = new URL(m3u8URL);


                URLConnection ucon = uri.openConnection();
                // Asking for an identity encoding keeps the body uncompressed, so getContentLength
                // can be compared with the bytes written.
                ucon.setRequestProperty("Accept-Encoding", "identity");
                InputStream is = (InputStream) ucon.getContent();

                tmpfile.createNewFile();
                FileOutputStream out = new FileOutputStream(tmpfile);

                long cacheSize = 0;
                // The storage check needs the content length plus 52428800 bytes free. For
                // example, a 2 GB file needs 2 GB plus 50 MB. An unknown length of -1 lowers the
                // requirement to just under 50 MB.
                long total = ucon.getContentLength();//总的要下载的
                // 额外预留50MB空间
                if (getStorageAvilable() < total + 52428800L) {
                    sendMessage(bean, STATE_STORAGE_NOT_ENOUGH);
                    isRunning = false;
                    return;
                }

                // Progress 0 is sent before the DOWNLOADING state, while the bean's state is still
                // PREPARING, so sendProgressMessage drops it.
                byte buf[] = new byte[1024];
                int read_count;
                int progress = 0;
                sendProgressMessage(bean, progress, STATE_DOWNLOADING);
                sendMessage(bean, STATE_DOWNLOADING);
                do {
                    read_count = is.read(buf);
                    // End of stream marks the item DOWNLOADED with a completion time; the handler
                    // then frees the slot and starts the next item.
                    if (read_count == -1) {
                        isRunning = false;
                        bean.downloaded_time = System.currentTimeMillis();
                        sendMessage(bean, STATE_DOWNLOADED);
                        is.close();
                        out.close();
                        break;
                    }

                    // A short read copies only the bytes actually read into a new array, so the
                    // stale tail of buf is never written.
                    if (read_count < 1024 && read_count > 0) {
                        byte[] readbyte = new byte[read_count];
                        for (int i = 0; i < read_count; i++) {
                            readbyte[i] = buf[i];
                        }
                        out.write(readbyte);
                    } else {
                        out.write(buf);
                    }
                    cacheSize += read_count;


                    // Pause and cancel are checked after each buffer is written, so at most one
                    // extra buffer reaches disk after the flag is set.
                    if (pause) {
                        bean.state = STATE_DOWNLOADING;
                        sendMessage(bean, waitNet ? STATE_WAITING_NET : STATE_PAUSED);
                        is.close();
                        out.close();
                        isRunning = false;
                        return;
                    }
                    if (cancle) {
                        bean.state = STATE_DOWNLOADING;
                        sendMessage(bean, STATE_CANCLED);
                        is.close();
                        out.close();
                        isRunning = false;
                        return;
                    }
                    // Progress is posted only when the whole-number percentage rises. For example,
                    // 2500 of 10000 bytes gives 25. A length of -1 gives negative values, so no
                    // further progress is sent.
                    if (total == 0) {
                        progress = 0;
                        sendProgressMessage(bean, progress, STATE_DOWNLOADING);
                    } else if (progress < (int) ((100 * cacheSize) / total)) {
                        progress = (int) ((100 * cacheSize) / (total));
                        sendProgressMessage(bean, progress, STATE_DOWNLOADING);
                    }
                } while (true);
            } catch (Exception e) {
                // Any I/O or URL error marks the item FAILED; the handler then frees the slot and
                // calls startNext.
                isRunning = false;
                sendMessage(bean, STATE_FAILED);
                return;
            }
            isRunning = false;
        }
    }


    //下载runnable
    private class DownloadRunnable extends MyRunnable {

        /**
         * Segmented download: resolve the playlist URL, fetch the segment list, download each
         * segment as i.hip, check that every segment file exists, and concatenate them into
         * local.hi.
         */
        public DownloadRunnable(DownLoadBean bean) {
            super(bean);
        }

        private String m3u8FileURL = "";

        @Override
        public void run() {
            super.run();

            sendMessage(bean, STATE_PREPARING);

            // Pause and cancel are checked before each step that may block, and the check itself
            // posts the matching state.
            if (needPaused() || needCancle()) {
                isRunning = false;
                return;
            }
            // A saved URL and contentID let a resumed item skip the SDK lookup chain below.
            if (bean.contentID == null
                    || bean.contentID.isEmpty()
                    || bean.URL == null
                    || bean.URL.isEmpty()) {
              
							// Lookup chain: detail from movieID, then the content for sid, then
							// play info, then the play URL. Any null result fails the item.
							Detail detail = VPlay.GetInstance().getDetailFromMid(bean.movieID);

                if (needPaused() || needCancle()) {
                    isRunning = false;
                    return;
                }
                if (detail == null) {
                    sendMessage(bean, STATE_FAILED);
                    isRunning = false;
                    return;
                }

                Content content = VPlay.GetInstance()
                        .getContent(detail, bean.sid);
                if (needPaused() || needCancle()) {
                    isRunning = false;
                    return;
                }
                if (content == null) {
                    sendMessage(bean, STATE_FAILED);
                    isRunning = false;
                    return;
                }

                // The content's fid becomes the contentID, and therefore the name of this item's
                // cache folder.
                bean.contentID = content.getFid();

                PlayInfo playInfo = VPlay.GetInstance()
                        .getPlayInfo(bean.movieID, content.getFid(),
                                bean.sid, bean.mType);
                if (needPaused() || needCancle()) {
                    isRunning = false;
                    return;
                }
                if (playInfo == null) {
                    sendMessage(bean, STATE_FAILED);
                    isRunning = false;
                    return;
                }

                m3u8URL = VPlay.GetInstance().getPlayUrl(
                        bean.movieID,
                        bean.sid,
                        content.getFid(),
                        playInfo.getCurrentProduct().getPid(), playInfo
                                .getCurrentProduct().getPtype(), content.getDownUrl());


                if (needPaused() || needCancle()) {
                    isRunning = false;
                    return;
                }

                if (m3u8URL == null || m3u8URL.isEmpty()) {
                    sendMessage(bean, STATE_FAILED);
                    isRunning = false;
                    return;
                }

                bean.URL = m3u8URL;
                // Stored immediately so the resolved values survive a pause or a restart of the
                // service.
                updateDownLoadBean(bean);
            }

            m3u8URL = bean.URL;
            contentID = bean.contentID;

            try {
                URL myUrl = new URL(m3u8URL);
                URLConnection conn = myUrl.openConnection();
                InputStream conIs = conn.getInputStream();
                BufferedReader br    =   new BufferedReader(new InputStreamReader(conIs));

                for(String line = null; (line = br.readLine()) != null;) {
                    if
                            (line.startsWith("http://")){
                        m3u8FileURL = line;
                        String serverAdd = line.substring(0,22);
                        if(!serverAdd.equals(SERVER_ADD)){
                            SERVER_ADD = serverAdd;
                        }
                    }
                }
                if (m3u8FileURL == null || m3u8FileURL.equals("")) {
                    sendMessage(bean, STATE_FAILED);
                    isRunning = false;
                    return;
                }
            } catch (Exception e) {
                sendMessage(bean, STATE_FAILED);
                isRunning = false;
                return;
            }

            if (needPaused() || needCancle()) {
                isRunning = false;
                return;
            }
            try {
                URL url = new URL(m3u8FileURL);

                URLConnection ucon = url.openConnection();
                InputStream is = (InputStream) ucon.getInputStream();

                // The playlist is written to m3u8.txt in the item folder, which is created if it
                // does not exist.
                File file = new File(CACHE_DIR
                        + contentID + M3U8_NAME);
                File parent = new File(CACHE_DIR + contentID);
                if (!parent.exists())
                    parent.mkdirs();

                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();

                FileOutputStream out = new FileOutputStream(file);
                byte buf[] = new byte[1024];
                int read_count;

                do {
                    read_count = is.read(buf);
                    if (read_count == -1) {
                        break;
                    }

                    // Only the bytes actually read are written; the pause and cancel check follows
                    // each chunk.
                    out.write(buf, 0, read_count);
                    if (needPaused() || needCancle()) {
                        is.close();
                        out.close();
                        isRunning = false;
                        return;
                    }

                } while (true);
                is.close();
                out.close();

            } catch (Exception e) {
                sendMessage(bean, STATE_FAILED);
                isRunning = false;
                return;
            }

            if (needPaused() || needCancle()) {
                isRunning = false;
                return;
            }


            // One entry is collected for each #EXTINF line; its title is the following line, a
            // path relative to SERVER_ADD.
            List<M3U8Bean> m3U8Beans = new ArrayList<>();

            try {

                File file = new File(CACHE_DIR
                        + contentID + M3U8_NAME);
                if (!file.exists()) {
                    sendMessage(bean, STATE_FAILED);
                    isRunning = false;
                    return;
                }
                FileInputStream inputStream = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        inputStream));

                String line;
                boolean hasstart = false;
                boolean hasend = false;

                do {
                    line = reader.readLine();
                    if (line == null)
                        break;
                    // The file is accepted only if it has an #EXTM3U line, an #EXT-X-ENDLIST line
                    // and at least one entry; otherwise it is deleted and the item fails.
                    if (line.equals("#EXTM3U")) {
                        hasstart = true;
                    }
                    if (line.startsWith("#EXTINF:")) {
                        M3U8Bean bean = new M3U8Bean();
                        bean.setDuration(line);
                        // The line after #EXTINF is read here, so the outer loop never tests that
                        // line against the tags.
                        bean.setTitle(reader.readLine());
                        m3U8Beans.add(bean);
                    }
                    if (line.startsWith("#EXT-X-ENDLIST")) {
                        hasend = true;
                        break;
                    }
                } while (true);
                inputStream.close();
                if (!hasstart
                        || !hasend
                        || m3U8Beans.isEmpty()) {
                    file.delete();
                    sendMessage(bean, STATE_FAILED);
                    isRunning = false;
                    return;
                }
            } catch (Exception e) {
                sendMessage(bean, STATE_FAILED);
                isRunning = false;
                return;
            }

            if (needPaused() || needCancle()) {
                isRunning = false;
                return;
            }

            // Sums the sizes declared in segment URLs so disk space can be checked before anything
            // is downloaded.
            long total = 0;
            for (int i = 0; i < m3U8Beans.size(); i++) {
                long size = 0;
                String s = SERVER_ADD + m3U8Beans.get(i).getTitle();

                // The greedy pattern takes the text from "length=" to the last "&offset". Every
                // digit run in it is added to the total; for example "length=1024&offset" adds
                // 1024.
                String regexLength = "length=.*&offset";
                String regex = "\\d*";

                // 先正则出length的内容
                Pattern p = Pattern.compile(regexLength);
                Matcher m = p.matcher(s);

                if (m.find()) {
                    // 正则出数字
                    Pattern pd = Pattern.compile(regex);
                    Matcher md = pd.matcher(m.group(0));
                    while (md.find()) {
                        if (!"".equals(md.group())) {
                            size = Long.parseLong(md.group());
                            total += size;
                        }
                    }
                }
            }



            // Twice the total is required because segments and the merged copy exist together
            // until combining finishes. For example, 300 MB of segments needs 600 MB free.
            if (getStorageAvilable() < 2 * total) {
                sendMessage(bean, STATE_STORAGE_NOT_ENOUGH);
                isRunning = false;
                return;
            }

            sendMessage(bean, STATE_DOWNLOADING);
            // i advances only after a segment is finished or found complete, so the retry loop
            // below can repeat the same index.
            for (int i = 0; i < m3U8Beans.size(); ) {
                long size = 0;
                String s = SERVER_ADD + m3U8Beans.get(i).getTitle();


                String regexLength = "length=.*&offset";
                String regex = "\\d*";

                // 先正则出length的内容
                Pattern p = Pattern.compile(regexLength);
                Matcher m = p.matcher(s);

                if (m.find()) {
                    // 正则出数字
                    Pattern pd = Pattern.compile(regex);
                    // Unlike the sum above, only the last digit run is kept as this segment's
                    // expected size.
                    Matcher md = pd.matcher(m.group(0));
                    while (md.find()) {
                        if (!"".equals(md.group()))
                            size = Long.parseLong(md.group());
                    }
                }
                // Each segment gets up to three attempts; an exception on the first two attempts
                // retries, and one on the third fails the whole item.
                for (int j = 0; j < 3; j++) {
                    try {
                        File tmpfile = new File(CACHE_DIR
                                + contentID + "/" + i + ".hip");
                        Loge("fuck you", "downloading" + i + "");
                        if (tmpfile.exists()) {
                            // A leftover segment whose length equals the declared size counts as
                            // done. This is how a resumed item skips segments it already has; a
                            // partial file is deleted and fetched again.
                            if (tmpfile.length() == size) {
                                i++;
                                break;
                            }
                            tmpfile.delete();
                        }
                        tmpfile.createNewFile();

                        URL myFileUrl = new URL(s);

                        URLConnection ucon = myFileUrl.openConnection();
                        ucon.setRequestProperty("Accept-Encoding", "identity");
                        InputStream is = (InputStream) ucon.getContent();

                        tmpfile.createNewFile();
                        FileOutputStream out = new FileOutputStream(tmpfile);
                        byte buf[] = new byte[1024];
                        int read_count;
                        do {
                            read_count = is.read(buf);
                            if (read_count == -1) {
                                break;
                            }

                            if (read_count < 1024 && read_count > 0) {
                                byte[] readbyte = new byte[read_count];
                                for (int k = 0; k < read_count; k++) {
                                    readbyte[k] = buf[k];
                                }
                                out.write(readbyte);
                            } else {
                                out.write(buf);
                            }
                            // Pausing here leaves a partial i.hip file, which the size check
                            // deletes on the next run.
                            if (needPaused() || needCancle()) {
                                is.close();
                                out.close();
                                isRunning = false;
                                return;
                            }
                        } while (true);
                        is.close();
                        out.close();
                        // Progress counts finished segments. For example, segment index 2 of 10
                        // gives (2 + 1) * 100 / 10 = 30.
                        sendProgressMessage(bean, (i + 1) * 100 / m3U8Beans.size(), STATE_DOWNLOADING);
                        i++;
                        break;
                    } catch (Exception e) {
                        if (j < 2) {
                            continue;
                        }
                        sendMessage(bean, STATE_FAILED);
                        isRunning = false;
                        return;
                    }
                }
            }

            // From here on only cancel stops the worker. A pause requested during verify or
            // combine is not honoured, which matches the pause methods skipping those states.
            if (needCancle()) {
                isRunning = false;
                return;
            }

            sendMessage(bean, STATE_VERIFYING);
            for (int i = 0; i < m3U8Beans.size(); i++) {
                File ts_file = new File(CACHE_DIR
                        + contentID + "/" + i + ".hip");
                // Only existence is checked; sizes were already compared while downloading.
                if (!ts_file.exists()) {
                    if (cancle) {
                        sendMessage(bean, STATE_CANCLED);
                    } else {
                        sendMessage(bean, STATE_FAILED);
                    }
                    isRunning = false;
                    return;
                }
            }

            if (needCancle()) {
                isRunning = false;
                return;
            }

            sendMessage(bean, STATE_COMBINING);

            try {
                File local_video = new File(CACHE_DIR
                        + contentID + LOCAL_VIDEO_NAME);
                // A merged file whose length equals the summed total is treated as finished, so a
                // restart in COMBINING can complete without copying again.
                if (local_video.exists()) {
                    if (total == local_video.length()) {
                        sendMessage(bean, STATE_DOWNLOADED);
                        isRunning = false;
                        return;
                    }
                    local_video.delete();
                }
                local_video.createNewFile();
                FileOutputStream out = new FileOutputStream(local_video);
                // Segments are appended in index order; a 2048-byte buffer is used, and short
                // reads are trimmed as in the download loop.
                for (int i = 0; i < m3U8Beans.size(); i++) {
                    File ts_file = new File(CACHE_DIR
                            + contentID + "/" + i + ".hip");
                    Loge("fuck you", "combining" + i + "");
                    FileInputStream inputStream = new FileInputStream(ts_file);

                    byte buf[] = new byte[2048];
                    int read_count;

                    do {
                        read_count = inputStream.read(buf);
                        if (read_count == -1) {
                            break;
                        }
                        if (read_count < 2048 && read_count > 0) {
                            byte[] readbyte = new byte[read_count];
                            for (int k = 0; k < read_count; k++) {
                                readbyte[k] = buf[k];
                            }
                            out.write(readbyte);
                        } else {
                            out.write(buf);
                        }

                        if (needCancle()) {
                            inputStream.close();
                            out.close();
                            isRunning = false;
                            return;
                        }
                    } while (true);
                    inputStream.close();

                    // Merge progress is posted under STATE_COMBINING; the earlier sendMessage set
                    // that state, so these updates are not dropped.
                    sendProgressMessage(bean, (i + 1) * 100 / m3U8Beans.size(), STATE_COMBINING);

                }
                out.close();

                // Segments and the playlist are deleted only after the merged file is closed, so a
                // failure during the merge leaves them for a retry.
                for (int i = 0; i < m3U8Beans.size(); i++) {
                    File ts_file = new File(CACHE_DIR
                            + contentID + "/" + i + ".hip");
                    if (ts_file.exists())
                        ts_file.delete();
                }

                File file = new File(CACHE_DIR
                        + contentID + M3U8_NAME);
                if (file.exists())
                    file.delete();

            } catch (Exception e) {
                // An I/O error while the cancel flag is set is reported as CANCLED, so the item is
                // deleted instead of being kept as failed.
                if (cancle) {
                    sendMessage(bean, STATE_CANCLED);
                } else {
                    sendMessage(bean, STATE_FAILED);
                }
                isRunning = false;
                return;
            }

            if (needCancle()) {
                isRunning = false;
                return;
            }

            isRunning = false;
            // The completion time is set before posting, so the handler's save includes it.
            bean.downloaded_time = System.currentTimeMillis();
            sendMessage(bean, STATE_DOWNLOADED);

        }

        /**
         * Reports WAITING_NET or PAUSED when the pause flag is set; the caller must then return
         * and clear isRunning.
         */
        private boolean needPaused() {
            if (pause) {
                sendMessage(bean, waitNet ? STATE_WAITING_NET : STATE_PAUSED);
                return true;
            }
            return false;
        }

        /**
         * Posting CANCLED here makes the handler delete the row and folder and start the next
         * item.
         */
        private boolean needCancle() {
            if (cancle) {
                sendMessage(bean, STATE_CANCLED);
                return true;
            }
            return false;
        }
    }

    /**
     * One playlist entry: duration holds the full #EXTINF line, and title holds the segment path
     * line that follows it.
     */
    private class M3U8Bean {
        private String duration;
        private String title;

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


    // 跳过字节
    private long skipBytesFromStream(InputStream inputStream, long n) {
        // Reads and discards up to n bytes in chunks of at most 2048 and returns how many were
        // consumed. For example, n = 5000 reads 2048, 2048, then 904 and returns 5000 if the
        // stream has that many bytes.
        final int SKIP_BUFFER_SIZE = 2048;
        byte[] skipBuffer = null;
        long remaining;
        int nr = 0;
        if (skipBuffer == null) {
            skipBuffer = new byte[SKIP_BUFFER_SIZE];
        }
        byte[] localSkipBuffer = skipBuffer;
        // A non-positive n returns 0 without reading.
        if (n <= 0) {
            return 0;
        }
        remaining = n;
        while (remaining > 0) {
            try {
                nr = inputStream.read(localSkipBuffer, 0,
                        (int) Math.min(SKIP_BUFFER_SIZE, remaining));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A read of -1 means end of stream; the count returned is n minus whatever was left.
            if (nr < 0) { // EOF
                break;
            }
            remaining -= nr;
        }
        return n - remaining;
    }

    // 处理下载线程发来的状态消息
    private Handler handler = new Handler() {
        // Runs on the thread that owns the handler. Every worker message is handled here, which
        // keeps downloadingMap and the database writes in one place.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownLoadBean bean = (DownLoadBean) msg.obj;
            // Every real state is saved and sent to listeners before the switch; progress messages
            // skip this and are handled in the last case.
            if (msg.what!=STATE_SEND_PROGRESS) {
                updateState(bean, msg.what);
            }
            switch (msg.what) {
                // A finished item frees its slot, the next queued item starts, and listeners
                // reload the downloaded list.
                case STATE_DOWNLOADED:
                    downloadingMap.remove(bean.movieID+bean.sid);
                    startNext();
                    needUpdateDownload();
                    break;
                // delete() frees the slot and removes the row and folder, even though updateState
                // has already deleted them.
                case STATE_CANCLED:
                    delete(bean);
                    startNext();
                    break;
                // Failure and pause keep the row and its partial files, so a later start can
                // resume from the segments already on disk.
                case STATE_FAILED:
                case STATE_PAUSED:
                    downloadingMap.remove(bean.movieID+bean.sid);
                    startNext();
                    break;
                // The Bundle carries the progress and the state it was measured in; listeners get
                // the bean's current state, and only the progress number is stored.
                case STATE_SEND_PROGRESS:
                    updateService(bean.movieID+bean.sid, bean.state, msg.getData().getInt("progress"));
                    updateProgress(bean, msg.getData().getInt("progress"), msg.getData().getInt("state"));
                    break;

            }
        }
    };

    /**
     * True if any network reports CONNECTED; false when there is no ConnectivityManager or no
     * network information.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Free bytes on external storage, computed as available blocks times block size. restat
     * refreshes the figures before reading.
     */
    private long getStorageAvilable() {
        StatFs localStatFs = new StatFs(Environment.getExternalStorageDirectory()
                .getAbsolutePath());
        localStatFs.restat(Environment.getExternalStorageDirectory()
                .getAbsolutePath());
        return localStatFs.getAvailableBlocksLong()
                * localStatFs.getBlockSizeLong();
    }

    //检查网络
    private class MyReceiver extends BroadcastReceiver {
        /**
         * On each connectivity broadcast, a connected network starts the queue through initSDK,
         * and a lost network moves active downloads to STATE_WAITING_NET.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkAvailable(VideoLoadService.this)) {
                initSDK();
            } else {
                stopDownLoadingCauseNet();
            }
        }
    }
}
