/*
 * Lays out 2 to 5 child views in one horizontal row as a carousel and rotates them one slot per
 * D-pad left or right press. Each child is placed purely by animating translationX, in steps of
 * childWidth around the centre. viewIntegerMap records which slot each child is in. On every move,
 * each child slides one slot. The child that wraps past an end fades out, jumps to the far side
 * and fades back in. Key presses are throttled to one every 300 ms and can be mirrored onto a
 * second linked menu. The half and full scale calls halve or restore the spacing and each child's
 * horizontal scale.
 */
package com.hg.video.activity.play;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.hg.library.Interface.AnimatorUpdateListener;

import java.util.HashMap;
import java.util.Map;

public class MenuLevel1 extends RelativeLayout {

    /**
     * Captured once in onFinishInflate; every switch over the child count uses this value, not the
     * live child count.
     */
    private int childCount = 0;
    /**
     * Spacing in pixels between neighbouring slots; 207 at full scale and 103.5 at half scale.
     */
    private float childWidth = 207;
    /**
     * Maps each child to its current slot, 0 to childCount-1 from left to right; the slot decides
     * both the child's offset and its next move.
     */
    private Map<View, Integer> viewIntegerMap;
    /**
     * Minimum gap in milliseconds between two accepted D-pad moves.
     */
    private final int MIN_TIME = 300;
    /**
     * Starts at 0, so the first press always passes the throttle.
     */
    private long last_menu_time = 0;
    /**
     * Second menu that receives the same left and right moves as this one; null when unlinked.
     */
    private MenuLevel1 view3D;

    public MenuLevel1(Context context) {
        super(context);
        init();
    }

    public MenuLevel1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MenuLevel1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        viewIntegerMap = new HashMap<View, Integer>();
    }

    /**
     * Children exist only after inflation, so the count and the first placement happen here and
     * not in the constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        childCount = this.getChildCount();
        initLayout();
    }

    /**
     * Reassigns slots only when some child is unmapped or sits in a slot different from its child
     * index. Because the map starts empty, the first call always places the children. A call after
     * any rotation also resets them to child order.
     */
    public void initLayout() {
        boolean needRefresh = false;
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = this.getChildAt(i);
            if (viewIntegerMap.containsKey(view)) {
                if (viewIntegerMap.get(view) != i) {
                    needRefresh = true;
                }
            } else {
                needRefresh = true;
            }
        }
        // Each child animates from offset 0 to its slot offset; counts other than 2 to 5 get no
        // positions.
        if (needRefresh) {
            switch (childCount) {
                // With two children, slot 0 sits at the centre and slot 1 at childWidth (207 px at
                // full scale).
                case 2: {
                    viewIntegerMap.clear();
                    View view = this.getChildAt(0);
                    viewIntegerMap.put(view, 0);
                    toAnim(view, 0, 0);
                    view = this.getChildAt(1);
                    viewIntegerMap.put(view, 1);
                    toAnim(view, 0, childWidth);
                    break;
                }
                case 3: {
                    viewIntegerMap.clear();
                    View view = this.getChildAt(0);
                    viewIntegerMap.put(view, 0);
                    toAnim(view, 0, -childWidth);
                    view = this.getChildAt(1);
                    viewIntegerMap.put(view, 1);
                    toAnim(view, 0, 0);
                    view = this.getChildAt(2);
                    viewIntegerMap.put(view, 2);
                    toAnim(view, 0, childWidth);
                    break;
                }
                // An even count cannot be centred, so the fourth child takes the extra slot on the
                // right, at 2 * childWidth.
                case 4: {
                    viewIntegerMap.clear();
                    View view = this.getChildAt(0);
                    viewIntegerMap.put(view, 0);
                    toAnim(view, 0, -childWidth);
                    view = this.getChildAt(1);
                    viewIntegerMap.put(view, 1);
                    toAnim(view, 0, 0);
                    view = this.getChildAt(2);
                    viewIntegerMap.put(view, 2);
                    toAnim(view, 0, childWidth);
                    view = this.getChildAt(3);
                    viewIntegerMap.put(view, 3);
                    toAnim(view, 0, 2 * childWidth);
                    break;
                }
                case 5: {
                    viewIntegerMap.clear();
                    View view = this.getChildAt(0);
                    viewIntegerMap.put(view, 0);
                    toAnim(view, 0, -2 * childWidth);
                    view = this.getChildAt(1);
                    viewIntegerMap.put(view, 1);
                    toAnim(view, 0, -childWidth);
                    view = this.getChildAt(2);
                    viewIntegerMap.put(view, 2);
                    toAnim(view, 0, 0);
                    view = this.getChildAt(3);
                    viewIntegerMap.put(view, 3);
                    toAnim(view, 0, childWidth);
                    view = this.getChildAt(4);
                    viewIntegerMap.put(view, 4);
                    toAnim(view, 0, 2 * childWidth);
                    break;
                }
            }
        }
    }

    /**
     * Moves every child one slot to the right through animtoRight; the rightmost child wraps to
     * slot 0 on the far left.
     */
    public void left() {
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = this.getChildAt(i);
            int positon = viewIntegerMap.get(view);
            animtoRight(view, positon);
        }
    }

    /**
     * Slides a child one slot left. Slot 0 wraps: it fades out moving further left, then fades in
     * from one step beyond the right end into the last slot. For 3 children at 207 px, slot 0 goes
     * from -207 to -414, then from 414 to 207. Slot 1 goes from 0 to -207, and slot 2 from 207 to
     * 0.
     */
    private void animtoLeft(View view, int positon) {
        if (childCount == 2) {
            switch (positon) {
                case 0:
                    toAnimWithAlpha(view, 0, -childWidth, 2 * childWidth, +childWidth);
                    break;
                case 1:
                    toAnim(view, childWidth, 0);
                    break;
            }
            viewIntegerMap.remove(view);
            // Example with 2 children: slot 0 becomes 1 and slot 1 becomes 0. Updating each child
            // as the loop reaches it is safe, because the loop reads each child's slot just before
            // changing it.
            viewIntegerMap.put(view, positon == 0 ? childCount - 1 : positon - 1);
        }
        if (childCount == 3) {
            switch (positon) {
                case 0:
                    toAnimWithAlpha(view, -childWidth, -2 * childWidth, 2 * childWidth, childWidth);
                    break;
                case 1:
                    toAnim(view, 0, -childWidth);
                    break;
                case 2:
                    toAnim(view, childWidth, 0);
                    break;
            }
            viewIntegerMap.remove(view);
            viewIntegerMap.put(view, positon == 0 ? childCount - 1 : positon - 1);
        }
        if (childCount == 4) {
            switch (positon) {
                case 0:
                    toAnimWithAlpha(view, -childWidth, -2 * childWidth, 3 * childWidth, 2 * childWidth);
                    break;
                case 1:
                    toAnim(view, 0, -childWidth);
                    break;
                case 2:
                    toAnim(view, childWidth, 0);
                    break;
                case 3:
                    toAnim(view, 2 * childWidth, childWidth);
                    break;
            }
            viewIntegerMap.remove(view);
            viewIntegerMap.put(view, positon == 0 ? childCount - 1 : positon - 1);
        }
        if (childCount == 5) {
            switch (positon) {
                case 0:
                    toAnimWithAlpha(view, -2 * childWidth, -3 * childWidth, 3 * childWidth, 2 * childWidth);
                    break;
                case 1:
                    toAnim(view, -childWidth, -2 * childWidth);
                    break;
                case 2:
                    toAnim(view, 0, -childWidth);
                    break;
                case 3:
                    toAnim(view, childWidth, 0);
                    break;
                case 4:
                    toAnim(view, 2 * childWidth, childWidth);
                    break;

            }
            viewIntegerMap.remove(view);
            viewIntegerMap.put(view, positon == 0 ? childCount - 1 : positon - 1);
        }
    }

    /**
     * Moves every child one slot to the left through animtoLeft; slot 0 wraps to the last slot on
     * the right.
     */
    public void right() {
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = this.getChildAt(i);
            int positon = viewIntegerMap.get(view);
            animtoLeft(view, positon);
        }
    }

    /**
     * Mirror of animtoLeft: each slot index grows by one, and the last slot fades out past the
     * right end. It then fades in from one step beyond the left end into slot 0. For 3 children,
     * slot 2 goes from 207 to 414, then from -414 to -207.
     */
    private void animtoRight(View view, int positon) {
        if (childCount == 2) {
            switch (positon) {
                case 0:
                    toAnim(view, 0, childWidth);
                    break;
                case 1:
                    toAnimWithAlpha(view, childWidth, 2 * childWidth, -childWidth, 0);
                    break;
            }
            viewIntegerMap.remove(view);
            // Example with 4 children: slots 0, 1 and 2 become 1, 2 and 3, and slot 3 becomes 0.
            viewIntegerMap.put(view, positon == childCount - 1 ? 0 : positon + 1);
        }
        if (childCount == 3) {
            switch (positon) {
                case 0:
                    toAnim(view, -childWidth, 0);
                    break;
                case 1:
                    toAnim(view, 0, childWidth);
                    break;
                case 2:
                    toAnimWithAlpha(view, childWidth, 2 * childWidth, -2 * childWidth, -childWidth);
                    break;
            }
            viewIntegerMap.remove(view);
            viewIntegerMap.put(view, positon == childCount - 1 ? 0 : positon + 1);
        }
        if (childCount == 4) {
            switch (positon) {
                case 0:
                    toAnim(view, -childWidth, 0);
                    break;
                case 1:
                    toAnim(view, 0, childWidth);
                    break;
                case 2:
                    toAnim(view, childWidth, 2 * childWidth);
                    break;
                case 3:
                    toAnimWithAlpha(view, 2 * childWidth, 3 * childWidth, -2 * childWidth, -childWidth);
                    break;
            }
            viewIntegerMap.remove(view);
            viewIntegerMap.put(view, positon == childCount - 1 ? 0 : positon + 1);
        }
        if (childCount == 5) {
            switch (positon) {
                case 0:
                    toAnim(view, -2 * childWidth, -childWidth);
                    break;
                case 1:
                    toAnim(view, -childWidth, 0);
                    break;
                case 2:
                    toAnim(view, 0, childWidth);
                    break;
                case 3:
                    toAnim(view, childWidth, 2 * childWidth);
                    break;
                case 4:
                    toAnimWithAlpha(view, 2 * childWidth, 3 * childWidth, -3 * childWidth, -2 * childWidth);
                    break;

            }
            viewIntegerMap.remove(view);
            viewIntegerMap.put(view, positon == childCount - 1 ? 0 : positon + 1);
        }
    }

    // The animator has no target property; its values are applied through the update listener.
    private void toAnim(final View view, float fromValue, float toValue) {
        ObjectAnimator animatorIn = ObjectAnimator.ofFloat("", "", new float[]{fromValue, toValue});
        animatorIn.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(float value) {
                view.setTranslationX(value);
            }
        });
        // No duration is set, so the slide runs for the animator's default length, unlike the 150
        // ms phases in toAnimWithAlpha.
        AnimatorSet as = new AnimatorSet();
        as.play(animatorIn);
        as.setInterpolator(new AccelerateDecelerateInterpolator());
        as.start();
    }

    /**
     * Runs two 150 ms phases on one view. The first slides from fromValue to toValue while alpha
     * falls from 1 to 0. The second slides from fromInValue to toInValue while alpha rises from 0
     * to 1. The jump between toValue and fromInValue happens while the view is fully transparent.
     */
    private void toAnimWithAlpha(final View view, float fromValue, float toValue, float fromInValue, float toInValue) {
        ObjectAnimator animatorOut = ObjectAnimator.ofFloat("", "", new float[]{fromValue, toValue});
        animatorOut.setDuration(150);
        animatorOut.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(float value) {
                view.setTranslationX(value);
            }
        });
        ObjectAnimator animatorAlphaOut = ObjectAnimator.ofFloat("", "", new float[]{1, 0});
        animatorAlphaOut.setDuration(150);
        animatorAlphaOut.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(float value) {
                view.setAlpha(value);
            }
        });
        AnimatorSet as = new AnimatorSet();
        as.play(animatorOut).with(animatorAlphaOut);
        as.setInterpolator(new AccelerateDecelerateInterpolator());
        as.start();

        ObjectAnimator animatorIn = ObjectAnimator.ofFloat("", "", new float[]{fromInValue, toInValue});
        animatorIn.setDuration(150);
        animatorIn.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(float value) {
                view.setTranslationX(value);
            }
        });
        ObjectAnimator animatorAlphaIn = ObjectAnimator.ofFloat("", "", new float[]{0, 1});
        animatorAlphaIn.setDuration(150);
        animatorAlphaIn.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(float value) {
                view.setAlpha(value);
            }
        });
        AnimatorSet as2 = new AnimatorSet();
        as2.play(animatorIn).with(animatorAlphaIn);
        // Both sets start at once; this delay matches the first phase's 150 ms, so fading back in
        // begins only after fading out ends.
        as2.setStartDelay(150);
        as2.setInterpolator(new AccelerateDecelerateInterpolator());
        as2.start();
    }

    /**
     * A left or right key-down within 300 ms of the last accepted one is consumed and reaches no
     * child. An accepted one rotates this menu and the linked menu, and is then still passed on to
     * the children. Example: presses at 0, 200 and 350 ms move at 0, swallow the one at 200 and
     * move at 350. The 350 ms press is measured against 0, since a swallowed press does not reset
     * the timer.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isDone = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (System.currentTimeMillis() - last_menu_time > MIN_TIME) {
                last_menu_time = System.currentTimeMillis();
                left();
                // The linked menu's left and right are called directly, so its own throttle is not
                // consulted.
                if (view3D != null) {
                    view3D.left();
                }
            } else {
                return true;
            }
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (System.currentTimeMillis() - last_menu_time > MIN_TIME) {
                last_menu_time = System.currentTimeMillis();
                right();
                if (view3D != null) {
                    view3D.right();
                }
            } else {
                return true;
            }
        }
        isDone = super.dispatchKeyEvent(event);
        return isDone;
    }

    public void set3DView(MenuLevel1 view) {
        this.view3D = view;
    }

    /**
     * Halves the spacing and each child's horizontal scale, and animates each child from its
     * full-scale offset to its half-scale offset. Children at offset 0 are not moved. Repeated
     * calls do nothing until setfullScale runs.
     */
    public void sethalfScale() {
        if (childWidth != 103.5f) {
            childWidth = 103.5f;
            for (int i = 0; i < this.getChildCount(); i++) {
                View view = this.getChildAt(i);
                view.setScaleX(0.5f);
                int positon = viewIntegerMap.get(view);
                if (positon == 2 && childCount == 5) {
                    Log.e("fuck you", view.getLeft() + "/" + view.getX());
                }
                // The start values assume each child rests at its full-scale slot. Example with 5
                // children: slot 0 moves from -414 (4 * 207 / 2, exact in integer arithmetic) to
                // -207, and slot 1 from -207 to -103.5.
                switch (positon) {
                    case 0: {
                        if (childCount == 5) {
                            toAnim(view, -4 * 207 / 2, -207);
                        }
                        // With 3 or 4 children, slot 0 sits one step left, so it moves from -207
                        // to -103.5; the slots on the right mirror this.
                        if (childCount == 4 || childCount == 3) {
                            toAnim(view, -207, -103.5f);
                        }
                    }
                    break;
                    case 1: {
                        if (childCount == 5) {
                            toAnim(view, -207, -103.5f);
                        }
                        if (childCount == 2) {
                            toAnim(view, 207, 103.5f);
                        }
                    }
                    break;
                    case 2: {
                        if (childCount == 4 || childCount == 3) {
                            toAnim(view, 207, 103.5f);
                        }
                    }
                    break;
                    case 3: {
                        if (childCount == 5) {
                            toAnim(view, 207, 103.5f);
                        }
                        if (childCount == 4) {
                            toAnim(view, 4 * 207 / 2, 207);
                        }
                    }
                    break;
                    case 4: {
                        if (childCount == 5) {
                            toAnim(view, 4 * 207 / 2, 207);
                        }
                    }
                    break;
                }

            }
        }
    }

    /**
     * Reverses sethalfScale: restores 207 px spacing and full horizontal scale, animating each
     * off-centre child from its half-scale offset back out. Repeated calls do nothing while
     * already at full scale.
     */
    public void setfullScale() {
        if (childWidth != 207f) {
            childWidth = 207f;
            for (int i = 0; i < this.getChildCount(); i++) {
                View view = this.getChildAt(i);
                view.setScaleX(1f);
                int positon = viewIntegerMap.get(view);
                if (positon == 2 && childCount == 5) {
                    Log.e("fuck you", view.getLeft() + "/" + view.getX());
                }
                switch (positon) {
                    case 0: {
                        if (childCount == 5) {
                            toAnim(view, -207, -4 * 207 / 2);
                        }
                        if (childCount == 4 || childCount == 3) {
                            toAnim(view, -103.5f, -207);
                        }
                    }
                    break;
                    case 1: {
                        if (childCount == 5) {
                            toAnim(view, -103.5f, -207);
                        }
                        if (childCount == 2) {
                            toAnim(view, 103.5f, 207);
                        }
                    }
                    break;
                    case 2: {
                        if (childCount == 4 || childCount == 3) {
                            toAnim(view, 103.5f, 207);
                        }
                    }
                    break;
                    case 3: {
                        if (childCount == 5) {
                            toAnim(view, 103.5f, 207);
                        }
                        if (childCount == 4) {
                            // With 4 children, slot 3 returns from 207 to 414, twice the full
                            // spacing.
                            toAnim(view, 207, 4 * 207 / 2);
                        }
                    }
                    break;
                    case 4: {
                        if (childCount == 5) {
                            toAnim(view, 207, 4 * 207 / 2);
                        }
                    }
                    break;
                }
            }
        }
    }

}
