package com.belsalio.sdk.core.view.v30;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Thin loading bar at the bottom whose length follows the level Fresco sets while an image loads. */
public class CustomProgressBar extends Drawable {

    private final Paint mPaint = new Paint();

    public CustomProgressBar() {
        mPaint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        int length = b.width() * getLevel() / 10000;
        canvas.drawRect(b.left, b.bottom - 4, b.left + length, b.bottom, mPaint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
