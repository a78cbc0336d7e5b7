/*
 * Button drawn as an outlined rectangle with two lines stacked above it that replay their rise on
 * click. While isStart is set, each onDraw moves the first line up by 0.2 per frame until it sits
 * degree above the rectangle, then the second line from there to 2*degree above, and finish resets
 * the offsets and stops. At rest both lines sit at their final offsets.
 */
package com.hg.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 新建按钮<br>
 * 点击时的按钮动画
 * 
 *
 */
public class NewCreateButton extends Button {
    private static final String TAG = "NewCreateButton";

	private boolean isStart;
	private Paint mPaint = new Paint();
	private float padding = 10;// 线间隙
	/**
	 * With padding 10, degree is 5 and the rectangle top is at y 15, so the first line rests at y
	 * 10 from x 10 to width-10 and the second at y 5 from x 15 to width-15.
	 */
	private float degree = padding / 2;
	private float d = degree * 2;
	private float drawP1degree;
	/**
	 * The second line starts where the first one ends, rising from y 10 to y 5.
	 */
	private float drawP2degree = degree;

	public NewCreateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackground(null);
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				NewCreateButton.this.click();
			}
		};
		setOnClickListener(onClickListener);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(3);
		mPaint.setColor(Color.argb(255, 65, 72, 75));

		canvas.drawRect(padding / 2, padding * 3 / 2,
				getWidth() - padding / 2, getHeight() - padding / 2, mPaint);
		if (isStart) {
			// drawP2 runs only once drawP1 has reached its end, so only one line shows during the
			// first phase.
			if (drawP1(canvas)) {
                if (drawP2(canvas)) {
                }
			}
			invalidate();
		} else {
			canvas.drawLine(padding / 2 + degree,
					padding * 3 / 2 - degree, getWidth() - padding / 2 - degree, padding * 3 / 2 - degree, mPaint);
			canvas.drawLine(padding / 2 + degree * 2, padding * 3 / 2 - degree * 2,
					getWidth() - padding / 2 - degree * 2, padding * 3 / 2 - degree * 2, mPaint);
		}
	}

	private boolean drawP1(Canvas canvas) {
		canvas.drawLine(padding / 2 + drawP1degree,
				padding * 3 / 2 - drawP1degree, getWidth() - padding / 2
						- drawP1degree, padding * 3 / 2 - drawP1degree, mPaint);
		// Stepping 0.2 from 0 to 5 takes about 25 frames, with the last value clamped to degree.
		drawP1degree += 0.2f;
		if (drawP1degree >= degree) {
			drawP1degree = degree;
			return true;
		}else {
			return false;
		}
	}
	
	private boolean drawP2(Canvas canvas) {
		canvas.drawLine(padding / 2 + drawP2degree,
				padding * 3 / 2 - drawP2degree, getWidth() - padding / 2
						- drawP2degree, padding * 3 / 2 - drawP2degree, mPaint);
		drawP2degree += 0.2f;
		if (drawP2degree >= degree*2) {
			drawP2degree = degree*2;
			// Reaching the top ends the animation within this frame; the invalidate in onDraw then
			// draws the rest state.
			finish();
			return true;
		}else {
			return false;
		}
	}
	
	public void finish(){
		isStart=false;
		drawP1degree=0;
		drawP2degree = degree;
	}

	public void click() {
		if(!isStart){
			isStart = true;
			invalidate();
		}
	}
}
