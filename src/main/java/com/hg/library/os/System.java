/*
 * Gathers device-level helpers. Names come from the build model and the default Bluetooth adapter,
 * and the HDMI monitor is identified by reading the first line of a monitor_name file under a
 * display path. A memory cleaner kills background packages and reports how much available memory
 * changed.
 */
package com.hg.library.os;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * 系统相关配置
 */
public class System {

    public static final String SYSTEM_UPDATE_PATH = "/data/media/0/update.zip";

    public static final class Device {

        public static void setDeviceName(String name) {
        }

        /**
         * Returns the build model, not any name passed to setDeviceName.
         */
        public static String getDeviceName() {
            return Build.MODEL;
        }

        public static void setBluetoothDeviceName(String name) {
            BluetoothAdapter.getDefaultAdapter().setName(name);
        }

        public static String getBluetoothDeviceName() {
            return BluetoothAdapter.getDefaultAdapter().getName();
        }


        public final static int MONITOR_H2 = 0;
        public final static int MONITOR_DH1 = 1;
        public final static int MONITOR_UNKNOW = -1;

        /**
         * Maps the monitor's reported name to a constant. The result stays -1 (MONITOR_UNKNOW)
         * when the file is absent or a read fails.
         */
        public final static int getMonitorModel() {
            int monitor_model = -1;
            File monitorfile = new File("sys/class/display/HDMI/", "monitor_name");
            if (monitorfile.exists()) {
                BufferedReader reader;
                try {
                    reader = new BufferedReader(new FileReader(monitorfile));
                    String line = reader.readLine();
                    // Only these two exact strings are recognised. Any other line, including null
                    // from an empty file, gives MONITOR_UNKNOW.
                    if ("HighglassH2-1".equals(line)) {
                        monitor_model = MONITOR_H2;
                    } else if ("Toshiba-UH2D".equals(line)) {
                        monitor_model = MONITOR_DH1;
                    } else {
                        monitor_model = MONITOR_UNKNOW;
                    }
                } catch (FileNotFoundException e) {
                    Log.d("getMonitorName", e.fillInStackTrace().toString());
                } catch (IOException e) {
                    Log.d("getMonitorName", e.fillInStackTrace().toString());
                }
            }

            return monitor_model;
        }

        /**
         * Returns the raw first line of the same file, or "UNKNOWN" when the file is absent, empty
         * or unreadable.
         */
        public final static String getMonitorName() {

            File monitorfile = new File("sys/class/display/HDMI/", "monitor_name");
            if (monitorfile.exists()) {
                BufferedReader reader;
                try {
                    reader = new BufferedReader(new FileReader(monitorfile));
                    String line = reader.readLine();
                    if (line != null) {
                        return line;
                    }
                } catch (FileNotFoundException e) {
                    Log.d("getMonitorName", e.fillInStackTrace().toString());
                } catch (IOException e) {
                    Log.d("getMonitorName", e.fillInStackTrace().toString());
                }
            }

            return "UNKNOWN";
        }

    }

    /**
     * The shorter overloads default importance to 100 and use no package filter, so every package
     * above that importance value is a candidate.
     */
    public static long clearMemory(Context mContext) {
        return clearMemory(mContext, 100, null);
    }

    public static long clearMemory(Context mContext, List<String> filterList) {
        return clearMemory(mContext, 100, filterList);
    }

    public static long clearMemory(Context mContext, int importance) {
        return clearMemory(mContext, importance, null);
    }

    public static long clearMemory(Context mContext, int importance, List<String> filterList) {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long before0 = memoryInfo.availMem;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
        for (int i = 0; i < runningAppProcessInfoList.size(); i++) {
            ActivityManager.RunningAppProcessInfo appProcessInfo = runningAppProcessInfoList.get(i);
            // A larger importance number means a less important process. Only processes strictly
            // above the threshold are touched, so at 100 a process reporting exactly 100 survives.
            if (appProcessInfo.importance > importance) {
                String[] pkgList = appProcessInfo.pkgList;
                for (int j = 0; j < pkgList.length; j++) {
                    // A null filter kills every package of the process. Otherwise listed packages
                    // are skipped.
                    if (filterList == null || !filterList.contains(pkgList[j])) {
                        activityManager.killBackgroundProcesses(pkgList[j]);
                    }
                }
            }
        }

        activityManager.getMemoryInfo(memoryInfo);
        long after0 = memoryInfo.availMem;

        // Returns the change in available memory. For example, 500 MB before and 620 MB after
        // gives 120 MB. The result can be zero or negative if other processes allocate meanwhile.
        return after0 - before0;
    }

}
