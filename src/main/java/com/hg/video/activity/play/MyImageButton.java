/*
 * Draws an optional text string over the button's image on each draw pass, using an anti-aliased
 * default typeface, a text size of 28 by default, and white unless changed. Normal buttons centre
 * the text horizontally; sub buttons align it to the left edge. The baseline sits 8 px below the
 * vertical middle.
 */
package com.hg.video.activity.play;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class MyImageButton extends ImageButton {
    private Paint localPaint;
    private String text;
    private int textSize = 28;
    private int textColor;
    /**
     * Chooses left-aligned text at x = 0 instead of centred text.
     */
    private boolean isSubButton = false;

    public MyImageButton(Context context) {
        super(context);
        init();
    }

    public MyImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        localPaint = new Paint();
        Color localColor = new Color();
        textColor = Color.WHITE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        localPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        localPaint.setTypeface(Typeface.DEFAULT);
        localPaint.setColor(textColor);
        localPaint.setTextSize(this.textSize);
        if (text != null) {
            if (isSubButton) {
                localPaint.setTextAlign(Paint.Align.LEFT);
                // drawText takes the baseline as y, so half the height plus 8 puts the baseline 8
                // px below the middle.
                canvas.drawText(text, 0, canvas.getHeight() / 2 + 8, localPaint);
            } else {
                localPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, (canvas.getWidth()) / 2, canvas.getHeight() / 2 + 8, this.localPaint);
            }
        }
    }

    /**
     * Unlike setTextColor, this does not call invalidate, so the new text shows on the next
     * redraw.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        this.invalidate();
    }

    public void setSubButton(boolean isSubButton) {
        this.isSubButton = isSubButton;
    }
}
