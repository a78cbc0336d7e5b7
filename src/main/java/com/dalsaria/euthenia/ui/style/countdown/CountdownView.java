package com.dalsaria.euthenia.ui.style.countdown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 圆形倒计时: 半透明圆底, 剩余时间的圆环, 中间的秒数
 */
public class CountdownView extends View {

    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private CountdownCenterDraw centerDraw;
    private int progress;
    private int max;
    private boolean change;

    public CountdownView(Context context) {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * @param seconds 剩余秒数; 第一次的值作为总时长
     */
    public void setProgress(int seconds) {
        progress = seconds;
        if (seconds > max) {
            max = seconds;
        }
        invalidate();
    }

    public void setOnCenterDraw(CountdownCenterDraw centerDraw) {
        this.centerDraw = centerDraw;
        invalidate();
    }

    /**
     * 另一种配色
     */
    public void setChange(boolean change) {
        this.change = change;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float stroke = size / 12;
        bounds.set(stroke, stroke, size - stroke, size - stroke);
        discPaint.setColor(change ? 0x99FF8A00 : 0x80000000);
        canvas.drawOval(bounds, discPaint);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(change ? 0xFFFFFFFF : 0xFFFF8A00);
        float sweep = max > 0 ? 360f * progress / max : 360f;
        canvas.drawArc(bounds, -90, sweep, false, ringPaint);
        if (centerDraw != null) {
            centerDraw.draw(canvas, bounds, progress);
        }
    }
}
