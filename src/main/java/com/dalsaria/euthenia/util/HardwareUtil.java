package com.dalsaria.euthenia.util;

import android.content.Context;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备硬件信息: CPU, 内存, 存储
 */
public final class HardwareUtil {

    private static String cpuInfo = "";
    private static String memoryInfo = "";

    private HardwareUtil() {
    }

    public static synchronized void refresh() {
        String hardware = readValue("/proc/cpuinfo", "Hardware");
        if (hardware == null) {
            hardware = readValue("/proc/cpuinfo", "model name");
        }
        cpuInfo = (hardware == null ? "" : hardware) + " x" + Runtime.getRuntime().availableProcessors();
        String memTotal = readValue("/proc/meminfo", "MemTotal");
        memoryInfo = memTotal == null ? "" : memTotal;
    }

    public static synchronized String getCpuInfo() {
        return cpuInfo;
    }

    public static synchronized String getMemoryInfo() {
        return memoryInfo;
    }

    /**
     * 数据分区的总字节数
     */
    public static String getStorageInfo(Context context) {
        try {
            return String.valueOf(new StatFs(context.getFilesDir().getPath()).getTotalBytes());
        } catch (Throwable throwable) {
            return "";
        }
    }

    private static String readValue(String file, String key) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            for (String line; (line = reader.readLine()) != null; ) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equals(key)) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (Throwable ignored) {
        } finally {
            IoUtil.close(reader);
        }
        return null;
    }
}
