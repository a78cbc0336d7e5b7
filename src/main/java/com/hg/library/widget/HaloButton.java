package com.hg.library.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * 详情页的按钮: 获得焦点时光晕在 speed 毫秒内淡入, 失去焦点时淡出
 */
public class HaloButton extends Button {

    private final Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasFocus;
    private int scaleNum = 4;
    private int speed = 100;
    private ValueAnimator animator;

    public HaloButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        haloPaint.setStyle(Paint.Style.STROKE);
        haloPaint.setColor(Color.WHITE);
        haloPaint.setAlpha(0);
        setScaleNum(scaleNum);
    }

    public void setHasFocus(boolean hasFocus) {
        if (this.hasFocus == hasFocus) return;
        this.hasFocus = hasFocus;
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(haloPaint.getAlpha(), hasFocus ? 255 : 0);
        animator.setDuration(speed);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                haloPaint.setAlpha((Integer) animation.getAnimatedValue());
                invalidate();
            }
        });
        animator.start();
    }

    public boolean isHaloShown() {
        return hasFocus;
    }

    public void setScaleNum(int scaleNum) {
        this.scaleNum = scaleNum;
        haloPaint.setStrokeWidth(scaleNum);
        haloPaint.setMaskFilter(scaleNum > 0 ? new BlurMaskFilter(scaleNum, BlurMaskFilter.Blur.SOLID) : null);
        invalidate();
    }

    /** 光晕淡入淡出的时间 (毫秒) */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setLeftMargin(int leftMargin) {
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) getLayoutParams()).leftMargin = leftMargin;
            requestLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (haloPaint.getAlpha() > 0) {
            HaloRelativeLayout.drawHalo(canvas, haloPaint, scaleNum, getScrollX(), getScrollY(),
                    getScrollX() + getWidth(), getScrollY() + getHeight());
        }
    }
}
