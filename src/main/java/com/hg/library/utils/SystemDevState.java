/*
 * Watches system broadcasts for battery, Bluetooth and headset, USB, Wi‑Fi, storage, time and
 * airplane mode, and forwards each change to up to two static listener callbacks. A single
 * instance is created by build, which stores the context and registers every receiver in the
 * constructor. When a listener is set, the current state is read once (adapter flags, mount
 * directories, sysfs battery files, Wi‑Fi connection info, settings) and pushed to it. After that,
 * changes reach the listeners only through the receivers. unregisterSystemStateListener drops the
 * instance and unregisters every receiver, so the next getInstance builds and registers a fresh
 * one.
 */
package com.hg.library.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.text.format.DateFormat;

import com.hg.library.Interface.SystemDevStateListener;
import com.hg.library.Interface.SystemStateInfoListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Calendar;
import java.util.Map;

public class SystemDevState {
    /**
     * Static so that getInstance can rebuild the instance after unregistering; it is set only by
     * the constructor, so build must run before the first getInstance.
     */
    private static Context context;
    /**
     * Gets the fuller feed: time, battery level and charge, airplane mode, adapter on/off, Wi‑Fi
     * level. Most callbacks skip it while it is null.
     */
    private static SystemDevStateListener listener;
    private static SystemStateInfoListener systemStateInfoListener;

    private BluetoothAdapter bluetoothAdapter;

    /**
     * Set by build or getInstance and cleared by unregisterSystemStateListener.
     */
    private static SystemDevState systemDevState;
    /**
     * Changed only by the WIFI_STATE_CHANGED branch of wifiBeceiver; getWifiInfo reads it to
     * choose between the enable and disable callbacks.
     */
    private boolean wifiEnabled;
    private UsbManager usbManager;
    /**
     * Last percentage computed from a battery-changed broadcast; it stays 0 until one arrives
     * while listener is set, which getBatteryInfo uses as its cue to read sysfs instead.
     */
    private int percent;
    /**
     * Guards unregisterSystemStateListener so the receivers are unregistered only once per
     * instance.
     */
    private boolean isStop;
    private static final String TAG = "SystemDevState";

    int GLASSES_VENDOR_ID = 1046;
    int GLASSES_PRODUCT_ID = 20641;
    /**
     * Set to 1 or 0 by checkGlassesUsbDeviceIsExist to mirror whether the device with the two IDs
     * above is attached; usbDevReceiver compares it before and after a check.
     */
    int GLASSES_DEVICE_FLAG = 0;

    /**
     * Sixteen fixed mount points, sda to sdp, scanned by isUsbStorageInput.
     */
    private static final String USB_PATHS[] = {
            "/mnt/usb_storage_sda/",
            "/mnt/usb_storage_sdb/",
            "/mnt/usb_storage_sdc/",
            "/mnt/usb_storage_sdd/",
            "/mnt/usb_storage_sde/",
            "/mnt/usb_storage_sdf/",
            "/mnt/usb_storage_sdg/",
            "/mnt/usb_storage_sdh/",
            "/mnt/usb_storage_sdi/",
            "/mnt/usb_storage_sdj/",
            "/mnt/usb_storage_sdk/",
            "/mnt/usb_storage_sdl/",
            "/mnt/usb_storage_sdm/",
            "/mnt/usb_storage_sdn/",
            "/mnt/usb_storage_sdo/",
            "/mnt/usb_storage_sdp/"};

    private BroadcastReceiver airplaneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The airplane-mode broadcast carries the new mode as the boolean extra "state"; a
            // missing extra reads as off.
            if (listener != null ) {
                listener.onAirplaneMode(intent.getBooleanExtra("state", false));
            }
        }
    };

    /**
     * All three actions lead to the same HH:mm push, so a tick, a clock change or a zone change
     * each resend the current time.
     */
    private BroadcastReceiver timeChangeRecvive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                requestTime();
            } else if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                requestTime();
            } else if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
                requestTime();
            }
        }
    };
    /**
     * Low and OK storage events go only to systemStateInfoListener.
     */
    private BroadcastReceiver storegReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_DEVICE_STORAGE_LOW.equals(action)) {
                if (systemStateInfoListener != null) {
                    systemStateInfoListener.onStorageLow();
                }
            } else if (Intent.ACTION_DEVICE_STORAGE_OK.equals(action)) {
                if (systemStateInfoListener != null) {
                    systemStateInfoListener.onStorageOk();
                }
            }
        }
    };

    /**
     * Charging and full flags are kept between battery broadcasts so that getBatteryInfo can
     * report the last known values.
     */
    private String chargingType = "unknown";
    private boolean bCharging = false;
    private boolean bFull = false;

    private BroadcastReceiver mBatteryInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The battery-changed extras are parsed only when listener is set, because
            // updateLevelCharging calls it without a null check.
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                if (listener != null) {
                    getBatteryStatus(intent);
                }
            } else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
                if (systemStateInfoListener != null) {
                    systemStateInfoListener.onBatteryLow();
                }
            }
        }
    };
    private BroadcastReceiver wifiBeceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
                if (listener != null) {
                    listener.onWifiLevel(getWifiInfo());
                }
            } else if(intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                // A disconnect forces the level to 0; other network states send nothing here.
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    if (listener != null) {
                        listener.onWifiLevel(0);
                    }
                }
            } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // A missing extra reads as disabled. Enabling also sends level 0, since no
                // connection exists yet.
                int wifiStatus = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                if (wifiStatus == WifiManager.WIFI_STATE_DISABLED) {
                    if (listener != null) {
                        listener.onWifiDisable();
                    }
                    if (systemStateInfoListener != null) {
                        systemStateInfoListener.onWifiDisable();
                    }
                    wifiEnabled = false;
                } else if (wifiStatus == WifiManager.WIFI_STATE_ENABLED) {
                    if (listener != null) {
                        listener.onWifiEnable();
                        listener.onWifiLevel(0);
                    }
                    if (systemStateInfoListener != null) {
                        systemStateInfoListener.onWifiEnable();
                    }
                    wifiEnabled = true;
                }
            }
        }
    };

    private BroadcastReceiver usbDevReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The flag is saved, then refreshed by the check. Callbacks fire only when it is
            // unchanged, so attaching or detaching the device with the glasses IDs is not reported
            // as storage. Example: flag 0, that device plugs in, the check sets 1, 0 != 1, nothing
            // is sent; with it attached, a stick plugs in, the flag stays 1, and attach is
            // reported.
            int GLASSES_FLAG_TEMP = GLASSES_DEVICE_FLAG;
            checkGlassesUsbDeviceIsExist();
            if (GLASSES_FLAG_TEMP == GLASSES_DEVICE_FLAG) {
                if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                    if (systemStateInfoListener != null) {
                        systemStateInfoListener.onUsbHandleState(true);
                    }
                    if (listener != null) {
                        listener.onUsbStorageState(true);
                    }
                } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    // Detach reports false only when no other USB device remains, counted as
                    // isUsbDevicesExist does.
                    if (listener != null) {
                        if (!isUsbDevicesExist()) {
                            listener.onUsbStorageState(false);
                        }
                    }
                    if (systemStateInfoListener != null) {
                        if (!isUsbDevicesExist()) {
                            systemStateInfoListener.onUsbStorageState(false);
                        }
                    }
                }
            }
        }

    };

    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Adapter on/off goes to listener, while ACL link events below go to
            // systemStateInfoListener.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int blueToothStatus = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                if (blueToothStatus == BluetoothAdapter.STATE_ON) {
                    if (listener != null) {
                        listener.onBluetoothState(true);
                    }
                } else if (blueToothStatus == BluetoothAdapter.STATE_OFF) {
                    if (listener != null) {
                        listener.onBluetoothState(false);
                    }
                }
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                if (systemStateInfoListener != null) {
                    systemStateInfoListener.onBluetoothState(true);
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {

            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                if (systemStateInfoListener != null) {
                    systemStateInfoListener.onBluetoothState(false);
                }

            } else if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // The headset event is used only when it has the int extra "state"; 0 means
                // unplugged, and any other value means plugged in.
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        if (listener != null) {
                            listener.onHeadDevState(false);
                        }
                        if (systemStateInfoListener != null) {
                            systemStateInfoListener.onHeadDevState(false);
                        }
                    } else {
                        if (listener != null) {
                            listener.onHeadDevState(true);
                        }
                        if (systemStateInfoListener != null) {
                            systemStateInfoListener.onHeadDevState(true);
                        }
                    }
                }
            }
        }
    };


    /**
     * The static context is assigned first because every register method reads it, and usbManager
     * is set before usbDevReceiver can use it.
     */
    private SystemDevState(Context context) {
        SystemDevState.context = context;
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        registerReceiver();
    }

    /**
     * Repeat calls keep the existing instance and ignore the new context.
     */
    public static void build(Context context) {
        if (systemDevState == null) {
            systemDevState = new SystemDevState(context);
        }
    }

    /**
     * Creates the instance from the stored static context when none exists, for example after
     * unregisterSystemStateListener, which registers all receivers again.
     */
    public static SystemDevState getInstance() {
        if (systemDevState == null) {
            systemDevState = new SystemDevState(context);
        }
        return systemDevState;
    }

    /**
     * Listeners are still unset here, so broadcasts delivered at registration are dropped or only
     * update fields such as wifiEnabled.
     */
    private void registerReceiver() {
        registerBetteryReceiver();
        registerBluetoothReceiver();
        registerUsbDevReceiver();
        registerWifiReceiver();
        registerStorgeReceiver();
        registerTimeReceiver();
        registerAirplaneReceiver();
    }

    private void registerAirplaneReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        context.registerReceiver(airplaneReceiver, intentFilter);
    }

    private void registerTimeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        // TIME_TICK fires each minute and is delivered only to receivers registered at run time,
        // as here.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        context.registerReceiver(timeChangeRecvive, intentFilter);
    }

    private void requestTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        if (listener != null) {
            // Formats in 24-hour form, for example 14:05; nothing is computed when listener is
            // null.
            listener.onTimeState((String) DateFormat.format("HH:mm", calendar));
        }
    }

    private void registerBluetoothReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED");
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(bluetoothReceiver, filter);
        // Keeps the default adapter for getBluetoothInfo; it may be null, which that method treats
        // as off.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    }

    private void registerUsbDevReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);//连接上
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);//移除
        context.registerReceiver(usbDevReceiver, filter);
    }

    private void registerBetteryReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        context.registerReceiver(mBatteryInfoReceiver, intentFilter);

    }

    private void registerStorgeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
        intentFilter.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
        context.registerReceiver(storegReceiver, intentFilter);
    }

    /**
     * Percent is level scaled to 0–100 with integer division, then the status extra decides the
     * flags; the plug type only sets chargingType while charging.
     */
    private void getBatteryStatus(Intent batteryChangedIntent) {
        int level = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Example: level 45, scale 50 gives 4500 / 50 = 90; level 1, scale 3 gives 33. Scale
        // defaults to 100 when the extra is absent.
        percent = level * 100 / scale;

        // Are we charging / charged?
        int plugType = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        int iStatus = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        if (iStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
            chargingType = "unknown";
            if (plugType == BatteryManager.BATTERY_PLUGGED_AC) {
                chargingType = "ac";
            } else if (plugType == BatteryManager.BATTERY_PLUGGED_USB) {
                chargingType = "usb";
            } else if (plugType == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                chargingType = "wireless";
            }
            bCharging = true;
        } else {
            bCharging = false;

            if (iStatus == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                bFull = false;
            } else if (iStatus == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                bFull = false;
            } else if (iStatus == BatteryManager.BATTERY_STATUS_FULL) {
                bCharging = false;
                bFull = true;
            } else {
                bFull = false;
            }
        }
        // The computed percent is pushed at once, together with the two flags.
        updateLevelCharging(percent);
    }

    /**
     * Sends three callbacks, full then percent then charging, and needs listener to be non-null.
     */
    private void updateLevelCharging(int per) {
        listener.onBatteryFullState(bFull);//电池是否已充满电
        listener.onBatteryPercent(per);//电池剩余电量百分比
        listener.onBatteryChargingState(bCharging);//电池充电状态,1饿充电,0为放电
    }

    /**
     * Reads the kernel battery status file and can only set bCharging, not clear it. Then it
     * pushes the cached percent, or the capacity file's value when percent is still 0.
     */
    private void getBatteryInfo() {
        try {
            BufferedReader br = new BufferedReader(new FileReader(
                    new File("/sys/class/power_supply/battery/status")));
            String p = br.readLine();
            if (p != null && p.equals("Charging")) {
                bCharging = true;
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Zero means no battery-changed broadcast was parsed since listener was set, so the
        // capacity file is used instead.
        if (percent == 0) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(
                        new File("/sys/class/power_supply/battery/capacity")));
                String p = br.readLine();
                // A missing or non-numeric line throws inside the try, and nothing is pushed.
                updateLevelCharging(Integer.valueOf(p));//电池剩余电量百分比
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            updateLevelCharging(percent);
        }
    }


    private void getSDCardInfo() {
        File sdcardDir = new File(SystemDevState.TCARD_PATH);
        // listFiles returns null when the path is missing or is not a readable directory. An empty
        // directory still counts as present, and no false is ever sent from here.
        File[] files = sdcardDir.listFiles();
        if (files != null) {
            if (listener != null) {
                listener.onSDCardState(true);//T卡
            }
        }
    }

    private void getUsbInfo() {
        if (isUsbDevicesExist()) {
            if (listener != null) {
                listener.onUsbStorageState(true);//usb存储设备
            }
        } else {
            if (listener != null) {
                listener.onUsbStorageState(false);//usb存储设备
            }
        }
    }

    private void getBluetoothInfo() {
        // A missing adapter counts as disabled.
        boolean bluetoothEnabled = bluetoothAdapter != null && bluetoothAdapter.isEnabled();
        if (bluetoothEnabled) {
            if (listener != null) {
                listener.onBluetoothState(true);
            }
        } else {
            if (listener != null) {
                listener.onBluetoothState(false);
            }
        }
    }

    /**
     * Returns a level from 0 to 9 and also pushes enable or disable plus the level to both
     * listeners. It is used for the initial snapshot and on each RSSI change.
     */
    private int getWifiInfo() {
        WifiManager mWifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();

        int level = 0;
        // A null BSSID means no access point is associated, so only a disable is sent and the
        // level stays 0.
        if (wifiInfo.getBSSID() != null) {
            wifiInfo.getSSID();
            // calculateSignalLevel maps RSSI into 10 buckets, 0 to 9.
            level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(),
                    10);
            wifiInfo.getLinkSpeed();
            if (listener != null && wifiEnabled) {
                listener.onWifiEnable();
            } else if (listener != null && !wifiEnabled) {
                listener.onWifiDisable();
            }
            if (systemStateInfoListener != null && wifiEnabled) {
                systemStateInfoListener.onWifiEnable();
            } else if (systemStateInfoListener != null && !wifiEnabled) {
                systemStateInfoListener.onWifiDisable();
            }
            if (listener != null) {
                listener.onWifiLevel(level);
            }
            if (systemStateInfoListener != null) {
                systemStateInfoListener.onWifiLevel(level);
            }
        } else {
            if (listener != null) {
                listener.onWifiDisable();
            }
        }
        return level;
    }

    private void getAirplaneMode() {
        if (listener != null) {
            boolean isEnabled = Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
            listener.onAirplaneMode(isEnabled);
        }
    }

    /**
     * The glasses device is not counted as storage. Example: glasses plus one stick gives 2 > 1,
     * true; the glasses alone give 1 > 1, false; no glasses and one device give 1 > 0, true.
     */
    private boolean isUsbDevicesExist() {
        int deviceCount = usbManager.getDeviceList().size();
        if (checkGlassesUsbDeviceIsExist()) {
            return deviceCount > 1;
        } else {
            return deviceCount > 0;
        }
    }

    /**
     * Scans every attached USB device for a vendor and product match, stopping at the first, and
     * also updates GLASSES_DEVICE_FLAG as a side effect.
     */
    private boolean checkGlassesUsbDeviceIsExist() {
        for (Map.Entry<String, UsbDevice> entry : usbManager.getDeviceList().entrySet()) {//获取usb设备集合
            int vendorId = entry.getValue().getVendorId();    //该方法可区分是什么类型的USB设备
            int productId = entry.getValue().getProductId();  //该方法可区分不同的设备
            if (vendorId == GLASSES_VENDOR_ID && productId == GLASSES_PRODUCT_ID) {
                GLASSES_DEVICE_FLAG = 1;
                return true;
            }
        }
        // Reached when nothing matched, including an empty device list.
        GLASSES_DEVICE_FLAG = 0;
        return false;
    }

    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        context.registerReceiver(wifiBeceiver, filter);
    }

    /**
     * 注册监听器
     */
    public void registerSystemDevStateListener(SystemDevStateListener l) {
        // Storing the listener first lets the snapshot calls that follow reach it. Battery and
        // airplane mode are pushed only for this listener.
        SystemDevState.listener = l;
        getInfo();
        getBatteryInfo();
        getAirplaneMode();
    }


    public void registerSystemStateInfoListener(SystemStateInfoListener systemStateInfoListener) {
        // getInfo sends mostly to listener; among its steps only getWifiInfo also informs this
        // listener.
        SystemDevState.systemStateInfoListener = systemStateInfoListener;
        getInfo();
    }

    /**
     * Pushes the current Bluetooth, SD card, USB storage, Wi‑Fi and time state. Each step checks
     * its own listener.
     */
    private void getInfo() {
        getBluetoothInfo();
        getSDCardInfo();
        getUsbInfo();
        getWifiInfo();
        requestTime();
    }

    /**
     * 销毁
     */
    public void unregisterSystemStateListener() {
        // A second call on the same instance does nothing, which avoids unregistering a receiver
        // twice. The static context is kept for a later getInstance.
        if (!isStop) {
            isStop = true;
            listener = null;
            systemDevState = null;
            context.unregisterReceiver(bluetoothReceiver);
            context.unregisterReceiver(wifiBeceiver);
            context.unregisterReceiver(mBatteryInfoReceiver);
            context.unregisterReceiver(usbDevReceiver);
            context.unregisterReceiver(storegReceiver);
            context.unregisterReceiver(timeChangeRecvive);
            context.unregisterReceiver(airplaneReceiver);
        }
    }


    /**
     * getSDCardInfo treats this directory as the T-card and checks it by listing its entries.
     */
    public static final String TCARD_PATH = "/mnt/external_sd";//T卡


    /**
     * Static check that needs no instance: it is true if any fixed mount point lists at least one
     * entry, otherwise if SECONDARY_STORAGE names an existing path.
     */
    public static boolean isUsbStorageInput() {
        for (int i = 0; i < USB_PATHS.length; i++) {
            String path = USB_PATHS[i];
            File file = new File(path);
            File[] files = file.listFiles();
            if (files != null && files.length != 0) {
                return true;
            }
        }
        // Empty mount directories do not count. The environment variable is the fallback when all
        // sixteen give nothing.
        String path = System.getenv("SECONDARY_STORAGE");
        return (path != null && (new File(path)).exists());
    }

}
