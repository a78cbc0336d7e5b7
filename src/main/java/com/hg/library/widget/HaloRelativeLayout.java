package com.hg.library.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 获得焦点时在子 View 之上画一圈光晕 (缩放由调用者自己做)
 */
public class HaloRelativeLayout extends RelativeLayout {

    private final Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasFocus;
    private int boldLeft, boldTop, boldRight, boldBottom;
    private int scaleNum = 4;

    public HaloRelativeLayout(Context context) {
        this(context, null);
    }

    public HaloRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        haloPaint.setStyle(Paint.Style.STROKE);
        haloPaint.setColor(Color.WHITE);
        setScaleNum(scaleNum);
    }

    public void setHasFocus(boolean hasFocus) {
        this.hasFocus = hasFocus;
        invalidate();
    }

    public boolean isHaloShown() {
        return hasFocus;
    }

    /** 光晕框距四边的距离 */
    public void setSetBold(int left, int top, int right, int bottom) {
        boldLeft = left;
        boldTop = top;
        boldRight = right;
        boldBottom = bottom;
        invalidate();
    }

    /** 光晕宽度 (px) */
    public void setScaleNum(int scaleNum) {
        this.scaleNum = scaleNum;
        haloPaint.setStrokeWidth(scaleNum);
        haloPaint.setMaskFilter(scaleNum > 0 ? new BlurMaskFilter(scaleNum, BlurMaskFilter.Blur.SOLID) : null);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (hasFocus) {
            drawHalo(canvas, haloPaint, scaleNum, boldLeft, boldTop, getWidth() - boldRight, getHeight() - boldBottom);
        }
    }

    static void drawHalo(Canvas canvas, Paint paint, int width, int left, int top, int right, int bottom) {
        float half = width / 2f;
        canvas.drawRect(left + half, top + half, right - half, bottom - half, paint);
    }
}
