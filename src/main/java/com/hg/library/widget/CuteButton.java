/*
 * Draws a button icon of two circle-and-line arms, one in an upper layer and one in a lower layer,
 * turned in opposite directions by mRotate about a shared pivot that is cleared to a point.
 * click() starts an animation in which each onDraw steps mRotate by 1.5 degrees up to 15 and back
 * to 0, twice, with count tracking the four half-swings before everything resets.
 */
package com.hg.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.Button;

public class CuteButton extends Button {
    volatile Paint mPaint = new Paint();
    float mRotate = 0;
    private boolean isStart;
    int count;
    public CuteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawARGB(0, 255, 255, 255);
        // Integer division: a 60 px wide view gives 53 / 2 = 26, plus 7 = 33.
        float cx = (getWidth() - 7) / 2 + 7;
        float cy = (getHeight() - 7) / 2 + 7;

        if (isStart){
            // count values 0 and 2 open the arms through drawP1, and 1 and 3 close them through
            // drawP2; each half-swing takes 10 frames of 1.5 degrees.
            if (count==4){
                isStart = false;
                mRotate = 0;
                count = 0;
            }else{
                if (count%2==0){
                    drawP1();
                }else if(count%2==1){
                    drawP2();
                }
            }
        }
        // The upper arm turns by -mRotate; the later rotations add 2 * mRotate for the lower arm
        // and then -mRotate, so the canvas rotation nets to zero.
        canvas.rotate(-mRotate, cx - 1, cy - 3);
        int layerId2 = canvas.saveLayer(0, 0, getWidth(), getHeight() - 15, null, Canvas.ALL_SAVE_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(5);
        mPaint.setColor(Color.argb(255, 65, 72, 75));
        canvas.clipRect(0, 0, getWidth(), getHeight() - 15);
        Path path = new Path();
        path.addCircle(20, 23, 7, Path.Direction.CCW);
        mPaint.setStrokeWidth(6);
        canvas.drawLine(25, 28, getWidth(), getHeight() - 5, mPaint);

        canvas.drawPath(path, mPaint);
        /*clear*/
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(getWidth() - 10 - 10, getHeight() - 15, getWidth(), getHeight() + 10, mPaint);
        // drawPoint resets the xfermode to null, which lets the lower arm below draw normally
        // instead of clearing.
        drawPoint(canvas);
        canvas.restoreToCount(layerId2);

        canvas.rotate(mRotate, cx - 1, cy - 3);
        canvas.rotate(mRotate, cx - 1, cy - 3);
        int layerId = canvas.saveLayer(0, 15, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        mPaint.setStrokeWidth(5);
        canvas.drawCircle(20, getHeight() - 20 - 3, 7, mPaint);
        mPaint.setStrokeWidth(6);
        canvas.drawLine(25, getHeight() - 25 - 3, getWidth(), 5, mPaint);
        /*clear*/
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(0, 0, getWidth(), 15, mPaint);
        drawPoint(canvas);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mPaint.setStrokeWidth(4);
        // Clears a thin line across the lower layer whose ends move with mRotate: at 15 degrees it
        // runs from y 35.5 to height - 34.5.
        canvas.drawLine(31, 28 + mRotate / 2f, getWidth(), getHeight() - 12 - mRotate * 1.5f, mPaint);
        // Reset so the next frame's upper arm does not draw in CLEAR mode.
        mPaint.setXfermode(null);
        canvas.restoreToCount(layerId);

        canvas.rotate(-mRotate, cx - 1, cy - 3);

    }

    private void drawPoint(Canvas canvas) {
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mPaint.setStrokeWidth(2);
        float cx = (getWidth() - 7) / 2 + 7;
        float cy = (getHeight() - 7) / 2 + 7;
        canvas.drawPoint(cx - 1, cy - 3, mPaint);
        mPaint.setXfermode(null);
    }

    /**
     * Counts the swing only once mRotate reaches 15; onDraw then switches to drawP2 on the next
     * frame.
     */
    private void drawP1() {
        if (isStart){
            mRotate=mRotate+1.5f;
            if (mRotate>=15f){
                count++;
            }
            invalidate();
        }
    }
    private void drawP2() {
        if (isStart){
            mRotate=mRotate-1.5f;
            if (mRotate<=0f){
                count++;
            }
            invalidate();
        }
    }

    /**
     * Ignored while an animation runs, so repeated taps do not restart it.
     */
    public void click(){
        if (!isStart){
            isStart = true;
            invalidate();
        }
    }
}
