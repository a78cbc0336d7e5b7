/*
 * A focusable tab cell that inflates main_tab_item into itself and acts as a CuteView node. Its
 * four neighbour links are set from outside and read back by the galleries to walk between cells.
 * It plays a click sound whenever requestFocus(int, Rect) is called.
 */
package com.hg.video.activity.main.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hg.library.widget.CuteView;
import com.hg.video.R;

public class CuteTitleView extends FrameLayout implements  CuteView {
	/**
	 * Each neighbour link stays null until it is set, and the getters return exactly what was
	 * stored.
	 */
	private CuteView leftView;
	private CuteView rightView;
	private CuteView topView;
	private CuteView bottomView;
	public CuteTitleView(Context context) {
		super(context);
		// The layout is inflated with a null parent, so its root layout params are dropped, and
		// addView gives it this FrameLayout's defaults.
		View view = LayoutInflater.from(context).inflate(R.layout.main_tab_item, null);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		addView(view);
	}
	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
	     // Sound effect 0 is SoundEffectConstants.CLICK. It plays on every request, before super
	     // decides whether focus actually moves.
	     playSoundEffect(0);
		return super.requestFocus(direction, previouslyFocusedRect);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public CuteView getLeftView() {
		return this.leftView;
	}

	@Override
	public CuteView getRightView() {
		return this.rightView;
	}

	@Override
	public CuteView getTopView() {
		return this.topView;
	}

	@Override
	public CuteView getBottomView() {
		return this.bottomView;
	}

	@Override
	public void setLeftView(CuteView view) {
		this.leftView = view;

	}

	@Override
	public void setRightView(CuteView view) {
		this.rightView = view;
	}

	@Override
	public void setTopView(CuteView view) {
		this.topView = view;
	}

	@Override
	public void setBottomView(CuteView view) {
		this.bottomView = view;
	}

}
