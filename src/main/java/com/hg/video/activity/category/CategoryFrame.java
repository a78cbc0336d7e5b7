/*
 * Shows its children as a vertical wheel in which one selected item is enlarged and the others
 * fade with distance from it. initlayout must run once the children are in place: it caches the
 * child count, resets every child to selection 0 and sets foucusView, which up and down both
 * dereference. dispatchKeyEvent throttles D-pad up and down presses and maps them to down and up,
 * which shift the selection index by one. Each shift slides every child by one childHeight,
 * re-fades each one, swaps the scale-up to the new item and notifies the listener after a delay.
 */
package com.hg.video.activity.category;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.hg.library.Interface.AnimatorUpdateListener;
import com.hg.library.utils.AnimUtils;
import com.hg.library.widget.HaloRelativeLayout;

public class CategoryFrame extends LinearLayout {

    /**
     * A press of either key within this many milliseconds of the last accepted one is consumed and
     * ignored, so the animations are not restarted mid-way.
     */
    private final int MIN_TIME = 300;
    private long last_menu_time = 0;

    /**
     * Pixel step per selection change; after any move every child shares the same translationY, (2
     * - selectedPos) * childHeight.
     */
    private float childHeight = 125;
    /**
     * Stays 0 until initlayout runs, and while it is 0 dispatchKeyEvent returns false without
     * handling any key.
     */
    private int childCount = 0;
    HaloRelativeLayout foucusView = null;
    View lastFoucusView = null;

    private int selectedPos = 0;

    private OnItemSelectedListener onItemSelectedListener;

    public CategoryFrame(Context context) {
        super(context);
        init();
    }

    public CategoryFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    /**
     * Call after the children are added and before keys arrive; every child must be a
     * HaloRelativeLayout, since foucusView is cast from them later.
     */
    public void initlayout() {
        childCount = getChildCount();
        selectedPos = 0;
        View v;
        for (int i = 0; i < childCount; i++) {
            v = getChildAt(i);
            // 2 * 125 = 250 is the shared offset for selectedPos 0, matching what the move
            // animations assume as their starting point.
            v.setTranslationY(childHeight * 2);
            float value = 0;
            // Alpha falls by 0.2 per step of distance from the selection and bottoms out at 0.2;
            // for example, child 5 with selection 2 is 3 away and gets 0.4.
            switch (Math.abs(i - selectedPos)) {
                case 0:
                    value = 1f;
                    break;
                case 1:
                    value = 0.8f;
                    break;
                case 2:
                    value = 0.6f;
                    break;
                case 3:
                    value = 0.4f;
                    break;
                default:
                    value = 0.2f;
                    break;
            }
            v.setAlpha(value);
        }
        if(onItemSelectedListener != null)
            onItemSelectedListener.onItemSelected(selectedPos);
        foucusView = (HaloRelativeLayout) getChildAt(0);
        AnimUtils.scaleAnim(foucusView, 300, 1.0f, 1.2f);
    }


    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        if (childCount == 0) {
            return false;
        }
        // D-pad up calls down(), which lowers selectedPos, while D-pad down calls up(), which
        // raises it; both keys still reach super afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

            if (System.currentTimeMillis() - last_menu_time <= MIN_TIME) {
                return true;
            }
            last_menu_time = System.currentTimeMillis();

            //上
            down();
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            //下
            if (System.currentTimeMillis() - last_menu_time <= MIN_TIME) {
                return true;
            }
            last_menu_time = System.currentTimeMillis();

            //下
            up();
        }
        return super.dispatchKeyEvent(event);
    }

    public void up() {
        // At the last child nothing animates and the else branch only re-clamps the index.
        if (selectedPos < childCount - 1) {

            lastFoucusView = foucusView;
            selectedPos = selectedPos + 1;
            View v = null;
            for (int i = 0; i < childCount; i++) {
                v = getChildAt(i);
                animtoUp(v);
                toAlpahAnim(i);
            }

            foucusView.setHasFocus(false);
            foucusView = (HaloRelativeLayout) getChildAt(selectedPos);
            foucusView.setHasFocus(true);
            // The runnable reads selectedPos when it runs 300 ms later, so it reports whatever the
            // selection is by then.
            if(onItemSelectedListener != null)
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onItemSelectedListener.onItemSelected(selectedPos);
                    }
                }, 300);

            AnimUtils.scaleAnim(lastFoucusView, 300, 1.2f, 1.0f);
            AnimUtils.scaleAnim(foucusView, 300, 1.0f, 1.2f);
        } else
            selectedPos = childCount - 1;
    }

    private void animtoUp(View v) {
        // The start, (3 - s) * h, equals the previous end, (2 - (s - 1)) * h, so the slide
        // continues smoothly; for s going from 0 to 1 it runs from 250 to 125.
        toAnim(v, (3 - selectedPos) * childHeight, (2 - selectedPos) * childHeight);
    }

    public void down() {

        // At the first child nothing animates and the else branch only re-clamps to 0.
        if (selectedPos >= 1) {
            lastFoucusView = foucusView;
            selectedPos = selectedPos - 1;
            View v = null;
            for (int i = 0; i < childCount; i++) {
                v = getChildAt(i);
                animtoDown(v);
                toAlpahAnim(i);
            }

            foucusView.setHasFocus(false);
            foucusView = (HaloRelativeLayout) getChildAt(selectedPos);
            foucusView.setHasFocus(true);
            if(onItemSelectedListener != null)
                postDelayed(new Runnable() {
                @Override
                public void run() {
                    onItemSelectedListener.onItemSelected(selectedPos);
                }
            }, 300);

            AnimUtils.scaleAnim(lastFoucusView, 300, 1.2f, 1.0f);
            AnimUtils.scaleAnim(foucusView, 300, 1f, 1.2f);
        } else
            selectedPos = 0;
    }

    private void animtoDown(View v) {
        // Mirror of animtoUp; for s going from 1 to 0 it runs from 125 back to 250.
        toAnim(v, (1 - selectedPos) * childHeight, (2 - selectedPos) * childHeight);
    }


    private void toAnim(final View view, float start, float end) {

        // The animator's target and property are empty strings, so the update listener is what
        // actually writes each animated value to the view's translationY.
        ObjectAnimator move = ObjectAnimator.ofFloat("", "", start, end);
        move.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(float now) {
                view.setTranslationY(now);
            }
        });
        AnimatorSet animatorset = new AnimatorSet();
        animatorset.play(move);
        animatorset.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorset.start();

    }

    private void toAlpahAnim(int pos) {
        final View v = getChildAt(pos);

        // The fade starts from the current alpha, so an interrupted fade carries on from wherever
        // it stopped; the end value uses the same distance table as initlayout.
        float pre = v.getAlpha();
        float end = 0;
        switch (Math.abs(pos - selectedPos)) {
            case 0:
                end = 1f;
                break;
            case 1:
                end = 0.8f;
                break;
            case 2:
                end = 0.6f;
                break;
            case 3:
                end = 0.4f;
                break;
            default:
                end = 0.2f;
                break;
        }

        // 先设置透明效果
        ObjectAnimator move = ObjectAnimator.ofFloat("", "", pre, end);
        move.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(float value) {
                v.setAlpha(value);
            }
        });
        AnimatorSet animatorset = new AnimatorSet();
        animatorset.play(move);
        animatorset.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorset.start();
    }

    /**
     * A listener set after initlayout misses the initial onItemSelected(0) call and hears only
     * later moves.
     */
    public void setOnItemSelectedListerner(OnItemSelectedListener listerner) {
        this.onItemSelectedListener = listerner;
    }


    /**
     * Returns null until initlayout has run.
     */
    public HaloRelativeLayout getFocusedView() {
        return foucusView;
    }

    public interface OnItemSelectedListener {
        /**
         * pos is the index of the newly selected child, from 0 to childCount - 1.
         */
        void onItemSelected(int pos);
    }
}
