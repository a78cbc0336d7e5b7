/*
 * Draws a copy icon of two square outlines over a transparent button: a back frame clipped to its
 * top and left arms, and a full front frame offset down and right by mTranslate. click() sets the
 * offset to 0, and each following onDraw grows it by 0.2 px and invalidates until it is back at
 * TRANSLATE, so the front square slides out from behind the back one.
 */
package com.hg.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class CopyButton extends Button {
    private static final String TAG = "CopyButton";
    private float mPadding = 5f;
    private float mRound = 6f;
    private float mStroke = 5f;
    /**
     * Equals 10 px because mStroke is initialised first; if this field came before mStroke it
     * would be 0.
     */
    private final float TRANSLATE = 2*mStroke;
    private float mTranslate = TRANSLATE;
    private boolean isStart;

    public CopyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        canvas.drawARGB(0, 255, 255, 255);
        float svX = getWidth();
        float svY = getHeight();
        int layerId1 = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // With mStroke 5 and mPadding 5 the clip ends 25 px from the right and bottom, before the
        // frame's right arm (20 to 15 px in), so only the top and left arms survive.
        canvas.clipRect(0, 0, getWidth() -4*mStroke-mPadding, getHeight()-4*mStroke-mPadding);

        paint.setColor(Color.argb(255, 65, 72, 75));
        canvas.drawRoundRect(mPadding, mPadding, svX - 3 * mStroke, svY - 3 * mStroke, mRound, mRound, paint);
        paint.clearShadowLayer();
        // CLEAR punches out the inner rectangle within the layer, leaving a frame mStroke wide.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(mPadding + mStroke, mPadding + mStroke, svX - 4 * mStroke, svY - 4 * mStroke, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(layerId1);

        int layerId2 = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.translate(mTranslate, mTranslate);
        canvas.clipRect(0, 0, getWidth(), getHeight());
        paint.setColor(Color.argb(255, 65, 72, 75));
        svX = getWidth() - mPadding;
        svY = getHeight() - mPadding;
        canvas.drawRoundRect(mPadding, mPadding, svX - 3 * mStroke, svY - 3 * mStroke, mRound, mRound, paint);
        paint.clearShadowLayer();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(mPadding + mStroke, mPadding + mStroke, svX - 4 * mStroke, svY - 4 * mStroke, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(layerId2);

        // About 50 frames take the offset from 0 back to 10 px.
        if (isStart){
            mTranslate=mTranslate+0.2f;
            if (mTranslate>=TRANSLATE){
                isStart=false;
                mTranslate = TRANSLATE;
            }
            invalidate();
        }
    }

    public void click(){
        if (!isStart){
            isStart=true;
            mTranslate=0;
            invalidate();
        }
    }
}
