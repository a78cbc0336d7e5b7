package com.dalsaria.euthenia.ui.style.video;

import android.net.Uri;
import android.text.TextUtils;

import com.dalsaria.euthenia.ad.base.exception.ApiException;
import com.dalsaria.euthenia.ad.base.flow.load.AdLoader;
import com.dalsaria.euthenia.ad.model2.AdContent;
import com.dalsaria.euthenia.ad.model2.AdPlacement;
import com.dalsaria.euthenia.scheduler.Scheduler;
import com.dalsaria.euthenia.ui.style.image.ImageLoader;

import java.util.List;

/**
 * 视频素材: 有 m3u8 地址时直接播放流, 否则播放缓存文件(没有时下载)
 */
public class VideoLoader extends AdLoader<VideoAdHolder> {

    public VideoLoader(Scheduler scheduler) {
        super(scheduler);
    }

    @Override
    protected VideoAdHolder load(AdPlacement adPlacement) throws Throwable {
        List<AdContent> contents = adPlacement.requireAdvertisement().getContents();
        if (contents == null || contents.isEmpty()) {
            throw new ApiException("No content for ad " + adPlacement.getAdId());
        }
        String stream = contents.get(0).getM3u8Url();
        Uri uri = TextUtils.isEmpty(stream) ? Uri.fromFile(ImageLoader.materialFile(adPlacement)) : Uri.parse(stream);
        return new VideoAdHolder(adPlacement, uri);
    }

    @Override
    public void release(VideoAdHolder holder) {
    }
}
