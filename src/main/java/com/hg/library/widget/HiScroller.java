/*
 * OverScroller whose startScroll hands the horizontal distance and the duration to a Member before
 * scrolling, and that can be switched off entirely. Each enabled startScroll passes
 * member.scrollX(startX, dx) as the distance and member.scrollDuration(duration field) as the
 * time, keeping startY and dy unchanged. setInterpolator swaps the parent's interpolator through
 * reflection.
 */
package com.hg.library.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import java.lang.reflect.Field;

/**
 * 可通过Member自定义滚动距离和时长的OverScroller<br>
 * 可以关闭滚动,也可以通过反射替换插值器
 */
public class HiScroller extends OverScroller{
    private static final String TAG = "HiScroller";
    private Member member;
    /**
     * Base duration in milliseconds given to Member.scrollDuration; the duration argument of
     * startScroll is ignored.
     */
    private int duration = 250;
    /**
     * When false, startScroll returns without starting anything and the scroll state stays as it
     * was.
     */
    private boolean scrollEnable = true;
    public HiScroller(Context context) {
        super(context);
    }

    public HiScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public HiScroller(Context context, Interpolator interpolator, float bounceCoefficientX,
                      float bounceCoefficientY) {
        super(context, interpolator, bounceCoefficientX, bounceCoefficientY);
    }

    public HiScroller(Context context, Interpolator interpolator, float bounceCoefficientX,
                      float bounceCoefficientY, boolean flywheel) {
        super(context, interpolator, bounceCoefficientX, bounceCoefficientY, flywheel);
    }

    //@param member 由它计算startScroll的滚动距离和时长
    public void setMember(Member member) {
        this.member = member;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        if(scrollEnable){
        // A Member must be set before this runs while scrolling is enabled, because it is called
        // without a null check.
        super.startScroll(startX, startY, member.scrollX(startX,dx), dy, member.scrollDuration(this.duration));
        }
    }

    public void setScrollDuration(int duration){
        this.duration = duration;
    }

    /**
     * @param interpolator 设置Scroller的插值器
     */
    public void setInterpolator(Interpolator interpolator) {
        // For a HiScroller instance the superclass is OverScroller, whose private mInterpolator is
        // overwritten; if that fails the trace is printed and the interpolator stays unchanged.
        Class<?> superclass = this.getClass().getSuperclass();
        try {
            Field declaredField = superclass.getDeclaredField("mInterpolator");
            declaredField.setAccessible(true);
            declaredField.set(this, interpolator);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public boolean isScrollEnable() {
        return scrollEnable;
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }
}
