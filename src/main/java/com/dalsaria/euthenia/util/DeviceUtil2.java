package com.dalsaria.euthenia.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;

public final class DeviceUtil2 {

    /**
     * Checked in this order: wired before wireless.
     */
    private static final String[] INTERFACES = {"eth0", "wlan0"};

    private DeviceUtil2() {
    }

    /**
     * 目录 dir 下的文件 name; 目录不能创建或不可写时抛出异常
     */
    public static File getFile(String dir, String name) throws IOException {
        File folder = new File(dir);
        // A path that exists as a regular file fails here, because it is not a directory and
        // mkdirs() fails.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Can not create " + folder);
        }
        if (!folder.canWrite()) {
            throw new IOException("Can not write " + folder);
        }
        return new File(folder, name);
    }

    /**
     * 有线网卡优先, 其次无线网卡的 MAC 地址; 都没有时为 ""
     */
    public static String getMac(Context context) {
        // For each interface, sysfs is read first and then NetworkInterface. The first non-empty
        // result wins.
        for (String name : INTERFACES) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader("/sys/class/net/" + name + "/address"));
                String line = reader.readLine();
                if (line != null && !line.trim().isEmpty()) {
                    // The sysfs text is returned trimmed, with its case unchanged.
                    return line.trim();
                }
            } catch (Throwable ignored) {
            } finally {
                IoUtil.close(reader);
            }
            try {
                NetworkInterface networkInterface = NetworkInterface.getByName(name);
                byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
                if (address != null && address.length > 0) {
                    StringBuilder mac = new StringBuilder();
                    for (byte b : address) {
                        if (mac.length() > 0) {
                            mac.append(':');
                        }
                        // %02x prints a byte as two unsigned hex digits, so bytes 0x0A and 0xFF
                        // give "0a:ff".
                        mac.append(String.format("%02x", b));
                    }
                    return mac.toString();
                }
            } catch (Throwable ignored) {
            }
        }
        // The result is never null; it is empty when neither interface has an address.
        return "";
    }
}
