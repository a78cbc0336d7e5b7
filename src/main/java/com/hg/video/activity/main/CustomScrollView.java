/*
 * Scroll view that takes over up and down D-pad presses. It moves focus to the next view in that
 * direction and smooth-scrolls so the new view sits near the middle of the viewport. Any other
 * key, or a press with no next view in that direction, goes to the normal ScrollView handling.
 */
package com.hg.video.activity.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Moves focus up/down and scrolls so the newly focused view stays near the vertical center.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focusView = this.findFocus();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Key code 19 is KeyEvent.KEYCODE_DPAD_UP and 20 is KEYCODE_DPAD_DOWN.
            if (event.getKeyCode() == 19) {
                View nextFocusUp = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_UP);
                if (nextFocusUp != null) {
                    int[] nextlocs = new int[2];
                    nextFocusUp.getLocationInWindow(nextlocs);
                    int y = nextlocs[1];
                    // differ is the top offset that would centre the view. For example, a height
                    // of 1000 and a view height of 200 give 400. If y is 150, the list scrolls up
                    // by 250.
                    int differ = (getHeight() - nextFocusUp.getHeight()) / 2;
                    if (y < differ) {
                        smoothScrollBy(0, -(differ - y));
                    }
                    nextFocusUp.requestFocus();
                    // Returning true consumes the press, so ScrollView's own arrow scrolling does
                    // not also run.
                    return true;
                }
            } else if (event.getKeyCode() == 20) {
                View nextFocusDown = FocusFinder.getInstance().findNextFocus(this, focusView, View.FOCUS_DOWN);
                if (nextFocusDown != null) {
                    int[] nextlocs = new int[2];
                    nextFocusDown.getLocationInWindow(nextlocs);
                    int y = nextlocs[1];
                    int differ = (getHeight() - nextFocusDown.getHeight()) / 2;
                    // This mirrors the up case. With differ 400 and y 700, it scrolls down by 300.
                    if (y > differ) {
                        smoothScrollBy(0, y - differ);
                    }
                    nextFocusDown.requestFocus();
                    return true;
                }

            }
        }


        boolean flag = super.dispatchKeyEvent(event);

        return flag;
    }
}
