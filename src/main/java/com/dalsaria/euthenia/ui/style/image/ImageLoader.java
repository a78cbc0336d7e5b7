package com.dalsaria.euthenia.ui.style.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.dalsaria.euthenia.ad.base.exception.ApiException;
import com.dalsaria.euthenia.ad.base.flow.load.AdLoader;
import com.dalsaria.euthenia.ad.model2.AdContent;
import com.dalsaria.euthenia.ad.model2.AdPlacement;
import com.dalsaria.euthenia.manager.DalsariaAdManager;
import com.dalsaria.euthenia.scheduler.Scheduler;
import com.dalsaria.euthenia.video.cache.VideoCache;

import java.io.File;
import java.util.List;

/**
 * 图片素材: 缓存文件(没有时下载), 按屏幕大小采样解码
 */
public class ImageLoader extends AdLoader<ImageAdHolder> {

    public ImageLoader(Scheduler scheduler) {
        super(scheduler);
    }

    @Override
    protected ImageAdHolder load(AdPlacement adPlacement) throws Throwable {
        File file = materialFile(adPlacement);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        DisplayMetrics metrics = DalsariaAdManager.getInstance().getApplicationContext().getResources().getDisplayMetrics();
        int sample = 1;
        while (options.outWidth / (sample * 2) >= metrics.widthPixels && options.outHeight / (sample * 2) >= metrics.heightPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new ApiException("Can not decode " + file);
        }
        return new ImageAdHolder(adPlacement, bitmap);
    }

    @Override
    public void release(ImageAdHolder holder) {
        if (holder != null && holder.getBitmap() != null) {
            holder.getBitmap().recycle();
        }
    }

    /**
     * 广告第一个素材的缓存文件, 没有缓存时下载
     */
    public static File materialFile(AdPlacement adPlacement) throws Throwable {
        List<AdContent> contents = adPlacement.requireAdvertisement().getContents();
        if (contents == null || contents.isEmpty()) {
            throw new ApiException("No content for ad " + adPlacement.getAdId());
        }
        AdContent content = contents.get(0);
        return VideoCache.fetch(content.getAdMediaUrl(), content.getMd5());
    }
}
