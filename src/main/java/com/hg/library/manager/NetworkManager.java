/*
 * Listens for Android Wi-Fi broadcasts and reports signal strength to a caller-supplied listener.
 * registerListener replaces any earlier receiver with a new WifiBroadcast holding the listener and
 * registers it on the stored Context. unregisterListener removes it. The receiver converts each
 * RSSI change into a NetworkState level.
 */
package com.hg.library.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkManager {

    private Context mContext;

    private WifiBroadcast wifiBroadcast;

    public NetworkManager(Context context) {
        this.mContext = context;
    }

    public static NetworkManager from(Context context){
        return new NetworkManager(context);
    }

    public NetworkManager registerListener(OnNetworkChangedListener listener){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        // 注册自定义的广播接收器
        if(wifiBroadcast != null){
            // Clearing the old listener first means a broadcast still queued for the old receiver
            // finds a null listener and is dropped instead of reaching the replaced callback.
            wifiBroadcast.onDestroy();
            mContext.unregisterReceiver(wifiBroadcast);
        }
        wifiBroadcast = new WifiBroadcast(listener);
        mContext.registerReceiver(wifiBroadcast,intentFilter);
        return this;
    }

    public void unregisterListener(){
        if(wifiBroadcast != null){
            mContext.unregisterReceiver(wifiBroadcast);
            // Nulling the field makes a second unregister call a no-op, since unregistering an
            // unknown receiver makes Android throw.
            wifiBroadcast = null;
        }
    }
    // 定义一个WifiBroadcast类，用于监听wifi网络变化
    private static class WifiBroadcast extends BroadcastReceiver{
        private OnNetworkChangedListener listener;

       public WifiBroadcast(OnNetworkChangedListener listener){
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Wi-Fi state-change broadcasts also arrive through the filter but fall through here
            // without any callback.
            if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)){
                // 获取WifiManager实例
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // 获取当前连接的WifiInfo
                WifiInfo info = wifiManager.getConnectionInfo();
                // A null BSSID means no access point is associated, so no level is reported.
                if (info.getBSSID()!=null){
                    // 获取信号强度的数量级
                    int signalLevel = WifiManager.calculateSignalLevel(info.getRssi(),10);
                    if(listener != null){
                        NetworkState state = new NetworkState();
                        state.SIGNAL_LEVEL = signalLevel;
                        listener.onNetworkChanged(state);
                    }
                }
            }
        }

        public void onDestroy(){
            listener = null;
        }
    }
    public interface OnNetworkChangedListener{

        void onNetworkChanged(NetworkState networkState);

    }

    public static class NetworkState{
        public int SIGNAL_LEVEL;
    }
}
