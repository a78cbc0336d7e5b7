package com.dalsaria.euthenia.ui.style.gif;

import com.dalsaria.euthenia.ad.base.exception.ApiException;
import com.dalsaria.euthenia.ad.base.flow.load.AdLoader;
import com.dalsaria.euthenia.ad.model2.AdPlacement;
import com.dalsaria.euthenia.scheduler.Scheduler;
import com.dalsaria.euthenia.ui.pool.GifDecoder;
import com.dalsaria.euthenia.ui.style.image.ImageLoader;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * GIF 素材: 读入缓存文件并解析
 */
public class GifLoader extends AdLoader<GifAdHolder> {

    public GifLoader(Scheduler scheduler) {
        super(scheduler);
    }

    @Override
    protected GifAdHolder load(AdPlacement adPlacement) throws Throwable {
        File file = ImageLoader.materialFile(adPlacement);
        byte[] data = new byte[(int) file.length()];
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        GifDecoder decoder = new GifDecoder();
        int status = decoder.read(data);
        if (status != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            decoder.clear();
            throw new ApiException("Bad gif " + file + ", status " + status);
        }
        return new GifAdHolder(adPlacement, decoder);
    }

    @Override
    public void release(GifAdHolder holder) {
        if (holder != null) {
            holder.getDecoder().clear();
        }
    }
}
