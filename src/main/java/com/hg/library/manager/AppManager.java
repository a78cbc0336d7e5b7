/*
 * Builds lists of installed apps for a launcher-style UI by querying PackageManager, turning each
 * package into an AppInfoModel with label, launch URI, icon, APK size and install time. A single
 * eagerly created instance shares a static Context that init or newInstance(Context) must set
 * before any query runs. getAppInfos keeps only launchable packages not named in
 * AppInfoConfig.filterApp, while getAppInfosForSecurty keeps only non-system, non-updated-system
 * packages. Both swap in bundled icons through filterApp and sort with AppInfoModel's own
 * ordering. getAppInfo builds one model without those substitutions, and getAppIntent turns a
 * package's launch URI back into a startable Intent.
 */
package com.hg.library.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.hg.highglass_library.R;
import com.hg.library.config.AppInfoConfig;
import com.hg.library.model.AppInfoModel;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppManager {
    private static final String TAG = "AppManager";
    /**
     * Created when the class loads, so every newInstance call returns this same object and shares
     * its order counter.
     */
    private static final AppManager appManager = new AppManager();

    /**
     * Static and shared by every caller, so a later init call replaces the Context used by all
     * queries.
     */
    private static Context context;

    /**
     * Counter handed out as installTime for packages in AppInfoConfig.orderApp; it is never reset,
     * so each later scan gets larger values than the one before.
     */
    private int order;  //排序规则


    public static void init(Context context) {
        AppManager.context = context;
    }


    public static AppManager newInstance() {
        return appManager;
    }


    /**
     * Convenience form that sets the shared Context first, then returns the shared instance.
     */
    public static AppManager newInstance(Context context) {
        init(context);
        return newInstance();
    }




    /**
     * 需要替换图标的应用
     */

    private Map<String, Integer> filterMap = new HashMap<String, Integer>() {
        {
            // Keys are package names and values are drawable resource ids; filterApp decodes the
            // matching resource over the system icon.
            put("com.qiyi.video", R.drawable.app_ai_qi_yi);
            put("com.hijing.securitycenter", R.drawable.app_safe_center);
            put("com.moretv.android", R.drawable.app_dian_shi_mao_shi_pin);
            put("com.moretv.mv", R.drawable.app_dian_shi_mao_yin_yue);
            put("com.duomi.androidtv", R.drawable.app_duo_mi);
            put("tv.fs.browser", R.drawable.app_fei_shi);
            put("com.tongyong.xxbox", R.drawable.app_hifi);
            put("cn.kuwo.sing.tv", R.drawable.app_ku_wo);
            put("com.starcor.mango", R.drawable.app_mang_guo);
            put("com.tencent.qqmusictv", R.drawable.app_qq_yinyue);
            put("com.ktcp.video", R.drawable.app_teng_xun);
            put("net.myvst.v2", R.drawable.app_vst);
            put("st.com.xiami", R.drawable.app_xiao_mi);
            put("com.cibn.tv", R.drawable.app_you_ku);
            put("com.sellario.vr", R.drawable.app_sellario);
        }
    };





    /**
     * 功能描述: 获取可启动的已安装应用
     *
     * @return
     */
    public List<AppInfoModel> getAppInfos() {
        List<AppInfoModel> modleList = new ArrayList<>();
        PackageManager manager = context.getPackageManager();
        // Flag 0 asks for basic package data only, which is enough for labels, versionCode,
        // install time and sourceDir.
        List<PackageInfo> infoList = manager.getInstalledPackages(0);
        for (final PackageInfo info : infoList) {
            String title = info.applicationInfo.loadLabel(manager).toString();
            String package_name = info.packageName;
            // Packages listed in AppInfoConfig.filterApp are dropped before any icon or size work
            // is done.
            if (AppInfoConfig.filterApp.contains(package_name)) {
                continue;
            }
            int versionCode = info.versionCode;

            // Packages with no launcher entry point are left out, so every model in this list has
            // a non-null intentUri.
            if (manager.getLaunchIntentForPackage(package_name) != null) {
                String intentUri = manager.getLaunchIntentForPackage(package_name).toUri(0);
                long install_time = info.firstInstallTime;
                Bitmap bitmap = null;
                try {
                    // If the package vanished after the list was read, the icon stays null rather
                    // than aborting the scan.
                    bitmap = drawableToBitmap(manager.getApplicationIcon(package_name));
                } catch (PackageManager.NameNotFoundException e) {
                }

                String sourceDir = info.applicationInfo.sourceDir;

                // Size is read from the APK file at sourceDir; File.length returns 0 if the file
                // can't be read.
                int fileLength = (int) new File(sourceDir).length();
                // Rounds down to two decimal places of a mebibyte, e.g. 1,500,000 bytes gives
                // 1.4305, then 143.05, floored to 143, so 1.43.
                float fileSizeM = (float) (Math.floor(fileLength / 1024f / 1024f * 100) / 100);
                // Counter values are small compared with real epoch-millisecond install times,
                // which affects how these entries sort.
                if (AppInfoConfig.orderApp.contains(package_name)) {
                    install_time = order++;
                }

                // This package always gets a bundled icon, and on Chinese-language devices a fixed
                // label replaces its own.
                if (package_name.equals("com.android.letv.browser")) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.letv_icon);
                    if ("zh".equals(context.getResources().getConfiguration().locale.getLanguage()))
                        title = "浏览器";
                }

                AppInfoModel infoModel = new AppInfoModel();
                infoModel.fileLength = fileLength;
                infoModel.fileSizeM = fileSizeM;
                infoModel.title = title;
                infoModel.appPkgName = package_name;
                infoModel.intentUri = intentUri;
                infoModel.installTime = install_time;
                infoModel.bitmapLogo = bitmap;
                infoModel.versionCode = versionCode;

                infoModel.isSystemApp = isSystemApp(info);
                // Runs after the icon is set so a filterMap match overrides both the system icon
                // and the browser icon above.
                filterApp(infoModel);
                modleList.add(infoModel);
            }
        }
        // Order comes from AppInfoModel's compareTo.
        Collections.sort(modleList);
        return modleList;
    }

    public List<AppInfoModel> getAppInfosForSecurty() {
        List<AppInfoModel> modleList = new ArrayList<>();
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> infoList = manager.getInstalledPackages(0);
        for (final PackageInfo info : infoList) {

            // Plain system apps and updated system apps are both skipped, so only user-installed
            // packages remain.
            if (isSystemApp(info) || isSystemUpdateApp(info)) {
                continue;
            }

            String title = info.applicationInfo.loadLabel(manager).toString();
            String package_name = info.packageName;
            int versionCode = info.versionCode;

            long install_time = info.firstInstallTime;
            // Kept as a Drawable and stored in the drawable field, so no bitmap conversion happens
            // here and intentUri stays unset.
            Drawable bitmap = null;
            try {
                bitmap = manager.getApplicationIcon(package_name);
            } catch (PackageManager.NameNotFoundException e) {
            }

            String sourceDir = info.applicationInfo.sourceDir;

            int fileLength = (int) new File(sourceDir).length();
            float fileSizeM = (float) (Math.floor(fileLength / 1024f / 1024f * 100) / 100);
            if (AppInfoConfig.orderApp.contains(package_name)) {
                install_time = order++;
            }

            AppInfoModel infoModle = new AppInfoModel();
            infoModle.fileLength = fileLength;
            infoModle.fileSizeM = fileSizeM;
            infoModle.title = title;
            infoModle.appPkgName = package_name;
            infoModle.installTime = install_time;
            infoModle.drawable = bitmap;
            infoModle.versionCode = versionCode;

            // Always false here because system packages were skipped above.
            infoModle.isSystemApp = isSystemApp(info);
            filterApp(infoModle);
            modleList.add(infoModle);
        }
        Collections.sort(modleList);
        return modleList;
    }


    private void filterApp(AppInfoModel infoModel) {
        String packname = infoModel.appPkgName;
        // Walks every entry instead of using get, with the same result since keys are unique
        // package names.
        for (Map.Entry<String, Integer> entry : filterMap.entrySet()) {
            if (packname.equals(entry.getKey())) {
                infoModel.bitmapLogo = BitmapFactory.decodeResource(context.getResources(), entry.getValue());
            }
        }
    }

    /**
     * 获取应用的intent
     *
     * @param package_name
     * @return
     */
    public Intent getAppIntent(String package_name) {

        Intent intent = null;
        try {
            // The string from getAppUri is the launch Intent's toUri(0) form, which parseUri turns
            // back into an Intent.
            intent = Intent.parseUri(getAppUri(package_name), 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Needed when starting an activity from a non-Activity Context such as the Application
        // Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    /**
     * 更具包名获取app信息
     *
     * @param pack_name
     * @param flag
     * @return
     */
    public AppInfoModel getAppInfo(String pack_name, int flag) {
        PackageManager manager = context.getPackageManager();
        AppInfoModel model = null;
        try {
            // A missing package throws NameNotFoundException, caught below, and the method then
            // returns null.
            PackageInfo info = manager.getPackageInfo(pack_name, flag);

            String title = info.applicationInfo.loadLabel(manager).toString();
            String package_name = info.packageName;
            int versionCode = info.versionCode;
            String intentUri = null;
            // Unlike getAppInfos, packages without a launcher entry are still returned, with
            // intentUri left null.
            if (manager.getLaunchIntentForPackage(package_name) != null) {
                intentUri = manager.getLaunchIntentForPackage(package_name).toUri(0);
            }

            long install_time = info.firstInstallTime;
            Bitmap bitmap = null;
            try {
                bitmap = drawableToBitmap(manager.getApplicationIcon(package_name));
            } catch (PackageManager.NameNotFoundException e) {
            }

            String sourceDir = info.applicationInfo.sourceDir;

            int fileLength = (int) new File(sourceDir).length();
            float fileSizeM = (float) (Math.floor(fileLength / 1024f / 1024f * 100) / 100);
            if (AppInfoConfig.orderApp.contains(package_name)) {
                install_time = order++;
            }

            model = new AppInfoModel();
            model.fileLength = fileLength;
            model.fileSizeM = fileSizeM;
            model.title = title;
            model.appPkgName = package_name;
            model.intentUri = intentUri;
            model.installTime = install_time;
            model.bitmapLogo = bitmap;
            model.versionCode = versionCode;
            // No filterApp icon substitution or AppInfoConfig.filterApp check is applied in this
            // path.
            model.isSystemApp = isSystemApp(info);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getAppInfo: " + e.getMessage());
        }

        return model;
    }

    /**
     * 获得应用的uri,用于执行应用
     *
     * @param package_name
     * @return
     */

    public String getAppUri(String package_name) {
        PackageManager manager = context.getPackageManager();
        // Serialises the launch Intent so it can be stored as a string and rebuilt with
        // Intent.parseUri.
        String intentUri = manager.getLaunchIntentForPackage(package_name).toUri(0);

        return intentUri;

    }


    /**
     * 判断是否是系统应用
     *
     * @param pInfo
     * @return
     */
    public boolean isSystemApp(PackageInfo pInfo) {
        // FLAG_SYSTEM is set for packages on the system image, including ones later updated.
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }


    /**
     * 判断是否是更新过的系统应用
     *
     * @param pInfo
     * @return
     */
    public boolean isSystemUpdateApp(PackageInfo pInfo) {
        // FLAG_UPDATED_SYSTEM_APP marks a system package whose preinstalled version was replaced
        // by an update.
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable already holds a bitmap, which is returned as is without copying.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic sizes are -1 for drawables with no natural size, and createBitmap rejects
        // non-positive sizes, so at least 1 pixel is used.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must cover the whole bitmap, otherwise draw paints into whatever bounds the
        // drawable already had.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
