/*
 * Reports block-based storage sizes through one shared instance whose figures live in static
 * fields. Each getInstance call refreshes one group of fields from StatFs: the no-argument form
 * reads the external storage directory, and the path form reads the given path. Getters return the
 * last refreshed values, so call the matching getInstance first; before that they return 0.
 */
package com.hg.library.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

/**
 * 获取存储空间大小
 */
public class StorageSizeUtil {
    private static StorageSizeUtil util = new StorageSizeUtil();
    /**
     * Resolved once, when the class loads.
     */
    private static File sdPath = Environment.getExternalStorageDirectory();
    private static long sdBlockCount;
    private static long sdAvailableBlocks;
    private static long sdBlockSize;
    private static long exBlockSize;
    private static long exBlockCount;
    private static long exAvailableBlocks;

    public static StorageSizeUtil getInstance(){
        StatFs sdSf = new StatFs(sdPath.getPath());
        sdBlockSize = sdSf.getBlockSizeLong();
        sdBlockCount = sdSf.getBlockCountLong();
        sdAvailableBlocks = sdSf.getAvailableBlocksLong();
        return util;
    }

    /**
     * The results are shared by every caller, so a later call with another path replaces these
     * values.
     */
    public static StorageSizeUtil getInstance(String path){
        StatFs exSF=new StatFs(path);
        exBlockSize = exSF.getBlockSizeLong();
        exBlockCount = exSF.getBlockCountLong();
        exAvailableBlocks = exSF.getAvailableBlocksLong();
        return util;
    }

    public String getSDUsedSize(Context context){
        // Used bytes = block size × (total − available blocks); e.g. 4096 × (1,000,000 − 250,000)
        // = 3,072,000,000.
        long allSize = sdBlockSize*(sdBlockCount-sdAvailableBlocks);
        return formatSize(context,allSize);
    }

    public long getSDUsedLong(){
        return sdBlockSize*(sdBlockCount-sdAvailableBlocks);
    }

    /**
     * Uses the figures stored by the no-argument getInstance.
     */
    public String getInternalTotal(Context context){
        return formatSize(context,sdBlockSize*sdBlockCount);
    }

    public long getInternalTotalLong(){
        return sdBlockSize*sdBlockCount;
    }

    public String getExternalAvailable(Context context){
        return formatSize(context,exBlockSize*exAvailableBlocks);
    }

    public String getExternalUsed(Context context){
        long allSize = exBlockSize*(exBlockCount-exAvailableBlocks);
        return formatSize(context,allSize);
    }

    public long getExternalUsedSize(){
        return exBlockSize*(exBlockCount-exAvailableBlocks);
    }

    public String getExternalTotal(Context context){
        return formatSize(context,exBlockSize*exBlockCount);
    }

    public long getExternalTotalSize(){
        return exBlockSize*exBlockCount;
    }


    /**
     * Turns a byte count into a human-readable size string for display.
     */
    private String formatSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    public long getSDAvailableLong(){
        return sdBlockSize * sdAvailableBlocks;
    }
}
