/*
 * Lists the apps that can play a chosen title. The user can tap one to download and install it,
 * and an installed app is launched with the title's data. onCreate finds the views, binds the
 * download service, then builds one row per AppBean. Download and install callbacks find their row
 * by URL or package name. Each AppBean.state records which stage its row is in. A Handler moves a
 * displayed install progress from 90 to 100 and then launches the app.
 */
package com.hg.video.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.library.config.ImageLoaderConfig;
import com.hg.library.manager.FileDownloadService;
import com.hg.video.R;
import com.hg.video.activity.cache.CacheProgress;
import com.soldetro.download.FileDownloadModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppPlayActivity extends Activity {

    private LinearLayout app_play_ll;
    private TextView app_play_tv;
    private LinearLayout app_play_sv;
    private ResultBean bean;
    private List<AppBean> appBeanList;
    private FileDownloadService.DownloadServiceConnection serviceConnection;
    private FileDownloadService fileDownloadService;
    /**
     * These flag codes are read by updateUI and updateUIByPkg. They are a separate set from the
     * AppBean.state codes: INSTALLED is 5 here, while state 5 means a download error.
     */
    final private int START = 0, DOWNLOADING = 1, WAITING = 2, COMPLETE = 3, ERROR = 4, INSTALLED = 5, INSTALLFAILED = 6, INSTALL_FINISHED = 7;
    /**
     * Only INSTALL_FINISHED is handled. arg1 carries the progress and obj the package name.
     * updateUIByPkg posts these messages again, which makes the install animation a loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INSTALL_FINISHED://安装完成动画
                    int progress = msg.arg1;
                    String pkgName = (String) msg.obj;
                    updateUIByPkg(pkgName, INSTALL_FINISHED, progress);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_play);
        // Order matters: init must find app_play_sv before initData adds rows to it, and
        // initService must create fileDownloadService before initData asks it for download status.
        init();
        initService();
        initData();

        // The listener is registered after the rows exist, so its callbacks can look up views by
        // index.
        fileDownloadService.setOnFileDownloadInfoListener(new FileDownloadService.OnFileDownloadInfoListener() {
            @Override
            public void onStart(String url) {
                updateUI(url, START, 0);
            }

            @Override
            public void onWaiting(String url, long soFarBytes, long totalBytes, int percent) {
                updateUI(url, WAITING, 0);
            }

            // A pause is ignored, and the row keeps whatever it last showed.
            @Override
            public void onPause(String url, long soFarBytes, long totalBytes, int percent) {

            }

            @Override
            public void onDownloading(String url, long soFarBytes, long totalBytes, int percent) {
                updateUI(url, DOWNLOADING, percent);
            }

            @Override
            public void onComplete(String url, String filePath) {
                updateUI(url, COMPLETE, 0);
            }

            @Override
            public void onError(String url, int code, int downloadError, String errMsg) {
                updateUI(url, ERROR, 0);
            }

            @Override
            public void onInstallSuccess(String packageName, String intentUri) {
                // Install success starts the progress animation at 90.
                updateUIByPkg(packageName, INSTALLED, 90);
            }

            @Override
            public void onInstallFailed(String packageName) {
                updateUIByPkg(packageName, INSTALLFAILED, 0);
            }
        });
    }

    /**
     * 根据状态不同更新UI
     */
    private void updateUI(String url, int flag, int percent) {
        // Searches by download URL, and the first match wins. A URL with no matching bean is
        // ignored. The list index is used as the child index, so row i must be child i of
        // app_play_sv.
        int position = -1;
        for (int i = 0; i < appBeanList.size(); i++) {
            if (appBeanList.get(i).downLoadUrl.equals(url)) {
                position = i;
                break;
            }
        }

        if (position != -1) {
            View view = app_play_sv.getChildAt(position);
            // The view is null when the index has no child view.
            if (view != null) {
                ViewHolder holder = (ViewHolder) view.getTag();
                switch (flag) {
                    case START:
                        appBeanList.get(position).state = 2;
                        holder.downloadingRL.setVisibility(View.VISIBLE);
                        holder.progress.setFromDegree(0);
                        holder.textView.setText("开始下载");
                        break;
                    case WAITING:
                        appBeanList.get(position).state = 2;
                        holder.downloadingRL.setVisibility(View.VISIBLE);
                        holder.progress.setFromDegree(percent);
                        holder.textView.setText("等待中");
                        break;
                    case DOWNLOADING:
                        appBeanList.get(position).state = 2;
                        holder.downloadingRL.setVisibility(View.VISIBLE);
                        // Download progress is capped at 90, which leaves 90 to 100 for the
                        // install animation. For example, 97 is shown as 90.
                        percent = percent > 90 ? 90 : percent;
                        holder.progress.setFromDegree(percent);
                        holder.textView.setText("正在下载");
                        break;
                    case COMPLETE:
                        appBeanList.get(position).state = 3;
                        holder.downloadingRL.setVisibility(View.VISIBLE);
                        holder.progress.setFromDegree(90);
                        holder.textView.setText("安装中");
                        break;
                    case ERROR:
                        appBeanList.get(position).state = 5;
                        // On error the overlay is hidden, so the row shows its plain icon and the
                        // failure text again.
                        holder.downloadingRL.setVisibility(View.GONE);
                        holder.progress.setFromDegree(percent);
                        holder.textView.setText("下载失败");
                        break;

                }
            }
        }
    }

    /**
     * 根据状态不同更新UI
     */
    private void updateUIByPkg(String packageName, int state, int progress) {
        // Same lookup as updateUI, but matched on package name, because install events carry no
        // URL.
        int position = -1;
        for (int i = 0; i < appBeanList.size(); i++) {
            if (appBeanList.get(i).pakageName.equals(packageName)) {
                position = i;
                break;
            }
        }

        if (position != -1) {
            View view = app_play_sv.getChildAt(position);
            if (view != null) {
                ViewHolder holder = (ViewHolder) view.getTag();
                switch (state) {
                    case INSTALLED:
                        appBeanList.get(position).state = 3;
                        holder.downloadingRL.setVisibility(View.VISIBLE);
                        holder.progress.setFromDegree(90);
                        holder.textView.setText("安装中");

                        // Starts the animation: after 50 ms the Handler calls back here with
                        // INSTALL_FINISHED and progress 90.
                        Message message = new Message();
                        message.what = INSTALL_FINISHED;
                        message.arg1 = 90;
                        message.obj = packageName;
                        mHandler.sendMessageDelayed(message, 50);
                        break;
                    case INSTALL_FINISHED:
                        // Each pass adds 1 and posts again after 100 ms, so 90 reaches 100 in ten
                        // steps, about a second. At 100 the colour filter is cleared and startPlay
                        // launches the app.
                        if (progress >= 100) {
                            appBeanList.get(position).state = 1;
                            holder.downloadingRL.setVisibility(View.GONE);
                            holder.progress.setFromDegree(0);
                            holder.textView.setText(appBeanList.get(position).name);
                            holder.image.setColorFilter(null);
                            holder.image.invalidate();
                            startPlay(appBeanList.get(position));
                        } else {
                            // The state is already 1 while the animation runs, so a tap on the row
                            // during it goes straight to startPlay.
                            appBeanList.get(position).state = 1;
                            holder.downloadingRL.setVisibility(View.VISIBLE);
                            holder.progress.setFromDegree(90);
                            holder.textView.setText("安装中");
                            Message message1 = new Message();
                            message1.what = INSTALL_FINISHED;
                            message1.arg1 = progress + 1;
                            message1.obj = packageName;
                            mHandler.sendMessageDelayed(message1, 100);
                        }
                        break;
                    case INSTALLFAILED:
                        appBeanList.get(position).state = 6;
                        holder.downloadingRL.setVisibility(View.GONE);
                        holder.progress.setFromDegree(0);
                        holder.textView.setText("安装失败");
                        break;
                }
            }
        }
    }

    /**
     * 初始化数据，添加背景
     */
    private void initData() {
        Intent intent = getIntent();
        // The background bitmap is optional. The layout keeps its own background when the extra is
        // absent.
        Bitmap bitmap = intent.getParcelableExtra("bg");
        if (bitmap != null) {
            app_play_ll.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
        bean = (ResultBean) intent.getSerializableExtra("bean");
        if (bean != null) {
            app_play_tv.setText("点击下方应用，观看《" + bean.name + "》");
            appBeanList = bean.appList;
            if (appBeanList != null) {
                for (int i = 0; i < appBeanList.size(); i++) {
                    // For each bean, its package name is compared with every installed package. A
                    // match marks it as installed (state 1).
                    List<PackageInfo> packageInfoList = getPackageManager().getInstalledPackages(0);
                    if (packageInfoList != null) {
                        for (int m = 0; m < packageInfoList.size(); m++) {
                            if (appBeanList.get(i).pakageName.equals(packageInfoList.get(m).packageName)) {
                                appBeanList.get(i).state = 1; //应用已经安装
                            }
                        }
                        if (appBeanList.get(i).state != 1) {
                            int state = fileDownloadService.getDownloadStatus(appBeanList.get(i).downLoadUrl).status;
                            // For apps that are not installed, service statuses 2, 3 and 4 are
                            // treated as downloading (state 2). Any other status leaves the state
                            // unchanged.
                            if (state == 4 || state == 3 || state == 2) {
                                appBeanList.get(i).state = 2; //应用正在下载中
                            }
                        }
                    }

                    ViewHolder holder = new ViewHolder();
                    // The position is stored so the click listener can map a tapped view back to
                    // its bean.
                    holder.position = i;
                    View view = LayoutInflater.from(AppPlayActivity.this).inflate(R.layout.adapter_app_item, null);
                    holder.image = (ImageView) view.findViewById(R.id.adapter_app_iv);
                    holder.textView = (TextView) view.findViewById(R.id.adapter_app_name_tv);
                    holder.downloadingRL = (RelativeLayout) view.findViewById(R.id.adapter_app_loading_rl);
                    holder.progress = (CacheProgress) view.findViewById(R.id.adapter_app_progress);
                    view.setTag(holder);
                    // Installed apps keep their icon colours. All others get a colour-matrix
                    // filter, which is cleared only when the install animation reaches 100.
                    if (appBeanList.get(i).state == 1) {
                        //保持原有色彩
                    } else {
                        ColorMatrix cm = new ColorMatrix();
                        cm.set(new float[]{
                                0.393f, 0.769f, 0.189f, 0, 0,
                                0.349f, 0.686f, 0.168f, 0, 0,
                                0.272f, 0.534f, 0.131f, 0, 0,
                                0, 0, 0, 1, 0});
                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
                        holder.image.setColorFilter(filter);
                    }
                    if (appBeanList.get(i).state == 3) { //app_bean状态为安装中
                        holder.downloadingRL.setVisibility(View.VISIBLE);
                        holder.progress.setFromDegree(90);
                        holder.textView.setText("安装中");
                    }
                    // Loads the icon from its URL, with the launcher icon as the fallback.
                    ImageLoader.getInstance().displayImage(appBeanList.get(i).icon, holder.image, ImageLoaderConfig.showDisplayImage(R.mipmap.ic_launcher, R.mipmap.ic_launcher));
                    holder.textView.setText(appBeanList.get(i).name);
                    view.setOnClickListener(myListener);
                    // Rows are appended in list order, which keeps child index equal to list index
                    // for every lookup in this class.
                    app_play_sv.addView(view);
                }
            } else {
                // An empty list stops the search loops from meeting null when the bean has no app
                // list.
                appBeanList = new ArrayList<>();
            }
        }
    }

    /**
     * 初始化service
     */
    private void initService() {
        fileDownloadService = new FileDownloadService(this);
        serviceConnection = new FileDownloadService.DownloadServiceConnection(new FileDownloadService.OnDownloadServiceInfoListener() {

            @Override
            public void onResult(FileDownloadModel downloadModel) {
                String packageName = downloadModel.packageName;
                // Status 6 for a listed package shows that row as installing at 90. The loop does
                // not break, so when a package name repeats, the last match wins.
                if (downloadModel.status == 6) {
                    int pos = -1;
                    if (appBeanList != null) {
                        for (int i = 0; i < appBeanList.size(); i++) {
                            if (packageName.equals(appBeanList.get(i).pakageName)) {
                                pos = i;
                            }
                        }
                    }
                    if (pos != -1) {
                        View view = app_play_sv.getChildAt(pos);
                        ViewHolder holder = (ViewHolder) view.getTag();
                        holder.downloadingRL.setVisibility(View.VISIBLE);
                        holder.progress.setFromDegree(90);
                        holder.textView.setText("安装中");
                    }
                }
            }

            @Override
            public void onConnected() {
                // After connecting, the status of each app that is not installed is checked again.
                // Status 1 asks the connection for that package's state, and the answer comes back
                // through onResult.
                for (int i = 0; i < appBeanList.size(); i++) {
                    if (appBeanList.get(i).state != 1) { //跳过已安装的应用
                        int state = fileDownloadService.getDownloadStatus(appBeanList.get(i).downLoadUrl).status;
                        if (state == 4 || state == 3 || state == 2) {
                            appBeanList.get(i).state = 2; //应用正在下载中
                        } if (state == 1){
                            serviceConnection.requestDownloadStatus(appBeanList.get(i).pakageName); //请求该应用的下载状态
                        }
                    }
                }
            }
        });
        // onResult and onConnected both reach this activity through this connection.
        fileDownloadService.binderDownloadService(serviceConnection);
    }

    /**
     * 初始化view
     */
    private void init() {
        app_play_ll = (LinearLayout) findViewById(R.id.app_play_ll);
        app_play_tv = (TextView) findViewById(R.id.app_play_tv);
        app_play_sv = (LinearLayout) findViewById(R.id.app_play_sv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // attachService here is paired with detachService in onPause.
        fileDownloadService.attachService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        fileDownloadService.detachService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending animation messages so the Handler stops updating rows or launching
        // apps after destroy.
        mHandler.removeMessages(INSTALL_FINISHED);
        fileDownloadService.unbinderDownloadService(serviceConnection);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private View.OnClickListener myListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            try {
                // State 1 plays. States 0, 5 and 6 start a download, but only when the service
                // reports status 0 for that URL. States 2 and 3 are ignored, so repeated taps do
                // not restart the work.
                int state = appBeanList.get(holder.position).state;
                if (state == 1) { //state = 1为已安装
                    startPlay(appBeanList.get(holder.position));
                }
                if (state == 0|| state == 5 || state ==6) { //state = 0为初始状态，state = 5为下载出错，state = 6为安装失败
                    int downstate = fileDownloadService.getDownloadStatus(appBeanList.get(holder.position).downLoadUrl).status;
                    if (downstate == 0) {
                        fileDownloadService.start(appBeanList.get(holder.position).downLoadUrl, appBeanList.get(holder.position).name);
                    }
                }
            } catch (Exception e) {
                Log.e("fuck you",e.toString());
            }
        }
    };

    /**
     * 启动视频进行播放
     */
    private void startPlay(AppBean bean) {
        try {
            // The bean's action becomes the intent action. Only String, Integer and Long entries
            // of videoData are copied as extras; values of other types are dropped.
            Intent intent = new Intent(bean.action);
            Iterator<Map.Entry<String, Object>> it = bean.videoData.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                String key = entry.getKey();
                Object val = entry.getValue();
                if (val instanceof String) {
                    intent.putExtra(key, (String) val);
                } else if (val instanceof Integer) {
                    intent.putExtra(key, (int) val);
                } else if (val instanceof Long) {
                    intent.putExtra(key, (long) val);
                }
            }
            startActivity(intent);
            // This screen closes once the player app starts. If startActivity throws, the error is
            // logged and the screen stays open.
            finish();
        } catch (Exception e) {
            Log.e("fuck you",e.toString());
        }
    }

    /**
     * Holds one row's views and is stored as that row view's tag. position is the row's index in
     * appBeanList.
     */
    class ViewHolder {
        ImageView image;
        TextView textView;
        RelativeLayout downloadingRL;
        CacheProgress progress;
        int position;
    }
}
