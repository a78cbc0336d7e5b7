package com.dalsaria.euthenia.ui.pool;

import android.graphics.Bitmap;

/**
 * GIF 解码, 交给 Glide 的 GifDecoder; 位图和数组由 BitmapArrayPool 提供
 */
public class GifDecoder {

    public static final int STATUS_OK = com.bumptech.glide.gifdecoder.GifDecoder.STATUS_OK;

    public interface BitmapProvider {
        Bitmap obtainBitmap(int width, int height, Bitmap.Config config);

        void releaseBitmap(Bitmap bitmap);

        byte[] obtainByteArray(int length);

        void releaseByteArray(byte[] bytes);

        int[] obtainIntArray(int length);

        void releaseIntArray(int[] array);
    }

    private final com.bumptech.glide.gifdecoder.GifDecoder decoder;

    public GifDecoder() {
        final BitmapProvider pool = new BitmapArrayPool();
        decoder = new com.bumptech.glide.gifdecoder.GifDecoder(new com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider() {
            @Override
            public Bitmap obtain(int width, int height, Bitmap.Config config) {
                return pool.obtainBitmap(width, height, config);
            }

            @Override
            public void release(Bitmap bitmap) {
                pool.releaseBitmap(bitmap);
            }
        });
    }

    public int read(byte[] data) {
        return decoder.read(data);
    }

    public void advance() {
        decoder.advance();
    }

    public Bitmap getNextFrame() {
        return decoder.getNextFrame();
    }

    public int getNextDelay() {
        return decoder.getNextDelay();
    }

    public int getFrameCount() {
        return decoder.getFrameCount();
    }

    public int getWidth() {
        return decoder.getWidth();
    }

    public int getHeight() {
        return decoder.getHeight();
    }

    public void clear() {
        decoder.clear();
    }
}
