/*
 * Button drawn as an open box with a curved arrow leaving its top right gap, whose outline redraws
 * stroke by stroke after click. While isStart is set, each onDraw extends the top, left, bottom
 * and right edges in turn by d per frame, then reveals the arrow left to right by widening a clip;
 * once the clip passes the view width every progress field is reset. At rest the full box and
 * arrow are drawn.
 */
package com.hg.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 粘贴按钮<br>
 * 边框生长的按钮动画
 * 
 *
 */
public class PasteButton extends Button {
    private static final String TAG = "PasteButton";

    Paint mPaint=new Paint();
	int padding=5;//线间隙
	float d=4;

	// 边框各段和箭头的动画进度,-1表示尚未按控件尺寸初始化
	float widthP1=-1,heightP2=padding,widthP3=padding,heightP4=-1,widthP5=-1;
	boolean isStart,isFinishedForP5;
	public PasteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackground(null);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Sizes are known only after layout, so the -1 values are filled from the view size on the
		// first draw and after each reset.
		if (widthP1==-1&&heightP4==-1&&widthP5==-1) {
			widthP1=getWidth()-padding*5;
			heightP4=getHeight()-padding;
			widthP5=getWidth()/2-padding;
		}

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.argb(255, 65, 72, 75));
		mPaint.setStrokeWidth(5);
		mPaint.setAntiAlias(true);
		int saveLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

		Path path=new Path();
		// With padding 5 the box starts at (width-25, 5) and runs left along the top, down, right,
		// then up to y 35.
		path.moveTo(getWidth()-padding*5, padding);

		if (isStart) {
			// Each stage runs only after the previous reports done, so the path holds every
			// finished edge plus the growing tip of the current one.
			if (drawP1(path)) {
				if (drawP2(path)) {
					 if (drawP3(path)) {
						 if (drawP4(path)) {
							isFinishedForP5=true;
						}
					}

				}
			}
			invalidate();

		}else {
			path.lineTo(padding,padding);
			path.lineTo(padding, getHeight()-padding);
			path.lineTo(getWidth()-padding, getHeight()-padding);
			path.lineTo(getWidth()-padding, padding*7);
		}
		
		canvas.drawPath(path, mPaint);
		canvas.restoreToCount(saveLayer);
		// A fresh layer isolates the arrow's clip so restoreToCount removes it afterwards.
		saveLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
		
		if (isStart&&isFinishedForP5) {
			widthP5+=d/2;
			if (widthP5>=getWidth()) {
				isFinishedForP5=false;
				isStart=false;
				widthP1=-1;
				heightP4=-1;
				widthP5=-1;
				heightP2=padding;
				widthP3=padding;
			}else {
				// widthP5 starts at width/2-5 and grows by 2 per frame; the extra 2.5 on the left
				// is half the stroke width, keeping the curve's first stroke inside the clip.
				canvas.clipRect(getWidth()/2-padding-2.5f, 0, widthP5, getHeight());
			}
		}

		// The arrow is hidden while the edges grow and drawn unclipped at rest, including on the
		// reset frame.
		if (!isStart||(isFinishedForP5&&isStart)) {
			Path pathT=new Path();
			pathT.moveTo(getWidth()/2-padding, getHeight()/2+padding);
			pathT.cubicTo(getWidth()/2-padding/2.0f, 3*padding, getWidth()/2, 3*padding, getWidth()-padding, 3*padding);
			// After the curve ends at (width-5, 15), this stroke and the next one form the two
			// sides of the arrowhead.
			pathT.lineTo(getWidth()-3*padding,padding);

			pathT.moveTo(getWidth()-3*padding, 5*padding);
			pathT.lineTo(getWidth()-padding, 3*padding);

			canvas.drawPath(pathT, mPaint);
		}


		canvas.restoreToCount(saveLayer);
	}
	
	public void click(){
		if (!isStart) {
			isStart=true;
			invalidate();
		}
	}
	
	private boolean drawP1(Path path){
		path.lineTo(widthP1, padding);
		// The edge is drawn to the current value before stepping, so a stage reports done only on
		// a frame that already draws its clamped end.
		if (widthP1<=padding) {
			return true;
		}else {
			widthP1-=d;
			if (widthP1<=padding) {
				widthP1=padding;
			}
		}

		return false;
	}

	private boolean drawP2(Path path){
		path.lineTo(padding, heightP2);
		if (heightP2>=getHeight()-padding) {
			return true;
		}else {
			heightP2+=d;
			if (heightP2>=getHeight()-padding) {
				heightP2=getHeight()-padding;
			}
		}

		return false;
	}
	private boolean drawP3(Path path){
		path.lineTo(widthP3, getHeight()-padding);
		if (widthP3>=getWidth()-padding) {
			return true;
		}else {
			widthP3+=d;
			if (widthP3>=getWidth()-padding) {
				widthP3=getWidth()-padding;
			}
		}

		return false;
	}
	private boolean drawP4(Path path){
		path.lineTo(getWidth()-padding, heightP4);
      if (heightP4<=padding*7) {
          return true;
      }else {
          heightP4-=d;
		if (heightP4<=padding*7) {
			heightP4=padding*7;
		}
      }

      return false;
	}
}
