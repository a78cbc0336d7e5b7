/*
 * Turns each ValueAnimator update into a single float callback that subclasses implement by
 * overriding onAnimationUpdate(float).
 */
package com.hg.library.Interface;

import android.animation.ValueAnimator;

/**
 * 属性动画的Listener
 */
public abstract class AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		//实时监听的是value的变化.
		float fraction = (float) animation.getAnimatedValue();
		onAnimationUpdate(fraction);
	}

	public abstract void onAnimationUpdate(float fraction);
}
