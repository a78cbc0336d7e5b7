/*
 * Draws a bitmap scaled to the view and overlays two semi-transparent blue sine-wave layers whose
 * baseline height follows a 0–100 percentage. start() and stop() set flags and invalidate, and
 * onDraw either frees its buffers or renders a frame and schedules the next one. The next frame is
 * scheduled only while the view is started and not paused. The bitmap must be set before frames
 * appear, because onDraw returns early when there is none.
 */
package com.hg.library.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class BoBoView extends ImageView {
    private static final String TAG = "BoBoView";
    /**
     * The interval is static, so every instance shares it. Each showBoBoView adds 32 ms and each
     * hideBoBoView subtracts 32 ms, so two shown views give 64 ms.
     */
    private static int FPS = 0;  // 刷新间隔
    Paint paint = new Paint();
    /**
     * Off-screen buffers for the two wave layers, sized to the view on the first started frame and
     * recycled when drawing while stopped.
     */
    Bitmap colorBitmap1, colorBitmap2;
    /**
     * -1 for both sizes means the buffers must be allocated on the next started frame.
     */
    int frameIndex, mWidth = -1, mHeight = -1;
    Bitmap bitmap;  // 显示的水波工艺图
    private boolean isStart;  // 是否开始做水波
    private boolean isPause;  // 是否暂停水波
    private int process = 0; // 百分比

    public int getProcess() {
        return process;
    }


    public void setProcess(int process) {
        this.process = process;
    }

    /**
     * The bitmap is set before the percentage, so a null or recycled bitmap throws and leaves the
     * old percentage unchanged.
     */
    public void setProcess(int process, Bitmap bitmap){
        setBoboBitmap(bitmap);
        setProcess(process);
    }

    public void showBoBoView(Bitmap bm){
        setBoboBitmap(bm);
        start();
        FPS+=32;
    }

    public void start() {
        // Resuming from pause only needs an invalidate, because onDraw reschedules itself once
        // isPause is false.
        if (isPause) {
            isPause = !isPause;
            invalidate();
        }
        if (!isStart) {
            isStart = true;
            isPause = false;
            invalidate();
        }
    }

    public boolean isStart() {
        return isStart;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public void setBoboBitmap(Bitmap bm) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // Negative layout sizes, such as match_parent or wrap_content, fall back to the
            // current measured size. If there are no layout params, the bitmap is silently left
            // unchanged.
            int width = params.width >= 0 ? params.width : getWidth();
            int height = params.height >= 0 ? params.height : getHeight();
            if (bm != null && !bm.isRecycled()) {
                bitmap = Bitmap.createScaledBitmap(bm, width, height, true);
            } else {
                throw new NullPointerException("bitmap is not allowed null");
            }
        }
    }

    public Bitmap getBoboBitmap() {
        return bitmap;
    }

    public void pause() {
        isPause = true;
    }

    public void hideBoBoView() {
        stop();
        FPS-=32;
    }

    public void stop() {
        isStart = false;
        isPause = false;
        invalidate();
    }

    /**
     * Swaps bitmaps and start/pause state between two views. The start and pause calls trigger
     * invalidation on each view, and the direct assignments afterwards make the final flags
     * exactly the other view's old ones.
     */
    public void swapTo(BoBoView boBoView) {
        boolean bStart = boBoView.isStart;
        boolean bPause = boBoView.isPause;
        boolean thisStart = this.isStart;
        boolean thisPause = this.isPause;
        Bitmap bitmap1 = boBoView.bitmap;
        boBoView.bitmap = this.bitmap;
        this.bitmap = bitmap1;
        if (bStart) {
            this.start();
        }
        if (bPause) {
            this.pause();
        }
        if (thisStart) {
            boBoView.start();
        }
        if (thisPause) {
            boBoView.pause();
        }
        boBoView.isStart = thisStart;
        boBoView.isPause = thisPause;
        this.isStart = bStart;
        this.isPause = bPause;
    }

    public BoBoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing while stopped releases both buffers and resets the size sentinel, so the next
        // start reallocates them at the current size.
        if (!isStart) {
            // Stop
            if (colorBitmap1 != null) {
                colorBitmap1.recycle();
                colorBitmap1 = null;
            }
            if (colorBitmap2 != null) {
                colorBitmap2.recycle();
                colorBitmap2 = null;
            }
            mWidth = -1;
            mHeight = -1;
        } else {
            // Started
            if (mWidth == -1 && mHeight == -1) {
                mWidth = getWidth();
                mHeight = getHeight();
                colorBitmap1 = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                colorBitmap2 = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            }

            paint.setXfermode(null);
            // With no usable bitmap the frame ends here and no next frame is posted.
            if (bitmap != null && (bitmap == null || !bitmap.isRecycled())) {
                canvas.drawBitmap(bitmap, 0, 0, paint);
            } else {
                return;
            }

            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(6);
            paint.setAntiAlias(true);
            int[] otherLevelPixels = new int[getWidth() * getHeight()];
            int[] normalLevelPixels = new int[getWidth() * getHeight()];
            int[] pixels = new int[getWidth() * getHeight()];
            //用cache创一个bitmap

            int saved = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            //画一个矩形
            canvas.drawRect(rectF, paint);
            //取交集，只在原来的矩形内，画正弦水波
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            frameIndex += 1;
            bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
            for (int i = 0; i < getWidth(); i++) {
                // 画正弦，curFrameIndex为振幅，其它为频率和位移，计算每次刷新的水波高度
                float curH = 0;
                float curH2 = 0;
                // Paused frames use amplitude 0, so both waves become a flat line at the
                // percentage level.
                int curFrameIndex = isPause ? 0 : 7;
                // With omega = 2π / width and the division by 1.5, one full sine period spans 1.5
                // view widths. For width 300, column 299 is about two thirds of a period.
                float omega = (float) (Math.PI / getWidth() * 2.0);
                float moveX = (float) (57.29577951308232 * frameIndex);
                // Level = height − height × process / 100. For height 200 and process 30, the
                // level is 140, and this wave swings ±3.5 around 136.5.
                curH = (float) (curFrameIndex / 2f * Math.sin(omega * i / 1.5f + moveX) + (getHeight() - (getHeight() / 100f) * getProcess()) - curFrameIndex / 2f);
                curH2 = (float) (curFrameIndex * Math.sin(omega * i / 1.5f + (float) (57.29577951308232 * frameIndex * 1.2f)) + (getHeight() - (getHeight() / 100f) * getProcess()));
                for (int j = 0; j < getHeight(); j++) {
                    int pixelIndex = j * getWidth() + i;
                    int pixel = pixels[pixelIndex];
                    int alpha = Color.alpha(pixel);
                    int color;
                    // Only rows at or above the wave line (j ≤ curH) are tinted, and only where
                    // the source pixel's alpha is at least 85. Transparent parts of the image
                    // therefore stay clear.
                    if (j <= curH && alpha >= 85) {
                        color = Color.argb(85, 0, 0, 255);
                    } else {
                        color = 0;
                    }
                    normalLevelPixels[pixelIndex] = color;
                    if (j <= curH2 && alpha >= 85) {
                        color = Color.argb(85, 0, 0, 255);
                    } else {
                        color = 0;
                    }
                    otherLevelPixels[pixelIndex] = color;
                }
            }
            // The wave pixels are composited with SRC_IN onto the red rectangle inside the saved
            // layer, so they keep their own colour only where the rectangle was painted.
            colorBitmap1.setPixels(normalLevelPixels, 0, mWidth, 0, 0, mWidth, mHeight);
            canvas.drawBitmap(colorBitmap1, 0, 0, paint);
            canvas.restoreToCount(saved);
            // The second wave uses its own layer so its SRC_IN pass does not clip against the
            // first wave.
            int saved2 = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            paint.setXfermode(null);
            canvas.drawRect(rectF, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            colorBitmap2.setPixels(otherLevelPixels, 0, mWidth, 0, 0, mWidth, mHeight);
            canvas.drawBitmap(colorBitmap2, 0, 0, paint);
            canvas.restoreToCount(saved2);
            // This delayed self-invalidation drives the animation, and each frame advances the
            // phase through frameIndex.
            if (isStart() && !isPause()) {
                postInvalidateDelayed(FPS);
            }
        }

    }
}
