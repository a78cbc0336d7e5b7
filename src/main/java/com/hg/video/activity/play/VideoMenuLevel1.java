/*
 * Forwards left and right navigation to its first two children, each cast to MenuLevel1 once
 * inflation finishes, so both menus move in step.
 */
package com.hg.video.activity.play;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class VideoMenuLevel1 extends LinearLayout {

	private MenuLevel1 childleft;
	private MenuLevel1 childright;

	public VideoMenuLevel1(Context context) {
		super(context);
	}

	public VideoMenuLevel1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoMenuLevel1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The children at index 0 and 1 are expected to be MenuLevel1 views; they are read once here,
	 * after inflation.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		childleft = (MenuLevel1) getChildAt(0);
		childright = (MenuLevel1) getChildAt(1);

	}


	/**
	 * Moves the left child first, then the right one.
	 */
	public void left() {
		childleft.left();
		childright.left();
	}

	public void right() {
		childleft.right();
		childright.right();

	}

}
