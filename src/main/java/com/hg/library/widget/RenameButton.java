/*
 * Button drawn as an open frame with a pointed shape tilted 45 degrees over its top right gap,
 * which wiggles after click. draw strokes the frame, then on a separate layer shifts, rotates and
 * strokes the shape; while isStart is set each frame moves it 0.6 along one diagonal, reversing at
 * the ends, and stops after two round trips.
 */
package com.hg.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 重命名按钮
 * 
 *
 */
public class RenameButton extends Button {
    private static final String TAG = "RenameButton";

    private Paint mPaint=new Paint();
	private float padding=5;//线间隙
	private boolean isStart;
	private Path mPath;
	/**
	 * Offsets added to the shape's resting translation; X and Y always move by the same step in
	 * opposite directions.
	 */
	private float X,Y;
	private int count;
	private float b;
	public RenameButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackground(null);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(5);
		mPaint.setColor(Color.argb(255, 65, 72, 75));
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(5);
		mPath=new Path();
		mPath.moveTo(getWidth()/2, 2*padding);
		mPath.lineTo(padding, 2*padding);
		mPath.lineTo(padding,getHeight() -2*padding);
		mPath.lineTo(getWidth()-padding, getHeight()-2*padding);
		mPath.lineTo(getWidth()-padding, getHeight()/2);
		canvas.drawPath(mPath, mPaint);

		int saveLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

		if (isStart) {
			// Even count moves left and down, odd count moves back; with padding 5 the outward
			// swing turns once |X| reaches 10, after 17 steps, and the return turns once X is back
			// at or above 0.
			if(count%2==0){
				X-=0.6f;
				Y+=0.6f;
			}else {
				X+=0.6f;
				Y-=0.6f;
			}

			if (Math.abs(X)>=2*padding||X>=0) {
				count++;
				// Count 4 means two full swings, so offsets and count are cleared and the next
				// frame shows the rest pose.
				if(count==4){
					X=0;
					Y=0;
					isStart=false;
					count=0;
				}
			}
			canvas.translate(-padding+X,padding+Y);
			invalidate();
		}else {
			canvas.translate(-padding,padding);
		}
        
		// Rotating about the view centre puts the shape, built upright below, on a diagonal.
		canvas.rotate(45, getWidth()/2, getHeight()/2);
        
		mPath.reset();
		// A strip from width/2-10 to width/2+10 between y 2.5 and height/2, closed by a point 10
		// below the centre; the line at y 10 crosses it near the top.
		mPath.moveTo(getWidth()/2-2*padding, padding/2);
		mPath.lineTo(getWidth()/2+2*padding*1, padding/2);
		mPath.lineTo(getWidth()/2+2*padding*1, getHeight()/2);
		mPath.lineTo(getWidth()/2, getHeight()/2+2*padding);
		mPath.lineTo(getWidth()/2-2*padding, getHeight()/2);
		mPath.close();

		mPath.moveTo(getWidth()/2-2*padding, 2*padding);
		mPath.lineTo(getWidth()/2+2*padding, 2*padding);

		canvas.drawPath(mPath, mPaint);
		canvas.rotate(-45, getWidth()/2, getHeight()/2);
		canvas.translate(padding,-padding);
		canvas.restoreToCount(saveLayer);

	}
	
	public void click(){
		if (!isStart) {
			isStart=true;
			invalidate();
		}
	}
	
	public void finish(){
		isStart=false;
		b=0;
	}
}
