/*
 * Checks for an app upgrade in two steps and can start a package download. checkVersion stores the
 * version, app id, package name and callback in the singleton, then runs a GetUrlTask. That task
 * reads the upgrade-check URL and user identifiers from AuthManager on a background thread. On
 * success, onPostExecute calls startCheck, which strips the query string and passes every stored
 * field to a new AppUpgradeAuxiliaryer. All fields are shared by the one instance, so a second
 * checkVersion before the task finishes overwrites the first call's values. startDownload does not
 * depend on this state.
 */
package com.vo.sdk.upgrade;

import android.content.Context;
import android.os.AsyncTask;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.DeviceUtil;
import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.android.client.UpAndAu.constants.AuxiliaryConstants;
import com.mirono.android.client.UpAndAu.downloader.FileDownLoaderListener;
import com.mirono.android.client.UpAndAu.downloader.FileDownloader;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer;

public class Upgrade{
    /**
     * Created eagerly, so GetInstance always returns this same object.
     */
    private static Upgrade instance = new Upgrade();
    private String mBaseUrl = null;
    private String mVersionCode = null;
    private String mAppid = null;

    private String mOemid = null;
    private String mUid = null;
    private String mHid = null;
    private String mPkgName = null;
    private AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack mUpgradeVersionCheckCallBack = null;
    private Upgrade(){
    }

    public static Upgrade GetInstance(){
        return instance;
    }

    /**
     * 检测升级
     * @param context
     * @param versionCode
     * @param appid
     * @param upgradeVersionCheckCallBack
     */
    public void checkVersion(Context context,String versionCode,String appid,AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack upgradeVersionCheckCallBack){
        mVersionCode = versionCode;
        mAppid = appid;
        mPkgName = DeviceUtil.getAppName(context);
        mUpgradeVersionCheckCallBack = upgradeVersionCheckCallBack;
        getUrl();
    }
    /**
     * 启动下载
     * */
    public void startDownload(String cacheDir,String filename,UpdateInfo updateInfo,FileDownLoaderListener fileDownLoaderListener){
        try {
            // Any exception while building or starting the downloader, including a null
            // updateInfo, is only logged; the listener is not told.
            FileDownloader fileDownloader = new FileDownloader(updateInfo.getDownloadUrl(), cacheDir, filename, 1, updateInfo.getFid(), updateInfo.getCurrentVersion(), fileDownLoaderListener);
            LogUtil.d("startToUpdate--->downLoadUrl--->" + updateInfo.getDownloadUrl());
            fileDownloader.download();
        }catch(Exception e){
            LogUtil.d("Upgrade-->Exception--->" + e.toString());
        }
    }
    private void getUrl(){
        GetUrlTask mGetUrlTask = new GetUrlTask();
        mGetUrlTask.execute();
    }

    private void startCheck(){
        String url = null;
        if(mBaseUrl!=null && mBaseUrl.contains("?")){
            url = mBaseUrl.substring(0,mBaseUrl.indexOf("?"));
        }
        final String userip = DeviceUtil.getLocalIpAddress();
        // This is a static flag shared through AuxiliaryConstants, and it is reset before every
        // check.
        AuxiliaryConstants.isCheckProxySpeed = false;
        if(url!=null){
            new AppUpgradeAuxiliaryer(url,
                mOemid,
                mAppid,
                mPkgName,
                mVersionCode,
                mHid,
                mUid,
                userip,mUpgradeVersionCheckCallBack).checkVersion();
        }
    }

    private class GetUrlTask extends AsyncTask<String, Integer, Boolean>{

        @Override
        protected void onPreExecute() {
            LogUtil.d("GetUrlTask-->onPreExecute");
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean flag = false;
            // Both the URL list and the user must be present. Otherwise the task returns false,
            // startCheck is never called and the callback receives nothing.
            if(AuthManager.GetInstance().getUrlList()!= null && AuthManager.GetInstance().getUser()!=null){
                mBaseUrl = AuthManager.GetInstance().getUrlList().getUpgradeCheck();
                mOemid = AuthManager.GetInstance().getUser().getOemid();
                mUid = AuthManager.GetInstance().getUser().getUid();
                mHid = AuthManager.GetInstance().getUser().getHid();
                flag = true;
            }
            return flag;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            LogUtil.d("GetUrlTask-->onProgressUpdate");
        }

        @Override
        protected void onPostExecute(Boolean result) {
            LogUtil.d("GetUrlTask-->onPostExecute");
            // Runs on the main thread after doInBackground, so startCheck sees the fields written
            // there.
            if(result){
                startCheck();
            }
        }

        @Override
        protected void onCancelled() {
            LogUtil.d("GetUrlTask-->onCancelled");
        }
    }

}
