package com.hg.video.activity.cache;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 安装/下载进度: 灰色圆环上从12点起画一段 percent * 3.6 度的红色圆弧
 */
public class CacheProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int percent;

    public CacheProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(context.getResources().getColor(com.hg.video.R.color.cache_red));
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(6);
        track.setColor(context.getResources().getColor(com.hg.video.R.color.cache_gray));
    }

    /** percent 0 - 100 */
    public void setFromDegree(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(oval, track);
        canvas.drawArc(oval, -90, percent * 3.6f, false, paint);
    }
}
