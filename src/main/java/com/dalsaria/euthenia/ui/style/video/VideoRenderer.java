package com.dalsaria.euthenia.ui.style.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.view.ViewParent;

import com.dalsaria.euthenia.ad.base.core.render.AdRenderer;
import com.dalsaria.euthenia.report.error.ErrorReporterImpl;
import com.dalsaria.euthenia.ui.container.AdContainer;

/**
 * 播放视频广告; 播放完或出错时结束广告(出错时上报)
 */
public class VideoRenderer extends AdRenderer<VideoAdView, VideoAdHolder> {

    @Override
    public VideoAdView createView(@NonNull Context context) {
        return new VideoAdView(context);
    }

    @Override
    protected boolean bind(final VideoAdView view, VideoAdHolder holder) throws Throwable {
        view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                view.start();
            }
        });
        view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish(view);
            }
        });
        view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                new ErrorReporterImpl().report(ErrorReporterImpl.ErrorCode.MEDIAPLAYERERROR.getCode(), what + "/" + extra);
                finish(view);
                return true;
            }
        });
        view.setVideoURI(holder.getUri());
        return true;
    }

    @Override
    public void unbind(VideoAdView view) throws Throwable {
        view.stopPlayback();
    }

    private void finish(VideoAdView view) {
        ViewParent parent = view.getParent();
        if (parent instanceof AdContainer) {
            ((AdContainer) parent).finish();
        }
    }
}
