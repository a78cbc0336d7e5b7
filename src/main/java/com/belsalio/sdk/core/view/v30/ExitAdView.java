/*
 * Builds a vertical layout with a "为您推荐:" caption above a sideways-scrolling row of recommendation
 * cells, fills those cells from an AdPos, and handles clicks on them. setView drops media entries
 * whose source type is "1". Then, on the UI thread, it calls fillData to create one cell per
 * remaining entry, binds each cell to the entry at the same index, sends a display report and
 * installs a click listener. A click sends a click report and then, by skip type, opens the
 * entry's URL in a full-screen web dialog or launches or downloads an app package. The item and
 * item_list lists are shared by fillData, setView and the getters, so setView relies on fillData
 * having added cells in entry order.
 */
package com.belsalio.sdk.core.view.v30;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsalio.sdk.core.Utils.v30.DeviceUtil;
import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.report.v30.ReportManager;
import cn.sellario.hotcastsdk.network.Md5Hasher;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出广告位页面
 */
public class ExitAdView extends LinearLayout{
    
    /**
     * Horizontal row inside the scroll view. fillData appends every cell here, so the row's child
     * order matches the order of the item list.
     */
    LinearLayout Linea_item;

    /**
     * Cells in creation order. setView reads it with the same index i as adPos.mediaInfoList,
     * which works because fillData creates one cell per entry in a single loop.
     */
    private List<Item_relativeLayout> item = new ArrayList<Item_relativeLayout>();
    
    /**
     * Runs parallel to item and holds each cell's RelativeLayout from getRelaView at the same
     * index. getPosterLayout hands this list out.
     */
    private List<RelativeLayout> item_list = new ArrayList<RelativeLayout>();

    AdPos adPos;
    private ReportManager reportManager;
    /**
     * imageUrl and name are scratch values reused by the setView loop. Each pass overwrites both
     * before calling setData.
     */
    private String imageUrl;
    private String name;
    String url;
    /**
     * Key/value pair parsed from an entry's apk info during a click. Because it is a field, it
     * only changes when the clicked entry has apk info; otherwise the last parsed pair stays in
     * place.
     */
    String[] split = null;
    
    /**
     * Used to build dialogs, look up packages and start activities from the click handlers.
     */
    Activity hostActivity;
    
    public ExitAdView(Context context) {
        super(context);
        // The cast requires an Activity context; any other Context throws ClassCastException here,
        // as in the other two constructors.
        hostActivity = (Activity) context;
        initView(context);
    }

    public ExitAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostActivity = (Activity) context;
        initView(context);
    }

    @SuppressLint("NewApi")
    public ExitAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hostActivity = (Activity) context;
        initView(context);
    }

    

    /**
     * 构建标题和横向滚动的推荐位容器
     */
    private void initView(final Context context) {
        // DisplayManagers is initialised with this context before the changeHeightSize,
        // changeWidthSize and changeTextSize calls below scale dimensions through it.
        reportManager = ReportManager.getInstance();
        DisplayManagers instance = DisplayManagers.getInstance();
        instance.init(context);
        setOrientation(LinearLayout.VERTICAL);
        setFocusable(true);
        // Also focusable in touch mode, so the view can take focus while the user is touching the
        // screen.
        setFocusableInTouchMode(true);

        LinearLayout.LayoutParams exit_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(exit_params);

        // 为您推荐
        LinearLayout text_layout = new LinearLayout(context);
        LinearLayout.LayoutParams text_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        text_param.setMargins(DisplayManagers.dip2px(context, 25), 0, 0, 0);// left,top,right,bottom
        // The caption keeps a 25 dp left margin, and the scaled top margin of 200 pushes the
        // caption and the row down the screen.
        text_param.bottomMargin = instance.changeHeightSize(5);
        text_param.topMargin = instance.changeHeightSize(200);
        text_layout.setLayoutParams(text_param);
        // 内容页推荐
        TextView textView = new TextView(context);
        textView.setText("为您推荐:");
        textView.setTextSize(DisplayManagers.getInstance().changeTextSize(25));
        text_layout.addView(textView);
        addView(text_layout);

        // 推荐位横向滚动条
        LinearLayout item_layout = new LinearLayout(context);
        item_layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams item_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
        
        item_layout.setLayoutParams(item_params);
        item_layout.setGravity(Gravity.CENTER_VERTICAL);
        
        addView(item_layout);

        // Lets the cell row scroll sideways, with no visible bar, when it holds more cells than
        // fit on screen.
        HorizontalScrollView item_scrollView = new HorizontalScrollView(context);
        item_scrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout.LayoutParams scroll_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        item_params.leftMargin = instance.changeWidthSize(20);
        item_layout.setLayoutParams(scroll_params);
        item_layout.addView(item_scrollView);

        Linea_item = new LinearLayout(context);
        Linea_item.setOrientation(LinearLayout.HORIZONTAL);
        Linea_item.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams Linea_item_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        Linea_item.setLayoutParams(Linea_item_params);
        // Linea_item is the scroll view's single child, because HorizontalScrollView accepts only
        // one.
        item_scrollView.addView(Linea_item);
    }

    /**
     * Creates size empty cells, with null image and name, and appends each one to item, item_list
     * and Linea_item in loop order; setData fills them later. With size 0 nothing is added.
     */
    protected void fillData(int size) {

    	
        // The branches build the same kind of cell, and the first two reset padding to zero. For
        // example, with size 3, i=0 takes the first branch and i=1 and i=2 take the second.
        for (int i = 0; i < size; i++) {
            String imageUri = null;
            String name = null;
            if (i == 0) {
                Item_relativeLayout item_relativeLayout = new Item_relativeLayout(hostActivity,
                        imageUri, name); // 加载推荐位资源
                item_relativeLayout.setPadding(0, 0, 0, 0);
                item_list.add(item_relativeLayout.getRelaView());
                item.add(item_relativeLayout);
                Linea_item.addView(item_relativeLayout); // 添加到横向滚动条里
            } else if (1 <= i && i < size) {
                Item_relativeLayout item_relativeLayout = new Item_relativeLayout(hostActivity,
                        imageUri, name); // 加载推荐位资源
                item_relativeLayout.setPadding(0, 0, 0, 0);
                item_list.add(item_relativeLayout.getRelaView());
                item.add(item_relativeLayout);
                Linea_item.addView(item_relativeLayout); // 添加到横向滚动条里

            } else if (i == size) {
                Item_relativeLayout item_relativeLayout = new Item_relativeLayout(hostActivity,
                        imageUri, name); // 加载推荐位资源
                item_list.add(item_relativeLayout.getRelaView());
                item.add(item_relativeLayout);
                Linea_item.addView(item_relativeLayout); // 添加到横向滚动条里
            }
        }
    }

    /**
     * 给推荐位填充数据
     */

    public void setView(final AdPos info, final Activity activity, final AdRegister mRegister) {
        // The AdPos is kept, and the removals below change its mediaInfoList in place, so anyone
        // holding the same AdPos sees the filtered list.
        this.adPos = info;
        
        for(int j = 0; j < adPos.mediaInfoList.size(); j++) {
			if("1".equals(adPos.mediaInfoList.get(j).getSourcetype())) {
				// After a removal the next entry shifts into index j, so j is stepped back to
				// check that index again. For example, source types ["1","1","2"] remove index 0
				// twice and keep only the third entry.
				adPos.mediaInfoList.remove(j);
				j--;
		}
		}
        Lg.e(adPos.mediaInfoList.size()+"anfo.size");
        
        // Cells are created and bound inside runOnUiThread because views must be touched on the UI
        // thread. The filtering above has already run on the caller's thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fillData(adPos.mediaInfoList.size()); // 遍历显示图片

                for (int i = 0; i < adPos.mediaInfoList.size(); i++) {
                    // index is a final copy of i, so each click listener reads the entry it was
                    // built for.
                    final int index = i;
                    if (adPos.mediaInfoList.size() > 0) {
                            // Each shown entry is reported once with action 0, the register's
                            // default report URL and the first two characters of adPos.id. An id
                            // shorter than two characters makes substring throw.
                            reportManager.report(adPos.mediaInfoList.get(i).getReportvalue(), 0, "0",
                            		mRegister.defaultreporturl,
                                    adPos.id.substring(0, 2)); // 第一次上报
                            
                        if (i < adPos.mediaInfoList.size()) {
                            imageUrl = adPos.mediaInfoList.get(i).getSource();
                            name = adPos.mediaInfoList.get(i).getName();
                            
                            Lg.d(adPos.mediaInfoList.get(i).toString());
                        } else {
                        	 // 第一次上报
                                reportManager.report(adPos.mediaInfoList
                                        .get(1).getReportvalue(), 0, "0",
                                        mRegister.defaultreporturl,
                                        adPos.id.substring(0,
                                                2));
                                imageUrl = adPos.mediaInfoList.get(1)
                                        .getSource();
                                name = adPos.mediaInfoList.get(1)
                                        .getName();
                            Lg.d(adPos.mediaInfoList.get(1).toString());
                        }

                    } else {
                        reportManager.report(adPos.mediaInfoList.get(i).getReportvalue(), 0, "0",
                        		mRegister.defaultreporturl, adPos.id.substring(0, 2)); // 第一次上报
                        
                        imageUrl = adPos.mediaInfoList.get(i).getSource();
                        name = adPos.mediaInfoList.get(i).getName();
                        Lg.d(adPos.mediaInfoList.get(i).toString());
                    }

                    // item.get(i) exists for every entry because fillData was just called with
                    // this same size.
                    item.get(i).setData(name, imageUrl);
                    Lg.e(item.size()+"item.size");
                    Lg.e("i="+i);
                    item.get(i).getView().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // type stays null when the entry has no skip type; the click is then
                            // only reported.
                            String type = null;
                            if (adPos.mediaInfoList.get(index).getSkiptype() != null) {
                                type = adPos.mediaInfoList.get(index).getSkiptype(); // 获取到跳转类型
                            }

                            // Click reports use action 1 with the same URL and id prefix as the
                            // display report.
                            reportManager.report(adPos.mediaInfoList.get(index).getReportvalue(), 1, "0",
                            		mRegister.defaultreporturl, adPos.id.substring(0, 2)); // 点击上报

                            if ("2".equals(type)) {
                                // 网页 跳转
                                final AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
                                // The dialog is shown first, and then its window is stretched to
                                // fill the screen and given the web view as content.
                                final AlertDialog mWebDialog = builder.create();
                                mWebDialog.show();
                                mWebDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                        WindowManager.LayoutParams.MATCH_PARENT);
                                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT);
                                final AdWebView mDialogWv = new AdWebView(hostActivity, lp);
                                // Lets page script close the dialog, since the listener's onExit
                                // cancels it.
                                mDialogWv.setJsExitListener(new JavaScriptInterface.ExitListener() {
                                    @Override
                                    public void onExit() {
                                        mWebDialog.cancel();
                                    }
                                });
                                mWebDialog.setContentView(mDialogWv);
                                mDialogWv.loadUrl("http://" + adPos.mediaInfoList.get(index).getUrl());
                                mDialogWv.setVisibility(View.VISIBLE);
                            } else if ("3".equals(type)) {
                                //apk跳转，action跳转
                                String Pkgname = adPos.mediaInfoList.get(index).getPkgname();
                                // The download URL also names the saved file: characters 8 to 23
                                // of its MD5 hex digest, followed by ".apk".
                                String url = adPos.mediaInfoList
                                        .get(index).getUrl();
                                // 下载链接的md5码作为文件名
                                String fileName = Md5Hasher.md5Hex(url)
                                        .substring(8, 24) + ".apk";
                                String appName = adPos.mediaInfoList.get(index).getName();
                                if (!TextUtils.isEmpty(adPos.mediaInfoList.get(index).getApkinfo())) {
                                    // 带内部参数
                                   
                                    String Split = adPos.mediaInfoList.get(index).getApkinfo();
                                    // Takes the text between the opening {" and the closing "} and
                                    // splits it on ":". For example, {"mid":"?"} gives
                                    // ["mid","?"]. A missing closing "} makes j -1, and substring
                                    // then throws.
                                    int i = Split.indexOf("{\"");
                                    int j = Split.indexOf("\"}");
                                    Split = Split.substring(i+2, j);
                                    
                                    split = Split
                                            .split("\":\"");
                                }

                                //判断apk是否存在
                                if (DeviceUtil.checkPackageExist(
                                		hostActivity, Pkgname)) {

                                    Intent intent = new Intent();
                                    
                                    if (!TextUtils.isEmpty(adPos.mediaInfoList.get(index).getAction())) {
                                    
                                        // When the entry carries an action, this fixed action
                                        // string is used instead of the package's launch intent.
                                        intent.setAction("com.mirono.epg.action.Detail");

                                    } else {
                                        // 非action直接启动
                                        intent = hostActivity
                                                .getPackageManager()
                                                .getLaunchIntentForPackage(
                                                        Pkgname);
                                        // getLaunchIntentForPackage returns null when the package
                                        // has no launchable activity. In that case the click ends
                                        // after its report.
                                        if (intent == null) {
                                            return;
                                        }

                                    }
                                    // Adds one extra when a pair was parsed. A value of "?" is
                                    // replaced by the entry's mid; any other value is passed as it
                                    // is.
                                    if (split != null && split.length > 1) {
                                        if ("?".equals(split[1])) {
                                            intent.putExtra(split[0],
                                                    adPos.mediaInfoList.get(index)
                                                            .getMid()); // 传入mid。
                                        } else {
                                            intent.putExtra(split[0],
                                                    split[1]);
                                        }
                                    }
                                    hostActivity.startActivity(intent);
                                } else {
                                    // When the package check fails, a DownDialog is started with
                                    // the URL, the MD5-based file name and the entry name.
                                    DownDialog dDialog = new DownDialog(
                                    		hostActivity, url, fileName,
                                            appName);
                                    dDialog.start();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the field itself, so callers see cells that fillData adds later.
     */
    public List<Item_relativeLayout> getItem() {
        return item;
    }

    /**
     * Returns the field itself, index-aligned with getItem.
     */
    public List<RelativeLayout> getPosterLayout() {
        return item_list;
    }
}
