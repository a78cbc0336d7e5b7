package com.dalsaria.euthenia.video.cache;

import android.text.TextUtils;

import com.dalsaria.euthenia.cache.CacheDirectory;
import com.dalsaria.euthenia.core.infra.net.api.sign.SignUtil;
import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.util.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 广告素材缓存: 文件以素材的 md5 命名(没有 md5 时用地址的 md5)
 */
public final class VideoCache {

    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private VideoCache() {
    }

    public static String keyOf(String url, String md5) {
        return TextUtils.isEmpty(md5) ? SignUtil.md5(String.valueOf(url)) : md5.toLowerCase();
    }

    /**
     * 已缓存的文件, 没有时为 null
     */
    public static File getCache(String url, String md5) {
        File file = new File(getDirectory(), keyOf(url, md5));
        return file.isFile() ? file : null;
    }

    /**
     * 已缓存的文件; 没有时下载, 给了 md5 时校验
     */
    public static File fetch(String url, String md5) throws IOException {
        File cached = getCache(url, md5);
        if (cached != null) {
            return cached;
        }
        if (TextUtils.isEmpty(url)) {
            throw new IOException("No material url");
        }
        File target = new File(getDirectory(), keyOf(url, md5));
        File temp = new File(target.getPath() + ".tmp" + Thread.currentThread().getId());
        Response response = HTTP_CLIENT.newCall(new Request.Builder().url(url).build()).execute();
        InputStream in = null;
        OutputStream out = null;
        String fileMd5;
        try {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("Download failed: " + response.code() + " " + url);
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new DigestInputStream(response.body().byteStream(), digest);
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            fileMd5 = SignUtil.toHex(digest.digest());
        } catch (IOException e) {
            temp.delete();
            throw e;
        } catch (Exception e) {
            temp.delete();
            throw new IOException(e);
        } finally {
            IoUtil.close(in);
            IoUtil.close(out);
            response.close();
        }
        if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(fileMd5)) {
            temp.delete();
            throw new IllegalStateException("MD5 mismatch for " + url);
        }
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("Can not save " + target);
        }
        return target;
    }

    public static void deleteCache(String md5) {
        if (md5 != null) {
            new File(getDirectory(), md5.toLowerCase()).delete();
        }
    }

    private static File getDirectory() {
        File dir = CacheDirectory.getCacheDirectory();
        if (!dir.isDirectory() || !dir.canWrite()) {
            dir = new File(DalsariaAdManager.getInstance().getApplicationContext().getCacheDir(), "euthenia");
            dir.mkdirs();
        }
        return dir;
    }
}
