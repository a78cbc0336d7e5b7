/*
 * A singleton that forwards analytics calls to LorvatecMonitorAgent. init must run first with a
 * Context to register the app key and turn off debug mode. onResume and onPause bracket each
 * screen, and pageInfo, eventInfo and upload pass their map or user id straight through.
 */
package com.hg.library.config;

import android.content.Context;

import com.lorvatec.monitor.LorvatecMonitorAgent;

import java.util.Map;

//统计数据单例
public class StatisticalData{

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static StatisticalData ourInstance = new StatisticalData();

    public static StatisticalData getInstance() {
        return ourInstance;
    }

    private StatisticalData() {}

    /**
     * 初始化统计数据接口
     * @param context
     */

    public void init(Context context){
        LorvatecMonitorAgent.getInstance().initLorvatec(context,"YOUR_LORVATEC_APP_KEY", "null");
        LorvatecMonitorAgent.getInstance().setDebugMode(false);
    }

    /**每次进入页面都需要onResume数据监测
     */
    public void onResume(){
        LorvatecMonitorAgent.getInstance().onResume();
    }

    /**离开页面都需要onPause数据监测
     */
    public void onPause(){
        LorvatecMonitorAgent.getInstance().onPause();
    }

    /**进程结束的时候调用
     */
    public void onKillProcess(){
        LorvatecMonitorAgent.getInstance().onKillProcess();
    }

    public void pageInfo(Context context,Map<String, String> map){
        LorvatecMonitorAgent.getInstance().pageInfo(context, map);
    }

    public void eventInfo(Context context, Map<String, String> map){
        LorvatecMonitorAgent.getInstance().eventInfo(context, map);
    }

    public void upload(Context context, String userId){
        LorvatecMonitorAgent.getInstance().upload(context, userId);
    }
}
