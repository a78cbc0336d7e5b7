/*
 * Reports terminal and app info to a statistics service in two chained background steps. First it
 * initialises the statistics service with a base URL taken from the auth URL list. Then, only if
 * that reply contains a '0', it sends an app-info message carrying the SDK version. The eager
 * singleton holds no state, and each call spawns fresh threads.
 */
package com.vo.sdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.statistics.reback.StatisticsTerminalInfoBack;
import com.mirono.statistics.service.StatisticsTerminalInfoService;

public class ReportManager {
    /**
     * Created eagerly at class load, so GetInstance never returns null.
     */
    private static ReportManager instance = new ReportManager();
    private ReportManager() {
    }

    public static ReportManager GetInstance() {
        return instance;
    }

    public void reportTerminalInfo(final Context context, final String apkVersion, final
    String sdkVersion) {
        initReport(context, apkVersion, sdkVersion);
    }

    private void initReport(final Context context, final String appVersion, final String
            sdkVersion) {
        LogUtil.d("ReportManager -- -- -- >  initReport");
        new Thread() {
            @Override
            public void run() {
                // appId and omSource keep these defaults; only basicUrl is derived.
                String basicUrl = "";
                String appId = "-1";
                String omSource = "";

                // basicUrl is the terminal-info URL up to its "?", e.g. "a/stat?x=1" gives
                // "a/stat". A missing URL, or one without "?", leaves it empty and the report is
                // skipped.
                if ((AuthManager.GetInstance().getUrlList() != null)
                        && (!TextUtils.isEmpty(AuthManager.GetInstance().getUrlList()
                        .getTerminalInfoStat()))) {
                    String str = AuthManager.GetInstance().getUrlList().getTerminalInfoStat();
                    if (str.contains("?")) {
                        basicUrl = str.substring(0, str.indexOf("?"));
                    }

                }
                if (TextUtils.isEmpty(basicUrl)) {
                    return;
                }

                LogUtil.d("ReportManager -- >  call init StatisticsTerminalInfoService");
                LogUtil.d(basicUrl+","+appId+","+appVersion);
                StatisticsTerminalInfoService.getInstance().initBasicData(basicUrl, appId,
                        appVersion, omSource, context,
                        new StatisticsTerminalInfoBack() {

                            @Override
                            public void reBack(String result) {
                                LogUtil.d("ReportManager initBasicData StatisticsTerminalInfoBack result-- > " +
                                        result);
                                // A null or empty reply stops here. Any reply containing the
                                // character 0 anywhere, such as "10", goes on to sendAppInfo.
                                if (TextUtils.isEmpty(result) || (result.contains("0") == false)) {
                                    return;
                                }

                                sendAppInfo(sdkVersion);
                            }

                        }, null);
            }

        }.start();

    }

    /**
     * Runs on its own thread, started from inside the statistics callback.
     */
    private void sendAppInfo(final String sdkVersion) {
        new Thread() {

            @Override
            public void run() {
                // Passes fixed literal values alongside sdkVersion. The reply is only logged.
                StatisticsTerminalInfoService.getInstance().transferAppinfoReportMessage
                         ("", "2.5.0", "1.1.0",
                         sdkVersion, "0",
                        new StatisticsTerminalInfoBack() {

                            @Override
                            public void reBack(String result) {
                                LogUtil.d("ReportManager StatisticsTerminalInfoBack-- >" +
                                        result);
                            }
                        });
            }

        }.start();
    }

}
