/*
 * Classifies media locations by plain string checks: scheme prefixes, case-insensitive file
 * extensions against the two arrays, fixed host prefixes and a fixed content authority. It also
 * finds a sidecar file next to a URI's path and reads a file's bytes as UTF-8 text. The methods
 * are independent static helpers and share no state beyond the extension arrays.
 */
package com.quarotix.vr.utils;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;

public class FileHelper {

    public static String[] IMAGE_EXT = {
            "jpg", "jpeg", "jpe", "gif", "png", "bmp", "webp"
    };

    public static String[] VIDEO_EXT = {
            "3gp", "avi", "divx", "f4v", "flv", "mkv", "mp4", "mpeg",
            "mpg", "mov", "vob", "wmv", "webm", "xvid"
    };

    public static boolean hasStreamingScheme(String location) {
        return location.startsWith("http://") || location.startsWith("https://")
                || location.startsWith("rtsp://") || location.startsWith("rtp://");
    }

    public static boolean isVideo(String filename) {
        for (int i=0; i< VIDEO_EXT.length; i++) {
            // The name is lowercased and a dot is prepended, so "Clip.MP4" matches but "mp4" alone
            // or "clip.mp4.txt" does not.
            if (filename.toLowerCase().endsWith("." + VIDEO_EXT[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isImage(String filename) {
        for (int i=0; i< IMAGE_EXT.length; i++) {
            if (filename.toLowerCase().endsWith("." + IMAGE_EXT[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPlaylist(String filename) {
        return filename.toLowerCase().endsWith(".m3u");
    }

    public static boolean isYoutubeUrl(String url) {
        return url.startsWith("http://www.youtube.com") || url.startsWith("http://youtube.com") || url.startsWith("http://m.youtube.com") ||
                url.startsWith("http://www.youtu.be") || url.startsWith("http://youtu.be") || url.startsWith("http://m.youtu.be") ||
                url.startsWith("https://www.youtube.com") || url.startsWith("https://youtube.com") || url.startsWith("https://m.youtube.com") ||
                url.startsWith("https://www.youtu.be") || url.startsWith("https://youtu.be") || url.startsWith("https://m.youtu.be");
    }

    public static File getSideCarFile(Uri uri, String extension) {
        String fileName = uri.getPath();
        File sideCar = null;
        if (fileName!=null && fileName.contains(".")) {
            // Keeps the path up to and including the last dot, so "/sdcard/a.b.mp4" with "srt"
            // gives "/sdcard/a.b.srt".
            sideCar = new File(fileName.substring(0, fileName.lastIndexOf('.') + 1) + extension);
            // Null means either no dot in the path or no such file on disk.
            if (!sideCar.exists()) sideCar = null;
        }
        return sideCar;
    }

    public static String readFile(File file) {
        String out = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            byte[] data = new byte[fis.available()];
            fis.read(data);

            fis.close();
            out = new String(data, "UTF-8");
        } catch (Exception e) {
            // On any exception the trace is printed and null is returned.
            e.printStackTrace();
        }
        return out;
    }

    public static boolean isGoogleDriveDocument(Uri uri) {
        return "com.google.android.apps.docs.storage".equals(uri.getAuthority());
    }
}
