/*
 * Button drawn as three small circles in a row, left, centre and right, vertically centred, that
 * redraw themselves on click. click sets angle to 0; each onDraw then adds 10 and invalidates
 * again until angle reaches 360, about 36 frames, after which the circles are whole.
 */
package com.hg.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.Random;

/**
 * 点击更多的按钮<br>
 * 在点击的时候会有动画
 * 
 *
 */
public class MoreButton extends Button {
    private static final String TAG = "MoreButton";

    Paint mPaint=new Paint();
	private float padding=10;//线间隙
	Random random=new Random();
	private boolean isStart;

	public MoreButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackground(null);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreButton.this.click();
			}
		});
	}

	/**
	 * Used as both start and sweep of each arc in degrees: 360 draws a full circle, 90 a quarter
	 * arc starting at 90.
	 */
	private float angle=360;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(3);
		mPaint.setColor(Color.argb(255, 65, 72, 75));

		if (isStart) {
			angle+=10;
			if(angle>=360){
				angle=360;
				isStart=false;
			}
			invalidate();
		}

		Path path=new Path();
		// Each circle fits a padding-sized square: with padding 10 the left one spans x 10 to 20
		// and height/2 plus or minus 5.
		RectF rectFL=new RectF(padding,getHeight()/2-padding/2, padding*2, getHeight()/2+padding/2);
		path.addArc(rectFL, angle, angle);
		// The Path keeps every arc added so far, so each drawPath strokes the earlier circles
		// again along with the new one.
		canvas.drawPath(path, mPaint);

		RectF rectC=new RectF(getWidth()/2-padding/2,getHeight()/2-padding/2, getWidth()/2+padding/2, getHeight()/2+padding/2);
		path.addArc(rectC, angle, angle);
		canvas.drawPath(path, mPaint);

		RectF rectFR=new RectF(getWidth()-padding*2,getHeight()/2-padding/2, getWidth()-padding, getHeight()/2+padding/2);
		path.addArc(rectFR, angle, angle);
		canvas.drawPath(path, mPaint);
	}

	public void click() {
		if(!isStart){
			isStart=true;
			angle=0;
			invalidate();
		}
	}
}
