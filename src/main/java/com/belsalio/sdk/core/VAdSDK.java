package com.belsalio.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;
import android.view.ViewGroup;

import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdInfo;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.base.interfaces.IAdController;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;
import com.belsalio.sdk.core.base.interfaces.IAdStartupListener;
import com.belsalio.sdk.core.model.v30.parser.ApiDataParser;
import com.belsalio.sdk.core.model.v30.parser.ApiResponseListener;
import com.cylalor.tv.common.utils.NetUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.List;

/** Facade of the ad SDK: registers through the auth daemon, asks for ads, builds the player ads. */
public class VAdSDK {

    private static VAdSDK instance = new VAdSDK();

    private final IAdController mController = VAdControllerFactory.getAdController();
    private Context mContext;
    private String mAuthPort;

    public static VAdSDK getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(mContext);
        }
        DisplayManagers.getInstance().init(mContext);
        SharedPreferences sp = mContext.getSharedPreferences(Config.SHARED_PREFERENCES_SET, Context.MODE_PRIVATE);
        if (!Config.SDK_VERSION_CODE.equals(sp.getString(Config.SHARED_PREFERENCES_SDK_VERSION_CODE, null))) {
            // another SDK version cached the start-up ad: drop it
            sp.edit().clear().putString(Config.SHARED_PREFERENCES_SDK_VERSION_CODE, Config.SDK_VERSION_CODE).commit();
        }
    }

    public void setAuthPort(String authPort) {
        mAuthPort = authPort;
    }

    /** Asks the auth daemon for this apk's ad registration (report template, ad interface, request template). */
    public boolean register(String apkid) {
        if (mAuthPort == null || mAuthPort.length() == 0) {
            return false;
        }
        String url = "http://127.0.0.1:" + mAuthPort + "/query?reqinfo=<req><data>{\"action\":\"adregister\",\"apkid\":\""
                + apkid + "\",\"adversion\":\"" + Config.SDK_VERSION_CODE + "\"}</data></req>";
        StringBuffer sb = new StringBuffer();
        if (!NetUtil.connectServer(url, sb, 1, 10)) {
            return false;
        }
        AdRegister reg = new AdRegister();
        try {
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(new StringReader(sb.toString()));
            for (int e = xpp.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xpp.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = xpp.getName().toLowerCase();
                if ("adregister".equals(tag)) {
                    reg.status = xpp.getAttributeValue(null, "status");
                    reg.resultdesc = xpp.getAttributeValue(null, "resultdesc");
                } else if ("reporturl".equals(tag)) {
                    reg.defaultreporturl = xpp.nextText().trim();
                } else if ("adinf".equals(tag)) {
                    reg.defaultadinf = xpp.nextText().trim();
                } else if ("template".equals(tag)) {
                    reg.template = xpp.nextText().trim();
                }
            }
        } catch (Exception e) {
            Lg.e("VAdSDK , register() , " + e.getMessage());
            return false;
        }
        if (!"0".equals(reg.status) || reg.defaultreporturl == null || reg.defaultreporturl.length() == 0
                || reg.defaultadinf == null || reg.defaultadinf.length() == 0) {
            return false;
        }
        return mController.register(reg.defaultreporturl, reg.defaultadinf, reg.template);
    }

    public void updateApkStartAd(Context context) {
        mController.updateApkStartAd(context);
    }

    public boolean showApkStartAd(ViewGroup viewGroup, IAdStartupListener listener) {
        return mController.showApkStartAd(viewGroup, listener, false);
    }

    public List<AdPos> getAdInfos(String posIds, String channelList, String contentId, String channelId,
            String isPaid) {
        return mController.getAdInfos(posIds, channelList, contentId, channelId, isPaid, "");
    }

    /** The ad positions carried in an answer text (the daemon's play answer). */
    public List<AdPos> getAdInfos(String adXml) {
        final List<?>[] result = new List<?>[1];
        new ApiDataParser().synGetApiData(adXml, new ApiResponseListener<AdInfo>() {
            @Override
            public void onApiCompleted(AdInfo info) {
                result[0] = info == null ? null : info.adPostions;
            }
        });
        @SuppressWarnings("unchecked")
        List<AdPos> list = (List<AdPos>) result[0];
        return list;
    }

    public String getAdVersion() {
        return mController.getAdVersion();
    }

    public String getEpgAdRequestUrl(String mid, String fid, String channelCode, String mtype) {
        return getEpgAdRequestUrl(mid, fid, channelCode, mtype, true);
    }

    /** withStreamAds false (streams that cannot carry stitched ads) leaves the pre- and mid-roll out. */
    public String getEpgAdRequestUrl(String mid, String fid, String channelCode, String mtype,
            boolean withStreamAds) {
        String url = mController.getPlayerAdUrl(withStreamAds ? 1 : 0, "", mid, channelCode, "", false);
        if (url == null || url.length() == 0) {
            return "";
        }
        return url + "&fid=" + encode(fid) + "&mtype=" + encode(mtype);
    }

    public String getLiveAdRequestUrl(String channelList, String contentId, String channelId, String isPaid) {
        return mController.getPlayerAdUrl(0, channelList, contentId, channelId, isPaid, true);
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : java.net.URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public void initEpgPlayerAd(Context context, IAdPlayer adPlayer, IAdPlayerUIController uiController) {
        mController.initPlayerAd(IAdController.PLAY_TYPE_EPG, context, adPlayer, uiController);
    }

    public void releasePlayerAd() {
        mController.releasePlayerAd();
    }

    public void release() {
        mController.release();
    }
}
