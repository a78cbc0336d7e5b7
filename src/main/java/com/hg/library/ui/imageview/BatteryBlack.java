/*
 * Draws a fixed rounded bar over its image and shows the charge level by shifting the whole view
 * inside a RelativeLayout instead of resizing the bar. setBatteryPercent moves the view, setColor
 * recolors the bar, and draw paints the bar on top of the image.
 */
package com.hg.library.ui.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hg.highglass_library.R;

public class BatteryBlack extends ImageView implements BatteryView {
    private Paint paint = new Paint();
    private int percent;
    private int color_2;

    public BatteryBlack(Context context, AttributeSet attrs) {
        super(context, attrs);
        color_2 = context.getResources().getColor(R.color.state_bar_color);
        paint.setAntiAlias(true);
    }

    @Override
    public void setBatteryPercent(int percent) {
        this.percent = percent;
        // The cast requires the parent to be a RelativeLayout; params from any other parent throw
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // The margin shrinks as percent grows: 0 gives 55, 50 gives 27 after 27.5 is truncated,
        // and 100 gives 0.
        layoutParams.rightMargin = (int) (55 - (0.55f * percent));
        setLayoutParams(layoutParams);
    }

    @Override
    public int getBatteryPercent() {
        return percent;
    }

    @Override
    public void setColor(int color) {
        this.color_2 = color;
        // -1 restores the resource color rather than being used as a color itself.
        if (color == -1) {
            color_2 = getContext().getResources().getColor(R.color.state_bar_color);
        }
        paint.setColor(color_2);
        invalidate();
    }

    @Override
    public int getColor() {
        return color_2;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paint.setColor(color_2);
        Rect r = new Rect(3, 3, 55, 21);
        canvas.drawRoundRect(new RectF(r), 10.0f, 10.0f, paint);
    }
}
