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

    /** 水平、垂直各做两遍半径 radius/2 的滑动平均 (合起来是 stack blur 的三角权重), 结果写回 bitmap */
    private static Bitmap stackBlur(Bitmap bitmap, int radius) {
        if (radius < 1) return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int r = Math.max(1, radius / 2);
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxPass(pix, tmp, w, h, r, 1, w);
        boxPass(tmp, pix, w, h, r, 1, w);
        boxPass(pix, tmp, h, w, r, w, 1);
        boxPass(tmp, pix, h, w, r, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 对 lines 条线做窗口 [i-r, i+r] 的滑动平均 (边缘取端点); step 为线内像素间隔, lineStep 为线间隔 */
    private static void boxPass(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int[] sum = new int[4];
            for (int k = -r; k <= r; k++) {
                add(sum, in[base + Math.min(len - 1, Math.max(0, k)) * step], 1);
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | (sum[3] / div);
                add(sum, in[base + Math.max(0, i - r) * step], -1);
                add(sum, in[base + Math.min(len - 1, i + r + 1) * step], 1);
            }
        }
    }

    private static void add(int[] sum, int c, int sign) {
        sum[0] += sign * (c >>> 24);
        sum[1] += sign * ((c >> 16) & 0xff);
        sum[2] += sign * ((c >> 8) & 0xff);
        sum[3] += sign * (c & 0xff);
    }
}
