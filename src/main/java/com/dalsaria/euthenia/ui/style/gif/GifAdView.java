package com.dalsaria.euthenia.ui.style.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dalsaria.euthenia.ui.pool.GifDecoder;

/**
 * 循环播放 GIF 的各帧
 */
public class GifAdView extends ImageView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GifDecoder decoder;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (decoder == null) {
                return;
            }
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            if (frame != null) {
                setImageBitmap(frame);
            }
            handler.postDelayed(this, Math.max(decoder.getNextDelay(), 20));
        }
    };

    public GifAdView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public void start(GifDecoder decoder) {
        stop();
        this.decoder = decoder;
        handler.post(nextFrame);
    }

    public void stop() {
        handler.removeCallbacks(nextFrame);
        decoder = null;
    }
}
