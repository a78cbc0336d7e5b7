/*
 * Builds float animators for a view's scale or alpha and starts them at once. Every public helper
 * funnels into AnimHelper, which animates a bare value and hands each frame to a small callback
 * that writes it to the view. Callers get the already-running Animator back, so they can cancel it
 * or attach more listeners. The optional listener passed in is attached before start, so its start
 * callback is not missed.
 */
package com.hg.library.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 动画工具类
 */
public class AnimUtils {

    public static final int DURATION  = 150;
    /**
     * Axis selectors read by mScaleAnim; any other value makes the update callback do nothing.
     */
    public static final int X = 0;
    public static final int Y = 1;
    public static final int X_Y = 2;

    private AnimUtils() {}


    public static Animator scaleAnim(View v, int duration, float start, float end) {
        return mScaleAnim(v, duration, start, end, X_Y, null);
    }

    public static Animator scaleAnimX(View v, int duration, float start, float end) {
        return mScaleAnim(v, duration, start, end, X, null);
    }

    public static Animator scaleAnimY(View v, int duration, float start, float end) {
        return mScaleAnim(v, duration, start, end, Y, null);
    }

    public static Animator scaleAnim(View v, int duration, float start, float end, AnimatorListenerAdapter animatorListenerAdapter) {
        return mScaleAnim(v, duration, start, end, X_Y, animatorListenerAdapter);
    }
    public static Animator scaleAnimX(View v, int duration, float start, float end,AnimatorListenerAdapter animatorListenerAdapter) {
        return mScaleAnim(v, duration, start, end, X, animatorListenerAdapter);
    }
    public static Animator scaleAnimY(View v, int duration, float start, float end, AnimatorListenerAdapter animatorListenerAdapter) {
        return mScaleAnim(v, duration, start, end, Y, animatorListenerAdapter);
    }
    public static Animator AlphaAnim(View v, int duration, float from, float to) {
        return mAlphaAnim(v, duration, from, to, null);
    }

    public static Animator AlphaAnim(View v, int duration, float from, float to, AnimatorListenerAdapter animatorListenerAdapter){
        return mAlphaAnim(v, duration, from, to, animatorListenerAdapter);
    }

    /**
     * scaleAnimX and scaleAnimY each create and start their own animator before the set starts
     * them together, so both axes share one duration. Nothing is returned to the caller.
     */
    public static void scaleAnimXY(final View v, int duration, float startX, float endX, float startY, float endY) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleAnimX(v, duration, startX, endX)).with(scaleAnimY(v, duration, startY, endY));
        animatorSet.start();
    }

    private static Animator mAlphaAnim(final View v, int duration, float from, float to, AnimatorListenerAdapter animatorListenerAdapter){
        return AnimHelper(v, duration, from, to, animatorListenerAdapter, new AnimHelperListener() {
            @Override
            public void upDataValue(float value) {
                v.setAlpha(value);
            }
        });
    }

    private static Animator mScaleAnim(final View v, int duration, float start, float end, final int type, AnimatorListenerAdapter animatorListenerAdapter) {
        return AnimHelper(v, duration, start, end, animatorListenerAdapter, new AnimHelperListener() {
            @Override
            public void upDataValue(float value) {
                // X_Y applies one value to both axes, which keeps the view's proportions; for
                // example, 1.0 to 1.2 grows both width and height by 20%.
                if (type==X_Y) {
                    v.setScaleX(value);
                    v.setScaleY(value);
                }else if (type==X){
                    v.setScaleX(value);
                }else if (type==Y){
                    v.setScaleY(value);
                }
            }
        });
    }

    private static Animator AnimHelper(final View v, int duration, float start, float end, AnimatorListenerAdapter animatorListenerAdapter, final AnimHelperListener helperListener) {
        // No view is given to the animator itself; the view changes only through the update
        // listener below.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat("", "", new float[]{start, end});
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation){
                // ofFloat yields boxed Float values, so this cast holds.
                float value = ((Float)(animation.getAnimatedValue())).floatValue();
                helperListener.upDataValue(value);
            }
        });
        if(animatorListenerAdapter != null) objectAnimator.addListener(animatorListenerAdapter);
        // A negative duration keeps the animator's default. Zero is allowed and jumps straight to
        // the end value.
        if (duration>=0)objectAnimator.setDuration(duration);
        objectAnimator.start();
        return objectAnimator;
    }

    /**
     * Per-frame callback that mAlphaAnim and mScaleAnim supply to write each value to the view.
     */
    private interface AnimHelperListener {
        void upDataValue(float value);
    }
}
