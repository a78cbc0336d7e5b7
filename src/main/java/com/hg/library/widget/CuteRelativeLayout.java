package com.hg.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * CuteGallery 子项的布局根: 一个 RelativeLayout, 记住上下左右相邻的子项
 */
public class CuteRelativeLayout extends RelativeLayout implements CuteView {

	private CuteView leftView, rightView, topView, bottomView;

	public CuteRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public CuteView getLeftView() {
		return leftView;
	}

	@Override
	public CuteView getRightView() {
		return rightView;
	}

	@Override
	public CuteView getTopView() {
		return topView;
	}

	@Override
	public CuteView getBottomView() {
		return bottomView;
	}

	@Override
	public void setLeftView(CuteView view) {
		leftView = view;
	}

	@Override
	public void setRightView(CuteView view) {
		rightView = view;
	}

	@Override
	public void setTopView(CuteView view) {
		topView = view;
	}

	@Override
	public void setBottomView(CuteView view) {
		bottomView = view;
	}
}
