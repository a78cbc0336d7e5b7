/*
 * Paints a rounded bar over the image whose width grows with the stored percent. The setters store
 * state and invalidate, so onDraw repaints with the new width or color.
 */
package com.hg.library.ui.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BatteryImg extends ImageView implements BatteryView {
    private int percent;
    /**
     * The default -1 is opaque white when read as an ARGB int.
     */
    private int color = -1;
    private Paint paint;

    public BatteryImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(color);
    }

    @Override
    public void setBatteryPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    public int getBatteryPercent() {
        return percent;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The right edge scales with percent: 50 gives 32 and 100 gives 64. The top and bottom
        // stay fixed at 4 and 24.
        Rect r = new Rect(4, 4, (int) (0.64f * percent), 24);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(r), 2.0f, 2.0f, paint);
    }
}
