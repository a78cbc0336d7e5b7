package com.dalsaria.euthenia.ui.style.countdown;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 倒计时中间的秒数
 */
public class CountdownCenterDraw {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CountdownCenterDraw() {
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void draw(Canvas canvas, RectF bounds, int seconds) {
        paint.setTextSize(bounds.height() / 2);
        float baseline = bounds.centerY() - (paint.ascent() + paint.descent()) / 2;
        canvas.drawText(String.valueOf(seconds), bounds.centerX(), baseline, paint);
    }
}
