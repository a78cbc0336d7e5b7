/*
 * Draws a looping loader of two triangle bitmaps with translucent shadows, spun about the view
 * centre. Each onDraw advances one frame of a three-phase cycle: step1 slides the triangles past
 * each other horizontally, then step2 and step3 move them along opposite diagonals. Each phase
 * starts from the rectangles its predecessor stored in a StepModel, and the end of step3 clears
 * all models and restarts after 60 ms.
 */
package com.hg.library.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.hg.highglass_library.R;

public class BuiProgressBar extends ProgressBar{
    StepModel step1Model = new StepModel();
    StepModel step2Model = new StepModel();
    StepModel step3Model = new StepModel();
    private static final String TAG = "BuiProgressBar";
    /**
     * step2 and step3 add stepSpeed / kh per frame, so their linear vertical progress is stepSpeed
     * per frame.
     */
    float stepSpeed = 2f;
    Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(),R.drawable.bui_triangle_01);
    Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(),R.drawable.bui_triangle_02);
    /**
     * With a 40 px wide triangle this is 50 px, so at stepSpeed 2 step1 ends on its 25th frame.
     */
    float slideDistance = bitmap1.getWidth() + 10;
    float bitmapOffsetY = bitmap1.getHeight() + 4;

    Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(),R.drawable.bui_triangle_shadow_01);
    Bitmap bitmap4 = BitmapFactory.decodeResource(getResources(),R.drawable.bui_triangle_shadow_02);
    /**
     * Falls by one degree each frame and is never reset; it also sets the shadow offset.
     */
    float rotateAngle;
    public BuiProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ease-in-out curve: input 0 gives cos(π)/2 + 0.5 = 0, input 0.5 gives 0.5 and input 1 gives
     * 1.
     */
    public float getInterpolation(float input) {
        return (float) (Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;
    }

    /**
     * in is the linear progress, x the eased step1 position, and rectF1 and rectF2 the last
     * rectangles of bitmap1 and bitmap2.
     */
    static class StepModel{
        public RectF rectF1,rectF2;
        public float x;
        public float in;

        public void clear(){
            x = 0;
            in = 0;
            rectF1 = null;
            rectF2 = null;
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // Turns off the parent's child clipping so the rotated drawing can spill past this view's
        // bounds.
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup!=null){
            if (viewGroup.getClipChildren()){
                viewGroup.setClipChildren(false);
            }
        }

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        canvas.translate(0,10);
        rotateAngle = rotateAngle - 1;
        canvas.rotate(rotateAngle,getWidth()/2,getHeight()/2);
        // Each phase runs only once the previous one returns true; step1's finishing frame draws
        // nothing, so step2 draws that frame. Running phases call invalidate() to request the next
        // frame.
        if(step1(canvas)){
            if(step2(canvas)){
                if(step3(canvas)){
                    //完成
                }
            }
        }
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private boolean step1(Canvas canvas) {
        boolean isFinish = false;
        step1Model.in = step1Model.in + stepSpeed;
        step1Model.x = getInterpolation(step1Model.in / slideDistance) * slideDistance;
        // The finishing frame leaves rectF1 and rectF2 at the previous frame's values, which step2
        // copies.
        if (step1Model.in>= slideDistance){
            step1Model.in = slideDistance;
            isFinish = true;
        }else{
            step1Model.rectF1 = new RectF(step1Model.x, bitmapOffsetY, step1Model.x + bitmap1.getWidth(), bitmapOffsetY + bitmap1.getHeight());
            // bitmap2 runs from slideDistance to 0, mirroring bitmap1.
            step1Model.rectF2 = new RectF(slideDistance - step1Model.x, 0, slideDistance - step1Model.x + bitmap2.getWidth(), bitmap2.getHeight());
            RectF bitmap1RectF=step1Model.rectF1;
            RectF bitmap2RectF=step1Model.rectF2;
            drawShadow(canvas,bitmap1RectF,bitmap2RectF);

            canvas.drawBitmap(bitmap1,null,bitmap1RectF,null);
            canvas.drawBitmap(bitmap2,null,bitmap2RectF,null);
            invalidate();
        }
        return isFinish;
    }

    private boolean step2(Canvas canvas) {
        boolean isFinish = false;
        // Height over half the width, the slope of the triangle's sides, which the diagonal moves
        // follow.
        float kh= bitmap1.getHeight()/(bitmap1.getWidth()/2f);
        float xWeightAv = slideDistance/2;
        if (step2Model.in>=xWeightAv){
            isFinish=true;
        }else{
            // Fresh copies each frame, so the eased offset is applied to step1's end position
            // rather than accumulated.
            step2Model.rectF1 = new RectF(step1Model.rectF1);
            step2Model.rectF2 = new RectF(step1Model.rectF2);
            RectF bitmap1RectF=step2Model.rectF1;
            RectF bitmap2RectF=step2Model.rectF2;
            step2Model.in =step2Model.in+stepSpeed/kh;


            float interpolationX = getInterpolation(step2Model.in / xWeightAv) * xWeightAv;
            // bitmap1 moves up-left and bitmap2 down-right, by at most xWeightAv across and
            // xWeightAv * kh vertically.
            bitmap1RectF.left = bitmap1RectF.left - interpolationX;
            bitmap1RectF.top = bitmap1RectF.top - interpolationX * kh;
            bitmap1RectF.right = bitmap1RectF.right - interpolationX;
            bitmap1RectF.bottom = bitmap1RectF.bottom - interpolationX * kh;

            bitmap2RectF.left = bitmap2RectF.left + interpolationX;
            bitmap2RectF.top = bitmap2RectF.top + interpolationX * kh;
            bitmap2RectF.right = bitmap2RectF.right + interpolationX;
            bitmap2RectF.bottom = bitmap2RectF.bottom + interpolationX * kh;



            drawShadow(canvas,bitmap1RectF,bitmap2RectF);

            canvas.drawBitmap(bitmap1,null,bitmap1RectF,null);
            canvas.drawBitmap(bitmap2,null,bitmap2RectF,null);
            invalidate();
        }
        return isFinish;
    }

    private boolean step3(Canvas canvas) {
        boolean isFinish = false;
        float kh= bitmap1.getHeight()/(bitmap1.getWidth()/2f);
        float xWeightAv = slideDistance/2;
        if (step3Model.in>=xWeightAv){
            isFinish=true;
            // Captured before clear() nulls the model fields, so the final pose can still be
            // drawn.
            RectF bitmap1RectF=step3Model.rectF1;
            RectF bitmap2RectF=step3Model.rectF2;
            bitmap1RectF.left=0;
            step1Model.clear();
            step2Model.clear();
            step3Model.clear();
            drawShadow(canvas,bitmap1RectF,bitmap2RectF);
            canvas.drawBitmap(bitmap1,null,bitmap1RectF,null);
            canvas.drawBitmap(bitmap2,null,bitmap2RectF,null);
            // Holds the final pose for 60 ms; the next frame restarts step1 from zeroed models.
            postInvalidateDelayed(60);
        }else{
            step3Model.rectF1 = new RectF(step2Model.rectF1);
            step3Model.rectF2 = new RectF(step2Model.rectF2);
            RectF bitmap1RectF=step3Model.rectF1;
            RectF bitmap2RectF=step3Model.rectF2;
            step3Model.in =step3Model.in+stepSpeed/kh;

            float interpolationX = getInterpolation(step3Model.in / xWeightAv) * xWeightAv;
            bitmap1RectF.left = bitmap1RectF.left - interpolationX;
            // Opposite diagonal to step2: bitmap1 goes down-left and bitmap2 up-right.
            bitmap1RectF.top = bitmap1RectF.top + interpolationX * kh;
            bitmap1RectF.right = bitmap1RectF.right - interpolationX;
            bitmap1RectF.bottom = bitmap1RectF.bottom + interpolationX * kh;

            bitmap2RectF.left = bitmap2RectF.left + interpolationX;
            bitmap2RectF.top = bitmap2RectF.top - interpolationX * kh;
            bitmap2RectF.right = bitmap2RectF.right + interpolationX;
            bitmap2RectF.bottom = bitmap2RectF.bottom - interpolationX * kh;

            drawShadow(canvas,bitmap1RectF,bitmap2RectF);

            canvas.drawBitmap(bitmap1,null,bitmap1RectF,null);
            canvas.drawBitmap(bitmap2,null,bitmap2RectF,null);
            invalidate();
        }
        return isFinish;
    }

    private void drawShadow(Canvas canvas, RectF bitmap1RectF, RectF bitmap2RectF) {
        RectF shadow1RectF = new RectF(bitmap1RectF);
        RectF shadow2RectF= new RectF(bitmap2RectF);
        // Ranges from -6 to 6 px as the rotation changes; at rotateAngle 0 it is 6 * cos(0) = 6.
        float shadowOffsetX = (float) (6*Math.cos(((rotateAngle%360)/Math.PI)/6));
        float shadowOffsetY = (float) (6*Math.sin(((rotateAngle%360)/Math.PI)/4));
        shadow1RectF.left = shadow1RectF.left+shadowOffsetX;
        shadow1RectF.right = shadow1RectF.right+shadowOffsetX;
        shadow2RectF.left = shadow2RectF.left+shadowOffsetX;
        shadow2RectF.right = shadow2RectF.right+shadowOffsetX;
        Paint paint=new Paint();
        // Drawn before the triangles so they cover it; the paint's low alpha makes these bitmaps
        // translucent.
        paint.setColor(0x25000000);
        canvas.drawBitmap(bitmap3,null,shadow1RectF,paint);
        canvas.drawBitmap(bitmap4,null,shadow2RectF,paint);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Forces a fixed 178 by 188 pixel size into the passed params, whatever the caller asked
        // for.
        params.width=178;
        params.height=188;
        super.setLayoutParams(params);
    }
}
