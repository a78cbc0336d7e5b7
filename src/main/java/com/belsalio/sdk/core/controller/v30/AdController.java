package com.belsalio.sdk.core.controller.v30;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.belsalio.sdk.core.Config;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.Utils.v30.Utils;
import com.belsalio.sdk.core.VAdType;
import com.belsalio.sdk.core.base.AdInfo;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.base.interfaces.IAdController;
import com.belsalio.sdk.core.base.interfaces.IAdEpgOperationHandler;
import com.belsalio.sdk.core.base.interfaces.IAdHomeEpgOperationHandler;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;
import com.belsalio.sdk.core.base.interfaces.IAdStartupListener;
import com.belsalio.sdk.core.manager.MediaHandler;
import com.belsalio.sdk.core.model.v30.AdPosEPGListener;
import com.belsalio.sdk.core.model.v30.parser.ApiDataParser;
import com.belsalio.sdk.core.model.v30.parser.ApiResponseListener;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.EpgExitView;
import com.belsalio.sdk.core.view.v30.ExitAdView2;
import com.belsalio.sdk.core.view.v30.RecommendedADView;
import com.cylalor.tv.common.utils.NetUtil;

import java.net.URLEncoder;
import java.util.List;

/** The ad SDK's controller: registration, ad requests, the start-up ad, EPG and exit ads, the player ads. */
public class AdController implements IAdController {

    private static final String DEFAULT_TEMPLATE = "adpos={adpos}&channellist={channellist}&contentid={contentid}"
            + "&channelid={channelid}&ispaid={ispaid}&extinfo={extinfo}&adversion={adversion}";
    static final String KEY_STARTUP_AD = "apk_startup_ad";
    static final String KEY_STARTUP_REPORT = "apk_startup_reporturl";

    private AdRegister mAdRegister;
    private AdBasePlayerController mPlayerController;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final EpgHandler mHomeEpgHandler = new EpgHandler(VAdType.AD_EPG_HOME);
    private final EpgHandler mEpgHandler = new EpgHandler(VAdType.AD_EPG);

    @Override
    public String getAdVersion() {
        return Config.SDK_VERSION_CODE;
    }

    @Override
    public boolean register(String defaultreportUrl) {
        AdRegister register = new AdRegister();
        register.defaultreporturl = defaultreportUrl;
        mAdRegister = register;
        return !TextUtils.isEmpty(defaultreportUrl);
    }

    @Override
    public boolean register(String defaultreportUrl, String defaultAdpostionUrl, String template) {
        AdRegister register = new AdRegister();
        register.defaultreporturl = defaultreportUrl;
        register.defaultadinf = defaultAdpostionUrl;
        register.template = template;
        mAdRegister = register;
        return !TextUtils.isEmpty(defaultreportUrl) && Utils.isValidUrl(defaultAdpostionUrl);
    }

    @Override
    public List<AdPos> getAdInfos(String adpals) {
        return getAdInfos(adpals, "", "", "", "", "");
    }

    @Override
    public List<AdPos> getAdInfos(String adpals, String channelList, String currentContentId,
            String currentChannelId, String isPaid, String extInfo) {
        String text = fetch(requestUrl(adpals, channelList, currentContentId, currentChannelId, isPaid, extInfo));
        AdInfo info = parse(text);
        return info != null && "0".equals(info.status) ? info.adPostions : null;
    }

    @Override
    public String getPlayerAdUrl(int adPlay, String channelList, String currentContentId, String currentChannelId,
            String isPaid, boolean isLive) {
        String ids;
        if (isLive) {
            ids = VAdType.AD_PLAY_Z_TVD_LIVE;
        } else {
            ids = VAdType.AD_PLAY_D_LOADING + "," + VAdType.AD_PLAY_D_TVD + "," + VAdType.AD_PLAY_D_PAUSE + ","
                    + VAdType.AD_PLAY_D_EXIT;
            if (adPlay == 1) {
                ids += "," + VAdType.AD_PLAY_D_TVC_START + "," + VAdType.AD_PLAY_D_TVC_MIDDLE;
            }
        }
        String url = requestUrl(ids, channelList, currentContentId, currentChannelId, isPaid, "");
        return url == null ? "" : url;
    }

    /** The ad request URL from the registration's interface and template; null when not registered. */
    private String requestUrl(String ids, String channelList, String contentId, String channelId, String isPaid,
            String extInfo) {
        AdRegister register = mAdRegister;
        if (register == null || TextUtils.isEmpty(register.defaultadinf)) {
            return null;
        }
        String query = TextUtils.isEmpty(register.template) ? DEFAULT_TEMPLATE : register.template;
        query = query.replace("{adpos}", encode(ids)).replace("{channellist}", encode(channelList))
                .replace("{contentid}", encode(contentId)).replace("{channelid}", encode(channelId))
                .replace("{ispaid}", encode(isPaid)).replace("{extinfo}", encode(extInfo))
                .replace("{adversion}", encode(getAdVersion()));
        return register.defaultadinf + (register.defaultadinf.contains("?") ? "&" : "?") + query;
    }

    static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String fetch(String url) {
        if (url == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        return NetUtil.connectServer(url, sb, 1, 10) ? sb.toString() : null;
    }

    private static AdInfo parse(String text) {
        final AdInfo[] result = new AdInfo[1];
        new ApiDataParser().synGetApiData(text, new ApiResponseListener<AdInfo>() {
            @Override
            public void onApiCompleted(AdInfo info) {
                result[0] = info;
            }
        });
        return result[0];
    }

    @Override
    public boolean showApkStartAd(final ViewGroup viewGroup, final IAdStartupListener adStartupListener,
            boolean portrait) {
        SharedPreferences sp = viewGroup.getContext().getSharedPreferences(Config.SHARED_PREFERENCES_SET,
                Context.MODE_PRIVATE);
        AdInfo info = parse(sp.getString(KEY_STARTUP_AD, null));
        final String reportUrl = sp.getString(KEY_STARTUP_REPORT, null);
        if (info == null || !"0".equals(info.status)) {
            return false;
        }
        for (final AdPos pos : info.adPostions) {
            if (!VAdType.AD_APK_STARTUP.equals(pos.id) || pos.mediaInfoList.isEmpty()
                    || TextUtils.isEmpty(pos.mediaInfoList.get(0).getSource())) {
                continue;
            }
            final MediaInfo media = pos.mediaInfoList.get(0);
            final EpgExitView view = new EpgExitView(viewGroup, viewGroup.getContext(), 10);
            view.setData(media.getInnercontent(), media.getSource(), toInt(media.getLength(), 5),
                    toInt(media.getInnermediapos(), 0), media.getInnersource(), media.getInnernamepos(), pos);
            view.setOnTimerTextListener(new EpgExitView.TimerText() {
                @Override
                public void success() {
                    if (reportUrl != null) {
                        ReportManager.getInstance().report(media.getReportvalue(), 0, "0", reportUrl, pos.id);
                    }
                }

                @Override
                public void removeView() {
                    viewGroup.removeView(view);
                    if (adStartupListener != null) {
                        adStartupListener.onAdEnd();
                    }
                }

                @Override
                public void getCurrentTime(int seconds) {
                }
            });
            if (portrait) {
                view.setRotation(90);
            }
            viewGroup.addView(view);
            return true;
        }
        return false;
    }

    static int toInt(String value, int def) {
        try {
            return TextUtils.isEmpty(value) ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override
    public void updateApkStartAd(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdRegister register = mAdRegister;
                String text = fetch(requestUrl(VAdType.AD_APK_STARTUP, "", "", "", "", ""));
                if (text == null || register == null) {
                    return;
                }
                context.getSharedPreferences(Config.SHARED_PREFERENCES_SET, Context.MODE_PRIVATE).edit()
                        .putString(KEY_STARTUP_AD, text).putString(KEY_STARTUP_REPORT, register.defaultreporturl)
                        .commit();
            }
        }).start();
    }

    @Override
    public void showAd(final String adpos, final Context context, final ViewGroup viewGroup,
            final String channelList, final String current_content_id, final String current_channel_id,
            final String is_paid, final ExitAdView2.OnItemClickListener onItemClickListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AdPos> list = getAdInfos(adpos, channelList, current_content_id, current_channel_id,
                        is_paid, "");
                final AdRegister register = mAdRegister;
                if (list == null || list.isEmpty() || register == null) {
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adpos.split(",").length == 4) {
                            RecommendedADView view = new RecommendedADView(context);
                            for (AdPos pos : list) {
                                view.getHashMap().put(pos.id, pos);
                            }
                            view.setReportUrl(register.defaultreporturl);
                            view.setData(view.getHashMap());
                            viewGroup.addView(view);
                        } else {
                            ExitAdView2 view = new ExitAdView2(context);
                            view.setReportUrl(register.defaultreporturl);
                            view.setData(list.get(0), onItemClickListener);
                            viewGroup.addView(view);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public IAdHomeEpgOperationHandler getHomeEpgOperationHandler() {
        return mHomeEpgHandler;
    }

    @Override
    public IAdEpgOperationHandler getEpgOperationHandler() {
        return mEpgHandler;
    }

    @Override
    public void initPlayerAd(int playType, Context context, IAdPlayer adPlayer,
            IAdPlayerUIController adPlayerUIController) {
        releasePlayerAd();
        if (playType == PLAY_TYPE_EPG) {
            mPlayerController = new AdEpgPlayerController();
        } else if (playType == PLAY_TYPE_LIVE) {
            mPlayerController = new AdLivePlayerController_new();
        } else {
            return;
        }
        mPlayerController.init(context, adPlayer, adPlayerUIController, mAdRegister);
    }

    @Override
    public void releasePlayerAd() {
        if (mPlayerController != null) {
            mPlayerController.release();
            mPlayerController = null;
        }
    }

    @Override
    public void open(MediaInfo mediaInfo, Context context, String contentProviderId) {
        new MediaHandler().handlerMediaInfoSkip(AdController.class.getSimpleName(), context, mediaInfo,
                mediaInfo.getSkiptype(), true);
    }

    @Override
    public void release() {
        releasePlayerAd();
        mHomeEpgHandler.onActivityDestroy();
        mEpgHandler.onActivityDestroy();
        mAdRegister = null;
    }

    /** EPG floating ad of one position over the Activity that the handler follows. */
    private class EpgHandler implements IAdHomeEpgOperationHandler, IAdEpgOperationHandler {
        private final String mPosId;
        private Context mContext;
        private AdPosEPGListener mListener;
        private boolean mShowing;

        EpgHandler(String posId) {
            mPosId = posId;
        }

        @Override
        public void onShowHomeEpgAd(String channelList, String currentContentId, String currentChannelId,
                String paidStatus) {
            onShowEpgAd(channelList, currentContentId, currentChannelId, paidStatus);
        }

        @Override
        public void onShowEpgAd(final String channelList, final String currentContentId,
                final String currentChannelId, final String paidStatus) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<AdPos> list = getAdInfos(mPosId, channelList, currentContentId, currentChannelId,
                            paidStatus, "");
                    final AdRegister register = mAdRegister;
                    if (list == null || list.isEmpty() || register == null) {
                        return;
                    }
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext == null) {
                                return;
                            }
                            hide();
                            mListener = new AdPosEPGListener();
                            mListener.setContext(mContext);
                            mListener.setAdPosEPGListener(new AdPosEPGListener.IAdPosEPGListener() {
                                @Override
                                public void onAdStart() {
                                    mShowing = true;
                                }

                                @Override
                                public void onAdEnd() {
                                    mShowing = false;
                                }
                            });
                            mListener.setData(list.get(0));
                            mListener.setReportUrl(register.defaultreporturl);
                            mListener.startShowAd();
                        }
                    });
                }
            }).start();
        }

        private void hide() {
            if (mListener != null) {
                mListener.hideAd();
            }
        }

        @Override
        public void onActivityCreate(Context context) {
            mContext = context;
        }

        @Override
        public void onActivityStart() {
            if (mListener != null && !mShowing) {
                mListener.startShowAd();
            }
        }

        @Override
        public void onActivityPause() {
            hide();
        }

        @Override
        public void onActivityDestroy() {
            hide();
            mListener = null;
            mContext = null;
        }

        @Override
        public void onActivityStop() {
            hide();
        }
    }
}
