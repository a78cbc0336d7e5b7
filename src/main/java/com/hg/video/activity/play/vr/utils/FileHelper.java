/*
 * Static helpers sort file names and URIs by extension or prefix, read a whole file as UTF-8 text,
 * and find a sidecar file next to a media path. No state is shared apart from the two public
 * extension tables.
 */
package com.hg.video.activity.play.vr.utils;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;

public class FileHelper {

    /**
     * Extensions are stored without a dot. isVideo and isImage add the dot and lower-case the
     * name, so "Clip.MP4" matches "mp4".
     */
    public static String[] VIDEO_EXT = {"3gp", "avi", "divx", "f4v", "flv", "mkv", "mp4", "mpeg", "mpg", "mov", "vob", "wmv", "webm", "xvid"};
    public static String[] IMAGE_EXT = {"jpg", "jpeg", "jpe", "gif", "png", "bmp", "webp"};

    public static boolean isGoogleDriveDocument(Uri uri) {
        return "com.google.android.apps.docs.storage".equals(uri.getAuthority());
    }

    /**
     * This is a case-insensitive suffix test: "List.M3U" gives true and "list.m3u8" gives false.
     */
    public static boolean isPlaylist(String filename) {
        return filename.toLowerCase().endsWith(".m3u");
    }

    /**
     * Returns at the first matching extension, so the order of the table does not change the
     * result.
     */
    public static boolean isVideo(String filename) {
        for (int i = 0; i < VIDEO_EXT.length; i++) {
            if (filename.toLowerCase().endsWith("." + VIDEO_EXT[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isImage(String filename) {
        for (int i = 0; i < IMAGE_EXT.length; i++) {
            if (filename.toLowerCase().endsWith("." + IMAGE_EXT[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isYoutubeUrl(String uri) {
        return uri.startsWith("http://www.youtube.com") || uri.startsWith("http://youtube.com") || uri.startsWith("http://m.youtube.com") ||
                uri.startsWith("http://www.youtu.be") || uri.startsWith("http://youtu.be") || uri.startsWith("http://m.youtu.be") ||
                uri.startsWith("https://www.youtube.com") || uri.startsWith("https://youtube.com") || uri.startsWith("https://m.youtube.com") ||
                uri.startsWith("https://www.youtu.be") || uri.startsWith("https://youtu.be") || uri.startsWith("https://m.youtu.be");
    }

    /**
     * The buffer is sized by available() and filled with a single read. Any exception is printed,
     * and null is returned.
     */
    public static String readFile(File file) {
        String result = null;
        try {
            FileInputStream stream = new FileInputStream(file);
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Keeps the path up to and including its last dot, then appends the extension. "/v/movie.mp4"
     * with "srt" becomes "/v/movie.srt". Returns null when the path has no dot or that file does
     * not exist.
     */
    public static File getSideCarFile(Uri uri, String extension) {
        File sidecar = null;
        String path = uri.getPath();
        if (path != null && path.contains(".")) {
            sidecar = new File(path.substring(0, path.lastIndexOf(".") + 1) + extension);
            if (!sidecar.exists()) {
                sidecar = null;
            }
        }
        return sidecar;
    }

    /**
     * This is a case-sensitive prefix test on four schemes.
     */
    public static boolean hasStreamingScheme(String path) {
        return path.startsWith("http://") || path.startsWith("https://") || path.startsWith("rtsp://") || path.startsWith("rtp://");
    }
}
