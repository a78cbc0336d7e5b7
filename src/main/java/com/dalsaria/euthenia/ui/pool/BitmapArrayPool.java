/*
 * Hands a GIF decoder freshly allocated bitmaps and arrays on every request and pools nothing.
 * Released bitmaps are recycled at once, and released arrays are simply dropped.
 */
package com.dalsaria.euthenia.ui.pool;

import android.graphics.Bitmap;

final class BitmapArrayPool implements GifDecoder.BitmapProvider {

    @Override
    public Bitmap obtainBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void releaseBitmap(Bitmap bitmap) {
        // Recycling frees the pixel memory now, so the caller must not draw or read this bitmap
        // after releasing it.
        bitmap.recycle();
    }

    @Override
    public byte[] obtainByteArray(int length) {
        return new byte[length];
    }

    // Arrays are not pooled; they are left to the garbage collector.
    @Override
    public void releaseByteArray(byte[] tag) {
    }

    @Override
    public int[] obtainIntArray(int length) {
        return new int[length];
    }

    @Override
    public void releaseIntArray(int[] tag) {
    }
}
