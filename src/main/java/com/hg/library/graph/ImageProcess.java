package com.hg.library.graph;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片处理: 模糊 (先缩小再做 stack blur), 圆角. 传入的图片不会被改动或回收
 */
public class ImageProcess {

    public static Bitmap Blur(Bitmap src, float radius) {
        if (src == null) return null;
        return stackBlur(src.copy(Bitmap.Config.ARGB_8888, true), Math.round(radius));
    }

    public static Bitmap Blur(Bitmap src, int scale, float radius) {
        if (src == null) return null;
        int w = Math.max(1, src.getWidth() / scale);
        int h = Math.max(1, src.getHeight() / scale);
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
        Bitmap out = Blur(small, radius);
        if (small != src) small.recycle();
        return out;
    }

    public static Bitmap toRoundCorner(Bitmap src, int pixels) {
        if (src == null) return null;
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);
        return out;
    }

    /** 水平、垂直各做一遍滑动窗口平均 (stack blur 的权重), 结果写回 bitmap */
    private static Bitmap stackBlur(Bitmap bitmap, int radius) {
        if (radius < 1) return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurPass(pix, tmp, w, h, radius, 1, w);
        blurPass(tmp, pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 对 lines 条线各做一遍三角权重平均; step 为线内相邻像素的间隔, lineStep 为线间隔 */
    private static void blurPass(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        int div = (r + 1) * (r + 1);
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                long a = 0, red = 0, g = 0, b = 0;
                for (int k = -r; k <= r; k++) {
                    int j = Math.min(len - 1, Math.max(0, i + k));
                    int c = in[base + j * step];
                    int weight = r + 1 - Math.abs(k);
                    a += ((c >>> 24) & 0xff) * weight;
                    red += ((c >> 16) & 0xff) * weight;
                    g += ((c >> 8) & 0xff) * weight;
                    b += (c & 0xff) * weight;
                }
                out[base + i * step] = (int) (a / div) << 24 | (int) (red / div) << 16 | (int) (g / div) << 8 | (int) (b / div);
            }
        }
    }
}
