/*
 * Keeps a process-wide DiskLruCache of PNG bitmaps and serialized objects under the app cache
 * directory. build must run before any put or get, since those dereference the static cache
 * directly. Keys are MD5-hashed, and bitmaps and objects share one key space, so storing the same
 * key through both overloads overwrites the earlier entry.
 */
package com.hg.library.utils;

import android.content.Context;

import cn.sellario.hotcastsdk.network.Md5Hasher;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class DiskCacheUtils {
    private DiskCacheUtils(){}
    /**
     * 50 MiB, or 52,428,800 bytes; once this is exceeded, the least recently used entries are
     * evicted.
     */
    private static final int MAX_CACHE_SIZE = 50 * 1024 * 1024;
    private static DiskLruCache diskLruCache = null;

    public static void build(Context context){
        try {
            // Opens with app version 1 and one value per entry. If open throws, the exception is
            // only printed and the field stays null.
            diskLruCache = DiskLruCache.open(new File(context.getCacheDir()+File.separator+"bitmap"),1,1,MAX_CACHE_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static DiskLruCache getInstance(){
        return diskLruCache;
    }

    public static void put(String key,Bitmap bitmap){
        try {
            // Hashing turns any key into the hex form DiskLruCache accepts. edit returns null
            // while the same entry is already being edited, and the write is then skipped without
            // notice.
            DiskLruCache.Editor editor = diskLruCache.edit(Md5Hasher.md5Hex(key));
            if (editor != null){
                OutputStream out = editor.newOutputStream(0);
                // PNG is lossless, so the quality argument 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG,100,out);
                out.flush();
                out.close();
                editor.commit();
                // flush writes the journal so the entry is recorded on disk before returning.
                diskLruCache.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap get(String key){
        Bitmap bitmap = null;
        try {
            DiskLruCache.Snapshot snapShot = diskLruCache.get(Md5Hasher.md5Hex(key));
            if (snapShot != null){
                // A miss returns null, and a file that cannot be decoded also yields null from
                // decodeStream.
                bitmap = BitmapFactory.decodeStream(snapShot.getInputStream(0));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    public static void put(String key,Object o){
        try {
            DiskLruCache.Editor editor = diskLruCache.edit(Md5Hasher.md5Hex(key));
            if (editor != null){
                OutputStream out = editor.newOutputStream(0);
                ObjectOutputStream oos = new ObjectOutputStream(out);
                oos.writeObject(o);
                oos.close();
                out.flush();
                out.close();
                editor.commit();
                diskLruCache.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static <T> T getObj(String key){
        Object obj = null;
        try {
            DiskLruCache.Snapshot snapShot = diskLruCache.get(Md5Hasher.md5Hex(key));
            if (snapShot != null){
                ObjectInputStream ois = new ObjectInputStream(snapShot.getInputStream(0));
                obj =  ois.readObject();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
       }
        // The cast is unchecked, so a stored type that differs from the caller's T fails with
        // ClassCastException at the caller's assignment, not here.
        return (T) obj;
    }
}
